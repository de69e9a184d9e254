/*
 * Declares the practice screen's contract for a single request, a student's homework counts. The
 * Model returns an rx Subscription and delivers the counts through a SimpleMvpCallBack, and the
 * View receives them as a HomeworkNumberBean.
 */
package com.lorrebex.app.android.mvp.contract.index;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscription;

public interface PracticeContract {
    interface View extends BaseMvpView {
        //获取考试练习和课内练习的数字
        void getHomeworkCountSuc(HomeworkNumberBean numbers);

    }

    interface Model extends BaseMvpModel {
        //首页数字
        Subscription getHomeworkCount(int studentId, SimpleMvpCallBack<HomeworkNumberBean> simpleMvpCallBack);

    }

    /**
     * Takes the same studentId the Model call takes, without the callback.
     */
    interface Presenter {
        //考试练习和课内练习数字
        void getHomeworkCount(int studentId);

    }
}
