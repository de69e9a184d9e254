/*
 * Fetches the remaining-time entries as a list through MineResidueTimeModel and registers the
 * request with addRequest. On success, the view switches to its content state before it receives
 * the list, and onComplete then hides loading.
 */
package com.lorrebex.app.android.mvp.presenter.user;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.app.android.mvp.contract.user.MineResidueTimeContract;
import com.lorrebex.app.android.mvp.model.user.MineResidueTimeModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import java.util.List;

public class MineResidueTimePresenter extends BaseMvpPresenter<MineResidueTimeContract.View> implements MineResidueTimeContract.Presenter{
	private MineResidueTimeModel mModel;
	public MineResidueTimePresenter(MineResidueTimeContract.View view) {
		super(view);
		mModel = new MineResidueTimeModel();
	}

	@Override
	public void getResidueTime() {
		addRequest(mModel.getResidueTime(new SimpleMvpCallBack<List<ResidueTimeBean>>() {
			@Override
			public void onNext(List<ResidueTimeBean> data) {
				// showContent is called before getResidueTimeSuc, so the list is delivered to a
				// content state that is already shown.
				mView.showContent();
				mView.getResidueTimeSuc(data);
			}

			@Override
			public void onComplete() {
				mView.hideLoadingProgress();
			}

			@Override
			public void onError(Throwable e) {
				//切换地址
				HostUtils.changeBackupHost();

				// Loading is hidden here as well, so the error path does not depend on onComplete
				// being called.
				mView.hideLoadingProgress();
				mView.showError();
				handleError(e);
			}

		}));

	}
}
