package com.lorrebex.app.android.mvp.contract.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpModel;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscription;

/**
 * Contract for lesson practice: textbook versions, then chapters, then knowledge points.
 */
public interface LessonPracticeContract {
    /**
     * Chapter and knowledge-point results share ChapterChildBean, so each list is told apart only
     * by the callback that delivers it.
     */
    interface View extends BaseMvpView {
        //获取课本版本列表
        void getOptionListSuc(List<OptionListBean> optionListBeans);

        //获取章节列表
        void getChapterListSuc(List<ChapterChildBean> chapterChildBeans);

        //获取知识点列表
        void getKnowledgeListSuc(List<ChapterChildBean> chapterChildBeans);

    }

    /**
     * Chapters and knowledge points take the same four ids in the same order. Swapping two ints
     * still compiles, so callers must keep the order phase, subject, grade, edition.
     */
    interface Model extends BaseMvpModel {
        //获取课本版本列表
        Subscription getOptionList(SimpleMvpCallBack<List<OptionListBean>> simpleMvpCallBack);

        //获取章节列表数据
        Subscription getChapterList(int pharseId, int subjectId, int gradeId, int editionId, SimpleMvpCallBack<List<ChapterChildBean>> simpleMvpCallBack);

        //获取知识点列表
        Subscription getKnowledgeList(int pharseId, int subjectId, int gradeId, int editionId, SimpleMvpCallBack<List<ChapterChildBean>> simpleMvpCallBack);

    }

    /**
     * Mirrors the Model without callbacks. A new Model parameter must be added here too.
     */
    interface Presenter {
        //获取课本版本列表
        void getOptionList();

        //获取章节列表数据
        void getChapterList(int pharseId, int subjectId, int gradeId, int editionId);

        //获取知识点列表
        void getKnowledgeList(int pharseId, int subjectId, int gradeId, int editionId);

    }
}
