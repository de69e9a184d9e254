/*
 * Records drawing actions in a list, renders them into one cached bitmap, and keeps clean, undo
 * and redo state over that list. Strokes come in two ways. onTouchEvent feeds this view's own
 * touches through setCanvasDown/Move/Up with isMe false and reports each step to a
 * TouchActionListener, with coordinates multiplied by mCurrentRatio. Calls with isMe true divide
 * their incoming coordinates by that ratio instead. Each finished stroke is drawn once onto the
 * cache and then appended by addDrawActions, while undo, redo and addAllHistory rebuild the whole
 * cache through rePaint. Until setRealSize or getBitmap creates the cache bitmap and both
 * canvases, nothing is cached and drawCacheBitmap returns early.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrebex.app.android.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.drawtool.Action;
import com.lorrebex.app.android.widget.drawtool.MyArrow;
import com.lorrebex.app.android.widget.drawtool.MyBiarrow;
import com.lorrebex.app.android.widget.drawtool.MyCircle;
import com.lorrebex.app.android.widget.drawtool.MyDashedLine;
import com.lorrebex.app.android.widget.drawtool.MyEllipse;
import com.lorrebex.app.android.widget.drawtool.MyEraser;
import com.lorrebex.app.android.widget.drawtool.MyLine;
import com.lorrebex.app.android.widget.drawtool.MyMarkPen;
import com.lorrebex.app.android.widget.drawtool.MyPencil;
import com.lorrebex.app.android.widget.drawtool.MyRectangle;
import com.lorrebex.app.android.widget.drawtool.MyText;
import com.lorrebex.app.android.widget.drawtool.MyTriangle;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 涂鸦画布
 */
public class DrawCavans extends View {
    /**
     * Default stroke width; setRatio rescales the pencil and mark pen widths only while mWidth
     * still equals this value.
     */
    private static final int ORIGINAL_WIDTH = 3;
    private Paint mBitmapPaint;// 画布的画笔
    private Bitmap mEraserBitmap;
    private Canvas mCanvas;
    /**
     * Action being drawn right now; addDrawActions moves it into mDrawActions and sets this back
     * to null.
     */
    private Action mCurAction = null;// 当前绘图动作
    private int mCurrentColor = Color.BLACK;
    private int mWidth = ORIGINAL_WIDTH;
    private int mPencilWidth = ORIGINAL_WIDTH;
    private int mCurrentWidth = ORIGINAL_WIDTH;
    private int mMarkPenWidth = 35;
    private int mOriginalMarkPenWidth = 35;
    /**
     * Eraser width used for this view's own touches, computed once by setRatio as mEraserWidth /
     * mCurrentRatio / 2; it stays 0 until then.
     */
    private int mEraserWidthWhenStudentPaitng;
    private int mEraserWidth = 50;
    /**
     * Only setColor with macher true writes this, and own-touch strokes and the reported rgb
     * string use it, while other calls change mCurrentColor alone.
     */
    private int mLastColor = Color.BLACK;
    private String mTool = ToolType.pencil.toString();
    /**
     * Only setTool with macher true writes this; own-touch strokes take their type and width from
     * it rather than from mTool.
     */
    private String mLastTool = ToolType.pencil.toString();
    private ToolType mType = ToolType.pencil;
    /**
     * Divisor that turns incoming coordinates and widths into view space, and multiplier for the
     * coordinates reported from local touches.
     */
    private float mCurrentRatio = 1;

    /**
     * Holds every committed action, including those hidden by undo or clean; which ones are
     * visible follows from mStartDrawPositionList, mNowStartDrawIndex and count.
     */
    private List<Action> mDrawActions = new CopyOnWriteArrayList<>();
    // 每一次重新开始绘制的动作的位置
    private ArrayList<Integer> mStartDrawPositionList = new ArrayList<>();
    /**
     * Index into mStartDrawPositionList of the segment being shown; clean moves it forward, and
     * undo moves it back when it steps past a clean.
     */
    private int mNowStartDrawIndex = 0;
    /**
     * Number of visible actions after the current segment start, so the visible ones are indices
     * start+1 to start+count. For example, starts [-1, 4] with index 1 and count 2 show actions 5
     * and 6.
     */
    private int count = 0;
    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;
    /**
     * False from a down event until setCanvasUp commits, so onDraw paints mCurAction live only in
     * mid-stroke.
     */
    private boolean mIsUp = true;
    /**
     * Set by destroyCanvas so a running rePaint stops after the action it is drawing.
     */
    private boolean mIsDetroy = false;
    private boolean mCanPaint = false;
    /**
     * Compared with mMouseDownPageUid in isCanNotPaint, so a page change during a gesture blocks
     * the rest of that gesture.
     */
    private String mCurrentPageUid = "empty";
    private String mMouseDownPageUid = "empty";
    /**
     * History index of the last undo or redo entry seen by addAllHistory. Starting at -2 makes its
     * index == position + 1 test false for entry 0.
     */
    private int mUndoOrRedoPosition = -2;
    public boolean mIsParent;
    public boolean mIsTeacher;
    private int mViewWidth;
    private int mViewHeight;
    public onTouchCanvasListener mOnTouchCanvasListener;
    public TouchActionListener mTouchActionListener;
    /**
     * Static, so it is shared by every instance; each setRatio call overwrites it with min(width /
     * 480, height / 800) of its own view, e.g. 960x1600 gives 2.
     */
    public static float RATIO = 1;
    /**
     * Last touch position from down or move; the up event reports this instead of its own
     * coordinates.
     */
    private float x = 0;
    private float y = 0;
    private boolean mIsTeacherClose = false;
    private Context mContext;

    /**
     * 当前起点位置
     *
     * @return
     */
    private int getNowStartDrawPosition() {
        // Index of the last action before the current segment, or -1 for the first segment; the
        // constructor and clear seed the list with -1 so this lookup always has an entry.
        return mStartDrawPositionList.get(mNowStartDrawIndex);
    }

    public onTouchCanvasListener getOnTouchCanvasListener() {
        return mOnTouchCanvasListener;
    }

    public void setOnTouchCanvasListener(onTouchCanvasListener mOnTouchCanvasListener) {
        this.mOnTouchCanvasListener = mOnTouchCanvasListener;
    }

    public void setOnTouchActionListener(TouchActionListener mTouchActionListener) {
        this.mTouchActionListener = mTouchActionListener;
    }

    public void setIsParent(boolean isParent) {
        mIsParent = isParent;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.mIsTeacher = isTeacher;
    }


    public DrawCavans(Context context) {
        this(context, null);
    }

    public DrawCavans(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        context.getApplicationInfo();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // The -1 sentinel makes the first segment start at action 0.
        mStartDrawPositionList.add(-1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Committed strokes come first and the in-progress action is drawn over them.
        if (mCacheBitmap != null && mBitmapPaint != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
        }
        if (!mIsUp && mCurAction != null) {
            mCurAction.draw(canvas);
        }
    }

    /**
     * 画一笔后重画
     */
    public void drawCacheBitmap() {
        // Incremental path: only mCurAction is drawn onto the cache, instead of replaying the
        // whole list as rePaint does. Reattaching the bitmap undoes clear()'s setBitmap(null).
        // Call it before addDrawActions, which nulls mCurAction.
        if (mCacheBitmap != null) {
            mCacheCanvas.setBitmap(mCacheBitmap);
        }
        if (mCanvas == null) {
            return;
        }
        if (mDrawActions == null) {
            return;
        }
        if (mCurAction != null && mCacheCanvas != null) {
            mCurAction.draw(mCacheCanvas);
        }
        postInvalidate();
    }

    /**
     * 重新绘制
     */
    private void rePaint() {
        // Full rebuild: erases the cache, replays the visible actions start+1 to start+count, then
        // draws mCurAction. With start 4 and count 2 it draws actions 5 and 6. A null action, a
        // missing cache canvas or mIsDetroy ends the replay early, exceptions are only logged, and
        // the finally block still invalidates.
        Utils.myLog("repaint");
        try {
            if (mCacheBitmap != null) {
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
                mCacheCanvas.setBitmap(mCacheBitmap);
            }
            if (count != 0) {
                for (int i = getNowStartDrawPosition() + 1; i < getNowStartDrawPosition() + 1 + count; i++) {
                    if (mDrawActions.get(i) == null) {
                        return;
                    }
                    if (mCacheCanvas == null) {
                        return;
                    }
                    mDrawActions.get(i).draw(mCacheCanvas);
                    if (mIsDetroy) {
                        return;
                    }
                }
            }
            if (mCurAction != null && mCacheCanvas != null) {
                mCurAction.draw(mCacheCanvas);
            }
        } catch (Exception e) {
            Utils.myLog("rePaint exception " + e.toString());
        } finally {
            postInvalidate();
        }
    }

    /**
     * Starts a stroke. With isMe true the type comes from mTool with the current color and width,
     * coordinates are divided by mCurrentRatio, and a non-teacher view blocks its own painting
     * until setCanvasUp with isMe true. With isMe false, as onTouchEvent calls it, width, color
     * and tool come from the mLast* fields. The last argument to move is 1 here, 2 in
     * setCanvasMove and 3 on up and replay.
     */
    public void setCanvasDown(boolean isMe, float x, float y) {
        mIsUp = false;
        if (isMe) {
            setTool(mTool);
            initTooType(mType);
            if (mCurAction != null) {
                mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 1);
            }
            postInvalidate();
            String msg = "老师 mouseDown  手机上计算后的坐标 " + x / mCurrentRatio + " - " + y / mCurrentRatio + " mCurrentRatio比例 " + mCurrentRatio;
            LibUtils.myLog(msg);
            Utils.sendDebusMsg(msg);
            if (!mIsTeacher) {
                setCanPaint(false); // 老师正在画画的时候禁止学生画画
            }
        } else {
            // mCurrentWidth must be chosen first, because initTooType builds the new action from
            // it.
            setStudentCanvasWidth();
            setTool(mLastColor, mCurrentWidth, mLastTool);
            initTooType(true, mType);
            LibUtils.myLog("setTypeTool " + mType + " mLastTool " + mLastTool + " mLastColor " + mLastColor);
            if (mCurAction != null) {
                mCurAction.move(x, y, 1);
            }
            String msg = "学生 mouseDown  手机上计算后的坐标 " + x + " - " + y;
            LibUtils.myLog(msg);
            Utils.sendDebusMsg(msg);
        }
    }

    /**
     * 设置宽度
     */
    private void setStudentCanvasWidth() {
        // Chooses by mLastTool, not mType. At ratio 2 the mark pen gets int(35 / 2) = 17 from
        // setRatio.
        if (mLastTool.equals(ToolType.markpen.toString())) {
            mCurrentWidth = mMarkPenWidth;
        } else if (mLastTool.equals(ToolType.eraser.toString())) {
            mCurrentWidth = mEraserWidthWhenStudentPaitng;
        } else {
            mCurrentWidth = mPencilWidth;
        }
    }

    public void setCanvasMove(boolean isMe, float x, float y) {
        mIsUp = false;
        if (mCurAction != null && !mType.toString().equals(ToolType.text.toString())) { // 文本跟随没有意义
            if (isMe) {
                mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 2);
                postInvalidate();
            } else {
                mCurAction.move(x, y, 2);
            }
        }
    }

    public void setCanvasUp(boolean isMe, float x, float y, String text) {
        if (isMe) {
            if (mCurAction == null) {
                return;
            }
            mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 3);
        } else {
            if (mCurAction == null) {
                return;
            }
            mCurAction.move(x, y, 3);
        }
        // Text is committed here only when it is non-empty and not the string "null"; otherwise a
        // text action falls through to the ordinary commit below.
        if (isMe) {
            if (!mIsTeacher) { // 老师画完之后，学生可以画画了
                setCanPaint(true);
            }
            if (mType.toString().equals(ToolType.text.toString())) {
                if (!TextUtils.isEmpty(text) && !text.equals("null")) {
                    if (mCurAction == null) {
                        return;
                    }
                    mCurAction.text = text;
                    postInvalidate();
                    drawCacheBitmap();
                    addDrawActions(true);
                    mIsUp = true;
                    return;
                }
            }
        }
        // drawCacheBitmap must come before addDrawActions, which nulls mCurAction. Passing true
        // trims any redo tail, so a new stroke discards what could have been redone.
        drawCacheBitmap(); // 学生的操作也会在这里，避免暴力重画
        addDrawActions(true);
        mIsUp = true;
    }

    /**
     * Width arrives in the same units as reported widths and is divided by the ratio, e.g. 6 at
     * ratio 2 gives 3. A fresh action of the type just selected is created, and addAllHistory uses
     * this for each stroke entry.
     */
    public void setDrawTool(int color, int width, String tool) {
        setTool(color, (int) (width / mCurrentRatio),
                tool);
        initTooType(mType);
    }

    /**
     * 点恢复数据
     *
     * @param x
     * @param y
     */
    public void setCanvasXY(float x, float y, String text) {
        // Used only by history replay: text is set before the points, and every point is given
        // with phase 3.
        if (mCurAction != null && mType.toString().equals(ToolType.text.toString())) {
            mCurAction.text = text;
        }
        if (mCurAction != null) {
            mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 3);
        }
    }

    /**
     * True trims the redo tail first; addAllHistory passes false and trims on its own. If
     * mCurAction is null, nothing is appended, but the trim has already happened.
     */
    public void addDrawActions(boolean isRedo) {
        if (isRedo) { // 恢复操作点之后，后面的内容全部清除
            cleanRedoTask();
        }
        if (mDrawActions != null && mCurAction != null) {
            mDrawActions.add(mCurAction);
            count++;
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                ((MyEraser) mCurAction).setBitmapNull();
            }
            mCurAction = null;
        }
        if (!mIsTeacher) {
            checkUndoRedoState();
        }
    }

    // 老师界面设置当前画笔所需的工具参数
    private void setTool(int color, int width, String tool) {
        // Unlike the public setTool overloads, this leaves mTool and mLastTool unchanged.
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }
        if (mCurrentWidth != width) {
            mCurrentWidth = width;
        }
        setTypeTool(tool);
    }

    public void setColor(int color) {
        setColor(false, color);
    }

    /**
     * With macher true the color is also kept in mLastColor for this view's own strokes.
     */
    public void setColor(boolean macher, int color) {
        mCurrentColor = color;
        if (macher) {
            mLastColor = color;
        }
    }

    public void setTool(String tool) {
        setTool(false, tool);
    }

    /**
     * @param macher 匹配老师或者学生
     * @param tool   当前工具的标记
     */
    public void setTool(boolean macher, String tool) {
        // With macher true the tool is also kept in mLastTool, which own-touch strokes use.
        setTypeTool(tool);
        mTool = tool;
        if (macher) {
            mLastTool = tool;
        }
    }

    /**
     * 设置缩放比作为除数
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Besides storing the ratio, this computes the own-touch eraser width once (ratio 2:
        // int(50 / 2 / 2) = 12), rescales pencil and mark pen on non-teacher views (ratio 2:
        // pencil int(3 / 2) = 1), and replaces mCurAction with a fresh pencil. RATIO reads the
        // size from onSizeChanged and is 0 before the first layout.
        mCurrentRatio = ratio;
        if (mEraserWidthWhenStudentPaitng == 0) {
            mEraserWidthWhenStudentPaitng = (int) (mEraserWidth / mCurrentRatio / 2);
        }
        RATIO = Math.min(mViewWidth / 480f, mViewHeight / 800f);
        if (!mIsTeacher) {
            if (mWidth == ORIGINAL_WIDTH) {
                mPencilWidth = (int) (mWidth * 1d / mCurrentRatio);
                mMarkPenWidth = (int) (mOriginalMarkPenWidth * 1d / mCurrentRatio);
            }
        }
        mCurAction = new MyPencil(mPencilWidth, mCurrentColor);
    }

    // 重置
    public void clear() {
        // Returns the segment state to its initial single -1 entry, detaches both canvases and
        // makes the cache transparent; drawCacheBitmap and rePaint reattach the bitmap later.
        mDrawActions.clear();
        mStartDrawPositionList.clear();
        mStartDrawPositionList.add(-1);
        mNowStartDrawIndex = 0;
        count = 0;
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(null);
        }
        if (mCacheBitmap != null) {
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

    public void clean(boolean isRedo) {
        // Starts a new segment. The redo tail is trimmed first, then size - 1 is recorded as the
        // new start, so every current action is hidden: with 5 actions the new start is 4 and
        // count becomes 0. The cache is erased only when isRedo is true and the list is non-empty.
        cleanRedoTask();
        count = 0;
        mStartDrawPositionList.add(mDrawActions.size() - 1);
        mNowStartDrawIndex++;
        if (isRedo && mDrawActions != null && mDrawActions.size() > 0) {
            if (mCacheBitmap != null) {
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
            }
            postInvalidate();
        }
        if (!mIsTeacher) {
            checkUndoRedoState();
        }
    }

    // 撤销
    public void undo(boolean isRedo) {
        // With count 0, undo steps back over the last clean. For example, starts [-1, 4], index 1:
        // now = 4, last = -1, so count becomes 5 and index 0, and actions 0 to 4 are visible
        // again. At the first segment with count 0 there is nothing to undo.
        if (mDrawActions != null && mDrawActions.size() > 0) {
            if (count == 0) {
                int nowStartDrawPosition = getNowStartDrawPosition();
                if (nowStartDrawPosition == -1) {
                    return;
                }
                int lastStartDrawPosition = mStartDrawPositionList.get(mNowStartDrawIndex - 1);
                count = nowStartDrawPosition - lastStartDrawPosition;
                mNowStartDrawIndex--;
            } else {
                count--;
            }
            if (!mIsTeacher) {
                checkUndoRedoState();
            }
            if (isRedo) {
                rePaint();
            }
        }
    }

    // 恢复
    public void redo(boolean isRedo) {
        // Inside the last segment, count grows until start + count + 1 reaches the list size.
        // Before a later segment it steps toward the next start, then redoes that clean. For
        // example, starts [-1, 4], index 0, count 3: count becomes 4, then 5, and then 5 - 1 >= 4
        // moves to index 1 with count 0.
        if (mDrawActions != null && mDrawActions.size() > 0) {
            Integer now = getNowStartDrawPosition();
            if (mNowStartDrawIndex == mStartDrawPositionList.size() - 1) {
                int nextLastIndex = count + now + 1;
                if (nextLastIndex >= mDrawActions.size()) {
                    return;
                }
                count++;
            } else {
                Integer nextStart = mStartDrawPositionList.get(mNowStartDrawIndex + 1);
                if (count + now >= nextStart) {
                    mNowStartDrawIndex++;
                    count = 0;
                } else {
                    int nextLastIndex = count + now + 1;
                    if (nextLastIndex >= mDrawActions.size()) {
                        return;
                    }
                    count++;
                }
            }
            if (!mIsTeacher) {
                checkUndoRedoState();
            }
            if (isRedo) {
                rePaint();
            }
        }
    }

    // 设置不同的工具类型
    private void setTypeTool(String type) {
        // A string matching no tool, such as a history command name, leaves mType unchanged.
        if (type.equals(ToolType.pencil.toString())) {
            mType = ToolType.pencil;
        } else if (type.equals(ToolType.line.toString())) {
            mType = ToolType.line;
        } else if (type.equals(ToolType.rectangle.toString())) {
            mType = ToolType.rectangle;
        } else if (type.equals(ToolType.circle.toString())) {
            mType = ToolType.circle;
        } else if (type.equals(ToolType.ellipse.toString())) {
            mType = ToolType.ellipse;
        } else if (type.equals(ToolType.triangle.toString())) {
            mType = ToolType.triangle;
        } else if (type.equals(ToolType.arrow.toString())) {
            mType = ToolType.arrow;
        } else if (type.equals(ToolType.biarrow.toString())) {
            mType = ToolType.biarrow;
        } else if (type.equals(ToolType.dashedline.toString())) {
            mType = ToolType.dashedline;
        } else if (type.equals(ToolType.text.toString())) {
            mType = ToolType.text;
        } else if (type.equals(ToolType.eraser.toString())) {
            mType = ToolType.eraser;
        } else if (type.equals(ToolType.markpen.toString())) {
            mType = ToolType.markpen;
        }
    }

    /**
     * Constant names double as the tool strings that the rest of the class compares with
     * toString().
     */
    public enum ToolType {
        pencil, eraser, text, line, rectangle, circle, ellipse, triangle, arrow, biarrow, dashedline, markpen
    }

    private void initTooType(ToolType type) {
        initTooType(false, type);
    }

    /**
     * isMe is true only from the isMe-false branch of setCanvasDown. Erasers get double width. On
     * a non-teacher view the first eraser made for own touches loads its bitmap through the
     * Context and caches it in mEraserBitmap; later ones reuse it, and destroyCanvas recycles it.
     */
    private void initTooType(boolean isMe, ToolType type) {
        switch (type) {
            case pencil:
                mCurAction = new MyPencil(mCurrentWidth, mCurrentColor);
                break;
            case dashedline:
                mCurAction = new MyDashedLine(mCurrentWidth, mCurrentColor);
                break;
            case line:
                mCurAction = new MyLine(mCurrentWidth, mCurrentColor);
                break;
            case rectangle:
                mCurAction = new MyRectangle(mCurrentWidth, mCurrentColor);
                break;
            case text:
                mCurAction = new MyText(mCurrentWidth, mCurrentColor, mCurrentRatio);
                break;
            case circle:
                mCurAction = new MyCircle(mCurrentWidth, mCurrentColor);
                break;
            case ellipse:
                mCurAction = new MyEllipse(mCurrentWidth, mCurrentColor);
                break;
            case triangle:
                mCurAction = new MyTriangle(mCurrentWidth, mCurrentColor);
                break;
            case arrow:
                mCurAction = new MyArrow(mCurrentWidth, mCurrentColor);
                break;
            case biarrow:
                mCurAction = new MyBiarrow(mCurrentWidth, mCurrentColor);
                break;
            case markpen:
                mCurAction = new MyMarkPen(mCurrentWidth, mCurrentColor);
                break;
            case eraser:
                if (mIsTeacher) {
                    mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                } else {
                    LibUtils.myLog("mEraserWidthWhenStudentPaitng " + mEraserWidthWhenStudentPaitng + " mCurrentWidth " + mCurrentWidth);
                    LibUtils.myLog("mIsParent " + mIsParent + " isMe " + isMe + " mCurrentWidth " + mCurrentWidth
                            + " mEraserWidthWhenStudentPaitng " + mEraserWidthWhenStudentPaitng);
                    if (isMe) {
                        // 本地新建橡皮时复用同一张bitmap，避免每次重复解析
                        if (mEraserBitmap != null) {
                            mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor, mEraserBitmap);
                        } else {
                            MyEraser eraser = new MyEraser(mContext, mCurrentWidth * 2, mCurrentColor);
                            mEraserBitmap = eraser.getBitmap();
                            mCurAction = eraser;
                        }
                    } else {
                        mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex(); // 第几个手指
        int pointerId = event.getPointerId(index); // 手指ID
        // Only the first finger (pointer id 0) starts or moves a stroke; the up case has no
        // pointer check.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pointerId == 0) { // 第一个手指
                    // Recorded before the paint check, so if setCurrentPageUid changes the page
                    // mid-gesture, later move and up events fail isCanNotPaint.
                    mMouseDownPageUid = mCurrentPageUid;
                    if (mOnTouchCanvasListener != null) {
                        mOnTouchCanvasListener.onTouch();
                    }
                    if (isCanNotPaint()) {
                        break;
                    }
                    float px = event.getX();
                    float py = event.getY();
                    setCanvasDown(false, px, py);
                    //color转rgb
                    int red = (mLastColor & 0xff0000) >> 16;
                    int green = (mLastColor & 0x00ff00) >> 8;
                    int blue = (mLastColor & 0x0000ff);
                    String theColor = "rgb(" + red + "," + green + "," + blue + ")";
                    // Multiplying by the ratio is the inverse of the division applied on the
                    // isMe-true path.
                    float sx = px * mCurrentRatio;
                    float sy = py * mCurrentRatio;
                    if (mTouchActionListener != null) {
                        StyleBean styleBean;
                        // Reported widths are unscaled: eraser 25 (mEraserWidth / 2), mark pen 35,
                        // and mWidth otherwise, while the local stroke uses the ratio-scaled
                        // widths.
                        if (mType.toString().equals(ToolType.eraser.toString())) {
                            styleBean = new StyleBean(theColor, mEraserWidth / 2, mLastTool);
                        } else if (mType.toString().equals(ToolType.markpen.toString())) {
                            styleBean = new StyleBean(theColor, mOriginalMarkPenWidth, mLastTool);
                        } else {
                            styleBean = new StyleBean(theColor, mWidth, mLastTool);
                        }
                        CanvasPaint canvasPaint = new CanvasPaint(sx, sy, styleBean, "student", "");
                        mTouchActionListener.touchAction("mousedown.canvas", canvasPaint);
                    }
                    this.x = px;
                    this.y = py;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerId == 0) { // 第一个手指
                    if (isCanNotPaint()) {
                        break;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    setCanvasMove(false, x, y);
                    float sx = mCurrentRatio * x;
                    float sy = mCurrentRatio * y;
                    if (mTouchActionListener != null) { // 没画完就一直move
                        CanvasPaint canvasPaint = new CanvasPaint(sx, sy, "student", "");
                        mTouchActionListener.touchAction("mousemove.draw", canvasPaint);
                    }
                    this.x = x;
                    this.y = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isCanNotPaint()) {
                    break;
                }
                Utils.myLog("mouse up");
                // The up point is the last down or move point stored in this.x and this.y.
                float nowX = this.x;
                float nowY = this.y;
                setCanvasUp(false, nowX, nowY, "");
                float sx = nowX * mCurrentRatio;
                float sy = nowY * mCurrentRatio;
                if (mTouchActionListener != null) {
                    CanvasPaint canvasPaint = new CanvasPaint(sx, sy, "student", "");
                    mTouchActionListener.touchAction("mouseup.canvas", canvasPaint);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returns false for a parent view, so the event is not consumed; otherwise it returns true
        // to keep receiving the rest of the gesture.
        return mIsParent ? false : true;
    }

    public void setTeacherClose(boolean isClose) {
        mIsTeacherClose = isClose;
    }

    /**
     * 只有老师画画完毕，学生才可以画画，学生正在画画的时候，老师不可以画画，避免冲突
     *
     * @return
     */
    private Boolean isCanNotPaint() {
        // Painting is blocked for parents, while mCanPaint is false (including while an isMe-true
        // stroke is in progress on non-teacher views), after the page changed since the down
        // event, or when setTeacherClose(true) was called.
        return mIsParent || !mCanPaint || !mMouseDownPageUid.equalsIgnoreCase(mCurrentPageUid) || mIsTeacherClose;
    }

    /**
     * @param canPaint
     */
    public void setCanPaint(boolean canPaint) {
        mCanPaint = canPaint;
    }

    /**
     * 根据页面ID来区分画画标记
     *
     * @param page
     */
    public void setCurrentPageUid(String page) {
        // Drops any in-progress action, so a stroke is not carried over to the new page.
        mCurrentPageUid = page;
        mCurAction = null;
        LibUtils.myLog("mCurrentPageUid " + mCurrentPageUid);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for setRatio's RATIO calculation and the public getters.
        mViewWidth = w;
        mViewHeight = h;
        Utils.myLog("onSizeChangedw" + w + "h" + h + "oldw" + oldw + "oldh" + oldh);
    }

    /**
     * @param w
     * @param h
     */
    public void setRealSize(int w, int h) {
        // Only the first call builds the cache; later calls with another size keep the existing
        // bitmap.
        if (mCacheBitmap == null) {
            getBitmap(w, h);
        }
    }

    /**
     * Loads a PNG saved in the external storage root and keeps it only if it decodes to exactly w
     * by h; otherwise it makes a new transparent ARGB_4444 bitmap. When no file exists yet, a
     * blank one of this size is written. In the finally block, both canvases wrap the same bitmap.
     */
    public void getBitmap(int w, int h) {
        try {
            File sdFile = new File(Environment.getExternalStorageDirectory(), "/lorrebex_bitmap" + ".png");
            if (sdFile.exists()) {
                Utils.myLog("已保存过图片");
                FileInputStream fi = new FileInputStream(sdFile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                options.inJustDecodeBounds = false;
                mCacheBitmap = BitmapFactory.decodeStream(fi, null, options);
                if (mCacheBitmap == null || mCacheBitmap.getWidth() != w || mCacheBitmap.getHeight() != h) {
                    mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }
            } else {
                Utils.myLog("还未保存过图片");
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                FileOutputStream out = new FileOutputStream(sdFile);
                mCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Utils.myLog("保存图片成功");
            }
        } catch (Exception e) {
            Utils.myLog("getBitmap " + e.toString());
            if (mCacheBitmap == null) {
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            }
        } finally {
            mCacheCanvas = new Canvas(mCacheBitmap);
            mCanvas = new Canvas(mCacheBitmap);
        }
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public void setStyle(StyleBean styleBean) {
        // No action is created here; the next setCanvasDown with isMe true picks up mTool, this
        // color and this width.
        mCurrentColor = Utils.parseColor(styleBean.getColor());
        mTool = styleBean.getTool();
        mCurrentWidth = (int) (styleBean.getWidth() / mCurrentRatio);
    }

    /**
     * @param historyBeans
     */
    public void addAllHistory(List<HistoryBean> historyBeans) {
        // Rebuilds state from scratch: clear() first, then each entry is either an undo, redo or
        // clean command or a stroke replayed point by point. Commands run with false, so nothing
        // repaints per entry; one rePaint at the end draws the result. Entries with a null style
        // are skipped. An exception stops the replay and leaves the entries before it applied.
        try {
            Utils.myLog("addAllHistory historyBeans.size " + historyBeans.size());
            clear();
            for (int index = 0; index < historyBeans.size(); index++) {
                HistoryBean historyBean = historyBeans.get(index);
                StyleBean style = historyBean.getStyle();
                if (style != null) {
                    String tool = style.getTool();
                    if (tool.equals("redo.canvas")) {
                        redo(false);
                        mUndoOrRedoPosition = index;
                    } else if (tool.equals("undo.canvas")) {
                        mUndoOrRedoPosition = index;
                        undo(false);
                    } else if (tool.equals("clean.canvas")) {
                        clean(false);
                    } else {
                        // addDrawActions(false) does not trim, so the first stroke right after an
                        // undo or redo trims the redo tail here. For example, undo at index 5 and
                        // a stroke at index 6 give 5 + 1 == 6.
                        if (mUndoOrRedoPosition + 1 == index) { // 撤销或恢复之后的一笔
                            cleanRedoTask();
                        }
                        List<List<Integer>> points = historyBean.getPoints();
                        int size = points.size();
                        String text = Utils.dealWithEnter(historyBean.getExdata());
                        setDrawTool(Utils.parseColor(style.getColor()), style.getWidth(), tool);
                        // mCurAction is a MyEraser here, because setDrawTool just built it from
                        // the same tool string; with two points or fewer it is treated as a single
                        // click.
                        if (size <= 2 && tool.equals(ToolType.eraser.toString()) && mCurAction != null) {
                            ((MyEraser) mCurAction).setIsOnlyClick(true);
                        }
                        for (int xyIndex = 0; xyIndex < size; xyIndex++) { // 不同的点过程都添加到本地列表中
                            setCanvasXY(points.get(xyIndex).get(0), points.get(xyIndex).get(1), text);
                        }
                        addDrawActions(false);
                    }
                }
            }
            Utils.myLog("addAllHistory done");
            if (mTouchActionListener != null) {
                mTouchActionListener.addAllHistroyDone();
            }
            if (!mIsTeacher) {
                checkUndoRedoState();
            }
            rePaint();
        } catch (Exception e) {
            Utils.myLog("addAllHistory exception " + e.toString());
        }
    }

    /**
     * 检测撤销重做当前状态
     */
    private void checkUndoRedoState() {
        // Undo is enabled unless we are at the first segment with count 0. Redo is enabled if
        // actions lie past the visible end or later segments exist. For example, starts [-1] with
        // 3 actions and count 3 give -1 + 3 + 1 == 3, so redo is off.
        int nowPosition = getNowStartDrawPosition();
        boolean undoEnable = nowPosition != -1 || count != 0 ? true : false;
        boolean redoEnable = nowPosition + count + 1 != mDrawActions.size()
                || mNowStartDrawIndex != mStartDrawPositionList.size() - 1
                ? true : false;
        if (mTouchActionListener != null) {
            mTouchActionListener.undoRedoState(undoEnable, redoEnable);
        }
    }

    /**
     * 脏写数据，例如当前有101项列表数据，最后一项为100，撤销到98，然后做新的绘制操作，则101-100需删除
     */
    private void cleanRedoTask() {
        // For example, start 4, count 2 and 9 actions keep actions 0 to 6. Segment starts after
        // the current index are dropped as well, so redo cannot step into a discarded clean.
        int nowTaskStartPosition = getNowStartDrawPosition();
        while (mDrawActions.size() > nowTaskStartPosition + 1 + count) {
            mDrawActions.remove(mDrawActions.size() - 1);
        }
        while (mStartDrawPositionList.size() > mNowStartDrawIndex + 1) {
            mStartDrawPositionList.remove(mStartDrawPositionList.size() - 1);
        }
    }

    /**
     * 回收销毁
     */
    public void destroyCanvas() {
        // mIsDetroy stops any rePaint in progress. The canvases are detached and the cache
        // reference is dropped; only the shared eraser bitmap is recycled.
        mIsDetroy = true;
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(null);
        }
        if (mCacheBitmap != null) {
            mCacheBitmap = null;
        }
        if (mCurAction != null && mCurAction instanceof MyEraser) {
            ((MyEraser) mCurAction).setBitmapNull();
        }
        if (mEraserBitmap != null) {
            if (!mEraserBitmap.isRecycled()) {
                mEraserBitmap.recycle();
            }
            mEraserBitmap = null;
        }
    }

    /**
     * touchAction receives "mousedown.canvas", "mousemove.draw" or "mouseup.canvas" with
     * ratio-multiplied coordinates. undoRedoState is sent only from non-teacher views.
     * addAllHistroyDone fires before the final repaint of a replay.
     */
    public interface TouchActionListener {
        void touchAction(String action, CanvasPaint canvasPaint);

        void undoRedoState(boolean canUndo, boolean canRedo);

        void addAllHistroyDone();
    }

    /**
     * onTouch is called on every first-finger down, before the paint check, so it fires even when
     * painting is blocked.
     */
    public interface onTouchCanvasListener {
        void onTouch();
    }
}
