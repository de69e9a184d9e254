/*
 * Renders a vertical list of teacher entries, each with a name, avatar, subject initial, school,
 * formatted trait text and a wrapping tag list in a nested RecyclerView. Each holder owns its own
 * label adapter, and only the first bind of a holder attaches the flexbox manager and that adapter
 * to the nested list. Later binds only refresh the labels. Row clicks and the footer depend on
 * state set through setOnItemClick and setTotalCount, so both should be called before rows are
 * bound.
 */
package com.lorrebex.app.android.adapter.home

import android.content.Context
import android.graphics.PointF
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lorrebex.app.android.R
import com.lorrebex.app.android.base.BaseSingleTypeAdapter
import com.lorrebex.app.android.base.BaseViewHolder
import com.lorrebex.app.android.model.bean.home.TeacherJudgeBean
import com.lorrebex.app.android.utils.CourseUtils
import com.lorrebex.app.android.utils.TeacherJudgeUtils
import com.lorrebex.fudaojunlib.utils.LibCalcUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class TeacherJudgeAdapter : BaseSingleTypeAdapter<TeacherJudgeBean, TeacherJudgeAdapter.TeacherdJudgeHolder>(R.layout.item_teacher_dagnsis) {
    override fun buildViewHolder(itemView: View?): TeacherdJudgeHolder {
        return TeacherdJudgeHolder(itemView!!)
    }

    override fun bindDataToViewHolder(holder: TeacherdJudgeHolder?, t: TeacherJudgeBean?, position: Int) {

        holder?.apply {
            // The first item gets a larger top margin than the rest
            val params = mCtl!!.layoutParams as ViewGroup.MarginLayoutParams
            // Both branches write the margin because holders are recycled. If only position 0 were
            // set, a reused holder would keep the 15dp gap.
            if (position == 0) {
                params.setMargins(0, LibCalcUtil.dp2px(mContext, 15).toInt(), 0, 0)
                mCtl!!.layoutParams = params
            } else {
                params.setMargins(0, LibCalcUtil.dp2px(mContext, 5).toInt(), 0, 0)
                mCtl!!.layoutParams = params
            }
            t?.let {
                mName!!.text = it.teacherName
                // Anchors any focus-crop of the avatar to its top-left corner.
                mIv!!.hierarchy.setActualImageFocusPoint(PointF(0f, 0f))
                mIv!!.setImageURI(it.headImage)
                // Only the first character of the subject name is shown, so a name like "Math"
                // displays "M".
                mSubject!!.text = CourseUtils.getSubjectName(it.subject).substring(0, 1)
                mSchool!!.text = it.school
                mFeature!!.text = TeacherJudgeUtils.formatTeachTrait(it.teachTrait)

                // The null check makes setup run once per holder. When a recycled holder is
                // rebound, only its label data is replaced.
                if (mRv!!.adapter == null) {
                    mRv!!.layoutManager = getFlexboxManager(mContext)
                    mRv!!.adapter = mAdapter
                    // Stops the nested list from taking focus away from the outer list.
                    mRv!!.isFocusable = false
                }
                mAdapter!!.refreshDatas(it.label)
            }

        }

        // The listener is attached only if a callback was registered before this bind. Each bind
        // replaces it, and the lambda reads the bean bound in that bind, so a tap reports the
        // teacherId currently shown.
        if (mItemClick != null) {
            holder!!.mCtlCojntainer!!.setOnClickListener {
                mItemClick!!.onClick(t!!.teacherId)
            }
        }
        // The footer is shown only on the item at the total count position
        if (mTotalCount == position) {
            holder!!.mFootView!!.visibility = View.VISIBLE
        } else {
            holder!!.mFootView!!.visibility = View.GONE
        }

    }

    /**
     * Labels flow left to right and wrap onto new lines, with items stretched to line height.
     * Vertical scrolling is disabled so the nested list does not scroll inside the outer row.
     */
    private fun getFlexboxManager(context: Context): FlexboxLayoutManager {
        val flexboxlayoutmanager = object : FlexboxLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        flexboxlayoutmanager.flexDirection = FlexDirection.ROW
        flexboxlayoutmanager.flexWrap = FlexWrap.WRAP
        flexboxlayoutmanager.alignItems = AlignItems.STRETCH
        return flexboxlayoutmanager
    }

    /**
     * All views are looked up once per holder. The per-holder label adapter keeps each row's tags
     * separate.
     */
    class TeacherdJudgeHolder(itemView: View) : BaseViewHolder(itemView) {

        var mCtl: ConstraintLayout? = null
        var mName: TextView? = null
        var mIv: SimpleDraweeView? = null
        var mSubject: TextView? = null
        var mSchool: TextView? = null
        var mFeature: TextView? = null
        var mAdapter: TeacherJudgeLabelAdapter? = null
        var mRv: RecyclerView? = null
        var mCtlCojntainer: View? = null
        var mFootView: View? = null

        init {
            mFootView = itemView.findViewById(R.id.rl_footer)
            mCtlCojntainer = itemView.findViewById(R.id.ctl_container) as View
            mFeature = itemView.findViewById(R.id.feature) as TextView
            mSchool = itemView.findViewById(R.id.school) as TextView
            mSubject = itemView.findViewById(R.id.subject) as TextView
            mIv = itemView.findViewById(R.id.iv) as SimpleDraweeView
            mCtl = itemView.findViewById(R.id.ctl) as ConstraintLayout
            mName = itemView.findViewById(R.id.name) as TextView
            mAdapter = TeacherJudgeLabelAdapter()
            mRv = itemView.findViewById(R.id.rv) as RecyclerView
        }
    }

    /**
     * Receives the teacherId of the tapped row.
     */
    interface onItemClick {
        fun onClick(id: Int)
    }

    private var mItemClick: onItemClick? = null
    /**
     * With the default MAX_VALUE, no real position matches, so the footer stays hidden. For
     * example, after setTotalCount(4), only position 4 shows it.
     */
    private var mTotalCount = Integer.MAX_VALUE
    fun setOnItemClick(mItemClick: onItemClick) {
        this.mItemClick = mItemClick
    }

    fun setTotalCount(total: Int) {

        this.mTotalCount = total
    }
}
