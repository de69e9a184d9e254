package com.lorrebex.app.android.mvp.contract.practice.homework;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

/**
 * Contract for the after-class homework list, plain and by subject.
 */
public interface HomeworkListContract {
    /**
     * Both callbacks take HomeworkListBean. They differ only by method.
     */
    interface View extends BaseMvpView {
        //获取课下作业列表
        void getHomeworkListSuc(HomeworkListBean homeworkListBean);

        //获取课下作业列表：根据科目
        void getHomeworkListBySubjectSuc(HomeworkListBean homeworkListBean);

    }

    /**
     * In the second call, subject is added after status while the other ints stay in
     * place. Callers must keep that order.
     */
    interface Model extends BaseMvpModel {
        //获取课下作业
        Subscription getHomeworkList(int page, int pageSize, int studentId, int status, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);

        //获取课下作业:根据科目
        Subscription getHomeworkListBySubject(int page, int pageSize, int studentId, int status, int subject, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);
    }

    /**
     * Same arguments as the Model without the callback.
     */
    interface Presenter {
        //获取课下作业
        void getHomeworkList(int page, int pageSize, int studentId, int status);

        //获取课下作业:根据科目
        void getHomeworkListBySubject(int page, int pageSize, int studentId, int status, int subject);

    }
}
