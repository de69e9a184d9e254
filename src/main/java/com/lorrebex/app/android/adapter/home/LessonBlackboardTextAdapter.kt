/*
 * Shows a list of image URI strings with one picture per row. Each holder looks up its drawee view
 * once when it is created, and each bind loads that row's string into it, skipping null entries.
 */
package com.lorrebex.app.android.adapter.home

import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.lorrebex.app.android.R
import com.lorrebex.app.android.base.BaseSingleTypeAdapter
import com.lorrebex.app.android.base.BaseViewHolder

class LessonBlackboardTextAdapter : BaseSingleTypeAdapter<String, LessonBlackboardTextAdapter.LessonBlackboardTextHolder>(R.layout.item_lesson_blackboard_text) {
    override fun buildViewHolder(itemView: View?): LessonBlackboardTextHolder {
        return LessonBlackboardTextHolder(itemView!!)
    }

    override fun bindDataToViewHolder(holder: LessonBlackboardTextHolder?, t: String?, position: Int) {
        holder?.let {
            if (t != null) {
                // The string is passed straight to Fresco as the image URI, so a remote or local
                // address both work.
                it.mImg!!.setImageURI(t)
            }

        }
    }

    class LessonBlackboardTextHolder(itemview: View) :BaseViewHolder(itemview){

        var mImg: SimpleDraweeView? = null

        init {
            mImg = itemview.findViewById(R.id.sdv) as SimpleDraweeView
        }
    }
}
