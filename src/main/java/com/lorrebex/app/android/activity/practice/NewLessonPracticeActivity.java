/*
 * Shows two practice tabs, chapter practice and knowledge-point practice, and each tab keeps its
 * own phase, subject, grade and edition selection. The presenter loads an option list once, and
 * getOptionListSuc splits it by flags into two trees. Each tree is built through getPharseNode,
 * getSubjectNode, getGradeNode and getEditionNode, and its first nodes are copied into the _1 or
 * _2 fields before both fragments are created. The right icon opens a popup over the visible tab's
 * tree, and confirming a choice stores it and posts title and reset events for that tab index. A
 * PracticeEvent opens a web page that carries the visible tab's selection and the user's data as
 * one Base64 JSON parameter.
 */
package com.lorrebex.app.android.activity.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.MyPagerAdapter;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.event.practice.PracticeEvent;
import com.lorrebex.app.android.event.practice.PracticeResetEvent;
import com.lorrebex.app.android.event.practice.PracticeTitleEvent;
import com.lorrebex.app.android.fragment.practice.LessonPracticeFragment;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.model.bean.practice.OptionNode;
import com.lorrebex.app.android.model.bean.practice.OptionResultBean;
import com.lorrebex.app.android.model.bean.practice.mistake.WorkBean;
import com.lorrebex.app.android.mvp.contract.practice.LessonPracticeContract;
import com.lorrebex.app.android.mvp.presenter.practice.LessonPracticePresenter;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.widget.popup.PracticeSelectPopupWindow;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLessonPracticeActivity extends BaseMvpActivity<LessonPracticePresenter> implements LessonPracticeContract.View {
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tab)
    SlidingTabLayout mTab;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    private List<String> titleList; //页签文字
    private List<Fragment> fragmentList; //碎片集合

    /**
     * Each popup is created on first use and then reused, so it keeps the tree and subject
     * position it was built with.
     */
    private PracticeSelectPopupWindow popChapter, popKnowledge;
    /**
     * Roots of the two option trees; they stay null until getOptionListSuc runs, and onViewClicked
     * opens no popup before that.
     */
    private OptionNode chapterOptionNode, knowledgeOptionNode;

    /**
     * Fields ending in _1 hold the chapter tab's selection (tab index 0) and _2 the knowledge
     * tab's (index 1); a grade or edition id of 0 or less is sent as an empty string by
     * goPractice1 and goPractice2.
     */
    private int pharse_id_1, subject_id_1, subject_pos_1 = 0, grade_id_1, edition_id_1;
    private int pharse_id_2, subject_id_2, subject_pos_2 = 0, grade_id_2, edition_id_2;
    /**
     * Only edition_name_2 starts as ""; the other names stay null until a default or a popup
     * choice sets them.
     */
    private String pharse_name_1, subject_name_1, grade_name_1, edition_name_1, edition_name_2 = "";
    private String pharse_name_2, subject_name_2, grade_name_2;

    private int amount_1;
    private int amount_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets goPractice receive PracticeEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_new_lesson_practice;
    }

    @Override
    protected LessonPracticePresenter initPresenter() {
        return new LessonPracticePresenter(this);
    }

    @Override
    public void initView() {
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_lesson_select);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Titles are in tab order, index 0 then 1, matching the fragment order and the indices
        // carried by the events.
        titleList.add("章节刷题");
        titleList.add("知识点刷题");
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initialize() {
        super.initialize();
        // The result arrives in getOptionListSuc, which is the only place the pager and its
        // fragments are set up.
        mPresenter.getOptionList();
    }

    /**
     * 获取选项列表
     *
     * @param optionBeanList
     */
    @Override
    public void getOptionListSuc(List<OptionListBean> optionBeanList) {
        // A bean with both flags equal to 1 goes into both lists, and a bean with neither flag
        // goes into neither.
        List<OptionListBean> chapterOptionList = new ArrayList<>();
        List<OptionListBean> knowledgeOptionList = new ArrayList<>();
        for (OptionListBean bean : optionBeanList) {
            if (bean.getChapterF() == 1) {
                chapterOptionList.add(bean);
            }
            if (bean.getKnowledgeF() == 1) {
                knowledgeOptionList.add(bean);
            }
        }
        // The trees must be built first, because these calls fill the _1 and _2 fields that the
        // fragments receive as their starting selection.
        getChapterOptionList(chapterOptionList);
        getknowledgeOptionList(knowledgeOptionList);
        // The first argument is the tab index, matching the position in titleList.
        fragmentList.add(LessonPracticeFragment.getInstance(0, pharse_id_1, subject_id_1, grade_id_1, edition_id_1, grade_name_1, edition_name_1));
        fragmentList.add(LessonPracticeFragment.getInstance(1, pharse_id_2, subject_id_2, grade_id_2, edition_id_2, grade_name_2, edition_name_2));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mContext, fragmentList, titleList);
        mVpContent.setAdapter(adapter);
        mTab.setViewPager(mVpContent);
        // The title joins the phase and subject, then grade, then edition, with two spaces between
        // parts; phase "P", subject "S", grade "G" and edition "E" give "PS  G  E".
        EventBus.getDefault().post(new PracticeTitleEvent(0, pharse_name_1 + subject_name_1 + "  " + grade_name_1 + "  " + edition_name_1));
        EventBus.getDefault().post(new PracticeTitleEvent(1, pharse_name_2 + subject_name_2 + "  " + grade_name_2 + "  " + edition_name_2));
    }

    /**
     * 处理章节刷题选项树
     *
     * @param optionListBeans
     */
    private void getChapterOptionList(List<OptionListBean> optionListBeans) {
        // The tree is rebuilt from scratch: root, then phase, subject, grade and edition levels.
        // The first node at each level becomes the default selection; an empty list or a subject
        // with no grade leaves the defaults from that level down unset.
        chapterOptionNode = new OptionNode();
        // Each bean adds at most one phase, subject and grade path, reusing existing nodes with
        // the same id, and appends its editions under that grade.
        for (OptionListBean listBean : optionListBeans) {
            getPharseNode(chapterOptionNode, listBean);
        }
        // With no beans, getPharseNode never runs, so the root list stays null and the previous _1
        // values remain.
        if (chapterOptionNode.getOptionNodeList() == null) {
            return;
        }
        // Children keep insertion order, so the default phase is the phase of the first bean.
        pharse_id_1 = chapterOptionNode.getOptionNodeList().get(0).getId();
        pharse_name_1 = chapterOptionNode.getOptionNodeList().get(0).getName();
        OptionNode subNode = chapterOptionNode.getOptionNodeList().get(0).getOptionNodeList().get(0);
        // subject_pos_1 is handed to the popup as its starting subject position.
        subject_pos_1 = 0;
        subject_id_1 = subNode.getId();
        subject_name_1 = subNode.getName();
        if (subNode.getOptionNodeList().size() == 0) {
            return;
        }
        grade_id_1 = subNode.getOptionNodeList().get(0).getId();
        grade_name_1 = subNode.getOptionNodeList().get(0).getName();
        // A grade with no editions keeps edition_id_1 and edition_name_1 unset.
        if (subNode.getOptionNodeList().get(0).getOptionNodeList().size() > 0) {
            edition_id_1 = subNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getId();
            edition_name_1 = subNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getName();
        }

        showLoadingProgress();
    }

    private void getknowledgeOptionList(List<OptionListBean> knowledgeListBeanList) {
        knowledgeOptionNode = new OptionNode();
        for (OptionListBean listBean : knowledgeListBeanList) {
            getPharseNode(knowledgeOptionNode, listBean);
        }
        // As in the chapter tree, an empty input list leaves the root list null and the _2 fields
        // unchanged.
        if (knowledgeOptionNode.getOptionNodeList() == null) {
            return;
        }
        pharse_id_2 = knowledgeOptionNode.getOptionNodeList().get(0).getId();
        pharse_name_2 = knowledgeOptionNode.getOptionNodeList().get(0).getName();
        OptionNode subNode = knowledgeOptionNode.getOptionNodeList().get(0).getOptionNodeList().get(0);
        subject_pos_2 = 0;
        subject_id_2 = subNode.getId();
        subject_name_2 = subNode.getName();
        if (subNode.getOptionNodeList().size() == 0) {
            return;
        }
        grade_id_2 = subNode.getOptionNodeList().get(0).getId();
        grade_name_2 = subNode.getOptionNodeList().get(0).getName();
        // Like the chapter tree, the knowledge tree may have a grade with no editions; in that
        // case edition_id_2 keeps its old value and edition_name_2 stays "".
        if (subNode.getOptionNodeList().get(0).getOptionNodeList().size() > 0) {
            edition_id_2 = subNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getId();
            edition_name_2 = subNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getName();
        }
    }

    /**
     * Adds a phase node under the root if no child has the bean's phase id, then descends into
     * that child; for example, beans (phase 1, subject 2) and (phase 1, subject 3) yield one phase
     * node 1 with subject children 2 and 3. A null root returns without change.
     */
    private void getPharseNode(OptionNode pharseNode, OptionListBean listBean) {
        if (pharseNode == null) {
            return;
        }
        // A null or empty child list is replaced with a new list that holds just this bean's
        // phase.
        if (pharseNode.getOptionNodeList() == null || pharseNode.getOptionNodeList().size() == 0) {
            pharseNode.setOptionNodeList(new ArrayList<OptionNode>());
            pharseNode.getOptionNodeList().add(new OptionNode(listBean.getPharseId(), listBean.getPharseName()));
        } else {
            boolean isHave = false;
            for (OptionNode node : pharseNode.getOptionNodeList()) {
                if (node.getId() == listBean.getPharseId()) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                pharseNode.getOptionNodeList().add(new OptionNode(listBean.getPharseId(), listBean.getPharseName()));
            }
        }

        // The search always finds a node, because the bean's phase was added above if it was
        // missing.
        for (OptionNode subNode : pharseNode.getOptionNodeList()) { //查找分类对应的科目节点
            if (subNode.getId() == listBean.getPharseId()) {
                getSubjectNode(subNode, listBean);
                break;
            }
        }
    }

    /**
     * Same merge by id one level down, keyed by subject id, then continues into the matching
     * subject node.
     */
    private void getSubjectNode(OptionNode subNode, OptionListBean listBean) {
        if (subNode.getOptionNodeList() == null || subNode.getOptionNodeList().size() == 0) {
            subNode.setOptionNodeList(new ArrayList<OptionNode>());
            subNode.getOptionNodeList().add(new OptionNode(listBean.getSubjectId(), listBean.getSubjectName()));
        } else {
            boolean isHave = false;
            for (OptionNode node : subNode.getOptionNodeList()) {
                if (node.getId() == listBean.getSubjectId()) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                subNode.getOptionNodeList().add(new OptionNode(listBean.getSubjectId(), listBean.getSubjectName()));
            }
        }
        for (OptionNode node : subNode.getOptionNodeList()) {//查找科目对应的年级节点
            if (node.getId() == listBean.getSubjectId()) {
                getGradeNode(node, listBean);
                break;
            }
        }
    }

    /**
     * A bean with a null grade name adds no grade node, so the search below finds nothing and no
     * editions are added, unless a grade with that id already exists; this is how a subject can
     * end up with no grades.
     */
    private void getGradeNode(OptionNode gradeNode, OptionListBean listBean) {
        if (gradeNode.getOptionNodeList() == null || gradeNode.getOptionNodeList().size() == 0) {
            gradeNode.setOptionNodeList(new ArrayList<OptionNode>());
            if (listBean.getGradeName() != null) {
                gradeNode.getOptionNodeList().add(new OptionNode(listBean.getGradeId(), listBean.getGradeName()));
            }
        } else {
            boolean isHave = false;
            for (OptionNode node : gradeNode.getOptionNodeList()) {
                if (node.getId() == listBean.getGradeId()) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave && listBean.getGradeName() != null) {
                gradeNode.getOptionNodeList().add(new OptionNode(listBean.getGradeId(), listBean.getGradeName()));
            }
        }
        for (OptionNode node : gradeNode.getOptionNodeList()) { //查找年级对应的版本节点
            if (node.getId() == listBean.getGradeId()) {
                getEditionNode(node, listBean);
                break;
            }
        }
    }

    /**
     * Splits the comma-separated ids and names and pairs them by index, skipping ids equal to "0";
     * ids "5,0,7" with names "A,B,C" add (5, A) and (7, C). Editions are appended without a
     * duplicate check. Each id must parse as an int, and there must be at least as many names as
     * ids.
     */
    private void getEditionNode(OptionNode editionNode, OptionListBean listBean) {
        if (editionNode.getOptionNodeList() == null || editionNode.getOptionNodeList().size() == 0) {
            editionNode.setOptionNodeList(new ArrayList<OptionNode>());
        }
        // A null bean or a null or empty id string adds nothing, but the edition list is still
        // created so later size checks see an empty list.
        if (!(listBean == null || listBean.getEditionIds() == null || listBean.getEditionIds().length() <= 0)) {
            String[] editionIds = listBean.getEditionIds().split(",");
            String[] editionNames = listBean.getEditionNames().split(",");

            for (int i = 0; i < editionIds.length; i++) {
                if (!editionIds[i].equals("0")) {
                    editionNode.getOptionNodeList().add(new OptionNode(Integer.parseInt(editionIds[i]), editionNames[i]));
                }
            }
        }

    }

    @Override
    public void getChapterListSuc(List<ChapterChildBean> chapterBeanList) {
    }

    @Override
    public void getKnowledgeListSuc(List<ChapterChildBean> knowledgeBeanList) {
    }

    /**
     * Back closes the screen; the right icon opens the popup for the visible page, and only after
     * that page's tree exists.
     */
    @OnClick({R.id.iv_right, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                if (mVpContent.getCurrentItem() == 0 && chapterOptionNode != null) {
                    showChapterDialog();
                } else if (mVpContent.getCurrentItem() == 1 && knowledgeOptionNode != null) {
                    showKnowledgeDialog();
                }
                break;
        }
    }

    /**
     * The first call builds the popup from chapterOptionNode and subject_pos_1, and later calls
     * toggle it between shown and dismissed.
     */
    private void showChapterDialog() {
        if (popChapter == null) {
            popChapter = new PracticeSelectPopupWindow(mContext, chapterOptionNode, subject_pos_1, new PracticeSelectPopupWindow.OnOkClickListener() {
                @Override
                public void OnClick(OptionResultBean resultBean) {
                    EventBus.getDefault().post(new PracticeTitleEvent(0, resultBean.getPharse_name() + resultBean.getSubject_name() + "  "
                            + resultBean.getGrade_name() + "  " + resultBean.getEdition_name()));
                    // All eight values are stored before the reset event, so the event and later
                    // goPractice1 calls use the same selection.
                    pharse_id_1 = resultBean.getPharse_id();
                    subject_id_1 = resultBean.getSubject_id();
                    grade_id_1 = resultBean.getGrade_id();
                    edition_id_1 = resultBean.getEdition_id();
                    pharse_name_1 = resultBean.getPharse_name();
                    subject_name_1 = resultBean.getSubject_name();
                    grade_name_1 = resultBean.getGrade_name();
                    edition_name_1 = resultBean.getEdition_name();
                    EventBus.getDefault().post(new PracticeResetEvent(0, pharse_id_1, subject_id_1, grade_id_1, edition_id_1, grade_name_1, edition_name_1));
                }
            });
        }
        if (popChapter.isShowing()) {
            popChapter.dismiss();
        } else {
            // Drops the popup just below the top bar.
            popChapter.showAsDropDown(mRlTop, 0, 0, Gravity.BOTTOM);
        }
    }

    /**
     * Mirror of showChapterDialog for the knowledge tab, storing into the _2 fields and posting
     * with tab index 1.
     */
    private void showKnowledgeDialog() {
        if (popKnowledge == null) {
            popKnowledge = new PracticeSelectPopupWindow(mContext, knowledgeOptionNode, subject_pos_2, new PracticeSelectPopupWindow.OnOkClickListener() {
                @Override
                public void OnClick(OptionResultBean resultBean) {
                    EventBus.getDefault().post(new PracticeTitleEvent(1, resultBean.getPharse_name() + resultBean.getSubject_name() + "  "
                            + resultBean.getGrade_name() + "  " + resultBean.getEdition_name()));
                    pharse_id_2 = resultBean.getPharse_id();
                    subject_id_2 = resultBean.getSubject_id();
                    grade_id_2 = resultBean.getGrade_id();
                    edition_id_2 = resultBean.getEdition_id();
                    pharse_name_2 = resultBean.getPharse_name();
                    subject_name_2 = resultBean.getSubject_name();
                    grade_name_2 = resultBean.getGrade_name();
                    edition_name_2 = resultBean.getEdition_name();
                    EventBus.getDefault().post(new PracticeResetEvent(1, pharse_id_2, subject_id_2, grade_id_2, edition_id_2, grade_name_2, edition_name_2));
                }
            });
        }
        if (popKnowledge.isShowing()) {
            popKnowledge.dismiss();
        } else {
            popKnowledge.showAsDropDown(mRlTop, 0, 0, Gravity.BOTTOM);
        }
    }

    /**
     * Runs on the main thread because it starts a new screen; the visible page decides which tab's
     * selection is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goPractice(PracticeEvent event) {
        if (event == null) {
            return;
        }
        if (mVpContent.getCurrentItem() == 0) {
            goPractice1(event.getBase_id(), event.getBase_name());
        } else if (mVpContent.getCurrentItem() == 1) {
            goPractice2(event.getBase_id(), event.getBase_name());
        }
    }

    /**
     * Fills a WorkBean with the user's token, name, id and grade plus the chapter selection;
     * grade_id_1 of 12 becomes "12", and 0 becomes "".
     */
    private void goPractice1(String base_id, String base_name) {
        WorkBean work = new WorkBean();
        work.setToken(DBUtils.getUserInfo().token);
        work.setSubject_id(subject_id_1);
        work.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
        work.setStu_name(DBUtils.getUserInfo().userName);
        work.setStu_id(DBUtils.getUserInfo().userId);
        work.setBase_id(base_id);
        work.setBase_name(base_name);
        work.setEdition_id(edition_id_1 <= 0 ? "" : edition_id_1 + "");
        work.setEdition_name(edition_name_1);
        work.setGrade_id(grade_id_1 <= 0 ? "" : grade_id_1 + "");
        work.setGrade_name(grade_name_1);

        // The bean goes to JSON, then Base64, then into a single params query value.
        String params = "params=" + Base64Utils.getBase64(new Gson().toJson(work));
        // Debug builds open the test page and other builds open the production page, with
        // base_name passed as the page title.
        if (PhoneUtils.isApkInDebug(mContext)) {
            IntentManager.goNewWebViewActivity(mContext, "https://test-host.example/mobile/mywork/dowork.html?" + params, base_name, true);
        } else {
            IntentManager.goNewWebViewActivity(mContext, "https://app-host.example/mywork/dowork.html?" + params, base_name, true);
        }

    }

    /**
     * Same as goPractice1, but it reads the knowledge tab's _2 fields.
     */
    private void goPractice2(String base_id, String base_name) {
        WorkBean work = new WorkBean();
        work.setToken(DBUtils.getUserInfo().token);
        work.setSubject_id(subject_id_2);
        work.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
        work.setStu_name(DBUtils.getUserInfo().userName);
        work.setStu_id(DBUtils.getUserInfo().userId);
        work.setBase_id(base_id);
        work.setBase_name(base_name);
        work.setEdition_id(edition_id_2 <= 0 ? "" : edition_id_2 + "");
        work.setEdition_name(edition_name_2);
        work.setGrade_id(grade_id_2 <= 0 ? "" : grade_id_2 + "");
        work.setGrade_name(grade_name_2);

        String params = "params=" + Base64Utils.getBase64(new Gson().toJson(work));
        if (PhoneUtils.isApkInDebug(mContext)) {
            IntentManager.goNewWebViewActivity(mContext, "https://test-host.example/mobile/mywork/dowork.html?" + params, base_name, true);
        } else {
            IntentManager.goNewWebViewActivity(mContext, "https://app-host.example/mywork/dowork.html?" + params, base_name, true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
