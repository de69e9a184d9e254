/*
 * Wires a HomeFragment to its inflated layout. The constructor looks up twelve views by id and
 * stores them in the fragment's fields. It then attaches click listeners to eight more views, all
 * forwarding to the fragment's one onViewClicked method. Each clickable view is also kept in a
 * field here so unbind can detach its listener. unbind undoes both steps and may run only once,
 * leaving the fragment with no references into the old view hierarchy.
 */
package com.lorrebex.app.android.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.NestedScrollViewEx;
import com.lorrebex.app.android.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.widget.ViewPagerIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Each View field like this one holds a clickable view found in the constructor, kept only so
   * unbind can remove its listener.
   */
  private View view2131231232;

  private View view2131231287;

  private View view2131231042;

  private View view2131231319;

  private View view2131231351;

  private View view2131231312;

  private View view2131231378;

  private View view2131231414;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mSrlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSrlHome'", SwipeRefreshLayoutEx.class);
    target.mTvTopBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_left, "field 'mTvTopBarLeft'", TextView.class);
    target.mVpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'mVpBanner'", ViewPager.class);
    target.mIndicatorBanner = Utils.findRequiredViewAsType(source, R.id.indicator_banner, "field 'mIndicatorBanner'", ViewPagerIndicator.class);
    // mViewShadow, mAboutLorrebex and mViewTeachers are fetched as plain View, so any view class
    // in the layout is accepted for them.
    target.mViewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
    target.mAboutLorrebex = Utils.findRequiredView(source, R.id.home_fragment_lorrebex_videos, "field 'mAboutLorrebex'");
    target.mViewTeachers = Utils.findRequiredView(source, R.id.home_fragment_teachers, "field 'mViewTeachers'");
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_about_lorrebex, "field 'mVp'", ViewPager.class);
    target.mRvTeacherList = Utils.findRequiredViewAsType(source, R.id.rv_teacher_list, "field 'mRvTeacherList'", RecyclerView.class);
    target.mTvAboutLorrebex = Utils.findRequiredViewAsType(source, R.id.tv_about_lorrebex, "field 'mTvAboutLorrebex'", TextView.class);
    target.mTvTeachersTitle = Utils.findRequiredViewAsType(source, R.id.tv_teachers_title, "field 'mTvTeachersTitle'", TextView.class);
    target.mScrollViewEx = Utils.findRequiredViewAsType(source, R.id.view_nsve, "field 'mScrollViewEx'", NestedScrollViewEx.class);
    // The local is reused for each clickable view, so its value is saved to a dedicated field
    // before the listener goes on.
    view = Utils.findRequiredView(source, R.id.phone_top_bar, "method 'onViewClicked'");
    view2131231232 = view;
    // Every listener hands the clicked view to onViewClicked, so the fragment tells them apart by
    // id; DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_audition_appoint, "method 'onViewClicked'");
    view2131231287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audition_appoint_pic, "method 'onViewClicked'");
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_earn_tuition, "method 'onViewClicked'");
    view2131231319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open_class, "method 'onViewClicked'");
    view2131231351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course_plan, "method 'onViewClicked'");
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_teacher_more, "method 'onViewClicked'");
    view2131231378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_next_page, "method 'onViewClicked'");
    view2131231414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads target into a local and nulls the field first, so a second call throws
   * IllegalStateException while this one still clears the old fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field set in the constructor.
    target.mSrlHome = null;
    target.mTvTopBarLeft = null;
    target.mVpBanner = null;
    target.mIndicatorBanner = null;
    target.mViewShadow = null;
    target.mAboutLorrebex = null;
    target.mViewTeachers = null;
    target.mVp = null;
    target.mRvTeacherList = null;
    target.mTvAboutLorrebex = null;
    target.mTvTeachersTitle = null;
    target.mScrollViewEx = null;

    // Listeners are removed, not just the fields nulled, because each anonymous listener holds the
    // fragment.
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231287.setOnClickListener(null);
    view2131231287 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231319.setOnClickListener(null);
    view2131231319 = null;
    view2131231351.setOnClickListener(null);
    view2131231351 = null;
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131231378.setOnClickListener(null);
    view2131231378 = null;
    view2131231414.setOnClickListener(null);
    view2131231414 = null;
  }
}
