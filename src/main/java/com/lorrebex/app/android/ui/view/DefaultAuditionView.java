/*
 * Shows a placeholder layout inflated from default_empty_view, in which the phone-number text is
 * underlined and, when tapped, reports the click to the VdsAgent analytics agent and passes that
 * text to Utils.callNumber. Each constructor stores the context and runs init, which does all the
 * inflation and wiring. The setters then look up views inside that layout. The layout is kept in
 * mView and handed out through getView rather than added as a child here, so onLayout only
 * positions children added from outside.
 */
package com.lorrebex.app.android.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 默认空的展示视图
 */
public class DefaultAuditionView extends ViewGroup {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Root of the inflated layout; every setter searches it, so init must have run before any of
     * them.
     */
    private View mView;
    /**
     * Stays null until setEmptyImageRatio or setEmptyImage looks it up, so getImgView returns null
     * before either runs.
     */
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

    public DefaultAuditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

        // Lays out only the first child, if there is one, filling this view's own bounds in local
        // coordinates.
        View child = getChildAt(0);
        if (child != null) {
            child.layout(0, 0, i2 - i, i3 - i1);
        }
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // With no parent given, the layout_* attributes on the layout's root element are not
        // applied.
        mView = mLayoutInflater.inflate(R.layout.default_empty_view,null);//加载的空布局
        if(mView!=null){//获取视图
            mTv_phone_number = (TextView)mView.findViewById(R.id.tv_phone_number);
            setTextUnderLine(mTv_phone_number);
            initEvent();
        }
    }

    private void initEvent(){
        mTv_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The text is read at click time, so a number set on the view after init is the
                // one passed on.
                Utils.callNumber(mContext,mTv_phone_number.getText().toString());
            }
        });
    }

    /**
     * 设置提示文字
     */
    public void setText(String string) {
        TextView tx_empty_view = (TextView)mView.findViewById(R.id.tv_default_empty_view);
        tx_empty_view.setText(string);
    }

    /**
     * 设置图片的宽高比例
     */
    public void setEmptyImageRatio(float ratio){
        // Looks the image view up only once and caches it for later calls.
        if(mSdv==null){
            mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        }
        mSdv.setAspectRatio(ratio);
    }

    /**
     * 设置视图图片
     */
    public void setEmptyImage(int resource){
        // Unlike the ratio setter, this looks the view up on every call and overwrites the cached
        // reference.
        mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        mSdv.setImageURI(Utils.getUriForFresco(mContext, resource));
    }

    /**
     * 获取设置好的图片，用于二次处理其他效果
     */
    public SimpleDraweeView getImgView(){
        return mSdv;
    }

    public View getView() {
        return mView != null ? mView : null;
    }

    /**
     * 文字加下划线
     */
    public void setTextUnderLine(TextView tv){
        TextPaint tp = tv.getPaint();
        // setFlags replaces every paint flag with only the underline flag, which also clears
        // anti-aliasing, so the next line turns it back on.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The layout is inflated again only when no view exists yet, so text and image set
        // earlier stay on the same view.
        if (mView == null) {
            init();
        }

    }
}
