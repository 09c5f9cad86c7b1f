/*
 * Shows the dialog only when the fragment, its activity and the dialog all exist, the activity
 * isn't finishing and the fragment is added; otherwise it silently does nothing.
 */
package cn.velveren.app.utils

import android.app.Dialog
import androidx.fragment.app.Fragment

fun showDialogIfActive(fragment: Fragment?, dialog: Dialog?) {
    if (fragment != null) {
        // The activity is checked for null first, so requireActivity can't throw here.
        if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
            if (dialog != null) {
                if (fragment.isAdded) {
                    dialog.show()
                }
            }
        }
    }
}
