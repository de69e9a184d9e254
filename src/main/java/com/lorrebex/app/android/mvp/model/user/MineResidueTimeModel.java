/*
 * Loads the remaining lesson time as a list through one argument-free server call, relaying the
 * call's three Rx signals to the callback unchanged.
 */
package com.lorrebex.app.android.mvp.model.user;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.app.android.mvp.contract.user.MineResidueTimeContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The student's lesson packages and the hours left in each.
 */
public class MineResidueTimeModel implements MineResidueTimeContract.Model {

    /**
     * The list comes in one onNext, unchanged and possibly empty; each call asks the server again
     * because nothing is cached.
     */
    @Override
    public Subscription getResidueTime(SimpleMvpCallBack<List<ResidueTimeBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getResidueTime(), new Subscriber<List<ResidueTimeBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<ResidueTimeBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
