/*
 * Binds news items into rows showing title, creation time and image, plus an optional header row
 * filled from a separately stored SingleNewsData. List rows go through buildViewHolder and
 * bindDataToViewHolder. The header goes through the base adapter's buildHeadViewHolder and
 * bindDataToHeadViewHolder hooks, reading whatever setHeadViewData last stored.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.SingleNewsData;

public class NewsAdapter extends BaseSingleTypeAdapter<SingleNewsData, NewsAdapter.MyOrdersViewHolder> {

    private int mPaddingBottom;
    private int mPadding;
    private int mPadding1;
    /**
     * Null until setHeadViewData is called; while it is null, header binding leaves the header
     * views as they are.
     */
    private SingleNewsData mHeadViewData;

    public NewsAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public MyOrdersViewHolder buildViewHolder(View itemView) {
        return new MyOrdersViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(MyOrdersViewHolder holder, SingleNewsData data, int position) {
        holder.mTvTitle.setText(data.getTitle());
        holder.mTime.setText(data.getCreate_at());
        // The image value is passed straight to setImageURI without a null check.
        holder.mSdvHeadView.setImageURI(data.getImage());
    }

    @Override
    public BaseAdapter.SimpleRecyViewHolder buildHeadViewHolder(View itemview) {
        return new HeadViewHolder(itemview);
    }

    /**
     * Only stores the reference and does not notify the adapter, so the header shows new data only
     * on its next bind.
     */
    public void setHeadViewData(SingleNewsData data) {
        mHeadViewData = data;
    }

    public SingleNewsData getHeadViewData() {
        return mHeadViewData;
    }

    @Override
    public void bindDataToHeadViewHolder(BaseViewHolder holder) {
        // The base header binding runs first, then the stored data is written over the header
        // views.
        super.bindDataToHeadViewHolder(holder);
        if (mHeadViewData != null) {
            // The cast relies on the holder being the HeadViewHolder created by
            // buildHeadViewHolder; any other holder type would throw ClassCastException.
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.mTvTitle.setText(mHeadViewData.getTitle());
            headViewHolder.mTime.setText(mHeadViewData.getCreate_at());
            headViewHolder.mSdvHeadView.setImageURI(mHeadViewData.getImage());
        }

    }


    /**
     * Holds the title, time and image views of a normal list row.
     */
    public static class MyOrdersViewHolder extends BaseViewHolder {

        private final TextView mTvTitle;
        private final TextView mTime;
        private final SimpleDraweeView mSdvHeadView;


        public MyOrdersViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_news_item);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_item_news);
            mSdvHeadView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_item);
        }

    }

    /**
     * Uses view ids separate from the row layout, so the header can have its own layout.
     */
    public static class HeadViewHolder extends BaseAdapter.SimpleRecyViewHolder {
        private final TextView mTvTitle;
        private final TextView mTime;
        private final SimpleDraweeView mSdvHeadView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_news_head_item);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_news_head_item);
            mSdvHeadView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_head_item);
        }
    }
}
