/*
 * Binds a OneToOneFragment to its layout. The constructor finds the segmented tab bar, stores it
 * in the fragment, and wires the plan and schedule text views to onViewClicked. unbind reverses
 * all of this and may be called only once.
 */
package com.lorrebex.app.android.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.lorrebex.app.android.R;

public class OneToOneFragment_ViewBinding implements Unbinder {
  private OneToOneFragment target;

  private View view2131231784;

  private View view2131231800;

  @UiThread
  public OneToOneFragment_ViewBinding(final OneToOneFragment target, View source) {
    this.target = target;

    View view;
    target.mSlidTab = Utils.findRequiredViewAsType(source, R.id.slidinglayout_course, "field 'mSlidTab'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_plan, "method 'onViewClicked'");
    view2131231784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "method 'onViewClicked'");
    view2131231800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidTab = null;

    view2131231784.setOnClickListener(null);
    view2131231784 = null;
    view2131231800.setOnClickListener(null);
    view2131231800 = null;
  }
}
