/*
 * Shows a single-choice AlertDialog titled with the city name that lists each code's text. A pick
 * stores its index and text in the private "CodeWheelView" preferences, writes the city and county
 * into the target TextView, tells the listener and closes the dialog.
 */
package com.mivilor.main.sam.detail.view.wheelview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** Lets the user pick a county of the current city; the pick is kept under "CodeWheelView". */
public class CodeWheelViewHelper {

    public static void countySelect(final TextView target, final Activity activity,
            final CodeWheelView.OnCodeWheelViewListener listener, boolean cancelable, View anchor,
            final List<TagCloudView.DictCode> codes, final String cityName, int selectedPos) {
        // For a null or empty list the method returns without showing a dialog or calling the
        // listener.
        if (codes == null || codes.isEmpty()) {
            return;
        }
        String[] names = new String[codes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = codes.get(i).text;
        }
        new AlertDialog.Builder(activity).setTitle(cityName).setCancelable(cancelable)
                .setSingleChoiceItems(names, Math.min(Math.max(selectedPos, 0), names.length - 1), (dialog, which) -> {
                    TagCloudView.DictCode code = codes.get(which);
                    activity.getSharedPreferences("CodeWheelView", Context.MODE_PRIVATE).edit()
                            .putInt("selectedIdx", which).putString("selectedCounty", code.text).apply();
                    target.setText(cityName + " " + code.text);
                    listener.onSelected(code);
                    dialog.dismiss();
                }).show();
    }
}
