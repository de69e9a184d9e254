/*
 * Home-page item with type code 103 that carries no data.
 */
package com.lorrebex.app.android.model.homepage;

public class HomePageTeacherData extends BaseType {


    @Override
    public int getType() {
        return 103;
    }
}
