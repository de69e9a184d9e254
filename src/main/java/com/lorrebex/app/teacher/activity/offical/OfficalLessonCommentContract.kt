/*
 * Declares the MVP roles for the lesson-comment screen. The presenter takes a lesson token and an
 * API version. The model runs the same fetch and submit calls with a SimpleCallBack and returns an
 * Rx Subscription. The view receives the fetched TeacherComment through getCommentSuc.
 */
package com.lorrebex.app.teacher.activity.offical

import com.lorrebex.app.android.base.Mvp.BaseMvpModel
import com.lorrebex.app.android.base.Mvp.BaseMvpView
import com.lorrebex.app.android.model.bean.course.info.TeacherComment
import com.lorrebex.app.android.request.SimpleCallBack
import rx.Subscription

interface OfficalLessonCommentContract {
    //view
    interface View : BaseMvpView {
        fun getCommentSuc(comment: TeacherComment)
    }

    //model
    interface Model : BaseMvpModel {
        /**
         * The request body travels as a plain String, passed through unchanged to the server API.
         */
        fun submitComment(lesson_token: String, requestBody: String, version: Int, callBack: SimpleCallBack<Any>): Subscription
        fun getComment(lesson_token: String, version: Int, callBack: SimpleCallBack<TeacherComment>): Subscription
    }

    //presenter
    interface Presenter {
        fun getComment(lesson_token: String, version: Int)

        fun submitComment(lesson_token: String, requestBody: String, version: Int)
    }
}
