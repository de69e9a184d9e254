/*
 * Binds whole City objects to a list where each row shows the city's name and a divider view that
 * is hidden on the first row only. The nested holder finds the name view and the divider once, and
 * bindDataToViewHolder only toggles the divider and sets the name.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.City;

public class CityListAdapter extends BaseSingleTypeAdapter<City, CityListAdapter.CityViewHolder> {


    public CityListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public CityViewHolder buildViewHolder(View itemView) {
        return new CityViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(CityViewHolder holder, City city, int position) {
        // Visibility is set in both branches because recycled rows may carry either state.
        if (position == 0) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        holder.mTextView.setText(city.getName());
    }

    public static class CityViewHolder extends BaseViewHolder {
        private TextView mTextView;
        private final View mLine;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.schoolname_tv);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
