/*
 * Binds voucher entries into rows showing the valid time, the reduce count, and a condition line
 * built from the o2o count.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.old.Ticket;

public class TicketAdapter extends BaseSingleTypeAdapter<Ticket.VouchersBean,TicketAdapter.TicketViewHolder> {

    public TicketAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public TicketViewHolder buildViewHolder(View itemView) {
        return new TicketViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(TicketViewHolder holder, Ticket.VouchersBean s, int position) {
        holder.mTime.setText(s.getValid_time());
        // Concatenating with an empty string turns the count into text before it reaches setText.
        holder.mNum.setText(s.getReduce_count()+"");
        // The count sits between the two fixed parts, so an o2o count of 10 shows 满10节课可用.
        holder.mFull.setText("满"+s.getO2o_count()+"节课可用");
    }

    public static class TicketViewHolder extends BaseViewHolder{

        private TextView mTime;
        private TextView mNum;
        private TextView mFull;

        public TicketViewHolder(View itemView) {
            super(itemView);
            mTime = ((TextView) itemView.findViewById(R.id.time_ticket_layout));
            mNum = ((TextView) itemView.findViewById(R.id.number_tv_ticket_layout));
            mFull = ((TextView) itemView.findViewById(R.id.fullnum));
        }
    }
}
