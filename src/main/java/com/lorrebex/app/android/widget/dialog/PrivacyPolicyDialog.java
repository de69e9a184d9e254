/*
 * Shows a privacy-consent dialog whose content is inflated once in the constructor, so
 * onCreateView hands back that prebuilt layout. The first page shows the policy text with a
 * tappable link that opens a web page. Its decline button switches to a second page with further
 * text. That page's decline button defers to the caller through OnDisClickListener. The agree
 * button on either page stores PRIVACY_POLICY as true and dismisses.
 */
package com.lorrebex.app.android.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.web.NewWebviewActivity;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class PrivacyPolicyDialog extends BaseCenterDialog<PrivacyPolicyDialog> {

    private Context mContext;
    /**
     * 整个dialog背景View
     **/
    private View mLayout;

    /**
     * mTvContent is on the first page and gets its text during construction. mTvContent2 is on the
     * second page and is filled only when the user switches to it.
     */
    private TextView mTvContent, mTvContent2;
    /**
     * Called directly by the second decline button, so it must be non-null by the time that button
     * is tapped.
     */
    private OnDisClickListener mOnDisClickListener;

    public interface OnDisClickListener {
        void ondis();
    }

    public PrivacyPolicyDialog(Context context, OnDisClickListener listener) {
        super(context);
        mContext = context;
        mOnDisClickListener = listener;
        // Builds the layout here, before onCreateView can be asked for it.
        init();
    }

    @Override
    public View onCreateView() {
        // Returns the same view built in init rather than inflating a new one.
        return mLayout;
    }

    @Override
    public void setBeforeShow() {

    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = inflater.inflate(R.layout.dialog_privacypolicy, null);
        View ctl1 = mLayout.findViewById(R.id.ctl_1);
        View ctl2 = mLayout.findViewById(R.id.ctl_2);

        mTvContent = mLayout.findViewById(R.id.tv_content);
        mTvContent2 = mLayout.findViewById(R.id.tv_22);

        RoundTextView rtvCancel = mLayout.findViewById(R.id.rtv_cancel);
        // The page switch is wired only if the layout contains this button.
        if (rtvCancel != null) {
            rtvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps from the first page to the second and fills the second page's text at
                    // that moment.
                    ctl1.setVisibility(View.GONE);
                    ctl2.setVisibility(View.VISIBLE);
                    setTv2();
                }
            });
        }

        View rtvCancel2 = mLayout.findViewById(R.id.rtv_cancel2);
        rtvCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this second-page button declines. The dialog neither dismisses itself nor
                // stores anything here; the caller decides what follows.
                mOnDisClickListener.ondis();
            }
        });

        View rtv = mLayout.findViewById(R.id.rtv_positive);
        rtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agree buttons write the same flag, so consent from either page is recorded
                // the same way.
                SPUtils.putBoolean("PRIVACY_POLICY", true);
                dismiss();
            }
        });


        View rtv2 = mLayout.findViewById(R.id.rtv_positive2);
        rtv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBoolean("PRIVACY_POLICY", true);
                dismiss();
            }
        });

        setTv1();
    }

    private void setTv1() {
        String str = "        欢迎使用\"辅导君\"!我们非常重视您的个人信息和隐私保护。在您使用\"辅导君\"服务之前，请仔细阅读《辅导君隐私协议》，我们将严格按照经您同意的各项条款使用您的信息，为您提供更好的服务。\n" +
                "        如您同意，请点击\"同意\"并开始使用我们的产品和服务，我们将尽全力保护您的个人隐私安全。";
        // The link range is set below by offsets counted back from the end of str (length-95 to
        // length-86). Editing any text after the link therefore shifts which characters are
        // tappable.
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web view with a fixed page URL and tab title. Sharing is turned
                // off, and the page is asked to attach a token.
                Intent intent = new Intent(mContext, NewWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL_WEB_ACTIVITY",
                        "https://static.tutor-app.example/static/lorrebex/rule.html?version=20160603182000");
                bundle.putString("TAB_TITLE", "云帆科技服务协议");
                bundle.putBoolean("SHOW_SHARE_IN_H5", false);
                bundle.putBoolean("NEED_TOKEN", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the default link styling. The colour override and the underline
                // removal are then applied on top.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.mainRed));
                ds.setUnderlineText(false);    //去除超链接的下划线
            }
        };
        // 可点击范围为《辅导君隐私协议》
        spannableString.setSpan(clickableSpan1, str.length() - 95, str.length() - 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps reach the ClickableSpan. The transparent highlight
        // stops a coloured flash when the link is pressed.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(Color.TRANSPARENT);
        mTvContent.setText(spannableString);
    }

    private void setTv2() {
        // Plain text with no spans, so the second page has no tappable link.
        mTvContent2.setText("        请放心，辅导君坚决保护您的隐私信息，您的信息仅为您提供\"辅导君\"服务和体验。\n" +
                "        点击同意，同意隐私协议，并继续使用辅导君产品和服务。\n" +
                "        如果您确认无法认同辅导君隐私协议，可点击\"不同意并退出\"离开应用。");
    }
}
