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
     * In the second call, lessonId is inserted before pageIndex while the other ints stay in
     * place. Callers must keep that order.
     */
    interface Model extends BaseMvpModel {
        //获取课下作业
        Subscription getHomeworkList(int grand, int subject, int type, int pageIndex, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);

        //获取课下作业:根据科目
        Subscription getHomeworkListBySubject(int grand, int subject, int type, int lessonId, int pageIndex, SimpleMvpCallBack<HomeworkListBean> simpleMvpCallBack);
    }

    /**
     * Same arguments as the Model without the callback.
     */
    interface Presenter {
        //获取课下作业
        void getHomeworkList(int grand, int subject, int type, int pageIndex);

        //获取课下作业:根据科目
        void getHomeworkListBySubject(int grand, int subject, int type, int lessonId, int pageIndex);

    }
}
