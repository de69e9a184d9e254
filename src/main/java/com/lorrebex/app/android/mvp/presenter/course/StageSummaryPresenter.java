/*
 * Loads one stage summary by id and moves the view through loading, content and error states. The
 * Subscription returned by the model is registered through addRequest from the base presenter.
 */
package com.lorrebex.app.android.mvp.presenter.course;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.mvp.contract.course.StageSummaryContract;
import com.lorrebex.app.android.mvp.model.course.StageSummaryModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

public class StageSummaryPresenter extends BaseMvpPresenter<StageSummaryContract.View> implements StageSummaryContract.Presenter {
    private StageSummaryContract.Model mModel = new StageSummaryModel();

    public StageSummaryPresenter(StageSummaryContract.View view) {
        super(view);
    }

    @Override
    public void getStageSummaryDetail(int stageId) {
        // Loading shows before the request starts; showContent on success or showError on failure
        // replaces it.
        mView.showLoading();
        addRequest(mModel.getStageSummaryDetail(stageId,new SimpleMvpCallBack<StageHistory>() {
            @Override
            public void onNext(StageHistory stageHistory) {
                mView.showContent();
                mView.getStageSummaryDetailSuc(stageHistory);
            }

            @Override
            public void onError(Throwable e) {
                // As in CourseHomeworkPresenter, any error calls changeBackupHost before the view
                // shows its error state and handleError runs.
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        }));
    }
}
