/*
 * The Builder forwards each setter to an AlertDialog.Builder and returns itself for chaining.
 * create returns the built AlertDialog without showing it. The outer class only holds the Builder,
 * and its private constructor keeps it from being instantiated.
 */
package com.mivilor.main.component.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's dialog with a title, a message or a view of its own, and up to two buttons. */
public class CustomDialog {
    private CustomDialog() {
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setContentView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * By the platform's AlertDialog behaviour, a button click closes the dialog after the
         * listener runs, and a null listener just closes it.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
