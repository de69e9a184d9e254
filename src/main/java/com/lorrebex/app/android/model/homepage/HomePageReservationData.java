/*
 * Home-page item with type code 100 that carries no data.
 */
package com.lorrebex.app.android.model.homepage;

public class HomePageReservationData extends BaseType {

    @Override
    public int getType() {
        return 100;
    }
}
