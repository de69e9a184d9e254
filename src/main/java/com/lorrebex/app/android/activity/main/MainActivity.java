/*
 * Hosts four bottom tabs (home, course, practice, user center), each backed by a fragment in
 * mFragments at the index of its tab constant. Every tab except home needs a login: a visitor who
 * taps one is sent to LoginActivity, and onResume later replays the chosen tab from
 * mAfterLoginGoTo. At startup a presenter chain runs in order: update check, then a contract
 * notice, then a no-comment-lesson dialog. The last two each show at most once a day per account.
 * EventBus events and a delayed handler message also switch tabs, which is why registering in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.lorrebex.app.android.activity.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.PlanActivity;
import com.lorrebex.app.android.activity.home.course.CoursePlanActivity;
import com.lorrebex.app.android.activity.login.LoginActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.TokenUselessEvent;
import com.lorrebex.app.android.event.course.MainCourseEvent;
import com.lorrebex.app.android.event.login.H5GotoHomePageEvent;
import com.lorrebex.app.android.fragment.course.MyCourseFragment;
import com.lorrebex.app.android.fragment.index.HomeFragment;
import com.lorrebex.app.android.fragment.index.OneToOneFragment;
import com.lorrebex.app.android.fragment.index.PracticeFragment;
import com.lorrebex.app.android.fragment.index.UserCenterFragment;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.app.android.model.bean.main.TabEntity;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.app.android.mvp.contract.main.MainContract;
import com.lorrebex.app.android.mvp.presenter.main.MainPresenter;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.CommentDialog;
import com.lorrebex.app.android.utils.ContractNoticeDialog;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.LogToFileUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.CommonTabLayout;
import com.lorrebex.app.android.widget.UpdateDialog;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {
  static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Values 0 to 3 are positions in mFragments and mTabEntities; COURSE_PLAN and DEFAULT_PAGE are
   * only values for mAfterLoginGoTo, not tabs.
   */
  public static final int HOME_PAGE = 0;//首页
  public static final int MY_COURSE = 1;//我的课程
  public static final int HOMEWORK = 2;//作业
  public static final int USER_CENTER = 3;//我的
  public static final int COURSE_PLAN = 4;//课表
  public static final int DEFAULT_PAGE = -1;//默认页面
  @BindView(R.id.ctl_tab) CommonTabLayout mCtlTab;
  
  /**
   * Set when the comment dialog is requested before user center data has arrived; the type 2
   * MainCourseEvent handler clears it and retries.
   */
  private boolean mNeedHandleUsercenterInEventBus = false;
  CommentDialog mCommentDialog;
  private ContractNoticeDialog mContractNoticeDialog;

  private UpdateDialog mUpdateDialog;
  private final MyHandler myHandler = new MyHandler(this);

  private ArrayList<Fragment> mFragments = new ArrayList<>();
  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
  private String[] mTitles = { "首页", "课程", "练习", "我的" };
  private UserCenter mUserCenterInfo;
  private TextView mTvPointHomework;
  private UpdateDialog.MyClickListener mlistener;
  /**
   * Tab or screen to open once a logged-in user resumes the activity; it starts at 0 (HOME_PAGE)
   * and is reset to DEFAULT_PAGE once consumed.
   */
  private int mAfterLoginGoTo;
  private boolean mIsForeground = true;
  private final int REQUEST_PERMISSIONS = 1;

  /**
   * Indexed in step with mTitles, so both icon arrays need at least as many entries as there are
   * titles.
   */
  private int[] mIconUnselectIds = {
      R.mipmap.tab_icon_lesson_default,
      R.mipmap.tab_icon_qa_default,
      R.mipmap.tab_icon_homework_default,
      R.mipmap.tab_icon_mine_default
  };

  private int[] mIconSelectIds = {
      R.mipmap.tab_icon_lesson_selected,
      R.mipmap.tab_icon_qa_selected,
      R.mipmap.tab_icon_homework_selected,
      R.mipmap.tab_icon_mine_selected
  };

  @Override
  protected MainPresenter initPresenter() {
    return new MainPresenter(this);
  }

  @Override
  protected int initLayout() {
    return R.layout.activity_new_main;
  }

  @Override
  public void initView() {
    mTvPointHomework = (TextView) findViewById(R.id.tv_point_homework);
    // Places the homework badge at 63% of the screen width, e.g. 680.4 px on a 1080 px wide
    // screen.
    float x = getResources().getDisplayMetrics().widthPixels * 0.63f;
    mTvPointHomework.setX(x);
    // Order must match the tab constants, because clickTab and MyHandler cast
    // mFragments.get(index) to the fragment type expected at that position.
    mFragments.add(HomeFragment.getInstance("HomeFragment"));
    mFragments.add(OneToOneFragment.getInstance("OneToOneFragment"));
    mFragments.add(PracticeFragment.getInstance());
    mFragments.add(UserCenterFragment.getInstance());

    for (int i = 0; i < mTitles.length; i++) {
      mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
    }
    mCtlTab.setTabData(mTabEntities, this, R.id.fl_container, mFragments);

    // An intent can request a starting tab; of the tab values, only MY_COURSE triggers an action
    // in gotoTab.
    int tab = getIntent().getIntExtra("tab", HOME_PAGE);
    int type = getIntent().getIntExtra("type", 0);
    if (tab != HOME_PAGE) {
      gotoTab(tab, type);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  /**
   * Skipping super means the activity saves no fragment state, so after recreation the tabs are
   * built again by initView instead of restored.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // 不保存 Fragment 状态
  }

  /**
   * 更新到最新版本
   */
  private void updateToLatestApp() {
    // Builds whose channel matches Constants.LATESTAPP skip the server update query, so the
    // contract and comment dialog chain that follows it does not start from here.
    if (!Constants.LATESTAPP.equalsIgnoreCase(WalleChannelReader.getChannel(getApplicationContext()))) {
      mPresenter.getUpdateInfo("com.lorrebex.app.android");
    }
    // Storage permission is requested up front; on grant, showUpdateDialog starts a download only
    // if an update dialog already exists.
    checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS, new BaseActivity.PermissionListener() {
      @Override
      public void onPermissionGranted() {
        showUpdateDialog();
      }

      @Override
      public void onPermissionDenied() {
        showToast(getResources().getString(R.string.permission_denied_tips));
      }
    });
  }

  @Override
  public void initialize() {
    // Without a LOG_IN_TO extra, mAfterLoginGoTo keeps its default of HOME_PAGE.
    Bundle bundle = getIntent().getBundleExtra("BUNDLE");
    if (bundle != null && bundle.containsKey("LOG_IN_TO")) {
      mAfterLoginGoTo = bundle.getInt("LOG_IN_TO");
    }
    mCtlTab.setCurrentTab(mAfterLoginGoTo);
    updateToLatestApp();
    LogToFileUtils.init(this);

  }

  @Override
  public void bindEvent() {
    mCtlTab.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        clickTab(position);
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
  }

  /**
   * 底部各个tab的点击监听回调
   *
   * @param position item 的下标
   */
  private void clickTab(int position) {

    // Each login-protected branch below returns early for visitors once checkNotLogin has opened
    // login, leaving the current tab unchanged.
    if (position == HOME_PAGE) {
      mCtlTab.setCurrentTab(HOME_PAGE);
    }

    if (position == MY_COURSE) {
      if (checkNotLogin(MY_COURSE)) {
        return;
      }
      mCtlTab.setCurrentTab(MY_COURSE);
      // After the switch, the course tab's visible inner page is looked up and refreshed quietly;
      // the cast requires that page to be a MyCourseFragment.
      OneToOneFragment homeSlidTabFragment = (OneToOneFragment) mFragments.get(mCtlTab.getCurrentTab());
      MyCourseFragment myCourseFragment = (MyCourseFragment) homeSlidTabFragment.getFragments().get(homeSlidTabFragment.getSlidTab().getCurrentTab());
      myCourseFragment.silentRefresh();
    }

    if (position == USER_CENTER) {
      if (checkNotLogin(USER_CENTER)) {
        return;
      }
      mCtlTab.setCurrentTab(USER_CENTER);
      UserCenterFragment uf = (UserCenterFragment) mFragments.get(USER_CENTER);
      uf.scrollToTop();
    }

    if (position == HOMEWORK) {
      if (checkNotLogin(HOMEWORK)) {
        return;
      }
      if (!Utils.isVisitor()) {
        // Refreshes the homework badge count on each visit to the practice tab.
        mPresenter.getHomeworkNumber(DBUtils.getUserInfo().userId);
      }
      mCtlTab.setCurrentTab(HOMEWORK);
    }
  }

  @Override
  public void getUpdateInfoSuc(UpdateBean bean) {
    if (bean != null) {
      // When compareVersion returns true it has already shown the update dialog; the contract and
      // comment dialogs then follow from that dialog's dismiss listener instead of from here.
      if (!compareVersion(bean.getVerson_name(), bean)) {
        //版本最新
        if (!Utils.isVisitor()) {
          showContractAndUnCommentDialog();
        }
      }
    }
  }

  @Override
  public void getContractNoticeSuc(CrmContractRecordDto bean) {
    if (bean != null) {
      // The notice shows only if the date stored under this account's key differs from today. The
      // date is written before showing, so a second call on the same day goes straight to the
      // comment dialog. A missing user falls back to an empty account in the key.
      String today = ymdFormat.format(new Date());
      UserInfo userInfo = DBUtils.getUserInfo();
      final String spTime = SPUtils.getString(SpKeyConstant.getDialogContractNotice(userInfo == null ? "" : userInfo.account), "");
      LibUtils.myLog(today + " spTime " + spTime);
      if (!spTime.equals(today)) {
        SPUtils.putString(SpKeyConstant.getDialogContractNotice(userInfo == null ? "" : userInfo.account), today);
        mContractNoticeDialog = new ContractNoticeDialog(MainActivity.this, bean);
        // Cancelling the notice chains into the comment dialog, so that dialog waits until the
        // notice is cancelled.
        mContractNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            showNoCommentDialog();
          }
        });
        mContractNoticeDialog.show();
      } else {
        showNoCommentDialog();
      }
    } else {
      showNoCommentDialog();
    }
  }

  @Override
  public void getHomeworkNumberSuc(HomeworkNumberBean bean) {
    // A zero count or a null bean hides the badge; counts above 99 are capped, e.g. 150 shows "99"
    // and 7 shows "7".
    if (bean != null && bean.getC1() != 0) {
      mTvPointHomework.setVisibility(View.VISIBLE);
      mTvPointHomework.setText(bean.getC1() > 99 ? "99" : bean.getC1() + "");
    } else {
      mTvPointHomework.setVisibility(View.GONE);
    }
  }

  @Override
  public void getHomeworkNumberBySubjectSuc(HomeworkNumberBean bean) {
    mTvPointHomework.setVisibility(View.GONE);
  }

  private void showContractAndUnCommentDialog() {
    mPresenter.getContractNotice();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Replays the destination saved by checkNotLogin or setGotoActivity once the user is logged
    // in. HOME_PAGE falls to the default case, and the value is then set to DEFAULT_PAGE so the
    // replay runs only once.
    if (!Utils.isVisitor() && mAfterLoginGoTo != DEFAULT_PAGE) {
      switch (mAfterLoginGoTo) {
        case MY_COURSE:
          clickTab(MY_COURSE);
          break;
        case USER_CENTER:
          clickTab(USER_CENTER);
          break;
        case HOMEWORK:
          clickTab(HOMEWORK);
          break;
        case COURSE_PLAN:
          goToActivity(CoursePlanActivity.class);
          break;
        default:
          break;
      }
      mAfterLoginGoTo = DEFAULT_PAGE;
    }
    //本地缓存是否有用户名; 有则已登录;
    if (!Utils.isVisitor()) {
      mPresenter.getHomeworkNumber(DBUtils.getUserInfo().userId);
    }
  }

  /**
   * Lets other code choose the destination that onResume replays.
   */
  public void setGotoActivity(int gotoActivity) {
    mAfterLoginGoTo = gotoActivity;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // mIsForeground is true from onStart until onStop.
    mIsForeground = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    mIsForeground = false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Repeats initView's tab handling when an existing instance receives a new intent.
    int tab = intent.getIntExtra("tab", HOME_PAGE);
    int type = intent.getIntExtra("type", 0);
    if (tab != HOME_PAGE) {
      gotoTab(tab, type);
    }
  }

  private void gotoTab(int tab, int type) {
    if (tab == MY_COURSE) {
      // The message code is HOME_PAGE (0), which MyHandler treats as a request to also reset the
      // course tab's inner page to the first one; the message runs 500 ms later.
      myHandler.sendEmptyMessageDelayed(HOME_PAGE, 500);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(MainCourseEvent event) {
    // Type 1 opens PlanActivity. Type 2 delivers user center data and retries a comment dialog
    // request that was deferred while that data was missing.
    switch (event.getType()) {
      case 1:
        goToActivity(PlanActivity.class);
        break;
      case 2:
        mUserCenterInfo = event.getUserCenter();
        if (mNeedHandleUsercenterInEventBus) {
          mNeedHandleUsercenterInEventBus = false;
          showNoCommentDialog();
        }
        break;
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(TokenUselessEvent event) {
    // Events from the web page also post H5GotoHomePageEvent for logged-in users, before the tab
    // switch below.
    if (event.getFrom() == TokenUselessEvent.FROM_H5 && !Utils.isVisitor()) {
      EventBus.getDefault().post(new H5GotoHomePageEvent());
    }
    switch (event.getGoto()) {
      case HOME_PAGE:
        clickTab(HOME_PAGE);
        break;
      case MY_COURSE:
        clickTab(MY_COURSE);
        // mFragments.get(MY_COURSE) throws on a list shorter than 2 rather than returning null. The inner
        // tab reset only happens when the event comes from source 2.
        if (event.getFrom() == TokenUselessEvent.FROM_NO_COMMENT_DIALOG && mFragments.get(MY_COURSE) != null) {
          OneToOneFragment homeSlidTabFragment = (OneToOneFragment) mFragments.get(MY_COURSE);
          homeSlidTabFragment.getSlidTab().setCurrentTab(0);
        }
        break;
      case USER_CENTER:
        clickTab(USER_CENTER);
        break;
      default:
        break;
    }
  }

  /*
   *比较服务器版本与当前版本,服务器版本更新时弹出更新对话框并返回true,否则返回false
   */
  private boolean compareVersion(String version, UpdateBean bean) {
    // The app's own version is read from the installed package. The method returns true only when
    // the server version is strictly newer.
    String current;
    try {
      current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    // Compares dot-separated parts as numbers. Server "2.10" against installed "2.9" gives 2 = 2,
    // then 9 < 10, so the dialog opens and true is returned. If all shared parts are equal, a
    // longer server string wins, e.g. "2.1.1" over "2.1". A part that is not an integer makes
    // parseInt throw NumberFormatException.
    if (version.equals(current)) return false;
    String[] version1Array = version.split("\\.");
    String[] version2Array = current.split("\\.");
    int minLen = Math.min(version2Array.length, version1Array.length);
    for (int i = 0; i < minLen; i++) {
      if (Integer.parseInt(version2Array[i]) > Integer.parseInt(version1Array[i])) {
        return false;
      } else if (Integer.parseInt(version2Array[i]) < Integer.parseInt(version1Array[i])) {
        showUpadateDialog(bean);
        return true;
      }
    }
    if (version2Array.length < version1Array.length) {
      showUpadateDialog(bean);
      return true;
    }
    return false;
  }

  private void showUpadateDialog(UpdateBean bean) {
    // A click on the dialog asks for storage permission and only then starts the download through
    // showUpdateDialog.
    mlistener = new UpdateDialog.MyClickListener() {
      @Override
      public void click() {
        checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS, new BaseActivity.PermissionListener() {
          @Override
          public void onPermissionGranted() {
            showUpdateDialog();
          }

          @Override
          public void onPermissionDenied() {
            showToast(getResources().getString(R.string.permission_denied));
          }
        });
      }
    };
    mUpdateDialog = new UpdateDialog(this, R.style.MyDialog, mlistener);
    // For logged-in users, dismissing the update dialog continues with the contract notice
    // request, the same step taken when no update is needed.
    mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (!Utils.isVisitor()) {
          showContractAndUnCommentDialog();
        }
      }
    });
    mUpdateDialog.show(bean);
  }

  private void showUpdateDialog() {
    // Relies on showUpadateDialog having built mUpdateDialog; before that the call does nothing.
    if (mUpdateDialog != null) {
      mUpdateDialog.downLoad();
    }
  }

  private void showNoCommentDialog() {
    // With no user center data yet, the request is remembered and replayed by the type 2
    // MainCourseEvent handler.
    if (mUserCenterInfo == null) {
      mNeedHandleUsercenterInEventBus = true;
    } else {
      // Requires at least one uncommented lesson and a non-empty lesson token. It uses its own
      // per-account date key, so it shows at most once a day, independently of the contract
      // notice.
      if (mUserCenterInfo.getUser_info() != null
          && mUserCenterInfo.getUser_info().getNoCommentLessonCount() > 0
          && LibUtils.notNullNorEmpty(mUserCenterInfo.getUser_info().getLesson_token())) {
        String today = ymdFormat.format(new Date());
        UserInfo userInfo = DBUtils.getUserInfo();
        final String spTime = SPUtils.getString(SpKeyConstant.getDialogShowTime(userInfo == null ? "" : userInfo.account), "");
        LibUtils.myLog(today + " spTime " + spTime);
        if (!spTime.equals(today)) {
          SPUtils.putString(SpKeyConstant.getDialogShowTime(userInfo == null ? "" : userInfo.account), today);
          mCommentDialog = new CommentDialog(this, mUserCenterInfo);
          mCommentDialog.show();
        }
      }
    }
  }

  /**
   * Holds the activity weakly so that a pending delayed message does not keep a destroyed activity
   * alive; if the activity has been collected, the message is dropped.
   */
  private static class MyHandler extends Handler {
    private WeakReference<MainActivity> weakReference;

    public MyHandler(MainActivity activity) {
      weakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      MainActivity mainActivity = weakReference.get();
      if (mainActivity != null) {
        // Every message switches to the course tab; a message code equal to HOME_PAGE (0) also
        // resets its inner slide tab to the first page.
        mainActivity.clickTab(MY_COURSE);
        if (msg.what == HOME_PAGE) {
          OneToOneFragment homeSlidTabFragment = (OneToOneFragment) mainActivity.mFragments.get(MY_COURSE);
          homeSlidTabFragment.getSlidTab().setCurrentTab(0);
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Returns true for visitors after saving the target and opening LoginActivity, and callers must
   * stop on true; logged-in users get false.
   */
  private boolean checkNotLogin(int gotoActivity) {
    if (Utils.isVisitor()) {
      mAfterLoginGoTo = gotoActivity;
      goToActivity(LoginActivity.class);
      return true;
    }
    return false;
  }
}
