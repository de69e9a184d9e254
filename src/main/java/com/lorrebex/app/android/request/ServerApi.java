/*
 * Declares the client's HTTP endpoints as one Retrofit interface. The areas covered are login and
 * registration, profile edits, lessons and comments, homework and mistakes, sign-in and points,
 * teaching plans, billing, crash and diagnostic uploads, and question-bank lookups. Each abstract
 * method describes one request: its verb, its path, and the query, form-field, path or body values
 * taken from the arguments. Retrofit turns these into calls that come back as rx Observables.
 * Almost every call wraps its payload in the generic CommenBean envelope, and the jboard report
 * calls return a bare Object. The interface holds no state. Values such as lesson_token, sn, id
 * and student_id come from the caller and are passed through unchanged, so the request flow
 * between calls is decided by the calling code, not here.
 */
package com.lorrebex.app.android.request;

import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.SchoolList;
import com.lorrebex.app.android.model.bean.course.ClassScheduleBean;
import com.lorrebex.app.android.model.bean.course.Courses;
import com.lorrebex.app.android.model.bean.course.Subject;
import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.model.bean.course.info.ClassTypeBean;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.course.info.LessonAssessBean;
import com.lorrebex.app.android.model.bean.course.info.OldStudentComment;
import com.lorrebex.app.android.model.bean.course.info.StudentComment;
import com.lorrebex.app.android.model.bean.course.info.TeacherComment;
import com.lorrebex.app.android.model.bean.course.info.TrialLessonGetBean;
import com.lorrebex.app.android.model.bean.home.BannerListData;
import com.lorrebex.app.android.model.bean.home.HistoryTeachingPlanBean;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioWrapBean;
import com.lorrebex.app.android.model.bean.home.RecommendTeacherBean;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.model.bean.home.StageHistoryBean;
import com.lorrebex.app.android.model.bean.home.TeacherDagnosisDetailBean;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.TeacherBannerListData;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.app.android.model.bean.main.MainUrlBean;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.model.bean.old.IntegrateLogBean;
import com.lorrebex.app.android.model.bean.old.NewTeachingPlanBean;
import com.lorrebex.app.android.model.bean.old.NewsListData;
import com.lorrebex.app.android.model.bean.old.StudentSignDto;
import com.lorrebex.app.android.model.bean.old.TeacherDetails;
import com.lorrebex.app.android.model.bean.old.TeacherListData;
import com.lorrebex.app.android.model.bean.old.Ticket;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.model.bean.practice.OptionListBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;
import com.lorrebex.app.android.model.bean.user.AllCourseInfo;
import com.lorrebex.app.android.model.bean.user.CouponBean;
import com.lorrebex.app.android.model.bean.user.CourseWareBean;
import com.lorrebex.app.android.model.bean.user.GoodsBean;
import com.lorrebex.app.android.model.bean.user.MineContractBeanWarp;
import com.lorrebex.app.android.model.bean.user.NewFreeTime;
import com.lorrebex.app.android.model.bean.user.Record;
import com.lorrebex.app.android.model.bean.user.RemarksBean;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.app.android.model.bean.user.Teacher;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.app.android.model.bean.user.order.BillStatus;
import com.lorrebex.app.android.model.bean.user.order.MyOrders;
import com.lorrebex.app.android.model.bean.user.order.OrderDetail;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.model.bean.user.pay.ChargeGoods;
import com.lorrebex.app.android.model.bean.user.pay.CreateBill;
import com.lorrebex.app.android.model.bean.user.pay.PayBean;
import com.lorrebex.app.android.model.bean.whiteboard.SigBean;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, and a call adapter able to
 * produce rx.Observable must be registered for the return types to work. The path form decides the
 * final URL. A path with a leading slash replaces the base URL's path and keeps only its host. A
 * path with no leading slash (logIn, the sign_docs, duiba_docs and v2/api-docs calls, getAgoraSig)
 * is appended to the base URL's own path. The config call at the top carries an absolute URL and
 * ignores the base entirely, and pay takes its whole URL from the caller. Several endpoints share
 * one path under different method names, such as save_user_info, the homework list and the comment
 * paths. These variants differ only in which keys are sent, so the server tells them apart by the
 * parameters present.
 */
public interface ServerApi {

    //获取配置文件
    @GET("https://config-files.example/config/url.json")
    Observable<CommenBean<MainUrlBean>> getHomePageInfo();

    //获取版本更新信息
    @GET("/lorrebex/app/app_update")
    Observable<CommenBean<UpdateBean>> getUpdateInfo(@Query("app_id") String app_id);


    /**
     * 登陆模块
     */
    //功能描述：账号登录
    @FormUrlEncoded
    @POST("lorrebex/app/login/")
    Observable<CommenBean<Login>> logIn(@Field("user_name") String number, @Field("password") String pwd);

    //功能描述：账号注册
    @FormUrlEncoded
    @POST("/lorrebex/app/register/")
    Observable<CommenBean<Login>> register(@Field("nickname") String nickname,
                                           @Field("user_name") String username,
                                           @Field("password") String pwd,
                                           @Field("verify_code") String auth_code,
                                           @Field("grade") int grade,
                                           @Field("subject") String subject,
                                           @Field("source") String source);


    //功能描述：登录界面，获取验证码
    //登录类型：0：老师  1：家长
    @FormUrlEncoded
    @POST("/lorrebex/app/verify_code/")
    Observable<CommenBean<Object>> getCode(@Field("user_name") String number, @Field("for_register") String type);

    //获取渠道验证码
    @POST("/lorrebex/h5/channel_verify_code/")
    Observable<CommenBean<Object>> getCode(@Body RequestBody body);

    //功能描述：忘记密码找回
    @FormUrlEncoded
    @POST("/lorrebex/app/forgot_password/")
    Observable<CommenBean<Login>> findPwd(@Field("user_name") String number,
                                          @Field("password") String newPassWord,
                                          @Field("verify_code") String auth_code);

    /**
     * 主页模块
     */

    //功能描述：首页，滚动表，个人信息，头像，名字，课程信息
    //课程类别：0.全部,1.在线课程,2.历史课程,3.试听课程
    @GET("/lorrebex/app/user_center/")
    Observable<CommenBean<UserCenter>> getUserCenter();

    //老版本学生点评接口
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<StudentComment>> getStudentComment(@Query("lesson_token") String lesson_token,
                                                             @Query("version") int versionCode);

    //新版本学生点评接口
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<LessonAssessBean>> getNewStudentComment(@Query("lesson_token") String lesson_token,
                                                                  @Query("version") int versionCode);

    //老版本老师点评
    //status: 1 获取老版点评
    @GET("/lorrebex/whiteboard/teacher_lesson_comment/")
    Observable<CommenBean<TeacherComment>> getTeacherComment(@Query("lesson_token") String lesson_token);

    //新版本老师点评
    //status: 2 获取新版点评
    @GET("/lorrebex/whiteboard/teacher_lesson_comment/")
    Observable<CommenBean<TeacherComment>> getNewOfficalComment(@Query("lesson_token") String lesson_token,
                                                                 @Query("version") int versionCode);

    //老版本学生点评
    //功能描述：获取老版学生点评
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<OldStudentComment>> getOldStudentComment(@Query("lesson_token") String lesson_token);

    //课程类别:0.所有，1.在线课程，2.历史课程，3.试听课程
    //课程状态:0.课程预约(待授课)，1.上课中，2.已完成（待评价），3.预约课程（已取消）,4.预约课程(待缴费)，5.预约课程(已解约)，7.所有（不包括预约课程已取消和待缴费、已完成）
    @GET("/lorrebex/app/lesson_list/")
    Observable<CommenBean<Courses>> getCourse(@Query("category") int category, @Query("page_no") int page_no);

    //功能描述：课程详情
    @GET("/lorrebex/app/lesson_detail/")
    Observable<CommenBean<CourseInfo>> getCourseInfo(@Query("lesson_category") int category, @Query("lesson_token") String lesson_token);

    //功能描述：老版本老师点评
    @FormUrlEncoded
    @POST("/lorrebex/whiteboard/save_lesson_comment/")
    Observable<CommenBean<Object>> saveComment(@Field("lesson_category") String category,
                                               @Field("lesson_token") String lesson_token,
                                               @Field("evaluate") JSONObject evaluate,
                                               @Field("version") String versionCode);

    //功能描述：新版本老师点评
    @FormUrlEncoded
    @POST("/lorrebex/whiteboard/comment/teacher/")
    Observable<CommenBean<Object>> submitNewOfficalComment(@Field("lesson_token") String lesson_token,
                                                           @Field("json_content") String jsonContent,
                                                           @Field("version") int versionCode);

    //功能描述：音频推送保存
    @FormUrlEncoded
    @POST("/doc/save/sound/")
    Observable<CommenBean<Object>> savamp3(@Field("lesson_token") String lesson_token,
                                           @Field("sound_url") String sound_url,
                                           @Field("isUpload") int isUpload,
                                           @Field("content") String content);


    //获取时间段内的课程表
    @GET("/lorrebex/app/class_schedule/")
    Observable<CommenBean<ClassScheduleBean>> getDateCourseList(@Query("page_no") String page_no,
                                                                @Query("page_size") String page_size,
                                                                @Query("start_time") String start_time,
                                                                @Query("end_time") String end_time);

    //获取有课的日期
    @GET("/lorrebex/app/now/class_schedule/")
    Observable<CommenBean<List<String>>> getCourseMonthDatas();

    //获取客服信息
    @GET("/lorrebex/app/headteacher/")
    Observable<CommenBean<List<Teacher>>> getHeadTeacher(@Query("user_name") String mobile,
                                                         @Query("version") String versionCode);

    //获取老师信息
    @GET("/lorrebex/app/teacher/")
    Observable<CommenBean<List<Teacher>>> getTeacher(@Query("user_name") String mobile);

    //上传反馈
    @FormUrlEncoded
    @POST("/lorrebex/app/feedback/")
    Observable<CommenBean<Object>> feedBack(@Field("content") String content,
                                            @Field("category") int type);

    //上传课前预习计划
    @FormUrlEncoded
    @POST("/lorrebex/app/student_plan")
    Observable<CommenBean<Object>> plan(@Field("subject") String type,
                                        @Field("start_at") String start_at,
                                        @Field("time_length") String time_length,
                                        @Field("device") String memory,
                                        @Field("content") String result);

    //功能描述：切换途径
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeLocationInfo(@Field("place_id") String place_id);


    //切换年级
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeGrade(@Field("grade") String grade);


    //功能描述：修改头像
    @FormUrlEncoded
    @POST("/lorrebex/app/save_headimg/")
    Observable<CommenBean<Object>> saveHeadImg(@Field("head_image") String url);

    //功能描述：切换学校
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeSchool(@Field("school_id") String school_id);

    //功能描述：按地区查学校（ChooseSchoolActivity）
    @GET("/lorrebex/app/school_list/")
    Observable<CommenBean<SchoolList>> getSchoolById(@Query("place_id") String place_id);

    @GET("/lorrebex/app/school_list/")
    Observable<CommenBean<SchoolList>> getSchoolByName(@Query("province") String province, @Query("city") String city, @Query("area") String area);

    //功能描述：切换电话号码
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changePhone(@Field("connect_phone") String phoneNumber);

    //功能描述：切换昵称
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeNickName(@Field("nick") String name);

    //功能描述：修改密码
    @FormUrlEncoded
    @POST("/lorrebex/app/update_password/")
    Observable<CommenBean<Object>> changePwd(@Field("old_password") String oldPassword,
                                             @Field("new_password") String newPassword);

    //功能描述：开具发票
    @GET("/lorrebex/app/vouchers/")
    Observable<CommenBean<Ticket>> getTicket();

    //获取老师详情
    @GET("/lorrebex/teacher/user/info/service/detail")
    Observable<CommenBean<TeacherDetails>> getTeacherDetail(@Query("teacher_id") int teacher_id);

    //上课信息发送
    @GET("/lorrebex/whiteboard/lesson/unfinished")
    Observable<CommenBean<ClassTypeBean>> sendCourseInfo(@Query("lesson_token") String lesson_token);

    //课后评价
    @POST("/lorrebex/app/serviceteam_comment")
    Observable<CommenBean<Object>> saveCommentForServer(@Body RequestBody body);

    //提交课程反馈
    @POST("/lorrebex/student/marketing/integrate/student/feedback")
    Observable<CommenBean<Object>> submitCourseFeedback(@Body RequestBody body);

    //残影弹幕显示
    @GET("/lorrebex/app/market/banner/list")
    Observable<CommenBean<BannerListData>> getBannerList(@Query("type") int type);

    //咨询师列表
    @GET("/lorrebex/app/market/recommend/teacher/list")
    Observable<CommenBean<TeacherListData>> getHomePageTeacherList(@Query("page_no") int page_no);

    //档案
    @GET("/lorrebex/app/market/student/introduce/lorrebex/")
    Observable<CommenBean<IntroduceVedioWrapBean>> getIntroduceVedio(@Query("page_no") int page_no,
                                                                     @Query("page_size") int page_size);

    //新闻列表
    @GET("/lorrebex/app/market/news/list")
    Observable<CommenBean<NewsListData>> getNewsList(@Query("page_no") int page_no);

    //获取登录弹框内容
    @GET("/lorrebex/teacher/work/get/new_teachplan")
    Observable<CommenBean<TeachingDialogBean>> getNewTeachingPlanDialog();


    //获取老师试听课程评价
    @GET("v2/api-docs/teacher/lorrebex/teacher/work/audition/comment/list")
    Observable<CommenBean<TrialLessonGetBean>> getNewTrialComment(@Query("lessonToken") String lessonToken);

    //获取签到信息
    @GET("sign_docs/integrate/get/month/sign")
    Observable<CommenBean<List<String>>> getMonthSignInfo(@Query("month") String month);
    /**
     * Reads the current sign-in record into the same StudentSignDto type that getSign returns, so
     * the caller can show today's state before deciding whether to sign. The path has no leading
     * slash, so it is resolved under the base URL's path rather than the host root. The trailing
     * slash is part of the request path as written.
     */
    @GET("sign_docs/integrate/get/sign/")
    Observable<CommenBean<StudentSignDto>> getSignInfo();

    //签到请求
    @GET("sign_docs/integrate/student/sign")
    Observable<CommenBean<StudentSignDto>> getSign(@Query("integrate") int integrate);

    //积分日志记录
    @GET("sign_docs/integrate/get/log")
    Observable<CommenBean<IntegrateLogBean>> getIntegrateLog(@Query("page_no") String page_no, @Query("page_size") String page_size);

    /**
     * Takes no arguments, so the request carries no query string. The envelope's data is a plain
     * String. The caller must check the envelope for an empty or missing value before using it,
     * because nothing here guarantees one is present.
     */
    @GET("duiba_docs/duiba/autoLogin/")
    Observable<CommenBean<String>> getIntegralMallUrl();

    /**
     * Both values go out as query strings. Because destination is a String, the caller passes the
     * digit from the trailing note as text, for example "1", and a null drops the key altogether.
     * Retrofit URL-encodes activity_url by default. A full address containing '?' and '&'
     * therefore travels as a single value and is not split into extra parameters.
     */
    @GET("sign_docs/integrate/share/page")
    Observable<CommenBean<Object>> getShareActivity(@Query("activity_url") String activity_url,
                                                    @Query("destination") String destination);// 0：微信好友 1：微信朋友圈

    //获取备选方案
    @GET("/lorrebex/whiteboard/qus/option/list")
    Observable<CommenBean<List<SubjectLessonQuestioinSelectBean>>> getLessonSubjectList();

    //获取科目筛选项
    @GET("/lorrebex/whiteboard/stu/option/list")
    Observable<CommenBean<List<SubjectSelectBean>>> getSubjectList();

    /**
     * 作业模块
     */
    //获取全部作业列表
    @GET("/lorrebex/whiteboard/get/homework/list")
    Observable<CommenBean<HomeworkListBean>> getHomeworkList(@Query("page_no") int page_no,
                                                             @Query("page_size") int page_size,
                                                             @Query("student_id") int student_id,
                                                             @Query("status") int status);

    /**
     * Same path and first four keys as getHomeworkList, plus subject. Every parameter is a
     * primitive int, so every key is always present, including a 0. For example, page_no 2,
     * page_size 10, student_id 7, status 0, subject 3 produces all five pairs in that order. The
     * server cannot tell "no subject" from subject 0, so the caller should use getHomeworkList
     * when no subject is chosen.
     */
    @GET("/lorrebex/whiteboard/get/homework/list")
    Observable<CommenBean<HomeworkListBean>> getHomeworkListBySubject(@Query("page_no") int page_no,
                                                                      @Query("page_size") int page_size,
                                                                      @Query("student_id") int student_id,
                                                                      @Query("status") int status,
                                                                      @Query("subject") int subject);

    /**
     * Shares the homework list path but adds type in place of subject, which lets the server
     * return the mistake-related slice of the same list structure as HomeworkListBean. Like the
     * other variants, status and type are ints and always sent. A caller wanting no status filter
     * must use whatever value the server treats as "all", not omit the key.
     */
    @GET("/lorrebex/whiteboard/get/homework/list")
    Observable<CommenBean<HomeworkListBean>> getHomeworkMistakeList(@Query("page_no") int page_no,
                                                                    @Query("page_size") int page_size,
                                                                    @Query("student_id") int student_id,
                                                                    @Query("status") int status,
                                                                    @Query("type") int type);

    //获取某课程作业列表
    @GET("/lorrebex/whiteboard/get/homework/list")
    Observable<CommenBean<HomeworkListBean>> getCourseHomework(@Query("page_no") int page_no,
                                                               @Query("page_size") int page_size,
                                                               @Query("student_id") int student_id,
                                                               @Query("status") int status,
                                                               @Query("lesson_token") String lesson_token);


    //获取错题列表
    @GET("/lorrebex/whiteboard/get/qes/list")
    Observable<CommenBean<MistakeListBean>> getMistakeList(@Query("page_no") int page_no,
                                                           @Query("page_size") int page_size,
                                                           @Query("student_id") int student_id);


    //获取全部作业的数量
    @GET("/lorrebex/whiteboard/get/status/count")
    Observable<CommenBean<HomeworkNumberBean>> getHomeworkNumber(@Query("student_id") int student_id);

    //获取各科全部作业的数量
    @GET("/lorrebex/whiteboard/get/status/count")
    Observable<CommenBean<HomeworkNumberBean>> getHomeworkNumberBySubject(@Query("student_id") int student_id, @Query("subject") int subject);


    //获取错题列表根据科目
    @GET("/lorrebex/whiteboard/get/qes/list")
    Observable<CommenBean<MistakeListBean>> getMistakeListBySubject(@Query("page_no") int page_no,
                                                                    @Query("page_size") int page_size,
                                                                    @Query("student_id") int student_id,
                                                                    @Query("subject") int type);

    /**
     * Combines the two extra keys of getHomeworkMistakeList and getHomeworkListBySubject, so six
     * ints are sent on every call. The homework list path is declared five times on this
     * interface. Each variant differs only in its extra keys, so the method chosen decides exactly
     * which filters reach the server. Adding a filter means adding a variant or switching a
     * parameter to a nullable boxed type, which Retrofit omits when null.
     */
    @GET("/lorrebex/whiteboard/get/homework/list")
    Observable<CommenBean<HomeworkListBean>> getHomeworkMistakeListBySubject(@Query("page_no") int page_no,
                                                                             @Query("page_size") int page_size,
                                                                             @Query("student_id") int student_id,
                                                                             @Query("status") int status,
                                                                             @Query("type") int type,
                                                                             @Query("subject") int subject);


    //Rte token获取
    @GET("/lorrebex/whiteboard/retrieve/sig/")
    Observable<CommenBean<SigBean>> getSig(@Query("category") String category);

    //家长进入课堂 获取token
    @GET("/lorrebex/whiteboard/retrieve/lesson/attendance_detail/")
    Observable<CommenBean<SigBean>> getParentListenInfo(@Query("lesson_category") String lesson_category,
                                                        @Query("lesson_token") String lesson_token,
                                                        @Query("category") String category,
                                                        @Query("user_token") String user_token);


    //TRtc Rte token获取
    @GET("/lorrebex/whiteboard/trtc/retrieve/sig")
    Observable<CommenBean<SigBean>> getTRTCSig(@Query("category") String category);

    //家长进入课堂 获取token
    @GET("/lorrebex/whiteboard/retrieve/lesson/attendance_detail_trtc")
    Observable<CommenBean<SigBean>> getParentListenInfoTRTC(@Query("lesson_category") String lesson_category,
                                                            @Query("lesson_token") String lesson_token,
                                                            @Query("category") String category,
                                                            @Query("user_token") String user_token);

    //根据页面和人拿到对应的课程的课件
    @GET("/lorrebex/app/doc/info")
    Observable<CommenBean<List<CourseWareBean>>> getCourseWare(@Query("lesson_token") String lesson_token);

    //学生是否转到新版学案
    @FormUrlEncoded
    @POST("/lorrebex/teacher/work/student/is_read")
    Observable<CommenBean<Object>> getIsRead(@Field("stage") int stage,
                                             @Field("subject_type") String subject_type);

    //获取学生的学案科目
    @GET("/lorrebex/teacher/work/student/subject")
    Observable<CommenBean<TeachingPlanSubjectsBean>> getSubjects();


    //向后台发送课堂进行中，课堂异常，已结束状态
    @POST("/doc/student/insertLog")
    Observable<CommenBean<Object>> uploadCourseStatus(@Query("category") String category,
                                                      @Query("lesson_token") String lesson_token,
                                                      @Query("user_name") String user_name);


    //获取历史授课计划
    @GET("/lorrebex/teacher/work/get/teach_plan")
    Observable<CommenBean<HistoryTeachingPlanBean>> gethistoryteachingplan(@Query("student_id") String student_id,
                                                                           @Query("subject_type") String subject_type,
                                                                           @Query("page_num") String page_num,
                                                                           @Query("page_size") String page_size);

    //获取最新2次阶段总结的授课计划
    @GET("/lorrebex/teacher/work/subject/new_teachplan/")
    Observable<CommenBean<NewTeachingPlanBean>> getnewteachingplan(@Query("student_id") String student_id,
                                                                   @Query("subject_type") String subject_type);


    //获取服务团队仪表盘数据
    @GET("/student/lorrebex/app/get_recommend_teacher")
    Observable<CommenBean<RecommendTeacherBean>> getRecommendTeachers(@Query("page_no") int page_no, @Query("page_size") int page_size);

    //获取老师测评
    @GET("/student/lorrebex/app/get_diagnosis")
    Observable<CommenBean<TeacherJudgeListBean>> getTeacherList(@Query("page_no") int page_no, @Query("page_size") int page_size);
    /**
     * The Java parameter is named teacher_id, but the query key sent is teacherId in camel case,
     * unlike the snake_case keys used by most calls here. Only the annotation value matters on the
     * wire. The path ends in a slash, and the int id is always sent.
     */
    @GET("/student/lorrebex/app/get_teacher_detail/")
    Observable<CommenBean<TeacherDagnosisDetailBean>> getTeacherJudgeDetail(@Query("teacherId") int teacher_id);

    //积分雨
    @POST("/lorrebex/student/marketing/integrate/save/spare_time/list")
    Observable<CommenBean<Object>> addSpaceTime(@Body RequestBody body);


    //获取积分雨
    @GET("/lorrebex/student/marketing/integrate/get/spare_time/list")
    Observable<CommenBean<NewFreeTime>> getSpaceTime();

    //记录每次课程跳转时的时间和老师ID
    @GET("/lorrebex/app/play/count")
    Observable<CommenBean<Object>> getShareCorseNum(@Query("lesson_token") String lesson_token);

    //成长档案
    @GET("/student/lorrebex/app/teacher/effect/research")
    Observable<CommenBean<List<ResearchEffectBean>>> getResearchEffect();


    /**
     * 购买模块
     */

    //购买课程
    @FormUrlEncoded
    @POST("/bill/create")
    Observable<CommenBean<CreateBill>> createBill(@Field("goods_id") String goods_id, @Field("amount") String amount);


    //购买课程
    @FormUrlEncoded
    @POST("/bill/create")
    Observable<CommenBean<CreateBill>> createBill(@Field("coupon") int coupon,
                                                  @Field("goods_id") String goods_id, @Field("amount") String
                                                          amount);


    //商品列表
    @GET("/bill/goods/class_package")
    Observable<CommenBean<List<GoodsBean>>> getAllGoods();

    //商品列表
    @GET("/bill/goods/class_package")
    Observable<CommenBean<List<GoodsBean>>> getAllGoods(@Query("grade") int grade);


    //获取优惠券列表
    @GET("/bill/create/before")
    Observable<CommenBean<List<CouponBean>>> getCoupon(@Query("goods_id") String goods_id);


    //钱包
    @GET("/bill/goods/balance")
    Observable<CommenBean<ChargeGoods>> getChargeGoods();


    //支付
    @FormUrlEncoded
    @POST
    Observable<CommenBean<PayBean>> pay(@Url String url, @Field("sn") String sn, @Field
            ("device") String device, @Field("balance") boolean balance);

    //支付前检测
    @GET("/bill/pay/before")
    Observable<CommenBean<BeforePay>> beforePay(@Query("sn") String sn);


    //查看状态
    @GET("/bill/query/status")
    Observable<CommenBean<BillStatus>> getBillStatus(@Query("sn") String sn, @Query("id") String id);


    //取消待支付订单
    @FormUrlEncoded
    @PUT("/admin/canal/order/")
    Observable<CommenBean<Object>> cancelCoupon(@Field("id") int id);

    //取消待支付订单
    @FormUrlEncoded
    @POST("/bill/cancel")
    Observable<CommenBean<Object>> cancelBill(@Field("sn") String sn, @Field("id") String id);

    //购买时查看可用课程包的课时
    @GET("/lorrebex/app/lesson/package/detail/")
    Observable<CommenBean<List<ResidueTimeBean>>> getResidueTime();

    //注销登录
    @FormUrlEncoded
    @POST("/lorrebex/teacher/user/v1/logout")
    Observable<CommenBean<Object>> logout(@Field("pushToken") String pushToken);

    //上传推送token
    @FormUrlEncoded
    @POST("/lorrebex/app/upload_push_info/")
    Observable<CommenBean<Object>> pushToken(@Field("getui_token") String getui_token);


    //个人信息-我的订单
    @GET("/bill/list")
    Observable<CommenBean<MyOrders>> getMyBillList(@Query("page_no") int page_no, @Query("status") String status);


    //个人信息-订单详情
    @GET("/bill/detail/")
    Observable<CommenBean<OrderDetail>> getorderDetail(@Query("sn") String sn, @Query("id") String id);


    //个人信息-问答备忘录
    @GET("/lorrebex/app/lesson_record/remark")
    Observable<CommenBean<RemarksBean>> getRemarks();

    //个人信息-问答备忘录
    @GET("/lorrebex/app/lesson_record/v2/brief")
    Observable<CommenBean<AllCourseInfo>> getRecordInfo();

    //个人信息-学习足迹
    @GET("/lorrebex/app/lesson_record/v2/list")
    Observable<CommenBean<Record>> getRecord(@Query("page_no") int page_no);


    //获取agora需要的sig(获取加入聊天室的token直播系统的token)
    @GET("lorrebex/whiteboard/retrieve/agora/sig/")
    Observable<CommenBean<SigBean>> getAgoraSig(@Query("channel") String channel, @Query("category") String category);


    //获取签约状态
    @GET("/crm/api//lorrebex/apply/contract/notice")
    Observable<CommenBean<CrmContractRecordDto>> getContractNotice();

    //获取签约和进度
    @GET("/crm/api/lorrebex/apply/contract/information")
    Observable<CommenBean<MineContractBeanWarp>> getContractList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    //上传崩溃信息

    @POST("/lorrebex/jboard/exception")
    Observable<Object> reportExceptionInfo(@Body RequestBody body);

    /**
     * Uploads a log file as a raw RequestBody. Retrofit sends a RequestBody as-is with no
     * converter, so the caller sets the content type and encoding when building it, for example as
     * multipart or as a file body. The result is a bare Object rather than a CommenBean envelope,
     * so no code field is available to check. Success is judged only by the Observable completing
     * without an HTTP error.
     */
    @POST("/lorrebex/jboard/file")
    Observable<Object> reportLogFile(@Body RequestBody body);


    /**
     * Uploads a screen capture through the same jboard report family as the log and crash uploads.
     * The body is built by the caller and passed through untouched. Like the other report calls,
     * it returns an unwrapped Object, so callers usually subscribe only for completion or failure.
     */
    @POST("/lorrebex/jboard/screen")
    Observable<Object> reportScreenCapFile(@Body RequestBody body);

    /**
     * Posts counter data in a caller-built body to the jboard counter path. The host comes from
     * the base URL because the path starts with a slash. Any change in body format must match what
     * the server parses, since this interface does no serialization of its own.
     */
    @POST("/lorrebex/jboard/counter")
    Observable<Object> reportCounterInfo(@Body RequestBody body);

    /**
     * Sends network measurements as a pre-built RequestBody. Each subscription to the returned
     * Observable issues a fresh POST. Subscribing twice to the same instance therefore uploads the
     * same body twice, and the caller should subscribe once per report.
     */
    @POST("/lorrebex/jboard/network")
    Observable<Object> reportNetworkInfo(@Body RequestBody body);

    /**
     * Sends device details to the jboard device path. Like the five other report calls, the
     * payload shape is defined entirely by the caller's RequestBody, and the reply is not
     * unwrapped into CommenBean.
     */
    @POST("/lorrebex/jboard/device")
    Observable<Object> reportDeviceInfo(@Body RequestBody body);

    /**
     * Marks a message as read using a GET with msg_id as the query value. Because msg_id is a
     * primitive int it is always sent, so a missing id reaches the server as 0 rather than being
     * left out. The envelope's data is typed Object and carries nothing the caller is expected to
     * read.
     */
    @GET("/lorrebex/app/msg/read/")
    Observable<CommenBean<Object>> readMsg(@Query("msg_id") int msg_id);


    //获取历史学案
    @GET("/lorrebex/teacher/work/get/stage_summary/detail")
    Observable<CommenBean<StageHistoryBean>> getStageHistoryList(@Query("student_id") int student_id,
                                                                 @Query("subject") int subject,
                                                                 @Query("page_no") int page_no,
                                                                 @Query("page_size") int page_size);
    //获取历史学案详情
    @GET("/v2/api-docs/teacher/lorrebex/teacher/work/get/stage_summary/{id}")
    Observable<CommenBean<StageHistory>> getStageSummaryDetail(@Path("id") int id);

    //获取科目
    @GET("/lorrebex/app/dict/subject")
    Observable<CommenBean<List<Subject>>> getSubject();

    //获取老师横幅列表
    @GET("/lorrebex/app/market/banner/list")
    Observable<CommenBean<TeacherBannerListData>> getTeacherBannerList(@Query("type") int type);

    /**
     * Fetches the question-bank filter options with no parameters. The leading slash means the
     * request goes to the host root under /v1/tk, regardless of any path in the base URL. The
     * result is a list of OptionListBean, which callers typically use to supply the ids needed by
     * getKnowledgeList and getCharacterList.
     */
    @GET("/v1/tk/api/get/search/new/info")
    Observable<CommenBean<List<OptionListBean>>> getOptionList();

    /**
     * Sends five int filters on every call, since none can be null: pharse_id, subject_id,
     * grade_id, edition_id and type, with keys used exactly as spelled. For example, passing 1, 2,
     * 3, 4, 0 yields those five pairs in declaration order. The reply is a list of
     * ChapterChildBean, so a tree-shaped result must be walked by the caller.
     */
    @GET("/v1/tk/api/get/chapter/knowledge")
    Observable<CommenBean<List<ChapterChildBean>>> getKnowledgeList(@Query("pharse_id") int pharse_id,
                                                                    @Query("subject_id") int subject_id,
                                                                    @Query("grade_id") int grade_id,
                                                                    @Query("edition_id") int edition_id,
                                                                    @Query("type") int type);

    /**
     * Uses the same path, the same five keys and the same result type as getKnowledgeList, so the
     * two produce identical requests for identical arguments. Any difference in the returned list
     * comes only from the values the caller passes, most plainly the type argument. Changing one
     * method's path or keys does not change the other.
     */
    @GET("/v1/tk/api/get/chapter/knowledge")
    Observable<CommenBean<List<ChapterChildBean>>> getCharacterList(@Query("pharse_id") int pharse_id,
                                                                    @Query("subject_id") int subject_id,
                                                                    @Query("grade_id") int grade_id,
                                                                    @Query("edition_id") int edition_id,
                                                                    @Query("type") int type);


}
