/*
 * Shows a course schedule built around a calendar: the calendar marks the days that have courses,
 * and the list below it shows the lessons for the selected day, ten per page. initView looks up
 * the widgets, sets up the adapter and then calls initData, which loads the marked days and starts
 * a pull-down load for today. bindEvent adds the click, refresh and date listeners. Picking a
 * date, pulling down and scrolling to load more all end in requestCourseList, which reads the
 * shared fields mPage, mStartTime and mEndTime, so these must be set before the call.
 */
package com.lorrebex.app.android.activity.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.adapter.course.CourseSingleAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.model.bean.course.ClassScheduleBean;
import com.lorrebex.app.android.model.bean.course.ScheduleLessonsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.MaterialCalendarView;
import com.lorrebex.app.android.widget.materialcalendarview.OnDateSelectedListener;
import com.lorrebex.app.android.widget.materialcalendarview.decorators.EventDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.decorators.MySelectorDecorator2;
import com.lorrebex.app.android.widget.materialcalendarview.decorators.OtherMonthSelectorDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.decorators.SelectDayDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.decorators.ToDayDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.format.DateFormatTitleFormatter;
import com.lorrebex.app.android.widget.materialcalendarview.format.TitleFormatter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程表
 */
public class ScheduleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    MySwipeRefreshLayout mSrlCourseList;
    MaterialCalendarView mMcv;
    RecyclerView mRvCourseList;
    RelativeLayout mRlNoWaitCourse;
    RelativeLayout mRlCourseList;
    private RoundLoadingView mGotoMentor;

    //    adapter
    private CourseSingleAdapter mCourseAdapter;

    //    加载更多View
    private DefaultLoadmoreView mDefaultLoadmoreView;

    /**
     * Header row added to the adapter at position 0. Its total-count text is rewritten on every
     * successful list response, and it is why list positions are offset by one in the item click
     * handler.
     */
    private View mHeadView;

    /**
     * Next page number to request, counted from 1. It is reset to 1 by pull-down refresh and by
     * date selection, and it only advances when a full page comes back.
     */
    private int mPage = 1;

    /**
     * Days returned by the month request. They drive the event dots and decide whether a selected
     * day also gets a SelectDayDecorator.
     */
    List<CalendarDay> mCalendarDays = new ArrayList<>();

    private static final TitleFormatter DEFAULT_TITLE_FROMAT = new DateFormatTitleFormatter();

    /**
     * Time window of the selected day sent to the list request, built as the date string plus "
     * 00:00:00" and " 23:59:00".
     */
    private String mStartTime, mEndTime;

    /**
     * Day currently shown in the list; it is used to hide the goto-mentor button when an empty day
     * lies before today.
     */
    private CalendarDay mCurrentSelectDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest runs before setContentView here, and it runs again after a host switch in
        // the error callbacks below.
        initRequest();
        setContentView(R.layout.activity_schedule);
    }

    @Override
    public void initView() {
        //        标题栏
        initTopbarWithBackBtn("课程表");

//        刷新
        mSrlCourseList = (MySwipeRefreshLayout) mContentView.findViewById(R.id.srl_course_list);
        mSrlCourseList.setColorSchemeResources(R.color.mainRed);
        mMcv = (MaterialCalendarView) mContentView.findViewById(R.id.mcv);
        mRlNoWaitCourse = (RelativeLayout) mContentView.findViewById(R.id.rl_no_wait_course);
        mRvCourseList = (RecyclerView) mContentView.findViewById(R.id.rv_course_list);
        mRlCourseList = (RelativeLayout) mContentView.findViewById(R.id.rl_course_list);
        mGotoMentor = (RoundLoadingView) mContentView.findViewById(R.id.rl_goto_mentor);
        mGotoMentor.setOnClickListener(this);

//        日期
        mMcv.setLeftArrowMask(null);
        mMcv.setRightArrowMask(null);
        mMcv.setTitleFormatter(DEFAULT_TITLE_FROMAT);

//        列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvCourseList.setLayoutManager(manager);

//        列表+加载更多View
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mCourseAdapter = new CourseSingleAdapter(R.layout.adatper_course_list);
        // The load-more footer and the header both belong to the adapter, so they scroll together
        // with the lessons.
        mCourseAdapter.setFootView(mDefaultLoadmoreView.getView());

//        列表过度头部
        mHeadView = LayoutInflater.from(this).inflate(R.layout.head_schedule_title, mRvCourseList, false);
        mCourseAdapter.setHeadView(mHeadView);


        mRvCourseList.setAdapter(mCourseAdapter);
        // scrollListener is a field initialised before onCreate runs, so it is already non-null
        // when it is registered here.
        mRvCourseList.addOnScrollListener(scrollListener);
        initData();
    }

    /**
     * Fills the time window with today's date, requests the days that have courses, then starts
     * the first list load.
     */
    private void initData() {
//        请求当前月可以显示的课程
        mStartTime = Utils.getDateString(new Date()) + " 00:00:00";
        mEndTime = Utils.getDateString(new Date()) + " 23:59:00";

        commonRequest(mServerApi.getCourseMonthDatas(), new SimpleCallBack<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                // A null or empty reply leaves the calendar without event dots.
                if (strings != null && strings.size() > 0) {
                    for (String newDate : strings) {
                        CalendarDay newDay = CalendarDay.from(Utils.getStrToDate(newDate));
                        mCalendarDays.add(newDay);
                    }
                    mMcv.addDecorator(new EventDecorator(ScheduleActivity.this, getResources().getColor(R.color.mainRed), mCalendarDays));
                    // Today gets the selected-day decoration only when it is itself one of the
                    // course days.
                    if (mCalendarDays.contains(CalendarDay.today())) {
                        mMcv.addDecorator(new SelectDayDecorator(ScheduleActivity.this, CalendarDay.today()));
                    }
                }

            }

            @Override
            public void onError() {
                // On failure the backup host is switched in and initRequest runs again; the month
                // request itself is not repeated.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });

//        请求当前日期的课程
        mCurrentSelectDay = CalendarDay.today();
        refresh();
    }

//    刷新
    private void refresh() {
        // Guards against calls made before initView has looked up the refresh layout.
        if (mSrlCourseList == null) {
            return;
        }
        // Posted so it runs after the layout is attached. setRefreshing(true) only shows the
        // spinner and does not call the listener, so onRefresh is called directly.
        mSrlCourseList.post(new Runnable() {
            @Override
            public void run() {
                mSrlCourseList.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void bindEvent() {

        mCourseAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The header takes adapter position 0, so position 1 maps to data index 0.
                ScheduleLessonsBean bean = (ScheduleLessonsBean) mCourseAdapter.getData(position - 1);
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("LESSON_CATEGORY", bean.getLesson_category());
                bundle.putString("LESSON_TOKEN", bean.getLesson_token());
                // The lesson category and token go into a Bundle passed under the "BUNDLE" key to
                // CourseInfoActivity.
                goToActivity(CourseInfoActivity.class, bundle, "BUNDLE");
            }
        });
        //刷新
        mSrlCourseList.setOnRefreshListener(this);

//      日期
        initMateriaCalendar();
    }

    private void initMateriaCalendar() {
        mMcv.addDecorators(
                new MySelectorDecorator2(this),
                new ToDayDecorator(this),
                new OtherMonthSelectorDecorator(this)
        );
        // Marks today as selected, to match the list that initData loads.
        mMcv.setSelectedDate(CalendarDay.today());
//      刷新
        mMcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay calendarDay, boolean selected) {
                // 只有选中当月的时候才会刷新
                if (Calendar.getInstance().get(Calendar.MONTH) != calendarDay.getMonth()) {
                    // Only the month field is compared, not the year; a day in another month
                    // leaves the list and the time window unchanged.
                    return;
                }
//                更新selectday
                mMcv.addDecorator(new EventDecorator(ScheduleActivity.this, getResources().getColor(R.color.mainRed), mCalendarDays));
                if (mCalendarDays.contains(calendarDay)) {
                    mMcv.addDecorator(new SelectDayDecorator(ScheduleActivity.this, calendarDay));
                }

                // Today's cell style depends on whether today itself is the selection.
                if (calendarDay.equals(CalendarDay.today())) {
                    mMcv.setTodayDateTextAppearance(R.style.TodaySelectTextAppearance);
                } else {
                    mMcv.setTodayDateTextAppearance(R.style.TodayNotSelectTextAppearance);
                }

                Date date = calendarDay.getCalendar().getTime();
                mCurrentSelectDay = calendarDay;
                mStartTime = Utils.getDateString(date) + " 00:00:00";
                mEndTime = Utils.getDateString(date) + " 23:59:00";
                // A new day restarts paging from page 1 and replaces the list contents rather than
                // appending to them.
                mPage = 1;
                requestCourseList(true);
            }
        });
    }

    public void requestCourseList(final boolean isPullDown) {
        // Requests page mPage with a page size of 10 for the selected window. isPullDown decides
        // between replacing and appending, and which loading indicator to clear.
        commonRequest(mServerApi.getDateCourseList(String.valueOf(mPage), String.valueOf(10), mStartTime, mEndTime), new SimpleCallBack<ClassScheduleBean>() {
            @Override
            public void onNext(ClassScheduleBean classScheduleBean) {
                if (classScheduleBean == null) {
                    return;
                }
//                标题课程总数
                TextView head = (TextView) mHeadView.findViewById(R.id.tv_course_list_total_num);
                head.setText("课程列表 (" + classScheduleBean.getTotal() + ")");

                List<ScheduleLessonsBean> data = classScheduleBean.getLessons();

                if (data.size() == 0) {
                    // An empty page after the first means the previous page was exactly full; load
                    // more is switched off and the lessons already shown stay visible.
                    if (mPage != 1) {
                        mCourseAdapter.setEnableLoadMore(false);
                        mRlCourseList.setVisibility(View.VISIBLE);
                        mRlNoWaitCourse.setVisibility(View.GONE);
                    } else {
                        //                    没有课程
                        mRlCourseList.setVisibility(View.GONE);
                        mRlNoWaitCourse.setVisibility(View.VISIBLE);

                        // Past days with no lessons hide the button; today and later days show it.
                        if (mCurrentSelectDay.isBefore(CalendarDay.today())) {
                            mGotoMentor.setVisibility(View.GONE);
                        } else {
                            mGotoMentor.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //                    有课程

                    mRlCourseList.setVisibility(View.VISIBLE);
                    mRlNoWaitCourse.setVisibility(View.GONE);

                    // A full page means more may follow. With page_size 10 and 10 lessons, mPage
                    // goes from 1 to 2 and load more stays on; with 7 lessons load more is
                    // switched off and mPage stays the same.
                    if (classScheduleBean.getPage_size() == data.size()) {
                        mPage++;
                        //    如果可以加载更多就把状态改成正常
                        mCourseAdapter.setEnableLoadMore(true);
                    } else {
                        mCourseAdapter.setEnableLoadMore(false);
                    }
                    if (isPullDown) {
//                下拉
                        mCourseAdapter.refreshDatas(data);
                    } else {
//                加载更多
                        mCourseAdapter.appendDatas(data);
                    }
                }

                // Clears only the indicator that started this request: the spinner for pull-down,
                // otherwise the scroll listener's loading state.
                if (isPullDown) {
                    mSrlCourseList.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onError() {
                // Same host switch as the month request; the indicator that started the request is
                // cleared so a later pull-down or scroll can load again.
                HostUtils.changeBackupHost();
                initRequest();
                if (isPullDown) {
                    mSrlCourseList.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRefresh() {
        refreshDate(true);
    }

    /**
     * description: 刷新
     *
     * @param bookMonthWaitCourse true 为下拉刷新（从第1页开始），false 为加载更多
     */
    private void refreshDate(boolean bookMonthWaitCourse) {
        // Load-more calls keep mPage, which the last full page has already advanced.
        if (bookMonthWaitCourse) {
            mPage = 1;
        }
        requestCourseList(bookMonthWaitCourse);
    }

    /**
     * Listener whose loadMore callback fetches the next page. Its refresh() is left empty because
     * pull-down goes through the SwipeRefreshLayout listener.
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {

        @Override
        public void loadMore() {
            // When load more is enabled, the footer is reset to normal and the next page is
            // requested with isPullDown false.
            if (mCourseAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                refreshDate(false);
            } else {
                if (mCourseAdapter.isShowNoMore()) {
                    mDefaultLoadmoreView.setNoMore(true);
                }
                // With nothing more to load, finished() is called here, because no request will
                // clear the loading state.
                scrollListener.finished();
            }
        }

        @Override
        public void refresh() {
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_goto_mentor) {//去备考
            // Opens PlanActivity with no extras.
            goToActivity(PlanActivity.class);

        }
    }
}
