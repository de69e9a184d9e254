/*
 * Loads pages of a student's mistakes from two sources, practice records and homework, each either
 * across subjects or filtered by one subject id. Every method forwards its arguments into one
 * server call, relays onNext, onError and onCompleted to the callback unchanged, and returns the
 * Subscription for cancelling. The homework calls always add the two fixed constants, so no other
 * homework state can be asked for through this class. The practice calls send no such filter.
 */
package com.lorrebex.app.android.mvp.model.practice;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeListContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * Mistake lists: practice records with wrong answers, and marked homework (STATUS_MARKED) that has wrong
 * answers (TYPE_MISTAKE), each for all subjects or one.
 */
public class MistakeListModel implements MistakeListContract.Model {

    // Homework status 3: marked by the teacher, the only state that can hold wrong answers.
    private static final int STATUS_MARKED = 3;
    // Homework type 1: homework with wrong answers.
    private static final int TYPE_MISTAKE = 1;

    /**
     * page, pageSize and studentId go out unchanged and unchecked; each call yields one
     * MistakeListBean through onNext.
     */
    @Override
    public Subscription getLessonMistakeList(int page, int pageSize, int studentId, SimpleMvpCallBack<MistakeListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getMistakeList(page, pageSize, studentId), new Subscriber<MistakeListBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(MistakeListBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Adds subject as the fourth argument; the subject id comes from the caller and is not checked
     * against any list here.
     */
    @Override
    public Subscription getLessonMistakeListBySubject(int page, int pageSize, int studentId, int subject, SimpleMvpCallBack<MistakeListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getMistakeListBySubject(page, pageSize, studentId, subject), new Subscriber<MistakeListBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(MistakeListBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Sends STATUS_MARKED (3) and then TYPE_MISTAKE (1) after the student id, in that order; the
     * reply comes as a HomeworkListBean rather than a MistakeListBean.
     */
    @Override
    public Subscription getHomeworkMistakeList(int page, int pageSize, int studentId, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkMistakeList(page, pageSize, studentId, STATUS_MARKED, TYPE_MISTAKE), new Subscriber<HomeworkListBean>() {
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
     * The argument order is page, pageSize, studentId, status, type, then subject. subject is last
     * here but fourth in the practice variant, so the two orders must not be mixed up when
     * editing.
     */
    @Override
    public Subscription getHomeworkMistakeListBySubject(int page, int pageSize, int studentId, int subject, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkMistakeListBySubject(page, pageSize, studentId, STATUS_MARKED, TYPE_MISTAKE, subject), new Subscriber<HomeworkListBean>() {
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
