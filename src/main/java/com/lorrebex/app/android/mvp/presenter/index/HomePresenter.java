/*
 * Loads the home tab's data through HomeModel: banners, page info, intro videos, the new teaching
 * plan dialog, the teacher list and the research effect list. Each request gets a
 * SimpleMvpCallBack, and the Subscription the model returns goes to the base class's addRequest.
 * On success, the bean goes to the view method that matches the request. On failure,
 * HostUtils.changeBackupHost runs first, then the view shows its error state, then handleError
 * receives the throwable. Four requests also hide the loading progress, while getHomePageInfo and
 * getResearchEffect never touch it.
 */
package com.lorrebex.app.android.mvp.presenter.index;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.home.BannerListData;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioWrapBean;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.app.android.model.bean.main.MainUrlBean;
import com.lorrebex.app.android.mvp.contract.index.HomeContract;
import com.lorrebex.app.android.mvp.model.index.HomeModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import java.util.List;

import rx.Subscription;

/**
 * 首页-Tab
 */
public class HomePresenter extends BaseMvpPresenter<HomeContract.View> implements
        HomeContract.Presenter {
    /**
     * Assigned once in the constructor and never reassigned, so every request in this class goes
     * through the same HomeModel.
     */
    private HomeContract.Model mModel;

    public HomePresenter(HomeContract.View view) {
        super(view);
        mModel = new HomeModel();
    }

    @Override
    public void getBannerList(int type) {
        // type is passed to the model unchanged; each emitted BannerListData goes to
        // getBannerListSuc, and completion hides the loading progress.
        Subscription disposable = mModel.getBannerList(type, new SimpleMvpCallBack<BannerListData>() {
            @Override
            public void onNext(BannerListData bannerListData) {
                mView.getBannerListSuc(bannerListData);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            // Order on failure is: switch the backup host, hide progress, show the error state,
            // then pass the throwable to handleError from the base presenter.
            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.hideLoadingProgress();
                mView.showError();
                handleError(e);
            }
        });
        // The Subscription is handed to addRequest on the base presenter, and every request method
        // in this class ends with this step.
        addRequest(disposable);
    }

    @Override
    public void getHomePageInfo() {
        Subscription disposable = mModel.getHomePageInfo(new SimpleMvpCallBack<MainUrlBean>() {
            @Override
            public void onNext(MainUrlBean mainUrlBean) {
                mView.getHomePageInfoSuc(mainUrlBean);
            }

            // Unlike the banner request, neither this error path nor the empty onComplete calls
            // hideLoadingProgress.
            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequest(disposable);
    }

    @Override
    public void getIntroduceVedio(int page, int pageSize) {
        // page and pageSize reach the model in that order, with no check for zero or negative
        // values.
        Subscription disposable = mModel.getIntroduceVedio(page, pageSize, new SimpleMvpCallBack<IntroduceVedioWrapBean>() {
            @Override
            public void onNext(IntroduceVedioWrapBean bean) {
                mView.getIntroductVedioSuc(bean);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.hideLoadingProgress();
                mView.showError();
                handleError(e);
            }
        });
        addRequest(disposable);
    }

    @Override
    public void getNewTeachingPlanDialog() {
        // This request takes no arguments, and its TeachingDialogBean is delivered through
        // getNewTeachingPlanDialogSuc.
        Subscription disposable = mModel.getNewTeachingPlanDialog(new SimpleMvpCallBack<TeachingDialogBean>() {
            @Override
            public void onNext(TeachingDialogBean bean) {
                mView.getNewTeachingPlanDialogSuc(bean);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.hideLoadingProgress();
                mView.showError();
                handleError(e);
            }
        });
        addRequest(disposable);
    }

    @Override
    public void getTeacherList(int page, int pageSize) {
        // Uses the same page-then-pageSize pair as getIntroduceVedio, but the reply is a
        // TeacherJudgeListBean.
        Subscription disposable = mModel.getTeacherList(page, pageSize, new SimpleMvpCallBack<TeacherJudgeListBean>() {
            @Override
            public void onNext(TeacherJudgeListBean bean) {
                mView.getTeacherListSuc(bean);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.hideLoadingProgress();
                mView.showError();
                handleError(e);
            }
        });
        addRequest(disposable);
    }

    @Override
    public void getResearchEffect() {
        // The whole list from one onNext goes on as is, so an empty list, if emitted, still
        // reaches getResearchEffectSuc.
        Subscription disposable = mModel.getResearchEffect(new SimpleMvpCallBack<List<ResearchEffectBean>>() {
            @Override
            public void onNext(List<ResearchEffectBean> list) {
                mView.getResearchEffectSuc(list);
            }

            // As with getHomePageInfo, a failure shows the error state but leaves the loading
            // progress alone.
            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                mView.showError();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequest(disposable);
    }
}
