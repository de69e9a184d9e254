/*
 * Shows subject keys as selectable labels; the label at mPosition is disabled, which marks it as
 * selected. A tap on the label whose text is 更多 reports -1 to the listener and leaves the
 * selection alone. A tap on any other label moves the selection to that row, refreshes the old row
 * and reports the position. setChoosePosition moves the selection from outside. Tap handlers are
 * attached only while binding, so setClickListener must be called before rows bind.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.Subject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SubjectAdapter extends BaseSingleTypeAdapter<Subject,SubjectAdapter.CourseViewHolder> {

    /**
     * Index of the selected row; it starts at 0, so the first subject is selected by default.
     */
    private int mPosition = 0;

    private ClickListener mlistener;
    private int mPaddingLeft;
    private int mPaddingBottom;
    private int mLastPositon = -1;
    private int mCategory;

    public SubjectAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void bindDataToViewHolder(final CourseViewHolder holder,final Subject data,final int position) {
        // Disabled means selected; every other row is re-enabled so recycled holders drop an old
        // selection.
        if (position == mPosition){
            holder.mSubject.setEnabled(false);
        }else {
            holder.mSubject.setEnabled(true);
        }
        holder.mSubject.setText(data.getKey());
        if (mlistener != null){
            holder.mSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The more entry is recognised by its displayed text, not by position, and
                    // does not change mPosition.
                    if (holder.mSubject.getText().equals("更多")){
                        mlistener.click(-1);
                    }else {
                        // The tapped label is disabled directly, so only the old row needs a
                        // refresh. For example, with 2 selected and a tap on 5: p is 2, mPosition
                        // becomes 5, row 2 rebinds as enabled, and the listener gets 5.
                        holder.mSubject.setEnabled(false);
                        int p = mPosition;
                        mPosition = position;
                        notifyItemChanged(p);
                        mlistener.click(position);
                    }
                }
            });
        }
    }
    
    public void setClickListener(ClickListener listener){
        mlistener = listener;
    }

    /**
     * 可以通过此方法，外部传入要选中的subject
     * @param position
     */
    public void setChoosePosition(int position){
        // Both the previously selected row and the new position are refreshed.
        int p = mPosition;
        mPosition = position;
        notifyItemChanged(p);
        notifyItemChanged(position);
    }

    @Override
    public CourseViewHolder buildViewHolder(View itemView) {
        return new CourseViewHolder(itemView);
    }

    public static class CourseViewHolder extends BaseViewHolder{

        private final View mOutView;
        private final TextView mSubject;

        public CourseViewHolder(View itemView) {
            super(itemView);
            mSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            mOutView = itemView.findViewById(R.id.ourView);
        }
    }


    /**
     * Called with -1 for the more entry and with the row position for any other subject.
     */
    public interface ClickListener{
        void click(int position);
    }
}
