/*
 * Implements a wheel picker whose whole state is one scroll position, mScrollY, in pixels. Drags
 * move it directly, and flings run it through an OverScroller that computeScroll reads. Every
 * gesture ends in snap, which animates to the nearest item and then calls settle; settle records
 * the selection and tells the listener if the user moved the wheel. onDraw reads the position back
 * to draw the rows around the middle, fading with distance. When looping, positions beyond the
 * list wrap through normalize; otherwise clamp holds them between the first and last item.
 */
package com.lorrebex.fudaojunlib.widget.LoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stand in a vertical column, the one between the two lines in the
 * middle is the selected one. Dragging and flinging turn the wheel and it always stops on an
 * item; a tap selects the tapped item. By default the wheel loops (after the last item comes the
 * first again); setNotLoop stops it at both ends.
 *
 * @param <T> the item type; bindData gives each item's text
 */
public abstract class LoopView<T> extends View {

    private static final int VISIBLE_ITEMS = 7;
    /**
     * Row height is 2.2 times the text size: 16sp at density 2 is 32px, so rows are 70.4px.
     */
    private static final float LINE_SPACING = 2.2f;
    private static final int SNAP_DURATION = 200;

    private final List<T> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private int mSelectedItem;

    /** Wheel position in pixels: item i is in the middle at i * mItemHeight. */
    private float mScrollY;
    private float mItemHeight;
    private boolean mUserMoved;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    private OnItemSelectedListener mListener;
    private OnItemClickListener mOnItemClickListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize * 1.1f);
        mCenterPaint.setColor(0xff333333);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize);
        mOuterPaint.setColor(0xffaaaaaa);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemHeight = textSize * LINE_SPACING;

        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over a drag on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mUserMoved = true;
                // distanceY is positive when the finger moves up, which raises the position and
                // brings later items to the middle.
                mScrollY = clamp(mScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mUserMoved = true;
                // Looping flings get bounds far beyond any list, half the int limits; otherwise
                // the fling stops at the first and last item.
                int min = mLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = mLoop ? Integer.MAX_VALUE / 2 : (int) maxScroll();
                // Velocity is negated because a finger moving down must lower mScrollY and bring
                // earlier items to the middle.
                mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getY());
                return true;
            }
        });
    }

    /**
     * The text shown for an item.
     */
    protected abstract String bindData(T item);

    public void setNotLoop() {
        mLoop = false;
        // A position reached while looping, possibly negative or past the end, is pulled into the
        // list's range; the selection itself is left as it was.
        mScrollY = clamp(mScrollY);
        invalidate();
    }

    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mScroller.forceFinished(true);
        // A selection still inside the new list is kept; otherwise it moves to the last item, or
        // to 0 when the list is empty. The listener is not told.
        if (mSelectedItem >= mItems.size()) {
            mSelectedItem = Math.max(0, mItems.size() - 1);
        }
        mScrollY = mSelectedItem * mItemHeight;
        invalidate();
    }

    /**
     * Puts the item at position in the middle without telling the listener.
     */
    public void setCurrentPosition(int position) {
        if (mItems.isEmpty()) return;
        mScroller.forceFinished(true);
        mSelectedItem = normalize(position);
        mScrollY = mSelectedItem * mItemHeight;
        invalidate();
    }

    /**
     * Index of the item in the middle.
     */
    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) return super.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If a fling started, the scroller is still running and computeScroll snaps when it ends;
        // otherwise the wheel snaps right away. After a tap, onTap has already settled, so this
        // snap finds no distance and, with mUserMoved cleared, tells nobody again.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = clamp(mScroller.getCurrY());
            // When the fling or snap scroll ends, snap either starts the short scroll to the
            // nearest item or, if already there, settles.
            if (mScroller.isFinished()) {
                snap();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        float halfItem = mItemHeight / 2f;
        canvas.drawLine(0, centerY - halfItem, getWidth(), centerY - halfItem, mLinePaint);
        canvas.drawLine(0, centerY + halfItem, getWidth(), centerY + halfItem, mLinePaint);
        if (mItems.isEmpty()) return;

        int middle = Math.round(mScrollY / mItemHeight);
        // Four rows each way from the middle, one more than the three and a half that fit, so rows
        // sliding in at the edges are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = middle - half; k <= middle + half; k++) {
            if (!mLoop && (k < 0 || k >= mItems.size())) continue;
            float y = centerY + k * mItemHeight - mScrollY;
            // Distance is measured in units of 3.5 rows. A row two rows away has 0.57 and an alpha
            // of 255 * (1 - 0.7 * 0.57) = 153; the farthest rows get 76.
            float distance = Math.abs(y - centerY) / (mItemHeight * (VISIBLE_ITEMS / 2f));
            if (distance > 1f) continue;
            Paint paint = Math.abs(y - centerY) < halfItem ? mCenterPaint : mOuterPaint;
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            String text = bindData(mItems.get(normalize(k)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this baseline puts the vertical middle of the text on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    private void onTap(float y) {
        if (mItems.isEmpty()) return;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Gives the tapped row's index: with item 2 in the middle (mScrollY = 2 rows), a tap one
        // row below centre gives k = 3.
        int k = Math.round((mScrollY + y - centerY) / mItemHeight);
        if (!mLoop && (k < 0 || k >= mItems.size())) return;
        mScroller.forceFinished(true);
        mScrollY = k * mItemHeight;
        // A tap jumps without animation and notifies even when nothing moved; onItemSelected comes
        // before onItemClick.
        settle(k, true);
        invalidate();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick();
        }
    }

    /**
     * Turns the wheel to the nearest item; when it is there, that item is selected.
     */
    private void snap() {
        if (mItems.isEmpty()) return;
        int k = Math.round(mScrollY / mItemHeight);
        if (!mLoop) k = Math.max(0, Math.min(mItems.size() - 1, k));
        // Target and distance are whole pixels: at 140.8 with target 140 the distance is 0, so the
        // wheel settles at once.
        int target = (int) (k * mItemHeight);
        int dy = target - (int) mScrollY;
        if (dy != 0) {
            // The snap animation ends in computeScroll, which calls snap again; the distance is
            // then 0 and settle runs.
            mScroller.startScroll(0, (int) mScrollY, 0, dy, SNAP_DURATION);
            postInvalidateOnAnimation();
            return;
        }
        mScrollY = target;
        settle(k, mUserMoved);
    }

    private void settle(int k, boolean notify) {
        mSelectedItem = normalize(k);
        // A looping wheel starts again from the item's own place, so its position stays small.
        mScrollY = mSelectedItem * mItemHeight;
        mUserMoved = false;
        if (notify && mListener != null) {
            mListener.onItemSelected(mSelectedItem);
        }
    }

    private int normalize(int index) {
        int size = mItems.size();
        if (size == 0) return 0;
        if (!mLoop) return Math.max(0, Math.min(size - 1, index));
        int n = index % size;
        // Java's remainder keeps the sign, so -1 in a list of five gives -1 here and becomes 4.
        return n < 0 ? n + size : n;
    }

    private float maxScroll() {
        // An empty list gives 0 and not a negative range.
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    private float clamp(float scrollY) {
        if (mLoop) return scrollY;
        return Math.max(0, Math.min(maxScroll(), scrollY));
    }
}
