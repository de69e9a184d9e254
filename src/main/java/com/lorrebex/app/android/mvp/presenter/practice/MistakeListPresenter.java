/*
 * Fetches paged lists of wrong answers for a student from MistakeListModel, both for homework and
 * for lessons, each with or without a subject argument. Homework requests return a
 * HomeworkListBean and lesson requests return a MistakeListBean. Each reply goes to its own view
 * method, and only when mView is not null. A failure only calls HostUtils.changeBackupHost, with
 * no handleError and no view error state. Every onComplete is empty.
 */
package com.lorrebex.app.android.mvp.presenter.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeListContract;
import com.lorrebex.app.android.mvp.model.practice.MistakeListModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

public class MistakeListPresenter extends BaseMvpPresenter<MistakeListContract.View> implements
        MistakeListContract.Presenter {
    private MistakeListModel mModel;

    public MistakeListPresenter(MistakeListContract.View view) {
        super(view);
        mModel = new MistakeListModel();
    }

    @Override
    public void getHomeworkMistakeList(int page, int pageSize, int studentId) {
        // The arguments go to the model in page, pageSize, studentId order, and the paging values
        // are not checked here.
        mModel.getHomeworkMistakeList(page, pageSize, studentId, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean bean) {
                if(mView != null){
                    mView.getHomeworkMistakeListSuc(bean);
                }
            }

            // Only the host is switched, so the view is never notified that this request failed.
            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });    }

    /**
     * The parameter order is page, pageSize, studentId, subject, and the model receives them
     * in that order.
     */
    @Override
    public void getHomeworkMistakeListBySubject(int page, int pageSize, int studentId, int subject) {
        mModel.getHomeworkMistakeListBySubject(page, pageSize, studentId, subject, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean bean) {
                if(mView != null){
                    mView.getHomeworkMistakeListBySubjectSuc(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });    }

    @Override
    public void getLessonMistakeList(int page, int pageSize, int studentId) {
        // Takes the same paging arguments as the homework request, but the result type is
        // MistakeListBean instead of HomeworkListBean.
        mModel.getLessonMistakeList(page, pageSize, studentId, new SimpleMvpCallBack<MistakeListBean>() {
            @Override
            public void onNext(MistakeListBean bean) {
                if(mView != null){
                    mView.getLessonMistakeListSuc(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });    }

    @Override
    public void getLessonMistakeListBySubject(int page, int pageSize, int studentId, int subject) {
        // This takes subject last, after the arguments of getLessonMistakeList, and passes them to
        // the model in that order.
        mModel.getLessonMistakeListBySubject(page, pageSize, studentId, subject, new SimpleMvpCallBack<MistakeListBean>() {
            @Override
            public void onNext(MistakeListBean bean) {
                // This reply goes to a separate view method from getLessonMistakeList, so the two
                // lesson lists arrive in different view callbacks.
                if(mView != null){
                    mView.getLessonMistakeListBySubjectSuc(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });    }
}
