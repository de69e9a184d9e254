/*
 * Extends the AppCompat edit text with an optional right-hand action icon chosen by the type
 * attribute. Type 0 shows a clear icon while the field has focus and text, and type 1 shows a
 * toggle that switches between masked and plain text. The left compound drawable switches between
 * a normal and a selected icon, which come from setIcons. The view listens to its own focus and
 * text changes to keep both icons in step, and onTouchEvent hit-tests the right drawable to run
 * the clear or toggle action. An optional EditListener is told about text changes and about
 * gaining focus.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrebex.app.android.R;

/**
 * 辅导君自定义输入框
 */
public class FdjEditText extends AppCompatEditText
        implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 默认left icon选中和未选中图片
     */
    private Drawable mNormalLeftDrawable, mSelectedLeftDrawable;

    /**
     * 清除按钮Drawable
     */
    private Drawable mClearDrawable, mClearPressedDrawable;

    /**
     * 密码/明文按钮Drawable
     */
    private Drawable mNormalPasswordDrawable, mSelectedPasswordDrawable;
    /**
     * Values of mType. Any other value, including the -1 default used when the attribute is
     * absent, loads no right-hand icon.
     */
    private static final int CLEAR = 0;
    private static final int PASSWORD = 1;

    /**
     * 如果在XML中找到 type属性就添加不同功能按钮(0为清空按钮，1为可见密码按钮)
     */
    private int mType;

    private Context mContext;

    /**
     * 按钮点击的矩形の边距
     */
    private int mClickSpace = 30;

    /**
     * 点击清空按钮
     */
    private boolean mClickClear = false;

    /**
     * 密码是否可以看见
     */
    private boolean mCanSeePwd;

    /**
     * 是否处于焦点
     */
    private boolean hasFoucs;

    public FdjEditText(Context context) {
        this(context, null);
    }

    public FdjEditText(Context context, AttributeSet attrs) {
        // Uses the platform editTextStyle as the default, so the view keeps normal EditText
        // styling when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FdjEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Reads index 0 of the FdjEditText styleable as the type, defaulting to -1; the drawables
        // are chosen before the array is recycled.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FdjEditText);
        mType = ta.getInt(0, -1);
        initDrawable(mType);
        ta.recycle();

        // For the password type mClearDrawable is null, so this call leaves the toggle icon that
        // initDrawable already drew.
        setIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Clears all four right-side drawables, then loads the pair for the type. Only the password
     * type draws its icon at once; the clear icon waits for focus and text. The other compound
     * drawables are kept by reading them back from getCompoundDrawables.
     */
    private void initDrawable(int type) {

        mClearDrawable = null;
        mClearPressedDrawable = null;
        mNormalPasswordDrawable = null;
        mSelectedPasswordDrawable = null;
        if (type == CLEAR) {
            mClearDrawable = getDrawable(R.mipmap.icon_delete);
            mClearPressedDrawable = getDrawable(R.mipmap.icon_delete_pressed);
        } else if (mType == PASSWORD) {
            mNormalPasswordDrawable = getDrawable(R.mipmap.login_icon_password_hide);
            mSelectedPasswordDrawable = getDrawable(R.mipmap.login_icon_password_dispaly);
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    mNormalPasswordDrawable, getCompoundDrawables()[3]);
        }
    }

    /**
     * Changes the icon type after inflation; takes the same values as the XML attribute, CLEAR or
     * PASSWORD.
     */
    public void setEditTextType(int type) {
        this.mType = type;
        initDrawable(type);
    }


    private Drawable getDrawable(int packId) {
        Drawable drawable = getResources().getDrawable(packId);
        // setCompoundDrawables draws a drawable with the bounds already set on it, so each one is
        // given its intrinsic size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * If the field already has text, the selected icon is shown at once; otherwise the left side
     * stays as it is until the next focus or text change.
     */
    public void setIcons(int normal, int select) {
        mNormalLeftDrawable = getDrawable(normal);
        mSelectedLeftDrawable = getDrawable(select);
        if (getText().toString().length() > 0) {
            setIcon(true);
        }
    }

    private EditListener mEditListener;

    public interface EditListener {
        /**
         * 监听输入变化
         *
         * @param charSequence
         */
        void onTextChanged(CharSequence charSequence);

        /**
         * 焦点
         */
        void onFocusChange();
    }

    public void setEditListener(EditListener editListener) {
        this.mEditListener = editListener;
    }

    /**
     * 设置left Icon setIconVisible
     *
     * @param status boolean true/false
     */
    public void setIcon(boolean status) {
        // Shows the selected icon when there is text or status is true, and the normal icon only
        // when the field is empty and status is false; if the needed drawable was never set, the
        // method returns early. Example: for an empty field, setIcon(false) shows the normal icon
        // and drops focus, while setIcon(true) shows the selected icon and keeps focus.
        boolean isVisible = getText().toString().length() > 0;

        if (isVisible || status) {
            if (mSelectedLeftDrawable == null) {
                return;
            }
            setCompoundDrawables(mSelectedLeftDrawable, getCompoundDrawables()[1],
                    getCompoundDrawables()[2], getCompoundDrawables()[3]);
        } else {
            if (mNormalLeftDrawable == null) {
                return;
            }
            setCompoundDrawables(mNormalLeftDrawable, getCompoundDrawables()[1],
                    getCompoundDrawables()[2], getCompoundDrawables()[3]);
        }
        // When the view had focus, clearing it fires onFocusChange(false), which hides the clear
        // icon.
        if (!status) {
            clearFocus();
        }
    }

    /**
     * 当焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View arg0, boolean isFocyus) {
        // Gaining focus shows the clear icon only if there is text, and losing focus always hides
        // it. Only gaining focus selects the left icon and notifies the listener; losing focus
        // leaves the left icon as it was.
        this.hasFoucs = isFocyus;
        if (isFocyus) {
            setIconVisible(getText().toString().length() > 0);
        } else {
            setIconVisible(false);
        }
        if (isFocyus) {
            setIcon(true);
            if (mEditListener != null) {
                mEditListener.onFocusChange();
            }
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setIconVisible(boolean visible) {
        // Does nothing unless the type loaded a clear drawable, so password and untyped fields
        // never lose their right drawable here.
        if (mClearDrawable == null) {
            return;
        }
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 输入变化时判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text changed while the field has no focus, such as setText from code, leaves the clear
        // icon alone.
        if (hasFoucs) {
            setIconVisible(charSequence.length() > 0);
        }
        if (mEditListener != null) {
            mEditListener.onTextChanged(charSequence);
        }
        // Passing true means every text change, including clearing the field to empty, shows the
        // selected left icon and never clears focus.
        setIcon(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Hit-testing runs only while a right drawable is shown. A touch counts when x lies in the
        // right padding strip and y lies within mClickSpace of the vertically centred icon.
        // Example: with a view height of 120 and an icon height of 40, fromTop is 40, so y from 11
        // to 109 counts as a hit.
        if (getCompoundDrawables()[2] != null) {
            //绘制元素的坐标
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean isInnerWidth; // 是否处于范围内
            boolean isInnerHeight;
            int height = getCompoundDrawables()[2].getBounds().height();
            int fromTop = (getHeight() - height) / 2;

            isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < getWidth());

            isInnerHeight = (y > (fromTop - mClickSpace)) && (y < (fromTop + height + mClickSpace));
            if (isInnerWidth && isInnerHeight) {
                if (mType == CLEAR) {
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Remembers the press and shows the pressed image; the event still
                            // reaches super at the end, so the field handles it as usual.
                            mClickClear = true;
                            if (mClearPressedDrawable != null) {
                                setCompoundDrawables(getCompoundDrawables()[0],
                                        getCompoundDrawables()[1], mClearPressedDrawable,
                                        getCompoundDrawables()[3]);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Clearing the text fires onTextChanged, which hides the clear icon
                            // while the field has focus.
                            setText("");
                            return super.onTouchEvent(event);
                        default:
                            break;
                    }
                } else if (mType == PASSWORD) {
                    // Toggles on release only: plain text with the selected icon, or masked text
                    // with the normal icon. mCanSeePwd records which mode is active.
                    if (action == MotionEvent.ACTION_UP) {
                        if (mCanSeePwd) {
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                            mCanSeePwd = false;
                            if (mNormalPasswordDrawable != null) {
                                setCompoundDrawables(
                                        getCompoundDrawables()[0],
                                        getCompoundDrawables()[1],
                                        mNormalPasswordDrawable,
                                        getCompoundDrawables()[3]);
                            }
                        } else {
                            mCanSeePwd = true;
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            if (mSelectedPasswordDrawable != null) {
                                setCompoundDrawables(
                                        getCompoundDrawables()[0],
                                        getCompoundDrawables()[1],
                                        mSelectedPasswordDrawable,
                                        getCompoundDrawables()[3]);
                            }
                        }
                    }
                }
            }
        }
        // Restores the unpressed clear icon when a press that began on the icon is released
        // outside it; a release inside has already returned above.
        if (mType == CLEAR && action == MotionEvent.ACTION_UP && mClickClear) {
            mClickClear = false;
            if (mClearPressedDrawable != null) {
                setCompoundDrawables(getCompoundDrawables()[0],
                        getCompoundDrawables()[1], mClearDrawable,
                        getCompoundDrawables()[3]);
            }
        }
        // The event always goes on to the EditText, so cursor placement and focus still work.
        return super.onTouchEvent(event);
    }

    /**
     * Of the TextWatcher callbacks, only onTextChanged does any work; this one and
     * afterTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }
}
