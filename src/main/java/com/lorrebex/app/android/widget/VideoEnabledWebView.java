/*
 * A WebView that adds nothing of its own; it is the type VideoEnabledWebChromeClient holds so it
 * can hand focus back after a full-screen video closes, and its constructors pass straight to
 * WebView.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以全屏播放网页视频的 WebView
 * <p>
 * The full-screen work is done by the {@link VideoEnabledWebChromeClient} set on it; focus comes
 * back here when a video leaves full screen.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
