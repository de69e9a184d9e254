/*
 * Shows a row of toggleable rounded chips that default to four fixed role labels, with a parallel
 * BooleanArray of selection flags. dataManager swaps in new labels and selects them all, and
 * resetState deselects everything. While toggling is enabled, a click flips one flag, redraws the
 * list and passes the flag array to the registered onItemClick.
 */
package com.lorrebex.app.android.adapter.course.info

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrebex.app.android.R
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

class LessonAssessTypeAdapter(private var mContext: Context) :
    RecyclerView.Adapter<LessonAssessTypeAdapter.LessonAssessTypeHolder>() {

    private var mArr = arrayOf("老师", "顾问", "班主任", "平台")
    /**
     * Sized once from the four default labels and never reallocated. Later label arrays are
     * indexed into this same array.
     */
    private var mSelectorArr = BooleanArray(mArr.size)

    // Items toggle on click only while this is false
    private var mItemCanClick = false

    class LessonAssessTypeHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        var mTv: RoundTextView? = null

        init {
            this.mTv = itemView!!.findViewById(R.id.tv)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LessonAssessTypeHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_type, null)
        return LessonAssessTypeHolder(view)
    }

    /**
     * Sets the labels and marks each selected. Passing click true disables toggling.
     */
    fun dataManager(arr: Array<String>, click: Boolean) {
        mItemCanClick = click
        mArr = arrayOf()
        mArr = arr
        for (i in mArr.indices) {
            mSelectorArr[i] = true
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every flag but keeps the labels and the click mode.
     */
    fun resetState() {
        for (i in mArr.indices) {
            mSelectorArr[i] = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mArr.size
    }

    override fun onBindViewHolder(holder: LessonAssessTypeHolder?, position: Int) {
        holder!!.mTv!!.text = mArr[position]
        // Selected chips always use the same fixed grey-blue scheme, and the caller cannot set the
        // colour here.
        if (mSelectorArr[position]) {
            holder.mTv!!.setTextColor(mContext.resources.getColor(R.color.color_909DAA))
            holder.mTv!!.delegate.setStrokeColor(mContext.resources.getColor(R.color.color_909DAA))
            holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.color_33909DAA))
        } else {
            holder.mTv!!.setTextColor(mContext.resources.getColor(R.color.default_color_9))
            holder.mTv!!.delegate.setStrokeColor(mContext.resources.getColor(R.color.default_color_d))
            holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }
        // A listener set while this was false is removed once it becomes true.
        if (!mItemCanClick) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Flips the flag at the captured position, then rebinds all rows so their
                    // listeners and colours refresh.
                    mSelectorArr[position] = !mSelectorArr[position]
                    notifyDataSetChanged()
                    // The listener gets the live flag array, so changes made to it affect this
                    // adapter's state.
                    mItemClick?.onClick(mSelectorArr)
                }
            })
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    private var mItemClick: onItemClick? = null

    interface onItemClick {
        fun onClick(mSelectorArr: BooleanArray)
    }

    fun setOnItemClick(mItemClick: onItemClick) {
        this.mItemClick = mItemClick
    }
}
