/*
 * Runs four main-screen requests through MainModel: update info, the contract notice, and two
 * homework-count queries. Each request uses a SimpleMvpCallBack, and its Subscription goes to
 * addRequest. On success, the bean goes straight to one matching view method, with no null check
 * on mView. On failure, every request runs the same three steps in order:
 * HostUtils.changeBackupHost, mView.showError, then handleError with the throwable. No callback
 * here touches a loading indicator, and every onComplete is empty.
 */
package com.lorrebex.app.android.mvp.presenter.main;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.mvp.contract.main.MainContract;
import com.lorrebex.app.android.mvp.model.main.MainModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import rx.Subscription;

public class MainPresenter extends BaseMvpPresenter<MainContract.View> implements
        MainContract.Presenter {
    /**
     * Set once in the constructor and shared by all four request methods.
     */
    private MainContract.Model mModel;

    public MainPresenter(MainContract.View view) {
        super(view);
        mModel = new MainModel();
    }

    /**
     * The app id goes to the model unchanged; this presenter does not compare versions.
     */
    @Override
    public void getUpdateInfo(String appId) {
        Subscription disposable = mModel.getUpdateInfo(appId, new SimpleMvpCallBack<UpdateBean>() {
            @Override
            public void onNext(UpdateBean bean) {
                mView.getUpdateInfoSuc(bean);
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        // The Subscription is handed to the base presenter's addRequest, and each method in this
        // class ends the same way.
        addRequest(disposable);
    }

    @Override
    public void getContractNotice() {
        // This request takes no arguments, and the notice arrives as a CrmContractRecordDto for
        // getContractNoticeSuc.
        Subscription disposable = mModel.getContractNotice(new SimpleMvpCallBack<CrmContractRecordDto>() {
            @Override
            public void onNext(CrmContractRecordDto bean) {
                mView.getContractNoticeSuc(bean);
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequest(disposable);
    }

    @Override
    public void getHomeworkNumber(int studentId) {
        // Requests a HomeworkNumberBean for one student. getHomeworkNumberBySubject asks for the
        // same bean type with an extra subject argument and reports through a different view
        // method.
        Subscription disposable = mModel.getHomeworkNumber(studentId, new SimpleMvpCallBack<HomeworkNumberBean>() {
            @Override
            public void onNext(HomeworkNumberBean bean) {
                mView.getHomeworkNumberSuc(bean);
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequest(disposable);
    }

    /**
     * Argument order here is studentId then subject, the same order passed on to the model.
     */
    @Override
    public void getHomeworkNumberBySubject(int studentId, int subject) {
        Subscription disposable = mModel.getHomeworkNumberBySubject(studentId, subject, new SimpleMvpCallBack<HomeworkNumberBean>() {
            @Override
            public void onNext(HomeworkNumberBean bean) {
                mView.getHomeworkNumberBySubjectSuc(bean);
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequest(disposable);
    }
}
