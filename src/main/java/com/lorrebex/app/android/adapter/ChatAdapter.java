/*
 * Binds chat messages to rows and styles each one by its sender: teacher, student or system.
 * bindDataToViewHolder first resolves the sender type from the message's user id. An explicit user
 * type, or a name that matches the local user's name given at construction, can then override it,
 * and the resolved type picks the colour, background, padding and text. setParent controls whether
 * student messages carry a label prefix. The bubble padding is captured from the first holder that
 * reports one and reused on all four sides.
 */
package com.lorrebex.app.android.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseApplication;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class ChatAdapter extends BaseSingleTypeAdapter<ChatsBean, ChatAdapter.ChatViewHolder> {

    /**
     * Internal codes for the resolved sender; TEACHER_TYPE is also the result when nothing else
     * matches.
     */
    private static final int TEACHER_TYPE = 0;
    private static final int STUDENT_TYPE = 1;
    private static final int SYSTEM_TYPE = 2;
    /**
     * Compared with user ids, by equality for system and by substring for the other two, and with
     * user types by equality.
     */
    private static final String TEACHER_STR = "teacher";
    private static final String STUDENT_STR = "student";
    private static final String SYSTEM_STR = "system";

    /**
     * Name of the local user. A message with no user type whose name equals this is shown as a
     * student message.
     */
    private String mUserName;
    /**
     * When true, student messages get a label prefix as teacher messages do; otherwise only the
     * message body is shown.
     */
    private boolean mIsParent;
    /**
     * Bubble padding taken from the layout. It stays 0 until a bound view reports non-zero bottom
     * padding, so it is read again on each bind until then.
     */
    private int mPadding = 0;

    public ChatAdapter(int layoutResId, String userName) {
        super(layoutResId);
        this.mUserName = userName;
    }

    public void setParent(boolean parent) {
        this.mIsParent = parent;
    }

    @Override
    public ChatViewHolder buildViewHolder(View itemView) {
        return new ChatViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(ChatViewHolder holder, ChatsBean chatBean, int position) {
        if (mPadding == 0) {
            // Read before any setPadding below, so the layout's own value is captured rather than
            // the zero that system rows set.
            mPadding = holder.mMsg.getPaddingBottom();
        }
        boolean pad = Utils.isPad(BaseApplication.getInstance());
        if (pad) {
            holder.mMsg.setTextSize(14);
        }
        // Sender type is derived from the user id first, then overridden by the explicit user type or name
        int type = 0;
        String userType = chatBean.getUserType();
        String userName = chatBean.getUserName();
        String userId = chatBean.getUserID();
        if (LibUtils.isNullOrEmpty(userId)) {
            // A null name is treated as not the system sender. The literal compared here is the
            // system sender's display name.
            if (userName != null && userName.equalsIgnoreCase("系统消息")) {
                type = SYSTEM_TYPE;
            } else {
                type = TEACHER_TYPE;
            }
        } else {
            // System is checked by exact match, then student and teacher by substring, in that
            // order. An id containing both words resolves to student, and an id matching none
            // keeps the teacher default.
            if (SYSTEM_STR.equals(userId)) {
                type = SYSTEM_TYPE;
            } else if (userId.contains(STUDENT_STR)) {
                type = STUDENT_TYPE;
            } else if (userId.contains(TEACHER_STR)) {
                type = TEACHER_TYPE;
            }
        }
        // An explicit type always wins. For example, an id containing teacher with user type
        // student gives STUDENT_TYPE. An unrecognised non-empty type leaves the id-based result as
        // it was.
        if (LibUtils.notNullNorEmpty(userType)) {
            if (STUDENT_STR.equals(userType)) {
                type = STUDENT_TYPE;
            } else if (TEACHER_STR.equals(userType)) {
                type = TEACHER_TYPE;
            }
        } else {
            // With no type, a name equal to the local user's name marks the message as the user's
            // own and shows it as a student message, even if the id said teacher or system.
            if (LibUtils.notNullNorEmpty(userName) && LibUtils.notNullNorEmpty(mUserName)
                    && userName.equals(mUserName)) {
                type = STUDENT_TYPE;
            }
        }

        switch (type) {
            case TEACHER_TYPE: {
                holder.mIv.setVisibility(View.GONE);
                holder.mMsg.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mMsg.setBackgroundResource(R.drawable.shape_chat);
                holder.mMsg.setPadding(mPadding, mPadding, mPadding, mPadding);
                // The message is joined into HTML, so any markup in the message text is rendered
                // rather than shown literally.
                holder.mMsg.setText(Html.fromHtml("<font color='#FFD200'>老师</font> ：" + chatBean.getMsg()));
            }

            break;
            case STUDENT_TYPE: {
                holder.mIv.setVisibility(View.GONE);
                holder.mMsg.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mMsg.setBackgroundResource(R.drawable.shape_chat);
                holder.mMsg.setPadding(mPadding, mPadding, mPadding, mPadding);

                // With mIsParent set, student lines get a label prefix; otherwise only the message
                // body is shown, still parsed as HTML.
                if (mIsParent) {
                    holder.mMsg.setText(Html.fromHtml("<font color='#FFD200'>学生</font> ：" + chatBean.getMsg()));
                } else {
                    holder.mMsg.setText(Html.fromHtml(chatBean.getMsg()));
                }
            }
            break;
            case SYSTEM_TYPE:
                // System lines show the icon, drop the bubble padding and print the sender name
                // and message as plain text rather than HTML.
                holder.mIv.setVisibility(View.VISIBLE);
                holder.mMsg.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                holder.mMsg.setBackgroundResource(R.drawable.shape_chat_lucency);
                holder.mMsg.setPadding(0, 0, 0, 0);
                holder.mMsg.setText(chatBean.getUserName() + "：" + chatBean.getMsg());
                break;
        }
    }


    public static class ChatViewHolder extends BaseViewHolder {
        private final TextView mMsg;
        private final ImageView mIv;

        public ChatViewHolder(View itemView) {
            super(itemView);
            mMsg = (TextView) itemView.findViewById(R.id.message_tv_chat_system);
            mIv = (ImageView) itemView.findViewById(R.id.icon_system);
        }
    }
}
