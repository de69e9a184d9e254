/*
 * Loads one page of a student's homework, filtered by a status the caller chooses and optionally
 * by subject. Both methods forward their ints unchanged into one server call, relay onNext,
 * onError and onCompleted to the callback, and return the Subscription for cancelling; nothing is
 * stored.
 */
package com.lorrebex.app.android.mvp.model.practice.homework;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkListContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * One page of the student's homework in one state, for all subjects or one.
 */
public class HomeworkListModel implements HomeworkListContract.Model {

    /**
     * status is whatever the caller passes; this class holds no list of valid states and sends it
     * as is, and page and pageSize are likewise unchecked.
     */
    @Override
    public Subscription getHomeworkList(int page, int pageSize, int studentId, int status, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkList(page, pageSize, studentId, status), new Subscriber<HomeworkListBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(HomeworkListBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Behaves like getHomeworkList, with subject appended as the last argument of the request.
     */
    @Override
    public Subscription getHomeworkListBySubject(int page, int pageSize, int studentId, int status, int subject, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkListBySubject(page, pageSize, studentId, status, subject), new Subscriber<HomeworkListBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(HomeworkListBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
