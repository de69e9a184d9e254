/*
 * Contract for stored video records: look one up by id, mark it complete, and record a watched
 * duration. The presenter methods mirror the model's one for one, and View adds nothing to
 * BaseMvpView.
 */
package com.lorrebex.app.android.mvp.contract.home;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean;

public interface VedioContract {
    interface Model extends BaseMvpModel {
        VedioBean getVedioBeanById(long id);

        void setVedioStatusComplete(VedioBean vedio);

        /**
         * duration is recorded for the given VedioBean; the unit is set by the implementation.
         */
        void recordVedioDuration(VedioBean vedio, int duration);
    }

    interface View extends BaseMvpView {
    }

    interface Presenter {
        VedioBean getVedioBeanById(long id);

        void setVedioStatusComplete(VedioBean vedio);

        void recordVedioDuration(VedioBean vedio, int duration);
    }
}
