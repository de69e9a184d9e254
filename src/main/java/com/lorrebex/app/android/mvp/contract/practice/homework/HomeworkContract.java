/*
 * Declares the homework screen's contract for the subject list and the homework counts, both
 * overall and per subject. Each Model call returns an rx Subscription and delivers its result
 * through a SimpleMvpCallBack. The View has one Suc method per call, taking the same type.
 */
package com.lorrebex.app.android.mvp.contract.practice.homework;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscription;

public interface HomeworkContract {
    /**
     * Both count callbacks take a HomeworkNumberBean, so the method that receives a count, not its
     * type, tells an overall count from a per-subject one.
     */
    interface View extends BaseMvpView {
        //获取科目
        void getSubjectListSuc(List<SubjectSelectBean> subjectSelectBeans);

        //获取考试和练习的数字
        void getHomeworkNumberSuc(HomeworkNumberBean number);

        //获取考试和练习的数字 根据ID
        void getHomeworkNumberBySubjectSuc(HomeworkNumberBean number);

    }

    /**
     * Each request returns a Subscription for cancelling. The per-subject count adds subject after
     * studentId.
     */
    interface Model extends BaseMvpModel {
        //获取科目
        Subscription getSubjectList(SimpleMvpCallBack<List<SubjectSelectBean>> simpleMvpCallBack);

        //首页数字
        Subscription getHomeworkNumber(int studentId, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack);

        //根据科目获取
        Subscription getHomeworkNumberBySubject(int studentId, int subject, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack);

    }

    /**
     * Takes the Model's arguments without the callback and returns void.
     */
    interface Presenter {
        //获取科目
        void getSubjectList();

        //考试练习和课内练习数字
        void getHomeworkNumber(int studentId);

        //根据科目
        void getHomeworkNumberBySubject(int studentId, int subject);

    }
}
