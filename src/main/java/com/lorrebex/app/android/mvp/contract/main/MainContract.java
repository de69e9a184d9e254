package com.lorrebex.app.android.mvp.contract.main;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

/**
 * Contract for the main screen. It covers the update check, the contract notice and the homework
 * counts, overall and per subject.
 */
public interface MainContract {
    /**
     * The two count callbacks share the bean type, so a View must tell results apart by which
     * method is called, not by the data.
     */
    interface View extends BaseMvpView {
        //get版本更新信息
        void getUpdateInfoSuc(UpdateBean updateBean);

        //获取合同提醒
        void getContractNoticeSuc(CrmContractRecordDto crmContractRecordDto);

        //获取考试和练习的数字
        void getHomeworkNumberSuc(HomeworkNumberBean number);

        //获取考试和练习的数字 根据ID
        void getHomeworkNumberBySubjectSuc(HomeworkNumberBean number);

    }

    /**
     * Each request returns a Subscription so a pending call can be cancelled. The per-subject
     * count adds a subject argument to the same studentId used by the overall count.
     */
    interface Model extends BaseMvpModel {
        //获取版本更新
        Subscription getUpdateInfo(String appId, SimpleMvpCallBack<UpdateBean> simpleMvpCallBack);

        //获取合同提醒
        Subscription getContractNotice(SimpleMvpCallBack<CrmContractRecordDto> simpleMvpCallBack);

        //首页数字
        Subscription getHomeworkNumber(int studentId, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack);

        //根据科目获取
        Subscription getHomeworkNumberBySubject(int studentId, int subject, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack);

    }

    /**
     * Mirrors the Model without callbacks. Results come back through the View, so these methods
     * return nothing.
     */
    interface Presenter {
        /**
         * The app id is passed through as the Model's appId argument.
         */
        void getUpdateInfo(String appId);

        void getContractNotice();

        void getHomeworkNumber(int studentId);

        void getHomeworkNumberBySubject(int studentId, int subject);

    }
}
