/*
 * Shows a practice question bank screen. It loads the filter options, builds them into a phase →
 * subject → grade → edition tree and picks a default filter. It then loads the chapter list and,
 * after that arrives, the knowledge-point list for that filter. Both lists are cached, and
 * realDataList is refilled from one of them according to mTabType; the tab bar appears only when
 * both lists are non-empty. Tapping a leaf row or its edit icon, or receiving a PracticeEvent,
 * opens a web page with the chosen item encoded as Base64 JSON, and the EventBus registration made
 * in onCreate is removed in onDestroy.
 */
package com.lorrebex.app.android.activity.old;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.practice.CharacterFirstAdapter;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.event.practice.PracticeEvent;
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
import com.lorrebex.app.android.utils.TextUtils;
import com.lorrebex.app.android.widget.popup.PracticeSelectPopupWindow;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程内习题
 */

public class LessonPracticeActivity extends BaseMvpActivity<LessonPracticePresenter> implements LessonPracticeContract.View {
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_character)
    TextView mTvCharacter;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.text_top_bar)
    TextView textTopBar;
    @BindView(R.id.tv_tab_character)
    TextView mTvTabCharacter;
    @BindView(R.id.v_tab_character)
    View mVTabCharacter;
    @BindView(R.id.tv_tab_knowledge)
    TextView mTvTabKnowledge;
    @BindView(R.id.v_tab_knowledge)
    View mVTabKnowledge;
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    /**
     * Current filter, first set in getCharacterOptionList and then by the selection popup; it is
     * sent with every list request and practice page.
     */
    private int grade_id;
    private String grade_name;
    private int edition_id;
    private String edition_name;
    /**
     * getCharacterOptionList sets this to 1 for the default filter; the popup may change it later.
     */
    private int pharse_id;
    private int subject_id;
    /**
     * Index of the default subject among the first phase's subjects, passed to the popup's
     * constructor.
     */
    private int subject_pos;

    /**
     * Built on the first use of the filter button and reused afterwards.
     */
    private PracticeSelectPopupWindow popCharacter;

    /**
     * Root of the filter tree, whose children are phases; it stays null until the option list
     * arrives, and the filter button does nothing until then.
     */
    private OptionNode characterOptionNode;

    /**
     * Created lazily by showLoadingProgress and added over the content view.
     */
    private ProgressBar progressBar;

    private int mTabType = 0; // 筛选,0为按章节 1:按知识点

    /**
     * Cached chapter and knowledge-point lists for the current filter, each cleared and refilled
     * on every load.
     */
    private List<ChapterChildBean> chapterChildBeanList;
    private List<ChapterChildBean> knowledgeChildBeanList;

    /**
     * List handed to the adapter; resetRealDataList refills it in place and then notifies the
     * adapter, so the adapter must be showing this same list for changes to appear.
     */
    private List<ChapterChildBean> realDataList;

    private CharacterFirstAdapter characterFirstAdapter;


    @Override
    protected LessonPracticePresenter initPresenter() {
        return new LessonPracticePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn("题库刷题");

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_lesson_select);

        chapterChildBeanList = new ArrayList<>();
        knowledgeChildBeanList = new ArrayList<>();

        realDataList = new ArrayList<>();

        characterFirstAdapter = new CharacterFirstAdapter(mContext);
        // realDataList is empty here until the first load fills it.
        characterFirstAdapter.update(realDataList);

        mRvContent.setAdapter(characterFirstAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
    }

    @Override
    public void bindEvent() {
        characterFirstAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The edit icon opens practice for the row whether or not it has children, using
                // keyStr as the base id when it is non-empty and the id otherwise.
                switch (view.getId()) {
                    case R.id.iv_first_edit:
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
                // Rows whose children are empty per TextUtils.isEmpty open practice directly;
                // other rows are rebound with the payload "select" instead.
                if (TextUtils.isEmpty(((ChapterChildBean) adapter.getData().get(position)).getChildren())) {
                    if (!TextUtils.isEmpty(((ChapterChildBean) adapter.getData().get(position)).getKeyStr())) {
                        // 是末级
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

    // 跳转做题
    private void goPractice(String base_id, String base_name){
        // Fills the request from the cached user info and the current filter. A grade or edition
        // id of 0 or less is sent as an empty string, e.g. grade_id 0 gives "" and 7 gives "7".
        WorkBean workBean = new WorkBean();
        workBean.setToken(DBUtils.getUserInfo().token);
        workBean.setSubject_id(subject_id);
        workBean.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
        workBean.setStu_name(DBUtils.getUserInfo().userName);
        workBean.setStu_id(DBUtils.getUserInfo().userId);
        workBean.setBase_id(base_id);
        workBean.setBase_name(base_name);
        workBean.setEdition_id(edition_id<=0?"":String.valueOf(edition_id));
        workBean.setEdition_name(edition_name);
        workBean.setGrade_id(grade_id <= 0?"":String.valueOf(grade_id));
        workBean.setGrade_name(grade_name);
        // The bean is serialized to JSON, Base64-encoded and sent as the single params query
        // value.
        String params = "params="+ Base64Utils.getBase64(new Gson().toJson(workBean));
        // Debug builds open one page address and other builds another; both use base_name as the
        // page title.
        if (PhoneUtils.isApkInDebug(mContext)){
            IntentManager.goNewWebViewActivity(mContext, "https://wb.test.example/mobile/mywork/dowork.html?" + params, base_name, true);
        }else {
            IntentManager.goNewWebViewActivity(mContext, "https://m.example/mywork/dowork.html?" + params, base_name, true);
        }

    }

    @Override
    public void initialize() {
        super.initialize();
        // Starts the load chain: options first, then chapters, then knowledge points.
        mPresenter.getOptionList();

    }

    @Override
    public void getOptionListSuc(List<OptionListBean> data) {
        getCharacterOptionList(data);
    }

    @Override
    public void getChapterListSuc(List<ChapterChildBean> data) {
        chapterChildBeanList.clear();
        if (data != null) {
            chapterChildBeanList.addAll(data);
        }
        // Knowledge points are requested only after chapters arrive, so updateList and
        // hideLoadingProgress run once per filter load, at the end of the chain.
        mPresenter.getKnowledgeList(pharse_id, subject_id, grade_id, edition_id);

        // Refreshes the list right away only when the chapter tab is selected; otherwise the
        // knowledge list fills it when it arrives.
        if (mTabType == 0) {
            resetRealDataList(0);
        }
    }

    @Override
    public void getKnowledgeListSuc(List<ChapterChildBean> data) {
        knowledgeChildBeanList.clear();
        if (data != null) {
            knowledgeChildBeanList.addAll(data);
        }
        if (mTabType == 1) {
            resetRealDataList(1);
        }

        updateList();
    }

    private void updateList() {
        // Shows the tab bar only when both lists have items, and hides it in every other case.
        if (chapterChildBeanList.size() > 0 && knowledgeChildBeanList.size() > 0) {
            // 章节知识点都有，需要切换
            mRlTab.setVisibility(View.VISIBLE);
        } else if (chapterChildBeanList.size() <= 0 || knowledgeChildBeanList.size() <= 0) {
            // 某个没有，不需要切换
            mRlTab.setVisibility(View.GONE);
        }
        // If the adapter has no rows, for example because there are no chapters while the chapter
        // tab is selected, the list falls back to knowledge points. mTabType and the tab styling
        // are left unchanged.
        if (characterFirstAdapter.getData() == null || characterFirstAdapter.getData().size() <= 0) {
            // 首次设置
            if (chapterChildBeanList.size() > 0) {
                // 有章节列表就展示章节，否则展示知识点
                resetRealDataList(0);
            } else {
                resetRealDataList(1);
            }
        }
        hideLoadingProgress();
    }

    /**
     * tabType 0 fills the list from chapters and any other value from knowledge points; the count
     * label is updated to match.
     */
    private void resetRealDataList(int tabType) {
        if (tabType == 0) {
            realDataList.clear();
            realDataList.addAll(chapterChildBeanList);
            characterFirstAdapter.notifyDataSetChanged();
            mTvCharacter.setText("共计章节：" + realDataList.size());
        } else {
            realDataList.clear();
            realDataList.addAll(knowledgeChildBeanList);
            characterFirstAdapter.notifyDataSetChanged();
            mTvCharacter.setText("共计知识点：" + realDataList.size());
        }
    }

    @Override
    public void showLoadingProgress() {
        // The first call creates a 40dp indeterminate spinner centred over the content; later
        // calls only make it visible again.
        if (progressBar == null) {
            progressBar = new ProgressBar(mContext);
            // The tint setter needs API 21, so older devices keep the default spinner colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.mainRed));
                progressBar.setIndeterminateTintList(colorStateList);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext, 40), ViewUtils.dip2px(mContext, 40));
            layoutParams.gravity = Gravity.CENTER;
            addContentView(progressBar, layoutParams);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingProgress() {
        // Relies on showLoadingProgress having already created progressBar.
        progressBar.setVisibility(View.GONE);
    }


    private void getCharacterOptionList(List<OptionListBean> list) {
        // Each call rebuilds the tree from scratch and merges every bean into it.
        characterOptionNode = new OptionNode();
        for (OptionListBean optionListBean : list) {
            getPharseNode(characterOptionNode, optionListBean);
        }

        // If no phase list was built, for example from an empty input list, no default is chosen
        // and no chapter load starts.
        if (characterOptionNode.getOptionNodeList() == null) {
            return;
        }
        // The default filter is phase 1, the first phase's subject with id 2, that subject's first
        // grade and that grade's first edition; optionValue collects their names for the header.
        pharse_id = 1;
        String optionValue = "" + characterOptionNode.getOptionNodeList().get(0).getName();
        int count = 0;
        // count follows the loop index, so subject_pos ends at the position of the subject with id
        // 2. If no subject matches, subject_id, grade_id and edition_id keep their earlier values.
        for (OptionNode optionNode : characterOptionNode.getOptionNodeList().get(0).getOptionNodeList()) {
            // 寻找id为2的科目,记下它的位置count及默认的年级和教材
            if (optionNode.getId() == 2) {
                subject_pos = count;
                subject_id = optionNode.getId();
                optionValue += optionNode.getName();
                if (optionNode.getOptionNodeList().size() > 0) {
                    grade_id = optionNode.getOptionNodeList().get(0).getId();
                    optionValue += "  " + optionNode.getOptionNodeList().get(0).getName();
                    if (optionNode.getOptionNodeList().get(0).getOptionNodeList().size() > 0) {
                        edition_id = optionNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getId();
                        optionValue += "  " + optionNode.getOptionNodeList().get(0).getOptionNodeList().get(0).getName();
                    }
                }
            }
            count++;

        }
        // Example: the names "P", "S", "G" and "E" give the header text "PS  G  E".
        mTvGrade.setText(optionValue);
        showLoadingProgress();
        mPresenter.getChapterList(pharse_id, subject_id, grade_id, edition_id);
    }

    /**
     * Finds or adds the phase node matching the bean's phase id, then descends into it. Repeated
     * ids are merged, so two beans with the same phase share one node.
     */
    private void getPharseNode(OptionNode mvpaNode, OptionListBean optionListBean) {
        if (mvpaNode == null) {
            return;
        }
        if (mvpaNode.getOptionNodeList() == null || mvpaNode.getOptionNodeList().size() == 0) {
            mvpaNode.setOptionNodeList(new ArrayList<OptionNode>());
            mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getPharseId(), optionListBean.getPharseName()));
        } else {
            boolean hasIt = false;
            for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
                if (tempNode.getId() == optionListBean.getPharseId()) {
                    hasIt = true;
                    break;
                }
            }
            if (!hasIt) {
                mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getPharseId(), optionListBean.getPharseName()));
            }
        }

        for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
            if (tempNode.getId() == optionListBean.getPharseId()) {
                getSubjectNode(tempNode, optionListBean);
                break;
            }
        }
    }

    /**
     * The same find-or-add merge one level down, keyed by subject id.
     */
    private void getSubjectNode(OptionNode mvpaNode, OptionListBean optionListBean) {
        if (mvpaNode.getOptionNodeList() == null || mvpaNode.getOptionNodeList().size() == 0) {
            mvpaNode.setOptionNodeList(new ArrayList<OptionNode>());
            mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getSubjectId(), optionListBean.getSubjectName()));
        } else {
            boolean hasIt = false;
            for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
                if (tempNode.getId() == optionListBean.getSubjectId()) {
                    hasIt = true;
                    break;
                }
            }
            if (!hasIt) {
                mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getSubjectId(), optionListBean.getSubjectName()));
            }

        }
        for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
            if (tempNode.getId() == optionListBean.getSubjectId()) {
                getGradeNode(tempNode, optionListBean);
                break;
            }
        }

    }

    /**
     * Keyed by grade id. A bean with a null grade name adds no grade node, and the descent below
     * then finds no match and adds no editions, unless an earlier bean already created that grade.
     */
    private void getGradeNode(OptionNode mvpaNode, OptionListBean optionListBean) {
        if (mvpaNode.getOptionNodeList() == null || mvpaNode.getOptionNodeList().size() == 0) {
            mvpaNode.setOptionNodeList(new ArrayList<OptionNode>());
            if (optionListBean.getGradeName() != null)
                mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getGradeId(), optionListBean.getGradeName()));
        } else {
            boolean hasIt = false;
            for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
                if (tempNode.getId() == optionListBean.getGradeId()) {
                    hasIt = true;
                    break;
                }
            }
            if (!hasIt && optionListBean.getGradeName() != null) {
                mvpaNode.getOptionNodeList().add(new OptionNode(optionListBean.getGradeId(), optionListBean.getGradeName()));
            }

        }

        for (OptionNode tempNode : mvpaNode.getOptionNodeList()) {
            if (tempNode.getId() == optionListBean.getGradeId()) {
                getEditionNode(tempNode, optionListBean);
                break;
            }
        }
    }

    /**
     * Adds one edition node per comma-separated id, paired by index with the comma-separated
     * names; e.g. ids "3,5" and names "A,B" give (3, A) and (5, B). There is no duplicate check at
     * this level, so every bean for a grade appends its editions.
     */
    private void getEditionNode(OptionNode mvpaNode, OptionListBean optionListBean) {
        if (mvpaNode.getOptionNodeList() == null || mvpaNode.getOptionNodeList().size() == 0) {
            mvpaNode.setOptionNodeList(new ArrayList<OptionNode>());
        }

        if (optionListBean != null && optionListBean.getEditionIds() != null && optionListBean.getEditionIds().length() > 0) {
            String[] ids = optionListBean.getEditionIds().split(",");
            String[] names = optionListBean.getEditionNames().split(",");
            for (int i = 0; i < ids.length; i++) {
                mvpaNode.getOptionNodeList().add(new OptionNode(Integer.parseInt(ids[i]), names[i]));
            }
        }
    }


    @OnClick({R.id.iv_right, R.id.tv_tab_character, R.id.tv_tab_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // The filter button does nothing until the option tree exists.
                if (characterOptionNode == null || characterOptionNode.getOptionNodeList() == null) {
                    return;
                }
                showSelectDialog();
                break;
            case R.id.tv_tab_character:
                // Tapping the selected tab is ignored. Otherwise the highlight colour, bold text
                // and underline move to the tapped tab, and the list is refilled from the cache
                // without a new request.
                if (mTabType == 0) {
                    return;
                }
                mTvTabCharacter.setTextColor(getResources().getColor(R.color.c_f26355));
                mTvTabCharacter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mVTabCharacter.setVisibility(View.VISIBLE);
                mTvTabKnowledge.setTextColor(getResources().getColor(R.color.c_666666));
                mTvTabKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mVTabKnowledge.setVisibility(View.GONE);
                mTabType = 0;
                resetRealDataList(0);
                break;
            case R.id.tv_tab_knowledge:
                if (mTabType == 1) {
                    return;
                }
                mTvTabCharacter.setTextColor(getResources().getColor(R.color.c_666666));
                mTvTabCharacter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mVTabCharacter.setVisibility(View.GONE);
                mTvTabKnowledge.setTextColor(getResources().getColor(R.color.c_f26355));
                mTvTabKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mVTabKnowledge.setVisibility(View.VISIBLE);
                mTabType = 1;
                resetRealDataList(1);
                break;
        }
    }

    private void showSelectDialog() {
        if (popCharacter == null) {
            // The tree and subject_pos are passed only when the popup is first built.
            popCharacter = new PracticeSelectPopupWindow(mContext, characterOptionNode, subject_pos, new PracticeSelectPopupWindow.OnOkClickListener() {
                @Override
                public void OnClick(OptionResultBean optionResultBean) {

                    // Confirming a selection replaces the whole filter, updates the header and
                    // restarts the chapter-then-knowledge load chain.
                    mTvGrade.setText(optionResultBean.getPharse_name() + optionResultBean.getSubject_name() + "  " + optionResultBean.getGrade_name() + "  " + optionResultBean.getEdition_name());
                    pharse_id = optionResultBean.getPharse_id();
                    subject_id = optionResultBean.getSubject_id();
                    grade_id = optionResultBean.getGrade_id();
                    edition_id = optionResultBean.getEdition_id();
                    grade_name = optionResultBean.getGrade_name();
                    edition_name = optionResultBean.getEdition_name();
                    showLoadingProgress();
                    mPresenter.getChapterList(pharse_id, subject_id, grade_id, edition_id);
                }
            });
        }

        // The filter button toggles the popup, which drops down below the top bar title.
        if (popCharacter.isShowing()) {
            popCharacter.dismiss();
        } else {
            popCharacter.showAsDropDown(textTopBar, 0, 0, Gravity.BOTTOM);

        }
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_lesson_practice;
    }

    /**
     * Delivered on the main thread while the activity is registered, between onCreate and
     * onDestroy; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goPractice(PracticeEvent event){
        if (event != null){
            goPractice(event.getBase_id(), event.getBase_name());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
