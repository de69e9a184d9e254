/*
 * Connects MistakeActivity's annotated fields to views found under a root view and routes clicks
 * on the subject label and the back button to onViewClicked. The two clickable views are kept so
 * unbind can remove their listeners. unbind clears the activity's view fields and listeners, and
 * it may run only once.
 */
package com.lorrebex.app.android.activity.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;

public class MistakeActivity_ViewBinding implements Unbinder {
  private MistakeActivity target;

  /**
   * Holds the back_top_bar view so unbind can detach its click listener; view2131231831 does the
   * same for tv_subject.
   */
  private View view2131230780;

  private View view2131231831;

  @UiThread
  public MistakeActivity_ViewBinding(MistakeActivity target) {
    // Uses the window's decor view as the root, so all ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakeActivity_ViewBinding(final MistakeActivity target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject' and method 'onViewClicked'");
    target.mTvSubject = Utils.castView(view, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    view2131231831 = view;
    // Both click listeners forward to the same onViewClicked, which tells the views apart by id;
    // the debouncing listener drops taps that come too quickly after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_top_bar, "method 'onViewClicked'");
    view2131230780 = view;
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
    MistakeActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.mTvSubject = null;
    target.mVpContent = null;

    // Removing the listeners stops the views from holding the activity through these click
    // callbacks.
    view2131231831.setOnClickListener(null);
    view2131231831 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
  }
}
