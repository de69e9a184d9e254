/*
 * Binds a PracticeFragment to its layout. The constructor stores the homework and mistake count
 * text views in the fragment and routes clicks on the three rows to its onViewClicked. It keeps
 * each row in a field so unbind can later detach its listener. unbind must run only once and
 * leaves the fragment with no view references.
 */
package com.lorrebex.app.android.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;

public class PracticeFragment_ViewBinding implements Unbinder {
  private PracticeFragment target;

  private View view2131231359;

  private View view2131231326;

  private View view2131231338;

  @UiThread
  public PracticeFragment_ViewBinding(final PracticeFragment target, View source) {
    this.target = target;

    View view;
    target.mTvHomeworkNum = Utils.findRequiredViewAsType(source, R.id.tv_homework_num, "field 'mTvHomeworkNum'", TextView.class);
    target.mTvMistakeNum = Utils.findRequiredViewAsType(source, R.id.tv_mistake_num, "field 'mTvMistakeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_practice, "method 'onViewClicked'");
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_homework, "method 'onViewClicked'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mistake, "method 'onViewClicked'");
    view2131231338 = view;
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
    PracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHomeworkNum = null;
    target.mTvMistakeNum = null;

    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231338.setOnClickListener(null);
    view2131231338 = null;
  }
}
