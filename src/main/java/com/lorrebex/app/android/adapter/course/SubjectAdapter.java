/*
 * Shows a list of subject labels with one selected position, mPosition, which starts at 0 and
 * whose label is shown disabled. The selection moves either from outside through setChoosePosition
 * or from a tap on a row, and each path re-binds the old row so it becomes enabled again. A tap on
 * the label reading 更多 reports -1 to the listener and leaves the selection unchanged. Click
 * handlers are attached during binding only when mlistener is set, so setClickListener has to be
 * called before rows are bound.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.course.Subject;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class SubjectAdapter extends BaseSingleTypeAdapter<Subject, SubjectAdapter.CourseViewHolder> {

    private int mLastPositon;
    private ClickListener mlistener;
    private int mPosition;
    private int mPaddingLeft;
    private int mPaddingBottom;
    private int mCategory;

    public SubjectAdapter(int layoutId) {
        super(layoutId);
        mPosition = 0;
        mLastPositon = -1;
    }

    public void setClickListener(ClickListener listener) {
        mlistener = listener;
    }


    /**
     * Refreshes both the previously selected row and the new one.
     */
    public void setChoosePosition(int position) {
        int lastPosition = mPosition;
        mPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public CourseViewHolder buildViewHolder(View view) {
        return new CourseViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(final CourseViewHolder holder, Subject subject, final int position) {
        // A disabled label doesn't deliver clicks, so tapping the row that is already selected
        // does nothing.
        if (position == mPosition) {
            holder.mSubject.setEnabled(false);
        } else {
            holder.mSubject.setEnabled(true);
        }

        if (LibUtils.notNullNorEmpty(subject.getKey())) {
            String subjectStr = subject.getKey();
            // Example: "Mathematics" becomes "Ma...cs", and a 5-character key such as "abcde"
            // becomes the longer "ab...de". By default Java's \w matches only ASCII letters,
            // digits and underscore, so only a span bounded by two such characters at each end is
            // shortened.
            if (subjectStr.length() > 4) {
                // keep the first and last two characters, elide the middle
                subjectStr = subjectStr.replaceAll("(\\w{2})(.*)(\\w{2})", "$1...$3");
            }
            holder.mSubject.setText(subjectStr);
        }

        if (null == mlistener) {
            return;
        }

        holder.mSubject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check is on the shown text, so a subject whose key is exactly 更多 also acts
                // as the "more" entry.
                if (holder.mSubject.getText().equals("更多")) {
                    mlistener.click(-1);
                } else {
                    // The tapped row is disabled directly rather than through a notify, and only
                    // the previously selected row is refreshed.
                    holder.mSubject.setEnabled(false);
                    int lastPosition = mPosition;
                    mPosition = position;
                    notifyItemChanged(lastPosition);
                    mlistener.click(position);
                }
            }
        });

    }

    public interface ClickListener {
        void click(int position);
    }

    public static class CourseViewHolder extends BaseViewHolder {

        private final TextView mSubject;

        private final View mOutView;


        public CourseViewHolder(View view) {
            super(view);
            mSubject = (TextView) view.findViewById(R.id.tv_subject);
            mOutView = view.findViewById(R.id.ourView);
        }
    }
}
