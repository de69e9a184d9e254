/*
 * Feeds the homework screen with the subject choices and a student's homework counts, over all
 * subjects or for one. Each method issues a single server call with its arguments unchanged,
 * forwards the Rx signals to the callback and returns the Subscription. The calls share no state,
 * so the screen may run them together.
 */
package com.lorrebex.app.android.mvp.model.practice.homework;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Homework screen requests: the subject choices and the homework counts, for all subjects or one.
 */
public class HomeworkModel implements HomeworkContract.Model {

    /**
     * A plain list request with no arguments; the list reaches onNext in one piece.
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
     * studentId goes out unchecked and the counts arrive as one HomeworkNumberBean; a failed
     * request reaches onError and never onComplete.
     */
    @Override
    public Subscription getHomeworkNumber(int studentId, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack) {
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

    /**
     * Adds subject after studentId and returns the same bean type, so code reading the counts
     * cannot tell from the type whether they were filtered.
     */
    @Override
    public Subscription getHomeworkNumberBySubject(int studentId, int subject, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkNumberBySubject(studentId, subject), new Subscriber<HomeworkNumberBean>() {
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
