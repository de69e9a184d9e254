/*
 * Issues four HTTP requests: update info by app id, the contract notice, the homework count by
 * student, and the homework count by student and subject. Each method passes a server API call and
 * an rx Subscriber to HttpUtil. The Subscriber forwards onCompleted, onError and onNext unchanged
 * to the caller's SimpleMvpCallBack. Each method returns the Subscription so the presenter can
 * cancel the request.
 */
package com.lorrebex.app.android.mvp.model.main;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.mvp.contract.main.MainContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

public class MainModel implements MainContract.Model {

    /**
     * The appId string goes straight to getUpdateInfo on the server API, and the UpdateBean
     * reaches the callback through onNext.
     */
    @Override
    public Subscription getUpdateInfo(String appId, SimpleMvpCallBack<UpdateBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getUpdateInfo(appId), new Subscriber<UpdateBean>() {
            @Override
            public void onCompleted() {
                // rx delivers onCompleted or onError but never both, so onComplete does not run
                // after an error.
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(UpdateBean updateBean) {
                simpleMvpCallBack.onNext(updateBean);
            }
        });
    }


    /**
     * Sends no request parameters; the CrmContractRecordDto goes to the callback's onNext.
     */
    @Override
    public Subscription getContractNotice(SimpleMvpCallBack<CrmContractRecordDto> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getContractNotice(), new Subscriber<CrmContractRecordDto>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(CrmContractRecordDto contractDto) {
                simpleMvpCallBack.onNext(contractDto);
            }
        });
    }

    /**
     * Both homework-count methods return a HomeworkNumberBean; this one filters by student id
     * alone.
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
            public void onNext(HomeworkNumberBean bean) {
                simpleMvpCallBack.onNext(bean);
            }
        });
    }

    /**
     * Adds a subject int to the student id, and both values go to the server as given.
     */
    @Override
    public Subscription getHomeworkNumberBySubject(int studentId,int subject, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomeworkNumberBySubject(studentId,subject), new Subscriber<HomeworkNumberBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(HomeworkNumberBean bean) {
                simpleMvpCallBack.onNext(bean);
            }
        });
    }
}
