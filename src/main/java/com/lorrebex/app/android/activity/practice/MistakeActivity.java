/*
 * Runs a screen with two swipeable pages of mistake lists and a subject label that filters the
 * current page. Each page has its own subject list, fetched from the presenter, and its own
 * remembered selection index, so the label follows whichever page is showing. Tapping the label
 * opens a popup list for the current page. Choosing an entry updates the label and posts a
 * MistakeRefreshEvent carrying that entry's subject and the page index.
 */
package com.lorrebex.app.android.activity.practice;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.MyPagerAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.practice.homework.SubjectSelectAdapter;
import com.lorrebex.app.android.adapter.practice.mistake.SubjectLessonQuestionSelectAdapter;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.event.practice.MistakeRefreshEvent;
import com.lorrebex.app.android.fragment.practice.MistakeListFragment;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeContract;
import com.lorrebex.app.android.mvp.presenter.practice.MistakePresenter;
import com.lorrebex.app.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MistakeActivity extends BaseMvpActivity<MistakePresenter> implements MistakeContract.View {

    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    private List<Fragment> fragmentList;
    private List<String> titleList;

    /**
     * Positions into subjectSelectBeanList1 and subjectSelectBeanList2 respectively; both start at
     * 0, the placeholder entry, until the user picks something for that page.
     */
    private int selectPos1 = 0;
    private int selectPos2 = 0;

    /**
     * Subject choices per page; index 0 is always the placeholder added in initView, and presenter
     * results are appended behind it.
     */
    private List<SubjectSelectBean> subjectSelectBeanList1;
    private List<SubjectLessonQuestioinSelectBean> subjectSelectBeanList2;

    @Override
    protected MistakePresenter initPresenter() {
        return new MistakePresenter(this);
    }

    @Override
    public void initView() {
        titleList=new ArrayList<>();
        fragmentList=new ArrayList<>();
        titleList.add("作业错题");
        titleList.add("刷题错题");
        // The argument matches the page index (0 or 1), the same number posted as the second
        // MistakeRefreshEvent argument for that page.
        fragmentList.add(MistakeListFragment.getInstantce(0));
        fragmentList.add(MistakeListFragment.getInstantce(1));
        MyPagerAdapter adapter=new MyPagerAdapter(getSupportFragmentManager(),mContext,fragmentList,titleList);
        mVpContent.setAdapter(adapter);
        // Attached after setAdapter so the tab strip is built from the pager's adapter and its two
        // titles.
        tab.setViewPager(mVpContent);
        subjectSelectBeanList1 = new ArrayList<>();
        subjectSelectBeanList2 = new ArrayList<>();
        // The -1 placeholders make index 0 valid before any presenter result arrives, so
        // onPageSelected can read get(0) even if both requests fail.
        subjectSelectBeanList1.add(new SubjectSelectBean(-1));
        subjectSelectBeanList2.add(new SubjectLessonQuestioinSelectBean(-1));
        // Results come back through getSubjectListSuc and getLessonSubjectListSuc, which fill the
        // two lists.
        mPresenter.getSubjectList();
        mPresenter.getLessonSubjectList();
    }

    @Override
    public void bindEvent() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restores the label from the page's own remembered choice, e.g. pick row 2 on
                // page 0, swipe to page 1 and back, and the label again shows list1[2].
                if (0 == position)
                {
                    mTvSubject.setText(subjectSelectBeanList1.get(selectPos1).getSubjectName());
                }
                else
                {
                    mTvSubject.setText(subjectSelectBeanList2.get(selectPos2).getSubjectName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.back_top_bar, R.id.tv_subject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.tv_subject:
                final NewBaseAdapter adapter;
                // A fresh popup and adapter are built on every tap, so the list always reflects
                // the current page and the latest fetched subjects.
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_subject, null);
                final PopupWindow mPopupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Outside-touchable plus focusable plus a background drawable let a touch outside
                // the popup, or the back key, close it.
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.rv_teachingplan_subjects);
                // Page 0 shows list1 through SubjectSelectAdapter; any other page shows list2
                // through SubjectLessonQuestionSelectAdapter.
                if (mVpContent.getCurrentItem() == 0) {
                    adapter = new SubjectSelectAdapter(mContext);
                    adapter.update(subjectSelectBeanList1);
                } else {
                    adapter = new SubjectLessonQuestionSelectAdapter(mContext);
                    adapter.update(subjectSelectBeanList2);
                }
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mVpContent.getCurrentItem() == 0) {
                            // Stored so onPageSelected can restore this label after the user
                            // swipes away and back.
                            selectPos1 = position;
                            mTvSubject.setText(subjectSelectBeanList1.get(position).getSubjectName());
                            // The second argument identifies the page, 0 here and 1 in the other
                            // branch; the first is the chosen entry's subject, which for the
                            // placeholder row comes from a bean built with -1.
                            EventBus.getDefault().post(new MistakeRefreshEvent(subjectSelectBeanList1.get(position).getSubject(), 0));
                        } else {
                            selectPos2 = position;
                            mTvSubject.setText(subjectSelectBeanList2.get(position).getSubjectName());
                            EventBus.getDefault().post(new MistakeRefreshEvent(subjectSelectBeanList2.get(position).getSubject(), 1));
                        }
                        mPopupWindow.dismiss();
                    }
                });
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {

                    mPopupWindow.showAsDropDown(mTvSubject, 0, 0, 5);
                    // Dims the activity to 70% while the popup is up; the dismiss listener below
                    // resets it to full opacity.
                    Utils.backgroundAlpha(this, 0.7f);
                }
                // Covers every way the popup closes (item pick, outside touch, back key), so the
                // dimming is always undone.
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(MistakeActivity.this, 1f);
                    }
                });
                break;
        }
    }

    @Override
    public void getSubjectListSuc(List<SubjectSelectBean> list) {
        // A null result is ignored and leaves only the placeholder; results are appended, so the
        // n-th returned subject (counting from 0) sits at position n+1.
        if (list != null)
            subjectSelectBeanList1.addAll(list);
    }

    @Override
    public void getLessonSubjectListSuc(List<SubjectLessonQuestioinSelectBean> list) {
        // Same handling as getSubjectListSuc, for the second page's list.
        if (list != null)
            subjectSelectBeanList2.addAll(list);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mistake;
    }

}
