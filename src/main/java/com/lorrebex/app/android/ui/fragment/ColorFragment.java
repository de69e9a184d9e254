/*
 * Shows one page of four tappable colour swatches for a drawing toolbar and keeps at most one
 * swatch on the page marked as chosen. The category argument decides which four entries of
 * Constants.mColors the page shows. A tap marks that swatch, unmarks the previous one and posts a
 * ToolbarEvent carrying the ColorView and its colour on the default EventBus. The fragment also
 * subscribes to ToolbarEvents, so a type-4 event about another swatch clears this page's choice.
 */
package com.lorrebex.app.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.ColorEvent;
import com.lorrebex.app.android.event.ToolbarEvent;
import com.lorrebex.app.android.utils.Constants;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ColorView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class ColorFragment extends Fragment implements View.OnClickListener {

    private static final String CATEGORY = "category";
    /**
     * PAGE1 shows mColors[0..3] and starts with the first swatch chosen; PAGE2 shows mColors[4..7]
     * and starts with nothing chosen.
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;
    private View mView;
    private ColorView mColor1, mColor2, mColor3, mColor4;
    private int mCategory;
    /**
     * The swatch currently marked on this page, or null when none is.
     */
    private ColorView mChoosedView;

    public static ColorFragment getInstance(int category) {
        ColorFragment fragment = new ColorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates and wires the view only once and reuses it if the view is recreated. This also
        // keeps EventBus registration to a single call, since registering the same subscriber
        // twice throws.
        if (mView == null) {
            Context context = inflater.getContext();
            // Tablets get their own layout, and both layouts must contain colorview1 to colorview4
            // as ColorViews.
            boolean pad = Utils.isPad(context);
            if(pad){
                mView = inflater.inflate(R.layout.fragment_color_pad, container, false);
            } else {
                mView = inflater.inflate(R.layout.fragment_color, container, false);
            }

            mColor1 = (ColorView) mView.findViewById(R.id.colorview1);
            mColor2 = (ColorView) mView.findViewById(R.id.colorview2);
            mColor3 = (ColorView) mView.findViewById(R.id.colorview3);
            mColor4 = (ColorView) mView.findViewById(R.id.colorview4);

            mColor1.setOnClickListener(this);
            mColor2.setOnClickListener(this);
            mColor3.setOnClickListener(this);
            mColor4.setOnClickListener(this);

            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without a category the swatches keep their layout defaults and nothing is chosen.
        if (args == null || !args.containsKey(CATEGORY)) {
            return;
        }

        mCategory = args.getInt(CATEGORY);
        if (mCategory == PAGE1) {
            // Each swatch gets its normal colour, its pressed colour and the value getColor later
            // returns; for example, category 1 gives the first swatch newColor5 and mColors[4].
            mColor1.setBgColor(getResources().getColor(R.color.newColor1), getResources().getColor(R.color.newColor1Pressed), Constants.mColors[0]);
            mColor2.setBgColor(getResources().getColor(R.color.newColor2), getResources().getColor(R.color.newColor2Pressed), Constants.mColors[1]);
            mColor3.setBgColor(getResources().getColor(R.color.newColor3), getResources().getColor(R.color.newColor3Pressed), Constants.mColors[2]);
            mColor4.setBgColor(getResources().getColor(R.color.newColor4), getResources().getColor(R.color.newColor4Pressed), Constants.mColors[3]);
        } else if (mCategory == PAGE2) {
            mColor1.setBgColor(getResources().getColor(R.color.newColor5), getResources().getColor(R.color.newColor5Pressed), Constants.mColors[4]);
            mColor2.setBgColor(getResources().getColor(R.color.newColor6), getResources().getColor(R.color.newColor6Pressed), Constants.mColors[5]);
            mColor3.setBgColor(getResources().getColor(R.color.newColor7), getResources().getColor(R.color.newColor7Pressed), Constants.mColors[6]);
            mColor4.setBgColor(getResources().getColor(R.color.newColor8), getResources().getColor(R.color.newColor8Pressed), Constants.mColors[7]);
        }

        if (mCategory == PAGE1) {
            mColor1.setChoosed(true);
            mChoosedView = mColor1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the lifecycle overrides below only pass the state on to the analytics agent
        // after the normal call.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * POSTING delivers on the poster's own thread inside the post call, so a tap on this page runs
     * this handler before onClick returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent event) {
        switch (event.getType()) {
            case 4:
                ColorView colorView = event.getColorView().getColorView();
                // An event about this page's own chosen swatch is ignored and the mark stays; any
                // other swatch clears the local choice without choosing a new one.
                if (mChoosedView == colorView) {
                    return;
                }
                if (mChoosedView != null) {
                    mChoosedView.setChoosed(false);
                    mChoosedView = null;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the single register call made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the four ColorViews have this listener, so the cast holds.
        ColorView curColorView = (ColorView) v;
        // The old swatch is unmarked before the new one is marked; tapping the chosen swatch again
        // just re-marks it and posts again.
        if (mChoosedView != null && mChoosedView != curColorView) {
            mChoosedView.setChoosed(false);
        }

        curColorView.setChoosed(true);
        mChoosedView = curColorView;
        int color = curColorView.getColor();
        // The event is posted after mChoosedView is updated, so the synchronous handler above sees
        // the new swatch and, for a type-4 event, returns early.
        ToolbarEvent toolbarEvent = new ToolbarEvent(ToolbarEvent.COLOR);
        toolbarEvent.setColor(new ColorEvent(curColorView, color));
        EventBus.getDefault().post(toolbarEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
