/*
 * An EditText that is its own TextWatcher and passes the new length to a listener after each
 * change. A length filter can cap the input. An optional layout listener on a container tracks
 * keyboard transitions through LibUtils.isKeyBoardShowing and clears this field's focus when the
 * keyboard closes, so setAutoHideSelection must be given a container that is laid out while the
 * keyboard opens and closes.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * EditText with a length limit that reports the text length on every change, and that can drop
 * its focus when the keyboard closes.
 */
public class AutoEditText extends EditText implements TextWatcher {

    /**
     * May be null; length changes are then not reported.
     */
    private onTextLengthListener mOnTextLengthListener;

    /**
     * The last keyboard state seen, so that only transitions are acted upon.
     */
    private boolean mIsKeyShow;

    public AutoEditText(Context context) {
        this(context, null);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's default EditText appearance when this view is
        // built from code or XML without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself, so its own onTextChanged runs for every edit, including
        // setText.
        addTextChangedListener(this);
    }

    /**
     * At most maxLength characters can be typed or pasted.
     */
    public void setMaxLenght(int maxLength) {
        // Replaces any filters already set, so a call keeps only this length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnTextLengthListener(onTextLengthListener listener) {
        mOnTextLengthListener = listener;
    }

    /**
     * When the keyboard closes, this field gives its focus to the container, so that the
     * keyboard does not come back on the next layout.
     */
    public void setAutoHideSelection(final View container) {
        // The container is made focusable, even in touch mode, so it can take the focus this field
        // gives up.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout change of the container; the keyboard state is read from
                // the window's visible frame at that moment.
                boolean isShow = LibUtils.isKeyBoardShowing(container);
                // Only a change of state acts, so repeated layouts while the keyboard stays closed
                // do not clear focus again.
                if (isShow != mIsKeyShow) {
                    mIsKeyShow = isShow;
                    // Focus is dropped only on the shown-to-hidden transition and only if this
                    // field has it.
                    if (!isShow && AutoEditText.this.isFocused()) {
                        clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reports the whole text's length after the change, not the count of characters changed.
        if (mOnTextLengthListener != null) mOnTextLengthListener.onTextLengthChanged(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Receives the total length of the text after each change.
     */
    public interface onTextLengthListener {
        void onTextLengthChanged(int length);
    }
}
