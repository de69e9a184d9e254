/*
 * Reformats a space-separated teaching-trait string by splitting on single spaces and appending
 * each piece plus two spaces, so "a b" becomes "a  b  " and null gives "".
 */
package com.lorrebex.app.android.utils

class TeacherJudgeUtils {
    companion object {
        /**
         * 切割老师教学特点
         */
        fun formatTeachTrait(trait: String?): String? {
            val stringBuilder = StringBuilder()
            trait?.split(" ")?.forEach {
                stringBuilder.append(it + "  ")
            }
            return stringBuilder.toString()
        }
    }
}
