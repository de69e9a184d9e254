/*
 * Base for dialogs that build their content once and refresh it on every show. onCreate runs on
 * the first show: it takes the view from onCreateView, sets it as content, then sizes and places
 * the window with getWindowWidth and getWindowGravity. onStart runs on every show and calls
 * setBeforeShow and then onShowContent with that same view. mOnCreateView is therefore null until
 * the dialog has been shown once.
 */
package com.lorrebex.fudaojunlib.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog whose content comes from onCreateView (once, when first shown) and that calls
 * setBeforeShow every time it is shown. The window has no title and a transparent background, so
 * the content's own background shows; subclasses place the window.
 *
 * @param <T> the concrete dialog
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** The view onCreateView returned. */
    protected View mOnCreateView;

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this happens here and
        // not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The dialog's content.
     */
    public abstract View onCreateView();

    /**
     * Called before each show, after the content exists.
     */
    public abstract void setBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnCreateView = onCreateView();
        setContentView(mOnCreateView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWindowWidth();
            // Height always follows the content; only the width is up to the subclass.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = getWindowGravity();
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setBeforeShow();
        onShowContent(mOnCreateView);
    }

    /**
     * Window width in pixels or a WindowManager.LayoutParams constant.
     */
    protected abstract int getWindowWidth();

    protected abstract int getWindowGravity();

    /**
     * Lets a subclass animate the content in as the dialog shows.
     */
    protected void onShowContent(View content) {
    }
}
