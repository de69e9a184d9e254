/*
 * Load-more footer states built on an inflated layout_addmore_test view that getView hands out;
 * this View itself draws nothing. setError, setNormal and setNoMore switch the progress wheel,
 * status text and no-more row between loading, error, hidden and no-more. Child views are looked
 * up lazily on first use.
 */
package com.lorrebex.app.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;

public class DefaultLoadmoreView extends View {

    private Context mContext;
    private View mView;
    private View mProgress;
    private TextView mText;
    private View mNoMore;

    public DefaultLoadmoreView(Context context) {
        super(context);
        init(context);
    }


    public DefaultLoadmoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadmoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.layout_addmore_test, null);
    }

    public View getView() {
        return mView;
    }


    /**
     * 上拉加载更多出错时
     */
    public void setError() {
        setNoMore(false);
        // Progress and text are looked up together, so a non-null mProgress means mText is set
        // too.
        if (mProgress == null) {
            mProgress = mView.findViewById(R.id.progresswheel_tv_loadmore_layout);
            mText = (TextView) mView.findViewById(R.id.text_tv_loadmore_layout);
        }
        mProgress.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        mText.setText("网络连接错误");
    }

    public void setNormal() {
        setNormal(true);
    }

    /**
     * 上拉加载更多的过程中,只是多隐藏一个是否显示加载动画
     */
    public void setNormal(boolean visible) {
        if (mProgress == null) {
            mProgress = mView.findViewById(R.id.progresswheel_tv_loadmore_layout);
            mText = (TextView) mView.findViewById(R.id.text_tv_loadmore_layout);
        }
        // Trace for setNormal(true): setNoMore(false) calls setNormal(false), which hides both
        // views, and then hides the no-more row; this branch then shows the wheel and the loading
        // text. No loop arises because setNormal(false) never calls setNoMore.
        if (visible) {
            setNoMore(false);
            mProgress.setVisibility(VISIBLE);
            mText.setVisibility(VISIBLE);
            mText.setText("加载中");
        } else {
            mProgress.setVisibility(GONE);
            mText.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean visible) {
        // Hiding the loading views first means setNoMore(true) leaves only the no-more row
        // visible.
        setNormal(false);
        if (mNoMore == null) {
            mNoMore = mView.findViewById(R.id.rl_no_more);
        }
        mNoMore.setVisibility(visible ? VISIBLE : GONE);
    }
}
