/*
 * Shows NameAndId entries as rows of names, with a divider above every row except the first.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.NameAndId;

public class SchoolListAdapter extends BaseSingleTypeAdapter<NameAndId,SchoolListAdapter.SchoolViewHolder> {

    public SchoolListAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public SchoolViewHolder buildViewHolder(View itemView) {
        return new SchoolViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(SchoolViewHolder holder, NameAndId s, int position) {
        // Both branches are set because holders are recycled; without the else, a reused first-row
        // holder would keep its divider hidden in later positions.
        if (position==0){
            holder.mLine.setVisibility(View.GONE);
        }else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        // Only the name is shown; the id is not used for display.
        holder.mTextView.setText(s.getName());
    }

    public static class SchoolViewHolder extends BaseViewHolder{

        private TextView mTextView;
        private final View mLine;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            mTextView = ((TextView) itemView.findViewById(R.id.schoolname_tv));
            mLine = (itemView.findViewById(R.id.line));
        }
    }
}
