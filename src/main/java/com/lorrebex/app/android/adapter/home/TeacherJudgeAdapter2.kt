/*
 * Binds each teacher bean to a row showing the name, the avatar, the first character of the
 * subject name, the school and the formatted teaching trait. Each row also holds its own nested
 * label list, which is laid out as a wrapping flexbox. Tapping a row passes the teacher's id to
 * the listener registered through setOnItemClick. A footer appears only on the row whose position
 * equals the count given to setTotalCount.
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

class TeacherJudgeAdapter2: BaseSingleTypeAdapter<TeacherJudgeBean, TeacherJudgeAdapter2.TeacherdJudgeHolder>(
        R.layout.item_teacher_dagnsis2) {


    /**
     * Read only inside bindDataToViewHolder, so it must be set before rows are bound or those rows
     * get no click handler.
     */
    private var mItemClick:TeacherJudgeAdapter2.onItemClick? = null

    /**
     * Starts at Integer.MAX_VALUE so that no real position matches, which keeps the footer hidden
     * until setTotalCount is called.
     */
    private var mTotalCount = Integer.MAX_VALUE

    fun setOnItemClick(mItemClick:onItemClick){
        this.mItemClick = mItemClick;
    }

    interface onItemClick {
        fun onClick(id:Int);
    }

    override fun bindDataToViewHolder(holder: TeacherdJudgeHolder?, t: TeacherJudgeBean?, position: Int) {

        holder?.let {
            val param = holder.mCtl!!.layoutParams as ViewGroup.MarginLayoutParams;

            // Adds a 5dp top margin to the first row only, separating it from whatever sits above
            // the list.
            if (position == 0) {
                param.setMargins(0, LibCalcUtil.dp2px(mContext, 5).toInt(), 0, 0)
                holder.mCtl!!.layoutParams = param
            }

            t?.let {
                holder.mName!!.setText(t.teacherName)

                // focus the avatar image on its top-left corner
                holder.mIv!!.hierarchy.setActualImageFocusPoint(PointF(0f, 0f))

                holder.mIv!!.setImageURI(t.headImage)


                // Keeps only the first character of the subject name, so an empty name would make
                // substring throw.
                holder.mSubject!!.setText(CourseUtils.getSubjectName(t.subject).substring(0,1))
                holder.mSchool!!.setText(t.school)
                holder.mFeature!!.setText(TeacherJudgeUtils.formatTeachTrait(t.teachTrait))


                // Recycled holders already have a layout manager and adapter, so the nested list
                // is wired only once per holder and later binds just swap its data. Turning off
                // focus stops the inner list from taking focus inside the outer one.
                if(holder.mRv!!.adapter==null) {
                    holder.mRv!!.layoutManager = getFlexboxManager(mContext);
                    holder.mRv!!.adapter = holder.mAdapter;
                    holder.mRv!!.isFocusable = false

                }
                holder.mAdapter!!.refreshDatas(t.label)

            }
        }

        // The listener is replaced on every bind so the click reports the bean currently shown in
        // the row; a null bean makes t!! throw on click.
        if (mItemClick!=null){
            holder!!.mCtlCojntainer!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    mItemClick!!.onClick(t!!.teacherId);
                }

            })
        }

        // Both branches are needed because holders are recycled and would otherwise keep a stale
        // footer. For example, after setTotalCount(9) only the row at position 9 shows it.
        if (mTotalCount == position){
            holder!!.mFootView!!.visibility=View.VISIBLE
        }else{
            holder!!.mFootView!!.visibility=View.GONE
        }
    }


    /**
     * Disabling vertical scrolling makes the nested list grow to fit its labels instead of
     * scrolling inside the row. ROW with WRAP places labels left to right and moves them onto new
     * lines when space runs out.
     */
    private fun getFlexboxManager(context: Context): FlexboxLayoutManager {
        val layoutManager = object : FlexboxLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setAlignItems(AlignItems.STRETCH)
        return layoutManager
    }

    override fun buildViewHolder(itemView: View?): TeacherdJudgeHolder {
        return TeacherdJudgeHolder(itemView!!)
    }

    /**
     * Looks up every view once when the holder is created; each cast throws if a view is missing
     * from the layout or has another type.
     */
    class TeacherdJudgeHolder(itemView: View) : BaseViewHolder(itemView) {


        var mFootView : View? = itemView.findViewById(R.id.rl_footer)


        var mCtlCojntainer:View?=itemView.findViewById<View>(R.id.ctl_container) as View

        var mFeature : TextView? = itemView.findViewById<View>(R.id.feature) as TextView

        var mSchool : TextView? = itemView.findViewById<View>(R.id.school) as TextView

        var mSubject : TextView? = itemView.findViewById<View>(R.id.subject) as TextView

        var mIv : SimpleDraweeView? = itemView.findViewById<View>(R.id.headImg) as SimpleDraweeView

        var mCtl : ConstraintLayout? = itemView.findViewById<View>(R.id.ctl) as ConstraintLayout

        var mName : TextView? = itemView.findViewById<View>(R.id.name) as TextView

        var mAdapter :TeacherJudgeLabelAdapter? = TeacherJudgeLabelAdapter()

        var mRv : RecyclerView? = itemView.findViewById<View>(R.id.rv) as RecyclerView

    }

    /**
     * Sets the position that gets the footer (see mTotalCount).
     */
    fun setTotalCount(total: Int){
        mTotalCount = total
    }
}
