/*
 * Specializes the library LoopView for plain strings: bindData returns each item unchanged, so the
 * strings given to setItems are bound as they are, with no conversion.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrebex.fudaojunlib.widget.LoopView.LoopView;

public class SimpleLoopView extends LoopView<String> {
    public SimpleLoopView(Context context) {
        super(context);
    }

    public SimpleLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String bindData(String charSequence) {
        return charSequence;
    }
}
