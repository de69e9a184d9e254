/*
 * Abstract base so callers can pass typed BaseModelCallBack implementations.
 */
package com.lorrebex.app.android.model.whiteboard;

import com.lorrebex.app.android.base.BaseModelCallBack;

public abstract class DataCallBack<T> implements BaseModelCallBack<T>{
}
