/*
 * Binds CourseInfoActivity's view fields and routes clicks from ten views to its single
 * onViewClicked method, then undoes both. The constructor finds each required view under the
 * source root and stores it in the activity's field. For each clickable view it also keeps the
 * view in a private field of this binding, so unbind can later remove the listener. Every listener
 * passes on the clicked view, so onViewClicked has to tell its sources apart by that view. unbind
 * clears the activity's fields first, then detaches each stored listener, and may run only once.
 */
package com.lorrebex.app.android.activity.course.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLinearLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class CourseInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, which makes any later unbind call throw.
   */
  private CourseInfoActivity target;

  /**
   * Holds the iv_share_activity view; it and the other private view fields below exist only so
   * unbind can find each clickable view again and remove its listener.
   */
  private View view2131231093;

  private View view2131231700;

  private View view2131231366;

  private View view2131231315;

  private View view2131231368;

  private View view2131231310;

  private View view2131231375;

  private View view2131231377;

  /**
   * Holds back_top_bar, which is bound only for clicks and has no matching field in the activity.
   */
  private View view2131230780;

  /**
   * Holds tv_parent_enter_room_userinfo_activity, which is also bound only for clicks, without an
   * activity field.
   */
  private View view2131231768;

  @UiThread
  public CourseInfoActivity_ViewBinding(CourseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseInfoActivity_ViewBinding(final CourseInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the activity's field, saved in a
    // private field for unbind, and then given a listener.
    View view;
    // findRequiredView throws with the quoted field and method text if the id is missing; castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_share_activity, "field 'mIvShareActivity' and method 'onViewClicked'");
    target.mIvShareActivity = Utils.castView(view, R.id.iv_share_activity, "field 'mIvShareActivity'", ImageView.class);
    view2131231093 = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that arrive in quick
    // succession before calling doClick, so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and type-checked but get no listener and no private field.
    target.mShareSubjectTv = Utils.findRequiredViewAsType(source, R.id.share_subject_tv, "field 'mShareSubjectTv'", RoundTextView.class);
    target.mShareTvTitleInfoLayout = Utils.findRequiredViewAsType(source, R.id.share_tv_title_info_layout, "field 'mShareTvTitleInfoLayout'", TextView.class);
    target.mShareTvTimeInfoLayout = Utils.findRequiredViewAsType(source, R.id.share_tv_time_info_layout, "field 'mShareTvTimeInfoLayout'", TextView.class);
    target.mTvTitleInfoLayout = Utils.findRequiredViewAsType(source, R.id.tv_title_info_layout, "field 'mTvTitleInfoLayout'", TextView.class);
    target.mTvClassInfoLayout = Utils.findRequiredViewAsType(source, R.id.tv_class_info_layout, "field 'mTvClassInfoLayout'", TextView.class);
    target.mTvTimeInfoLayout = Utils.findRequiredViewAsType(source, R.id.tv_time_info_layout, "field 'mTvTimeInfoLayout'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mIgFinishIcon = Utils.findRequiredViewAsType(source, R.id.ig_finish_icon, "field 'mIgFinishIcon'", ImageView.class);
    target.mSdvPhotoInfoLayout = Utils.findRequiredViewAsType(source, R.id.sdv_photo_info_layout, "field 'mSdvPhotoInfoLayout'", SimpleDraweeView.class);
    target.mTvNameInfoLayout = Utils.findRequiredViewAsType(source, R.id.tv_name_info_layout, "field 'mTvNameInfoLayout'", TextView.class);
    target.mCourseRll = Utils.findRequiredViewAsType(source, R.id.course_rll, "field 'mCourseRll'", RoundLinearLayout.class);
    target.mTvCourseDetailCourseinfoActivity = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_courseinfo_activity, "field 'mTvCourseDetailCourseinfoActivity'", TextView.class);
    target.mRlDetailCourseinfoActivity = Utils.findRequiredViewAsType(source, R.id.rl_detail_courseinfo_activity, "field 'mRlDetailCourseinfoActivity'", RoundRelativeLayout.class);
    // The enter-room view is bound both as a RoundTextView field and as a click source, with the
    // same find, cast, save and listen steps as the share button.
    view = Utils.findRequiredView(source, R.id.tv_enter_room_userinfo_activity, "field 'mTvEnterRoomUserinfoActivity' and method 'onViewClicked'");
    target.mTvEnterRoomUserinfoActivity = Utils.castView(view, R.id.tv_enter_room_userinfo_activity, "field 'mTvEnterRoomUserinfoActivity'", RoundTextView.class);
    view2131231700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlEnterRoom = Utils.findRequiredViewAsType(source, R.id.rl_enterRoom, "field 'mRlEnterRoom'", RelativeLayout.class);
    // Bound as a plain View, so no cast or type check is done beyond the lookup.
    target.mShareView = Utils.findRequiredView(source, R.id.share_view, "field 'mShareView'");
    target.mTvDefaultRecordCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_default_record_courseInfo, "field 'mTvDefaultRecordCourseInfo'", TextView.class);
    // The record row is clickable and goes through the same find, cast, save and listen sequence.
    view = Utils.findRequiredView(source, R.id.rl_record_userinfo_activity, "field 'mRlRecordUserinfoActivity' and method 'onViewClicked'");
    target.mRlRecordUserinfoActivity = Utils.castView(view, R.id.rl_record_userinfo_activity, "field 'mRlRecordUserinfoActivity'", RoundRelativeLayout.class);
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvCourseWareDot = Utils.findRequiredViewAsType(source, R.id.rv_course_ware_dot, "field 'mRvCourseWareDot'", RoundTextView.class);
    // The courseware row is clickable; its dot text view above is bound only for display.
    view = Utils.findRequiredView(source, R.id.rl_courseware_userinfo_activity, "field 'mRlCoursewareUserinfoActivity' and method 'onViewClicked'");
    target.mRlCoursewareUserinfoActivity = Utils.castView(view, R.id.rl_courseware_userinfo_activity, "field 'mRlCoursewareUserinfoActivity'", RoundRelativeLayout.class);
    view2131231315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvArrowReviewUserinfoActivity = Utils.findRequiredViewAsType(source, R.id.iv_arrow_review_userinfo_activity, "field 'mIvArrowReviewUserinfoActivity'", ImageView.class);
    target.mTvDefaultReviewCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_default_review_courseInfo, "field 'mTvDefaultReviewCourseInfo'", TextView.class);
    // The review row is clickable, while the arrow and default text above it are display-only.
    view = Utils.findRequiredView(source, R.id.rl_review_userinfo_activity, "field 'mRlReviewUserinfoActivity' and method 'onViewClicked'");
    target.mRlReviewUserinfoActivity = Utils.castView(view, R.id.rl_review_userinfo_activity, "field 'mRlReviewUserinfoActivity'", RoundRelativeLayout.class);
    view2131231368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCourseInfoHomeworkComment = Utils.findRequiredViewAsType(source, R.id.tv_courseInfo_homework_comment, "field 'mTvCourseInfoHomeworkComment'", TextView.class);
    // The homework row sends its clicks to the same onViewClicked as every other clickable view.
    view = Utils.findRequiredView(source, R.id.rl_courseInfo_homework, "field 'mRlCourseInfoHomework' and method 'onViewClicked'");
    target.mRlCourseInfoHomework = Utils.castView(view, R.id.rl_courseInfo_homework, "field 'mRlCourseInfoHomework'", RoundRelativeLayout.class);
    view2131231310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvDefaultCommentCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_default_comment_courseInfo, "field 'mTvDefaultCommentCourseInfo'", TextView.class);
    // The student-comment row is clickable and is saved in view2131231375 for unbind.
    view = Utils.findRequiredView(source, R.id.rl_student_comment_userinfo_activity, "field 'mRlStudentCommentUserinfoActivity' and method 'onViewClicked'");
    target.mRlStudentCommentUserinfoActivity = Utils.castView(view, R.id.rl_student_comment_userinfo_activity, "field 'mRlStudentCommentUserinfoActivity'", RoundRelativeLayout.class);
    view2131231375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup order does not matter, because each call is an independent search under source;
    // the refresh layout is bound for display only.
    target.mSrlCourseinfoActivity = Utils.findRequiredViewAsType(source, R.id.srl_courseinfo_activity, "field 'mSrlCourseinfoActivity'", MySwipeRefreshLayout.class);
    // The teacher-comment row is the last clickable view that also has a field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_teacher_comment_userinfo_activity, "field 'mRlTeacherCommentUserinfoActivity' and method 'onViewClicked'");
    target.mRlTeacherCommentUserinfoActivity = Utils.castView(view, R.id.rl_teacher_comment_userinfo_activity, "field 'mRlTeacherCommentUserinfoActivity'", RoundRelativeLayout.class);
    view2131231377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only to the click method, so nothing is cast and no activity field is set; only the
    // private field keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.back_top_bar, "method 'onViewClicked'");
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding as back_top_bar, for the parent's enter-room view.
    view = Utils.findRequiredView(source, R.id.tv_parent_enter_room_userinfo_activity, "method 'onViewClicked'");
    view2131231768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local variable so the activity's fields can still be cleared after
    // this.target has been reset.
    CourseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; the two click-only views
    // have no field and are handled only in the listener step below.
    target.mIvShareActivity = null;
    target.mShareSubjectTv = null;
    target.mShareTvTitleInfoLayout = null;
    target.mShareTvTimeInfoLayout = null;
    target.mTvTitleInfoLayout = null;
    target.mTvClassInfoLayout = null;
    target.mTvTimeInfoLayout = null;
    target.mIvArrow = null;
    target.mIgFinishIcon = null;
    target.mSdvPhotoInfoLayout = null;
    target.mTvNameInfoLayout = null;
    target.mCourseRll = null;
    target.mTvCourseDetailCourseinfoActivity = null;
    target.mRlDetailCourseinfoActivity = null;
    target.mTvEnterRoomUserinfoActivity = null;
    target.mRlEnterRoom = null;
    target.mShareView = null;
    target.mTvDefaultRecordCourseInfo = null;
    target.mRlRecordUserinfoActivity = null;
    target.mRvCourseWareDot = null;
    target.mRlCoursewareUserinfoActivity = null;
    target.mIvArrowReviewUserinfoActivity = null;
    target.mTvDefaultReviewCourseInfo = null;
    target.mRlReviewUserinfoActivity = null;
    target.mTvCourseInfoHomeworkComment = null;
    target.mRlCourseInfoHomework = null;
    target.mTvDefaultCommentCourseInfo = null;
    target.mRlStudentCommentUserinfoActivity = null;
    target.mSrlCourseinfoActivity = null;
    target.mRlTeacherCommentUserinfoActivity = null;

    // Each listener captures the activity, so it is removed from its saved view; otherwise a view
    // that outlived the binding would still call onViewClicked. All these saved views were set in
    // the constructor, and the check above stops a second run, so none of them is null here.
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231700.setOnClickListener(null);
    view2131231700 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231315.setOnClickListener(null);
    view2131231315 = null;
    view2131231368.setOnClickListener(null);
    view2131231368 = null;
    view2131231310.setOnClickListener(null);
    view2131231310 = null;
    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131231377.setOnClickListener(null);
    view2131231377 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131231768.setOnClickListener(null);
    view2131231768 = null;
  }
}
