/*
 * Builds OK/Cancel alert dialogs, shows them with custom button labels and dismisses them. Callers
 * first create the dialog with getDialog and then call showDialog to show it and relabel both
 * buttons. hideDialog closes it later, with guards on the dialog's and the activity's state.
 */
package com.lorrebex.fudaojunlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * Two-button confirmation dialogs: built once with their listeners, the button texts are given
 * when shown.
 */
public class LibDialogUtil {

    /**
     * The buttons start with the system OK and Cancel labels, and showDialog later replaces them.
     * A null listener still adds the button, and a click on it only closes the dialog.
     */
    public static AlertDialog getDialog(Context context, String message,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .create();
    }

    /**
     * Shows the dialog and labels its two buttons; the buttons exist only once it is shown.
     */
    public static void showDialog(AlertDialog dialog, String positiveText, String negativeText) {
        if (dialog == null) return;
        // show must come before getButton; calling it after would leave nothing to relabel,
        // because getButton would return null.
        dialog.show();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The null checks let a dialog lacking either button still show, with only the existing
        // button relabelled.
        if (positive != null) positive.setText(positiveText);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) negative.setText(negativeText);
    }

    /**
     * Dismisses the dialog while it shows, unless the activity is already finishing.
     */
    public static void hideDialog(AlertDialog dialog, Activity activity) {
        // All four conditions must hold. A null dialog or null activity, a dialog already hidden,
        // or a finishing activity leaves the dialog as it is.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
