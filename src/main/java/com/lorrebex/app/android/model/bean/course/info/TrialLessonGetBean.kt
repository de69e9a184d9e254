package com.lorrebex.app.android.model.bean.course.info

import android.annotation.SuppressLint
import android.os.Parcelable


@SuppressLint("ParcelCreator")
class TrialLessonGetBean {

    /**
     * teacherId : 1101
     * headImage : string
     * teacherName : pro-01
     * remark : 你是谁？
     * lessonId : 5
     * trialTime : 2018-12-26 20:49:05
     * subject : 3
     * grade : 1
     * grade : 3
     * bookVersion : 1.0.0
     * studentName : 学生姓名
     * testResult : 成绩良好
     * school : 郑州十四中
     * sex	: '男'
     * cooperateParents: '支持' （'支持' '不支持'）
     * studyHabits: 学习习惯
     * studentPerformance: 学生表现
     * studySuggest: 学习建议
     * learnPlanOne: 学习计划1
     * learnPlanTwo: 学习计划2
     * learnPlanThree: 学习计划3
     */

    var teacherId: Int = 0
    /**
     * Nullable strings stay null when the server omits a field; callers must handle null before
     * display.
     */
    var headImage: String? = null
    var teacherName: String? = null
    var remark: String? = null
    var lessonId: Int = 0
    var trialTime: String? = null
    var subject: Int = 0
    /**
     * The sample above lists grade twice; only one grade field exists, so a single value is kept.
     */
    var grade: Int = 0
    var bookVersion: String? = null
    var studentName: String? = null
    var testResult: String? = null
    var school: String? = null
    var sex: String? = null
    var cooperateParents: String? = null
    var studyHabits: String? = null
    var studentPerformance: String? = null
    var studySuggest: String? = null
    var learnPlanOne: String? = null
    var learnPlanTwo: String? = null
    var learnPlanThree: String? = null

}
