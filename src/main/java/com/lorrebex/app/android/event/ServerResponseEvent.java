/*
 * Wraps one ModelPageChange so it can be passed on as a single value, and the setter can swap in
 * another one later.
 */
package com.lorrebex.app.android.event;

import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;

public class ServerResponseEvent {
    /**
     * Package-private, so classes in this package can read or replace it directly as well as
     * through the accessors.
     */
    ModelPageChange modelPageChange;

    public ServerResponseEvent(ModelPageChange modelPageChange) {
        this.modelPageChange = modelPageChange;
    }

    public ModelPageChange getModelPageChange() {
        return modelPageChange;
    }

    public void setModelPageChange(ModelPageChange modelPageChange) {
        this.modelPageChange = modelPageChange;
    }
}
