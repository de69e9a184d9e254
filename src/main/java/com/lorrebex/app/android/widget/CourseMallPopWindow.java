/*
 * Shows a full-screen grade picker over the given Activity and reports which grade button was
 * tapped. The constructor inflates the layout, binds the nine RoundTextView buttons to this
 * class's click handler, highlights the button whose label equals the title text, and then sets up
 * the window. A tap on a button dismisses the popup while it is showing and its activity is not
 * finishing, then passes the view to the listener set through setOnClickListener. A touch released
 * below the pop_layout panel also dismisses it, and showAsDropDown limits the height on API 24 and
 * above so the window fills only the space below the anchor.
 */
package com.lorrebex.app.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class CourseMallPopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mMenuView;

    /**
     * Text of the currently chosen grade; initialize matches it against the button labels by exact
     * string equality.
     */
    private String mTitileBar;

    private RoundTextView mRtvSeniorHighThree; // 高三
    private RoundTextView mRtvSeniorHighTwo; // 高二
    private RoundTextView mRtvSeniorHighOne; // 高一
    private RoundTextView mRtvJuniorHighThree; // 初三
    private RoundTextView mRtvJuniorHighTwo; // 初二
    private RoundTextView mRtvJuniorHighOne; // 初一
    private RoundTextView mRtvGradeSix; // 5-6年级
    private RoundTextView mRtvGradeOneToFive; // 1-4年级
    private RoundTextView mRtvGradeOther; // 其他

    @SuppressWarnings("deprecation")
    public CourseMallPopWindow(Activity context, String titleBar) {
        super(context);
        mContext = context;
        mTitileBar = titleBar;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_select_grade_layout, null);

        // initView must run before initialize, because initialize styles the button fields that
        // initView looks up; both need mMenuView, so it is inflated first.
        initView();
        initialize();

        this.setContentView(mMenuView);
        // MATCH_PARENT in both directions makes the background fill and the touch listener below
        // cover the whole area around the panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Treats the inflated root as a backdrop: an ACTION_UP whose y lies below the bottom edge
        // of pop_layout dismisses the popup. For example, if the panel bottom is 600, lifting the
        // finger at y = 800 dismisses and lifting at y = 400 does not. Returning true keeps the
        // root as the target of the gesture, so the later ACTION_UP still arrives here.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel bottom is read on every event, so it always matches the current
                // layout.
                int height = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Buttons keep their layout style when the title is null or empty or matches none of the nine
     * labels; otherwise exactly one button is restyled.
     */
    private void initialize() {
        if (LibUtils.isNullOrEmpty(mTitileBar)) {
            return;
        }
        if (mTitileBar.equals("高三")) {
            setSelectedStyle(mRtvSeniorHighThree);
        } else if (mTitileBar.equals("高二")) {
            setSelectedStyle(mRtvSeniorHighTwo);
        } else if (mTitileBar.equals("高一")) {
            setSelectedStyle(mRtvSeniorHighOne);
        } else if (mTitileBar.equals("初三")) {
            setSelectedStyle(mRtvJuniorHighThree);
        } else if (mTitileBar.equals("初二")) {
            setSelectedStyle(mRtvJuniorHighTwo);
        } else if (mTitileBar.equals("初一")) {
            setSelectedStyle(mRtvJuniorHighOne);
        } else if (mTitileBar.equals("5-6年级")) {
            setSelectedStyle(mRtvGradeSix);
        } else if (mTitileBar.equals("1-4年级")) {
            setSelectedStyle(mRtvGradeOneToFive);
        } else if (mTitileBar.equals("其他")) {
            setSelectedStyle(mRtvGradeOther);
        }
    }

    protected void initView() {
        // 高三
        mRtvSeniorHighThree = (RoundTextView) mMenuView.findViewById(R.id.rtv_senior_high_three);
        mRtvSeniorHighThree.setOnClickListener(this);
        // 高二
        mRtvSeniorHighTwo = (RoundTextView) mMenuView.findViewById(R.id.rtv_senior_high_two);
        mRtvSeniorHighTwo.setOnClickListener(this);
        // 高一
        mRtvSeniorHighOne = (RoundTextView) mMenuView.findViewById(R.id.rtv_senior_high_one);
        mRtvSeniorHighOne.setOnClickListener(this);
        // 初三
        mRtvJuniorHighThree = (RoundTextView) mMenuView.findViewById(R.id.rtv_junior_high_three);
        mRtvJuniorHighThree.setOnClickListener(this);
        // 初二
        mRtvJuniorHighTwo = (RoundTextView) mMenuView.findViewById(R.id.rtv_junior_high_two);
        mRtvJuniorHighTwo.setOnClickListener(this);
        // 初一
        mRtvJuniorHighOne = (RoundTextView) mMenuView.findViewById(R.id.rtv_junior_high_one);
        mRtvJuniorHighOne.setOnClickListener(this);
        // 5-6年级
        mRtvGradeSix = (RoundTextView) mMenuView.findViewById(R.id.rtv_grade_six);
        mRtvGradeSix.setOnClickListener(this);
        // 1-4年级
        mRtvGradeOneToFive = (RoundTextView) mMenuView.findViewById(R.id.rtv_grade_one_to_five);
        mRtvGradeOneToFive.setOnClickListener(this);
        // 其他
        mRtvGradeOther = (RoundTextView) mMenuView.findViewById(R.id.rtv_grade_other);
        mRtvGradeOther.setOnClickListener(this);
    }

    /**
     * Repaints one button as selected by setting its normal, pressed and disabled background
     * colours, its text colours and its stroke, mostly through the RoundTextView delegate. Other
     * buttons are not reset here.
     */
    private void setSelectedStyle(RoundTextView roundTextView) {
        roundTextView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.mainRed));
        roundTextView.getDelegate().setBackgroundColorPressed(mContext.getResources().getColor(R.color.mainRed_pressed));
        roundTextView.getDelegate().setBackgroundDisableColor(mContext.getResources().getColor(R.color.disable_color));
        roundTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        roundTextView.getDelegate().setTextColorPressed(mContext.getResources().getColor(R.color.white_pressed));
        roundTextView.getDelegate().setTextDisableColor(mContext.getResources().getColor(R.color.disable_color));
        roundTextView.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.mainRed));
    }

    @Override
    public void onClick(View v) {
        // The cast requires the Activity given to the constructor to be a BaseActivity.
        if (isShowing() && !((BaseActivity) mContext).isFinishing()) {
            dismiss();
        }
        // The listener is called without a null check, so setOnClickListener must be called before
        // the popup can be tapped.
        mOnClickListener.onClickListener(v);
    }

    /**
     * Receives the tapped grade button, so the caller can tell the choice apart by the view's id.
     */
    public interface OnClickListener{
        void onClickListener(View v);
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    /**
     * On API 24 and above the height becomes the screen height minus the anchor's bottom edge in
     * global coordinates. For example, a 1920 px screen with the anchor bottom at 300 gives h =
     * 1620. Below API 24 the MATCH_PARENT height is used unchanged.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
