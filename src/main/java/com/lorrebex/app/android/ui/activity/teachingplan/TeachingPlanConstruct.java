/*
 * Groups three roles for loading teaching-plan subjects: a Module that takes a SimpleCallBack and
 * returns an rx Subscriber, a View that receives the subject bean, and a Presenter with a
 * no-argument call.
 */
package com.lorrebex.app.android.ui.activity.teachingplan;

import com.lorrebex.app.android.base.BaseView;
import com.lorrebex.app.android.model.bean.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.request.SimpleCallBack;

import rx.Subscriber;

public interface TeachingPlanConstruct {
    interface Module{
        Subscriber getSubject(SimpleCallBack<TeachingPlanSubjectsBean> callBack);
    }
    interface View extends BaseView{
        void getTeachingPlanSubjecSuc(TeachingPlanSubjectsBean teachingPlanSubjectsBean);
    }

    interface Presenter{
        void getTeachingPlanSubject();
    }
}
