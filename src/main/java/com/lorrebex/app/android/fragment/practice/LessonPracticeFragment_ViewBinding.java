/*
 * Wires the three @BindView fields of LessonPracticeFragment from a root view and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails with
 * the quoted field name if a view is missing or has the wrong type. unbind nulls the fields and
 * the stored target, so a second call throws IllegalStateException.
 */
package com.lorrebex.app.android.fragment.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;

public class LessonPracticeFragment_ViewBinding implements Unbinder {
  private LessonPracticeFragment target;

  @UiThread
  public LessonPracticeFragment_ViewBinding(LessonPracticeFragment target, View source) {
    this.target = target;

    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonPracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGrade = null;
    target.mTvTotal = null;
    target.mRvContent = null;
  }
}
