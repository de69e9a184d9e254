/*
 * Builds a full-size dialog showing the dialog_socket_connecting layout and takes over the back
 * key. create installs a key listener that consumes back key events and forwards them to the given
 * BackClickListener, while all other keys fall through to default handling. Because back is
 * consumed, pressing it closes the dialog only if the listener does so.
 */
package com.lorrebex.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;

public class SocketConnetingDialog extends Dialog {
    public SocketConnetingDialog(Context context) {
        super(context);
    }

    public SocketConnetingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context mContext;
        private BackClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public SocketConnetingDialog create(BackClickListener listener) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SocketConnetingDialog dialog = new SocketConnetingDialog(mContext, R.style.MyDialog2);
            View layout = inflater.inflate(R.layout.dialog_socket_connecting, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Stored on the builder, and the anonymous key listener reads this field on every key
            // event. Calling create again on the same builder therefore swaps the listener for
            // dialogs it already created.
            mListener = listener;
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mListener != null) {
                            mListener.back();
                        }
                        // Returning true even when no listener is set keeps the dialog's own back
                        // handling from running.
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }
    }

    public interface BackClickListener {
        void back();
    }
}
