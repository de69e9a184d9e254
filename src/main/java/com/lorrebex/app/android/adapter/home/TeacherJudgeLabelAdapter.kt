/*
 * Shows a list of plain strings, putting each one into the single TextView of its item layout.
 * TeacherJudgeAdapter2 uses one of these per row as its nested label list and refreshes it with
 * the bean's labels.
 */
package com.lorrebex.app.android.adapter.home

import android.view.View
import android.widget.TextView

import com.lorrebex.app.android.R
import com.lorrebex.app.android.base.BaseSingleTypeAdapter
import com.lorrebex.app.android.base.BaseViewHolder

class TeacherJudgeLabelAdapter : BaseSingleTypeAdapter<String, TeacherJudgeLabelAdapter.TeacherdDagnosisLabelHolder> (R.layout.item_teacher_dagnosis_lable){
    override fun bindDataToViewHolder(holder: TeacherdDagnosisLabelHolder?, t: String?, position: Int) {

        holder?.let {
            holder.mTv!!.text = t
        }
    }

    override fun buildViewHolder(itemView: View?): TeacherdDagnosisLabelHolder {
        return TeacherdDagnosisLabelHolder(itemView)
    }

    class TeacherdDagnosisLabelHolder(itemView: View?) : BaseViewHolder(itemView) {
        /**
         * The cast throws if the layout has no TextView with this id.
         */
        var mTv : TextView? = itemView!!.findViewById<View>(R.id.rtv) as TextView
    }
}
