/*
 * Feeds an expandable list of fixed point-earning tasks. Each group row shows an icon, a task name
 * and the points it gives, and its child row shows the rule text. All content comes from four
 * parallel arrays indexed by group position, so an entry added to one array must go in at the same
 * index in the others. Group and child views are inflated once and reused through a holder stored
 * in the view's tag.
 */
package com.lorrebex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.FdjMyTaskTextView;
import com.lorrebex.fudaojunlib.widget.FdjLine;

public class MyTaskAdapter extends BaseExpandableListAdapter {
    /**
     * The length of mGroup sets the group count. mLeftTv, mRightTv and childStrings are read at
     * the same index, so each needs at least as many entries.
     */
    public int[] mGroup = {R.mipmap.task_ic_sign, R.mipmap.task_ic_lesson, R.mipmap.task_ic_study, R.mipmap.task_ic_assess, R.mipmap.task_ic_share, R.mipmap.task_ic_buy, R.mipmap.task_ic_invite, R.mipmap.task_ic_referral};
    public String[] mLeftTv = {"签到", "上课", "勤奋学习", "课程评价", "分享活动页", "购买课程", "邀请好友注册", "转介绍好友报课"};
    public String[] mRightTv = {"+1～3", "+10", "+50/100/300/400", "+5", "+10", "+10", "+10~15", "+900"};
    /**
     * One inner array per group, and each holds a single string, so every group expands to exactly
     * one child.
     */
    public String[][] childStrings = {
            {"本月连续签到，第一次1积分，第二次2积分，第三次及以上都是3积分，中间中断，重新开始计算连续签到，当月上限50个积分"},
            {"每上一课时课可以获得10积分"},
            {"每月完成3-4课时的课程可获得50积分\n\n每月完成5-9课时的课程可获得100积分\n\n每月完成10-14课时的课程可获得300积分\n\n每月完成15课时及以上的课程可获得400积分\n\n下个月月初结算"},
            {"每次上课后完成课程评价，可获得5积分"},
            {"分享打开App时出现的活动页到朋友圈，分享一次可获得10积分（每周限一次）"},
            {"购买40课时获得100积分，购买80课时获得200积分，购买160课时获得"},
            {"邀请好友注册辅导君账号，注册成功第1个，获得20积分；第二个30，第三个40，第四个及以上都是50"},
            {"介绍好友报课，报课成功就可获得900积分"}};
    public  Context mContext;

    public MyTaskAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mGroup.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childStrings[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childStrings[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. hasStableIds returning true relies on each position naming the
        // same task every time, which holds while the arrays keep their order.
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A null convertView means there is no recycled row, so the row is inflated, its views are
        // looked up once and the holder goes into the tag. Otherwise the holder is taken back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_parent_my_task, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mFdjMyTaskTextView = convertView.findViewById(R.id.group_tv);
            groupViewHolder.mFdjLine = convertView.findViewById(R.id.fdj_line);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.mFdjMyTaskTextView.setLeftImage(mContext.getResources().getDrawable(mGroup[groupPosition]));
        groupViewHolder.mFdjMyTaskTextView.setLeftText(mLeftTv[groupPosition]);
        groupViewHolder.mFdjMyTaskTextView.setRightText(mRightTv[groupPosition]);
        // The divider is hidden only for the first group.
        if (groupPosition == 0) {
            groupViewHolder.mFdjLine.setVisibility(View.GONE);
        } else {
            groupViewHolder.mFdjLine.setVisibility(View.VISIBLE);
        }
        // The arrow follows isExpanded, pointing up when open and down when closed. It is set on
        // every call because the view may be recycled from a group in the other state.
        if (isExpanded) {
            groupViewHolder.mFdjMyTaskTextView.setRightImage(mContext.getResources().getDrawable(R.mipmap.mine_mall_nav_dropup));
        } else {
            groupViewHolder.mFdjMyTaskTextView.setRightImage(mContext.getResources().getDrawable(R.mipmap.mine_mall_nav_dropdown));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_my_task, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mTextView = convertView.findViewById(R.id.tv_child);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.mTextView.setText(childStrings[groupPosition][childPosition]);

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    /**
     * Holds the child row's text view, kept in the view's tag.
     */
    static class ChildViewHolder {
        TextView mTextView;
    }

    /**
     * Holds the group row's task view and divider, kept in the view's tag.
     */
    static class GroupViewHolder {
        FdjMyTaskTextView mFdjMyTaskTextView;
        FdjLine mFdjLine;
    }
}
