/*
 * Binds a TeachingPlanConstruct view to the BasePresenter base class through the constructor, and
 * gives each presenter instance its own TeachingPlanModel, kept in the module field.
 */
package com.lorrebex.app.android.mvp.presenter.home;

import com.lorrebex.app.android.base.BasePresenter;
import com.lorrebex.app.android.mvp.contract.home.TeachingPlanConstruct;
import com.lorrebex.app.android.mvp.model.home.TeachingPlanModel;

public class TeachingPlanPresenter extends BasePresenter<TeachingPlanConstruct.View> implements
        TeachingPlanConstruct.Presenter {
    private TeachingPlanModel module;

    public TeachingPlanPresenter(TeachingPlanConstruct.View view) {
        super(view);
        module = new TeachingPlanModel();
    }


    @Override
    public void getTeachingPlanSubject() {

    }
}
