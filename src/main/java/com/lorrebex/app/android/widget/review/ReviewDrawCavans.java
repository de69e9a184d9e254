/*
 * A view that replays drawing actions onto a cached bitmap and keeps segmented undo, redo and
 * clean history. Callers drive strokes through setCanvasDown, setCanvasMove and setCanvasUp, or
 * rebuild a page from HistoryBean records with addAllHistory. Each stroke becomes an Action built
 * from the current tool, colour and width, and is committed to mDrawActions when it ends. The
 * visible history is a window of count actions after the current segment start in
 * mStartDrawPositionList. rePaint redraws that window into mCacheBitmap, and onDraw paints the
 * bitmap plus any unfinished stroke. getBitmap or setRealSize must run before strokes can reach
 * the bitmap, and setSeeking(true) suppresses drawing and invalidation.
 */
package com.lorrebex.app.android.widget.review;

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

import com.lorrebex.app.android.event.course.ReviewModelEvent;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.DrawCavans;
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

import org.greenrobot.eventbus.EventBus;

public class ReviewDrawCavans extends View {


    private Paint mBitmapPaint;
    /**
     * The stroke being built. setCanvasDown and setDrawTool replace it with a fresh action,
     * committing moves it into mDrawActions and sets it to null, and setRatio leaves a new pencil
     * here.
     */
    private Action mCurAction = null;
    private int mCurrentColor = Color.BLACK;
    private int mWidth = ORIGINAL_WIDTH;
    private int mPencilWidth = ORIGINAL_WIDTH;
    private int mCurrentWidth = ORIGINAL_WIDTH;//计算后的线宽
    /**
     * Mark pen width for non-teacher drawing; setRatio rescales it from mOriginalMarkPenWidth, so
     * 35 at ratio 1.5 becomes 23.
     */
    private int mMarkPenWidth = 35;
    private int mOriginalMarkPenWidth = 35;
    /**
     * Base eraser width for non-teacher drawing, divided by the current ratio each time an eraser
     * is created.
     */
    private int mEraserWidth = 50;
    private int mColor = Color.BLACK;
    /**
     * Tool name that setCanvasDown resolves into mType before building each stroke; setStyle and
     * setTool(String) change it.
     */
    private String mTool = ToolType.pencil.toString();
    private ToolType mType = ToolType.pencil;

    private Context mContext;
    //缩放比例
    public static float RATIO = 1.0f;
    private static final int ORIGINAL_WIDTH = 3;
    //当前缩放比例
    private float mCurrentRatio = 1.0f;
    //画板宽度
    private int mViewWidth;
    //画板高度
    private int mViewHeight;
    /**
     * Holds committed actions across every clean segment, including those hidden by undo, until
     * cleanRedoTask truncates them.
     */
    private List<Action> mDrawActions = new CopyOnWriteArrayList<>();
    //记录每次clean的位置
    private ArrayList<Integer> mStartDrawPositionList = new ArrayList<>();
    /**
     * Which entry of mStartDrawPositionList is the current segment start.
     */
    private int mNowStartDrawIndex = 0;
    /**
     * Number of visible actions in the current segment. Indices start+1 through start+count are
     * drawn, so undo and redo only move this window.
     */
    private int count = 0;
    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;
    /**
     * False while a stroke is in progress, which lets onDraw paint mCurAction live on top of the
     * cached bitmap.
     */
    private boolean mIsUp = true;
    /**
     * Set by destroyCanvas; rePaint checks it after each action so it can stop redrawing.
     */
    private boolean mIsDetroy = false;

    public ReviewDrawCavans(Context context) {
        this(context, null);
    }

    public ReviewDrawCavans(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        context.getApplicationInfo();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // The -1 sentinel marks the blank start of the first segment, so its first action is index
        // 0 and undo stops there.
        mStartDrawPositionList.add(-1);
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Index of the last action before the current segment, which is -1 for the first segment.
     */
    private int getNowStartDrawPosition() {
        return mStartDrawPositionList.get(mNowStartDrawIndex);
    }
    public interface onTouchCanvasListener {
        void onTouch();
    }

    public onTouchCanvasListener mOnTouchCanvasListener;

    public void setOnTouchCanvasListener(onTouchCanvasListener l) {
        mOnTouchCanvasListener = l;
    }

    /**
     * When set, setRatio leaves widths unscaled, and initTooType uses the current width for the
     * mark pen and eraser instead of their fixed sizes.
     */
    public boolean mIsTeacher;

    public void setIsTeacher(boolean is) {
        mIsTeacher = is;
    }

    /**
     * When set, onTouchEvent returns false, so this view does not consume touches.
     */
    public boolean mIsParent;

    public void setIsParent(boolean is) {
        mIsParent = is;
    }

    private boolean mIsSeeking = false;//是否在拖拽进度条

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsSeeking) {
            return;
        }
        // The bitmap holds the committed actions. The unfinished stroke is drawn separately below,
        // so it can be redrawn on each move without touching the bitmap.
        if (mCacheBitmap != null && mBitmapPaint != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
        }
        //手抬起后mCurAction就为null
        if (!mIsUp && mCurAction != null) {
            mCurAction.draw(canvas);
        }
    }

    /**
     * Commits the unfinished stroke into the cache bitmap without redrawing history; this is the
     * cheap path used when a stroke ends.
     */
    public void drawCacheBitmap() {
        if (mIsSeeking) {
            return;
        }
        if (mCacheBitmap != null) {
            // Rebinding is needed because clear unbinds mCacheCanvas from the bitmap.
            mCacheCanvas.setBitmap(mCacheBitmap);
        }
        // mCanvas is only assigned in getBitmap, so nothing is drawn until the bitmap exists.
        if (mCanvas == null) {
            return;
        }
        if (mDrawActions == null) {
            return;
        }
        if (mCurAction != null && mCacheCanvas != null) {
            mCurAction.draw(mCacheCanvas);
        }
    }

    /**
     * Full redraw: erases the bitmap, draws the visible window of the current segment, then draws
     * the unfinished stroke. For example, segment start 2 with count 3 draws indices 3, 4 and 5.
     */
    private void rePaint() {
        if (mIsSeeking) {
            return;
        }
        Utils.myLog("repaint");
        try {
            if (mCacheBitmap != null) {
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
                mCacheCanvas.setBitmap(mCacheBitmap);
            }

            if (count != 0) {
                for (int i = getNowStartDrawPosition() + 1; i < getNowStartDrawPosition() + count + 1; i++) {
                    // A null entry or missing canvas ends the redraw early, but the finally block
                    // still posts an invalidate.
                    if (mDrawActions.get(i) == null || mCacheCanvas == null) {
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
     * Suppressed while seeking, so every redraw request in this class is dropped during a seek,
     * including the one from rePaint.
     */
    @Override
    public void postInvalidate() {
        if (!mIsSeeking) {
            super.postInvalidate();
        }
    }

    /**
     * Starts a stroke: resolves mTool into mType, builds a fresh action with the current width and
     * colour, and records the first point with phase 1. Coordinates are divided by mCurrentRatio,
     * so x 300 at ratio 2 is stored as 150.
     */
    public void setCanvasDown(float x, float y) {
        mIsUp = false;
        setTool(mTool);
        initTooType(mType);
        if (mCurAction != null) {
            mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 1);
        }
        postInvalidate();
    }

    /**
     * Adds a phase 2 point to the stroke that setCanvasDown started. It is ignored for text and
     * when no stroke exists.
     */
    public void setCanvasMove(float x, float y) {
        mIsUp = false;
        //文字工具只能点击
        if (mCurAction == null || mType.toString().equals(ToolType.text.toString())) {
            return;
        }
        mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, 2);
        postInvalidate();
    }

    /**
     * Ends a stroke with phase 3, then draws it into the bitmap and commits it, dropping any redo
     * tail first.
     */
    public void setCanvasUp(float x, float y, String s) {
        if (mCurAction == null) {
            return;
        }
        mCurAction.move((float) (x / mCurrentRatio), (float) (y / mCurrentRatio), 3);
        // For text, a non-empty string other than "null" is attached before drawing; otherwise
        // text is committed like any other stroke.
        if (mType.toString().equals(ToolType.text.toString()) && !TextUtils.isEmpty(s) && !s.equals("null")) {
            if (mCurAction == null) {
                return;
            }
            mCurAction.text = s;
            postInvalidate();
            drawCacheBitmap();
            addDrawActions(true);
            mIsUp = true;
            return;
        }
        // While seeking the bitmap is left alone, but the action is still committed so a later
        // rePaint includes it.
        if (!mIsSeeking) {
            drawCacheBitmap();
        }
        addDrawActions(true);
        mIsUp = true;
    }

    /**
     * Used during history replay. The width is scaled by mCurrentRatio (6 at ratio 2 becomes 3),
     * mType comes from the tool name, and a new action is built at once.
     */
    public void setDrawTool(int color, int width, String deleteTag) {
        //线宽按当前缩放比例换算
        setTool(color, (int) (width / mCurrentRatio), deleteTag);
        initTooType(mType);
    }

    /**
     * Replay helper that sets the text of a text action and adds one phase 3 point; it neither
     * redraws nor commits.
     */
    public void setCanvasXY(float x, float y, String s) {
        if (mCurAction != null && mType.toString().equals(ToolType.text.toString())) {
            mCurAction.text = s;
        }
        if (mCurAction != null) {
            mCurAction.move((float) (x / mCurrentRatio), (float) (y / mCurrentRatio), 3);
        }
    }

    /**
     * Commits the stroke exactly as addDrawActions does.
     */
    public void addDrawActionsWhenMouseDown(boolean isAdd) {
        if (isAdd) {
            cleanRedoTask();
        }
        if (mDrawActions == null) {
            return;
        }
        if (mCurAction != null) {
            mDrawActions.add(mCurAction);
            count++;
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                //释放橡皮擦的bitmap
                ((MyEraser) mCurAction).setBitmapNull();
            }
            mCurAction = null;
        }
    }

    /**
     * Appends mCurAction as the newest visible action. isAdd drops the redo tail first, because
     * count++ assumes the action lands right after the visible window; replay passes false and
     * truncates separately.
     */
    public void addDrawActions(boolean isAdd) {
        if (isAdd) {
            cleanRedoTask();
        }
        if (mDrawActions == null) {
            return;
        }
        if (mCurAction != null) {
            mDrawActions.add(mCurAction);
            count++;
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                //释放橡皮擦的bitmap
                ((MyEraser) mCurAction).setBitmapNull();
            }
            mCurAction = null;
        }
    }

    private void setTool(int color, int width, String deleteTag) {
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }
        if (mCurrentWidth != width) {
            mCurrentWidth = width;
        }
        setTypeTool(deleteTag);
    }

    /**
     * Also records mColor; new actions use mCurrentColor.
     */
    public void setColor(int color) {
        mCurrentColor = color;
        mColor = mCurrentColor;
    }
    /**
     * Updates mType at once and stores the name for the next setCanvasDown.
     */
    public void setTool(String s) {
        setTypeTool(s);
        mTool = s;
    }

    /**
     * Stores the ratio used to scale coordinates and widths, and recomputes the static RATIO from
     * the view size against a 480 by 800 base: 960 by 1200 gives min(2, 1.5) = 1.5. The size comes
     * from onSizeChanged, so before layout RATIO becomes 0.
     */
    public void setRatio(float ratio) {
        mCurrentRatio = ratio;
        RATIO = Math.min(mViewWidth / 480f, mViewHeight / 800f);
        if (!mIsTeacher && mWidth == ORIGINAL_WIDTH) {
            //统一倍率处理
            mPencilWidth = (int) (mWidth * 1.0 / mCurrentRatio);
            mMarkPenWidth = (int) (mOriginalMarkPenWidth * 1.0 / mCurrentRatio);
        }
        // Leaves a pencil with the scaled width as the current action.
        mCurAction = new MyPencil(mPencilWidth, mCurrentColor);
    }

    /**
     * Drops the whole history, restores the single -1 segment and blanks the bitmap. The canvases
     * are unbound here and rebound by drawCacheBitmap or rePaint.
     */
    public void clear() {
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
            LibUtils.myLog("清空画板");
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

    /**
     * Starts a new segment instead of deleting actions. The index of the last action so far
     * becomes the new start, so undo with count 0 can step back into the old segment. With three
     * actions the list gains 2, and nothing is visible until the next action.
     */
    public void clean(boolean repaint) {
        cleanRedoTask();
        count = 0;
        mStartDrawPositionList.add(mDrawActions.size() - 1);
        mNowStartDrawIndex++;
        // With repaint false, as in replay, the bitmap is left for a later rePaint.
        if (repaint) {
            if (mDrawActions != null && mDrawActions.size() > 0) {
                if (mCacheBitmap != null) {
                    mCacheBitmap.eraseColor(Color.TRANSPARENT);
                }
                postInvalidate();
            }
        }
    }
    public void setSeeking(boolean is) {
        mIsSeeking = is;
    }

    /**
     * When count is 0 and the segment is not the first, undo reopens the whole previous segment:
     * starts [-1, 2] give count 2 - (-1) = 3, which reverses a clean rather than hiding an action.
     */
    public void undo(boolean repaint) {
        if (mDrawActions == null || mDrawActions.size() <= 0) {
            return;
        }
        if (count == 0) {
            int nowStartDrawPosition = getNowStartDrawPosition();
            //此时是一个空白版面,不能再进行undo操作了
            if (nowStartDrawPosition == -1) {
                return;
            }
            count = nowStartDrawPosition - mStartDrawPositionList.get(mNowStartDrawIndex - 1);
            mNowStartDrawIndex--;
        } else {
            // Hides the newest visible action; it stays in the list for redo.
            count--;
        }
        if (repaint) {
            rePaint();
        }
    }

    /**
     * Reverses undo. At the end of a segment that has a later start recorded, redo moves into that
     * segment with count 0, which re-applies the clean. For example, starts [-1, 2] at index 0
     * with count 3 give -1 + 3 >= 2, so the index becomes 1.
     */
    public void redo(boolean repaint) {
        if (mDrawActions == null || mDrawActions.size() <= 0) {
            return;
        }
        Integer nowStartDrawPosition = getNowStartDrawPosition();
        if (mNowStartDrawIndex != mStartDrawPositionList.size() - 1) {
            Integer nextStartDrawPosition = mStartDrawPositionList.get(mNowStartDrawIndex + 1);
            if (nowStartDrawPosition + count >= nextStartDrawPosition) {
                mNowStartDrawIndex++;
                count = 0;
            } else {
                // No hidden action remains after the window, so there is nothing to redo.
                if (count + nowStartDrawPosition + 1 >= mDrawActions.size()) {
                    return;
                }
                count++;
            }
        } else {
            // No hidden action remains after the window, so there is nothing to redo.
            if (count + nowStartDrawPosition + 1 >= mDrawActions.size()) {
                return;
            }
            count++;
        }
        if (repaint) {
            rePaint();
        }
    }

    /**
     * Tool names; setTypeTool matches incoming tool strings against these constant names.
     */
    public enum ToolType {
        pencil, eraser, text, line, rectangle, circle, ellipse, triangle, arrow, biarrow, dashedline, markpen
    }

    /**
     * Maps a tool name to mType. An unknown name leaves the previous type in place rather than
     * failing.
     */
    private void setTypeTool(String deleteTag) {
        if (deleteTag.equals(ToolType.pencil.toString())) {
            mType = ToolType.pencil;
        } else if (deleteTag.equals(ToolType.line.toString())) {
            mType = ToolType.line;
        } else if (deleteTag.equals(ToolType.rectangle.toString())) {
            mType = ToolType.rectangle;
        } else if (deleteTag.equals(ToolType.circle.toString())) {
            mType = ToolType.circle;
        } else if (deleteTag.equals(ToolType.ellipse.toString())) {
            mType = ToolType.ellipse;
        } else if (deleteTag.equals(ToolType.triangle.toString())) {
            mType = ToolType.triangle;
        } else if (deleteTag.equals(ToolType.arrow.toString())) {
            mType = ToolType.arrow;
        } else if (deleteTag.equals(ToolType.biarrow.toString())) {
            mType = ToolType.biarrow;
        } else if (deleteTag.equals(ToolType.dashedline.toString())) {
            mType = ToolType.dashedline;
        } else if (deleteTag.equals(ToolType.text.toString())) {
            mType = ToolType.text;
        } else if (deleteTag.equals(ToolType.eraser.toString())) {
            mType = ToolType.eraser;
        } else if (deleteTag.equals(ToolType.markpen.toString())) {
            mType = ToolType.markpen;
        }
    }

    /**
     * Builds a fresh action for the type from the current width and colour, and text also takes
     * the ratio. For non-teachers the mark pen and eraser use their own widths, with the eraser
     * scaled so 50 at ratio 2 gives 25; a teacher's eraser is twice the current width.
     */
    private void initTooType(ToolType mType) {
        switch (mType) {
            case pencil:
                mCurAction = new MyPencil(mCurrentWidth, mCurrentColor);
                break;
            case line:
                mCurAction = new MyLine(mCurrentWidth, mCurrentColor);
                break;
            case rectangle:
                mCurAction = new MyRectangle(mCurrentWidth, mCurrentColor);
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
            case dashedline:
                mCurAction = new MyDashedLine(mCurrentWidth, mCurrentColor);
                break;
            case text:
                mCurAction = new MyText(mCurrentWidth, mCurrentColor, mCurrentRatio);
                break;
            case markpen:
                if (!mIsTeacher) {
                    mCurAction = new MyMarkPen(mMarkPenWidth, mCurrentColor);
                } else {
                    mCurAction = new MyMarkPen(mCurrentWidth, mCurrentColor);
                }
                break;
            case eraser:
                if (!mIsTeacher) {
                    mCurAction = new MyEraser((int) (mEraserWidth / mCurrentRatio), mCurrentColor);
                } else {
                    mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                }
                break;
        }
    }

    /**
     * Touches are not turned into strokes here, because drawing comes from the setCanvas methods.
     * Returning false for parents means the view stops receiving the rest of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下时通知监听者
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnTouchCanvasListener != null) {
                mOnTouchCanvasListener.onTouch();
            }
        }
        return !mIsParent;
    }

    private String mCurrentPageUid = "empty";

    /**
     * The page id is only logged; setting it discards any unfinished stroke.
     */
    public void setCurrentPageUid(String uid) {
        mCurrentPageUid = uid;
        mCurAction = null;
        LibUtils.myLog("mCurrentPageUid " + mCurrentPageUid);
    }

    /**
     * Records the laid-out size that setRatio and the size getters read.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Allocates the cache bitmap once; later calls with another size keep the existing bitmap.
     */
    public void setRealSize(int w, int h) {
        if (mCacheBitmap == null) {
            getBitmap(w, h);
        }
    }

    private Bitmap mEraserBitmap;

    private Canvas mCanvas;

    /**
     * Reuses a PNG on external storage if one exists. Otherwise it creates a blank ARGB_4444
     * bitmap and writes it there. The finally block replaces a bitmap that is missing or not w by h
     * with a blank one, then binds both canvases to it.
     */
    public void getBitmap(int w, int h) {
        try {
            File file_encoded = new File(Environment.getExternalStorageDirectory(), "/lorrebex_bitmap.png");
            if (file_encoded.exists()) {
                Utils.myLog("已保存过图片");
                FileInputStream file = new FileInputStream(file_encoded);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A mutable result is needed because both canvases draw into this bitmap.
                options.inMutable = true;
                options.inJustDecodeBounds = false;
                //解码
                mCacheBitmap = BitmapFactory.decodeStream(file, null, options);
            } else {
                Utils.myLog("还未保存过图片");
                // A newly created bitmap is written out so later calls can reuse the file.
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                FileOutputStream file = new FileOutputStream(file_encoded);
                mCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                file.flush();
                file.close();
                Utils.myLog("保存图片成功");
            }
        } catch (Exception e) {
            Utils.myLog("getBitmap " + e.toString());
            // If decoding or writing failed part way, any bitmap already obtained is kept.
            if (mCacheBitmap == null) {
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            }
        } finally {
            // A null decode or a bitmap of another size is replaced, so the cache matches w by h.
            if (mCacheBitmap == null || mCacheBitmap.getWidth() != w || mCacheBitmap.getHeight() != h) {
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            }
            // Both canvases wrap the same bitmap.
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

    /**
     * Applies a received style. The width is scaled by the ratio, and the tool takes effect at the
     * next setCanvasDown.
     */
    public void setStyle(StyleBean style) {
        mCurrentColor = Utils.parseColor(style.getColor());
        mTool = style.getTool();
        //线宽按当前缩放比例换算
        mCurrentWidth = (int) (style.getWidth() / mCurrentRatio);
    }

    /**
     * Index of the most recent undo or redo entry during replay; -2 keeps entry 0 from matching.
     */
    private int mUndoOrRedoPosition = -2;

    /**
     * Rebuilds the page from recorded events without drawing each one. It clears first, then undo,
     * redo and clean entries move the window while drawing entries are rebuilt point by point, and
     * one rePaint draws the result. Entries without a style are skipped, and any exception stops
     * the replay before the final rePaint.
     */
    public void addAllHistory(List<HistoryBean> list, boolean flag) {
        try {
            clear();
            for (int i = 0; i < list.size(); i++) {
                HistoryBean historyBean = list.get(i);
                StyleBean style = historyBean.getStyle();
                if (style != null) {
                    String tool = style.getTool();
                    if (tool.equals("redo.canvas")) {
                        redo(false);
                        mUndoOrRedoPosition = i;
                    } else if (tool.equals("undo.canvas")) {
                        mUndoOrRedoPosition = i;
                        undo(false);
                    } else if (tool.equals("clean.canvas")) {
                        clean(false);
                    } else {
                        // A drawing entry right after an undo or redo drops the redo tail, since
                        // addDrawActions(false) below does not.
                        if (mUndoOrRedoPosition + 1 == i) {
                            cleanRedoTask();
                        }
                        // Each point is an [x, y] pair in touch coordinates, which setCanvasXY
                        // divides by the ratio.
                        List<List<Integer>> mDraw = historyBean.getPoints();
                        int p = mDraw.size();
                        String s = Utils.dealWithEnter(historyBean.getExdata());
                        setDrawTool(Utils.parseColor(style.getColor()), style.getWidth(), tool);
                        // An eraser entry with at most two points is marked as a click only.
                        if (p <= 2 && tool.equals(DrawCavans.ToolType.eraser.toString()) && mCurAction != null) {
                            ((MyEraser) mCurAction).setIsOnlyClick(true);
                        }
                        for (int j = 0; j < p; j++) {
                            setCanvasXY(mDraw.get(j).get(0), mDraw.get(j).get(1), s);
                        }
                        addDrawActions(false);
                    }
                }
            }
            Utils.myLog("addAllHistory done");
            LibUtils.myLog("addAllHistory rePaint");
            rePaint();
            // Teacher replays post two ReviewModelEvent values on the default EventBus.
            if (mIsTeacher) {
                EventBus.getDefault().post(new ReviewModelEvent(ReviewModelEvent.RESUME_TO_EMIT_EVENT));
                EventBus.getDefault().post(new ReviewModelEvent(ReviewModelEvent.FINISH_SEEK));
            }
        } catch (Exception e) {
            Utils.myLog("addAllHistory exception " + e.toString());
        }
    }

    /**
     * Discards everything after the visible window: actions past index start + count, and segment
     * starts after the current one. Start 2 with count 1 keeps four actions, and starts [-1, 2, 5]
     * at index 1 lose 5.
     */
    private void cleanRedoTask() {
        //移除当前位置之后可重做的记录
        int drawPosition = getNowStartDrawPosition() + 1 + count;
        while (mDrawActions.size() > drawPosition) {
            mDrawActions.remove(mDrawActions.size() - 1);
        }
        while (mStartDrawPositionList.size() > mNowStartDrawIndex + 1) {
            mStartDrawPositionList.remove(mStartDrawPositionList.size() - 1);
        }
    }

    public void resetCanvas() {
    }

    /**
     * Stops any rePaint in progress through mIsDetroy and releases the bitmaps and canvas
     * bindings; onDraw then skips the bitmap because it is null.
     */
    public void destroyCanvas() {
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
}
