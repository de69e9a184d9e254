/*
 * Declares the home screen's MVP contract for six requests: banners, the teacher review list,
 * monthly self-assessment results, a new teaching notice, intro videos and the jump link. Each
 * Model method starts a request, returns an rx Subscription and takes a SimpleMvpCallBack typed
 * with the same bean that its View Suc method receives. Presenter methods mirror the Model methods
 * with the callback dropped and return nothing.
 */
package com.lorrebex.app.android.mvp.contract.index;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.home.BannerListData;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioWrapBean;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.app.android.model.bean.main.MainUrlBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscription;

public interface HomeContract {
    /**
     * Each method is named for its request with a Suc suffix and takes the bean type that the
     * matching Model callback is typed with.
     */
    interface View extends BaseMvpView {
        //获取首页banner列表数据
        void getBannerListSuc(BannerListData bannerListBean);

        //获取教师评审列表
        void getTeacherListSuc(TeacherJudgeListBean teacherJudgeListBean);

        //获取教学考核：获取辅导教师自评结果（每月）
        void getResearchEffectSuc(List<ResearchEffectBean> researchEffectBeanList);

        //首页：新教研公告
        void getNewTeachingPlanDialogSuc(TeachingDialogBean teachingDialogBean);

        //首页：介绍视频列表
        void getIntroductVedioSuc(IntroduceVedioWrapBean introduceVedioWarpBean);

        //首页跳转链接
        void getHomePageInfoSuc(MainUrlBean mainUrlBean);

    }

    /**
     * The two paged requests, getTeacherList and getIntroduceVedio, take index before pageSize.
     * Both are ints, so a swapped pair still compiles.
     */
    interface Model extends BaseMvpModel {
        //获取首页banner列表数据
        Subscription getBannerList(int type, SimpleMvpCallBack<BannerListData> simpleMvpCallBack);

        //获取教师评审列表
        Subscription getTeacherList(int index, int pageSize, SimpleMvpCallBack<TeacherJudgeListBean> simpleMvpCallBack);

        //获取教学考核：获取辅导教师自评结果（每月）
        Subscription getResearchEffect(SimpleMvpCallBack<List<ResearchEffectBean>> simpleMvpCallBack);

        //首页：新教研公告
        Subscription getNewTeachingPlanDialog(SimpleMvpCallBack<TeachingDialogBean> simpleMvpCallBack);

        //首页：介绍视频列表
        Subscription getIntroduceVedio(int index, int pageSize, SimpleMvpCallBack<IntroduceVedioWrapBean> simpleMvpCallBack);

        //首页跳转链接
        Subscription getHomePageInfo(SimpleMvpCallBack<MainUrlBean> simpleMvpCallBack);

    }

    /**
     * Unlike View and Model, Presenter extends no base interface, and its methods return void, so
     * the caller gets no Subscription to cancel.
     */
    interface Presenter {
        //获取首页banner列表数据
        void getBannerList(int type);

        //获取教师评审列表
        void getTeacherList(int index, int pageSize);

        //获取教学考核：获取辅导教师自评结果（每月）
        void getResearchEffect();

        //首页：新教研公告
        void getNewTeachingPlanDialog();

        //首页：介绍视频列表
        void getIntroduceVedio(int index, int pageSize);

        //首页跳转链接
        void getHomePageInfo();

    }
}
