/*
 * Full-window connecting dialog: the Builder creates a ConnetingDialog with the MyDialog theme and
 * adds the dialog_connecting layout as its content, filling the window in both directions.
 */
package com.lorrebex.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;

/*
 * 自定义对话框
 */
public class ConnetingDialog extends Dialog {

    /*
     * 自定义主题
     */
    public ConnetingDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConnetingDialog(Context context) {
        super(context);
    }

    /**
     * 自定义Builder内部类
     */
    public static class Builder {
        /**
         * Context used both for the inflater and as the dialog's context.
         */
        public Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Each call inflates a new layout and returns a new dialog without showing it; the caller
         * shows and dismisses it.
         */
        public ConnetingDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConnetingDialog dialog = new ConnetingDialog(mContext, R.style.MyDialog);
            View layout = layoutInflater.inflate(R.layout.dialog_connecting, null);
            // MATCH_PARENT in both directions makes the layout fill the dialog window set up by
            // the theme.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return dialog;

        }
    }
}
