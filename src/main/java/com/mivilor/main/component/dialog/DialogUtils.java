package com.mivilor.main.component.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.mivilor.main.component.dailog.DialogUtil;

/** Yes / no dialogs with plain click listeners, shown through {@link DialogUtil}. */
public class DialogUtils {
    public interface PositiveClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface NegativeClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public static void showAlertDialog(Activity context, String title, String message, String yes, String no,
                                       final PositiveClickListener positive, final NegativeClickListener negative) {
        DialogUtil.showDialog(context, title, message, yes, no,
                positive == null ? null : positive::onClick, negative == null ? null : negative::onClick);
    }

    public static void showConfirmDialog(Activity context, String title, String message, String yes, String no,
                                         PositiveClickListener positive, NegativeClickListener negative) {
        showAlertDialog(context, title, message, yes, no, positive, negative);
    }
}
