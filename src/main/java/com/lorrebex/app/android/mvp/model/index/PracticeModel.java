/*
 * Loads the homework counts of one student for the practice tab. The student id goes to the server
 * API, and the call's onNext, onError and onCompleted are relayed to the callback unchanged.
 */
package com.lorrebex.app.android.mvp.model.index;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.mvp.contract.index.PracticeContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * Practice tab requests: the homework counts of the student.
 */
public class PracticeModel implements PracticeContract.Model {

    /**
     * studentId is not checked here, and nothing is cached, so each call makes a new request; the
     * returned Subscription cancels it.
     */
    @Override
    public Subscription getHomeworkCount(int studentId, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkNumber(studentId), new Subscriber<HomeworkNumberBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(HomeworkNumberBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
