/*
 * Loads two subject lists from MistakeModel: a list of SubjectSelectBean for getSubjectListSuc and
 * a list of SubjectLessonQuestioinSelectBean for getLessonSubjectListSuc. Each result reaches the
 * view only when mView is not null. A failed request only switches the backup host through
 * HostUtils, so the view is not told and the error never reaches handleError.
 */
package com.lorrebex.app.android.mvp.presenter.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeContract;
import com.lorrebex.app.android.mvp.model.practice.MistakeModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import java.util.List;

public class MistakePresenter extends BaseMvpPresenter<MistakeContract.View> implements
        MistakeContract.Presenter {
    private MistakeModel mModel;

    public MistakePresenter(MistakeContract.View view) {
        super(view);
        mModel = new MistakeModel();
    }

    @Override
    public void getSubjectList() {
        mModel.getSubjectList(new SimpleMvpCallBack<List<SubjectSelectBean>>() {
            @Override
            public void onNext(List<SubjectSelectBean> list) {
                // This if has no braces, so it guards only the next statement; a line added
                // beneath it would run even when mView is null.
                if (mView != null)
                    mView.getSubjectListSuc(list);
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
    public void getLessonSubjectList() {
        mModel.getLessonSubjectList(new SimpleMvpCallBack<List<SubjectLessonQuestioinSelectBean>>() {
            @Override
            public void onNext(List<SubjectLessonQuestioinSelectBean> list) {
                // As in getSubjectList, a null mView means the list is dropped.
                if (mView != null) {
                    mView.getLessonSubjectListSuc(list);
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
