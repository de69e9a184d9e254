/*
 * Overlays a step-by-step guide taken from one of two layouts, chosen by Utils.isPad, and consumes
 * every touch it receives while visible. The next button moves through the steps by changing image
 * visibility. The know button hides the whole overlay and stores false under GUIDE_209 through
 * SPUtils.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;

public class GuideView extends RelativeLayout implements View.OnClickListener {

    private View mEraserGuideView;
    private View mToolGuideView;
    private View mKnowGuideView;
    private View mZoomGuideView;
    private View mNextGuideView;
    private View mNewGuideView;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot false and adds the result itself; only the know and next views
     * get click handling.
     */
    private void init(Context context) {
        View inflate;
        if (Utils.isPad(context)) {
            // 是pad
            inflate = LayoutInflater.from(context).inflate(R.layout.weight_guide_view_pad, this, false);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.weight_guide_view, this, false);
        }
        addView(inflate);
        mEraserGuideView = inflate.findViewById(R.id.eraser_img_guideview);
        mToolGuideView = inflate.findViewById(R.id.tool_img_guideview);
        mKnowGuideView = inflate.findViewById(R.id.know_img_guideview);
        mZoomGuideView = inflate.findViewById(R.id.zoom_img_guideview);
        mNextGuideView = inflate.findViewById(R.id.next_img_guideview);
        mNewGuideView = inflate.findViewById(R.id.new_img_guideview);
        mKnowGuideView.setOnClickListener(this);
        mNextGuideView.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are kept from views beneath the overlay, while the child buttons still get their
        // clicks because children receive events first.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.know_img_guideview:// 知道了按钮
                this.setVisibility(View.GONE);
                SPUtils.putBoolean("GUIDE_209", false);
                break;
            case R.id.next_img_guideview:
                // The two steps depend on whether the eraser image is visible. On the first press
                // it is visible, so it is swapped for the tool and new images. On the next press
                // those images and the next button itself are hidden and the know button and zoom
                // image appear, which leaves know as the only way out.
                if (mEraserGuideView.getVisibility() == View.VISIBLE) {
                    mEraserGuideView.setVisibility(View.GONE);
                    mToolGuideView.setVisibility(View.VISIBLE);
                    mNewGuideView.setVisibility(View.VISIBLE);
                } else {
                    mToolGuideView.setVisibility(View.GONE);
                    mNextGuideView.setVisibility(View.GONE);
                    mNewGuideView.setVisibility(View.GONE);

                    mKnowGuideView.setVisibility(View.VISIBLE);
                    mZoomGuideView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
