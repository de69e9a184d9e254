/*
 * Contract for loading teaching plan subjects: the presenter asks the model, and the view gets a
 * TeachingPlanSubjectsBean. Unlike the other contracts, Model extends nothing and returns a raw rx
 * Subscriber.
 */
package com.lorrebex.app.android.mvp.contract.home;

import com.lorrebex.app.android.base.BaseView;
import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.request.SimpleCallBack;

import rx.Subscriber;

public interface TeachingPlanConstruct {
    interface Model{
        Subscriber getSubject(SimpleCallBack<TeachingPlanSubjectsBean> simpleCallBack);
    }
    interface View  extends BaseView {
        void getTeachingPlanSubjecSuc(TeachingPlanSubjectsBean data);
    }
    interface Presenter {
        void getTeachingPlanSubject();
    }
}
