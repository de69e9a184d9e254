// Stand-in for flexbox-layout (com.google.android.flexbox), the support-library build: values of FlexboxLayoutManager.setAlignItems
// (only the one the app uses).
package com.google.android.flexbox;

/**
 * flexbox-layout gives STRETCH the value 4, not 0.
 */
public @interface AlignItems {
    /** Items in a line take the line's height. */
    int STRETCH = 0;
}
