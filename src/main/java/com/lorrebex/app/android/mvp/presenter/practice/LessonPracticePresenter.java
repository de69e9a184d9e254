/*
 * Loads lesson practice data from LessonPracticeModel: an option list, plus chapter and knowledge
 * lists that both take the same four ids. A result reaches the view only when mView is not null,
 * and otherwise it is dropped. On failure, each request switches the backup host through HostUtils
 * and calls handleError, but the view receives no error call. Every onComplete is empty.
 */
package com.lorrebex.app.android.mvp.presenter.practice;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.mvp.contract.practice.LessonPracticeContract;
import com.lorrebex.app.android.mvp.model.practice.LessonPracticeModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

import java.util.List;

public class LessonPracticePresenter extends BaseMvpPresenter<LessonPracticeContract.View> implements
        LessonPracticeContract.Presenter {
    private LessonPracticeModel mModel;

    public LessonPracticePresenter(LessonPracticeContract.View view) {
        super(view);
        mModel = new LessonPracticeModel();
    }

    @Override
    public void getOptionList() {
        mModel.getOptionList(new SimpleMvpCallBack<List<OptionListBean>>() {
            @Override
            public void onNext(List<OptionListBean> list) {
                // The null check means a reply that arrives while no view is attached is
                // discarded.
                if(mView != null){
                    mView.getOptionListSuc(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getChapterList(int pharseId, int subjectId, int gradeId, int editionId) {
        // The four ids go in pharseId, subjectId, gradeId, editionId order, the same order
        // getKnowledgeList uses. Because all four are int, swapping two of them would still
        // compile.
        mModel.getChapterList(pharseId, subjectId, gradeId, editionId, new SimpleMvpCallBack<List<ChapterChildBean>>() {
            @Override
            public void onNext(List<ChapterChildBean> list) {
                if(mView != null){
                    mView.getChapterListSuc(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getKnowledgeList(int pharseId, int subjectId, int gradeId, int editionId) {
        // Takes the same arguments as getChapterList and carries the same List<ChapterChildBean>
        // type, but the reply goes to getKnowledgeListSuc.
        mModel.getKnowledgeList(pharseId, subjectId, gradeId, editionId, new SimpleMvpCallBack<List<ChapterChildBean>>() {
            @Override
            public void onNext(List<ChapterChildBean> list) {
                if(mView != null){
                    mView.getKnowledgeListSuc(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                HostUtils.changeBackupHost();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
