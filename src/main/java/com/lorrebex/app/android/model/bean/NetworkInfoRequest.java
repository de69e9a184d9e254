/*
 * Wraps a list of NetworkInfo entries under details. The list is null until set, and the getter
 * returns the same list reference that the setter stored.
 */
package com.lorrebex.app.android.model.bean;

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
