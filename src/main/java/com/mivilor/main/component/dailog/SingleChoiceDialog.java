/*
 * The Builder forwards to an AlertDialog.Builder, turning the list of labels into the array that
 * builder takes. create returns the dialog without showing it. The outer class exists only to hold
 * the Builder.
 */
package com.mivilor.main.component.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/** The app's dialog that lets the user pick one item of a list. */
public class SingleChoiceDialog {
    private SingleChoiceDialog() {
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

        /**
         * checked is the index marked at first, or -1 for none. The listener gets the tapped index
         * as which, and tapping an item does not close the dialog by itself.
         */
        public Builder setSingleChoiceItems(List<String> items, int checked, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items.toArray(new String[0]), checked, listener);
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
