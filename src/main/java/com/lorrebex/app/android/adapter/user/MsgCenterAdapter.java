/*
 * Shows a message list of three kinds, chosen by getFlag. Flags 1 and 2 carry a text body, and
 * flag 3 shows an image loaded from getImg_url. Rows of the first two kinds can be expanded one at
 * a time. setOpenPosition records the open row, and binding draws that row multi-line with extra
 * spacing, a visible check button and changed padding, while other rows stay single-line. The
 * check button passes the flag, the parsed lesson category and the token to the
 * CheckClickListener. A row shows the unread marker unless its status is 1.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.SingleMsg;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

public class MsgCenterAdapter extends BaseSingleTypeAdapter<SingleMsg, MsgCenterAdapter.MsgViewHolder> {

    private int mOpenPosition = -1;//-1表示没有打开项

    /**
     * Stays 10 pixels until setContext replaces it with 4dp converted to pixels.
     */
    private float mLineSpacingExtra = 10;//展开项的行间距

    /**
     * This field shadows the base adapter's context and is set only by setContext.
     */
    private Context mContext;
    private CheckClickListener mListener;
    /**
     * The right padding of the content area, read from the first flag 1 or 2 row that is bound; 0
     * means it has not been read yet.
     */
    private int mPadding;

    public MsgCenterAdapter(int layoutResId, CheckClickListener listener) {
        super(layoutResId);
        mListener = listener;
    }

    /**
     * Must be called before binding for the expanded spacing to be 4dp.
     */
    public void setContext(Context context) {
        mContext = context;
        mLineSpacingExtra = ViewUtils.dp2Px(mContext, 4.0F);
    }

    /**
     * Calling again with the open position closes it. Trace: with -1 open, setOpenPosition(2)
     * opens 2 and rebinds 2, and the old value -1 is skipped. A second setOpenPosition(2) sets -1
     * and rebinds 2 as the old position. With 2 open, setOpenPosition(5) rebinds both 5 and 2.
     */
    public void setOpenPosition(int openPosition) {
        int oldOpenPosition = mOpenPosition;
        if (openPosition == mOpenPosition) {
            mOpenPosition = -1;
        } else {
            mOpenPosition = openPosition;
            notifyItemChanged(mOpenPosition);
        }
        if (oldOpenPosition >= 0) {
            notifyItemChanged(oldOpenPosition);
        }
    }

    @Override
    public MsgViewHolder buildViewHolder(View itemView) {
        return new MsgViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(final MsgViewHolder holder, final SingleMsg msgBean, int position) {
        // Only the first row hides its separator.
        if (position == 0) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        if (msgBean.getStatus() == 1) {
            holder.mUnRead.setVisibility(View.GONE);
        } else {
            holder.mUnRead.setVisibility(View.VISIBLE);
        }

        // Expand and collapse styling applies only to flags 1 and 2. Flag 3 rows hide the content
        // area below instead.
        if (msgBean.getFlag() == 1 || msgBean.getFlag() == 2) {
            if (mListener != null) {
                holder.mCheckBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.parseInt throws NumberFormatException if the lesson category is
                        // not an integer string.
                        mListener.click(msgBean.getFlag(), Integer.parseInt(msgBean.getLesson_category()), msgBean.getLesson_token());
                    }
                });
            }

            // The padding is read once. If the layout's right padding is 0, it stays 0 and the
            // padding calls below never run.
            if (mPadding == 0) {
                mPadding = holder.mContentRl.getPaddingRight();
            }

            if (position == mOpenPosition) {
                holder.mContent.setSingleLine(false);
                holder.mCheckBtn.setVisibility(View.VISIBLE);
                holder.mContent.setLineSpacing(mLineSpacingExtra, 1.0f);
                if (mPadding != 0) {
                    // An expanded row keeps left and top padding and drops right and bottom
                    // padding to 0.
                    holder.mContentRl.setPadding(mPadding, mPadding, 0, 0);
                }
            } else {
                holder.mContent.setSingleLine(true);
                holder.mCheckBtn.setVisibility(View.GONE);
                holder.mContent.setLineSpacing(0.0f, 1.0f);
                if (mPadding != 0) {
                    // A collapsed row gets the same padding on all four sides, which also restores
                    // a row that a recycled view left expanded.
                    holder.mContentRl.setPadding(mPadding, mPadding, mPadding, mPadding);
                }
            }
        }

        holder.mTime.setText(msgBean.getCreate_at());

        // Flags other than 1, 2 or 3 leave the title, icon and content as a recycled view last
        // showed them.
        if (msgBean.getFlag() == 1) {
            holder.mTitle.setText("上课提醒");
            holder.mTypeIcon.setImageResource(R.mipmap.mine_news_icon_msg);
            holder.mContentRl.setVisibility(View.VISIBLE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(msgBean.getShow_msg());
            holder.mSdv.setVisibility(View.GONE);
        } else if (msgBean.getFlag() == 3) {
            holder.mTitle.setText("优惠活动");
            holder.mTypeIcon.setImageResource(R.mipmap.mine_news_icon_activity);
            holder.mContent.setVisibility(View.GONE);
            holder.mContentRl.setVisibility(View.GONE);
            holder.mSdv.setVisibility(View.VISIBLE);
            // The image URL string is parsed into a Uri for the drawee view to load.
            holder.mSdv.setImageURI(Uri.parse(msgBean.getImg_url()));
        } else if (msgBean.getFlag() == 2) {
            holder.mTitle.setText("老师给你评价啦");
            holder.mTypeIcon.setImageResource(R.mipmap.mine_news_icon_comment);
            holder.mContentRl.setVisibility(View.VISIBLE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(msgBean.getShow_msg());
            holder.mSdv.setVisibility(View.GONE);
        }
    }

    public static class MsgViewHolder extends BaseViewHolder {
        private final TextView mTitle;
        private final ImageView mTypeIcon;
        private final TextView mTime;
        private final TextView mContent;
        private final View mUnRead;
        private final SimpleDraweeView mSdv;
        private final View mContentRl;
        private final View mLine;
        private final TextView mCheckBtn;

        public MsgViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title_tv_msg_center);
            mTypeIcon = (ImageView) itemView.findViewById(R.id.type_icon_img_msg_center);
            mTime = (TextView) itemView.findViewById(R.id.time_tv_msg_center);
            mContent = (TextView) itemView.findViewById(R.id.content_tv_msg_center);
            mContentRl = itemView.findViewById(R.id.content_rl_msg_center);
            mLine = itemView.findViewById(R.id.line_msg_center);
            mSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_msg_center);
            mUnRead = itemView.findViewById(R.id.unread_sdv_msg_center);
            mCheckBtn = (TextView) itemView.findViewById(R.id.check_btn_msg_center);
        }
    }

    public interface CheckClickListener {
        /**
         * Receives the message flag, the lesson category already parsed to int, and the lesson
         * token.
         */
        void click(int flag, int category, String token);
    }
}
