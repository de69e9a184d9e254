/*
 * Shows four shape buttons and, on each tap, posts a ToolbarEvent carrying the chosen shape to the
 * default EventBus, so any subscriber can react without a reference to this view. Every
 * constructor runs init. It picks a tablet or phone layout through Utils.isPad, routes the four
 * buttons to this view's onClick, and adds the inflated layout as a child.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.whiteboard.ToolbarEvent;
import com.lorrebex.app.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class ShapeToolbar extends RelativeLayout implements View.OnClickListener {

    public ShapeToolbar(Context context) {
        super(context);
        init(context);
    }

    public ShapeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShapeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        View view;
        if (Utils.isPad(context)) {
            // This view is passed as parent so the inflated root gets matching layout params, but
            // it is not attached yet. The listeners are wired on the returned view first, and
            // addView at the end attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.weight_shape_toolbar_pad, this, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.weight_shape_toolbar, this, false);
        }
        view.findViewById(R.id.img_rectangle).setOnClickListener(this);
        view.findViewById(R.id.img_circle).setOnClickListener(this);
        view.findViewById(R.id.img_line).setOnClickListener(this);
        view.findViewById(R.id.img_dash).setOnClickListener(this);
        addView(view);
    }

    // Shape codes: 9 rectangle, 10 circle, 11 straight line, 12 dashed line
    @Override
    public void onClick(View v) {
        // Only the four shape buttons register this listener, so each click posts exactly one
        // event. An id outside the switch would post nothing.
        switch (v.getId()) {
            case R.id.img_rectangle:{
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.RECTANGLE));
                break;
            }
            case R.id.img_circle:{
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CIRCLE));
                break;
            }
            case R.id.img_line:{
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.LINE));
                break;
            }
            case R.id.img_dash:{
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.DASH));
                break;
            }
        }
    }
}
