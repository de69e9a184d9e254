/*
 * Shows the user's service team as a list of teachers gathered from two server calls. onCreate
 * reads the account from the stored UserInfo row and posts a refresh that calls getTeacher.
 * getTeacher clears mNewData and merges the two requests on an IO thread, observing on the main
 * thread. Each non-empty list is filtered into mNewData and the whole list is re-sorted. When both
 * finish, the empty or content state is shown; on failure an error or no-network state is shown
 * with a retry listener. Tapping a phone number opens a reused dialog that dials the number from
 * the latest tap.
 */
package com.lorrebex.app.android.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.adapter.user.MyTeacherAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.user.Teacher;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTeacherActivity extends BaseActivity {
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private RecyclerView mRy;
    private MyTeacherAdapter mAdapter;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Collects the teachers from both responses of one load; getTeacher clears it at the start of
     * each load.
     */
    private List<Teacher> mNewData = new ArrayList<>();
    private List<Teacher> mFinalNewData = new ArrayList<>();
    /**
     * Keep each onError branch from registering its retry listener more than once; both branches
     * use setNoNetWorkListener with the same action, getTeacher.
     */
    private boolean mHaveSetErrorListener = false;
    private boolean mHaveSetNoNetworkListener = false;
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // Load more is disabled in bindEvent, so scrolling to the end only calls finished.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                getTeacher();
            } else {
                scrollListener.finished();
            }
        }
    };
    private String mAccount;
    private View mOutView;
    private AlertDialog mAlertDialog;
    private String mPhoneNumber;

    @Override
    public void initView() {
        initTopbarWithBackBtn("我的服务团队");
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
        mDefaultLoadmoreView = new DefaultLoadmoreView(FlowManager.getContext());
        mAdapter = new MyTeacherAdapter(this, mOutView, R.layout.item_my_teacher, new MyTeacherAdapter.ItemClickListener() {
            @Override
            public void click(final String phoneNumber) {
                // The dialog is built once; its positive button dials the number from the latest
                // tap.
                mPhoneNumber = phoneNumber;
                if (mAlertDialog == null) {
                    mAlertDialog = getDialog("是否拨打班主任电话？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.callNumber(MyTeacherActivity.this, mPhoneNumber);
                            // Cancels only a showing dialog of an activity that is not finishing.
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
                }
                mAlertDialog.show();
                // The dialog's buttons exist only once it has been shown, so the negative button
                // is recoloured after show.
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
        // The runnable runs after onCreate returns, so mAccount from the lines below is already
        // set; onRefresh is called directly because setRefreshing(true) does not fire it.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) mAccount = userInfo.account;
    }

    private void getTeacher() {
        // Cleared first so a previous load's teachers are not mixed in; with no account the method
        // stops here and the adapter keeps what it already shows.
        mNewData.clear();
        if (mAccount == null || mAccount.isEmpty()) {
            return;
        }
        Observable headMaster = mServerApi.getTeacher(mAccount);
        Observable supervisor = mServerApi.getHeadTeacher(mAccount,"1");
        // Lists from the two calls arrive in any order. onCompleted runs only after both complete,
        // while an error from either goes straight to onError.
        Observable.merge(headMaster, supervisor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<? extends Object>>() {
            @Override
            public void onCompleted() {
                // Example: one named teacher from the first call and an empty list from the second
                // leaves size 1, so content is shown.
                if (mNewData.size()<= 0) {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    mAdapter.resetLastMainTenanceType();
                    mAdapter.refreshDatas(mNewData);
                }
                mSrl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                // Connection, unknown host or timeout errors, or no network on the device, show
                // the no-network state. Any other error while online shows the error state. The
                // backup host is switched in both cases.
                if (!(e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException)
                        && NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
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
                } else {
                    if (getMsv() != null) {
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
                }
                mSrl.setRefreshing(false);
            }

            @Override
            public void onNext(CommenBean<? extends Object> obj) {
                Object data = obj.getData();
                // Non-list or null data fails instanceof and is skipped.
                if (data instanceof List) {
                    List<Teacher> list = (List<Teacher>) data;
                    // An empty list adds nothing and skips the sort.
                    if (list == null || list.size() == 0) return;
                    addTeachers(list);
                    // Type 1 comes before type 2; otherwise higher types come first.
                    Collections.sort(mNewData, new Comparator<Teacher>() {
                        @Override
                        public int compare(Teacher lhs, Teacher rhs) {
                            int lhsType = lhs.getMaintenanceType();
                            int rhsType = rhs.getMaintenanceType();
                            if (lhsType == 1 && rhsType == 2) return -1;
                            if (lhsType == 2 && rhsType == 1) return 1;
                            // Example: types 3, 2, 1 sort to 3, 1, 2, since 3 beats both and 1
                            // beats 2.
                            if (lhsType > rhsType) return -1;
                            else if (lhsType < rhsType) return 1;
                            else return 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps only teachers whose name passes LibUtils.notNullNorEmpty.
     */
    private void addTeachers(List<Teacher> list) {
        for (Teacher teacher : list) {
            if (LibUtils.notNullNorEmpty(teacher.getName())) {
                mNewData.add(teacher);
            }
        }
    }

    /**
     * onError reads the multi-state view through this accessor.
     */
    public MultiStateView getMsv() {
        return mMsv;
    }
}
