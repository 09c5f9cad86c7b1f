package com.mivilor.main.component.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** The big letter shown in the middle of the screen while a finger moves over an {@link IndexView}. */
public class OverLayView {
    private final Context context;
    private String currentText = "";
    private Toast toast;

    public OverLayView(Context context) {
        this.context = context;
    }

    public void show(String text) {
        currentText = text;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The screen goes away: the letter is taken off. */
    public void onPause() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public String getCurrentText() {
        return currentText;
    }
}
