/*
 * Shows purchasable goods for the user's grade as tabs, with one CourseMallFragment per distinct
 * goods title. init maps the stored grade and calls getData. getData requests all goods for that
 * grade, groups them by title in response order, rebuilds mTitles, grows the fragment list and
 * hands each fragment its group. A CourseMallEvent reloads the current grade, and a PaySucEvent
 * closes the screen. getData reads mMFragments, so setFragments must already have run before init
 * or any event.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrebex.app.android.event.user.CourseMallEvent;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.fragment.user.CourseMallFragment;
import com.lorrebex.app.android.model.bean.user.GoodsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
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
     * Placeholder tab titles used until the first response replaces them with the titles found in
     * the goods list.
     */
    private String[] mTitles = {"精品课程", "金牌课程", "竞赛课程", "特殊课程"};
    private ArrayList<Fragment> mMFragments;
    /**
     * Linked map so tab order follows the order in which each title first appears in the response.
     */
    public Map<String, List<GoodsBean>> mDataMap = new LinkedHashMap<String, List<GoodsBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseMallEvent event) {
        getData(mCurrentGrade, event.isLoading());
    }


    private void getData(int grade, boolean isLoading) {
        mDataMap.clear();
        // The fragment on screen when the request starts is captured, so its loading, data and
        // error states are set on it even if the user swipes meanwhile.
        final CourseMallFragment currentFragment = (CourseMallFragment) mMFragments.get(mVp.getCurrentItem());
        if (isLoading) {
            currentFragment.setLoading();
        }
        commonRequest(mServerApi.getAllGoods(grade), new SimpleCallBack<List<GoodsBean>>() {

            @Override
            public void onNext(List<GoodsBean> goodsBeans) {
                // A response for a grade that is no longer current is dropped, so a slow earlier
                // request cannot overwrite newer data.
                if (grade != mCurrentGrade) {
                    return;
                }
                mDataMap.clear();
                for (int i = 0; i < goodsBeans.size(); i++) {
                    GoodsBean gjWorkGrade = goodsBeans.get(i);
                    String title = gjWorkGrade.getTitle();
                    // Goods with a null or empty title are left out of every tab.
                    if (!LibUtils.isNullOrEmpty(title)) {
                        if (!mDataMap.containsKey(title)) {
                            mDataMap.put(title, new ArrayList<>());
                        }
                        mDataMap.get(gjWorkGrade.getTitle()).add(gjWorkGrade);
                    }
                }
                // Titles are rebuilt from the map keys in insertion order. For example, titles A,
                // B, A give two tabs, A with two goods and B with one.
                mTitles = new String[mDataMap.keySet().size()];
                int j = 0;
                for (String key : mDataMap.keySet()) {
                    mTitles[j] = key;
                    j++;
                }
                setTitles();
                // Adds fragments only for titles beyond the existing ones; the pager keeps showing
                // the fragment it first got for each position, so setData below fills those.
                setFragments();
                for (int i = 0; i < mTitles.length; i++) {
                    CourseMallFragment gjSchoolSecondCourseFragment = (CourseMallFragment) mMFragments.get(i);
                    gjSchoolSecondCourseFragment.setData(mDataMap.get(mTitles[i]));
                }
                resetSlideTab();
                currentFragment.showData();
            }

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                currentFragment.setError();
                int i = mVp.getCurrentItem();
                for (int j = 0; j < mTitles.length; j++) {
                    CourseMallFragment gjSchoolSecondCourseFragment = (CourseMallFragment) mMFragments.get(j);
                    gjSchoolSecondCourseFragment.setData(null);
                }
                ((CourseMallFragment) mMFragments.get(i)).showData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Priority 2 makes this subscriber receive PaySucEvent before lower-priority subscribers on
     * the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void handleEvent(PaySucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String[] setTitles() {
        return mTitles;
    }

    @Override
    public ArrayList<Fragment> setFragments() {
        if (null == mMFragments) {
            mMFragments = new ArrayList<>();

        }
        for (int i = mMFragments.size(); i < mTitles.length; i++) {
            CourseMallFragment gjSchoolSecondCourseFragment = CourseMallFragment.getInstance(mTitles[i]);
            mMFragments.add(gjSchoolSecondCourseFragment);
        }

        return mMFragments;
    }

    @Override
    public void init() {
        // The mapped grade is stored in mCurrentGrade before the request, because getData's
        // response check compares against it.
        mCurrentGrade = getUserClassIntValue();
        getData(mCurrentGrade, false);
    }

    private int getUserClassIntValue() {
        // The stored grade defaults to 12 when no value is saved; grades 1 to 4 become 1, 5
        // becomes 6 and 0 becomes 13, and other values pass through, for example 7 stays 7.
        int grade = SPUtils.getInt("USER_GRADE", 12);
        if (grade >= 1 && grade <= 4) {
            grade = 1;
        } else if (grade == 5) {
            grade = 6;
        } else if (grade == 0) {
            grade = 13;
        }
        return grade;
    }

    @Override
    public String setActivityTitle() {
        return "课程商城";
    }

}
