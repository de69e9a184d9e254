/*
 * SeekBar whose touch handling can be switched off. While seeking is disabled, touches are
 * consumed and an optional listener is asked to show an error.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.lorrebex.fudaojunlib.utils.LibUtils;

public class EnableSeekBar extends SeekBar {

    /**
     * Starts true, so the bar acts as a plain SeekBar until setCanSeek(false) is called.
     */
    private boolean mCanSeek = true;

    private InterceptListener mListener;

    public EnableSeekBar(Context context) {
        super(context);
    }

    public EnableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    public InterceptListener getListener() {
        return mListener;
    }

    public void setListener(InterceptListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        LibUtils.myLog("onTouchEvent " + event.getAction());
        // Returning true without calling super swallows the event, so the thumb does not move. The
        // listener fires for each touch action received, down, move and up alike.
        if (mCanSeek) {
            return super.onTouchEvent(event);
        } else {
            if (mListener != null) mListener.showError();
            return true;
        }
    }

    public interface InterceptListener {
        void showError();
    }
}
