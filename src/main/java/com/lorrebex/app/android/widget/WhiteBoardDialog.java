/*
 * Wraps a Dialog whose Builder inflates a full-size layout holding a RecyclerView with a vertical
 * list layout, styled by R.style.MyDialog; no adapter is attached here.
 */
package com.lorrebex.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;

public class WhiteBoardDialog extends Dialog {

    public WhiteBoardDialog(Context context) {
        super(context);
    }

    public WhiteBoardDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{
        public Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public WhiteBoardDialog create(){
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhiteBoardDialog dialog = new WhiteBoardDialog(mContext, R.style.MyDialog);
            // Inflated with a null parent, so the root's XML layout params are dropped; that is
            // why explicit params are passed to addContentView below.
            View layout = inflater.inflate(R.layout.dialog_choose_class, null);
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.dialog_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // FILL_PARENT in both directions makes the content fill the dialog window.
            dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            return dialog;
        }
    }
}
