/*
 * Holds a load-more footer inflated from layout_addmore_test and handed out through getView. It
 * switches the footer between loading, error, no-more and hidden states. Each state method first
 * hides the other parts through setNoMore(false) or setNormal(false), then shows its own part.
 * Each view is looked up on first use and cached.
 */
package com.lorrebex.app.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;

public class DefaultLoadmoreView extends View {

    private Context mContext;
    private View mView;
    private TextView mText;
    private View mProgress;
    private View mNoMore;

    public DefaultLoadmoreView(Context context) {
        super(context);
        init(context);
    }


    public DefaultLoadmoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadmoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_addmore_test, null);
    }

    public View getView() {
        return mView;
    }

    public void setError() {
        setNoMore(false);
        if (mProgress == null) {
            // mText is looked up together with mProgress, so this single null check covers both.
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

    public void setNormal(boolean show) {

        if (mProgress == null) {
            mProgress = mView.findViewById(R.id.progresswheel_tv_loadmore_layout);
            mText = (TextView) mView.findViewById(R.id.text_tv_loadmore_layout);
        }
        if (show) {
            // setNoMore(false) first runs setNormal(false), so the no-more row and the old text
            // are hidden before the progress and the loading text are shown.
            setNoMore(false);
            mProgress.setVisibility(VISIBLE);
            mText.setVisibility(VISIBLE);
            mText.setText("加载中");
        } else {
            mProgress.setVisibility(GONE);
            mText.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean show) {
        // setNormal(false) never calls back into setNoMore, so these mutual calls stop after one
        // step.
        setNormal(false);
        if (mNoMore == null) {
            mNoMore = mView.findViewById(R.id.rl_no_more);

        }
        mNoMore.setVisibility(show ? VISIBLE : GONE);
    }

}
