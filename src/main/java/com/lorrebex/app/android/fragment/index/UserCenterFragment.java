/*
 * Shows the signed-in user's personal center: a header with avatar, nickname, masked account,
 * remaining course time and balance, plus rows that each open another screen. Two server calls
 * feed it: getRemarks fills the tip texts and reveals the tip icon, and getUserCenter fills the
 * header, writes profile fields into the local UserInfo row with id 1, stores the grade in SPUtils
 * and posts a MainCourseEvent carrying the response. The header is first filled from the cached
 * UserInfo row in bindEvent, then refreshed on resume, on becoming visible, on pull-to-refresh and
 * on UserCenterEvent or PaySucEvent. A failed request switches to a backup host and calls
 * initRequest.
 */
package com.lorrebex.app.android.fragment.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.old.DayiActivity;
import com.lorrebex.app.android.activity.old.MineTaskActivity;
import com.lorrebex.app.android.activity.user.AllCoursesActivity;
import com.lorrebex.app.android.activity.user.CourseCachesActivity;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.activity.user.CourseWareCacheActivity;
import com.lorrebex.app.android.activity.user.FreeTimeManageActivity;
import com.lorrebex.app.android.activity.user.MineContractActivity;
import com.lorrebex.app.android.activity.user.MineResidueTimeActivity;
import com.lorrebex.app.android.activity.user.MsgCenterActivity;
import com.lorrebex.app.android.activity.user.MyTeacherActivity;
import com.lorrebex.app.android.activity.user.info.TranslucentActivity;
import com.lorrebex.app.android.activity.user.info.UserInfoActivity;
import com.lorrebex.app.android.activity.user.order.MyOrdersActivity;
import com.lorrebex.app.android.activity.user.pay.ChargeActivity;
import com.lorrebex.app.android.activity.user.setting.SetActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.event.course.MainCourseEvent;
import com.lorrebex.app.android.event.user.UserCenterEvent;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.model.bean.user.RemarksBean;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.sql.UserInfo_Table;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.app.android.widget.dialog.UserTipDialog;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* 个人中心 */
public class UserCenterFragment extends BaseFragment implements View
        .OnClickListener {
    /**
     * Pull-to-refresh container; bindEvent enables it only while the scroll view sits at its top.
     */
    private MySwipeRefreshLayout mSrl;
    /**
     * Kept as a field so onResume can run the same refresh code by hand, because
     * setRefreshing(true) alone does not call the listener.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private SimpleDraweeView mUserImg;
    /**
     * Nickname, masked account and remaining-course text, filled first from the local row and then
     * from the server response.
     */
    private TextView
            mName,
            mNumber,
            mCourse;
    /**
     * Inside tip from getRemarks, passed as the "tip" extra to AllCoursesActivity; it stays null
     * until a remarks request succeeds.
     */
    private String insideTip;
    /**
     * Local profile row read in bindEvent; later updates in getUserCenter go straight to the
     * database, not through this object.
     */
    private UserInfo mUserInfo;

    private TextView mMoney;

    /**
     * Balance text with "元" removed, shown in mMoney and handed to ChargeActivity; null until the
     * first successful getUserCenter.
     */
    private String mCosumeDayipoint;

    public static UserCenterFragment getInstance() {
        return new UserCenterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both request methods return early while mServerApi is null, so calls made before the
        // request setup is ready are dropped.
        initRequest();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visitors get no profile request; the call also runs when the hint arrives before the
        // view exists, relying on the mServerApi check.
        if (isVisibleToUser && !Utils.isVisitor()) {
            getUserCenter();
        }

    }

    /**
     * Outside tip text shown in UserTipDialog when the tip icon is tapped.
     */
    private String outsideTip;
    /**
     * Created on the first tip tap and reused afterwards.
     */
    private UserTipDialog mUserTipDialog;
    /**
     * Set visible only after remarks load, so the tip dialog can only be opened once tip text
     * exists.
     */
    private ImageView mIvTip;
    /**
     * Its scroll position gates pull-to-refresh, and scrollToTop animates it.
     */
    private ScrollView mScrollView;

    /**
     * Loads the inside and outside tip texts and reveals the tip icon on success.
     */
    private void getRemarks() {
        if (mServerApi == null) {
            return;
        }
        commonRequest(mServerApi.getRemarks(), new SimpleCallBack<RemarksBean>() {
            @Override
            public void onError() {
                // The error path does not retry getRemarks itself; the next onResume issues it
                // again against the switched host.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onNext(RemarksBean bean) {
                outsideTip = bean.getOutside();
                insideTip = bean.getInside();
                mIvTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remarks are reloaded on every resume, not only the first.
        getRemarks();
        // mSrl is set in initView, so a resume before the view is built skips the refresh.
        if (mSrl == null) return;
        // Posting defers until the layout can draw the spinner; the listener is then called
        // directly, which runs getUserCenter.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                if (null != mOnRefreshListener) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Looks up every view bindEvent later uses, so this must run before bindEvent or its
        // listeners hit null fields.
        mSrl = (MySwipeRefreshLayout) mContentView.findViewById(R.id
                .srl_usercenter_fragment);
        mUserImg = (SimpleDraweeView) mContentView.findViewById(R.id
                .sdv_head_img_usercenter_fragment);
        mName = (TextView) mContentView.findViewById(R.id
                .tv_name_usercenter_fragment);
        mNumber = (TextView) mContentView.findViewById(R.id
                .tv_phonenumber_usercenter_fragment);
        mCourse= (TextView) mContentView.findViewById(R.id
                .tv_remain_courses_usercenter_fragment);
        mIvTip = (ImageView) mContentView.findViewById(R.id
                .iv_tip);
        mMoney = (TextView) mContentView.findViewById(R.id
                .tv_remain_money_usercenter_fragment);
        mScrollView = (ScrollView) mContentView.findViewById(R
                .id.scrollView_user_center);
    }


    @Override
    public int initLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void bindEvent() {
        // Every tappable row and the avatar route to this fragment's onClick, which switches on
        // the view id.
        mContentView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_courseware_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_time_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_review_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_contract_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.rl_user_modify).setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_coupon_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .tv_remain_courses_usercenter_fragment)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_order_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_money_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_set_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_buy_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_myorder_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_mytask_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id
                .rl_ticket_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.rl_myteacher_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.rl_msgcenter_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.rl_dayi_userinfo_activity)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.ll_remain_course)
                .setOnClickListener(this);
        mContentView.findViewById(R.id.ll_remain_money)
                .setOnClickListener(this);
        mIvTip.setOnClickListener(this);
        mUserImg.setOnClickListener(this);

        mSrl.setColorSchemeResources(R.color.mainRed);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserCenter();
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);

        // The cached single row fills name and account before the network reply, so the header is
        // not blank on a slow connection.
        mUserInfo = new Select().from(UserInfo.class)
                .querySingle();
        if (mUserInfo != null
                && mUserInfo.userName != null && !mUserInfo.userName.isEmpty()) {
            mName.setText(mUserInfo.userName);
            if(LibUtils.notNullNorEmpty(mUserInfo.account)) {
                // The pattern keeps the first 3 and last 4 of eleven digits, e.g. "12345678901"
                // becomes "123****8901"; strings without eleven consecutive digits pass unchanged.
                mNumber.setText("账号：" + mUserInfo
                        .account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new
                ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Refresh is allowed only at scroll position 0, so dragging down inside
                        // scrolled content scrolls instead of refreshing.
                        mSrl.setEnabled(mScrollView.getScrollY() == 0);
                    }
                });
    }

    public void scrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fetches the user center, updates the header and local storage, then broadcasts the response;
     * every refresh trigger in this fragment ends here.
     */
    public void getUserCenter() {
        if (mServerApi == null) {
            return;
        }
        commonRequest(mServerApi.getUserCenter(), new SimpleCallBack<UserCenter>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                // Stops the spinner so a failed pull-to-refresh does not spin forever.
                mSrl.setRefreshing(false);
            }

            @Override
            public void onNext(UserCenter t) {
                UserInfoBean userInfoBean = t.getUser_info();
                if (userInfoBean != null) {
                    // The return value is discarded; the same getter is read again for the
                    // database update.
                    userInfoBean.isCan_audition();
                    Utils.myLog("head " + userInfoBean.getHeadimg());
                    mCosumeDayipoint =userInfoBean.getCosume_dayipoint();
                    // Only the "元" suffix is removed, e.g. "12.50元" becomes "12.50", which is both
                    // displayed and passed on to ChargeActivity.
                    mCosumeDayipoint = mCosumeDayipoint.replace("元", "");
                    mMoney.setText(mCosumeDayipoint);
                    mName.setText(userInfoBean.getNick());
                    if(LibUtils.notNullNorEmpty(userInfoBean.getUser_name())) {
                        mNumber.setText("账号：" + userInfoBean.getUser_name().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    }
                    // The head image string is parsed as-is and loaded by the drawee view.
                    Uri uri = Uri.parse(userInfoBean.getHeadimg());
                    mUserImg.setImageURI(uri);
                    mCourse.setText(userInfoBean.getSectionTimeStr());
                    // Updates fields of the existing row with id 1; an update statement creates no
                    // row when none exists.
                    SQLite.update(UserInfo.class)
                            .set(UserInfo_Table.userClass.eq(
                                    userInfoBean.getGrade_str()),
                                    UserInfo_Table.userConnectPhone.eq(
                                    userInfoBean.getConnect_phone()),
                                    UserInfo_Table.userName.eq(
                                    userInfoBean.getNick()),
                                    UserInfo_Table.canAudition.eq(
                                    userInfoBean.isCan_audition()),
                                    UserInfo_Table.userId.eq(userInfoBean.getId())
                           )
                            .where(UserInfo_Table.id.is(1L))
                            .execute();
                    // The numeric grade is kept in SPUtils under "USER_GRADE" beside the grade
                    // string saved above.
                    SPUtils.putInt("USER_GRADE", userInfoBean.getGrade());
                }
                // The spinner is cleared even when the response carries no user info.
                mSrl.setRefreshing(false);
                // Other subscribers receive the whole response through this event, which is built
                // with the code 2 and the UserCenter object.
                MainCourseEvent userCenterEvent = new MainCourseEvent(2);
                userCenterEvent.setUserCenter(t);
                EventBus.getDefault().post(userCenterEvent);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * ASYNC mode runs this on a background thread rather than the poster's, and it just triggers a
     * fresh getUserCenter.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(UserCenterEvent userCenterEvent) {
        getUserCenter();
    }

    /**
     * A successful payment reloads the profile so the balance reflects the charge.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(PaySucEvent paySucEvent) {
        getUserCenter();
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; several ids share a target by falling into the same case.
        switch (v.getId()) {
            case R.id.sdv_head_img_usercenter_fragment: {
                goToActivity(TranslucentActivity.class);
                // The empty animations replace the default transition for the translucent avatar
                // screen.
                getActivity().overridePendingTransition(R.anim.empty, R.anim.empty);
            }
            break;
            case R.id.rl_feedback: {
                IntentManager.goFeedbackActivity(mContext);
            }
            break;
            case R.id.rl_ticket_userinfo_activity:
            // Both the ticket row and the remaining-course block open the course list with the
            // latest inside tip.
            case R.id.ll_remain_course: {
                TencentMTAUtils.trackClickEvent(getContext(), "ALL_COURSE");
                Intent intent = new Intent(mContext, AllCoursesActivity
                        .class);
                intent.putExtra("tip", insideTip);
                mContext.startActivity(intent);
            }
            break;
            case R.id.ll_remain_money:
            // Both balance entries open the charge screen with the stripped balance in a Bundle
            // stored under "BUNDLE".
            case R.id.rl_money_userinfo_activity: {

                Bundle bundle = new Bundle();

                bundle.putString("COSUME_DAY_POINT", mCosumeDayipoint);
                goToActivity(ChargeActivity.class, bundle, "BUNDLE");
            }
            break;
            case R.id.rl_courseware_userinfo_activity: {
                goToActivity(CourseWareCacheActivity.class);
            }
            break;
            case R.id.rl_set_userinfo_activity: {
                goToActivity(SetActivity.class);
            }
            break;
            case R.id.rl_coupon_userinfo_activity: {
                TencentMTAUtils.trackClickEvent(getContext(), "COUPON");
                // The hosting activity must be a BaseActivity for this cast; the coupon page opens
                // in its web view without a token, titled "my coupons".
                BaseActivity activity = (BaseActivity) getActivity();
                String url="https://m.tutorapp.example/app/coupon.html";
                if(LibUtils.notNullNorEmpty(url)){
                }

                activity.goToWebViewWithoutToken(url,
                        "我的优惠券");
            }
            break;
            case R.id.rl_dayi_userinfo_activity: {
                goToActivity(DayiActivity.class);
            }
            break;
            case R.id.rl_msgcenter_userinfo_activity: {
                goToActivity(MsgCenterActivity.class);
            }
            break;
            case R.id.rl_order_userinfo_activity: {
                goToActivity(MyOrdersActivity.class);
            }
            break;
            case R.id.rl_myteacher_userinfo_activity: {
                goToActivity(MyTeacherActivity.class);
            }
            break;
            case R.id.rl_contract_userinfo_activity: {
                goToActivity(MineContractActivity.class);
            }
            break;
            case R.id.rl_time_userinfo_activity: {
                goToActivity(FreeTimeManageActivity.class);
            }
            break;
            case R.id.rl_buy_userinfo_activity: {
                goToActivity(CourseMallActivity.class);
            }
            break;
            case R.id.rl_review_userinfo_activity: {
                TencentMTAUtils.trackClickEvent(getContext(), "OFFLINE_COURSE");
                goToActivity(CourseCachesActivity.class);
            }
            break;
            case R.id.rl_mytask_userinfo_activity: {
                goToActivity(MineTaskActivity.class);
            }
            break;
            case R.id.iv_tip: {
                // The dialog captures outsideTip when first built, so later remarks updates do not
                // change its text; it cannot be cancelled, only closed by its item callback.
                if (mUserTipDialog == null) {
                    mUserTipDialog = new UserTipDialog(mContext, outsideTip, new
                            UserTipDialog
                                    .OnItemClickListener
                            () {
                        @Override
                        public void onItemClickListener() {
                            if (mUserTipDialog != null) {
                                mUserTipDialog.dismiss();
                            }
                        }
                    });
                    mUserTipDialog.setCancelable(false);
                    mUserTipDialog.show();
                    return;
                }
                mUserTipDialog.show();
            }
            break;

            // Tapping the remaining-course text opens the remaining-time screen, distinct from the
            // block around it that opens the course list.
            case R.id.tv_remain_courses_usercenter_fragment: {
                goToActivity(MineResidueTimeActivity.class);
            }
            break;
            //个人信息调整，个人信息的入口
            case R.id.rl_user_modify: {
                // Opened for a result with request code 11 so the profile editor can report back
                // to this fragment.
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 11);
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }


}
