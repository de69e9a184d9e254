// Stand-in for flexbox-layout (com.google.android.flexbox), the support-library build: values of FlexboxLayoutManager.setFlexDirection
// (only the one the app uses).
package com.google.android.flexbox;

public @interface FlexDirection {
    /** The main axis is horizontal, items placed left to right. */
    int ROW = 0;
}
