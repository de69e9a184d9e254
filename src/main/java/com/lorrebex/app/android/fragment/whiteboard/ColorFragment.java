/*
 * Shows one page of four whiteboard color swatches and keeps at most one of them marked as chosen.
 * The page index from the arguments picks either the first four or the last four entries of
 * Constants.mColors, along with matching color resources. A tap marks the tapped swatch, unmarks
 * the previous one and posts a ToolbarEvent of type COLOR on the default EventBus. Every instance
 * also subscribes to that event, so tapping a swatch on another page clears this page's mark.
 */
package com.lorrebex.app.android.fragment.whiteboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.ColorEvent;
import com.lorrebex.app.android.event.whiteboard.ToolbarEvent;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ColorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFragment extends Fragment implements View.OnClickListener{
    private static final String CATEGORY = "category";

    /**
     * Page indices passed to getInstance: PAGE1 shows Constants.mColors[0..3] and PAGE2 shows
     * mColors[4..7].
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;

    /**
     * The view is inflated once and reused, so later onCreateView calls return it without
     * inflating again or registering on the bus again.
     */
    private View mView;
    private ColorView mColor1;
    private ColorView mColor2;
    private ColorView mColor3;
    private ColorView mColor4;
    private int mCategory;
    private ColorView mChoosedView;

    /**
     * Stores the page index under the "category" key for onViewCreated to read back. Any value
     * other than PAGE1 or PAGE2 leaves setBgColor uncalled and nothing chosen.
     */
    public static ColorFragment getInstance(int position) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null){
            // Both the tablet and phone layouts must contain colorview1 to colorview4 as ColorView
            // instances, or the casts and listener calls below fail.
            if(Utils.isPad(inflater.getContext())){
                mView = inflater.inflate(R.layout.fragment_color_pad, container, false);
            }else {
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

            // Registration sits inside the null check, so it runs once per instance and pairs with
            // the single unregister in onDestroy rather than one in onDestroyView.
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(CATEGORY)) {
            mCategory = args.getInt(CATEGORY);
            if (mCategory == PAGE1){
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
            // Only PAGE1 starts with a swatch chosen, its first one. A PAGE2 page starts with none
            // until one is tapped.
            if (mCategory == PAGE1) {
                mColor1.setChoosed(true);
                mChoosedView = mColor1;
            }
        }
    }

    @Subscribe(threadMode= ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent toolbarEvent){
        // type 4: color selection
        if (toolbarEvent.getType() == ToolbarEvent.COLOR){
            // With ThreadMode.POSTING, every registered page gets the event synchronously,
            // including the page that posted it. That page's mChoosedView equals the event's
            // swatch, so it returns here and keeps its mark. For example, tapping colorview2 on
            // PAGE2 keeps that mark and clears colorview1 on PAGE1.
            ColorView colorView = toolbarEvent.getColor().getColorView();
            if (mChoosedView == colorView){
                return;
            }
            if (mChoosedView != null) {
                mChoosedView.setChoosed(false);
                mChoosedView = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is set only on the four ColorView swatches.
        ColorView colorView = (ColorView) v;
        if (mChoosedView != null){
            if (mChoosedView != colorView) {
                mChoosedView.setChoosed(false);
            }
        }
        // Tapping the swatch that is already chosen skips the unmark but still marks it again and
        // posts the event again.
        colorView.setChoosed(true);

        mChoosedView = colorView;
        int color = colorView.getColor();

        ToolbarEvent toolbarEvent = new ToolbarEvent(ToolbarEvent.COLOR);
        ColorEvent colorEvent = new ColorEvent(colorView, color);
        toolbarEvent.setColor(colorEvent);
        EventBus.getDefault().post(toolbarEvent);
    }
}
