/*
 * Decides whether a downward pull starts a refresh or belongs to the content: SwipeRefreshLayout
 * calls canChildScrollUp, and this layout answers by searching every visible view beneath it for
 * one that can still scroll toward its top.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新布局
 * <p>
 * The list is often not the direct child here but sits inside a wrapper such as a
 * {@link MultiStateView}, which never scrolls itself. This layout asks the shown scrolling view
 * inside the child instead, so a pull inside a list that is scrolled down scrolls it back up
 * rather than starting a refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // Every direct child is checked, not only the first, so the list may sit under any of
        // them.
        for (int i = 0; i < getChildCount(); i++) {
            // The spinner is a child too; being an image it never scrolls.
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: a hidden view ends the search for its whole subtree, so a scrolled list inside
     * an invisible or gone layout cannot block refresh.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
