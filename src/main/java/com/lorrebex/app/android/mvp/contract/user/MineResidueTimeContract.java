/*
 * Declares the contract for one request that takes no arguments and yields a List of
 * ResidueTimeBean. The Model returns an rx Subscription, and the View receives the list.
 */
package com.lorrebex.app.android.mvp.contract.user;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscription;

public interface MineResidueTimeContract {
    interface View extends BaseMvpView {
        //获取教学统计
        void getResidueTimeSuc(List<ResidueTimeBean> list);

    }

    interface Model extends BaseMvpModel {
        //获取教学统计
        Subscription getResidueTime(SimpleMvpCallBack<List<ResidueTimeBean>> simpleMvpCallBack);

    }

    interface Presenter {
        //获取教学统计
        void getResidueTime();

    }
}
