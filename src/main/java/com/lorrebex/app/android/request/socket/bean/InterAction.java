/*
 * Holds per-room interaction state for the screen: whether student and teacher have entered, the
 * teacher's name, chat lines, the input bar height and class timing state.
 */
package com.lorrebex.app.android.request.socket.bean;

import java.util.ArrayList;
import java.util.List;

public class InterAction {

    private boolean isStudentEnterRoom;// 学生是否有进入房间
    private String teacherName; // 老师姓名
    /**
     * getChatRecords returns this same list, so changes made by callers change this object's
     * records.
     */
    private List<String> chatRecords = new ArrayList<>();// 聊天内容
    private boolean isTeacherEnterRoom = false;// 老师是否有进入房间
    /**
     * Starts at 70 in both constructors unless the four-argument constructor passes another value.
     */
    private int inputBarHeight = 70; // 默认输入框高度
    private ClassStateBean mClassStateBean; // 上下课状态信息

    /**
     * Creating the ClassStateBean here means getClassStateBean is not null after default
     * construction. The other constructor stores whatever it is given, including null.
     */
    public InterAction() {
        mClassStateBean = new ClassStateBean();
    }

    /**
     * Leaves isStudentEnterRoom false and teacherName null, since neither is a parameter.
     */
    public InterAction(List<String> chatRecords, boolean isTeacherEnterRoom, int inputBarHeight, ClassStateBean mClassStateBean) {
        this.chatRecords = chatRecords;
        this.isTeacherEnterRoom = isTeacherEnterRoom;
        this.inputBarHeight = inputBarHeight;
        this.mClassStateBean = mClassStateBean;
    }

    public boolean isStudentEnterRoom() {
        return isStudentEnterRoom;
    }

    public void setStudentEnterRoom(boolean studentEnterRoom) {
        isStudentEnterRoom = studentEnterRoom;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<String> getChatRecords() {
        return chatRecords;
    }

    public void setChatRecords(List<String> chatRecords) {
        this.chatRecords = chatRecords;
    }

    public boolean getTeacherEnterRoom() {
        return isTeacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        isTeacherEnterRoom = teacherEnterRoom;
    }

    public int getInputBarHeight() {
        return inputBarHeight;
    }

    public void setInputBarHeight(int inputBarHeight) {
        this.inputBarHeight = inputBarHeight;
    }

    public ClassStateBean getClassStateBean() {
        return mClassStateBean;
    }

    public void setClassStateBean(ClassStateBean classStateBean) {
        mClassStateBean = classStateBean;
    }
}
