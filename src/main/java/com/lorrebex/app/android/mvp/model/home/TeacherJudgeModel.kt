/*
 * Requests one page of the teacher judge list from the server API and relays its RxJava events to
 * a SimpleMvpCallBack. It returns HttpUtil's Subscription, which TeacherJudgePresenter registers
 * through addRequest.
 */
package com.lorrebex.app.android.mvp.model.home

import com.lorrebex.app.android.base.Api.HttpUtil
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeConstract
import com.lorrebex.app.android.request.MyRequest
import com.lorrebex.app.android.request.SimpleMvpCallBack
import rx.Subscriber
import rx.Subscription

class TeacherJudgeModel : TeacherJudgeConstract.Model {

    /**
     * page_no and page_size pass through unchecked; the callback gets onNext, possibly with null,
     * followed by onComplete, or gets onError instead.
     */
    override fun getTeacherJudge(page_no:Int,page_size:Int, callBack: SimpleMvpCallBack<TeacherJudgeListBean>): Subscription {

        return HttpUtil.getInstance().request(
                MyRequest.getServerApi().getTeacherList(
                        page_no,
                        page_size
                ),
                object : Subscriber<TeacherJudgeListBean>() {
                    override fun onCompleted() {
                        callBack.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                    override fun onNext(o: TeacherJudgeListBean?) {
                        callBack.onNext(o)
                    }
                })
    }
}
