/*
 * Bottom dialog hosting a MyTimePicker: onCreateView builds the picker with the given click
 * listener and returns its content view, setBeforeShow calls setPicker before display, and dismiss
 * resets the picker after closing. The picker exists only once onCreateView has run, so that call
 * comes before the other two.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.View;

import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;

public class ChooseTimeDialog extends BaseBottomDialog<ChooseTimeDialog>{

    private Context mContext;
    private MyTimePicker.OnTimePickerClickListener mListener;
    private MyTimePicker mMyTimePicker;

    public ChooseTimeDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The one-argument constructor leaves the listener null, and it is handed to the picker as is.
     */
    public ChooseTimeDialog(Context context, MyTimePicker.OnTimePickerClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        mMyTimePicker = new MyTimePicker(mContext);
        mMyTimePicker.setOnPickerClickListener(mListener);
        return mMyTimePicker.getContenView();
    }

    @Override
    public void setBeforeShow() {
        mMyTimePicker.setPicker();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mMyTimePicker.reset();
    }
}
