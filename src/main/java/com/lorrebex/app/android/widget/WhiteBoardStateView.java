/*
 * Shows an overlay over the whiteboard that reports connection progress and errors, driven by
 * WhiteBoardState events passed to setState. The overlay has a loading mode, with a progress bar
 * and a large caption, and an error mode, with a message under the teacher-state view. It moves
 * between the two through hideLoadingView. Two flags, teacher in room and voice initialised,
 * decide when the overlay hides itself. Events can arrive in any order.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.whiteboard.WhiteBoardState;
import com.lorrebex.app.android.utils.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WhiteBoardStateView extends RelativeLayout{

    private TextView mTextView;
    private View mTeacherStateView;
    private Context mContext;
    private TextView mTextViewBig;
    private TextView mTextViewSmall;
    private MaterialProgressBar mProgressBar;
    /**
     * Set on TENCHER_ENTER_ROOM and never cleared here; together with mVoiceInitSuc it decides
     * when the overlay hides.
     */
    boolean mTeacherInRoom;
    /**
     * Set only by INIT_VOICE_SUC; once true, later INIT_VOICE_FAILED events are ignored.
     */
    boolean mVoiceInitSuc;
    private View mLoadingView;

    public WhiteBoardStateView(Context context) {
        super(context);
        init(context);
    }

    public WhiteBoardStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteBoardStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added, so the layout's params are resolved
        // against this RelativeLayout.
        View view = inflater.inflate(R.layout.weight_whiteboard_stateview,this,false);
        addView(view);
        mTextView = (TextView) view.findViewById(R.id.textview_error);
        mTextViewBig = (TextView) view.findViewById(R.id.textview_error_big);
        mTextViewSmall = (TextView) view.findViewById(R.id.textview_error_small);
        mTeacherStateView = view.findViewById(R.id.rela_teachernotinroom);
        mProgressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
        mLoadingView = view.findViewById(R.id.rela_loading_view);
    }

    public void setTextView(String string) {
        if (string == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // While the loading view is showing, text goes to the large loading caption; once it is
        // gone, text goes to the error text view.
        if (mLoadingView.getVisibility() == View.GONE) {
            mTextView.setText(string);
        }else {
            mTextViewBig.setText(string);
        }
    }

    /*
    * 显示错误信息
    * */
    public void showErrorView(String string) {
        setVisibility(View.VISIBLE);
        hideLoadingView();
        mTextView.setText(string);
    }

    /**关闭加载图片*/
    public void hideLoadingView() {
        // Switches from loading mode to error mode by showing the teacher-state view.
        mLoadingView.setVisibility(View.GONE);
        mTeacherStateView.setVisibility(View.VISIBLE);
    }

    public void setGuideText(boolean show) {
        if (show) {
            mTextViewSmall.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the space of the guide text, so the layout does not
            // shift.
            mTextViewSmall.setVisibility(View.INVISIBLE);
        }
    }

    public void setGuideText(boolean show,String string) {
        setGuideText(show);
        // When hidden, the old text is kept and not overwritten.
        if (show) {
            mTextViewSmall.setText(string);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every touch that reaches this view, so taps on the overlay do not fall through to
        // views beneath it.
        return true;
    }

    public void setState(WhiteBoardState state) {
        // Guide-text visibility is applied first for every state, including unknown ones.
        setGuideText(state.isShowGuideText());
        switch (state.getState()) {
            case WhiteBoardState.INIT_VOICE_FAILED:
                if (mVoiceInitSuc) {
                    return;
                }
                String string = state.getMessage();
                if (string != null) {
                    // Depending on whether loading is still shown, this lands in the large caption
                    // or in the error text.
                    setTextView(string);
                }
                if (state.isShowGuideText()) {
                    setGuideText(true, mContext.getResources().getString(R.string.please_check_voice));
                }
                break;
            case WhiteBoardState.TENCHER_ENTER_ROOM:
                Utils.myLog("setRoomState TENCHER_ENTER_ROOM mVoiceInitSuc " + mVoiceInitSuc);
                mTeacherInRoom = true;
                // If voice is not ready yet, the overlay stays up until INIT_VOICE_SUC sees the
                // teacher flag and hides it.
                if (mVoiceInitSuc) {
                    setVisibility(View.GONE);
                }
                break;
            case WhiteBoardState.TEACHER_LEAVE_ROOM:
                showErrorView(mContext.getResources().getString(R.string.teacher_not_in_room));
                break;
            case WhiteBoardState.SOCKET_CONNECT_SUC:
                Utils.myLog("WhiteBoardState.SOCKET_CONNECT_SUC: socket连接成功");
                mTextViewBig.setText(mContext.getResources().getString(R.string.socket_connect_suc));
                // Progress steps are 25 for starting the socket, 50 for connected, 75 for data
                // received and 100 for voice ready.
                mProgressBar.setProgress(50);
                break;
            case WhiteBoardState.START_CONNECT_SOCKET:
                mTextViewBig.setText(mContext.getResources().getString(R.string.start_connect_socket));
                mProgressBar.setProgress(25);
                break;
            case WhiteBoardState.GET_SOCKET_DATA_SUC:
                mTextViewBig.setText(mContext.getResources().getString(R.string.get_socket_data_suc));
                mProgressBar.setProgress(75);
                // Example: START_CONNECT_SOCKET, SOCKET_CONNECT_SUC, then GET_SOCKET_DATA_SUC
                // before the teacher arrives shows the teacher-not-in-room error. A later
                // TENCHER_ENTER_ROOM hides the overlay only once voice has succeeded.
                if (mTeacherInRoom) {
                    hideLoadingView();
                    setVisibility(View.GONE);
                }else {
                    showErrorView(mContext.getResources().getString(R.string.teacher_not_in_room));
                }
                break;
            case WhiteBoardState.INIT_VOICE_SUC:
                mTextViewBig.setText(mContext.getResources().getString(R.string.init_voice_suc));
                mProgressBar.setProgress(100);
                mVoiceInitSuc = true;
                Utils.myLog("init voice suc isHideView " + mTeacherInRoom);
                // Here the teacher flag alone decides whether to hide the overlay, since voice has
                // just succeeded.
                if (mTeacherInRoom) {
                    hideLoadingView();
                    setVisibility(View.GONE);
                }else {
                    showErrorView(mContext.getResources().getString(R.string.teacher_not_in_room));
                }
                break;
            default:
                break;
        }
    }
}
