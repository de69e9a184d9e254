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
import com.lorrebex.app.android.utils.Utils;

/**
 * 默认可试听view
 */

public class DefaultAuditionView extends ViewGroup {

    private Context mContext;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private SimpleDraweeView mSdv;
    private TextView mTv_phone_number;

    public DefaultAuditionView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DefaultAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DefaultAuditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out only the first child across the full bounds, in local coordinates, if there is
        // one.
        View child = getChildAt(0);
        if (child != null) {
            child.layout(0, 0, r - l, b - t);
        }
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // The inflated view is never added as a child of this group, so the caller has to place
        // getView() itself.
        mView = mLayoutInflater.inflate(R.layout.default_empty_view, null);
        if (mView != null) {
            mTv_phone_number = (TextView) mView.findViewById(R.id.tv_phone_number);
            // mView is non-null here, so the phone field is looked up and wired only when
            // inflation succeeds.
            setTextUnderLine(mTv_phone_number);
            initEvent();
        }
    }

    private void initEvent() {
        mTv_phone_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the phone TextView currently shows.
                Utils.callNumber(mContext, mTv_phone_number.getText().toString());
            }
        });
    }

    public void setText(String txt) {
        TextView tv_empty = (TextView) mView.findViewById(R.id.tv_default_empty_view);
        tv_empty.setText(txt);
    }

    public void setEmptyImageRatio(float v) {
        if (mSdv == null)
            mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        mSdv.setAspectRatio(v);
    }

    public void setEmptyImage(int id) {
        mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        mSdv.setImageURI(Utils.getUriForFresco(mContext, id));
    }

    public SimpleDraweeView getImgView() {
        return mSdv;
    }

    public View getView() {
        // Simply returns mView, null included.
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
        // Inflates mView only when it is missing, so earlier setText or image changes and
        // references handed out from getView are kept.
        if (mView == null) {
            init();
        }
    }
}
