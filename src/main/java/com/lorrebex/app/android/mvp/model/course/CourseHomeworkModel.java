/*
 * Fetches one page of course homework over HTTP and passes the result on. getCourseHomework builds
 * the server API call from the paging values, student, status and lesson token, and hands it to
 * HttpUtil with an rx Subscriber. It returns the Subscription so the caller can cancel the
 * request.
 */
package com.lorrebex.app.android.mvp.model.course;

import com.lorrebex.app.android.base.Api.HttpUtil;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.course.CourseHomeworkContract;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleMvpCallBack;

import rx.Subscriber;
import rx.Subscription;

public class CourseHomeworkModel implements CourseHomeworkContract.Model {
    @Override
    public Subscription getCourseHomework(int page, int pageSize, int studentId, int status, String lessonToken, SimpleMvpCallBack<HomeworkListBean> callBack) {
        return HttpUtil.getInstance().request(
                MyRequest.getServerApi().getCourseHomework(page, pageSize, studentId,status,lessonToken), new Subscriber<HomeworkListBean>() {
                    // Each Subscriber event maps one to one onto the callback: onCompleted goes to
                    // onComplete, while onError and onNext pass through unchanged, with no
                    // filtering or retry here.
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(HomeworkListBean subjectsBean) {
                        callBack.onNext(subjectsBean);
                    }
                });
    }
}
