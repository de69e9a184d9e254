/*
 * Wraps one data item for the HolderTypeData interface: setData stores it, and the interface's
 * type and bind calls pass it on to the typed abstract methods.
 */
package com.lorrebex.app.android.base;

public abstract class BaseHolderType<T,VH extends BaseViewHolder> implements HolderTypeData<VH> {
	private T mData;
	public abstract void bindDataToHolder(VH holder, T data, int position);

	public abstract int getType(T data);

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		this.mData = data;
	}
	@Override
	public int getType() {
		return getType(mData);
	}

	@Override
	public void bindDataToHolder(VH holder, int position, int whatIwant) {
		// whatIwant is not used, and binding uses the stored item, so setData must come first.
		bindDataToHolder( holder,mData , position);
	}

}
