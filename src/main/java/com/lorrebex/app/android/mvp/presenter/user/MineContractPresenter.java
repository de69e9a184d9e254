/*
 * Loads one page of the user's contract list through MineCotractModel and registers the value the
 * model returns with addRequest. A result goes to the view together with the caller's isPullDown
 * flag, passed back unchanged. An error calls changeBackupHost, shows the error state and hands
 * the exception to handleError. Neither callback checks the view for null.
 */
package com.lorrebex.app.android.mvp.presenter.user;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.user.MineContractBeanWarp;
import com.lorrebex.app.android.mvp.contract.user.Mine2Contract;
import com.lorrebex.app.android.mvp.model.user.MineCotractModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

public class MineContractPresenter extends BaseMvpPresenter<Mine2Contract.View> implements Mine2Contract.Presenter {
	private Mine2Contract.Model mModel;
	public MineContractPresenter(Mine2Contract.View view) {
		super(view);
		mModel = new MineCotractModel();
	}

	@Override
	public void getContractList(int pageNo, int pageSize, boolean isPullDown) {
		addRequest(mModel.getContractList(pageNo,pageSize,new SimpleMvpCallBack<MineContractBeanWarp>() {
			@Override
			public void onNext(MineContractBeanWarp data) {
				mView.getContractSuc(data,isPullDown);
			}

			@Override
			public void onError(Throwable e) {
				//切换地址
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
