/*
 * Hosts a SinglePicker in a bottom dialog. The data, listener and title are only stored at first
 * and are applied when onCreateView builds a fresh picker, so setTitle must be called before the
 * view is created to have any effect.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.View;

import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;

import java.util.List;

public class SinglePickerDialog extends BaseBottomDialog<SinglePickerDialog> {

    private Context mContext;
    private List<String> mData;
    private String mTitle;
    private SinglePicker mSinglePicker;
    private SinglePicker.OnPickerClickListener mListener;

    public SinglePickerDialog(Context context, List<String> data) {
        super(context);
        mData = data;
        mContext = context;
    }

    public SinglePickerDialog(Context context, List<String> data, SinglePicker.OnPickerClickListener listener) {
        super(context);
        mData = data;
        mContext = context;
        mListener = listener;
    }
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView() {
        mSinglePicker = new SinglePicker(mContext);
        mSinglePicker.setData(mData);
        // A null title keeps whatever heading the picker layout defines.
        if(mTitle != null){
            mSinglePicker.setTitle(mTitle);
        }
        // Without a listener the picker's buttons do nothing, and this dialog does not dismiss
        // itself when they are clicked.
        if(mListener != null){
            mSinglePicker.setOnPickerClickListener(mListener);
        }

        return mSinglePicker.getContenView();
    }

    @Override
    public void setBeforeShow() {

    }
}
