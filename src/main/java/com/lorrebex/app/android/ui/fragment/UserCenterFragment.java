/*
 * Shows the signed-in user's profile summary (name, masked account, avatar, remaining course
 * hours, balance and points) and sends taps on its rows to other screens. The data comes from two
 * server calls, getUserCenter and getUserIntegrate. They run when the fragment becomes visible, on
 * pull-to-refresh, on resume (which fires the refresh listener by hand) and after EventBus events.
 * A successful profile reply also updates the local UserInfo row, stores the grade in preferences,
 * tags Sentry and rebroadcasts the reply as a MainCourseEvent. bindEvent uses the views that
 * initView looks up, so initView must run first.
 */
package com.lorrebex.app.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.event.MainCourseEvent;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.event.UserCenterEvent;
import com.lorrebex.app.android.model.bean.UserCenter;
import com.lorrebex.app.android.model.bean.UserInfoBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.sql.UserInfo_Table;
import com.lorrebex.app.android.ui.activity.AllCoursesActivity;
import com.lorrebex.app.android.ui.activity.ChargeActivity;
import com.lorrebex.app.android.ui.activity.CourseCachesActivity;
import com.lorrebex.app.android.ui.activity.CourseMallActivity;
import com.lorrebex.app.android.ui.activity.DayiActivity;
import com.lorrebex.app.android.ui.activity.MineTaskActivity;
import com.lorrebex.app.android.ui.activity.MsgCenterActivity;
import com.lorrebex.app.android.ui.activity.MyOrdersActivity;
import com.lorrebex.app.android.ui.activity.MyTeacherActivity;
import com.lorrebex.app.android.ui.activity.SetActivity;
import com.lorrebex.app.android.ui.activity.TranslucentActivity;
import com.lorrebex.app.android.ui.activity.UserInfoActivity;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *         个人中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Pull-to-refresh container. The scroll listener in bindEvent enables it only while the scroll
	 * view is at its top.
	 */
	private MySwipeRefreshLayout		   mSrl;

	/**
	 * Kept as a field so that onResume can run the same refresh path that a user's pull does.
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

	private SimpleDraweeView			   mUserImg;

	private TextView					   mName;

	private TextView					   mNumber;

	private TextView					   mCourse;

	private TextView					   mMoney;

	private ScrollView					   mScrollView;

	/**
	 * Local cached user row, read once in bindEvent so the name and account show before the
	 * network reply arrives.
	 */
	private UserInfo					   mUserInfo;
	/**
	 * Balance with the "元" suffix removed, handed to ChargeActivity. It stays null until a
	 * getUserCenter reply carries user info.
	 */
	private String						   mCosumeDayipoint; //余额

	private TextView					   mTvIntegrate;

	public static UserCenterFragment getInstance() {
		UserCenterFragment userCenterFragment = new UserCenterFragment();
		return userCenterFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, so events arrive even while the fragment
		// is hidden.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		initRequest();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both requests are sent again each time the fragment becomes visible. Hiding it does
		// nothing.
		if (isVisibleToUser) {
			getUserCenter();
			getUserIntegrate();
		}
	}

	/**
	 * Fetches the points balance as a string. A non-empty value such as "120" is shown as
	 * "120辅导豆". Null, empty or failed replies leave the old text in place. This call never stops
	 * the refresh spinner; only getUserCenter does.
	 */
	private void getUserIntegrate() {
		// When no API object is set, the call is silently skipped.
		if (mServerApi != null) {
			commonRequest(mServerApi.getStudentIntegrate(), new SimpleCallBack<String>() {
				@Override
				public void onNext(String o) {
					if (!LibUtils.isNullOrEmpty(o)) {
						mTvIntegrate.setText(o + "辅导豆");
					}
				}

				@Override
				public void onError() {
				}

				@Override
				public void onComplete() {

				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mSrl != null) {
			// Posting defers the work until the view is attached. Calling setRefreshing(true) in
			// code does not notify the listener, so onRefresh is called directly to actually load
			// the data.
			mSrl.post(new Runnable() {
				@Override
				public void run() {
					mSrl.setRefreshing(true);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				}
			});
		}
	}

	@Override
	public void initView() {
		mSrl = (MySwipeRefreshLayout) mContentView.findViewById(R.id.srl_usercenter_fragment);
		mUserImg = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_head_img_usercenter_fragment);
		mName = (TextView) mContentView.findViewById(R.id.tv_name_usercenter_fragment);
		mNumber = (TextView) mContentView.findViewById(R.id.tv_phonenumber_usercenter_fragment);
		mCourse = (TextView) mContentView.findViewById(R.id.tv_remain_courses_usercenter_fragment);
		mMoney = (TextView) mContentView.findViewById(R.id.tv_remain_money_usercenter_fragment);
		mScrollView = (ScrollView) mContentView.findViewById(R.id.scrollView_user_center);
		mTvIntegrate = (TextView) mContentView.findViewById(R.id.student_integrate);
	}

	@Override
	public void bindEvent() {
		mContentView.findViewById(R.id.rl_review_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_teachingplan_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_user_modify).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_integral_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_coupon_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_order_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_money_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_set_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_buy_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_myorder_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_mytask_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_ticket_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_myteacher_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_msgcenter_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.rl_dayi_userinfo_activity).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_remain_course).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_remain_money).setOnClickListener(this);
		mUserImg.setOnClickListener(this);
		mSrl.setColorSchemeResources(R.color.mainRed);
		mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getUserCenter();
				getUserIntegrate();
			}
		};
		mSrl.setOnRefreshListener(mOnRefreshListener);

		// Takes the first UserInfo row. The result is null when the table is empty, and then the
		// name and account keep their layout defaults.
		mUserInfo = new Select().from(UserInfo.class).querySingle();

		if (mUserInfo != null && mUserInfo.userName != null && !mUserInfo.userName.isEmpty()) {
			mName.setText(mUserInfo.userName);
			// Masks the middle four of eleven digits, e.g. "12345678901" becomes "123****8901".
			// Shorter strings with no such run are left as they are.
			mNumber.setText("账号：" + mUserInfo.account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		}
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Pull-to-refresh works only at scrollY 0. Anywhere else, a downward drag scrolls
				// the content instead of starting a refresh.
				mSrl.setEnabled((mScrollView.getScrollY() == 0));
			}
		});
	}

	public void scrollToTop() {
		// Animated scroll back to the top, which also re-enables pull-to-refresh through the
		// scroll listener.
		mScrollView.smoothScrollTo(0, 0);
	}

	@Override
	public int onSetLayoutId() {
		return R.layout.fragment_user_center;
	}

	/**
	 * 获取用户中心
	 */
	public void getUserCenter() {
		// On success, fills the header views, mirrors some fields into the local database,
		// preferences and Sentry, then stops the spinner and broadcasts the reply.
		if (mServerApi != null) {
			commonRequest(mServerApi.getUserCenter(), new SimpleCallBack<UserCenter>() {
				@Override
				public void onNext(UserCenter userCenter) {
					// When user_info is missing, the views and storage are left untouched, but the
					// spinner still stops and the event is still posted.
					UserInfoBean userInfoBean = userCenter.getUser_info();
					if (userInfoBean != null) {
						boolean isCanAudition;
						isCanAudition = userInfoBean.isCan_audition();
						Utils.myLog("head " + userInfoBean.getHeadimg());

						mCosumeDayipoint = userInfoBean.getCosume_dayipoint();
						// Strips the currency suffix, e.g. "35.00元" becomes "35.00".
						mCosumeDayipoint = mCosumeDayipoint.replace("元", "");
						mMoney.setText(mCosumeDayipoint);
						mName.setText(userInfoBean.getNick());
						// The server's user name gets the same eleven-digit masking as the cached
						// account in bindEvent.
						mNumber.setText("账号：" + userInfoBean.getUser_name().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
						Uri uri = Uri.parse(userInfoBean.getHeadimg());
						mUserImg.setImageURI(uri);
						mCourse.setText("剩余课时：" + userInfoBean.getLeft_course_time());
						// Updates only the row with id 1. If that row does not exist, the UPDATE
						// matches nothing and the local cache stays unchanged.
						SQLite.update(UserInfo.class)
								  .set(UserInfo_Table.userClass.eq(userInfoBean.getGrade_str()),
									  UserInfo_Table.userConnectPhone.eq(userInfoBean.getConnect_phone()),
									  UserInfo_Table.userName.eq(userInfoBean.getNick()),
									  UserInfo_Table.canAudition.eq(userInfoBean.isCan_audition()),
									  UserInfo_Table.userId.eq(userInfoBean.getId()))
								  .where(UserInfo_Table.id.is(1L)).execute();

						/** 把用户信息传到Sentry*/
						SentryUtil.setUserInfo(userInfoBean.getUser_name(), userInfoBean.getNick(), userInfoBean.getId());

						/** 设置用户的年级品级 */
						SPUtils.putInt("USER_GRADE", userInfoBean.getGrade());
					}
					// Runs on every successful reply, whether or not user info was present.
					mSrl.setRefreshing(false);
					// Type code 2 plus the whole reply, so subscribers can reuse the data without
					// another request.
					MainCourseEvent mainCourseEvent = new MainCourseEvent(2);
					mainCourseEvent.setUserCenter(userCenter);
					EventBus.getDefault().post(mainCourseEvent);

				}

				@Override
				public void onError() {
					// A failure only stops the spinner. The previously shown values stay.
					mSrl.setRefreshing(false);
				}

				@Override
				public void onComplete() {

				}
			});
		}
	}

	/**
	 * ASYNC mode delivers the event on a background thread. The handler only sends the profile
	 * request again.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void handleEvent(UserCenterEvent event) {
		getUserCenter();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void handleEvent(PaySucEvent event) {
		getUserCenter();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Hands the click to the VdsAgent hook before it is dispatched by view id.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_review_userinfo_activity:
			goToActivity(CourseCachesActivity.class);
			break;
		case R.id.rl_buy_userinfo_activity:
			goToActivity(CourseMallActivity.class);
			break;
		case R.id.rl_money_userinfo_activity:
		// Both the row and the balance block open ChargeActivity. The balance goes under
		// "COSUME_DAY_POINT" in a bundle keyed "BUNDLE", and it may be null before the first load.
		case R.id.ll_remain_money:
			Bundle bundle = new Bundle();
			bundle.putString("COSUME_DAY_POINT", mCosumeDayipoint);
			goToActivity(ChargeActivity.class, bundle, "BUNDLE");
			break;
		case R.id.rl_order_userinfo_activity:
			goToActivity(MyOrdersActivity.class);
			break;
		case R.id.rl_ticket_userinfo_activity:
		// Both the ticket row and the remaining-course block open AllCoursesActivity.
		case R.id.ll_remain_course:
			goToActivity(AllCoursesActivity.class);
			break;
		case R.id.rl_mytask_userinfo_activity:
			goToActivity(MineTaskActivity.class);
			break;
		// The casts here assume the host activity is a BaseActivity. Any other host throws
		// ClassCastException.
		case R.id.rl_integral_userinfo_activity:
			((BaseActivity) getActivity()).goToWebViewActivity("辅导豆商城");
			break;
		// The coupon page is opened without adding the user token.
		case R.id.rl_coupon_userinfo_activity:
			((BaseActivity) getActivity()).goToWebViewWithoutToken("https://m.tutor-app.example/app/coupon.html", "我的优惠券");
			break;
		case R.id.rl_myteacher_userinfo_activity:
			goToActivity(MyTeacherActivity.class);
			break;
		case R.id.rl_dayi_userinfo_activity:
			goToActivity(DayiActivity.class);
			break;
		case R.id.rl_msgcenter_userinfo_activity:
			goToActivity(MsgCenterActivity.class);
			break;
		case R.id.rl_set_userinfo_activity:
			goToActivity(SetActivity.class);
			break;
		case R.id.rl_user_modify:
			Intent intent = new Intent(getActivity(), UserInfoActivity.class);
			// Opens the profile editor for a result with request code 11.
			startActivityForResult(intent, 11);
			break;
		case R.id.sdv_head_img_usercenter_fragment:
			// Empty enter and exit animations replace the default transition, so the translucent
			// screen appears without any visible animation.
			goToActivity(TranslucentActivity.class);
			getActivity().overridePendingTransition(R.anim.empty, R.anim.empty);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so that the bus drops its reference to this
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
