/*
 * Contract for loading one page of course homework. The presenter takes the paging and filter
 * arguments, passes them with a SimpleMvpCallBack to the model, and the view receives the
 * HomeworkListBean through getCourseHomeworkSuc.
 */
package com.lorrebex.app.android.mvp.contract.course;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

public interface CourseHomeworkContract {
    interface Model extends BaseMvpModel {
        /**
         * Returns an rx Subscription so the caller can unsubscribe if the screen goes away before
         * the request finishes.
         */
        Subscription getCourseHomework(int page, int pageSize, int studentId, int status, String lessonToken, SimpleMvpCallBack<HomeworkListBean> mvpCallback);
    }

    interface View extends BaseMvpView {
        void getCourseHomeworkSuc(HomeworkListBean homeworks);
    }

    interface Presenter {
        void getCourseHomework(int page, int pageSize, int studentId, int status, String lessonToken);
    }
}
