// Stand-in for FlycoTabLayout 2.1 (com.flyco.tablayout): one tab of a CommonTabLayout, its title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
