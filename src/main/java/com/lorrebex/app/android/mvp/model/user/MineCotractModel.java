/*
 * Loads one page of contracts: pageNo and pageSize go unchanged into the server call, and the
 * call's onNext, onError and onCompleted are relayed to the callback.
 */
package com.lorrebex.app.android.mvp.model.user;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.user.MineContractBeanWarp;
import com.lorrebex.app.android.mvp.contract.user.Mine2Contract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * One page of the student's contracts.
 */
public class MineCotractModel implements Mine2Contract.Model {

    /**
     * No paging state is kept here; the caller supplies pageNo each time, and unsubscribing the
     * returned Subscription stops any further callback.
     */
    @Override
    public Subscription getContractList(int pageNo, int pageSize, SimpleMvpCallBack<MineContractBeanWarp> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getContractList(pageNo, pageSize), new Subscriber<MineContractBeanWarp>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(MineContractBeanWarp data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
