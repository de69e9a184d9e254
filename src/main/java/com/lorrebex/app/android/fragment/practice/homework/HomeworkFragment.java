/*
 * Hosts three homework list pages in a ViewPager with a sliding tab strip, three count badges
 * above the tabs, and a popup for choosing a subject. On the first resume by a non-visitor, it
 * asks the presenter for the subject list and the overall counts. The presenter answers through
 * getSubjectListSuc and getHomeworkNumberSuc. Picking a subject updates the label and posts a
 * HomeworkRefreshEvent so every list page reloads for that subject. It then asks for counts again,
 * either overall or for that subject. Changing pages recolours the badges so the badge of the
 * current page stands out.
 */
package com.lorrebex.app.android.fragment.practice.homework;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.MyPagerAdapter;
import com.lorrebex.app.android.adapter.practice.homework.SubjectSelectAdapter;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.event.practice.HomeworkRefreshEvent;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkContract;
import com.lorrebex.app.android.mvp.presenter.practice.homework.HomeworkPresenter;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeworkFragment extends BaseMvpFragment<HomeworkPresenter> implements HomeworkContract.View {

    @BindView(R.id.tab)
    SlidingTabLayout mTab;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.tv_num1)
    TextView mTvNum1;
    @BindView(R.id.tv_num2)
    TextView mTvNum2;
    @BindView(R.id.tv_num3)
    TextView mTvNum3;
    /**
     * mFragments and titleList run in parallel: entry i of each describes page i, and
     * MyPagerAdapter pairs them by index.
     */
    private List<Fragment> mFragments;
    private MyPagerAdapter mAdapter;
    private List<String> titleList;

    /**
     * Entry 0 is always the -1 entry added in initView, and subjects from the server are appended
     * after it; popup positions index straight into this list.
     */
    private List<SubjectSelectBean> subjectList;

    /**
     * Makes sure the subject list and the counts are loaded only on the first onResume of a
     * non-visitor.
     */
    private boolean isFirstEnter = true;

    /**
     * Takes no arguments and sets no Bundle; the pages are built in initView.
     */
    public static HomeworkFragment getInstance() {
        HomeworkFragment fragment = new HomeworkFragment();
        return fragment;
    }

    @Override
    public void initView() {
        // Badges are placed in absolute pixels at fixed fractions of the screen width, not
        // measured from the tabs; on a 1080 px wide screen they land at x = 259.2, 604.8 and 972.
        mTvNum1.setX(getActivity().getResources().getDisplayMetrics().widthPixels * 0.24f);
        mTvNum2.setX(getActivity().getResources().getDisplayMetrics().widthPixels * 0.56f);
        mTvNum3.setX(getActivity().getResources().getDisplayMetrics().widthPixels * 0.9f);

        mFragments = new ArrayList<>();
        // The order of the adds fixes the page index: status 1 is page 0, status 2 is page 1 and
        // status 3 is page 2, which matches the badge order used in onPageSelected and in the
        // count callbacks.
        fragmentUnfinished = HomeworkListFragment.getInstance(1);
        mFragments.add(fragmentUnfinished);
        fragmentDone = HomeworkListFragment.getInstance(2);
        mFragments.add(fragmentDone);
        fragmentCorrected = HomeworkListFragment.getInstance(3);
        mFragments.add(fragmentCorrected);

        titleList = new ArrayList<>();
        titleList.add("未完成");
        titleList.add("已提交");
        titleList.add("已批改");

        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mContext, mFragments, titleList);
        mVpContent.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive while the user switches tabs, so
        // each page stays registered for HomeworkRefreshEvent.
        mVpContent.setOffscreenPageLimit(2);
        mTab.setViewPager(mVpContent);

        subjectList = new ArrayList<>();
        // -1 marks "no subject filter". onItemClick uses it to call getHomeworkNumber instead of
        // getHomeworkNumberBySubject, and the list pages treat -1 the same way.
        subjectList.add(new SubjectSelectBean(-1));
    }

    @Override
    public void bindEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is a page index from 0 to 2; exactly one badge gets c_f26355 and
                // the other two get c_999999.
                switch (position) {
                    case 0:
                        mTvNum1.setTextColor(getResources().getColor(R.color.c_f26355));
                        mTvNum2.setTextColor(getResources().getColor(R.color.c_999999));
                        mTvNum3.setTextColor(getResources().getColor(R.color.c_999999));
                        break;
                    case 1:
                        mTvNum1.setTextColor(getResources().getColor(R.color.c_999999));
                        mTvNum2.setTextColor(getResources().getColor(R.color.c_f26355));
                        mTvNum3.setTextColor(getResources().getColor(R.color.c_999999));
                        break;
                    case 2:
                        mTvNum1.setTextColor(getResources().getColor(R.color.c_999999));
                        mTvNum2.setTextColor(getResources().getColor(R.color.c_999999));
                        mTvNum3.setTextColor(getResources().getColor(R.color.c_f26355));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTvSubject.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The popup and its adapter are built anew on every click from the current
                // subjectList, so subjects that arrive after an open appear the next time it
                // opens.
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_subject, null);
                PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                // A background drawable, together with outside-touchable and focusable, lets a
                // touch outside the popup dismiss it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_teachingplan_subjects);
                SubjectSelectAdapter adapter = new SubjectSelectAdapter(mContext);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                adapter.update(subjectList);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        // i is the adapter position, and the adapter was given subjectList itself,
                        // so the same index picks the subject.
                        mTvSubject.setText(subjectList.get(i).getSubjectName());

                        // Every HomeworkListFragment subscribes to this event; each one stores the
                        // subject, resets to page 1 and reloads.
                        EventBus.getDefault().post(new HomeworkRefreshEvent(subjectList.get(i).getSubject()));

                        // The -1 entry asks for unfiltered counts, which arrive in
                        // getHomeworkNumberSuc; any other subject arrives in
                        // getHomeworkNumberBySubjectSuc.
                        if (subjectList.get(i).getSubject() == -1) {
                            mPresenter.getHomeworkNumber(DBUtils.getUserInfo().userId);
                        } else {
                            mPresenter.getHomeworkNumberBySubject(DBUtils.getUserInfo().userId, subjectList.get(i).getSubject());
                        }
                        mPopupWindow.dismiss();
                    }
                });

                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    // Showing the popup dims the window to 0.7 alpha; the dismiss listener below
                    // restores 1.0 however the popup closes, whether by item click or by an
                    // outside touch.
                    mPopupWindow.showAsDropDown(mTvSubject, 0, 0, 5);
                    Utils.backgroundAlpha(mContext, 0.7f);
                }
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(mContext, 1.0f);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visitor triggers no request, and isFirstEnter stays true, so loading happens on the
        // first resume after the user is no longer a visitor.
        if (!Utils.isVisitor() && isFirstEnter) {
            mPresenter.getSubjectList();

            mPresenter.getHomeworkNumber(DBUtils.getUserInfo().userId);
            isFirstEnter = false;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_homework;
    }

    @Override
    public HomeworkPresenter initPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    public void getSubjectListSuc(List<SubjectSelectBean> subjectList1) {
        if (subjectList1 != null) {
            subjectList.addAll(subjectList1);
        }
    }

    /**
     * These keep the three page instances created in initView, in page order.
     */
    private Fragment fragmentUnfinished;
    private Fragment fragmentDone;
    private Fragment fragmentCorrected;

    @Override
    public void getHomeworkNumberSuc(HomeworkNumberBean homeworkNumberBean) {
        // A null result hides all badges. Otherwise a zero count hides its badge, and a count
        // above 99 shows "99+": 150 shows "99+" and 42 shows "42".
        if (homeworkNumberBean == null) {
            mTvNum1.setVisibility(View.GONE);
            mTvNum2.setVisibility(View.GONE);
            mTvNum3.setVisibility(View.GONE);
        } else {
            mTvNum1.setVisibility(homeworkNumberBean.getC1() == 0 ? View.GONE : View.VISIBLE);
            mTvNum2.setVisibility(homeworkNumberBean.getC2() == 0 ? View.GONE : View.VISIBLE);
            mTvNum3.setVisibility(homeworkNumberBean.getC3() == 0 ? View.GONE : View.VISIBLE);

            mTvNum1.setText(homeworkNumberBean.getC1() > 99 ? "99+" : homeworkNumberBean.getC1() + "");
            mTvNum2.setText(homeworkNumberBean.getC2() > 99 ? "99+" : homeworkNumberBean.getC2() + "");
            mTvNum3.setText(homeworkNumberBean.getC3() > 99 ? "99+" : homeworkNumberBean.getC3() + "");
        }
    }

    @Override
    public void getHomeworkNumberBySubjectSuc(HomeworkNumberBean homeworkNumberBean) {
        if (homeworkNumberBean == null) {
            mTvNum1.setVisibility(View.GONE);
            mTvNum2.setVisibility(View.GONE);
            mTvNum3.setVisibility(View.GONE);
        } else {
            mTvNum1.setVisibility(homeworkNumberBean.getC1() == 0 ? View.GONE : View.VISIBLE);
            mTvNum2.setVisibility(homeworkNumberBean.getC2() == 0 ? View.GONE : View.VISIBLE);
            mTvNum3.setVisibility(homeworkNumberBean.getC3() == 0 ? View.GONE : View.VISIBLE);

            mTvNum1.setText(homeworkNumberBean.getC1() > 99 ? "99+" : homeworkNumberBean.getC1() + "");
            mTvNum2.setText(homeworkNumberBean.getC2() > 99 ? "99+" : homeworkNumberBean.getC2() + "");
            mTvNum3.setText(homeworkNumberBean.getC3() > 99 ? "99+" : homeworkNumberBean.getC3() + "");
        }
    }
}
