/*
 * Connects CourseHomeworkActivity's view fields to the views of its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view; unbind nulls each field
 * and may be called only once.
 */
package com.lorrebex.app.android.activity.course.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

public class CourseHomeworkActivity_ViewBinding implements Unbinder {
  private CourseHomeworkActivity target;

  @UiThread
  public CourseHomeworkActivity_ViewBinding(CourseHomeworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseHomeworkActivity_ViewBinding(CourseHomeworkActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the id is absent or the view has a
    // different type, so a layout change surfaces here at bind time.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.backTopBar = Utils.findRequiredViewAsType(source, R.id.back_top_bar, "field 'backTopBar'", SimpleDraweeView.class);
    target.textTopBar = Utils.findRequiredViewAsType(source, R.id.text_top_bar, "field 'textTopBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomeworkActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mSwipeRefresh = null;
    target.mRvContent = null;
    target.backTopBar = null;
    target.textTopBar = null;
  }
}
