/*
 * Connects NewLessonPracticeActivity's bound fields to views found under a root view, and routes
 * clicks on iv_right and iv_back to onViewClicked through debouncing listeners. The one-argument
 * constructor uses the window's decor view as that root. unbind clears the fields and listeners
 * and can run only once.
 */
package com.lorrebex.app.android.activity.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;

public class NewLessonPracticeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private NewLessonPracticeActivity target;

  /**
   * Both click views are kept so unbind can remove their listeners.
   */
  private View view2131231087;

  private View view2131231043;

  @UiThread
  public NewLessonPracticeActivity_ViewBinding(NewLessonPracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLessonPracticeActivity_ViewBinding(final NewLessonPracticeActivity target, View source) {
    this.target = target;

    View view;
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    // iv_right is found as a plain View because it is both a field and a click target, and it is
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", SlidingTabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    // iv_back is bound only for clicks and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLessonPracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.mRlTop = null;
    target.mIvRight = null;
    target.mTab = null;
    target.mVpContent = null;

    // Removing the listeners drops their references back to the activity.
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
  }
}
