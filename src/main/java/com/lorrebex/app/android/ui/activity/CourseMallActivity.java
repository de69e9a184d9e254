/*
 * Course mall screen that loads goods for a grade, groups them into tabs by each item's title and
 * fills one CourseMallFragment per tab. The base class calls init from onCreate, and init reads
 * the stored grade and requests data with a tab reset. Later CourseMallEvent posts from the grade
 * picker repeat the request with mCurrentGrade. Each response rebuilds mTitles, optionally
 * rebuilds the pager through resetSlideTab, then pushes each group to the fragment at the same
 * index and asks the visible fragment to show it.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrebex.app.android.event.CourseMallEvent;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.model.bean.GoodsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.fragment.CourseMallFragment;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseMallActivity extends CourseMallViewPagerActivity {

    /**
     * Created lazily by setFragments and read by index in getData, which expects it to hold an
     * entry for the pager's current item.
     */
    private ArrayList<Fragment> mMFragments;
    /**
     * Initial tab labels, used until the first response replaces them with the group titles.
     */
    private String[] mTitles = new String[] {"精品课程", "金牌课程", "竞赛课程", "特殊课程"};

    /**
     * Insertion-ordered, so tab order follows the order in which each title first appears in the
     * response.
     */
    public Map<String, List<GoodsBean>> mDataMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Key 1 asks for a tab reset. The grade comes from mCurrentGrade, which the picker sets before
     * posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseMallEvent event) {
        boolean isReplaceSlideTab = (event.getKey() == 1);
        getData(mCurrentGrade, isReplaceSlideTab);
    }

    private void getData(int grade, final boolean isResetSlideTab) {

        commonRequest(mServerApi.getAllGoods(grade), new SimpleCallBack<List<GoodsBean>>() {
            @Override
            public void onNext(List<GoodsBean> goodsBeen) {

                // Groups items by title and skips blank titles. For example, titles A, B, A give A
                // with the first and third items and B with the second, so mTitles becomes A, B.
                mDataMap.clear();
                for (int i = 0; i < goodsBeen.size(); i ++) {
                    GoodsBean goodsBean = goodsBeen.get(i);
                    String title = goodsBean.getTitle();
                    if (!LibUtils.isNullOrEmpty(title)) {
                        if (!mDataMap.containsKey(title)) {
                            mDataMap.put(title, new ArrayList<GoodsBean>());
                        }
                        mDataMap.get(goodsBean.getTitle()).add(goodsBean);
                    }
                }

                mTitles = new String[mDataMap.keySet().size()];
                int index = 0;
                for (String key : mDataMap.keySet()) {
                    mTitles[index] = key;
                    index ++;
                }

                // The reset runs before the loop below so that setFragments has already appended
                // fragments for any new titles.
                if (isResetSlideTab) {
                    resetSlideTab();
                }

                // Writes into mMFragments by index after resetSlideTab runs, limited to the
                // fragments that currently exist.
                for (int i = 0; i < mTitles.length && i < mMFragments.size(); i ++) {
                    if (mDataMap.containsKey(mTitles[i])) {
                        ((CourseMallFragment)mMFragments.get(i)).setData(mDataMap.get(mTitles[i]));
                    }
                }

                // The visible page's fragment shows its data; on error the same call runs with
                // whatever data the fragment already holds.
                int currentItem = mVp.getCurrentItem();
                ((CourseMallFragment) mMFragments.get(currentItem)).showData();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                int currentItem = mVp.getCurrentItem();
                ((CourseMallFragment) mMFragments.get(currentItem)).showData();
            }
        });

    }

    /**
     * Priority 2 means this subscriber gets the event before lower-priority main-thread
     * subscribers; it closes the mall.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String setActivityTitle() {
        return "课程商城";
    }

    @Override
    public String[] setTitles() {
        return mTitles;
    }

    @Override
    public ArrayList<Fragment> setFragments() {
        // Fragments are added only for titles beyond the existing ones, so index i keeps the
        // fragment the pager first got for that position.
        if (mMFragments == null) {
            mMFragments = new ArrayList<>();
        }

        // Appends from the current size up to the title count. For example, 4 existing fragments
        // and 6 titles add two, while 4 fragments and 2 titles add none.
        for (int i = mMFragments.size(); i < mTitles.length; i++) {
            mMFragments.add(CourseMallFragment.getInstance(mTitles[i]));
        }
        return mMFragments;
    }

    /**
     * Replaces the static grade with the stored one before the first load.
     */
    @Override
    public void init() {
        mCurrentGrade = getUserClassIntValue();
        getData(mCurrentGrade,true);
    }

    private int getUserClassIntValue() {
        int userGrade = SPUtils.getInt("USER_GRADE", 12);
        // 1-5年级合并为一档
        if (userGrade >= 1 && userGrade <= 5) {
            // Grades 1 to 5 share grade 1, so 3 becomes 1 while 6 stays 6; with no stored value
            // the grade is 12.
            userGrade = 1;
        }
        return userGrade;
    }
}
