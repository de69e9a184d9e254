/*
 * Connects CourseHomeworkContract.View to CourseHomeworkModel. getCourseHomework forwards the
 * page, page size, student, status and lesson token to the model and routes its callback. A
 * HomeworkListBean goes to the view's success method, and an error goes to the view's error path.
 */
package com.lorrebex.app.android.mvp.presenter.course;

import com.lorrebex.app.android.base.Mvp.BaseMvpPresenter;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.course.CourseHomeworkContract;
import com.lorrebex.app.android.mvp.model.course.CourseHomeworkModel;
import com.lorrebex.app.android.request.SimpleMvpCallBack;
import com.lorrebex.app.android.utils.HostUtils;

/**
 * Loads course homework pages; failures switch host and show the view's error state.
 */
public class CourseHomeworkPresenter extends BaseMvpPresenter<CourseHomeworkContract.View> implements CourseHomeworkContract.Presenter {
    private CourseHomeworkContract.Model mModel = new CourseHomeworkModel();

    public CourseHomeworkPresenter(CourseHomeworkContract.View view) {
        super(view);
    }

    @Override
    public void getCourseHomework(int page, int pageSize, int studentId, int status, String lessonToken) {
        mModel.getCourseHomework(page,pageSize,studentId,status,lessonToken, new SimpleMvpCallBack<HomeworkListBean>() {
            @Override
            public void onNext(HomeworkListBean homeworkListBean) {
                // mView is checked before each use, so a result that arrives while mView is null
                // is dropped instead of dereferenced.
                if (mView != null)
                    mView.getCourseHomeworkSuc(homeworkListBean);
            }

            @Override
            public void onError(Throwable e) {
                // Any error switches to the backup host so the next request uses it.
                HostUtils.changeBackupHost();
                // The host switch above runs even when there is no view; only the UI updates and
                // handleError depend on mView.
                if (mView != null) {
                    mView.hideLoadingProgress();
                    mView.showError();
                    handleError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
