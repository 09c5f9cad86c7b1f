/*
 * Each show method ends in createAlertDialogWithCancel, which builds the AlertDialog.
 * showAlertDialogWithCancel adds showing it unless the activity is finishing, and the confirm
 * variants wrap the no button so it dismisses first. The two marker interfaces keep the yes and no
 * callbacks apart in the parameter lists.
 */
package com.mivilor.main.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** Two-button alert dialogs: a message with a yes and a no. */
public class DialogUtils {
    public interface PositiveClickListener extends DialogInterface.OnClickListener {
    }

    public interface NegativeClickListener extends DialogInterface.OnClickListener {
    }

    public static Dialog createAlertDialogWithCancel(Activity activity, String title, String msg, String yes,
            String no, PositiveClickListener positive, NegativeClickListener negative,
            DialogInterface.OnCancelListener cancel) {
        // A null cancel listener makes the dialog not cancelable, so neither back nor a touch
        // outside closes it. With a listener, cancelling calls it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(yes, positive).setCancelable(cancel != null).setOnCancelListener(cancel);
        // Without text for the no button, only the yes button appears.
        if (no != null) {
            builder.setNegativeButton(no, negative);
        }
        return builder.create();
    }

    public static Dialog showAlertDialogWithCancel(Activity activity, String title, String msg, String yes,
            String no, PositiveClickListener positive, NegativeClickListener negative,
            DialogInterface.OnCancelListener cancel) {
        Dialog dialog = createAlertDialogWithCancel(activity, title, msg, yes, no, positive, negative, cancel);
        // The dialog is returned even when it is not shown, so callers get a dialog either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** A dialog that only its buttons close. */
    public static Dialog showAlertDialog(Activity activity, String title, String msg, String yes, String no,
            PositiveClickListener positive, NegativeClickListener negative) {
        return showAlertDialogWithCancel(activity, title, msg, yes, no, positive, negative, null);
    }

    /** A dialog whose no button only closes it. */
    public static Dialog showConfirmDialog(Activity activity, String title, String msg, String yes, String no,
            PositiveClickListener positive) {
        return showAlertDialog(activity, title, msg, yes, no, positive, new NegativeClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /** The same, with what the no button does besides closing it (null: nothing). */
    public static Dialog showConfirmDialog(Activity activity, String title, String msg, String yes, String no,
            PositiveClickListener positive, final NegativeClickListener negative) {
        // negative is final so the anonymous listener can use it.
        return showAlertDialog(activity, title, msg, yes, no, positive, new NegativeClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the caller's listener runs, and that listener
                // gets the same dialog and button index.
                dialog.dismiss();
                if (negative != null) {
                    negative.onClick(dialog, which);
                }
            }
        });
    }
}
