/*
 * Wraps an inflated single-column wheel layout that callers embed through getContenView. setData
 * fills the SimpleLoopView, setTitle sets the heading, and the confirm and cancel views report
 * through an OnPickerClickListener. Both buttons share one onClick and are told apart by the
 * string tags set in the constructor.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;

import java.util.List;

public class SinglePicker implements View.OnClickListener {
    protected final TextView mTvLabel;
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SURE = "sure";
    protected List<String> mData;
    private View mContenView;
    protected SimpleLoopView lv;
    private OnPickerClickListener mListener;
    private final TextView mTitle;
    private Context mContext;

    public SinglePicker(Context context) {
        mContext = context;
        mContenView = LayoutInflater.from(context).inflate(R.layout.layout_simgle_wheelview, null, false);
        mTitle = ((TextView) mContenView.findViewById(R.id.title));
        View tv_sure = mContenView.findViewById(R.id.tv_sure);
        mTvLabel = (TextView) mContenView.findViewById(R.id.tv_label);
        tv_sure.setOnClickListener(this);
        // onClick compares against these tags, so any view using this listener needs one of them;
        // equals is called on whatever getTag returns.
        tv_sure.setTag(TAG_SURE);
        View tv_cancel = mContenView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_cancel = mContenView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_cancel.setTag(TAG_CANCEL);
        lv = ((SimpleLoopView) mContenView.findViewById(R.id.loopView1));
        lv.setNotLoop();
    }

    public void setTitle(String text) {
        this.mTitle.setText(text);
    }

    public void setData(List<String> data) {
        this.mData = data;
        lv.setItems(data);
    }

    public void setOnPickerClickListener(OnPickerClickListener listener) {
        this.mListener = listener;
    }

    public View getContenView() {
        return mContenView;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button do nothing, and this class never closes a
        // dialog itself.
        if (mListener == null) {
            return;
        }
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SURE)) {
            // positive receives the int from getSelectedItem rather than a string. Callers map it
            // back to the list they passed to setData.
            mListener.positive(lv.getSelectedItem());
        } else if (tag.equals(TAG_CANCEL)) {
            mListener.passive();
        }
    }

    public interface OnPickerClickListener {
        void positive(int value);

        void passive();
    }
}
