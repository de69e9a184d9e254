/*
 * Root of the home-page item models; each subclass returns a fixed integer type code from getType.
 */
package com.lorrebex.app.android.model.homepage;

public abstract class BaseType {
    public abstract int getType();
}
