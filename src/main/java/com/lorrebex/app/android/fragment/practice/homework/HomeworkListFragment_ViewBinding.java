/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayoutEx fields to the views with the matching
 * ids under the given root view, and clears both fields again on unbind. The constructor does the
 * lookup, and unbind undoes it exactly once.
 */
package com.lorrebex.app.android.fragment.practice.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.SwipeRefreshLayoutEx;

public class HomeworkListFragment_ViewBinding implements Unbinder {
  private HomeworkListFragment target;

  @UiThread
  public HomeworkListFragment_ViewBinding(HomeworkListFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayoutEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mSwipeRefresh = null;
  }
}
