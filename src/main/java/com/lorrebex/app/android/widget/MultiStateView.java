/*
 * Switches a FrameLayout between its own content children and state pages. The private getters
 * create each state page on first request, add it as a hidden child and keep it in a field.
 * setState then walks all children and sorts each into audition hint, state page or content to
 * decide its visibility. The text, image and button setters also create their page, so a page can
 * be prepared before its state is shown.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.view.DefaultEmptyView;

/**
 * 多状态布局：内容、加载中、空数据、出错、无网络
 * <p>
 * The children given in the layout are the content. The other states are views this layout adds
 * itself the first time they are needed; the empty, error and no-network pages are built by
 * {@link DefaultEmptyView}. Only the view of the current state is shown.
 */
public class MultiStateView extends FrameLayout {

    public enum PageState {
        CONTENT, LOADING, EMPTY, ERROR, NONETWORKING
    }

    private static final String ERROR_TEXT = "加载失败，请稍后重试";
    private static final String NO_NETWORK_TEXT = "请检查网络连接是否正常";
    private static final String RETRY_TEXT = "重新加载";

    private View mLoadingView;
    private DefaultEmptyView mEmptyView;
    private DefaultEmptyView mErrorView;
    private DefaultEmptyView mNoNetworkView;
    /**
     * The audition hint shown over the content; callers hide it themselves, so a state change to
     * content leaves its visibility alone.
     */
    private View mCanAuditView;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the view of the state and hides the others.
     */
    public void setState(PageState state) {
        // Null for CONTENT, so in the loop no state page matches and all of them are hidden. A
        // getter called here adds its page as a child before the loop runs, so a page created now
        // is included.
        View stateView;
        switch (state) {
            case LOADING:
                stateView = getLoadingView();
                break;
            case EMPTY:
                stateView = getEmptyView().getView();
                break;
            case ERROR:
                stateView = getErrorView().getView();
                break;
            case NONETWORKING:
                stateView = getNoNetworkView().getView();
                break;
            default:
                stateView = null;
                break;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mCanAuditView) {
                // The hint is hidden for any other state but never made visible here; after
                // leaving content it stays hidden until setCanAuditView adds one again.
                if (state != PageState.CONTENT) {
                    child.setVisibility(GONE);
                }
            } else if (isStateView(child)) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                // Any child that is neither the hint nor a state page counts as content, including
                // views added later by callers.
                child.setVisibility(state == PageState.CONTENT ? VISIBLE : GONE);
            }
        }
    }

    public void setEmptyText(String text) {
        getEmptyView().setText(text);
    }

    public void setEmptyImage(int resId) {
        getEmptyView().setEmptyImage(resId);
    }

    /**
     * Shows a button on the empty page with the given text; a later call replaces the listener.
     */
    public void setEmptyBtn(String text, OnClickListener listener) {
        getEmptyView().setEmptyBtn(text, listener);
    }

    /**
     * The error page shows its retry button once a listener is set.
     */
    public void setErrorListener(OnClickListener listener) {
        // Creates the error page if needed, with its default text and image, and uses its button
        // slot with the retry text.
        getErrorView().setEmptyBtn(RETRY_TEXT, listener);
    }

    public void setNoNetWorkListener(OnClickListener listener) {
        getNoNetworkView().setEmptyBtn(RETRY_TEXT, listener);
    }

    /**
     * Shows the audition hint (a layout holding tv_phone_number, whose number is dialled on tap)
     * over the content, in place of an earlier one.
     */
    public void setCanAuditView(View view) {
        if (mCanAuditView != null) {
            // The previous hint is taken out first, so only one hint is a child at a time.
            removeView(mCanAuditView);
        }
        mCanAuditView = view;
        if (view == null) {
            return;
        }
        // This DefaultEmptyView only sets up the given view and is never added to the layout
        // itself.
        DefaultEmptyView auditView = new DefaultEmptyView(getContext());
        auditView.setCanAuditView(view);
        // A view can have only one parent and addView throws otherwise, so the view is detached
        // from wherever it was inflated.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Added last, so it is drawn above the content and state pages in the frame.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(VISIBLE);
    }

    private boolean isStateView(View child) {
        // The page fields are null until first use, hence the checks. mLoadingView needs none,
        // because a child is never null.
        return child == mLoadingView
                || (mEmptyView != null && child == mEmptyView.getView())
                || (mErrorView != null && child == mErrorView.getView())
                || (mNoNetworkView != null && child == mNoNetworkView.getView());
    }

    private View getLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            // A centred progress bar at its natural size.
            addStateView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mLoadingView;
    }

    private DefaultEmptyView getEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = createPage();
        }
        return mEmptyView;
    }

    private DefaultEmptyView getErrorView() {
        if (mErrorView == null) {
            mErrorView = createPage();
            // Defaults are applied only when the page is first created.
            mErrorView.setText(ERROR_TEXT);
            mErrorView.setEmptyImage(R.mipmap.default_icon_error);
        }
        return mErrorView;
    }

    private DefaultEmptyView getNoNetworkView() {
        if (mNoNetworkView == null) {
            mNoNetworkView = createPage();
            mNoNetworkView.setText(NO_NETWORK_TEXT);
            mNoNetworkView.setEmptyImage(R.mipmap.default_icon_fail);
        }
        return mNoNetworkView;
    }

    private DefaultEmptyView createPage() {
        DefaultEmptyView page = new DefaultEmptyView(getContext());
        addStateView(page.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    /**
     * A state view starts hidden; setState shows it when its state comes.
     */
    private void addStateView(View view, LayoutParams params) {
        // Hidden at creation, so a page built by a setter such as setEmptyText does not cover the
        // content until setState asks for it.
        view.setVisibility(GONE);
        addView(view, params);
    }
}
