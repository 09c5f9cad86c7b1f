/*
 * Makes an AlertDialog with a title and one positive button that the back key cannot dismiss.
 */
package com.mivilor.main.sam.myclub.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 只有一个确定按钮的提示框
 */
public class ForceDialog {

	public static class Builder {
		private final Context context;
		private String title;
		private String positiveButtonText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButtonText(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		public Dialog create() {
			// The positive button has a null listener, so pressing it only closes the dialog.
			// setCancelable(false) keeps the back key from closing it. A null title or button text
			// is passed straight to AlertDialog.Builder.
			return new AlertDialog.Builder(context).setTitle(title).setPositiveButton(positiveButtonText, null)
					.setCancelable(false).create();
		}
	}
}
