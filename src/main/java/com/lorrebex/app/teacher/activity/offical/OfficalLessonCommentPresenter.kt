/*
 * Presenter that asks its model to fetch or submit a teacher comment for a lesson token and
 * version, and registers each returned request with addRequest from the base presenter. Only a
 * fetched comment reaches the view, through getCommentSuc.
 */
package com.lorrebex.app.teacher.activity.offical

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter
import com.lorrebex.app.android.model.bean.course.info.TeacherComment
import com.lorrebex.app.android.request.SimpleCallBack

class OfficalLessonCommentPresenter(view:OfficalLessonCommentContract.View?):BaseMvpPresenter<OfficalLessonCommentContract.View>(view),OfficalLessonCommentContract.Presenter {
  /**
   * Built here rather than passed in, so each presenter has its own model instance.
   */
  private var mModel:OfficalLessonCommentContract.Model = OfficalLessonCommentModel()

  override fun submitComment(lesson_token: String, requestBody: String ,version: Int) {
    // The callback drops the submission result, so the view gets no signal from this call.
    val submitComment = mModel.submitComment(lesson_token, requestBody, version, object:SimpleCallBack<Any>(){
      override fun onError() {
      }

      override fun onComplete() {
      }

      override fun onNext(`object`: Any?) {
      }

    })
    addRequest(submitComment)
  }


  override fun getComment(lesson_token: String,version: Int) {

    val viewRequest = mModel.getComment(lesson_token, version, object:SimpleCallBack<TeacherComment>(){
      override fun onError() {
      }

      override fun onComplete() {
      }

      override fun onNext(`object`: TeacherComment?) {
        // The `!!` makes a null response throw here instead of reaching the view.
        mView.getCommentSuc(`object`!!)
      }

    })
    addRequest(viewRequest)
  }
}
