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
    /**
     * Requests here are not added to addRequest, so they keep running after the view goes; onNext
     * checks mView for null before delivering.
     */
    private MistakeListModel mModel;

    public MistakeListPresenter(MistakeListContract.View view) {
        super(view);
        mModel = new MistakeListModel();
    }

    @Override
    public void getHomeworkMistakeList(int subjectId, int pageNum, int pageSize) {
        mModel.getHomeworkMistakeList(subjectId, pageNum, pageSize, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean bean) {
                if(mView != null){
                    mView.getHomeworkMistakeListSuc(bean);
                }
            }

            // On failure the host is switched and nothing else happens: no handleError and no view
            // callback.
            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
            }

            @Override
            public void onComplete() {

            }
        });    }

    /**
     * The parameter order is subjectId, lectureId, pageNum, pageSize, and the model receives them
     * in that order.
     */
    @Override
    public void getHomeworkMistakeListBySubject(int subjectId, int lectureId, int pageNum, int pageSize) {
        mModel.getHomeworkMistakeListBySubject(subjectId, lectureId, pageNum, pageSize, new SimpleMvpCallBack<HomeworkListBean>() {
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
    public void getLessonMistakeList(int versionId, int semesterId, int gradeId) {
        mModel.getLessonMistakeList(versionId, semesterId, gradeId, new SimpleMvpCallBack<MistakeListBean>() {
            @Override
            public void onNext(MistakeListBean bean) {
                if(mView != null){
                    mView.getLessonMistakeListSuc(bean);
                }
            }

            // changeBackupHost is called twice in a row here, while every other handler calls it
            // once.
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
    public void getLessonMistakeListBySubject(int versionId, int subjectId, int semesterId, int gradeId) {
        // This takes subjectId second, unlike getLessonMistakeList, and passes the ids to the
        // model in that order.
        mModel.getLessonMistakeListBySubject(versionId, subjectId, semesterId, gradeId, new SimpleMvpCallBack<MistakeListBean>() {
            @Override
            public void onNext(MistakeListBean bean) {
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
