/*
 * Presenter for the teaching-plan subject contract: it is built with the contract's View, passes
 * it to BasePresenter and keeps its own TeachingPlanModule.
 */
package com.lorrebex.app.android.ui.activity.teachingplan;

import com.lorrebex.app.android.base.BasePresenter;

public class TeachingPlanPresenter extends BasePresenter<TeachingPlanConstruct.View> implements TeachingPlanConstruct.Presenter{

    private TeachingPlanModule module = new TeachingPlanModule();

    public TeachingPlanPresenter(TeachingPlanConstruct.View view) {
        super(view);
    }

    @Override
    public void getTeachingPlanSubject() {

    }
}
