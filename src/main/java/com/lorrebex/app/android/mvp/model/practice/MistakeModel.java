/*
 * Two argument-free requests, each returning a list of subject beans of its own type. Each method
 * sends its call through HttpUtil.request, relays the three Rx signals to the callback unchanged
 * and returns the Subscription; nothing is kept between calls.
 */
package com.lorrebex.app.android.mvp.model.practice;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The subject choices of the two mistake lists (homework and practice).
 */
public class MistakeModel implements MistakeContract.Model {

    /**
     * Returns SubjectSelectBean items; the list is passed to onNext as received, empty or not.
     */
    @Override
    public Subscription getSubjectList(SimpleMvpCallBack<List<SubjectSelectBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getSubjectList(), new Subscriber<List<SubjectSelectBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<SubjectSelectBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Uses a different endpoint and a different bean (SubjectLessonQuestioinSelectBean) from
     * getSubjectList, so the two lists cannot be swapped for each other.
     */
    @Override
    public Subscription getLessonSubjectList(SimpleMvpCallBack<List<SubjectLessonQuestioinSelectBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getLessonSubjectList(), new Subscriber<List<SubjectLessonQuestioinSelectBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<SubjectLessonQuestioinSelectBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
