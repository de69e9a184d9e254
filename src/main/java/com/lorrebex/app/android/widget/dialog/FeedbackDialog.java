/*
 * Shows an after-class feedback dialog with three face options, a reason panel and a submit
 * button. All handlers are wired in onCreateView and share mType, which records the chosen option.
 * The first option reports "0" with empty content straight away and locks the options. The second
 * and third options set "1" or "2" and reveal the reason panel. Submit then sends that type with
 * the trimmed text, or shows a toast if the text is blank. Option taps do nothing until a listener
 * has been set.
 */
package com.lorrebex.app.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class FeedbackDialog extends BaseCenterDialog<FeedbackDialog> {
    /**
     * Gates every option tap: while it is null, tapping an option changes neither icons nor state.
     */
    private FeedbackListener mFeedbackListener;
    private Context mContext;
    private View mView;
    private RoundLoadingView mSubmit;
    private ImageView mAllKonwn;
    private ImageView mSomeUnknown;
    private ImageView mNotHope;
    private View mView1;
    private View mView2;
    private View mView3;
    private FdjEditText mEditText;
    /**
     * Holds "0", "1" or "2" from the last option tapped and is read by submit; it stays null until
     * an option is tapped.
     */
    private String mType;

    @Override
    public void setBeforeShow() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two window flags sit in separate bit groups, so OR-ing them applies the
        // hidden-keyboard state and the pan behaviour together.
        super.onCreate(savedInstanceState);
        //始终隐藏 软键盘，窗口平移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.mFeedbackListener = feedbackListener;
    }

    public FeedbackDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent; the returned view becomes the dialog content.
        View view = inflater.inflate(R.layout.dialog_after_classs_feedback, null, false);
        mView = view.findViewById(R.id.ll_reason);
        mView1 = view.findViewById(R.id.rl_all_known);
        mView2 = view.findViewById(R.id.rl_some_unknown);
        mView3 = view.findViewById(R.id.rl_not_hope);
        mSubmit = view.findViewById(R.id.tv_submit);
        mEditText = view.findViewById(R.id.fet_content);
        mAllKonwn = view.findViewById(R.id.all_known);
        mSomeUnknown = view.findViewById(R.id.some_unknown);
        mNotHope = view.findViewById(R.id.not_hope);
        mView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFeedbackListener != null) {
                    // The first option is a complete answer. It hides the reason panel, marks only
                    // its own face as selected and reports at once with empty content.
                    mView.setVisibility(View.GONE);
                    mAllKonwn.setImageResource(R.mipmap.ic_face1_sel);
                    mSomeUnknown.setImageResource(R.mipmap.ic_face2_nor);
                    mNotHope.setImageResource(R.mipmap.ic_face3_nor);
                    // Locks all three rows so no later tap can send a second, conflicting answer
                    // after "0" is reported.
                    disableClick();
                    mType = "0";
                    mFeedbackListener.onClick(mType, "");
                }
            }
        });
        mView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFeedbackListener != null) {
                    // Options two and three only swap icons with each other. They reveal the
                    // reason panel and wait for submit instead of reporting.
                    mSomeUnknown.setImageResource(R.mipmap.ic_face2_sel);
                    mNotHope.setImageResource(R.mipmap.ic_face3_nor);
                    mType = "1";
                    mView.setVisibility(View.VISIBLE);
                }
            }
        });
        mView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFeedbackListener != null) {
                    mNotHope.setImageResource(R.mipmap.ic_face3_sel);
                    mSomeUnknown.setImageResource(R.mipmap.ic_face2_nor);
                    mType = "2";
                    mView.setVisibility(View.VISIBLE);
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. The toast branch needs the
                // context to be a BaseActivity because of the cast.
                if(LibUtils.isNullOrEmpty(mEditText.getText().toString().trim())) {
                    ((BaseActivity)mContext).showToast("请填写本堂课感受");
                } else {
                    // The text is read and trimmed again here. It is sent with whichever type
                    // option two or three last set.
                    mFeedbackListener.onClick(mType, mEditText.getText().toString().trim());
                }
            }
        });
        return view;
    }

    private void disableClick() {
        mView1.setEnabled(false);
        mView2.setEnabled(false);
        mView3.setEnabled(false);
    }

    /**
     * type is "0", "1" or "2". content is empty for "0" and is the trimmed, non-empty reason
     * otherwise.
     */
    public interface FeedbackListener {
        void onClick(String type, String content);
    }
}
