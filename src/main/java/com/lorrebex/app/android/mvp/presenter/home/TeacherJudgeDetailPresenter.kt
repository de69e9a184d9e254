/*
 * Lets a judge detail view load a detail record by id and a page of recommended teachers, both
 * through TeacherJudgeDetailModel. Each request's Subscription goes to addRequest from
 * BaseMvpPresenter, and results reach the view through callbacks. On any error the backup host is
 * switched first; then, if the view is still set, it shows the error and handleError runs.
 */
package com.lorrebex.app.android.mvp.presenter.home

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter
import com.lorrebex.app.android.model.bean.home.RecommendTeacherBean
import com.lorrebex.app.android.model.bean.home.TeacherDagnosisDetailBean
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeDetailConstract
import com.lorrebex.app.android.mvp.model.home.TeacherJudgeDetailModel
import com.lorrebex.app.android.request.SimpleMvpCallBack
import com.lorrebex.app.android.utils.HostUtils

class TeacherJudgeDetailPresenter(view: TeacherJudgeDetailConstract.View) : BaseMvpPresenter<TeacherJudgeDetailConstract.View>(view), TeacherJudgeDetailConstract.Presenter {
    /**
     * Created once in init and shared by both requests.
     */
    private var mModel: TeacherJudgeDetailModel

    init {
        mModel = TeacherJudgeDetailModel()
    }

    override fun getRecommendTeachers(page: Int, pageSize: Int) {
        addRequest(mModel.getRecommendTeachers(page,pageSize, object : SimpleMvpCallBack<RecommendTeacherBean>() {
            override fun onNext(t: RecommendTeacherBean?) {
                mView?.getRecommendTeachersSuc(t)
            }

            // Nothing happens on completion here, so this request never calls hideLoadingProgress,
            // unlike sendData.
            override fun onComplete() {

            }

            override fun onError(e: Throwable?) {
                // Runs even when mView is null, so the host switches whether or not a view
                // remains.
                HostUtils.changeBackupHost()
                if (mView != null) {
                    mView!!.showError()
                    handleError(e)
                }

            }
        }))
    }

    override fun sendData(id:Int) {
        addRequest(mModel.getTeacherJudge(id, object : SimpleMvpCallBack<TeacherDagnosisDetailBean>() {
            override fun onNext(o: TeacherDagnosisDetailBean?) {
                // A null detail is dropped, so the view only gets non-null data;
                // getRecommendTeachers passes null through instead.
                if (o != null) {
                    mView?.getData(o)
                }
            }

            override fun onComplete() {
                mView?.hideLoadingProgress()
            }

            override fun onError(e: Throwable) {
                HostUtils.changeBackupHost()
                if (mView != null) {
                    mView!!.hideLoadingProgress()
                    mView!!.showError()
                    handleError(e)
                }
            }
        }))
    }
}
