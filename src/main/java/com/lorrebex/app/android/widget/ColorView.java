/*
 * Single color swatch: it inflates a pad or phone layout holding a rounded background and a check
 * mark. Callers set the swatch colors and a stored color value, and show or hide the check mark to
 * mark selection.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundViewDelegate;

public class ColorView extends RelativeLayout {


    private View mChoosed;
    private Context mContext;
    private int mColor;
    private RoundRelativeLayout mRdBg;

    public ColorView(Context context) {
        super(context);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = null;
        if (Utils.isPad(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.weight_color_view_pad, this, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.weight_color_view, this, false);
        }

        // The rounded background whose delegate takes the colors in setBgColor.
        mRdBg = (RoundRelativeLayout) view.findViewById(R.id.rdRl_bg);

        mChoosed = view.findViewById(R.id.img_choose);

        addView(view);
    }

    /**
     * The first argument becomes the rounded background's normal color and the second its disabled
     * color; bgColor is only stored for getColor and is never drawn.
     */
    public void setBgColor(int PressedColor,int DisableColor,int bgColor) {
        RoundViewDelegate delegate = mRdBg.getDelegate();
        delegate.setBackgroundColor(PressedColor);
        delegate.setBackgroundDisableColor(DisableColor);
        mColor = bgColor;
    }

    /**
     * Returns the value stored by setBgColor, or 0 if it was never called.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden mark takes no layout space.
     */
    public void setChoosed(boolean isChoosed) {
        if (isChoosed) {
            mChoosed.setVisibility(VISIBLE);
        } else {
            mChoosed.setVisibility(GONE);
        }
    }
}
