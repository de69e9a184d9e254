/*
 * Butter Knife view binding for MineContractAdapter.ContractViewHolder. The constructor finds four
 * views under source by id and assigns them to the holder's fields. unbind clears them and may run
 * only once; a second call throws because target is already null.
 */
package com.lorrebex.app.android.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class MineContractAdapter$ContractViewHolder_ViewBinding implements Unbinder {
  private MineContractAdapter.ContractViewHolder target;

  @UiThread
  public MineContractAdapter$ContractViewHolder_ViewBinding(MineContractAdapter.ContractViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view cannot be cast to the given
    // class. The quoted text names the field in that error.
    target.mTvContractNum = Utils.findRequiredViewAsType(source, R.id.tv_contract_num, "field 'mTvContractNum'", TextView.class);
    target.mTvContractTitle = Utils.findRequiredViewAsType(source, R.id.tv_contract_title, "field 'mTvContractTitle'", TextView.class);
    target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
    target.mRtvStageSummary = Utils.findRequiredViewAsType(source, R.id.rtv_stage_summary, "field 'mRtvStageSummary'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineContractAdapter.ContractViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.mTvContractNum = null;
    target.mTvContractTitle = null;
    target.mTvEffectiveTime = null;
    target.mRtvStageSummary = null;
  }
}
