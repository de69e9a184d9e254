/*
 * Lists either chapters (type 0) or knowledge points (type 1) for a given stage, subject, grade
 * and edition, and opens a web practice page for a chosen entry. initView copies the filter values
 * from the arguments into fields, and initialize asks the presenter for the matching list. The
 * presenter answers through getChapterListSuc or getKnowledgeListSuc, which refill the list the
 * adapter already holds. While its view exists the fragment is registered on the default EventBus,
 * where title and reset events carrying the same type update the heading or replace the filters
 * and reload. Tapping a leaf row or its edit icon builds a WorkBean and opens a web view with it
 * Base64-encoded in the query string.
 */
package com.lorrebex.app.android.fragment.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.practice.CharacterFirstAdapter;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.event.practice.PracticeResetEvent;
import com.lorrebex.app.android.event.practice.PracticeTitleEvent;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.model.bean.practice.mistake.WorkBean;
import com.lorrebex.app.android.mvp.contract.practice.LessonPracticeContract;
import com.lorrebex.app.android.mvp.presenter.practice.LessonPracticePresenter;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.utils.TextUtils;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonPracticeFragment extends BaseMvpFragment<LessonPracticePresenter>
        implements LessonPracticeContract.View {

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * The one list instance handed to the adapter in initView. The success callbacks clear and
     * refill it in place rather than replacing it, so the adapter keeps the same reference.
     */
    private List<ChapterChildBean> chapterChildBeans;
    private CharacterFirstAdapter characterFirstAdapter;
    /**
     * 0 for chapters and 1 for knowledge points. With any other value, initialize and refreshData
     * request nothing, and events of a different type are ignored.
     */
    private int mType;
    private int pharse_id;
    private int subject_id;
    private int grade_id;
    private int edition_id;
    private String grade_name;
    private String edition_name;

    /**
     * These argument keys must match the ones read back in initView.
     */
    public static LessonPracticeFragment getInstance(int type, int pharse_id, int subject_id, int grade_id, int edition_id, String grade_name, String edition_name) {
        LessonPracticeFragment lessonPracticeFragment = new LessonPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putInt("intent_pharse_id", pharse_id);
        bundle.putInt("intent_subject_id", subject_id);
        bundle.putInt("intent_grade_id", grade_id);
        bundle.putInt("intent_edition_id", edition_id);
        bundle.putString("intent_grade_name", grade_name);
        bundle.putString("intent_edition_name", edition_name);
        lessonPracticeFragment.setArguments(bundle);
        return lessonPracticeFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public LessonPracticePresenter initPresenter() {
        return new LessonPracticePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_lesson_practice;
    }

    @Override
    public void initView() {
        mType = getArguments().getInt("intent_type");
        pharse_id = getArguments().getInt("intent_pharse_id");
        subject_id = getArguments().getInt("intent_subject_id");
        grade_id = getArguments().getInt("intent_grade_id");
        edition_id = getArguments().getInt("intent_edition_id");
        grade_name = getArguments().getString("intent_grade_name");
        edition_name = getArguments().getString("intent_edition_name");
        // The empty list is attached before any data arrives, so the RecyclerView stays empty
        // until the presenter responds.
        chapterChildBeans = new ArrayList<>();
        characterFirstAdapter = new CharacterFirstAdapter(mContext);
        characterFirstAdapter.update(chapterChildBeans);
        mRvContent.setAdapter(characterFirstAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindEvent() {
        characterFirstAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_first_edit:
                        // The edit icon always starts practice for its row, even when the row has
                        // children. A non-empty key string is preferred as the base id; otherwise
                        // the row's id is used.
                        if (!TextUtils.isEmpty(((ChapterChildBean) adapter.getData().get(position)).getKeyStr())) {
                            goPractice(((ChapterChildBean) adapter.getData().get(position)).getKeyStr(), ((ChapterChildBean) adapter.getData().get(position)).getName());
                        } else {
                            goPractice(((ChapterChildBean) adapter.getData().get(position)).getId(), ((ChapterChildBean) adapter.getData().get(position)).getName());
                        }
                        break;
                }
            }
        });

        characterFirstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without children open practice directly. Rows with children are only
                // re-notified with the payload "select", and the adapter decides how that row
                // changes.
                if (TextUtils.isEmpty(((ChapterChildBean) adapter.getData().get(position)).getChildren())) {
                    if (!TextUtils.isEmpty(((ChapterChildBean) adapter.getData().get(position)).getKeyStr())) {
                        goPractice(((ChapterChildBean) adapter.getData().get(position)).getKeyStr(), ((ChapterChildBean) adapter.getData().get(position)).getName());
                    } else {
                        goPractice(((ChapterChildBean) adapter.getData().get(position)).getId(), ((ChapterChildBean) adapter.getData().get(position)).getName());
                    }
                } else {
                    adapter.notifyItemChanged(position, "select");
                }
            }
        });
    }

    @Override
    public void initialize() {
        // Runs after initView has filled the fields, so mType chooses which presenter request is
        // sent.
        switch (mType) {
            case 0://章节
                mPresenter.getChapterList(pharse_id, subject_id, grade_id, edition_id);
                break;
            case 1://知识点
                mPresenter.getKnowledgeList(pharse_id, subject_id, grade_id, edition_id);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitle(PracticeTitleEvent practiceTitleEvent) {
        // The type lets a chapter instance and a knowledge-point instance share the bus, and only
        // the instance whose mType matches reacts.
        if (practiceTitleEvent.getType() == mType) {
            mTvGrade.setText(practiceTitleEvent.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(PracticeResetEvent practiceResetEvent) {
        // All filter fields, including the names goPractice sends later, are replaced before the
        // list is requested again, so a later practice launch uses the new grade and edition.
        if (practiceResetEvent.getType() == mType) {
            pharse_id = practiceResetEvent.getPharse_id();
            subject_id = practiceResetEvent.getSubject_id();
            grade_id = practiceResetEvent.getGrade_id();
            edition_id = practiceResetEvent.getEdition_id();
            grade_name = practiceResetEvent.getGrade_name();
            edition_name = practiceResetEvent.getEdition_name();
            switch (mType) {
                case 0://章节
                    mPresenter.getChapterList(pharse_id, subject_id, grade_id, edition_id);
                    break;
                case 1://知识点
                    mPresenter.getKnowledgeList(pharse_id, subject_id, grade_id, edition_id);
                    break;
            }
        }
    }

    @Override
    public void getChapterListSuc(List<ChapterChildBean> chapterChildBeans) {
        // Clearing comes first, so a null result leaves an empty list and keeps the previous total
        // label; a list of 12 chapters shows "共计章节：12".
        this.chapterChildBeans.clear();
        if (chapterChildBeans != null) {
            this.chapterChildBeans.addAll(chapterChildBeans);
            mTvTotal.setText("共计章节：" + this.chapterChildBeans.size());
        }
        characterFirstAdapter.notifyDataSetChanged();
    }

    @Override
    public void getKnowledgeListSuc(List<ChapterChildBean> chapterChildBeans) {
        // Same refill as getChapterListSuc, but the total label counts knowledge points.
        this.chapterChildBeans.clear();
        if (chapterChildBeans != null) {
            this.chapterChildBeans.addAll(chapterChildBeans);
            mTvTotal.setText("共计知识点：" + this.chapterChildBeans.size());
        }
        characterFirstAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOptionListSuc(List<OptionListBean> optionListBeans) {

    }

    /**
     * The token, student grade, name and id come from the stored user info. Edition and grade ids
     * of 0 or less become empty strings, so an edition_id of 0 is sent as "" and 5 as "5".
     */
    private void goPractice(String base_id, String base_name) {
        WorkBean workBean = new WorkBean();
        workBean.setToken(DBUtils.getUserInfo().token);
        workBean.setSubject_id(subject_id);
        workBean.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
        workBean.setStu_name(DBUtils.getUserInfo().userName);
        workBean.setStu_id(DBUtils.getUserInfo().userId);
        workBean.setBase_id(base_id);
        workBean.setBase_name(base_name);
        workBean.setEdition_id(edition_id <= 0 ? "" : String.valueOf(edition_id));
        workBean.setEdition_name(edition_name);
        workBean.setGrade_id(grade_id <= 0 ? "" : String.valueOf(grade_id));
        workBean.setGrade_name(grade_name);
        // Gson turns the bean into JSON, which is Base64-encoded and appended as the single params
        // query value.
        String str = "params=" + Base64Utils.getBase64(new Gson().toJson(workBean));
        // Debug builds open the test host over HTTP and release builds the production host over
        // HTTPS, each passing base_name and true along.
        if (PhoneUtils.isApkInDebug(mContext)) {
            IntentManager.goNewWebViewActivity(mContext, "http://wb.test.tutor.example/mobile/mywork/dowork.html?" + str, base_name, true);
        } else {
            IntentManager.goNewWebViewActivity(mContext, "https://m.tutor.example/mywork/dowork.html?" + str, base_name, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, matching the registration in onViewCreated, stops events from
        // reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
