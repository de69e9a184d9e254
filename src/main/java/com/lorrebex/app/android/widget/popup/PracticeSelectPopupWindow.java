/*
 * A full-screen popup walks a tree of option nodes: the root's children are phases, each phase's
 * children are subjects, each subject's children are grades, and each grade's children are
 * editions. The result goes to an OnOkClickListener. Two sets of fields hold the state. The
 * committed positions and ids (pharse_pos, subject_pos, grade_pos, edition_pos and their ids)
 * change only when OK is tapped. The *_temp positions track what the user has tapped since the
 * popup was last filled. The constructor runs initView, initData and bindEvent, and each
 * showAsDropDown call reruns initData and bindEvent, so pending taps are thrown away and every
 * list is rebuilt from the committed state. Subject, grade and edition taps change only the *_temp
 * fields; resetGrade and resetEdition rebuild the lower lists.
 */
package com.lorrebex.app.android.widget.popup;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.practice.PracticeSelectAdapter;
import com.lorrebex.app.android.model.bean.practice.OptionNode;
import com.lorrebex.app.android.model.bean.practice.OptionResultBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class PracticeSelectPopupWindow extends PopupWindow {

    private Context mContext;
    private View mLayout;

    /**
     * 课程筛选结果回调
     */
    private OnOkClickListener onOkClickListener;


    /**
     * Set in the OK handler to whichever of the three phase subject lists holds the chosen
     * subject, and used only to read that subject's name for the result.
     */
    private List<OptionNode> subjectList;
    private List<OptionNode> gradeList;
    private List<OptionNode> editionList;
    /**
     * Children of the root node. initData reads indices 0, 1 and 2, so the root must have at least
     * three phases.
     */
    private List<OptionNode> pharseList;
    /**
     * Subjects of phases 0, 1 and 2, shown in the three subject grids.
     */
    private List<OptionNode> subjectList1;
    private List<OptionNode> subjectList2;
    private List<OptionNode> subjectList3;
    private OptionNode optionNode;
    /**
     * Committed positions are read by initData and written by the OK handler. pharse_pos is never
     * assigned before the first OK, so it starts at 0, the first phase.
     */
    private int pharse_pos;
    private int subject_pos;
    /**
     * The subject position passed to the constructor, kept so the reset button can go back to it
     * in the first phase's grid.
     */
    private int origin_subject_pos;
    private int grade_pos;
    private int edition_pos;
    /**
     * Pending positions changed by taps. A value of -1 means initData found no grades or editions
     * at that level.
     */
    private int grade_pos_temp;
    private int edition_pos_temp;
    private int pharse_pos_temp;
    private int subject_pos_temp;

    private int subject_id;
    private int grade_id;
    private int edition_id;
    private int pharse_id;

    /**
     * Ids of the first grade and edition of a newly chosen subject or grade, passed to the rebuilt
     * adapters in resetGrade and resetEdition. They are never copied into the committed ids.
     */
    private int grade_id_temp;
    private int edition_id_temp;



    private NestedScrollView mSvContent;
    private RecyclerView mRvSubject1;
    private RecyclerView mRvSubject2;
    private RecyclerView mRvSubject3;
    private RecyclerView mRvGrade;
    private RecyclerView mRvEdition;
    private PracticeSelectAdapter subjectSelectAdapter1;
    private PracticeSelectAdapter subjectSelectAdapter2;
    private PracticeSelectAdapter subjectSelectAdapter3;
    private PracticeSelectAdapter gradeSelectAdapter;
    private PracticeSelectAdapter editionSelectAdapter;
    private LinearLayout mLlGrade;
    private LinearLayout mLlEdition;

    /**
     * subject_checked becomes both the committed and the original subject position. It indexes the
     * first phase's subjects, because pharse_pos starts at 0. initView must run first, because
     * bindEvent needs the found views as well as the lists that initData fills.
     */
    public PracticeSelectPopupWindow(Context context, OptionNode optionNode, int subject_checked, OnOkClickListener onOkClickListener) {

        mContext=context;
        this.optionNode =optionNode;
        subject_pos =subject_checked;
        origin_subject_pos =subject_checked;
        this.onOkClickListener = onOkClickListener;

        initView();
        initData();
        bindEvent();
    }

    private void initView() {

        // The layout is inflated with no parent, so its root's layout params are not applied. The
        // popup's own size is set just below.
        mLayout= LayoutInflater.from(mContext).inflate(R.layout.popup_lesson_practice_select,null,false);
        setContentView(mLayout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable let the popup take key and touch events, so back or an
        // outside tap can close it.
        setFocusable(true);
        setOutsideTouchable(true);

        mSvContent=(NestedScrollView)mLayout.findViewById(R.id.sv_content);
        mRvSubject1=(RecyclerView) mLayout.findViewById(R.id.rv_subject1);
        mRvSubject2=(RecyclerView) mLayout.findViewById(R.id.rv_subject2);
        mRvSubject3=(RecyclerView) mLayout.findViewById(R.id.rv_subject3);
        mRvGrade=(RecyclerView) mLayout.findViewById(R.id.rv_grade);
        mRvEdition=(RecyclerView) mLayout.findViewById(R.id.rv_edition);
        mLlGrade=(LinearLayout) mLayout.findViewById(R.id.ll_grade);
        mLlEdition=(LinearLayout) mLayout.findViewById(R.id.ll_edition);

    }

    /**
     * Walks down the tree with the committed positions and copies them into the pending positions.
     * Example: pharse_pos 0, subject_pos 2, grade_pos 0 sets gradeList to the children of
     * subjectList1[2], grade_id to the first grade's id, and editionList to that grade's children.
     */
    private void initData() {

        pharseList = optionNode.getOptionNodeList();

        subjectList1 = pharseList.get(0).getOptionNodeList();
        subjectList2 = pharseList.get(1).getOptionNodeList();
        subjectList3 = pharseList.get(2).getOptionNodeList();
        // Only the values 0 to 2 are handled. Any other value leaves gradeList and subject_id as
        // they were.
        switch (pharse_pos){
            case 0:
                gradeList = subjectList1.get(subject_pos).getOptionNodeList();
                subject_id = subjectList1.get(subject_pos).getId();
                break;
            case 1:
                gradeList = subjectList2.get(subject_pos).getOptionNodeList();
                subject_id = subjectList2.get(subject_pos).getId();
                break;
            case 2:
                gradeList = subjectList3.get(subject_pos).getOptionNodeList();
                subject_id = subjectList3.get(subject_pos).getId();
                break;
        }

        // Each level is read only when the list above it is non-empty. Missing levels get id 0 and
        // pending position -1, which the OK handler and bindEvent check for.
        if(gradeList!=null&&gradeList.size()>0){
            grade_pos_temp = grade_pos;
            grade_id = gradeList.get(grade_pos).getId();
            editionList = gradeList.get(grade_pos).getOptionNodeList();


            if(editionList!=null&&editionList.size()>0){
                edition_id = editionList.get(edition_pos).getId();
                edition_pos_temp = edition_pos;
            } else {
                edition_id = 0;
                edition_pos_temp = -1;
            }

        } else {
            grade_id = 0;
            grade_pos_temp = -1;
            editionList = null;
            edition_id = 0;
            edition_pos_temp = -1;
        }

        // Recomputed here because the constructor path never sets pharse_id otherwise.
        pharse_id = pharseList.get(pharse_pos).getId();
        pharse_pos_temp = pharse_pos;
        subject_pos_temp = subject_pos;


    }


    /**
     * Only this four-argument overload is overridden. Calls such as showAtLocation do not pass
     * through here, so they would show the popup without refreshing the lists.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // Reloading before showing discards taps left over from a popup that was dismissed without
        // OK, and rebuilds every adapter and listener from the committed positions.
        initData();
        bindEvent();

        super.showAsDropDown(anchor, xoff, yoff, gravity);

    }

    /**
     * Creates a fresh adapter and click listener for every list on each call. The reset and OK
     * buttons get new listeners that replace the earlier ones.
     */
    private void bindEvent() {


        // Tapping the top area only dismisses. Nothing is committed, and the pending state is
        // rebuilt on the next showAsDropDown.
        mLayout.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the adapter of the pending phase is given subject_id. The other two subject
        // adapters are built without an id.
        if(pharse_pos_temp==0){
            subjectSelectAdapter1 = new PracticeSelectAdapter(mContext, subject_id);
        } else {
            subjectSelectAdapter1 = new PracticeSelectAdapter(mContext);
        }
        subjectSelectAdapter1.update(subjectList1);
        mRvSubject1.setAdapter(subjectSelectAdapter1);
        // Four columns with vertical scrolling turned off, so the grid lays out all its rows
        // inside the NestedScrollView, which does the scrolling.
        mRvSubject1.setLayoutManager(new GridLayoutManager(mContext,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Sends the payload "select" at subject_pos. The same position is sent to all three
        // subject adapters.
        subjectSelectAdapter1.notifyItemChanged(subject_pos, "select");
        subjectSelectAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the item that is already pending is ignored. Otherwise the previous
                // item is unselected in whichever phase grid holds it. Example: with pending phase
                // 2 at position 1, tapping position 3 here sends "unselect" at 1 to the third
                // adapter and "select" at 3 to this one. It then sets the pending phase and
                // subject to 0 and 3 and reloads the grades for that subject.
                if(pharse_pos_temp!=0||subject_pos_temp!=position){
                    switch (pharse_pos_temp){
                        case 0:
                            subjectSelectAdapter1.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 1:
                            subjectSelectAdapter2.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 2:
                            subjectSelectAdapter3.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                    }
                    adapter.notifyItemChanged(position, "select");
                    pharse_pos_temp = 0;
                    subject_pos_temp = position;
                    resetGrade(subjectList1, subject_pos_temp);
                }
            }
        });


        // Same logic as the first grid, for the phase at index 1.
        if(pharse_pos_temp==1){
            subjectSelectAdapter2 = new PracticeSelectAdapter(mContext, subject_id);
        } else {
            subjectSelectAdapter2 = new PracticeSelectAdapter(mContext);
        }
        subjectSelectAdapter2.update(subjectList2);
        mRvSubject2.setAdapter(subjectSelectAdapter2);
        mRvSubject2.setLayoutManager(new GridLayoutManager(mContext,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        subjectSelectAdapter2.notifyItemChanged(subject_pos, "select");
        subjectSelectAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches the pending phase to 1 unless this exact item is already pending.
                if(pharse_pos_temp!=1||subject_pos_temp!=position){
                    switch (pharse_pos_temp){
                        case 0:
                            subjectSelectAdapter1.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 1:
                            subjectSelectAdapter2.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 2:
                            subjectSelectAdapter3.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                    }
                    adapter.notifyItemChanged(position, "select");
                    pharse_pos_temp = 1;
                    subject_pos_temp = position;
                    resetGrade(subjectList2, subject_pos_temp);
                }
            }
        });


        // Same logic again, for the phase at index 2.
        if(pharse_pos_temp==2){
            subjectSelectAdapter3 = new PracticeSelectAdapter(mContext, subject_id);
        } else {
            subjectSelectAdapter3 = new PracticeSelectAdapter(mContext);
        }
        subjectSelectAdapter3.update(subjectList3);
        mRvSubject3.setAdapter(subjectSelectAdapter3);
        mRvSubject3.setLayoutManager(new GridLayoutManager(mContext,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        subjectSelectAdapter3.notifyItemChanged(subject_pos, "select");
        subjectSelectAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches the pending phase to 2 unless this exact item is already pending.
                if(pharse_pos_temp!=2||subject_pos_temp!=position){
                    switch (pharse_pos_temp){
                        case 0:
                            subjectSelectAdapter1.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 1:
                            subjectSelectAdapter2.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                        case 2:
                            subjectSelectAdapter3.notifyItemChanged(subject_pos_temp, "unselect");
                            break;
                    }
                    adapter.notifyItemChanged(position, "select");
                    pharse_pos_temp = 2;
                    subject_pos_temp = position;
                    resetGrade(subjectList3, subject_pos_temp);
                }
            }
        });



        // The grade section is shown only when the committed subject has grades. When it is hidden
        // the edition section is hidden too, since editions hang off a grade.
        if(gradeList!=null&&gradeList.size()>0){
            mLlGrade.setVisibility(View.VISIBLE);
            gradeSelectAdapter = new PracticeSelectAdapter(mContext, grade_id);
            gradeSelectAdapter.update(gradeList);
            mRvGrade.setAdapter(gradeSelectAdapter);
            mRvGrade.setLayoutManager(new GridLayoutManager(mContext, 4){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            gradeSelectAdapter.notifyItemChanged(grade_pos, "select");
            gradeSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Moves the pending grade and reloads the editions from gradeList, the
                    // committed subject's grades. After a subject tap, resetGrade replaces this
                    // adapter and its listener.
                    if(grade_pos_temp!=position){
                        adapter.notifyItemChanged(grade_pos_temp, "unselect");
                        adapter.notifyItemChanged(position, "select");
                        grade_pos_temp =position;
                        resetEdition(gradeList, grade_pos_temp);
                    }
                }
            });
        } else {
            mLlGrade.setVisibility(View.GONE);
            mLlEdition.setVisibility(View.GONE);
        }


        // Editions use a flexbox row aligned to the start, so items of different widths wrap onto
        // new lines instead of sitting in fixed columns.
        if(editionList!=null&&editionList.size()>0){
            mLlEdition.setVisibility(View.VISIBLE);
            editionSelectAdapter = new PracticeSelectAdapter(mContext, edition_id);
            editionSelectAdapter.update(editionList);
            mRvEdition.setAdapter(editionSelectAdapter);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            mRvEdition.setLayoutManager(manager);
            editionSelectAdapter.notifyItemChanged(edition_pos, "select");
            editionSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // An edition tap changes only the pending edition position, since no level
                    // lies below it.
                    if(edition_pos_temp!=position){
                        adapter.notifyItemChanged(edition_pos_temp, "unselect");
                        adapter.notifyItemChanged(position, "select");
                        edition_pos_temp =position;
                    }
                }
            });
        } else {
            mLlEdition.setVisibility(View.GONE);
        }

        // Reset scrolls back to the top and returns the pending subject to the original position
        // in the first phase's grid. resetGrade then sets the pending grade and edition to 0 where
        // those lists exist.
        mLayout.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSvContent.scrollTo(0,0);
                switch (pharse_pos_temp){
                    case 0:
                        // In the first grid the unselect is skipped when the pending item is
                        // already the original one, because the next step selects it again.
                        if(subject_pos_temp !=origin_subject_pos){
                            subjectSelectAdapter1.notifyItemChanged(subject_pos_temp, "unselect");
                        }
                        break;
                    case 1:
                        subjectSelectAdapter2.notifyItemChanged(subject_pos_temp, "unselect");
                        break;
                    case 2:
                        subjectSelectAdapter3.notifyItemChanged(subject_pos_temp, "unselect");
                        break;
                }
                subjectSelectAdapter1.notifyItemChanged(origin_subject_pos, "select");
                pharse_pos_temp = 0;
                subject_pos_temp = origin_subject_pos;
                // This 0 stays only when the original subject has no grades. Otherwise
                // resetEdition overwrites edition_pos_temp, or leaves it alone when the new grade
                // has no editions.
                edition_pos_temp = 0;
                resetGrade(subjectList1, subject_pos_temp);
            }
        });

        // OK commits the pending positions, reads the ids and names down the tree again, passes an
        // OptionResultBean to the listener and dismisses. The committed state is then what the
        // next showAsDropDown reloads.
        mLayout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pharse_pos = pharse_pos_temp;
                pharse_id = pharseList.get(pharse_pos).getId();
                subject_pos = subject_pos_temp;
                switch (pharse_pos){
                    case 0:
                        subjectList = subjectList1;
                        subject_id = subjectList1.get(subject_pos).getId();
                        gradeList = subjectList1.get(subject_pos).getOptionNodeList();
                        break;
                    case 1:
                        subjectList = subjectList2;
                        subject_id = subjectList2.get(subject_pos).getId();
                        gradeList = subjectList2.get(subject_pos).getOptionNodeList();
                        break;
                    case 2:
                        subjectList = subjectList3;
                        subject_id = subjectList3.get(subject_pos).getId();
                        gradeList = subjectList3.get(subject_pos).getOptionNodeList();
                        break;
                }

                // The grade and edition levels are committed only when the chosen subject has
                // grades. The pending grade position must then be a valid index into this
                // gradeList.
                if(gradeList!=null&&gradeList.size()>0){
                    grade_pos = grade_pos_temp;
                    grade_id = gradeList.get(grade_pos).getId();
                    editionList = gradeList.get(grade_pos).getOptionNodeList();

                    if(editionList!=null&&editionList.size()>0){
                        edition_pos = edition_pos_temp;
                        edition_id = editionList.get(edition_pos).getId();
                    } else {
                        edition_pos = -1;
                        edition_id = 0;
                    }

                    // The edition name is empty whenever edition_id is 0, which includes a grade
                    // with no editions. In that case edition_pos is -1 and is never used as an
                    // index.
                    OptionResultBean optionResultBean = new OptionResultBean(pharse_id, subject_id,
                            grade_id, edition_id, pharseList.get(pharse_pos).getName(),
                            subjectList.get(subject_pos).getName(), gradeList.get(grade_pos).getName(),
                            edition_id==0?"":editionList.get(edition_pos).getName());


                    // The listener is called before dismiss and without a null check, so the
                    // constructor must receive a non-null listener.
                    onOkClickListener.OnClick(optionResultBean);
                    dismiss();
                } else {
                    // A subject without grades reports grade and edition ids of 0 with empty
                    // names. The committed grade and edition fields keep their earlier values.
                    OptionResultBean optionResultBean = new OptionResultBean(pharse_id, subject_id,
                            0, 0, pharseList.get(pharse_pos).getName(),
                            subjectList.get(subject_pos).getName(), "", "");

                    onOkClickListener.OnClick(optionResultBean);
                    dismiss();
                }

            }
        });


    }

    /**
     * The parameter subject_pos hides the field of the same name. This builds a new grade adapter
     * for list[subject_pos], makes grade 0 pending and loads its editions. The gradeList field is
     * left alone until OK. With no grades, both lower sections are hidden and the pending grade
     * and edition positions are not changed.
     */
    private void resetGrade(final List<OptionNode> list, int subject_pos) {
        final List<OptionNode> tempGradeList = list.get(subject_pos).getOptionNodeList();
        if(tempGradeList!=null&&tempGradeList.size()>0){
            mLlGrade.setVisibility(View.VISIBLE);
            grade_pos_temp = 0;
            grade_id_temp = tempGradeList.get(grade_pos_temp).getId();
            gradeSelectAdapter = new PracticeSelectAdapter(mContext, grade_id_temp);
            gradeSelectAdapter.update(tempGradeList);
            mRvGrade.setAdapter(gradeSelectAdapter);
            mRvGrade.setLayoutManager(new GridLayoutManager(mContext, 4){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The listener keeps tempGradeList, so later grade taps read editions from this
            // subject's grades and not from the committed gradeList.
            gradeSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(grade_pos_temp !=position) {
                        adapter.notifyItemChanged(grade_pos_temp, "unselect");
                        adapter.notifyItemChanged(position, "select");
                        grade_pos_temp =position;
                        resetEdition(tempGradeList, grade_pos_temp);
                    }
                }
            });

            // Loads the editions of grade 0 so the edition section matches the newly pending
            // grade.
            resetEdition(tempGradeList, grade_pos_temp);

        } else {
            mLlGrade.setVisibility(View.GONE);
            mLlEdition.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter grade_pos hides the field of the same name. This builds a new edition adapter
     * for the grade at that position and makes edition 0 pending. With no editions the section is
     * hidden and edition_pos_temp keeps its previous value.
     */
    private void resetEdition(final List<OptionNode> list, int grade_pos) {
        final List<OptionNode> tempEditionList = list.get(grade_pos).getOptionNodeList();
        if(tempEditionList!=null&&tempEditionList.size()>0){

            mLlEdition.setVisibility(View.VISIBLE);
            edition_pos_temp = 0;
            edition_id_temp = tempEditionList.get(edition_pos_temp).getId();
            editionSelectAdapter = new PracticeSelectAdapter(mContext, edition_id_temp);
            editionSelectAdapter.update(tempEditionList);
            mRvEdition.setAdapter(editionSelectAdapter);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            mRvEdition.setLayoutManager(manager);
            editionSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(edition_pos_temp !=position){
                        adapter.notifyItemChanged(edition_pos_temp, "unselect");
                        adapter.notifyItemChanged(position, "select");
                        edition_pos_temp =position;
                    }
                }
            });

        } else {
            mLlEdition.setVisibility(View.GONE);
        }
    }


    /**
     * 课程筛选回调接口
     */
    public interface OnOkClickListener {
        /**
         * Called from the OK handler once per tap, just before the popup dismisses, with ids of 0
         * and empty names for levels the chosen subject lacks.
         */
        void OnClick(OptionResultBean optionResultBean);
    }


}
