// Stand-in for FlycoTabLayout 2.1 (com.flyco.tablayout): a scrollable row of title tabs joined to a ViewPager; the
// current tab is highlighted and underlined, a tap on a tab turns the pager to it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = 0xFF333333;
    private static final int TEXT_UNSELECT_COLOR = 0xFF999999;

    private final LinearLayout mTabsContainer;
    private final List<TextView> mTitleViews = new ArrayList<>();
    private final List<MsgView> mMsgViews = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private boolean mTabSpaceEqual;
    private float mIndicatorWidth = -1;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr only reach HorizontalScrollView, and the colors, sizes and underline
     * look are fixed here; FlycoTabLayout reads them from its styled attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(TEXT_SELECT_COLOR);
    }

    /** Tabs titled by the pager adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        PagerAdapter adapter = vp.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        bind(vp, titles);
    }

    /** Tabs titled by titles, one per page. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        bind(vp, titles);
    }

    private void bind(ViewPager vp, String[] titles) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        mTitleViews.clear();
        mMsgViews.clear();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        mCurrentTab = vp.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(View.GONE);
        int size = (int) (16 * mDensity);
        tab.addView(msgView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only turns the pager, and a tap on the current tab does nothing;
                // FlycoTabLayout also tells a listener set through setOnTabSelectListener of a
                // select or reselect, which this stub cannot take.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        mTitleViews.add(titleView);
        mMsgViews.add(msgView);
        mTabsContainer.addView(tab);
    }

    private void updateTabStyles() {
        int padding = (int) (20 * mDensity);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(lp);
            tab.setPadding(mTabSpaceEqual ? 0 : padding, 0, mTabSpaceEqual ? 0 : padding, 0);
            TextView title = mTitleViews.get(i);
            boolean selected = i == mCurrentTab;
            title.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            // The current title is always bold here; FlycoTabLayout makes it bold only when its
            // textBold attribute asks for it.
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    /** Turns the pager (and so the tabs) to tab. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** All tabs share the width equally (true) or each is as wide as its title. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /** Width of the underline in dp; by default it spans the tab. */
    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidth = indicatorWidth * mDensity;
        invalidate();
    }

    /** The badge of tab position, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        // A position out of range gives null here; FlycoTabLayout moves a position past the end to
        // the last tab.
        return position >= 0 && position < mMsgViews.size() ? mMsgViews.get(position) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int target = tab.getLeft() + (int) (mCurrentPositionOffset * tab.getWidth());
        scrollTo(target - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mCurrentPositionOffset > 0 && mCurrentTab < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        if (mIndicatorWidth >= 0) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2;
            right = center + mIndicatorWidth / 2;
        }
        float height = 2 * mDensity;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), mIndicatorPaint);
    }
}
