/*
 * Lays out goods as cards in two columns chosen by position parity, and binds the label,
 * description, lesson count, prices and discount. Padding is derived from the layout's own bottom
 * padding on the first bind, so the columns share one gutter. Clicks on the card and on the buy
 * button both go to a single BuyNowClickListener with the row position. getDiscount turns the
 * price ratio into a one-decimal discount string.
 */
package com.lorrebex.app.android.adapter.user;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.GoodsBean;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;

/**
 * 课程商城 item 数据处理类
 */
public class CourseMallAdapter extends BaseSingleTypeAdapter<GoodsBean, CourseMallAdapter.CourseMallViewHolder> {
    /**
     * Optional; clicks are ignored while it is null.
     */
    private BuyNowClickListener mListener;
    private int mPadding;

    /**
     * Shared by getDiscount; the pattern 0.0 gives exactly one fraction digit.
     */
    DecimalFormat df = new DecimalFormat("0.0");

    public CourseMallAdapter(int showType){
        super(showType);
    }

    public void setBuyClickListener(BuyNowClickListener listener){
        mListener = listener;
    }

    @Override
    public CourseMallViewHolder buildViewHolder(View view) {
        return new CourseMallViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(CourseMallViewHolder holder, GoodsBean data, final int position) {
        // The first bound holder's bottom padding becomes the unit for all spacing; if that
        // padding is 0, it is read again on every bind.
        if (mPadding == 0) {
            // 上下间距
            mPadding = holder.mRlOutView.getPaddingBottom();
        }

        // 上方间距
        int topPadding = 0;
        // Only positions 0 and 1, the first pair, get top padding; later cards rely on the bottom
        // padding of the card above them.
        if (position == 0 || position == 1) {
            topPadding = mPadding;
        }

        // 取模 左边距
        if (position % 2 == 0) {
            // Even positions take full left and half right padding, and odd positions the reverse,
            // so the gap inside a pair adds up to one full unit. With mPadding 20, position 3 gets
            // 10, 0, 20, 20.
            holder.mRlOutView.setPadding(mPadding, topPadding, mPadding / 2, mPadding);
        } else {
            holder.mRlOutView.setPadding(mPadding / 2, topPadding, mPadding, mPadding);
        }

        // 学科属性
        holder.mLabel.setText(data.getLabel() == null ? "暂无" : data.getLabel());
        // 课程描述
        holder.mCourseDesc.setText(data.getDesc() == null ? "暂无" : data.getDesc());
        // 课时数目
        holder.mTvNum.setText("[" + data.getO2o_count() + "课时]");

        // 原价
        holder.mOriginalPrice.setText("¥" + Utils.showDecimalValue(data.getOriginal_price()));
        // 现价
        holder.mNeedPay.setText("¥" + Utils.showDecimalValue(data.getPrice()));
        // setFlags replaces all paint flags with strike-through alone, which is why anti-aliasing
        // is turned back on in the next line.
        holder.mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        holder.mOriginalPrice.getPaint().setAntiAlias(true); // 抗锯齿

        // One listener serves both the card and the button; it reports the position this row was
        // bound with, captured as final.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mListener != null){
                    mListener.buyNow(position);
                }
            }
        };

        holder.mOutView.setOnClickListener(listener);
        holder.mBuyNow.setOnClickListener(listener);

        // For an original price of 100 and a price of 75, the ratio gives 7.5 and the view shows
        // 7.5折.
        holder.mDiscount.setText(getDiscount(data.getOriginal_price(), data.getPrice())+ "折");
    }

    /**
     * 获取折扣
     * @param originPrice  原始钱数
     * @param price  折扣之后的钱数
     * @return
     */
    private String getDiscount(double originPrice, double price){
        // Rounds to one decimal with DecimalFormat's default half-even rounding: a price of 99
        // against 199 gives 4.97 and formats as 5.0.
        double result = price / originPrice * 10;
        return df.format(result);
    }

    public static class CourseMallViewHolder extends BaseViewHolder {
        private final View mRlOutView;
        private final TextView mLabel;  // 三级label
        private final TextView mCourseDesc;
        private final TextView mDiscount; // 折扣
        private final TextView mTvNum;  // 课时数目
        private final TextView mOriginalPrice; // 原价
        private final TextView mNeedPay;  // 花费 现价
        private final TextView mBuyNow;  // 立即购买按钮
        private final View mOutView;

        public CourseMallViewHolder(View view) {
            super(view);
            mOutView = view.findViewById(R.id.rl_item_course_mall);
            mRlOutView = view.findViewById(R.id.outView_course_mall_item);
            mLabel = (TextView) view.findViewById(R.id.tv_course_label);
            mCourseDesc = (TextView) view.findViewById(R.id.tv_course_desc);
            mTvNum = (TextView) view.findViewById(R.id.tv_num_course_mall_item);
            mOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price_course_mall_item);
            mNeedPay = (TextView) view.findViewById(R.id.tv_now_price_course_mall_item);
            mBuyNow = (TextView) view.findViewById(R.id.tv_buy_now_course_mall_item);
            mDiscount = (TextView) view.findViewById(R.id.tv_course_mall_discount);
        }
    }

    /**
     * Receives the position of the card whose body or buy button was clicked.
     */
    public interface BuyNowClickListener{
        void buyNow(int position);
    }
}
