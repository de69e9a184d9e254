/*
 * Renders whiteboard chat messages into one row layout, sorting each message into teacher, student
 * or system and styling the row for that kind. The first guess comes from the sender's userID, and
 * it is then overridden by a known userType or, when userType is empty, by a sender name equal to
 * the local user's name. setParent decides whether student messages carry a label. Row padding is
 * read once from the first bound row and reused.
 */
package com.lorrebex.app.android.adapter.whiteboard;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class ChatAdapter extends BaseSingleTypeAdapter<ChatsBean, ChatAdapter.ChatViewHolder> {
	private static final int TEACHER_TYPE = 0;
	private static final String TEACHER_STR = "teacher";
	private static final int STUDENT_TYPE = 1;
	private static final String STUDENT_STR = "student";
	private static final int SYSTEM_TYPE = 2;
	private static final String SYSTEM_STR = "system";
	private String mUserName;
	/**
	 * 0 means not read yet; it is cached before any branch changes the padding, so system rows
	 * setting 0 do not lose the value that later teacher and student rows restore.
	 */
	private int mPadding = 0;
	private boolean mIsParent;

	public ChatAdapter(int layoutResourceId, String userName) {
		super(layoutResourceId);
		mUserName = userName;
	}

	public void setParent(boolean isParent) {
		mIsParent = isParent;
	}

	@Override
	public ChatViewHolder buildViewHolder(View view) {
		return new ChatViewHolder(view);
	}

	@Override
	public void bindDataToViewHolder(ChatViewHolder view, ChatsBean data,
			int position) {
		if (mPadding == 0) {
			mPadding = view.mMsg.getPaddingBottom();
		}
		// The tablet check depends only on the device, so every row on a tablet gets the same
		// forced size.
		if(Utils.isPad(BaseApplication.getInstance())){
			view.mMsg.setTextSize(14);
		}
		String userType = data.getUserType();
		String userName = data.getUserName();
		String userID = data.getUserID();
		//服务器给了userID, 使用userID
		int type = SYSTEM_TYPE;
		// Without a userID, only a user name of "系统消息" counts as system; every other message,
		// also one with a null user name, counts as teacher.
		if(LibUtils.isNullOrEmpty(userID)){
			if(userName != null && userName.equalsIgnoreCase("系统消息")){
				type = SYSTEM_TYPE;
			}else{
				type = TEACHER_TYPE;
			}
		}else{
			// An id of exactly "system" means system, an id containing "student" anywhere (for
			// example "student_7") means student, and any other id means teacher.
			if(SYSTEM_STR.equals(userID)){
				type = SYSTEM_TYPE;
			}else if(userID.contains(STUDENT_STR)){
				type = STUDENT_TYPE;
			}else{
				type = TEACHER_TYPE;
			}
		}
		
		//再根据userType或用户名判断
		if(LibUtils.notNullNorEmpty(userType)){
			// A non-empty userType other than teacher or student keeps the id-based type and skips
			// the name check.
			if(TEACHER_STR.equals(userType)){
				type = TEACHER_TYPE;
			}else if(STUDENT_STR.equals(userType)){
				type = STUDENT_TYPE;
			}
		}else if(LibUtils.notNullNorEmpty(userName) && LibUtils.notNullNorEmpty(mUserName)){
			// Only consulted when userType is empty; equal names mark the message as the local
			// student's own.
			if(userName.equals(mUserName)){
				type = STUDENT_TYPE;
			}
		}
		
		// Each branch sets visibility, color, background, padding and text, so a recycled row
		// keeps nothing from the previous message.
		switch(type){
		case TEACHER_TYPE:
			view.mIv.setVisibility(View.GONE);
			view.mMsg.setTextColor(mContext.getResources().getColor(R.color.white));
			view.mMsg.setBackgroundResource(R.drawable.shape_chat);
			view.mMsg.setPadding(mPadding, mPadding, mPadding, mPadding);
			// The message is parsed as HTML, so any markup in it is rendered.
			view.mMsg.setText(Html.fromHtml("<font color='#FFD200'>老师</font> ："
					+ data.getMsg()));
			break;
		case STUDENT_TYPE:
			view.mIv.setVisibility(View.GONE);
			view.mMsg.setTextColor(mContext.getResources().getColor(R.color.white));
			view.mMsg.setBackgroundResource(R.drawable.shape_chat);
			view.mMsg.setPadding(mPadding, mPadding, mPadding, mPadding);
			// With setParent(true), student messages get a colored label; otherwise they show as
			// bare HTML text.
			if(mIsParent) {
				view.mMsg.setText(Html.fromHtml("<font color='#FFD200'>学生</font> ："
						+ data.getMsg()));
			} else {
				view.mMsg.setText(Html.fromHtml(data.getMsg()));
			}
			break;
		case SYSTEM_TYPE:
			view.mIv.setVisibility(View.VISIBLE);
			view.mMsg.setTextColor(mContext.getResources().getColor(R.color.mainRed));
			view.mMsg.setBackgroundResource(R.drawable.shape_chat_lucency);
			view.mMsg.setPadding(0, 0, 0, 0);
			// System rows show the sender name before the message as plain text, without HTML
			// parsing, and with the icon visible.
			view.mMsg.setText(data.getUserName() + "："
					+ data.getMsg());
			break;
		}
	}

	public static class ChatViewHolder extends BaseViewHolder {

		private final TextView mMsg;
		private final ImageView mIv;
		
		public ChatViewHolder(View v) {
			super(v);
			mMsg = (TextView) v
					.findViewById(R.id.message_tv_chat_system);
			mIv =  (ImageView) v.findViewById(R.id.icon_system);
		}
	}

}
