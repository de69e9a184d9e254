/*
 * Shows a teacher's evaluation of one lesson as a read-only screen. initView reads the lesson's
 * details from the "BUNDLE" extra, asks the presenter for the comment only when the lesson state
 * is 3 or 4, locks the four rating bars and fills the student and teacher headers. The presenter
 * answers through getCommentSuc, which sets the star counts, the text sections and a colour-coded
 * label for each score. Student details come from the locally stored UserInfo row, while school
 * and subject come from the intent.
 */
package com.lorrebex.app.teacher.activity.offical

import android.text.TextPaint
import android.widget.TextView
import butterknife.BindView
import com.facebook.drawee.view.SimpleDraweeView
import com.lorrebex.app.android.R
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity
import com.lorrebex.app.android.model.bean.course.info.TeacherComment
import com.lorrebex.app.android.sql.UserInfo
import com.lorrebex.app.android.widget.MultiStateView
import com.lorrebex.app.android.widget.XLHRatingBar
import com.lorrebex.fudaojunlib.utils.LibUtils
import com.raizlabs.android.dbflow.sql.language.Select

class OfficalLessonCommentActivity : BaseMvpActivity<OfficalLessonCommentPresenter>(),
    OfficalLessonCommentContract.View {
    @BindView(R.id.mMsv)
    internal var mMsv: MultiStateView? = null
    private var mSubject: String? = null
    /**
     * Stays 1 when the bundle has no TEACHER_LEVAL entry.
     */
    private var mLevel: Int = 1
    private var mTeacherName: String? = null
    private var mStartTime: String? = null
    private var mStuSchool: String? = null
    /**
     * Must be present whenever the lesson state is 3 or 4, because the comment request
     * dereferences it with !!.
     */
    private var mCourseToken: String? = null
    override fun initPresenter(): OfficalLessonCommentPresenter = OfficalLessonCommentPresenter(this)

    override fun initView() {
        initTopbarWithBackBtn("辅导君老师评价")
        val bundle = intent.getBundleExtra("BUNDLE")
        if (bundle != null && bundle.containsKey("LESSON_TOKEN")) {
            mCourseToken = bundle.getString("LESSON_TOKEN")
        }
        if (bundle != null && bundle.containsKey("LESSON_SUBJECT")) {
            mSubject = bundle.getString("LESSON_SUBJECT")
        }
        if (bundle != null && bundle.containsKey("TEACHER_LEVAL")) {
            mLevel = bundle.getInt("TEACHER_LEVAL")
        }
        if (bundle != null && bundle.containsKey("START_TIME")) {
            mStartTime = bundle.getString("START_TIME")
        }
        if (bundle != null && bundle.containsKey("TEACHER_NAME")) {
            mTeacherName = bundle.getString("TEACHER_NAME")
        }
        if (bundle != null && bundle.containsKey("STU_SCHOOL")) {
            mStuSchool = bundle.getString("STU_SCHOOL")
        }
        // The int state is turned into a string before comparing, so only the values 3 and 4 pass.
        // Any other state makes no request and leaves the rating bars and comment texts at their
        // layout defaults.
        if (bundle != null && bundle.containsKey("LESSON_STATES") && ("3" == bundle.getInt("LESSON_STATES").toString() || "4" == bundle.getInt(
                "LESSON_STATES"
            ).toString())
        ) {
            // Throws a NullPointerException if LESSON_TOKEN was missing from the bundle while the
            // state is 3 or 4.
            mPresenter.getComment(mCourseToken!!, version = 1)
        }
        // The bars are locked before any comment arrives, so they only display scores and never
        // take user input.
        disViweClickable()
        initStudentInfo()
        initTeacherInfo()
    }

    /**
     * Fakes bold on four labels through their TextPaint instead of changing their typeface.
     */
    override fun initialize() {
        val mTvStuName: TextView = findViewById(R.id.tv_student_name)
        val stuName: TextPaint = mTvStuName.paint
        stuName.isFakeBoldText = true
        val mTvTeacherName: TextView = findViewById(R.id.tv_0)
        val teacherName: TextPaint = mTvTeacherName.paint
        teacherName.isFakeBoldText = true
        val mTvFeedback: TextView = findViewById(R.id.tv_feedback)
        val feedBack: TextPaint = mTvFeedback.paint
        feedBack.isFakeBoldText = true
        val mTvNextCourse: TextView = findViewById(R.id.tv_5)
        val nextCourse: TextPaint = mTvNextCourse.paint
        nextCourse.isFakeBoldText = true
    }

    override fun bindEvent() {
    }

    //指导老师信息
    private fun initTeacherInfo() {
        // The teacher name is written into the view with id tv_teacher_level. A null name or start
        // time leaves the view empty.
        val mTvTeacherName: TextView = findViewById(R.id.tv_teacher_level)
        mTvTeacherName.text = mTeacherName
        val mTvStartTime: TextView = findViewById(R.id.tv_teaching_time)
        mTvStartTime.text = mStartTime
    }

    //学生信息
    private fun initStudentInfo() {
        // querySingle yields one UserInfo row or null. When it is null, or its account or userName
        // is null, the whole student section keeps its layout defaults.
        val userInfo = Select().from(UserInfo::class.java).querySingle()
        if (userInfo?.account != null && userInfo.userName != null) {
            val mTvStudentName: TextView = findViewById(R.id.tv_student_name)
            mTvStudentName.text = userInfo.userName
            val mSdvHeadLogo: SimpleDraweeView = findViewById(R.id.sdv_student_head_portrait)
            mSdvHeadLogo.setImageURI(userInfo.head_image)
            val mTvStuSchool: TextView = findViewById(R.id.tv_student_info)
            // Joins the three parts with four spaces each. With school "A", grade_str "B" and no
            // subject, the text is "A    B    null", because toString on a null String gives
            // "null".
            mTvStuSchool.text =
                getStuSchool(mStuSchool) + "    " + userInfo.grade_str.toString() + "    " + mSubject.toString()
        }
    }

    /**
     * Falls back to the fixed "暂无学校" text whenever LibUtils.notNullNorEmpty rejects the value.
     */
    private fun getStuSchool(mStuSchool: String?): String {
        return if (LibUtils.notNullNorEmpty(mStuSchool)) {
            mStuSchool.toString()
        } else {
            "暂无学校"
        }
    }

    /**
     * Throws if ButterKnife has not bound mMsv by the time the base class asks for it.
     */
    override fun setMultiStateView(): MultiStateView = mMsv!!
    override fun clickWhenNoNetwork() {
    }

    override fun clickWhenError() {
    }

    override fun initLayout(): Int = R.layout.activity_offical_lesson_comment

    /**
     * Bar 3 takes score_driving and bar 4 takes score_accept. After the counts are set,
     * showStarAndTv picks each bar's drawable and label from the same scores.
     */
    override fun getCommentSuc(comment: TeacherComment) {
        val mXrbAttention: XLHRatingBar = findViewById(R.id.xrb_1)
        mXrbAttention.countSelected = comment.score_attention
        val mXrbActive: XLHRatingBar = findViewById(R.id.xrb_2)
        mXrbActive.countSelected = comment.score_active
        val mXrbInteract: XLHRatingBar = findViewById(R.id.xrb_3)
        mXrbInteract.countSelected = comment.score_driving
        val mXrbDrive: XLHRatingBar = findViewById(R.id.xrb_4)
        mXrbDrive.countSelected = comment.score_accept
        val mTvKnowledge: TextView = findViewById(R.id.tv_knowledge)
        mTvKnowledge.text = comment.summary
        val mTvHomeWork: TextView = findViewById(R.id.tv_homework)
        mTvHomeWork.text = comment.weak
        val mTvNextPlan: TextView = findViewById(R.id.tv_next_course_plan)
        mTvNextPlan.text = comment.arrangement
        //评星赋值
        showStarAndTv(comment.score_attention, findViewById(R.id.xrb_1), findViewById(R.id.tv1_degree))
        showStarAndTv(comment.score_active, findViewById(R.id.xrb_2), findViewById(R.id.tv2_degree))
        showStarAndTv(comment.score_driving, findViewById(R.id.xrb_3), findViewById(R.id.tv3_degree))
        showStarAndTv(comment.score_accept, findViewById(R.id.xrb_4), findViewById(R.id.tv4_degree))
    }

    private fun disViweClickable() {
        findViewById<XLHRatingBar>(R.id.xrb_1).setRatingbarEnable(false)
        findViewById<XLHRatingBar>(R.id.xrb_2).setRatingbarEnable(false)
        findViewById<XLHRatingBar>(R.id.xrb_3).setRatingbarEnable(false)
        findViewById<XLHRatingBar>(R.id.xrb_4).setRatingbarEnable(false)
    }


    /**
     * Maps a score to a star drawable and a label: 1 and 2 get the _g selector and grey text, 3
     * and 4 the _y selector and yellow text, and 5 the _r selector and mainRed text. Any other
     * value, including 0, leaves both the bar and the label unchanged.
     */
    private fun showStarAndTv(countSelected: Int, xrb: XLHRatingBar, tv: TextView) {
        when (countSelected) {
            1 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_g)
                tv.text = "极差"
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            2 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_g)
                tv.text = "差"
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            3 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_y)
                tv.text = "一般"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            4 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_y)
                tv.text = "满意"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            5 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_r)
                tv.text = "超赞"
                tv.setTextColor(resources.getColor(R.color.mainRed))
            }
        }
    }
}
