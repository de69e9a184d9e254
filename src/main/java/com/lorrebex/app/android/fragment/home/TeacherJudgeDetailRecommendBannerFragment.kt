/*
 * Shows a banner page for one teacher: getInstance packs a TeacherJudgeBean into the fragment
 * arguments, and onViewCreated reads it back. It then fills the head image, subject name, teacher
 * name, school and teaching trait, and lists the bean's labels in a wrapping flexbox RecyclerView.
 * The view getters look up layout views on each access, so they only work while the fragment's
 * view exists.
 */
package com.lorrebex.app.android.fragment.home

import android.os.Bundle
import android.view.View

import com.lorrebex.app.android.R
import com.lorrebex.app.android.adapter.home.TeacherJudgeLabelAdapter
import com.lorrebex.app.android.base.BaseFragment
import com.lorrebex.app.android.model.bean.home.TeacherJudgeBean
import com.lorrebex.app.android.utils.CourseUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

class TeacherJudgeDetailRecommendBannerFragment : BaseFragment() {
    // the views of the layout, found as kotlin-android-extensions found them
    private val detail_iv get() = view!!.findViewById<SimpleDraweeView>(R.id.detail_iv)
    /**
     * Each getter calls findViewById on every access and force-unwraps view, so using one before
     * the view is created or after it is destroyed throws.
     */
    private val detail_subject get() = view!!.findViewById<TextView>(R.id.detail_subject)
    private val detail_name get() = view!!.findViewById<TextView>(R.id.detail_name)
    private val recommend_school get() = view!!.findViewById<TextView>(R.id.recommend_school)
    private val recommend_point get() = view!!.findViewById<TextView>(R.id.recommend_point)
    private val detail_rv get() = view!!.findViewById<RecyclerView>(R.id.detail_rv)
    override fun bindEvent() {

    }

    override fun initLayout() = R.layout.fragment_judge_banner

    /**
     * Stays null until onViewCreated reads it from the arguments.
     */
    private var mData: TeacherJudgeBean? = null

    override fun initView() {

    }

    private var stringBuilder: StringBuilder? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one getInstance writes; a fragment built without getInstance has
        // no such argument, and the mData!! calls below then throw.
        mData = arguments!!.getParcelable("TeacherJudge_DATA")
        stringBuilder = StringBuilder()
        detail_iv.setImageURI(mData!!.headImage)
        // CourseUtils turns the numeric subject code into a display name.
        detail_subject.text = CourseUtils.getSubjectName(mData!!.subject)
        detail_name.text = mData!!.teacherName
        recommend_school.text = mData!!.school
        recommend_point.text = mData!!.teachTrait
        mAdapter = TeacherJudgeLabelAdapter()
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        // STRETCH gives every label in a line the height of the tallest label in that line.
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        detail_rv.layoutManager = flexboxLayoutManager
        detail_rv.adapter = mAdapter
        // The adapter is attached before its data is given, so the list shows the bean's label
        // entries as soon as they are refreshed in.
        mAdapter!!.refreshDatas(mData!!.label)
    }

    private var mAdapter: TeacherJudgeLabelAdapter? = null

    companion object {
        /**
         * Stores the bean under the same argument key that onViewCreated reads, so arguments
         * survive fragment re-creation.
         */
        fun getInstance(data: TeacherJudgeBean): TeacherJudgeDetailRecommendBannerFragment {
            val fragment = TeacherJudgeDetailRecommendBannerFragment()
            val args = Bundle()
            args.putParcelable("TeacherJudge_DATA", data)
            fragment.arguments = args
            return fragment
        }
    }
}
