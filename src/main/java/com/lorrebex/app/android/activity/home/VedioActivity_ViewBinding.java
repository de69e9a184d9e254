/*
 * Connects VedioActivity's annotated view fields to views found by id in a source view, by default
 * the window's decor view. Binding happens in the constructor and unbind clears the same five
 * fields, so it can be called once only.
 */
package com.lorrebex.app.android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.video.IjkVideoView;

public class VedioActivity_ViewBinding implements Unbinder {
  private VedioActivity target;

  @UiThread
  public VedioActivity_ViewBinding(VedioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioActivity_ViewBinding(VedioActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has a different type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioActivity target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.mVideoView = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mHudView = null;
    target.mRlLoading = null;
  }
}
