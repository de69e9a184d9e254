/*
 * Bottom dialog for rating a teacher. The commit button checks that the text has at least 15
 * characters and that at least one star is chosen. It then maps the teacher's maintenance type to
 * a role type and builds a request body. With the button in its loading state, it sends the
 * request 400 ms later through RxJava on the io scheduler, with results on the main thread. A
 * retcode of 1 swaps the form for a success panel with a hook animation. Another code shows the
 * server message, and a failure switches to the backup host and shows an error toast.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.user.CommentServerBean;
import com.lorrebex.app.android.model.bean.user.Teacher;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;
import com.lorrebex.fudaojunlib.widget.HookIcon;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentServerDialog extends BaseBottomDialog<CommentServerDialog> {

    private RoundLoadingView mCommit;
    private AutoEditText mEt;
    private XLHRatingBar mRatingBar;
    private Context mContext;
    private Teacher mTeacher;
    private View mLlComment;
    private View mRlCommitSuc;
    private HookIcon mHookicon;
    /**
     * Outer view of the host screen: it takes the text field's auto-hide selection, is used to
     * hide the keyboard and posts the delayed request.
     */
    private View mOutView;
    private TextView mTvResult;

    /**
     * The context must be a BaseActivity, since validation toasts cast it.
     */
    public CommentServerDialog(Context context, View outView,Teacher teacher) {
        super(context);
        mContext = context;
        mTeacher = teacher;
        mOutView = outView;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_server, null, false);
        mHookicon = (HookIcon) view.findViewById(R.id.hookIcon);
        mHookicon.setColor(mContext.getResources().getColor(R.color.hook_greee));
        mLlComment = view.findViewById(R.id.ll_comment);
        mRlCommitSuc = view.findViewById(R.id.rl_commit_suc);
        mTvResult = (TextView) view.findViewById(R.id.tv_result_comment_server_dialog);
        mEt = (AutoEditText) view.findViewById(R.id.et_comment_server);
        mEt.setAutoHideSelection(mOutView);
        mRatingBar = (XLHRatingBar) view.findViewById(R.id.ratingbar_comment_server_activity);

        view.findViewById(R.id.ig_close_comment_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCommit = (RoundLoadingView) view.findViewById(R.id.commit_comment_server);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEt.getText().toString();
                // Counts raw characters, spaces included: a 14-character text is rejected and 15
                // passes.
                if (content.length() < 15) {
                    ((BaseActivity)mContext).showToast(mContext.getString(R.string.pleast_write_more_comment));
                    return;
                }
                final int count = mRatingBar.getCountSelected();
                if (count == 0) {
                    ((BaseActivity)mContext).showToast(mContext.getString(R.string.pleast_select_start));
                    return;
                }
                // The result text is set before the request: more than 3 stars reads as a good
                // comment, and 1 to 3 as a bad one.
                if (count > 3) {
                    mTvResult.setText(mContext.getString(R.string.good_comment));
                } else {
                    mTvResult.setText(mContext.getString(R.string.bad_comment));
                }
                CommentServerBean bean = new CommentServerBean();
                bean.setContent(content);
                bean.setRoleId(mTeacher.getId());
                bean.setLevel(count);
                // Maps maintenance type -1, 0, 1, 2 to role type 0, 1, 2, 3; any other value also
                // gets 0, the same as -1.
                switch (mTeacher.getMaintenanceType()) {
                    case -1: {
                        bean.setRoleType(0);
                        break;
                    }
                    case 0: {
                        bean.setRoleType(1);
                        break;
                    }
                    case 1: {
                        bean.setRoleType(2);
                        break;
                    }
                    case 2: {
                        bean.setRoleType(3);
                        break;
                    }
                    default: {
                        bean.setRoleType(0);
                        break;
                    }
                }
                LibUtils.hideKeyboard(mOutView);

                final RequestBody requestBody = Utils.getRequestBogy(bean);
                // The button shows loading at once, while the request itself starts 400 ms later
                // on mOutView after the keyboard hide was requested.
                mCommit.setLoading(true);
                mOutView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commitComment(requestBody);
                    }
                }, 400);
            }
        });
        return view;
    }

    /**
     * Sends the body on the io scheduler and delivers every callback on the main thread, where the
     * views are touched.
     */
    private void commitComment(RequestBody requestBody) {
        MyRequest.getServerApi().saveCommentForServer(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure switches the host before the toast and clears the loading
                        // state so the user can retry.
                        HostUtils.changeBackupHost();
                        Toast.makeText(BaseApplication.getContext(), mContext.getString(R.string.request_onerror), Toast.LENGTH_SHORT).show();
                        mCommit.setLoading(false);
                    }

                    @Override
                    public void onNext(CommenBean<Object> objectCommenBean) {
                        // Loading is cleared for any server reply, success or not.
                        mCommit.setLoading(false);
                        // Only retcode 1 counts as success; other codes keep the form open and
                        // show the server's message.
                        if (objectCommenBean.getRetcode() == 1) {
                            // INVISIBLE keeps the form's layout space, so the dialog keeps its
                            // size while the success panel shows.
                            mLlComment.setVisibility(View.INVISIBLE);
                            mRlCommitSuc.setVisibility(View.VISIBLE);
                            mHookicon.startAnim();
                        } else {
                            Utils.showToast(objectCommenBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Nothing to prepare before showing; the views are set up in onCreateView.
     */
    @Override
    public void setBeforeShow() {

    }
}
