/*
 * A NestedScrollView that stops intercepting a gesture once it has moved mostly sideways beyond
 * the touch slop, leaving it to a horizontally scrolling child. It also swallows exceptions thrown
 * while detaching from the window.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决 NestedScrollView 与 ViewPager 滑动的事件冲突
 */
public class NestedScrollViewEx extends NestedScrollView{

  public NestedScrollViewEx(Context context) {
    this(context,null);
  }
  public NestedScrollViewEx(Context context, AttributeSet attrs) {
    this(context, attrs,0);
  }
  public NestedScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    ViewConfiguration vc=ViewConfiguration.get(context);
    // The minimum distance in pixels a finger must move before a move counts as a drag.
    mTouchSlop=vc.getScaledTouchSlop();
  }
  /*
    忽略 onDetachedFromWindow 中抛出的异常
   */
  @Override protected void onDetachedFromWindow() {
    try {
      super.onDetachedFromWindow();
    } catch (Exception e) {
      // 忽略
    }
  }

  private float mStartX;
  private float mStartY;
  /**
   * Set once a gesture is judged horizontal and kept until the next DOWN, UP or CANCEL, so the
   * rest of that gesture is never intercepted.
   */
  private boolean mIsVpDragger;
  private int mTouchSlop;

  //解决 ScrllView 内部 ViewPager 滑动切换问题
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        mStartX=ev.getX();
        mStartY=ev.getY();
        mIsVpDragger=false;
        break;
      case MotionEvent.ACTION_MOVE:
        //已判定为横向滑动时不再拦截
        if(mIsVpDragger){return false;}
        float endX=ev.getX();
        float endY=ev.getY();
        //横向滑动交给 ViewPager 处理
        float disX=Math.abs(endX-mStartX);
        float disY=Math.abs(endY-mStartY);
        // For example, with a slop of 24 and a DOWN at (100,100), a MOVE to (130,110) gives disX
        // 30 and disY 10, so the gesture goes to the child. A MOVE to (110,140) gives disX 10 and
        // falls through to normal scroll handling.
        if(disX>mTouchSlop && disX>disY){
          mIsVpDragger=true;
          return false;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        mIsVpDragger=false;
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }

}
