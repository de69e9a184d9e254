/*
 * Implements the model side of the teaching-plan subject contract; getSubject takes a
 * SimpleCallBack for TeachingPlanSubjectsBean and is declared to return an rx Subscriber.
 */
package com.lorrebex.app.android.ui.activity.teachingplan;

import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.mvp.contract.home.TeachingPlanConstruct;
import com.lorrebex.app.android.request.SimpleCallBack;

import rx.Subscriber;

public class TeachingPlanModule implements TeachingPlanConstruct.Model {
    @Override
    public Subscriber getSubject(SimpleCallBack<TeachingPlanSubjectsBean> callBack) {
        return null;
    }
}
