/*
 * Connects LessonPracticeActivity to its layout: each annotated field is filled with the view that
 * has the matching id. The filter button and both tabs get click listeners that call
 * onViewClicked. unbind reverses this by nulling the fields and removing the listeners, and it may
 * run only once.
 */
package com.lorrebex.app.android.activity.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;

public class LessonPracticeActivity_ViewBinding implements Unbinder {
  private LessonPracticeActivity target;

  private View viewIvRight;

  private View viewTvTabCharacter;

  private View viewTvTabKnowledge;

  @UiThread
  public LessonPracticeActivity_ViewBinding(LessonPracticeActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonPracticeActivity_ViewBinding(final LessonPracticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type; the string names
    // the field in that error.
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvCharacter = Utils.findRequiredViewAsType(source, R.id.tv_character, "field 'mTvCharacter'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    // The view is kept so that unbind can remove its listener.
    viewIvRight = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopBar = Utils.findRequiredViewAsType(source, R.id.text_top_bar, "field 'textTopBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_character, "field 'mTvTabCharacter' and method 'onViewClicked'");
    target.mTvTabCharacter = Utils.castView(view, R.id.tv_tab_character, "field 'mTvTabCharacter'", TextView.class);
    viewTvTabCharacter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVTabCharacter = Utils.findRequiredView(source, R.id.v_tab_character, "field 'mVTabCharacter'");
    view = Utils.findRequiredView(source, R.id.tv_tab_knowledge, "field 'mTvTabKnowledge' and method 'onViewClicked'");
    target.mTvTabKnowledge = Utils.castView(view, R.id.tv_tab_knowledge, "field 'mTvTabKnowledge'", TextView.class);
    viewTvTabKnowledge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVTabKnowledge = Utils.findRequiredView(source, R.id.v_tab_knowledge, "field 'mVTabKnowledge'");
    target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonPracticeActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGrade = null;
    target.mTvCharacter = null;
    target.mTvTotal = null;
    target.mClRoot = null;
    target.mIvRight = null;
    target.textTopBar = null;
    target.mTvTabCharacter = null;
    target.mVTabCharacter = null;
    target.mTvTabKnowledge = null;
    target.mVTabKnowledge = null;
    target.mRlTab = null;
    target.mRvContent = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewTvTabCharacter.setOnClickListener(null);
    viewTvTabCharacter = null;
    viewTvTabKnowledge.setOnClickListener(null);
    viewTvTabKnowledge = null;
  }
}
