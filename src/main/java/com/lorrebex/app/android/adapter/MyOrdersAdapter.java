/*
 * Binds orders into card rows and splits them into two kinds: recharge orders, whose goods label
 * equals the charge_title string, and course orders. Each bind sets the card padding by position,
 * the title and image padding by order kind, both price fields, and a status text that decides
 * whether the pay buttons show. Clicks on pay, parent pay and the detail area go to the
 * PayClickListener. Because the listener is attached during binding, setBuyClickListener must run
 * before rows bind for them to respond. Strings come from mContext, which this class uses but does
 * not declare, so it comes from the base adapter.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.BillStatus;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyOrdersAdapter extends BaseSingleTypeAdapter<BillStatus, MyOrdersAdapter.MyOrdersViewHolder> {
    /**
     * Receives pay and detail clicks; it is null until setBuyClickListener is called.
     */
    private PayClickListener mListener;
    private String mCategory;
    /**
     * Bottom padding of the outer card view, read the first time position 0 binds; 0 until then.
     */
    private int mPaddingBottom;
    /**
     * 10dp in pixels for the recharge image inset, computed on the first recharge bind and then
     * reused.
     */
    private int mPadding1;
    private int mPadding;

    public MyOrdersAdapter(String category, int layoutId) {
        super(layoutId);
        mCategory = category;
    }

    public void setBuyClickListener(PayClickListener listener) {
        mListener = listener;
    }

    @Override
    public MyOrdersViewHolder buildViewHolder(View itemView) {
        return new MyOrdersViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(MyOrdersViewHolder holder, BillStatus data, int position) {
        // The first card gets this padding on every side. Later cards drop the top padding, so two
        // neighbouring cards are separated by one bottom padding, not a bottom plus a top. The
        // value is read only at position 0, so rows bound before it get 0.
        if (position == 0) {
            if (mPaddingBottom == 0) {
                mPaddingBottom = holder.mOutView.getPaddingBottom();
            }
            holder.mOutView.setPadding(mPaddingBottom, mPaddingBottom, mPaddingBottom, mPaddingBottom);
        } else {
            holder.mOutView.setPadding(mPaddingBottom, 0, mPaddingBottom, mPaddingBottom);
        }

        String label = data.getGoods().getLabel();
        // Any label other than charge_title marks a course order. Its title is the label plus the
        // lesson count, so label X with count 20 gives "X（20课时）", and its image has no padding.
        if (!label.equals(mContext.getString(R.string.charge_title))) {
            holder.mType.setText(mContext.getString(R.string.course_order));
            holder.mTitle.setText(label + "（" + data.getGoods().getO2o_count() + "课时）");
            holder.mIvItem.setPadding(0, 0, 0, 0);
        } else {
            // Recharge orders use the label itself as the type, put the formatted fee and 元 in
            // front of the label in the title, and inset the image by 10dp.
            holder.mType.setText(label);
            holder.mTitle.setText(Utils.showDecimalValue(data.getFee()) + "元" + label);
            if (mPadding1 == 0) {
                mPadding1 = (int) LibCalcUtil.dp2px(mContext, 10);
            }
            holder.mIvItem.setPadding(mPadding1, mPadding1, mPadding1, mPadding1);
        }
        if (mListener != null) {
            // Each click captures the data and position from this bind. The own-pay button passes
            // false and the parent-pay button passes true.
            holder.mPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.payNow(data, position, false);
                }
            });
            holder.mParentPay.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.payNow(data, position, true);
                }
            });
            holder.mRlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.orderDetail(data);
                }
            });
        }
        holder.mIvItem.setImageURI(data.getGoods().getImg());
        holder.mPrice.setText(mContext.getString(R.string.yuan) + Utils.showDecimalValue(data.getFee()));
        holder.mPrice2.setText(mContext.getString(R.string.yuan) + Utils.showDecimalValue(data.getFee()));
        // Status -4 (cancelled), -1 (failed) and 1 (success) show close_at and hide the button
        // row. Status 0 (waiting) shows the buttons and clears the time. Other codes leave the
        // status, buttons and time as the holder's previous bind set them.
        switch (data.getStatus()) {
            case -4:
                holder.mStatus.setText(mContext.getString(R.string.order_status_cancel));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mTime.setText(data.getClose_at());
                break;
            case -1:
                holder.mStatus.setText(mContext.getString(R.string.order_status_failed));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mTime.setText(data.getClose_at());
                break;
            case 0:
                holder.mStatus.setText(mContext.getString(R.string.order_status_waiting));
                holder.mRlButton.setVisibility(View.VISIBLE);
                holder.mTime.setText("");
                break;
            case 1:
                holder.mStatus.setText(mContext.getString(R.string.order_status_success));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mTime.setText(data.getClose_at());
                break;
            default:
        }
    }


    /**
     * Holds the card's views, looked up once per inflated row.
     */
    public static class MyOrdersViewHolder extends BaseViewHolder {

        private final View mOutView;
        private final TextView mTitle;
        private final TextView mType;
        private final TextView mStatus;
        private final SimpleDraweeView mIvItem;
        private final TextView mPrice;
        private final View mRlButton;
        private final TextView mTime;
        private final TextView mPayNow;
        private final TextView mParentPay;
        private final View mRlDetail;
        private final TextView mPrice2;

        public MyOrdersViewHolder(View itemView) {
            super(itemView);
            mOutView = itemView.findViewById(R.id.outView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mType = itemView.findViewById(R.id.tv_type);
            mStatus = itemView.findViewById(R.id.tv_status);
            mIvItem = itemView.findViewById(R.id.iv_item);
            mPrice = itemView.findViewById(R.id.tv_price);
            mPrice2 = itemView.findViewById(R.id.tv_price2);
            mRlButton = itemView.findViewById(R.id.rl_button);
            mTime = itemView.findViewById(R.id.tv_time);
            mPayNow = itemView.findViewById(R.id.tv_pay_now);
            mParentPay = itemView.findViewById(R.id.tv_parent_pay);
            mRlDetail = itemView.findViewById(R.id.rl_detail);
        }
    }

    /**
     * payNow gets the bound order, its position at bind time and whether the parent-pay button was
     * used; orderDetail fires from the detail area.
     */
    public interface PayClickListener {
        void payNow(BillStatus data, int position, boolean isParentPay);
        void orderDetail(BillStatus data);
    }

}
