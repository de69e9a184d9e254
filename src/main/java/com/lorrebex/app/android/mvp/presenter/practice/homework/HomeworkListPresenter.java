/*
 * Loads a student's homework pages, across all subjects or for one subject, by passing the
 * parameters to a HomeworkListModel created in the constructor. Each request gets its own
 * anonymous callback. A result goes to the view's matching success method. An error calls
 * HostUtils.changeBackupHost, hides loading, shows the error state and passes the exception to
 * handleError. The view is checked for null before each call, so a result that arrives when no
 * view is attached is dropped.
 */
package com.lorrebex.app.android.mvp.presenter.practice.homework;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkListContract;
import com.lorrebex.app.android.mvp.model.practice.homework.HomeworkListModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

public class HomeworkListPresenter extends BaseMvpPresenter<HomeworkListContract.View> implements HomeworkListContract.Presenter {

    private HomeworkListContract.Model mModel;

    public HomeworkListPresenter(HomeworkListContract.View view) {
        super(view);
        mModel = new HomeworkListModel();
    }

    @Override
    public void getHomeworkList(int page, int pageSize, int studentId, int status) {
        mModel.getHomeworkList(page, pageSize, studentId, status, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean data) {
                if (mView != null) {
                    mView.getHomeworkListSuc(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure switches the backup host flag; the view then leaves its loading state
                // and is told of the error.
                HostUtils.changeBackupHost();
                if (mView != null) {
                    mView.hideLoadingProgress();
                    mView.showError();
                    handleError(e);
                }
            }

            // onComplete does nothing, so this presenter hides loading only on the error path and
            // never after a successful load.
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getHomeworkListBySubject(int page, int pageSize, int studentId, int status, int subject) {
        // Same flow as getHomeworkList with an extra subject filter; the result goes to
        // getHomeworkListBySubjectSuc, so the view receives the two result kinds through separate
        // methods.
        mModel.getHomeworkListBySubject(page, pageSize, studentId, status, subject, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean data) {
                if (mView != null) {
                    mView.getHomeworkListBySubjectSuc(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // changeBackupHost runs before the null check, so it happens even when no view is
                // attached.
                HostUtils.changeBackupHost();
                if (mView != null) {
                    mView.hideLoadingProgress();
                    mView.showError();
                    handleError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
