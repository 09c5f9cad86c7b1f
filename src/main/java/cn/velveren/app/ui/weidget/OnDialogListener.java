/*
 * One callback that receives the clicked view of a dialog.
 */
package cn.velveren.app.ui.weidget;

import android.view.View;

public interface OnDialogListener {
    void onDialogClick(View v);
}
