/*
 * Binds the title and date TextViews of a StageHistoryViewHolder from its item view, and releases
 * them on unbind. unbind works only once: it clears the stored target and throws
 * IllegalStateException when called again.
 */
package com.lorrebex.app.android.adapter.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;

public class StageHistoryAdapter$StageHistoryViewHolder_ViewBinding implements Unbinder {
    private StageHistoryAdapter.StageHistoryViewHolder target;

    @UiThread
    public StageHistoryAdapter$StageHistoryViewHolder_ViewBinding(StageHistoryAdapter.StageHistoryViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or has another view
        // type; the quoted field name appears in that error message.
        target.mTvStageTitle = Utils.findRequiredViewAsType(source, R.id.tv_stage_title, "field 'mTvStageTitle'", TextView.class);
        target.mTvStageDate = Utils.findRequiredViewAsType(source, R.id.tv_stege_date, "field 'mTvStageDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StageHistoryAdapter.StageHistoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvStageTitle = null;
        target.mTvStageDate = null;
    }
}
