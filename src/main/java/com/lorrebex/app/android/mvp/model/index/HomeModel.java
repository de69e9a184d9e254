/*
 * Serves the home tab with independent server requests: some are paged by page and pageSize, one
 * is filtered by type, and the rest take no arguments. Each method builds its call from
 * MyRequest.getServerApi() and hands it to HttpUtil.request with an anonymous Subscriber. It then
 * returns the Subscription that request gives back. The Subscriber only relays: data reaches
 * onNext as received, with no null or empty check. Nothing is shared between calls, so they may
 * run in any order or together, each with its own callback.
 */
package com.lorrebex.app.android.mvp.model.index;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.home.BannerListData;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioWrapBean;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.app.android.model.bean.main.MainUrlBean;
import com.lorrebex.app.android.mvp.contract.index.HomeContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Home tab requests; each method wraps one server call and forwards onCompleted, onError and onNext to the
 * callback.
 */
public class HomeModel implements HomeContract.Model {

    /**
     * type is sent unchecked; one BannerListData reaches onNext, and onComplete follows it when
     * the call succeeds.
     */
    @Override
    public Subscription getBannerList(int type, SimpleMvpCallBack<BannerListData> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getBannerList(type), new Subscriber<BannerListData>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            // By Rx rules a failure ends the call here, so the callback gets onError instead of
            // onComplete, never both.
            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(BannerListData data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * page and pageSize pass through unchanged, so the caller keeps the page counter; this method
     * neither checks them nor remembers the last page asked for.
     */
    @Override
    public Subscription getTeacherList(int page, int pageSize, SimpleMvpCallBack<TeacherJudgeListBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getTeacherList(page, pageSize), new Subscriber<TeacherJudgeListBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(TeacherJudgeListBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * The list arrives whole in one onNext; an empty or null list is passed on as it is, so the
     * callback has to handle both.
     */
    @Override
    public Subscription getResearchEffect(SimpleMvpCallBack<List<ResearchEffectBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getResearchEffect(), new Subscriber<List<ResearchEffectBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<ResearchEffectBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * The result is not cached here, so every call goes to the server again and delivers a fresh
     * TeachingDialogBean.
     */
    @Override
    public Subscription getNewTeachingPlanDialog(SimpleMvpCallBack<TeachingDialogBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getNewTeachingPlanDialog(), new Subscriber<TeachingDialogBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(TeachingDialogBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Paging works as in getTeacherList: both numbers are forwarded unchanged and unchecked.
     */
    @Override
    public Subscription getIntroduceVedio(int page, int pageSize, SimpleMvpCallBack<IntroduceVedioWrapBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getIntroduceVedio(page, pageSize), new Subscriber<IntroduceVedioWrapBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(IntroduceVedioWrapBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Like the other calls, it returns the Subscription at once; the MainUrlBean arrives later
     * through onNext.
     */
    @Override
    public Subscription getHomePageInfo(SimpleMvpCallBack<MainUrlBean> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getHomePageInfo(), new Subscriber<MainUrlBean>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(MainUrlBean data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
