/*
 * Home-page item with type code 102 that carries no data.
 */
package com.lorrebex.app.android.model.homepage;

public class HomePageTeacherTopData extends BaseType {


    @Override
    public int getType() {
        return 102;
    }
}
