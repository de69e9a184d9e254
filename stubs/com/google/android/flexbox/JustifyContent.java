// Stand-in for flexbox-layout (com.google.android.flexbox), the support-library build: values of FlexboxLayoutManager.setJustifyContent
// (only the one the app uses).
package com.google.android.flexbox;

public @interface JustifyContent {
    /** Items of a line are packed at its start. */
    int FLEX_START = 0;
}
