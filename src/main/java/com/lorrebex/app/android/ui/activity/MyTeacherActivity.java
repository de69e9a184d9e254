/*
 * Lists the current account's teachers with pull-to-refresh. onCreate reads the account and posts
 * a first refresh. getTeacher then merges two server calls, one for the teacher list and one for
 * the head teacher, and collects what arrives into mNewData. Once both calls finish it shows the
 * list or the empty page; on failure it shows a no-network or error page with tap-to-retry.
 * Tapping a teacher asks whether to call the number and dials only after the CALL_PHONE permission
 * is granted.
 */
package com.lorrebex.app.android.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.MyTeacherAdapter;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseApplication;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.Teacher;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.view.DefaultLoadmoreView;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTeacherActivity extends BaseActivity {
    private RecyclerView mRy;
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private MyTeacherAdapter mAdapter;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    /**
     * Filled during one request and cleared at the start of the next; given to the adapter only
     * after both calls finish.
     */
    private List<Teacher> mNewData = new ArrayList<>();
    private View mOutView;
    private String mAccount;
    private AlertDialog mAlertDialog;
    private String mPhoneNumber;
    private boolean mHaveSetErrorListener = false;//是否注册过点击报错的监听
    private boolean mHaveSetNoNetworkListener = false;//是否注册过无网络点击的监听

    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.myteacher_usercenter_fragment));
        mMsv = (MultiStateView) findViewById(R.id.msv_myteacher_activity);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_myteacher_activity);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRy = (RecyclerView) findViewById(R.id.ry_myteacher_activity);
        mOutView = findViewById(R.id.outView);
    }

    @Override
    public void bindEvent() {
        mMsv.setEmptyText(getResources().getString(R.string.no_teacher));
        mMsv.setEmptyImage(R.mipmap.default_icon_teacher);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTeacher();
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRy.setLayoutManager(linearLayoutManager);
        // The footer is built with the app context and attached below the list; loading more stays
        // disabled, so reaching the end requests no further pages.
        mDefaultLoadmoreView = new DefaultLoadmoreView(FlowManager.getContext());
        mAdapter = new MyTeacherAdapter(this, mOutView, R.layout.item_my_teacher, new MyTeacherAdapter.ItemClickListener() {
            @Override
            public void click(final String number) {
                // The dialog is created once and reused; its positive button calls the number
                // from the latest click.
                mPhoneNumber = number;
                if (mAlertDialog == null){
                    mAlertDialog = getDialog("是否拨打班主任电话？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code passed to checkMyPermission with CALL_PHONE; the number
                            // is dialled only from onPermissionGranted.
                            final int REQUEST_PERMISSIONS = 1;
                            checkMyPermission(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSIONS, new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Utils.callNumber(MyTeacherActivity.this,mPhoneNumber);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    showToast("温馨提示:请检查是否开启拨号权限!");
                                }
                            });
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels only while the dialog is showing and the activity is not
                            // finishing.
                            if (mAlertDialog != null && mAlertDialog.isShowing()){
                                if (!isFinishing())
                                    mAlertDialog.cancel();
                            }
                        }
                    });
                }
                mAlertDialog.show();
                // The button is looked up after show(), since AlertDialog creates its buttons when
                // it is first shown.
                mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });
        mAdapter.setEnableLoadMore(false);
        mRy.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
        mAdapter.setEnableLoadMore(false);
        mRy.setAdapter(mAdapter);
        mRy.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        initRequest();
        // Posted, so it runs after onCreate returns, by which time mAccount below is set; the
        // listener is called directly because setRefreshing(true) only shows the spinner and does
        // not call it.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });
        // Only the single stored UserInfo's account is used; without such a row mAccount stays
        // null and getTeacher sends nothing.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null){
            mAccount = userInfo.account;
        }
    }

    /**
     * Clears the collected list first; with no account stored it returns before making any
     * request.
     */
    private void getTeacher() {
        mNewData.clear();
        if (mAccount == null || mAccount.isEmpty()){
            return;
        }
        Observable<CommenBean<List<Teacher>>> teacher = mServerApi.getTeacher(mAccount);
        Observable<CommenBean<Teacher>> headTeacher = mServerApi.getHeadTeacher(mAccount);
        // merge passes on items from both calls in arrival order and completes only after both
        // complete; an error in either goes to onError and skips onCompleted.
        Observable.merge(teacher,headTeacher)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<? extends Object>>() {
                    @Override
                    public void onCompleted() {
                        // If neither call yields a teacher, the EMPTY page is shown instead of a
                        // blank list.
                        if (mNewData.size() <= 0) {
                            mMsv.setState(MultiStateView.PageState.EMPTY);
                        } else {
                            mMsv.setState(MultiStateView.PageState.CONTENT);
                            mAdapter.refreshDatas(mNewData);
                        }
                        mSrl.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Connection, unknown-host and timeout errors, or no connectivity at all,
                        // show the no-network page; any other failure shows the error page.
                        if ((e instanceof ConnectException)
                                || (e instanceof UnknownHostException)
                                || (e instanceof SocketTimeoutException)
                                || !(NetUtils.isNetworkConnected(BaseApplication.getInstance()))) {
                            if (getMsv() != null) {
                                // The flags keep the retry listener from being set again on each
                                // failure; tapping it runs getTeacher again.
                                if (!mHaveSetNoNetworkListener) {
                                    getMsv().setNoNetWorkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getTeacher();
                                        }
                                    });
                                    mHaveSetNoNetworkListener = true;
                                }
                                getMsv().setState(MultiStateView.PageState.NONETWORKING);
                            }
                        }else {
                            if (getMsv() != null) {
                                if (!mHaveSetErrorListener) {
                                    getMsv().setNoNetWorkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getTeacher();
                                        }
                                    });
                                    mHaveSetErrorListener = true;
                                }
                                getMsv().setState(MultiStateView.PageState.ERROR);
                            }
                        }
                        mSrl.setRefreshing(false);
                    }

                    @Override
                    public void onNext(CommenBean<? extends Object> commenBean) {
                        // The two calls are told apart by their payload: a List comes from the
                        // teacher call, a single Teacher from the head-teacher call.
                        Object data = commenBean.getData();
                        if (data instanceof List){
                            List<Teacher> teachers = (List<Teacher>) data;
                            if (teachers != null && teachers.size() != 0){
                                mNewData.addAll(teachers);
                            }
                        }else if (data instanceof Teacher){
                            Teacher teacher = (Teacher) data;
                            if (teacher != null){
                                teacher.setHeadTeacher(true);
                                // Marked as head teacher and put at index 0, so it is listed first
                                // whichever response arrives first.
                                mNewData.add(0,teacher);
                            }
                        }
                    }
                });
    }

    public MultiStateView getMsv() {
        return mMsv;
    }

    /**
     * RecyclerView滑动监听
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            // bindEvent turns loading more off, so this normally takes the finished() branch.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                getTeacher();
            } else {
                scrollListener.finished();
            }
        }

        // Left empty; pull-to-refresh runs through mSrl's listener instead.
        @Override
        public void refresh() {
        }
    };
}
