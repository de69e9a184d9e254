/*
 * Shows a list of label strings as rounded chips, with a parallel BooleanArray recording which
 * chips are selected. Labels come from Constants.GetStarText for a star count, at construction and
 * in color, or from a caller's array in refreshTag. Binding draws a selected chip in mColor with a
 * background tint chosen by mStarNumber, and an unselected chip in grey on white. While toggling
 * is enabled, a click flips that chip's flag, redraws the list and hands the whole flag array to
 * the registered onItemClick.
 */
package com.lorrebex.app.android.adapter.course.info

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrebex.app.android.R
import com.lorrebex.app.android.constants.Constants
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

class LessonAssessLableAdapter(private var mContext: Context, startNum: Int) :
    RecyclerView.Adapter<LessonAssessLableAdapter.LessonAssessLableHolder>() {

    /**
     * Chooses the selected background in onBindViewHolder: 1–2, 3–4 and 5 each map to their own
     * tint.
     */
    private var mStarNumber: Int = startNum
    /**
     * Dereferenced with !! for selected chips, so color or refreshTag must set it before any chip
     * can become selected.
     */
    private var mColor: Int? = null
    private var mGetStarText: Array<String>? = null
    /**
     * Same length as mGetStarText, where index i true means label i is selected.
     */
    private var mSelectorArr: BooleanArray? = null

    // Items toggle on click only while this is false
    private var mItemCanClick = false

    init {
        mGetStarText = Constants.GetStarText(mStarNumber)
        // A fresh BooleanArray is all false, so every label starts unselected.
        mSelectorArr = BooleanArray(mGetStarText!!.size)
    }

    class LessonAssessLableHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        var mTv: RoundTextView? = null

        init {
            mTv = itemView!!.findViewById(R.id.tv)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LessonAssessLableHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_lable, null)
        return LessonAssessLableHolder(view)
    }

    /**
     * Reloads labels for the new star count and clears all selections. Toggling stays as it was.
     */
    fun color(color: Int, num: Int) {
        mColor = color
        mStarNumber = num
        mGetStarText = Constants.GetStarText(mStarNumber)
        mSelectorArr = BooleanArray(mGetStarText!!.size)
        notifyDataSetChanged()
    }

    /**
     * Replaces the labels with tag and marks every one selected. Passing itemClick true turns
     * click toggling off.
     */
    fun refreshTag(color: Int, num: Int, tag: Array<String>, itemClick: Boolean) {
        mItemCanClick = itemClick
        mColor = color
        mStarNumber = num
        mGetStarText = arrayOf()
        mGetStarText = tag
        mSelectorArr = null
        mSelectorArr = BooleanArray(mGetStarText!!.size)
        for (i in mGetStarText!!.indices) {
            mSelectorArr!![i] = true
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mGetStarText!!.size
    }

    override fun onBindViewHolder(holder: LessonAssessLableHolder?, position: Int) {
        holder!!.mTv!!.text = mGetStarText!![position]
        if (mSelectorArr!![position]) {
            holder.mTv!!.setTextColor(mColor!!)
            holder.mTv!!.delegate.setStrokeColor(mColor!!)
            // For example, star number 4 takes the 3, 4 branch. Any value outside 1–5 leaves the
            // chip's current background untouched.
            when (mStarNumber) {
                1, 2 -> holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.color_1A909DAA))
                3, 4 -> holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.color_1AFFD925))
                5 -> holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.color_1AF26355))
            }
        } else {
            holder.mTv!!.setTextColor(mContext.resources.getColor(R.color.default_color_9))
            holder.mTv!!.delegate.setStrokeColor(mContext.resources.getColor(R.color.default_color_d))
            holder.mTv!!.delegate.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }

        if (!mItemCanClick) {
            // The listener is only attached while this flag is false, and cleared otherwise.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // position is the one captured at bind time. notifyDataSetChanged rebinds
                    // every row, which reattaches listeners with current positions.
                    mSelectorArr!![position] = !mSelectorArr!![position]
                    notifyDataSetChanged()
                    // The listener receives the adapter's own array, not a copy.
                    mItemClick?.onClick(mSelectorArr!!)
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
