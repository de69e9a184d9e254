/*
 * Loads the data for picking questions: the search options, and a chapter tree or knowledge-point
 * tree chosen by four ids. Every method builds one server call, runs it through HttpUtil.request
 * with a Subscriber that relays onNext, onError and onCompleted, and returns the Subscription. The
 * only state is the two type constants, which the tree methods append as the last argument of
 * their request.
 */
package com.lorrebex.app.android.mvp.model.practice;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.mvp.contract.practice.LessonPracticeContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Question bank requests: the search options, and the chapter or knowledge-point tree of a phase, subject,
 * grade and edition. The two trees come from one endpoint and differ only by type (CHAPTER or KNOWLEDGE).
 */
public class LessonPracticeModel implements LessonPracticeContract.Model {

    // The chapter tree and the knowledge-point tree come from the same endpoint by type.
    private static final int CHAPTER = 1;
    /**
     * Both trees parse into List<ChapterChildBean>, so the result type does not show which tree
     * was asked for; only the constant sent tells them apart.
     */
    private static final int KNOWLEDGE = 2;

    /**
     * The options come back as one list in one onNext; nothing here filters or sorts it.
     */
    @Override
    public Subscription getOptionList(SimpleMvpCallBack<List<OptionListBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getOptionList(), new Subscriber<List<OptionListBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<OptionListBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * The four ids are all int and go out in the order pharseId, subjectId, gradeId, editionId,
     * then CHAPTER. Swapping two of them still compiles and sends a different query.
     */
    @Override
    public Subscription getChapterList(int pharseId, int subjectId, int gradeId, int editionId, SimpleMvpCallBack<List<ChapterChildBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getCharacterList(pharseId, subjectId, gradeId, editionId, CHAPTER), new Subscriber<List<ChapterChildBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<ChapterChildBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }

    /**
     * Takes the same arguments in the same order as getChapterList, but calls getKnowledgeList and
     * puts KNOWLEDGE last.
     */
    @Override
    public Subscription getKnowledgeList(int pharseId, int subjectId, int gradeId, int editionId, SimpleMvpCallBack<List<ChapterChildBean>> simpleMvpCallBack) {
        return HttpUtil.getInstance().request(MyRequest.getServerApi()
                .getKnowledgeList(pharseId, subjectId, gradeId, editionId, KNOWLEDGE), new Subscriber<List<ChapterChildBean>>() {
            @Override
            public void onCompleted() {
                simpleMvpCallBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                simpleMvpCallBack.onError(e);
            }

            @Override
            public void onNext(List<ChapterChildBean> data) {
                simpleMvpCallBack.onNext(data);
            }
        });
    }
}
