/*
 * Declares the contracts for a paged teacher judge list: the model fetches one page by page number
 * and size, and the view receives the TeacherJudgeListBean with a flag telling whether a
 * pull-to-refresh started the load.
 */
package com.lorrebex.app.android.mvp.contract.home

import com.lorrebex.app.android.base.Mvp.BaseMvpModel
import com.lorrebex.app.android.base.Mvp.BaseMvpView
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean
import com.lorrebex.app.android.request.SimpleMvpCallBack

import rx.Subscription

interface TeacherJudgeConstract {

    interface View : BaseMvpView {
        fun getData(list: TeacherJudgeListBean, pullRefresh: Boolean)
    }

    interface Model : BaseMvpModel {
        /**
         * The returned rx Subscription lets the caller unsubscribe from a pending request.
         */
        fun getTeacherJudge(page_no: Int, page_size: Int, callBack: SimpleMvpCallBack<TeacherJudgeListBean>): Subscription
    }

    interface Presenter {
        fun sendData(page_no: Int, page_size: Int, pullRefresh: Boolean)
    }
}
