package com.lorrebex.app.android.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;

/**
 * 默认空view
 */

public class DefaultEmptyView extends ViewGroup {

    /**
     * Wrapper that inflates default_empty_view but exposes it through getView instead of adding it
     * as a child.
     */
    private Context mContext;
    private View mView;
    private SimpleDraweeView mSdv;
    private TextView mEmptyBtn;
    private LayoutInflater mLayoutInflater;
    private TextView mTv_phone_number;

    public DefaultEmptyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            child.layout(0, 0, r - l, b - t);
        }
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // This is the only step in init; the phone field is wired later through setCanAuditView.
        mView = mLayoutInflater.inflate(R.layout.default_empty_view, null);
    }

    public void setText(String txt) {
        TextView tv_empty = (TextView) mView.findViewById(R.id.tv_text_default_empty_view);
        tv_empty.setText(txt);
    }

    public void setEmptyImageRatio(float v) {
        if (mSdv == null) {
            // The aspect ratio lookup uses sdv_default_empty_view, while setEmptyImage uses
            // sdv_icon_default_empty_view, so mSdv's target depends on which is called first.
            mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        }
        mSdv.setAspectRatio(v);
    }

    public void setEmptyImage(int id) {
        mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_icon_default_empty_view);
        mSdv.setImageURI(Utils.getUriForFresco(mContext, id));
    }

    public void setEmptyBtn(String msg, OnClickListener listener) {
        mEmptyBtn = (TextView) mView.findViewById(R.id.tv_btn_default_empty_view);
        mEmptyBtn.setText(msg);
        mEmptyBtn.setOnClickListener(listener);
        // The button becomes visible only after this call.
        mEmptyBtn.setVisibility(VISIBLE);
    }

    public void setCanAuditView(View view) {
        // Replaces the inflated layout with the caller's view; later setText and setEmptyBtn look
        // up ids in that view.
        mView = view;
        if (mView != null) {
            // Assumes the given view contains tv_phone_number; if it does not, the paint call
            // throws.
            mTv_phone_number = (TextView) this.mView.findViewById(R.id.tv_phone_number);
            mTv_phone_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTv_phone_number.getPaint().setAntiAlias(true);
            setTextUnderLine(mTv_phone_number);
            initEvent();
        }
    }

    private void initEvent() {
        if (mTv_phone_number != null)
            mTv_phone_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hotline click is tracked before the dial is started.
                    TencentMTAUtils.trackClickEvent(mContext, "ONE_TO_ONE_HOTLINE");
                    Utils.callNumber(mContext, mTv_phone_number.getText().toString());
                }
            });
    }

    public SimpleDraweeView getImgView() {
        return mSdv;
    }

    public View getView() {
        return mView == null ? null : mView;
    }

    public void setTextUnderLine(TextView text) {
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This is called when the size of this view has changed.  This is not called
     * when the size hasn't actually changed (that is, the subsequent calls have
     * the same dimensions), so you can't rely on this to see every size change.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inflates only when no view is held, so a view given through setCanAuditView and any
        // text, image or button state are kept across size changes.
        if (mView == null) {
            init();
        }
    }
}
