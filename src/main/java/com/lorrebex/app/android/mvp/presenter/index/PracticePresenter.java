/*
 * Asks PracticeModel for one student's homework count and delivers the HomeworkNumberBean to
 * getHomeworkCountSuc, but only while mView is set. A failure only switches the backup host
 * through HostUtils, so the view is not told and handleError is not called.
 */
package com.lorrebex.app.android.mvp.presenter.index;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.mvp.contract.index.PracticeContract;
import com.lorrebex.app.android.mvp.model.index.PracticeModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

/**
 * Tab习题
 */
public class PracticePresenter extends BaseMvpPresenter<PracticeContract.View> implements
        PracticeContract.Presenter {

    private PracticeModel mModel;

    public PracticePresenter(PracticeContract.View view) {
        super(view);
        mModel = new PracticeModel();
    }

    @Override
    public void getHomeworkCount(int studentId) {
        // studentId is forwarded unchanged, and the result of the model call is not stored.
        mModel.getHomeworkCount(studentId,new SimpleMvpCallBack<HomeworkNumberBean>(){


            @Override
            public void onNext(HomeworkNumberBean homeworkNumberBean) {
                // When mView is null, the reply is dropped instead of being delivered.
                if(mView != null){
                    mView.getHomeworkCountSuc(homeworkNumberBean);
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
