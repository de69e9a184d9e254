/*
 * Implements TeachingPlanConstruct.Model with a getSubject that returns null and never touches its
 * callback, so callers receive no Subscriber and no result.
 */
package com.lorrebex.app.android.mvp.model.home;

import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.mvp.contract.home.TeachingPlanConstruct;
import com.lorrebex.app.android.request.SimpleCallBack;

import rx.Subscriber;

public class TeachingPlanModel implements TeachingPlanConstruct.Model {

    @Override
    public Subscriber getSubject(SimpleCallBack<TeachingPlanSubjectsBean> callBack) {
        return null;
    }

}
