/*
 * Fetches the subject list and a student's homework counts, overall or for one subject, through a
 * HomeworkModel created in the constructor. Each call passes an anonymous callback that forwards
 * the result to the matching view success method when a view is attached. On error, each callback
 * here only calls HostUtils.changeBackupHost. The view gets no error, loading or handleError call,
 * so a failed request leaves the screen as it was.
 */
package com.lorrebex.app.android.mvp.presenter.practice.homework;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkContract;
import com.lorrebex.app.android.mvp.model.practice.homework.HomeworkModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import java.util.List;

public class HomeworkPresenter extends BaseMvpPresenter<HomeworkContract.View> implements HomeworkContract.Presenter {
    private HomeworkContract.Model mModel;

    public HomeworkPresenter(HomeworkContract.View view) {
        super(view);
        mModel = new HomeworkModel();
    }

    @Override
    public void getSubjectList() {
        // The subject list arrives as a List of SubjectSelectBean and goes to the view unchanged;
        // nothing here filters it or checks whether it is empty.
        mModel.getSubjectList(new SimpleMvpCallBack<List<SubjectSelectBean>>() {
            @Override
            public void onNext(List<SubjectSelectBean> data) {
                if(mView != null) {
                    mView.getSubjectListSuc(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            // Empty onComplete: no part of this presenter reacts to the end of a request.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getHomeworkNumber(int studentId) {
        // The count request takes only studentId; the subject variant below adds a subject filter
        // and reports through its own success method.
        mModel.getHomeworkNumber(studentId, new SimpleMvpCallBack<HomeworkNumberBean>() {
            @Override
            public void onNext(HomeworkNumberBean data) {
                if (mView != null) {
                    mView.getHomeworkNumberSuc(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getHomeworkNumberBySubject(int studentId, int subject) {
        // studentId and subject are passed in this order and both go to the model.
        mModel.getHomeworkNumberBySubject(studentId, subject, new SimpleMvpCallBack<HomeworkNumberBean>() {
            @Override
            public void onNext(HomeworkNumberBean data) {
                if (mView != null) {
                    mView.getHomeworkNumberBySubjectSuc(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
