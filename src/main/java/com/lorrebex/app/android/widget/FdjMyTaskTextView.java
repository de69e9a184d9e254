/*
 * Builds a list row from the view_my_task layout, made of a left icon, a left title, a right text
 * and a right arrow image. The constructor inflates the layout into this view, reads icons and
 * texts from the FdjTaskTextView styleable, and initView applies the left icon and both texts.
 * Each setter replaces one part later and hides that part when its value is null, or for texts,
 * empty.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 辅导君我的任务自定义文本
 */
public class FdjMyTaskTextView extends RelativeLayout {

    private ImageView mIvLeftIcon;
    private Drawable mLeftIcon;
    private String mLeftText;
    private String mRightText;
    private Drawable mRightIcon;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    private ImageView mIvRightIcon;

    public FdjMyTaskTextView(Context context) {
        this(context, null);
    }

    public FdjMyTaskTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdjMyTaskTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the children become part of this RelativeLayout and the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_my_task, this, true);
        mIvLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        mTvLeftText = (TextView) findViewById(R.id.title);
        mTvRightText = (TextView) findViewById(R.id.num);
        mIvRightIcon = (ImageView) findViewById(R.id.arrow);

        // Attributes are read by index: 0 is the left icon, 1 the right icon, 3 the left text and
        // 4 the right text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FdjTaskTextView);
        mLeftIcon = ta.getDrawable(0);
        mLeftText = ta.getString(3);
        mRightText = ta.getString(4);
        mRightIcon = ta.getDrawable(1);
        ta.recycle();
        initView();
    }

    /**
     * The left title is set even when null, while the right text is hidden when it is null or
     * empty.
     */
    private void initView() {
        if (mLeftIcon != null) {
            mIvLeftIcon.setVisibility(View.VISIBLE);
            mIvLeftIcon.setImageDrawable(mLeftIcon);
        } else {
            mIvLeftIcon.setVisibility(View.GONE);
        }

        mTvLeftText.setText(mLeftText);

        if (LibUtils.notNullNorEmpty(mRightText)) {
            mTvRightText.setVisibility(View.VISIBLE);
            mTvRightText.setText(mRightText);
        } else {
            mTvRightText.setVisibility(View.GONE);
        }
    }

    public void setLeftImage(Drawable icon) {
        if (icon != null) {
            mIvLeftIcon.setVisibility(View.VISIBLE);
            mIvLeftIcon.setImageDrawable(icon);
        } else {
            mIvLeftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initView, an empty title here hides the view instead of showing a blank.
     */
    public void setLeftText(String text) {
        if (LibUtils.notNullNorEmpty(text)) {
            mTvLeftText.setVisibility(View.VISIBLE);
            mTvLeftText.setText(text);
        } else {
            mTvLeftText.setVisibility(View.GONE);
        }
    }

    public void setRightText(String text) {
        if (LibUtils.notNullNorEmpty(text)) {
            mTvRightText.setVisibility(View.VISIBLE);
            mTvRightText.setText(text);
        } else {
            mTvRightText.setVisibility(View.GONE);
        }
    }

    /**
     * Null hides the arrow entirely instead of leaving an empty image.
     */
    public void setRightImage(Drawable icon) {
        if (icon != null) {
            mIvRightIcon.setVisibility(View.VISIBLE);
            mIvRightIcon.setImageDrawable(icon);
        } else {
            mIvRightIcon.setVisibility(View.GONE);
        }
    }

}
