/*
 * Pull-to-refresh UI handler that only inflates the layout_addmore layout and exposes it through
 * getView for the caller to attach. All five PtrUIHandler callbacks are empty, so the view does
 * not react to reset, prepare, begin, complete or position changes.
 */
package com.lorrebex.app.android.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorrebex.app.android.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DefaultFootView implements PtrUIHandler {
    private View mView;

    public DefaultFootView(Context context) {
        // Inflated with no parent, so the view stays detached until the caller adds it somewhere.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_addmore, null);

    }

    public View getView() {
        return mView;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
