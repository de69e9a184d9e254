/*
 * Builds a dialog that shows the dialog_loading_review layout. Callers construct a Builder with a
 * context, call create(), and then show the returned dialog themselves.
 */
package com.lorrebex.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;

public class ReviewLoadingDialog extends Dialog {
    public ReviewLoadingDialog(Context context) {
        super(context);
    }

    public ReviewLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public ReviewLoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ReviewLoadingDialog dialog = new ReviewLoadingDialog(mContext, R.style.FullScreenMyDialog);
            View layout = inflater.inflate(R.layout.dialog_loading_review, null);
            // The layout is inflated without a parent, so its size comes entirely from these
            // MATCH_PARENT params, which stretch it to fill the dialog window.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialog;
        }
    }
}
