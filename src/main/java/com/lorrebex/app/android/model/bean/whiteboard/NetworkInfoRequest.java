/*
 * Wraps a list of NetworkInfo entries in a details field; the list stays null until set.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

import java.util.List;

public class NetworkInfoRequest {
    private List<NetworkInfo> details;

    public List<NetworkInfo> getDetails() {
        return details;
    }

    public void setDetails(List<NetworkInfo> details) {
        this.details = details;
    }
}
