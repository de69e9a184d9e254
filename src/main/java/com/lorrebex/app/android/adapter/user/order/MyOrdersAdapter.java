/*
 * Binds each BillStatus order record into a recycled list row: outer padding, an order-type label
 * and title, pay and detail click callbacks, the product image, prices, and a status-dependent set
 * of visible sections. MyOrdersViewHolder looks its views up once, and bindDataToViewHolder runs
 * on every bind, so each view that one branch changes is set again by the other branch. Click
 * handlers are attached only if a PayClickListener was registered before the row binds. Two
 * padding values are computed lazily and then shared by all rows.
 */
package com.lorrebex.app.android.adapter.user.order;

import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.order.BillStatus;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;

public class MyOrdersAdapter extends BaseSingleTypeAdapter<BillStatus, MyOrdersAdapter.MyOrdersViewHolder> {

    private int mPadding;
    private PayClickListener mListener;
    private String mCategory;
    /**
     * Bottom padding read from the outer view of the first row bound at position 0, then reused
     * for both sides and the bottom of every row; 0 means it has not been read yet.
     */
    private int mPaddingBottom;
    /**
     * Image padding for recharge rows: 10dp converted to pixels once, for example 20px at a
     * density of 2.0.
     */
    private int mPadding1;

    public MyOrdersAdapter(String category, int layoutId) {
        super(layoutId);
        this.mCategory = category;
    }

    /**
     * payNow serves both pay buttons, and isParentPay tells them apart: false for the pay-now
     * button and true for the parent-pay button.
     */
    public interface PayClickListener {
        void payNow(BillStatus data, int currentPosition, boolean isParentPay);

        void orderDetail(BillStatus data);
    }

    /**
     * Must be called before rows bind, because bindDataToViewHolder attaches click handlers only
     * when a listener is already set.
     */
    public void setBuyClickListener(PayClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public MyOrdersViewHolder buildViewHolder(View view) {
        return new MyOrdersViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(MyOrdersViewHolder holder, final BillStatus data, final int position) {
        // Only the first row gets top padding, so stacked rows are separated by a single bottom
        // gap rather than two.
        if (position == 0) {
            if (mPaddingBottom == 0) {
                mPaddingBottom = holder.mOutView.getPaddingBottom();
            }
            holder.mOutView.setPadding(mPaddingBottom, mPaddingBottom, mPaddingBottom, mPaddingBottom);
        } else {
            holder.mOutView.setPadding(mPaddingBottom, 0, mPaddingBottom, mPaddingBottom);
        }
        // The title must be non-null because equals is called on it; a title matching the
        // localized recharge title marks a recharge order, and any other title marks a course
        // order.
        final String title = data.getTitle();

        // 如果title不是充值标题, 那么此处设置为课程订单

        if (title.equals(mContext.getString(R.string.charge_title))) {
            holder.mType.setText(title);
            // For a recharge row the title reads as the formatted fee, then the currency word,
            // then the title.
            holder.mTitle.setText(Utils.showDecimalValue(data.getFee()) + "元" + title);
            if (mPadding1 == 0) {
                mPadding1 = (int) LibCalcUtil.dp2px(mContext, 10);
            }
            holder.mIvItem.setPadding(mPadding1, mPadding1, mPadding1, mPadding1);
        } else {
            holder.mType.setText(mContext.getString(R.string.course_order));
            holder.mTitle.setText(title + "（" + data.getGoods().getAmountStr() + "）");
            // Course rows reset the image padding to zero, since a recycled holder may still carry
            // the recharge padding.
            holder.mIvItem.setPadding(0, 0, 0, 0);

        }
        // Each handler captures this bind's data and position; rebinding the holder replaces all
        // three handlers, so a click always reports the row's current item.
        if (mListener != null) {
            holder.mPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.payNow(data, position, false);
                }
            });

            holder.mParentPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.payNow(data, position, true);
                }
            });

            holder.mRlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.orderDetail(data);
                }
            });
        }

        // getGoods() is dereferenced for every order here and again for the original price, so
        // recharge orders also need a goods object.
        holder.mIvItem.setImageURI(data.getGoods().getImg());
        holder.mPrice.setText(mContext.getString(R.string.yuan)+Utils.showDecimalValue(data.getFee()));

        // The platform value only selects the label text beside the paid amount; both branches
        // display the same fee.
        if(data.getPlatform().equals("401")){
            holder.mPrice2.setText(mContext.getString(R.string.yuan)+Utils.showDecimalValue(data.getFee()));
            holder.mPayMoney.setText("余额支付： ");
        }else{
            holder.mPrice2.setText(mContext.getString(R.string.yuan)+Utils.showDecimalValue(data.getFee()));
            holder.mPayMoney.setText("实付款： ");
        }

        // The original price uses a literal currency sign, whereas the other prices take the
        // prefix from R.string.yuan.
        holder.mTvPriceOrginal.setText("¥"+Utils.showDecimalValue(data.getGoods().getOriginal_price()));
        // setFlags replaces all paint flags, which clears anti-aliasing, so the next line turns it
        // back on.
        holder.mTvPriceOrginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.mTvPriceOrginal.getPaint().setAntiAlias(true);//抗锯齿

        // Status 0 shows the action buttons and hides the paid-amount row. Status -4 hides both.
        // Status 1 shows the paid-amount row. Status -1 leaves it as the recycled holder had it. Unknown
        // statuses change neither the status text nor the time.
        switch (data.getStatus()) {
            case 0:
                holder.mStatus.setText(mContext.getString(R.string.order_status_waiting));
                holder.mRlButton.setVisibility(View.VISIBLE);
                holder.mRlPayMoney.setVisibility(View.GONE);
                holder.mTime.setText(data.getCreate_at());
                break;
            case -1:
                holder.mStatus.setText(mContext.getString(R.string.order_status_failed));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mTime.setText(data.getCreate_at());
                break;
            case 1:
                holder.mStatus.setText(mContext.getString(R.string.order_status_success));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mRlPayMoney.setVisibility(View.VISIBLE);
                holder.mTime.setText(data.getClose_at());

                break;
            case -4:
                holder.mStatus.setText(mContext.getString(R.string.order_status_cancel));
                holder.mRlButton.setVisibility(View.GONE);
                holder.mRlPayMoney.setVisibility(View.GONE);
                holder.mTime.setText(data.getCreate_at());
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's views, found once when the holder is built, so binding does not look them up
     * again.
     */
    public static class MyOrdersViewHolder extends BaseViewHolder {

        private final View mOutView;
        private final TextView mTitle;
        private final TextView mType;
        private final TextView mStatus;
        private final SimpleDraweeView mIvItem;
        private final TextView mPrice;
        private final TextView mPayMoney;
        private final TextView mPrice2;
        private final View mRlButton;
        private final TextView mTime;
        private final TextView mPayNow;
        private final TextView mParentPay;
        private final View mRlDetail;
        private final TextView mTvPriceOrginal;
        private final View mRlPayMoney;

        public MyOrdersViewHolder(View view) {
            super(view);
            mOutView = view.findViewById(R.id.outView);
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            mType = (TextView) view.findViewById(R.id.tv_type);
            mStatus = (TextView) view.findViewById(R.id.tv_status);
            mIvItem = (SimpleDraweeView) view.findViewById(R.id.iv_item);
            mPrice = (TextView) view.findViewById(R.id.tv_price);
            mPrice2 = (TextView) view.findViewById(R.id.tv_price2);
            mPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            mRlButton = view.findViewById(R.id.rl_button);
            mTime = (TextView) view.findViewById(R.id.tv_time);
            mPayNow = (TextView) view.findViewById(R.id.tv_pay_now);
            mParentPay = (TextView) view.findViewById(R.id.tv_parent_pay);
            mRlDetail = view.findViewById(R.id.rl_detail);
            mTvPriceOrginal = (TextView) view.findViewById(R.id.tv_price_orginal);
            // The rl_pay_money element must be a RelativeLayout in the row layout, or this cast
            // throws ClassCastException.
            mRlPayMoney = (RelativeLayout) view.findViewById(R.id.rl_pay_money);
        }
    }

}
