package cn.velveren.app.framework.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message the user must close: an alert with the message and one OK button.
 */
public class MyMessageBox {

	public static AlertDialog show(Context context, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create();
		dialog.show();
		return dialog;
	}
}
