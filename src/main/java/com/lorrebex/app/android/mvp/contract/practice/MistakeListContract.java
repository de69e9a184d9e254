/*
 * Declares the contract for paged mistake lists of two kinds: lesson mistakes as MistakeListBean
 * and homework mistakes as HomeworkListBean, each with an all-subjects form and a by-subject form.
 * Every request starts with page, pageSize and studentId, and the by-subject forms add subject at
 * the end. Each Model method returns an rx Subscription and delivers its result through a
 * SimpleMvpCallBack.
 */
package com.lorrebex.app.android.mvp.contract.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

public interface MistakeListContract {
    /**
     * Each Suc method's parameter is named homeworkListBean even where its type is
     * MistakeListBean, so go by the type when matching a result to its request.
     */
    interface View extends BaseMvpView {
        //获取错题列表
        void getLessonMistakeListSuc(MistakeListBean homeworkListBean);

        //获取错题列表:根据科目
        void getLessonMistakeListBySubjectSuc(MistakeListBean homeworkListBean);

        //获取错作业列表
        void getHomeworkMistakeListSuc(HomeworkListBean homeworkListBean);

        //获取错作业列表:根据科目
        void getHomeworkMistakeListBySubjectSuc(HomeworkListBean homeworkListBean);

    }

    /**
     * Every by-subject request puts subject last, after studentId. All arguments are ints, so
     * a change in order still compiles. Keep Model and Presenter in the same order.
     */
    interface Model extends BaseMvpModel {
        //获取错题列表
        Subscription getLessonMistakeList(int page, int pageSize, int studentId, SimpleMvpCallBack<MistakeListBean> simpleMvpCallBack);

        //获取错题列表:根据科目
        Subscription getLessonMistakeListBySubject(int page, int pageSize, int studentId, int subject, SimpleMvpCallBack<MistakeListBean> simpleMvpCallBack);

        //获取课下作业
        Subscription getHomeworkMistakeList(int page, int pageSize, int studentId, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);

        //获取课下作业:根据科目
        Subscription getHomeworkMistakeListBySubject(int page, int pageSize, int studentId, int subject, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);

    }

    /**
     * Presenter methods take the same ints in the same order as the Model methods, without the
     * callback, and return void.
     */
    interface Presenter {
        //获取错题列表
        void getLessonMistakeList(int page, int pageSize, int studentId);

        //获取错题列表:根据科目
        void getLessonMistakeListBySubject(int page, int pageSize, int studentId, int subject);

        //获取课下作业
        void getHomeworkMistakeList(int page, int pageSize, int studentId);

        //获取课下作业:根据科目
        void getHomeworkMistakeListBySubject(int page, int pageSize, int studentId, int subject);

    }
}
