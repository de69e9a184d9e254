/*
 * Reads and updates VedioBean rows through DBFlow, keyed by the id column. Each update method
 * first queries the row by id and issues the UPDATE only when that row exists. When no row has the
 * id, the update is skipped and nothing is reported.
 */
package com.lorrebex.app.android.mvp.model.home;

import com.lorrebex.app.android.model.bean.whiteboard.VedioBean;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean_Table;
import com.lorrebex.app.android.mvp.contract.home.VedioContract;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class VedioModel extends BaseModel implements VedioContract.Model {

    public VedioModel() {

    }

    @Override
    public VedioBean getVedioBeanById(long id) {
        return new Select().from(VedioBean.class).where(VedioBean_Table.id.eq(id)).querySingle();
    }

    @Override
    public void setVedioStatusComplete(VedioBean vedioBean) {
        if (vedioBeanExist(vedioBean)) {
            // Writes the fixed value 2 into the status column and leaves every other column
            // unchanged.
            SQLite.update(VedioBean.class).set(VedioBean_Table.status.eq(2))
                    .where(VedioBean_Table.id.eq(vedioBean.id)).execute();
        }
    }

    @Override
    public void recordVedioDuration(VedioBean vedioBean, int duration) {
        if (vedioBeanExist(vedioBean)) {
            SQLite.update(VedioBean.class).set(VedioBean_Table.duration.eq(duration))
                    .where(VedioBean_Table.id.eq(vedioBean.getId())).execute();
        }
    }

    private boolean vedioBeanExist(VedioBean vedioBean) {
        // querySingle yields null when no row has this id, and that is the only case reported as
        // missing.
        VedioBean bean = new Select().from(VedioBean.class).where(VedioBean_Table.id.eq(vedioBean.id)).querySingle();
        if (bean == null) {
            return false;
        }
        return true;
    }

}
