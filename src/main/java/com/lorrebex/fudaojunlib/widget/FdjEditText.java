/*
 * Extends EditText with a right-hand icon chosen by the editTextType attribute. Type CLEAR shows a
 * clear icon while the field is focused and has text. Type PASSWORD shows an icon that masks or
 * reveals the text when tapped. The view listens to its own focus and text changes, which set icon
 * visibility, swap a left icon between normal and selected drawables, and forward to an optional
 * EditListener. onTouchEvent hit-tests the right icon area to clear the text or toggle the mask,
 * and setAutoHideSelection drops focus when the keyboard hides.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.fudaojunlib.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 带清除功能.支持注入删除和密码显示图片
 *
 */

public class FdjEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Values of the editTextType attribute. Any other value, including the default -1, installs no
     * right icon.
     */
    private static final int CLEAR = 0;
    private static final int PASSWORD = 1;

    private Drawable mClearDrawable;
    private Drawable mClearPressedDrawable;
    private Drawable mNormalLeftDrawable;
    private Drawable mSelectedLeftDrawable;
    private Drawable mNormalPasswordDrawable;
    private Drawable mSelectedPasswordDrawable;

    private EditListener mEditListener;

    /**
     * Latest focus state, so that onTextChanged shows the clear icon only while the field is
     * focused.
     */
    private boolean hasFoucs;
    private Context mContext;
    /**
     * Pixels added above and below the icon's bounds in the vertical hit test of onTouchEvent.
     */
    private int mClickSpace = 30;//增加可以点击范围
    /**
     * Set on a down press over the clear icon, so the following up restores the normal icon even
     * if the finger has moved off it.
     */
    private boolean mClickClear = false;//是否点击了清空按钮

    private int mType;
    /**
     * Starts false, so the first tap on the password icon reveals the text.
     */
    private boolean mCanSeePwd;//是否可见


    public FdjEditText(Context context) {
        this(context, null);
    }

    public FdjEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the default EditText look when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FdjEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 初始化
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FdjEditText);
        // Falls back to -1 when the attribute is absent, which leaves both right-icon types off.
        mType = array.getInt(R.styleable.FdjEditText_editTextType, -1);
        initDrawable(mType);
        array.recycle();
        // Hides the clear icon at start. setIconVisible returns early for other types, so the
        // password icon set by initDrawable stays.
        setIconVisible(false);
        // The view registers itself as its own focus and text listener. A later outside
        // setOnFocusChangeListener call would replace the focus handling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void initDrawable(int mType) {
        // Resets all right-icon drawables first, so switching type keeps no drawable from the
        // previous type.
        mClearDrawable = null;
        mClearPressedDrawable = null;
        mNormalPasswordDrawable = null;
        mSelectedPasswordDrawable = null;
        if (mType == CLEAR) {
            mClearDrawable = getDrawable(R.mipmap.icon_delete);
            mClearPressedDrawable = getDrawable(R.mipmap.icon_delete_pressed);
        } else if (mType == PASSWORD) {
            mNormalPasswordDrawable = getDrawable(R.mipmap.login_icon_password_hide);
            mSelectedPasswordDrawable = getDrawable(R.mipmap.login_icon_password_dispaly);
            // Only the password type places its icon right away; the clear icon waits for focus
            // and text.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mNormalPasswordDrawable, getCompoundDrawables()[3]);
        }
    }

    /**
     * Re-runs initDrawable for the new type. For CLEAR the icon appears on the next focus or text
     * change.
     */
    public void setEditTextType(int type) {
        mType = type;
        initDrawable(type);
    }

    private Drawable getDrawable(int drawableID) {
        Drawable drawable = getResources().getDrawable(drawableID);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public void setIcons(int normalId, int selectedId) {
        mNormalLeftDrawable = getDrawable(normalId);
        mSelectedLeftDrawable = getDrawable(selectedId);
        // When text is already present, the selected left icon is applied at once; with empty text
        // nothing changes until the next setIcon call.
        if (getText().toString().length() > 0) setIcon(true);
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    public void setIcon(boolean force) {
        // force picks the selected icon even for empty text. For example, setIcon(false) on empty
        // text shows the normal icon and then clears focus.
        if (getText().toString().length() > 0 || force) {
            if (mSelectedLeftDrawable != null) {
                this.setCompoundDrawables(mSelectedLeftDrawable, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
            }
        } else {
            if (mNormalLeftDrawable != null) {
                this.setCompoundDrawables(mNormalLeftDrawable, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
            }
        }

        // Only a non-forced call drops focus. The focus and text callbacks always force, so they
        // keep the cursor in place.
        if (!force) {
            clearFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        // Gaining focus shows the clear icon only if there is text; losing focus hides it.
        if (hasFocus) {
            setIconVisible(getText().toString().length() > 0);
        } else {
            setIconVisible(false);
        }
        // Gaining focus also forces the selected left icon, while losing focus leaves the left
        // icon as it is.
        if (hasFocus) {
            setIcon(true);
            if (mEditListener != null) mEditListener.onFocusChange();
        }
    }

    /**
     * 设置图标的显示与隐藏，调用setCompoundDrawables为EditText绘制
     */
    protected void setIconVisible(boolean visible) {
        // Returns early for non-clear types, so this method does not overwrite the password icon
        // on the right.
        if (mClearDrawable == null) return;
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = mClearDrawable;
        } else {
            rightDrawable = null;
        }
        this.setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //s.length() > 0是为了确保clearEditText只有在getFocus时才会有删除图标
        if (hasFoucs) setIconVisible(s.length() > 0);
        // The listener sees every change, including the empty text set by tapping the clear icon.
        if (mEditListener != null) mEditListener.onTextChanged(s);
        // Forced on every change, so focus is kept and the selected left icon stays even after all
        // the text is deleted.
        setIcon(true);

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit testing runs only while a right drawable is showing; for example, it is skipped for
        // the clear type with no text.
        if (getCompoundDrawables()[2] != null) {
            int eventAction = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            int drawHeight = getCompoundDrawables()[2].getBounds().height();
            // Centres the icon vertically. A 100-pixel-high view with a 40-pixel icon gives topY
            // 30, so with mClickSpace 30 a touch with y between 0 and 100 (exclusive) counts.
            int topY = (getHeight() - drawHeight) / 2;
            // The horizontal hit zone spans the total right padding, which includes the drawable,
            // up to the view's right edge.
            boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && (x < (getWidth()));
            boolean isInnerHeight = y > (topY - mClickSpace) && (y < ((topY + drawHeight) + mClickSpace));
            if (isInnerWidth && isInnerHeight) {
                switch (mType) {
                    case CLEAR:
                        switch (eventAction) {
                            // Down only marks the press and swaps in the pressed icon; the text is
                            // cleared on the matching up.
                            case MotionEvent.ACTION_DOWN:
                                mClickClear = true;
                                if (mClearPressedDrawable != null) {
                                    this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearPressedDrawable, getCompoundDrawables()[3]);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // Clearing the text fires onTextChanged, which removes the clear
                                // icon while the field has focus.
                                this.setText("");
                                return super.onTouchEvent(event);
                        }
                        break;
                    case PASSWORD:
                        // Acts only on up, so each tap flips the mask once, and mCanSeePwd and the
                        // right icon change together.
                        if (eventAction == MotionEvent.ACTION_UP) {
                            if (mCanSeePwd) {//hide
                                this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                mCanSeePwd = false;
                                if (mNormalPasswordDrawable != null) {
                                    this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mNormalPasswordDrawable, getCompoundDrawables()[3]);
                                }
                            } else {
                                mCanSeePwd = true;
                                this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                if (mSelectedPasswordDrawable != null) {
                                    this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mSelectedPasswordDrawable, getCompoundDrawables()[3]);
                                }
                            }
                        }
                        break;
                }
            }
        }
        // Runs for a clear-type up after a pressed down, wherever the finger was lifted, and
        // restores the normal clear icon.
        if (mType == CLEAR && event.getAction() == MotionEvent.ACTION_UP && mClickClear) {
            mClickClear = false;
            if (mClearPressedDrawable != null) {
                this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearDrawable, getCompoundDrawables()[3]);
            }
        }
        // Both paths hand the event to super, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Keyboard state last seen by the layout listener; starts false.
     */
    private boolean mIsKeyShow;

    /**
     * 键盘显示移动焦点(隐藏的时候显示 , 显示的时候隐藏, 避免有时面板关闭弹出键盘)
     *
     * @param container The container of FdjEditText
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setAutoHideSelection(final View container) {
        // The container is made focusable so that focus has somewhere to go when the field clears
        // it.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean isShow = LibUtils.isKeyBoardShowing(container);
                // Acts only when the keyboard state changes, so repeated layouts in the same state
                // do nothing. When the keyboard hides while this field is focused, focus is
                // cleared.
                if (isShow != mIsKeyShow) {
                    mIsKeyShow = isShow;
                    if (!LibUtils.isKeyBoardShowing(container)) {
                        if (FdjEditText.this.isFocused()) {
                            clearFocus();
                        }
                    }
                }
            }
        });
    }

    /**
     * Optional callbacks, fed by every text change and by each gain of focus.
     */
    public interface EditListener {
        void onTextChanged(CharSequence s);

        void onFocusChange();
    }
}
