/*
 * Shows a bottom dialog holding a non-looping wheel of strings and reports the picked index to a
 * listener. The caller passes the listener at construction and the items through setData. setData
 * must run before onCreateView, because that is the only place the list is handed to the wheel.
 * Tapping a wheel item or the confirm text sends the wheel's selected index to positive, and
 * cancel calls passive; each of the three paths then dismisses the dialog.
 */
package com.lorrebex.app.android.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.SimpleLoopView;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;
import com.lorrebex.fudaojunlib.widget.LoopView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SingleChoseDialog extends BaseBottomDialog<SingleChoseDialog> implements View.OnClickListener {

    private Context mContext;
    private SimpleLoopView mLoopView;

    /**
     * Starts as an empty list so the wheel still receives a list when setData is never called.
     */
    private List<String> mList = new ArrayList<>();
    private OnTimePickerClickListener mListener;

    public SingleChoseDialog(Context context, OnTimePickerClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Stores the caller's list reference; a call made after onCreateView has run no longer reaches
     * the wheel.
     */
    public void setData(List<String> data) {
        this.mList = data;
    }

    @Override
    public View onCreateView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.single_data_dialog, null, false);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mLoopView = (SimpleLoopView) contentView.findViewById(R.id.loopView);
        mLoopView.setNotLoop();
        mLoopView.setItems(mList);
        // Tapping an item confirms at once, with the same effect as the confirm button.
        mLoopView.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (mListener != null) {
                    mListener.positive(mLoopView.getSelectedItem());
                }
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void setBeforeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.passive();
                }
                dismiss();
                break;
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.positive(mLoopView.getSelectedItem());
                }
                dismiss();
                break;
        }
    }

    public interface OnTimePickerClickListener {
        void positive(int index);

        void passive();
    }
}
