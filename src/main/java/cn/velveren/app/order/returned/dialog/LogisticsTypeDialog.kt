/*
 * Offers a bottom sheet of up to four logistics options and reports the chosen code through a
 * callback. The caller sets the current type with setLogisticsType, and onViewCreated reads it
 * once to decide which radio buttons are visible. Tapping any visible option closes the sheet and
 * passes its fixed code (10, 20, 30 or 40) to the callback. The close icon dismisses without a
 * callback.
 */
package cn.velveren.app.order.returned.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.srmsdk.ext.click

class LogisticsTypeDialog : BottomSheetDialogFragment() {
    /**
     * Receives the tapped option's code. If it is null, a tap only closes the sheet.
     */
    var callback: ((Int) -> Unit)? = null
    /**
     * Stays 0 unless set. 0 matches no branch of the visibility switch, so the buttons keep the
     * visibility they were inflated with.
     */
    private var logisticsType = 0

    /**
     * Call this before the view is created. The value is read only in onViewCreated, so a later
     * change does not alter the shown options.
     */
    fun setLogisticsType(logisticsType: Int) {
        this.logisticsType = logisticsType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_apply_return_logistics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "no logistics" text is hidden first and shown again only for type 3.
        requireView().findViewById<TextView>(ViewIds.noLogisticsText).visibility = View.GONE
        // Show only the options allowed for the given logistics type
        when (logisticsType) {
            // Type 1 offers codes 10 and 20, type 2 offers only 10, and type 3 offers nothing and
            // shows the message. Type 10 offers 30 and 20, type 20 offers only 40, and type 40
            // offers 30 and 20. For example, with type 10 the user sees options 30 and 20, and
            // tapping radioType20 calls callback(20).
            1 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.GONE
            }
            2 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.GONE
            }
            3 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.noLogisticsText).visibility = View.VISIBLE
            }
            10 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.GONE
            }
            20 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.VISIBLE
            }
            40 -> {
                requireView().findViewById<RadioButton>(ViewIds.radioType30).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType10).visibility = View.GONE
                requireView().findViewById<RadioButton>(ViewIds.radioType20).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(ViewIds.radioType40).visibility = View.GONE
            }
        }

        // Closing here sends no code, so the caller cannot tell a close apart from never opening
        // the sheet.
        requireView().findViewById<ImageView>(ViewIds.logisticsCloseImage).click {
            dismiss()
        }
        // Each option reports its logistics type code to the callback
        requireView().findViewById<RadioButton>(ViewIds.radioType30).click {
            // dismiss is called before the callback, so the callback runs while the sheet is
            // already being closed. The callback must not expect the sheet to still be showing.
            dismiss()
            callback?.invoke(30)
        }
        requireView().findViewById<RadioButton>(ViewIds.radioType10).click {
            dismiss()
            callback?.invoke(10)
        }
        requireView().findViewById<RadioButton>(ViewIds.radioType20).click {
            dismiss()
            callback?.invoke(20)
        }
        requireView().findViewById<RadioButton>(ViewIds.radioType40).click {
            dismiss()
            callback?.invoke(40)
        }
    }
}
