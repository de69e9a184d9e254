/*
 * Binds the fragment's three view fields to views looked up by id in the given root view, and
 * clears them again on unbind.
 */
package com.lorrebex.app.android.fragment.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.R;

public class MistakeListFragment_ViewBinding implements Unbinder {
    private MistakeListFragment target;

    @UiThread
    public MistakeListFragment_ViewBinding(MistakeListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the field
        // description is used in that error.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mSrlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'mSrlContent'", SwipeRefreshLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MistakeListFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the unbound views.
        target.mTvName = null;
        target.mSrlContent = null;
        target.mRvContent = null;
    }
}
