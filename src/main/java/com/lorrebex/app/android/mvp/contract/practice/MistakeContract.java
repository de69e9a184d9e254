/*
 * Declares the mistake screen's contract for two subject lists: plain subjects, and subjects with
 * lesson detail. Neither request takes arguments beyond the callback, and each View Suc method
 * takes the List type that its Model callback is typed with.
 */
package com.lorrebex.app.android.mvp.contract.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscription;

public interface MistakeContract {
    interface View extends BaseMvpView {
        //获取科目
        void getSubjectListSuc(List<SubjectSelectBean> subjectSelectBeans);

        //获取错题科目，加精确到课
        void getLessonSubjectListSuc(List<SubjectLessonQuestioinSelectBean> subjectLessonQuestioinSelectBeans);

    }

    interface Model extends BaseMvpModel {
        //获取错题科目
        Subscription getSubjectList(SimpleMvpCallBack<List<SubjectSelectBean>> simpleMvpCallBack);

        //获取错题科目，加精确到课
        Subscription getLessonSubjectList(SimpleMvpCallBack<List<SubjectLessonQuestioinSelectBean>> simpleMvpCallBack);

    }

    /**
     * Presenter methods take no arguments, return void and extend no base interface.
     */
    interface Presenter {
        //获取错题科目
        void getSubjectList();

        //获取错题科目，加精确到课
        void getLessonSubjectList();

    }
}
