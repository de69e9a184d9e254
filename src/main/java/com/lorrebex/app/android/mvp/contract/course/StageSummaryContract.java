/*
 * Contract for one stage summary. The presenter passes a stageId to the model with a
 * SimpleMvpCallBack, and the view receives the StageHistory through getStageSummaryDetailSuc.
 */
package com.lorrebex.app.android.mvp.contract.course;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

public interface StageSummaryContract {
    interface Model extends BaseMvpModel {
        /**
         * Returns an rx Subscription the caller can unsubscribe from to drop the request.
         */
        Subscription getStageSummaryDetail(int stageId, SimpleMvpCallBack<StageHistory> mvpCallback);
    }

    interface View extends BaseMvpView {
        void getStageSummaryDetailSuc(StageHistory data);
    }

    interface Presenter {
        void getStageSummaryDetail(int stageId);
    }
}
