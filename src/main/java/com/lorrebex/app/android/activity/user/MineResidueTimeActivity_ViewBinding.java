/*
 * Binds the three @BindView fields of MineResidueTimeActivity to the views with ids msv, srl and
 * ry. It searches the window's decor view unless another root view is passed.
 * findRequiredViewAsType fails when a view is missing or has another type. unbind nulls the fields
 * and the stored target.
 */
package com.lorrebex.app.android.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

public class MineResidueTimeActivity_ViewBinding implements Unbinder {
  private MineResidueTimeActivity target;

  @UiThread
  public MineResidueTimeActivity_ViewBinding(MineResidueTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineResidueTimeActivity_ViewBinding(MineResidueTimeActivity target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", MySwipeRefreshLayout.class);
    target.mRy = Utils.findRequiredViewAsType(source, R.id.ry, "field 'mRy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineResidueTimeActivity target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws
    // IllegalStateException on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mSrl = null;
    target.mRy = null;
  }
}
