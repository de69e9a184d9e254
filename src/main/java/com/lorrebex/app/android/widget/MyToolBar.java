/*
 * A whiteboard drawing toolbar that inflates a pad or phone layout and picks the matching icon
 * sets. It registers itself as click listener on its buttons and turns each tap into a
 * ToolbarEvent posted on the default EventBus. The chosen tool (pencil, marker or eraser) is
 * tracked in mChoosePaint and shown by translating icons over mAnimDistance: startAnim moves the
 * new choice one way and the old one back, and setPaintUnchoosed moves the current one back. Both
 * store their animator in mPenAnimator, so a running slide blocks further taps. The shape button
 * keeps mShapeType and mShapeIconEnable: a first tap posts the stored shape and enables its icon,
 * and later taps ask for the shape chooser. Outside callers keep the icons in step through
 * setPanColor, changeUndoRedoIcon and changeShapeIcon.
 */
package com.lorrebex.app.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.event.whiteboard.ToolbarEvent;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyToolBar extends RelativeLayout implements View.OnClickListener {
    private View mView;
    private Context mContext;
    /*
     * view
     */
    private ImageView mPencil;
    private ImageView mMarkPen;
    private ImageView mEraser;
    /**
     * The currently chosen tool icon, compared by reference in startAnim and onClick; null when no
     * tool is chosen.
     */
    private View mChoosePaint;

    private int[] mEnableShapeIconList;
    private int[] mDisableShapeIconList;
    /**
     * Eight entries each, in the same order as Constants.mColors, because setPanColor uses the
     * matched colour's index into both arrays.
     */
    private int[] mPenIconList;
    private int[] mMarkPenIconList;
    /**
     * Index 0 is the enabled icon and index 1 the disabled one, as read by changeUndoRedoIcon.
     */
    private int[] mUndoIconList;
    private int[] mRedoIconList;

    private ColorBar mBigColorBar;
    private View mPaletteBtn;

    private ImageView mUndo;
    private ImageView mRedo;
    private ImageView mShape;

    /*
     * 状态变量
     */
    private boolean mShapeIconEnable;
    /**
     * One of the ToolbarEvent shape constants; set to RECTANGLE in init and replaced by
     * changeShapeIcon.
     */
    private int     mShapeType;
    /*
     * 动画
     */
    private ValueAnimator mPenAnimator;
    /**
     * Set from outside through setAnimator; while it runs, onClick ignores every tap.
     */
    private ValueAnimator mAnimator;
    /**
     * The initial 60 is always overwritten in init with 23dp (pad) or 18dp (phone) converted to
     * pixels.
     */
    private int           mAnimDistance = 60;
    /**
     * Duration passed to ViewUtils.translate for every tool slide except the initial one in init.
     */
    private int           mAnimTime     = 250;

    /*
     * 构造函数
     */
    public MyToolBar(Context context) {
        super(context);
        init(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ArrayList<Fragment> mFragments;

    /**
     * Chooses the layout and icon arrays with Utils.isPad, looks up and wires the buttons, adds
     * the layout, then places the tools so the pencil starts chosen and the shape icon starts
     * disabled.
     */
    private void init(Context context) {
        boolean isPad = Utils.isPad(context);
        mContext = context;
        if(isPad){
            // Inflated with attachToRoot false so it can be added explicitly by addView below.
            // Both layouts must contain every id looked up afterwards, or the findViewById casts
            // return null.
            mView = LayoutInflater.from(context).inflate(R.layout.weight_toolbar_pad, this, false);
            mEnableShapeIconList = new int[]{R.drawable.selector_rectangle_big_pad, R.drawable
                    .selector_circle_big_pad, R.drawable.selector_line_big_pad, R.drawable
                    .selector_dash_big_pad};
            mDisableShapeIconList = new int[]{R.drawable
                    .selector_rectangle_big_disable_pad, R.drawable
                    .selector_circle_big_disable_pad, R.drawable.selector_line_big_disable_pad, R
                    .drawable.selector_dash_big_disable_pad};
            mPenIconList = new int[]{R.mipmap.pad_pen_black, R.mipmap.pad_pen_gray, R.mipmap
                    .pad_pen_red, R.mipmap.pad_pen_orange, R.mipmap.pad_pen_yellow, R.mipmap
                    .pad_pen_green, R.mipmap.pad_pen_blue, R.mipmap.pad_pen_purple};
            mMarkPenIconList = new int[]{R.mipmap.pad_marker_balck, R.mipmap.pad_marker_gray, R
                    .mipmap.pad_marker_red, R.mipmap.pad_marker_orange, R.mipmap
                    .pad_marker_yellow, R.mipmap.pad_marker_green, R.mipmap.pad_marker_blue, R
                    .mipmap.pad_marker_purple};
            mUndoIconList = new int[]{R.drawable.selector_new_undo_pad, R.mipmap
                    .pad_cancel_disable,};
            mRedoIconList = new int[]{R.drawable.selector_new_redo_pad, R.mipmap
                    .pad_resume_disable};
        }else{
            mView = LayoutInflater.from(context).inflate(R.layout.weight_toolbar, this, false);
            mEnableShapeIconList = new int[]{R.drawable.selector_rectangle_big, R.drawable
                    .selector_circle_big, R.drawable.selector_line_big, R.drawable
                    .selector_dash_big};
            mDisableShapeIconList = new int[]{R.drawable
                    .selector_rectangle_big_disable, R.drawable
                    .selector_circle_big_disable, R.drawable.selector_line_big_disable, R
                    .drawable.selector_dash_big_disable};
            mPenIconList = new int[]{R.mipmap.pen_black, R.mipmap.pen_gray, R.mipmap.pen_red, R
                    .mipmap.pen_orange, R.mipmap.pen_yellow, R.mipmap.pen_green, R.mipmap
                    .pen_blue, R.mipmap.pen_purple};
            mMarkPenIconList = new int[]{R.mipmap.marker_balck, R.mipmap.marker_gray, R.mipmap
                    .marker_red, R.mipmap.marker_orange, R.mipmap.marker_yellow, R.mipmap
                    .marker_green, R.mipmap.marker_blue, R.mipmap.marker_purple};
            mUndoIconList = new int[]{R.drawable.selector_new_undo, R.mipmap.cancel_disable,};
            mRedoIconList = new int[]{R.drawable.selector_new_redo, R.mipmap.resume__disable};
        }
        mPencil = (ImageView) mView.findViewById(R.id.img_pencil);
        mMarkPen = (ImageView) mView.findViewById(R.id.img_markpen);
        mEraser = (ImageView) mView.findViewById(R.id.img_erazer);

        mPencil.setOnClickListener(this);
        mMarkPen.setOnClickListener(this);
        mEraser.setOnClickListener(this);

        // Stays visible until initLittleColorBar hides it in favour of the palette button.
        mBigColorBar = (ColorBar) mView.findViewById(R.id.bigColorBar);

        mShape = (ImageView) mView.findViewById(R.id.img_shape);
        mShape.setOnClickListener(this);

        mUndo = (ImageView) mView.findViewById(R.id.img_undo);
        mUndo.setOnClickListener(this);

        mRedo = (ImageView) mView.findViewById(R.id.img_redo);
        mRedo.setOnClickListener(this);

        mView.findViewById(R.id.img_fittosrceen).setOnClickListener(this);

        addView(mView);

        //动画
        if(isPad){
            // Must be computed before the translate call below, which uses it as the offset.
            mAnimDistance = (int) ViewUtils.dp2Px(context, 23f);
        }else{
            mAnimDistance = (int) ViewUtils.dp2Px(context, 18f);
        }

        // Applies to all three tools the same translation setPaintUnchoosed gives an unchosen
        // icon, with a duration of 1 so it takes effect almost at once.
        ViewUtils.translate(0, 0, 0, mAnimDistance, 1, mPencil, mMarkPen, mEraser);
        // mChoosePaint is still null, so only the pencil moves and becomes the chosen tool; unlike
        // resetPen, no event is posted during construction.
        startAnim(mPencil);
        mPencil.setImageResource(mPenIconList[0]);
        mMarkPen.setImageResource(mMarkPenIconList[0]);
        //默认形状为矩形，图标为未启用状态
        mShapeType = ToolbarEvent.RECTANGLE;
        setShapeIconState(false);
    }


    /*
     * 初始化小颜色
     */
    public void initLittleColorBar() {
        // mPaletteBtn stays null until this runs, so getColorBtnLocation returns 0 before it, and
        // clicks for R.id.rl_palette can only arrive afterwards.
        mPaletteBtn = (View) mView.findViewById(R.id.rl_palette);
        mPaletteBtn.setOnClickListener(this);
        //隐藏大颜色条，显示调色板按钮
        mBigColorBar.setVisibility(GONE);
        mPaletteBtn.setVisibility(VISIBLE);

        EventBus.getDefault().post(new TencentEnterRoom(14));
    }

    /*
     * 设置外部动画
     */
    public void setAnimator(ValueAnimator animator) {
        // Passing null removes the tap block in onClick.
        mAnimator = animator;
    }

    /*
     * 取消选中当前画笔
     */
    public void setPaintUnchoosed() {
        // Does nothing when no tool is chosen. Otherwise it moves the chosen icon back and clears
        // mChoosePaint, so the next startAnim animates only the new tool.
        if (mChoosePaint != null) {
            mPenAnimator = ViewUtils.translate(0, 0, 0, mAnimDistance, mAnimTime, mChoosePaint);
            mChoosePaint = null;
        }
    }

    /*
     * 跟随颜色切换笔
     */
    public void setPanColor(int color) {
        // Compares the colour by exact int equality with the eight Constants.mColors entries and
        // uses the matching index for both icons. For example, a colour equal to
        // Constants.mColors[2] shows mPenIconList[2] and mMarkPenIconList[2]. A colour not in the
        // table leaves both icons unchanged.
        if (color == Constants.mColors[0]) {
            mPencil.setImageResource(mPenIconList[0]); //黑色画笔
            mMarkPen.setImageResource(mMarkPenIconList[0]); //黑色荧光笔
        } else if (color == Constants.mColors[1]) {
            mPencil.setImageResource(mPenIconList[1]);
            mMarkPen.setImageResource(mMarkPenIconList[1]);
        } else if (color == Constants.mColors[2]) {
            mPencil.setImageResource(mPenIconList[2]);
            mMarkPen.setImageResource(mMarkPenIconList[2]);
        } else if (color == Constants.mColors[3]) {
            mPencil.setImageResource(mPenIconList[3]);
            mMarkPen.setImageResource(mMarkPenIconList[3]);
        } else if (color == Constants.mColors[4]) {
            mPencil.setImageResource(mPenIconList[4]);
            mMarkPen.setImageResource(mMarkPenIconList[4]);
        } else if (color == Constants.mColors[5]) {
            mPencil.setImageResource(mPenIconList[5]);
            mMarkPen.setImageResource(mMarkPenIconList[5]);
        } else if (color == Constants.mColors[6]) {
            mPencil.setImageResource(mPenIconList[6]);
            mMarkPen.setImageResource(mMarkPenIconList[6]);
        } else if (color == Constants.mColors[7]) {
            mPencil.setImageResource(mPenIconList[7]);
            mMarkPen.setImageResource(mMarkPenIconList[7]);
        }
    }

    /**
     * 设置撤销重做的图标
     *
     * @param undoEnable 撤销是否可用
     * @param redoEnable 重做是否可用
     */
    public void changeUndoRedoIcon(boolean undoEnable, boolean redoEnable) {
        // Only the icons change; onClick still posts UNDO and REDO whichever icon is shown.
        if (undoEnable) {
            mUndo.setImageResource(mUndoIconList[0]);
        } else {
            mUndo.setImageResource(mUndoIconList[1]);
        }
        if (redoEnable) {
            mRedo.setImageResource(mRedoIconList[0]);
        } else {
            mRedo.setImageResource(mRedoIconList[1]);
        }
    }

    /*
     * 改变形状图标
     */
    public void changeShapeIcon(int shapeType) {
        // Stores the shape and shows its enabled icon but leaves mShapeIconEnable unchanged, then
        // deselects the current tool. An unknown shapeType is still stored but leaves the icon as
        // it was.
        this.mShapeType = shapeType;
        switch (shapeType) {
            case ToolbarEvent.RECTANGLE: //矩形
                mShape.setImageResource(mEnableShapeIconList[0]);
                break;
            case ToolbarEvent.CIRCLE: //圆形
                mShape.setImageResource(mEnableShapeIconList[1]);
                break;
            case ToolbarEvent.LINE: //直线
                mShape.setImageResource(mEnableShapeIconList[2]);
                break;
            case ToolbarEvent.DASH: //虚线
                mShape.setImageResource(mEnableShapeIconList[3]);
                break;
        }
        setPaintUnchoosed();
    }

    /**
     * 设置颜色viewpager
     */
    public void setSupportManager(FragmentManager supportFragmentManager) {
        Utils.myLog("设置颜色viewpager");
        // The FragmentManager is handed straight to the colour bar.
        mBigColorBar.setSupportManager(supportFragmentManager);
    }

    //获取形状按钮中心的x坐标
    public int getShapeBtnLocation() {
        int x;
        // Returns the button's horizontal centre in window coordinates, half the width plus the
        // left edge. For example, width 80 at x 300 gives 340. Before layout the width is 0.
        x = mShape.getWidth();
        int[] location = new int[2];
        mShape.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        return (int) (x * 1.0 / 2) + location[0];
    }

    //获取调色板按钮中心的x坐标
    public int getColorBtnLocation() {
        int x;
        // Before initLittleColorBar has run, there is no palette button and the result is 0.
        if (mPaletteBtn == null) {
            return 0;
        }
        x = mPaletteBtn.getWidth();
        int[] location = new int[2];
        Utils.myLog("getColorBtnLocation " + x);
        mPaletteBtn.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        return (int) (x * 1.0 / 2) + location[0];
    }

    /*
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        // An external animation in progress blocks every tap, including the eraser reset below.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // A second tap on the already chosen eraser posts CLEAN before the pen animation check, so
        // it is sent even during a slide. The switch below then posts ERAZER as well, since
        // startAnim skips the slide for an already chosen tool.
        if (v.getId() == R.id.img_erazer) {
            if (mChoosePaint == mEraser) {
                //选中了橡皮，再次点就重置大小
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CLEAN));
            }
        }
        if (mPenAnimator != null && mPenAnimator.isRunning()) {
            //画笔动画进行中时不响应点击
            return;
        }

        ToolbarEvent event;
        switch (v.getId()) {
            case R.id.img_pencil:
                //走笔动画->event
                startAnim(mPencil);
                // PENCEL is posted even when the pencil was already chosen or startAnim skipped
                // the slide.
                event = new ToolbarEvent(ToolbarEvent.PENCEL);
                EventBus.getDefault().post(event);
                break;

            case R.id.img_markpen:
                //走荧光笔动画->event
                startAnim(mMarkPen);
                event = new ToolbarEvent(ToolbarEvent.MARKPEN);
                EventBus.getDefault().post(event);
                break;

            // Reachable only after initLittleColorBar has set this button's listener.
            case R.id.rl_palette:
                event = new ToolbarEvent(ToolbarEvent.CHOOSE_COLOR);
                EventBus.getDefault().post(event);
                break;

            case R.id.img_shape:
                // mShapeIconEnable is false after any tool was chosen through startAnim. The first
                // tap then posts the stored shape type itself and enables the icon, and later taps
                // post CHOOSE_SHAPE.
                if (!mShapeIconEnable) {
                    event = new ToolbarEvent(mShapeType);
                    EventBus.getDefault().post(event);
                    setShapeIconState(true);
                } else {
                    event = new ToolbarEvent(ToolbarEvent.CHOOSE_SHAPE);
                    EventBus.getDefault().post(event);
                }

                break;
            case R.id.img_undo:
                event = new ToolbarEvent(ToolbarEvent.UNDO);
                EventBus.getDefault().post(event);
                break;
            case R.id.img_redo:
                event = new ToolbarEvent(ToolbarEvent.REDO);
                EventBus.getDefault().post(event);
                break;
            case R.id.img_erazer:
                //橡皮动画->event
                startAnim(mEraser);
                event = new ToolbarEvent(ToolbarEvent.ERAZER);
                EventBus.getDefault().post(event);
                break;
            case R.id.img_fittosrceen:
                event = new ToolbarEvent(ToolbarEvent.FIT_TO_SCREEN);
                EventBus.getDefault().post(event);
                break;
        }
    }

    /**
     * Selects the pencil as if it had been tapped, but without onClick's running-animator checks.
     * startAnim may still skip the slide, while PENCEL is posted regardless.
     */
    public void resetPen() {
        startAnim(mPencil);
        ToolbarEvent event = new ToolbarEvent(ToolbarEvent.PENCEL);
        EventBus.getDefault().post(event);
    }

    /*
     * 开始画笔动画
     */
    private void startAnim(View v) {
        // While a slide runs this returns before anything else, leaving mChoosePaint and the shape
        // icon unchanged. Otherwise it animates v in and the old choice back, both started
        // together. mPenAnimator ends up holding the second, and re-choosing the current tool
        // skips the animation but still disables the shape icon.
        if (mPenAnimator != null && mPenAnimator.isRunning()) {
            return;
        }
        if (mChoosePaint != v) {
            mPenAnimator = ViewUtils.translate(0, 0, mAnimDistance, 0, mAnimTime, v);
            if (mChoosePaint != null) {
                mPenAnimator = ViewUtils.translate(0, 0, 0, mAnimDistance, mAnimTime, mChoosePaint);
            }
            mChoosePaint = v;
        }

        setShapeIconState(false);
    }

    /*
     * 设置形状icon状态
     */
    private void setShapeIconState(boolean isEnable) {
        // Picks the enabled or disabled icon at the index for mShapeType; any other mShapeType
        // updates only the flag.
        this.mShapeIconEnable = isEnable;

        switch (mShapeType) {
            case ToolbarEvent.RECTANGLE:
                if (isEnable) {
                    mShape.setImageResource(mEnableShapeIconList[0]);
                } else {
                    mShape.setImageResource(mDisableShapeIconList[0]);
                }
                break;
            case ToolbarEvent.CIRCLE:
                if (isEnable) {
                    mShape.setImageResource(mEnableShapeIconList[1]);
                } else {
                    mShape.setImageResource(mDisableShapeIconList[1]);
                }

                break;
            case ToolbarEvent.LINE:
                if (isEnable) {
                    mShape.setImageResource(mEnableShapeIconList[2]);
                } else {
                    mShape.setImageResource(mDisableShapeIconList[2]);
                }
                break;
            case ToolbarEvent.DASH:
                if (isEnable) {
                    mShape.setImageResource(mEnableShapeIconList[3]);
                } else {
                    mShape.setImageResource(mDisableShapeIconList[3]);
                }
                break;
        }
    }


    /**
     * Child buttons handle their own clicks first; only touches that reach the toolbar itself are
     * consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //拦截触摸事件，防止向下透传
        return true;
    }

}
