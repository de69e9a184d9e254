/*
 * Bottom navigation bar with three tabs inflated from one layout. A tap on a tab area only reports
 * that tab's constant to the TabClickListener, skipping the tab already marked current. The
 * highlighted icon, the text colors and the current tab (mType) change only when clickTap is
 * called, so the bar looks the same after a tap until the host calls clickTap with the new tab.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;

/**
 * 主activity底部栏组件
 */
public class BottomTab extends RelativeLayout implements View.OnClickListener{

    /**
     * Tab constants used both by clickTap and by TabClickListener.onClick.
     */
    public static final int HOME_PAGE = 0;
    public static final int MY_COURSE = 1;
    public static final int USER_CENTER = 2;
    private Context mContext;
    /**
     * May be null; taps are then dropped.
     */
    private TabClickListener mTabClickListener;

    public void setTabClickListener(TabClickListener TabClickListener) {
        mTabClickListener = TabClickListener;
    }

    public BottomTab(Context context) {
        super(context);
        init(context);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView mTabHomePage;
    private ImageView mTabCourse;
    private ImageView mTabUserCenter;
    private TextView mTabHomePageTv;
    private TextView mTabCourseTv;
    private TextView mTabUserCenterTv;
    /**
     * Current tab, starting at HOME_PAGE, so a tap on the home area does nothing until clickTap
     * selects another tab.
     */
    private int mType = HOME_PAGE;

    private void init(Context context) {
        mContext = context;
        // Inflated without attaching, then added as the single child at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.weight_tab_bottom, this, false);
        View rl1 = view.findViewById(R.id.rela1);
        View rl2 = view.findViewById(R.id.rela2);
        View rl3 = view.findViewById(R.id.rela3);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        // Ids do not follow tab order: tab_img2/tab_text2 belong to the home page and
        // tab_img/tab_text to the course tab.
        mTabHomePage = (ImageView) view.findViewById(R.id.tab_img2);
        mTabCourse = (ImageView) view.findViewById(R.id.tab_img);
        mTabUserCenter = (ImageView) view.findViewById(R.id.tab_img3);
        mTabHomePageTv = (TextView) view.findViewById(R.id.tab_text2);
        mTabCourseTv = (TextView) view.findViewById(R.id.tab_text);
        mTabUserCenterTv = (TextView) view.findViewById(R.id.tab_text3);
        addView(view);
    }

    /**
     * Highlights exactly one tab: its selected icon and mainRed text, with the other two on
     * default icons and the unselected color. Any value other than the three constants changes
     * nothing, mType included.
     */
    public void clickTap(int posiionType) {
        switch (posiionType) {
            case HOME_PAGE: {
                mTabHomePage.setImageResource(R.mipmap.tab_icon_lesson_selected);
                mTabCourse.setImageResource(R.mipmap.tab_icon_qa_default);
                mTabUserCenter.setImageResource(R.mipmap.tab_icon_mine_default);
                mTabHomePageTv.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                mTabCourseTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mTabUserCenterTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mType = HOME_PAGE;
                break;
            }
            case MY_COURSE: {
                mTabHomePage.setImageResource(R.mipmap.tab_icon_lesson_default);
                mTabCourse.setImageResource(R.mipmap.tab_icon_qa_selected);
                mTabUserCenter.setImageResource(R.mipmap.tab_icon_mine_default);
                mTabHomePageTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mTabCourseTv.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                mTabUserCenterTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mType = MY_COURSE;
                break;
            }
            case USER_CENTER: {
                mTabHomePage.setImageResource(R.mipmap.tab_icon_lesson_default);
                mTabCourse.setImageResource(R.mipmap.tab_icon_qa_default);
                mTabUserCenter.setImageResource(R.mipmap.tab_icon_mine_selected);
                mTabHomePageTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mTabCourseTv.setTextColor(mContext.getResources().getColor(R.color.unselected));
                mTabUserCenterTv.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                mType = USER_CENTER;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Area ids map to tabs out of order: rela1 is MY_COURSE, rela2 is HOME_PAGE and rela3 is
        // USER_CENTER.
        switch (v.getId()) {
            case R.id.rela1: {
                // Tapping the tab that is already current returns without notifying.
                if (mType == MY_COURSE) {
                    return;
                }
                if (mTabClickListener != null) {
                    mTabClickListener.onClick(MY_COURSE);
                }
                break;
            }
            case R.id.rela2: {
                if (mType == HOME_PAGE) {
                    return;
                }
                if (mTabClickListener != null) {
                    mTabClickListener.onClick(HOME_PAGE);
                }
                break;
            }
            case R.id.rela3: {
                if (mType == USER_CENTER) {
                    return;
                }
                if (mTabClickListener != null) {
                    mTabClickListener.onClick(USER_CENTER);
                }
                break;
            }
        }
    }

    /**
     * Receives one of HOME_PAGE, MY_COURSE or USER_CENTER for the tapped tab.
     */
    public interface TabClickListener {
        void onClick(int type);
    }
}
