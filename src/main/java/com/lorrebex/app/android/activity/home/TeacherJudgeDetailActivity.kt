/*
 * Shows one teacher's detail page. It reads the teacher id from the intent bundle and asks the
 * presenter for that teacher's details and for a list of recommended teachers. When the presenter
 * calls back getData and getRecommendTeachersSuc, it fills the header views and three lists:
 * labels, classroom images and recommended teachers. initView must run before initialize, because
 * initialize reads the id that initView stores. Pull-to-refresh reloads only the details, while
 * tapping a recommended teacher opens this same screen for that teacher's id.
 */
package com.lorrebex.app.android.activity.home

import android.graphics.PointF
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.lorrebex.app.android.R
import com.lorrebex.app.android.adapter.home.LessonBlackboardTextAdapter
import com.lorrebex.app.android.adapter.home.TeacherJudgeAdapter
import com.lorrebex.app.android.adapter.home.TeacherJudgeLabelAdapter
import com.lorrebex.app.android.base.BaseViewHolder
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity
import com.lorrebex.app.android.model.bean.home.HomePageUrlSingleBean
import com.lorrebex.app.android.model.bean.home.RecommendTeacherBean
import com.lorrebex.app.android.model.bean.home.TeacherDagnosisDetailBean
import com.lorrebex.app.android.model.bean.home.TeacherJudgeBean
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeDetailConstract
import com.lorrebex.app.android.mvp.presenter.home.TeacherJudgeDetailPresenter
import com.lorrebex.app.android.utils.CourseUtils
import com.lorrebex.app.android.utils.SPUtils
import com.lorrebex.app.android.utils.SpKeyConstant
import com.lorrebex.app.android.utils.TeacherJudgeUtils
import com.lorrebex.app.android.utils.Utils
import com.lorrebex.app.android.widget.commentgallery.widgit.CommentGalleryContainer
import com.lorrebex.fudaojunlib.utils.LibUtils
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

class TeacherJudgeDetailActivity :BaseMvpActivity<TeacherJudgeDetailPresenter>(),TeacherJudgeDetailConstract.View, SwipeRefreshLayout.OnRefreshListener {
    // the views of the layout, found as kotlin-android-extensions found them
    private val srl by lazy { findViewById<SwipeRefreshLayout>(R.id.srl) }
    private val iv by lazy { findViewById<SimpleDraweeView>(R.id.iv) }
    private val grade by lazy { findViewById<TextView>(R.id.grade) }
    private val _tv_1 by lazy { findViewById<TextView>(R.id._tv_1) }
    private val _tv_2 by lazy { findViewById<TextView>(R.id._tv_2) }
    private val _tv_3 by lazy { findViewById<TextView>(R.id._tv_3) }
    private val _tv_4 by lazy { findViewById<TextView>(R.id._tv_4) }
    private val subject by lazy { findViewById<TextView>(R.id.subject) }
    private val tv_name by lazy { findViewById<TextView>(R.id.tv_name) }
    private val school by lazy { findViewById<TextView>(R.id.school) }
    private val tv_2 by lazy { findViewById<TextView>(R.id.tv_2) }
    private val tv_3 by lazy { findViewById<TextView>(R.id.tv_3) }
    private val tv_credentials by lazy { findViewById<TextView>(R.id.tv_credentials) }
    private val rtv_1 by lazy { findViewById<RoundTextView>(R.id.rtv_1) }
    private val rtv_2 by lazy { findViewById<RoundTextView>(R.id.rtv_2) }
    private val rv_detail by lazy { findViewById<RecyclerView>(R.id.rv_detail) }
    private val rv_img by lazy { findViewById<RecyclerView>(R.id.rv_img) }
    private val rv_recommend_list by lazy { findViewById<RecyclerView>(R.id.rv_recommend_list) }

    override fun initPresenter(): TeacherJudgeDetailPresenter {
        return TeacherJudgeDetailPresenter(this)
    }

    override fun initLayout(): Int {
        return R.layout.activity_teacher_diagnosis_detail
    }

    /*老师id*/
    private var mTeacherId:Int ?=null
    /**
     * Feeds the wrapping label grid in rv_detail; refilled on every getData call.
     */
    private var mAdapter:TeacherJudgeLabelAdapter?=null
    private var mLessonBlackboardTextAdapter:LessonBlackboardTextAdapter?=null
    private var mRecommendAdapter:TeacherJudgeAdapter?=null
    /**
     * Holds the last non-empty recommendation page; an empty or null result leaves it and the list
     * unchanged.
     */
    private var mData:MutableList<TeacherJudgeBean>?=null
    override fun initView() {
        // Reads the bundle under "BUNDLE", the same name bindEvent passes to goToActivity when
        // opening another teacher.
        val bundle=intent.getBundleExtra("BUNDLE")
        if (bundle!=null){
            if (bundle.containsKey("TeacherJudge_DATA")){
                // The id must be present, because initialize and onRefresh unwrap mTeacherId with
                // !! and a missing key ends in a NullPointerException there.
                mTeacherId=bundle.getInt("TeacherJudge_DATA")
            }
        }
        initTopbarWithBackBtn("老师详情")

        grade.paint.isFakeBoldText=true
        _tv_1.paint.isFakeBoldText=true
        _tv_2.paint.isFakeBoldText=true
        _tv_3.paint.isFakeBoldText=true
        _tv_4.paint.isFakeBoldText=true
        rtv_1.paint.isFakeBoldText=true
        rtv_2.paint.isFakeBoldText=true

        mAdapter= TeacherJudgeLabelAdapter()
        // Row direction plus wrap lays labels out like tags that flow onto new lines, and STRETCH
        // makes items in one line take that line's height.
        var flexboxLayoutManager =FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection=FlexDirection.ROW
        flexboxLayoutManager.flexWrap=FlexWrap.WRAP
        flexboxLayoutManager.alignItems=AlignItems.STRETCH
        rv_detail.layoutManager=flexboxLayoutManager
        rv_detail.adapter=mAdapter

        mLessonBlackboardTextAdapter=LessonBlackboardTextAdapter()
        rv_img.adapter=mLessonBlackboardTextAdapter
        // Classroom-writing images scroll sideways in a single strip.
        rv_img.layoutManager= LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)

        // Vertical scrolling is turned off so this list does not scroll by itself and moves only
        // with the page around it.
        rv_recommend_list.layoutManager=object :LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRecommendAdapter= TeacherJudgeAdapter()
        rv_recommend_list.adapter=mRecommendAdapter

    }

    override fun initialize() {
        // post defers the work until the SwipeRefreshLayout is laid out, so setting isRefreshing
        // actually shows the spinner on first open.
        srl.post {
            srl.isRefreshing=true
            mPresenter.sendData(mTeacherId!!)
            // Recommendations are fetched only here, once per screen, and never on
            // pull-to-refresh.
            mPresenter.getRecommendTeachers(1,20)
        }

    }

    override fun bindEvent() {
        srl.setOnRefreshListener(this)
        // Each tap on a recommended teacher starts a new instance of this activity, stacked on
        // top, with that teacher's id under the same key initView reads.
        mRecommendAdapter!!.setOnItemClick(object :TeacherJudgeAdapter.onItemClick{
            override fun onClick(id: Int) {
                val bundle=Bundle()
                bundle.putInt("TeacherJudge_DATA",id)
              goToActivity(TeacherJudgeDetailActivity::class.java,bundle, "BUNDLE")
           }

        })
        // Both round buttons lead to the same booking web page.
        rtv_1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getReservationData()
            }

        })
        rtv_2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               getReservationData()
            }
        })
        mLessonBlackboardTextAdapter!!.setOnItemClickListener(object:BaseViewHolder.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val bundle = Bundle()
                bundle.putInt("CLICK_INDEX", position)
                // Passes the whole current image list with the tapped index, so the gallery opens
                // on the image that was touched.
                bundle.putParcelable("COMMENT_LIST", CommentGalleryContainer(mLessonBlackboardTextAdapter!!.getDatas(),""))
                goToActivity(CommentGalleryActivity::class.java, bundle)
            }
        })
    }

    /**
     * Reloads only the detail; the recommendation list keeps what it already shows.
     */
    override fun onRefresh() {
        mPresenter.sendData(mTeacherId!!)
    }

    /**
     * Presenter callback with the loaded detail; the page becomes visible only once data has
     * arrived.
     */
    override fun getData(teacherJudgeDetailBean: TeacherDagnosisDetailBean) {
        srl.visibility= View.VISIBLE
        // A subject code of 0 or below shows "无" without consulting CourseUtils.
        subject.text=if (teacherJudgeDetailBean.subject>0)
            getSubjectName(teacherJudgeDetailBean.subject) else "无"
        tv_name.text=teacherJudgeDetailBean.teacherName
        school.text=teacherJudgeDetailBean.school
        grade.text="所带年段："+gradePhaseStr(teacherJudgeDetailBean)
        tv_2.text=TeacherJudgeUtils.formatTeachTrait(teacherJudgeDetailBean.teachTrait)
       tv_3.text=teacherJudgeDetailBean.teaIntroduce
        // The certificate row appears only for a non-null, non-empty value, and both other cases
        // hide it.
        if (teacherJudgeDetailBean.teacherCertificate!=null){
            if (teacherJudgeDetailBean.teacherCertificate!!.isNotEmpty()){
                tv_credentials.visibility=View.VISIBLE
                tv_credentials.text="教师资格证号码："+teacherJudgeDetailBean.teacherCertificate+""
            }else{
                tv_credentials.visibility=View.GONE
            }
        }else{
            tv_credentials.visibility=View.GONE
        }

        // A focus point of (0,0) keeps the top-left corner of the head image when the view crops
        // it.
        iv.hierarchy.setActualImageFocusPoint(PointF(0f,0f))
        iv.setImageURI(teacherJudgeDetailBean.headImage)
        mAdapter!!.refreshDatas(teacherJudgeDetailBean.label)
        mLessonBlackboardTextAdapter!!.refreshDatas(teacherJudgeDetailBean.classroomWrite)
        // With no classroom images, both the section title and the image strip are hidden.
        if (teacherJudgeDetailBean.classroomWrite.size==0){
            _tv_1.visibility=View.GONE
            rv_img.visibility=View.GONE
        }
    }


    /**
     * Maps the subject code through CourseUtils and turns its "暂无" answer into "无", so the page
     * uses one word for no subject.
     */
    private fun getSubjectName(subject:Int):String{
        var subjectName= CourseUtils.getSubjectName(subject)
        if (subjectName == "暂无") {
            subjectName = "无"
        } else {
            subjectName.substring(0, 1)
        }
        return subjectName
    }

    private fun gradePhaseStr(teacherJudgeDetailBean: TeacherDagnosisDetailBean):String{

        // Stays "暂无" when gradeList is null or empty; otherwise it becomes the joined phase names.
        var gradePhase="暂无"

        val gradeList=teacherJudgeDetailBean.gradeList
        if (gradeList!=null && gradeList.size>0){
            gradePhase=getGradeStr(gradeList)
        }
        return gradePhase
    }

    override fun getRecommendTeachersSuc(t: RecommendTeacherBean?) {
        if (t!=null && t.records!=null && t.records.isNotEmpty()){
            mData=t.records
            mRecommendAdapter!!.refreshDatas(mData!!)
        }
    }

    /**
     * Joins the grade phases with "、" between items and none after the last; for ["a","b"] the
     * result is getGradePhase("a") + "、" + getGradePhase("b").
     */
    private fun getGradeStr(label:MutableList<String>):String{
        val builder=StringBuilder()
        val size=label.size
        for ( i in 0 until size){
            if (i==label.size-1){
                builder.append(CourseUtils.getGradePhase(label[i]))
            }else{
                builder.append(CourseUtils.getGradePhase(label[i])+"、")
            }
        }
        return builder.toString()
    }

    /**
     * Presenter callback that stops the refresh spinner, whichever request finished.
     */
    override fun hideLoadingProgress() {
        srl.isRefreshing=false
    }
    private fun getReservationData(){
        //预约试听的网页信息从本地保存的reservationData读取
        val jsonStr = SPUtils.getString(SpKeyConstant.getReservationData(), "")
        // Nothing opens when no booking data is stored or when parsing returns null, so the
        // buttons then do nothing.
        if (LibUtils.notNullNorEmpty(jsonStr)){
            val bean=Utils.parseJSON<HomePageUrlSingleBean>(jsonStr,HomePageUrlSingleBean::class.java)
            if (bean!=null){
                val url = bean.link
                val shareUrl = bean.share_link
                val shareDesc = bean.share_description
                // Opens the stored link titled "预约试听", passing the share link, title, description
                // and whether the share button shows.
                goToWebViewActivity(url,"预约试听",shareUrl,bean.share_title,shareDesc,bean.isShow_share_btn)
            }
        }
    }
}
