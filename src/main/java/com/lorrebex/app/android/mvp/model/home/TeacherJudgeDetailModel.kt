/*
 * Wraps two server API calls, a paged list of recommended teachers and one judge detail looked up
 * by id. Each call runs through an RxJava Subscriber that forwards onNext, onCompleted and onError
 * unchanged to the caller's SimpleMvpCallBack. Both calls return the Subscription from
 * HttpUtil.request, which TeacherJudgeDetailPresenter passes to addRequest.
 */
package com.lorrebex.app.android.mvp.model.home

import com.lorrebex.app.android.base.Api.HttpUtil
import com.lorrebex.app.android.model.bean.home.RecommendTeacherBean
import com.lorrebex.app.android.model.bean.home.TeacherDagnosisDetailBean
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeDetailConstract
import com.lorrebex.app.android.request.MyRequest
import com.lorrebex.app.android.request.SimpleMvpCallBack
import rx.Subscriber
import rx.Subscription

class TeacherJudgeDetailModel : TeacherJudgeDetailConstract.Model {
    /**
     * page and pageSize go straight to the API with no checks, and a null item reaches
     * callBack.onNext as null.
     */
    override fun getRecommendTeachers(page: Int, pageSize: Int, callBack: SimpleMvpCallBack<RecommendTeacherBean>): Subscription {
        return HttpUtil.getInstance().request(
                MyRequest.getServerApi().getRecommendTeachers(page,pageSize),
                object : Subscriber<RecommendTeacherBean>() {
                    override fun onNext(t: RecommendTeacherBean?) {
                        callBack.onNext(t)
                    }

                    // Rx onCompleted maps to the callback's onComplete; in Rx a stream ends with
                    // either this or onError, never both.
                    override fun onCompleted() {
                        callBack.onComplete()
                    }

                    override fun onError(e: Throwable?) {
                        callBack.onError(e)
                    }
                })
    }

    override fun getTeacherJudge(id:Int, callBack: SimpleMvpCallBack<TeacherDagnosisDetailBean>): Subscription {
        return HttpUtil.getInstance().request(
                MyRequest.getServerApi().getTeacherJudgeDetail(id),
                object : Subscriber<TeacherDagnosisDetailBean>() {
                    override fun onCompleted() {
                        callBack.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                    override fun onNext(o: TeacherDagnosisDetailBean?) {
                        callBack.onNext(o)
                    }
                })
    }
}
