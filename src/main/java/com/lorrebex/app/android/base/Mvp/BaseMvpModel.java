/*
 * Empty marker interface for models; it declares no methods.
 */
package com.lorrebex.app.android.base.Mvp;

public interface BaseMvpModel {
}
