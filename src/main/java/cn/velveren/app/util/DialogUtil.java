package cn.velveren.app.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older screens' dialogs: a waiting dialog, a confirm dialog and a two-button alert.
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setIndeterminate(true);
		return dialog;
	}

	/** A dialog with OK and Cancel: OK runs the listener, Cancel closes it. */
	public static AlertDialog getConfirmAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		return getAlertDialog(context, title, message, "确定", okListener, "取消", null);
	}

	/** As getConfirmAlertDialog, with a listener for Cancel too. */
	public static AlertDialog getConfirmAlertDialogWithNegativeBtn(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return getAlertDialog(context, title, message, "确定", okListener, "取消", cancelListener);
	}

	public static AlertDialog getAlertDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener);
		if (title != null) {
			builder.setTitle(title);
		}
		return builder.create();
	}
}
