/*
 * Moves a web page's full-screen video out of the page and into a separate layout, then puts
 * everything back. The WebView calls onShowCustomView with the video view and a callback; both are
 * kept until onHideCustomView removes the view and answers the callback. mIsVideoFullscreen ties
 * the two together so each runs once per session, and onCompletion from a VideoView ends the
 * session the same way.
 */
package com.lorrebex.app.android.widget;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 让网页里的视频可以全屏播放的 WebChromeClient
 * <p>
 * When the page asks for full screen, the page layout is hidden and the video view the WebView
 * hands over is put into the video layout; leaving full screen undoes that. The activity is told
 * through {@link ToggledFullscreenCallback} so it can turn the screen and hide its bars.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Called with true after the video layout is shown and with false after the page is back.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View mActivityNonVideoView;
    private ViewGroup mActivityVideoView;
    private View mLoadingView;
    private VideoEnabledWebView mWebView;

    /**
     * True from an accepted onShowCustomView until the matching onHideCustomView; it guards both
     * against repeats.
     */
    private boolean mIsVideoFullscreen;
    private View mVideoView;
    /**
     * Held so the WebView can be told once the video view has been taken down.
     */
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    /**
     * @param activityNonVideoView the layout that holds the page; hidden during full screen
     * @param activityVideoView    the layout the full-screen video is put into
     * @param loadingView          shown while the video loads; may be null
     * @param webView              the WebView that plays the video
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                       VideoEnabledWebView webView) {
        mActivityNonVideoView = activityNonVideoView;
        mActivityVideoView = activityVideoView;
        mLoadingView = loadingView;
        mWebView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // While one video is full screen a second request is turned down.
        if (mIsVideoFullscreen) {
            callback.onCustomViewHidden();
            return;
        }
        mIsVideoFullscreen = true;
        mVideoView = view;
        mVideoViewCallback = callback;

        // INVISIBLE, unlike GONE, keeps the page in the layout, so hiding it does not resize its
        // parent.
        mActivityNonVideoView.setVisibility(View.INVISIBLE);
        mActivityVideoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mActivityVideoView.setVisibility(View.VISIBLE);

        // A plain VideoView is the older kind of full-screen video; it reports its own state.
        if (view instanceof FrameLayout) {
            View focused = ((FrameLayout) view).getFocusedChild();
            if (focused instanceof android.widget.VideoView) {
                android.widget.VideoView videoView = (android.widget.VideoView) focused;
                // These listeners route the player's events here: prepared hides the loading view,
                // completion leaves full screen.
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }
        }

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns when nothing is full screen, so a second hide, such as one following
        // onCompletion, changes nothing.
        if (!mIsVideoFullscreen) {
            return;
        }
        mIsVideoFullscreen = false;
        mActivityVideoView.setVisibility(View.INVISIBLE);
        // The video layout is hidden and emptied before the page reappears; the callback below
        // then tells the WebView its view is gone.
        mActivityVideoView.removeView(mVideoView);
        mActivityNonVideoView.setVisibility(View.VISIBLE);

        if (mVideoViewCallback != null) {
            mVideoViewCallback.onCustomViewHidden();
        }
        mVideoView = null;
        mVideoViewCallback = null;
        if (mWebView != null) {
            // Hands focus back to the WebView once the video view is removed.
            mWebView.requestFocus();
        }

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is made visible each time it is handed out; only onPrepared hides it
        // again, and that listener is set only for a VideoView.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            return mLoadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    /**
     * Returning false lets the player show its own error handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
