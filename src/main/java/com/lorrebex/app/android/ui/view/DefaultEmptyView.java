/*
 * Shows a placeholder layout inflated from default_empty_view, with text, image and an optional
 * button set by the caller. Here init only inflates the layout. The phone-number handler is wired
 * only when setCanAuditView swaps in another view, and from then on every setter and getView work
 * on that view. The layout is kept in mView and handed out through getView rather than added as a
 * child of this group.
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
public class DefaultEmptyView extends ViewGroup {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private SimpleDraweeView mSdv;
    private TextView mTv_phone_number;
    /**
     * Assigned only by setEmptyBtn.
     */
    private TextView mEmptyBtn;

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

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {


        // Lays out only the first child, if there is one, filling this view's bounds in local
        // coordinates.
        View child = getChildAt(0);
        if (child != null) {
            child.layout(0, 0, i2 - i, i3 - i1);
        }
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // No listener is attached here, unlike DefaultAuditionView.init; the phone-number handler
        // is set up only in setCanAuditView.
        mView = mLayoutInflater.inflate(R.layout.default_empty_view,null);//加载的空布局
    }

    private void initEvent(){

    }

    /**
     * 设置提示文字
     */
    public void setText(String string) {
        // Searches the current mView, which may be the view passed to setCanAuditView, and uses a
        // different text id from DefaultAuditionView.setText.
        TextView tx_empty_view = (TextView)mView.findViewById(R.id.tv_text_default_empty_view);
        tx_empty_view.setText(string);
    }

    /**
     * 设置图片的宽高比例
     */
    public void setEmptyImageRatio(float ratio){
        // The order of calls picks the target. If setEmptyImage ran first, mSdv already holds
        // sdv_icon_default_empty_view and the ratio goes there. If this runs first, it caches
        // sdv_default_empty_view, and a later setEmptyImage replaces that reference.
        if(mSdv==null){
            mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_default_empty_view);
        }
        mSdv.setAspectRatio(ratio);
    }

    /**
     * 设置视图图片
     */
    public void setEmptyImage(int resource){
        // Always looks up the icon view and overwrites mSdv, so getImgView returns this view
        // afterwards.
        mSdv = (SimpleDraweeView) mView.findViewById(R.id.sdv_icon_default_empty_view);
        mSdv.setImageURI(Utils.getUriForFresco(mContext, resource));
    }

    /**
     * 设置按钮文字和点击事件
     */
    public void setEmptyBtn(String str, View.OnClickListener clickListener){
        mEmptyBtn = (TextView) mView.findViewById(R.id.tv_btn_default_empty_view);
        mEmptyBtn.setText(str);
        mEmptyBtn.setOnClickListener(clickListener);
        // The button is made visible only after its text and listener are in place.
        mEmptyBtn.setVisibility(VISIBLE);
    }

    /**
     * 设置需要审核的视图
     */
    public void setCanAuditView(View view){
        // Replaces the inflated layout. Passing null makes getView return null and lets the next
        // size change inflate default_empty_view again.
        mView = view;
        if(mView!=null){//获取视图
            mTv_phone_number = (TextView)mView.findViewById(R.id.tv_phone_number);

            // A view without tv_phone_number gets no underline and no click handler.
            if(mTv_phone_number!=null){
                mTv_phone_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTv_phone_number.getPaint().setAntiAlias(true);
                setTextUnderLine(mTv_phone_number);
                mTv_phone_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The number is read from the displayed text at click time.
                        Utils.callNumber(mContext,mTv_phone_number.getText().toString());
                    }
                });
            }
        }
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
        // setFlags replaces every paint flag with only the underline flag, which clears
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

        // A size change inflates the layout again only when there is no content view, so a view
        // given to setCanAuditView is kept.
        if (mView == null) {
            init();
        }

    }
}
