/*
 * Declares the contract for a contract list that is fetched page by page, using pageNo and
 * pageSize.
 */
package com.lorrebex.app.android.mvp.contract.user;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.user.MineContractBeanWarp;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

public interface Mine2Contract {
    interface View extends BaseMvpView {
        //获取合同
        void getContractSuc(MineContractBeanWarp mineContractBeanWarp, boolean isFresh);

    }

    interface Model extends BaseMvpModel {
        //获取合同
        Subscription getContractList(int pageNo, int pageSize, SimpleMvpCallBack<MineContractBeanWarp> simpleMvpCallBack);

    }

    /**
     * isFresh is not passed to the Model. The View's Suc method takes a boolean of the same name
     * alongside the page.
     */
    interface Presenter {
        //获取合同
        void getContractList(int pageNo, int pageSize, boolean isFresh);

    }
}
