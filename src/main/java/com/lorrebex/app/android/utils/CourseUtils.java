/*
 * Maps subject and grade numbers to display names through one sparse table and three arrays that
 * start at 1, all read through nameAt. Lookups never throw and fall back to 暂无, except
 * getGradePhase, which returns its input when it is not a phase number. getGradeId reverses the
 * grade array.
 */
package com.lorrebex.app.android.utils;

import android.util.SparseArray;

/**
 * 学科、年级编号与名称的转换
 */
public class CourseUtils {

    private static final String NONE = "暂无";

    /**
     * 课程学科编号（与教学计划学科列表的编号一致）
     */
    private static final SparseArray<String> SUBJECTS = new SparseArray<>();
    /**
     * 刷题题库的学科编号（与注册时的学科列表顺序一致，从 1 开始）
     */
    private static final String[] LESSON_QUESTION_SUBJECTS = {"语文", "数学", "英语", "物理", "化学", "生物",
            "政治", "历史", "地理", "科学", "特色"};
    /**
     * 年级编号从 1 开始：1-6 小学，7-9 初中，10-12 高中，13 大学
     */
    private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    /**
     * 学段编号从 1 开始
     */
    private static final String[] GRADE_PHASES = {"小学", "初中", "高中"};

    static {
        // The numbers are not contiguous: 15 to 19 have no entry and give 暂无. The order also
        // differs from LESSON_QUESTION_SUBJECTS, so 6 is 地理 here but 生物 there.
        SUBJECTS.put(1, "语文");
        SUBJECTS.put(2, "数学");
        SUBJECTS.put(3, "英语");
        SUBJECTS.put(4, "物理");
        SUBJECTS.put(5, "化学");
        SUBJECTS.put(6, "地理");
        SUBJECTS.put(7, "生物");
        SUBJECTS.put(8, "历史");
        SUBJECTS.put(9, "政治");
        SUBJECTS.put(10, "理综");
        SUBJECTS.put(11, "文综");
        SUBJECTS.put(12, "艺考");
        SUBJECTS.put(13, "自招");
        SUBJECTS.put(14, "竞赛");
        SUBJECTS.put(20, "咨询");
        SUBJECTS.put(21, "科学");
        SUBJECTS.put(22, "技术");
        SUBJECTS.put(23, "金牌课");
    }

    private CourseUtils() {
    }

    /**
     * 学科名称，未知编号返回"暂无"
     */
    public static String getSubjectName(int subject) {
        return SUBJECTS.get(subject, NONE);
    }

    /**
     * 刷题错题中的学科名称，未知编号返回"暂无"
     */
    public static String getSubjectLessonQuestionName(int subject) {
        return nameAt(LESSON_QUESTION_SUBJECTS, subject);
    }

    /**
     * 年级名称，例如 7 为"初一"，未知编号返回"暂无"
     */
    public static String getGradeName(int grade) {
        return nameAt(GRADES, grade);
    }

    /**
     * 课程商城标题中显示的年级名称
     */
    public static String getCourseMallGradeName(int grade) {
        return getGradeName(grade);
    }

    /**
     * 年级名称转换为年级编号，例如"初一"为 7，未知名称返回 0
     */
    public static int getGradeId(String gradeName) {
        if (gradeName != null) {
            for (int i = 0; i < GRADES.length; i++) {
                // The input is trimmed before an exact match, so 初一 with spaces around it still
                // gives 7; the 0-based index becomes a 1-based number.
                if (GRADES[i].equals(gradeName.trim())) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * 学段名称，例如"2"为"初中"；不是学段编号时原样返回
     */
    public static String getGradePhase(String phase) {
        try {
            // A null phase throws in trim and lands in the catch, so null comes back unchanged.
            // Numbers outside 1 to 3, such as 4, are also returned as given.
            int index = Integer.parseInt(phase.trim());
            if (index >= 1 && index <= GRADE_PHASES.length) {
                return GRADE_PHASES[index - 1];
            }
        } catch (Exception e) {
            // 不是数字，原样显示
        }
        return phase;
    }

    private static String nameAt(String[] names, int number) {
        // Turns the 1-based number into a 0-based index; 0, negatives and numbers past the end,
        // such as grade 14, give 暂无.
        if (number >= 1 && number <= names.length) {
            return names[number - 1];
        }
        return NONE;
    }
}
