/*
 * Fetches one stage summary (a StageHistory) from the server API by stage id and passes the call's
 * onNext, onError and onCompleted unchanged to the caller's callback; it keeps no state of its
 * own.
 */
package com.lorrebex.app.android.mvp.model.course;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.mvp.contract.course.StageSummaryContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads one stage summary by its id.
 */
public class StageSummaryModel implements StageSummaryContract.Model {

    /**
     * The id goes into the request unchecked, and unsubscribing the returned Subscription stops
     * any further callbacks for this call.
     */
    @Override
    public Subscription getStageSummaryDetail(int stageId, SimpleMvpCallBack<StageHistory> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getStageSummaryDetail(stageId), new Subscriber<StageHistory>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            // By Rx rules a failed call ends here, so the callback gets onError and never
            // onComplete.
            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(StageHistory data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
