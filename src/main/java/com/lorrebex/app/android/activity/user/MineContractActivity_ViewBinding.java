/*
 * Binds the three @BindView fields of MineContractActivity to the views with ids ry, srl and msv.
 * It searches the window's decor view unless another root view is passed. findRequiredViewAsType
 * fails when a view is missing or has another type. unbind nulls the fields and the stored target.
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

public class MineContractActivity_ViewBinding implements Unbinder {
  private MineContractActivity target;

  @UiThread
  public MineContractActivity_ViewBinding(MineContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineContractActivity_ViewBinding(MineContractActivity target, View source) {
    this.target = target;

    target.mRy = Utils.findRequiredViewAsType(source, R.id.ry, "field 'mRy'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", MySwipeRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineContractActivity target = this.target;
    // The target is cleared before the fields, so a second unbind finds null here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRy = null;
    target.mSrl = null;
    target.mMsv = null;
  }
}
