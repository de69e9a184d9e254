/*
 * Passes video record calls from a VedioContract view straight to a VedioModel created in the
 * constructor, adding no logic of its own. The lookup by id returns the model's VedioBean directly
 * rather than through a callback, and the completion and duration calls hand their arguments on
 * unchanged.
 */
package com.lorrebex.app.android.mvp.presenter.home;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean;
import com.lorrebex.app.android.mvp.contract.home.VedioContract;
import com.lorrebex.app.android.mvp.model.home.VedioModel;

public class VedioPresenter extends BaseMvpPresenter<VedioContract.View> implements
        VedioContract.Presenter {


    private VedioContract.Model mModel;

    public VedioPresenter(VedioContract.View view) {
        super(view);
        mModel = new VedioModel();
    }


    @Override
    public VedioBean getVedioBeanById(long cusInfoUuid) {
        return mModel.getVedioBeanById(cusInfoUuid);
    }

    @Override
    public void setVedioStatusComplete(VedioBean vb) {
        mModel.setVedioStatusComplete(vb);
    }

    /**
     * curPosition reaches the model as given; no range or sign check happens here.
     */
    @Override
    public void recordVedioDuration(VedioBean vb, int curPosition) {
        mModel.recordVedioDuration(vb, curPosition);
    }

}
