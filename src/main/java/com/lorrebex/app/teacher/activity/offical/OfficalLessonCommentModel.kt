/*
 * Runs the two lesson-comment network calls through HttpUtil. Each method builds the request from
 * MyRequest's server API, passing the lesson token and version, and subscribes with an RxJava 1
 * Subscriber. That Subscriber forwards onNext, onError and onCompleted to the caller's
 * SimpleCallBack. The returned Subscription lets the caller unsubscribe while the request is still
 * running.
 */
package com.lorrebex.app.teacher.activity.offical

import com.lorrebex.app.android.base.Api.HttpUtil
import com.lorrebex.app.android.model.bean.course.info.TeacherComment
import com.lorrebex.app.android.request.MyRequest
import com.lorrebex.app.android.request.SimpleCallBack
import rx.Subscriber
import rx.Subscription

class OfficalLessonCommentModel : OfficalLessonCommentContract.Model {
    override fun submitComment(
        lesson_token: String,
        requestBody: String,
        version: Int,
        callBack: SimpleCallBack<Any>
    ): Subscription {
        return HttpUtil.getInstance().request(
            MyRequest.getServerApi().submitNewOfficalComment(lesson_token, requestBody, version),
            object : Subscriber<Any>() {
                override fun onError(e: Throwable?) {
                    // The Throwable is dropped, so the callback learns only that the request
                    // failed and not why.
                    callBack.onError()
                }

                override fun onCompleted() {
                    callBack.onComplete()
                }

                override fun onNext(o: Any?) {
                    // The value is forwarded as it arrives and may be null, since the parameter is
                    // nullable.
                    callBack.onNext(o)
                }
            })
    }

    override fun getComment(
        lesson_token: String,
        version: Int,
        callBack: SimpleCallBack<TeacherComment>
    ): Subscription {
        return HttpUtil.getInstance().request(
            MyRequest.getServerApi().getNewOfficalComment(lesson_token, version),
            object : Subscriber<TeacherComment>() {
                override fun onCompleted() {
                    // Under the RxJava contract this runs after onNext on success and never after
                    // onError, so a callback gets either onComplete or onError.
                    callBack.onComplete()
                }

                override fun onError(e: Throwable?) {
                    callBack.onError()
                }

                override fun onNext(o: TeacherComment?) {
                    callBack.onNext(o)
                }
            })
    }
}
