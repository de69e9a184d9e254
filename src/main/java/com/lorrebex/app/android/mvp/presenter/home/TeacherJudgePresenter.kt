/*
 * Loads pages of the teacher judge list through TeacherJudgeModel and sends each non-null page to
 * the view with the caller's pullRefresh flag. Loading progress is hidden on completion or on
 * error. On error the backup host is also switched and handleError runs.
 */
package com.lorrebex.app.android.mvp.presenter.home

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeConstract
import com.lorrebex.app.android.mvp.model.home.TeacherJudgeModel
import com.lorrebex.app.android.request.SimpleMvpCallBack
import com.lorrebex.app.android.utils.HostUtils

class TeacherJudgePresenter(view: TeacherJudgeConstract.View) : BaseMvpPresenter<TeacherJudgeConstract.View>(view), TeacherJudgeConstract.Presenter {
    private var mModel: TeacherJudgeModel

    init {
        mModel = TeacherJudgeModel()
    }

    override fun sendData(page_no: Int, page_size: Int, pullRefresh: Boolean) {
        addRequest(mModel.getTeacherJudge(page_no, page_size, object : SimpleMvpCallBack<TeacherJudgeListBean>() {
            // pullRefresh is captured from sendData and handed back unchanged with the page.
            override fun onNext(o: TeacherJudgeListBean?) {
                if (o != null) {
                    mView.getData(o, pullRefresh)
                }
            }

            override fun onComplete() {
                mView.hideLoadingProgress()
            }

            override fun onError(e: Throwable) {
                // The host switch comes first; then the view hides progress and shows the error,
                // with no null check on mView here.
                HostUtils.changeBackupHost()
                mView.hideLoadingProgress()
                mView.showError()
                handleError(e)
            }
        }))
    }
}
