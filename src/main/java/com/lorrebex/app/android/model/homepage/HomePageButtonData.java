/*
 * Home-page item with type code 104 that carries no data.
 */
package com.lorrebex.app.android.model.homepage;

public class HomePageButtonData extends BaseType {
    @Override
    public int getType() {
        return 104;
    }
}
