/*
 * Declares the contracts for a teacher detail screen with two separate loads: one detail record
 * fetched by id, delivered as TeacherDagnosisDetailBean, and a paged list of recommended teachers
 * delivered as RecommendTeacherBean. Each model fetch takes a callback and returns an rx
 * Subscription.
 */
package com.lorrebex.app.android.mvp.contract.home

import com.lorrebex.app.android.base.Mvp.BaseMvpModel
import com.lorrebex.app.android.base.Mvp.BaseMvpView
import com.lorrebex.app.android.model.bean.home.RecommendTeacherBean
import com.lorrebex.app.android.model.bean.home.TeacherDagnosisDetailBean
import com.lorrebex.app.android.request.SimpleMvpCallBack

import rx.Subscription

interface TeacherJudgeDetailConstract {

    interface View : BaseMvpView {
        fun getData(data: TeacherDagnosisDetailBean)
        /**
         * Unlike getData, this takes a nullable bean, so implementations must handle null.
         */
        fun getRecommendTeachersSuc(data: RecommendTeacherBean?)
    }

    interface Model : BaseMvpModel {
        fun getTeacherJudge(id: Int, callBack: SimpleMvpCallBack<TeacherDagnosisDetailBean>): Subscription
        fun getRecommendTeachers(page_no: Int, page_size: Int, simpleMvpCallBack: SimpleMvpCallBack<RecommendTeacherBean>): Subscription
    }

    interface Presenter {
        fun sendData(id: Int)
        fun getRecommendTeachers(page_no: Int, page_size: Int)
    }
}
