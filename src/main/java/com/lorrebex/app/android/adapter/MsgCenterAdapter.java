/*
 * Shows message-center entries of three kinds, told apart by flag. Flags 1 and 2 carry text that
 * can expand, and flag 3 carries an image. setOpenPosition toggles which single row is open and
 * notifies the affected rows, and bindDataToViewHolder then lays each row out as open or
 * collapsed. Open rows get a check button that passes the flag, the parsed lesson category and the
 * lesson token to the CheckClickListener given to the constructor.
 */
package com.lorrebex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.SingleMsg;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MsgCenterAdapter extends BaseSingleTypeAdapter<SingleMsg, MsgCenterAdapter.MsgViewHolder> {
    /**
     * Position of the expanded row, or -1 when every row is collapsed.
     */
    private int mOpenPosition = -1;
    private Context mContext;
    /**
     * Extra line spacing for the open row; it stays 10 until setContext replaces it with 4dp
     * converted to pixels, which affects only rows bound after that call.
     */
    private float mLineSpacingExtra = 10;
    /**
     * Right padding of the content area, read from the first flag 1 or 2 row bound; 0 means it has
     * not been read yet.
     */
    private int mPadding;
    private CheckClickListener mListener;

    public MsgCenterAdapter(int layoutId,CheckClickListener listener) {
        super(layoutId);
        mListener = listener;
    }

    public void setContext(Context context) {
        mContext = context;
        mLineSpacingExtra = ViewUtils.dp2Px(context,4);
    }

    /**
     * Toggles and then refreshes. With row 3 open, passing 3 sets -1 and refreshes 3 through last.
     * Passing 5 opens 5, refreshes 5 and then refreshes 3. Starting from -1, only the new row is
     * refreshed because last is negative.
     */
    public void setOpenPosition(int openPosition) {
        int last = mOpenPosition;
        if (openPosition == mOpenPosition) {
            mOpenPosition = -1;
        } else {
            mOpenPosition = openPosition;
            //刷新需要展开的条目
            notifyItemChanged(mOpenPosition);
        }
        //刷新之前展开的条目
        if (last >= 0) {
            notifyItemChanged(last);
        }
    }

    @Override
    public MsgViewHolder buildViewHolder(View itemView) {
        return new MsgViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(MsgViewHolder holder, SingleMsg msgBean, int position) {
        //判断线是否显示
        if (position == 0) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        //判断小圆点是否显示
        if (msgBean.getStatus() == 1) {
            holder.mUnRead.setVisibility(View.GONE);
        } else {
            holder.mUnRead.setVisibility(View.VISIBLE);
        }
        //显示“查看”
        if (msgBean.getFlag() == 1 || msgBean.getFlag() == 2) {
            // The listener is re-attached on every bind of a flag 1 or 2 row and captures this
            // row's bean, so a recycled holder's button reports the message it currently shows.
            if (mListener != null) {
                holder.mCheckBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Integer.parseInt throws NumberFormatException when the lesson category
                        // is not a decimal integer string, so only numeric categories reach the
                        // listener.
                        mListener.click(msgBean.getFlag(),Integer.parseInt(msgBean.getLesson_category()),msgBean.getLesson_token());
                    }
                });
            }
            // Read once and then kept. If the layout's right padding is itself 0, mPadding stays 0
            // and both padding changes below are skipped.
            if (mPadding == 0) {
                mPadding = holder.mContentRl.getPaddingRight();
            }
            // Open row: multi-line text with extra spacing, the check button shown, and right and
            // bottom padding set to 0. Collapsed rows go back to one line, no extra spacing, a
            // hidden button and equal padding on all sides.
            if (position == mOpenPosition) {
                holder.mContent.setSingleLine(false);
                holder.mCheckBtn.setVisibility(View.VISIBLE);
                holder.mContent.setLineSpacing(mLineSpacingExtra,1);
                if (mPadding != 0) {
                    holder.mContentRl.setPadding(mPadding,mPadding,0,0);
                }
            } else {
                holder.mContent.setSingleLine(true);
                holder.mCheckBtn.setVisibility(View.GONE);
                holder.mContent.setLineSpacing(0,1);
                if (mPadding != 0) {
                    holder.mContentRl.setPadding(mPadding,mPadding,mPadding,mPadding);
                }
            }
        }
        holder.mTime.setText(msgBean.getCreate_at());
        // The flag picks the title, the icon and which body shows. Flags 1 and 2 show the text
        // area with show_msg. Flag 3 hides the text and loads img_url into the drawee view.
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

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class MsgViewHolder extends BaseViewHolder {
        private final TextView mTitle;
        private final ImageView mTypeIcon;
        private final TextView mTime;
        private final TextView mContent;
        private final View mContentRl;
        private final View mLine;
        private final SimpleDraweeView mSdv;
        private final View mUnRead;
        private final TextView mCheckBtn;

        public MsgViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title_tv_msg_center);
            mTypeIcon = itemView.findViewById(R.id.type_icon_img_msg_center);
            mTime = itemView.findViewById(R.id.time_tv_msg_center);
            mContent = itemView.findViewById(R.id.content_tv_msg_center);
            mContentRl = itemView.findViewById(R.id.content_rl_msg_center);
            mLine = itemView.findViewById(R.id.line_msg_center);
            mSdv = itemView.findViewById(R.id.sdv_msg_center);
            mUnRead = itemView.findViewById(R.id.unread_sdv_msg_center);
            mCheckBtn = itemView.findViewById(R.id.check_btn_msg_center);
        }
    }

    /**
     * Receives check-button clicks from open flag 1 and flag 2 rows.
     */
    public interface CheckClickListener {
        void click(int flag, int lessonCategory, String lessonToken);
    }
}
