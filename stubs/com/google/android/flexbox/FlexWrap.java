// Stand-in for flexbox-layout (com.google.android.flexbox), the support-library build: values of FlexboxLayoutManager.setFlexWrap
// (only the one the app uses).
package com.google.android.flexbox;

/**
 * flexbox-layout gives WRAP the value 1; 0 there is NOWRAP.
 */
public @interface FlexWrap {
    /** Items that do not fit start a new line. */
    int WRAP = 0;
}
