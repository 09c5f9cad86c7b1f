/*
 * Bottom dialog for choosing one of three renewal payment options, numbered 0 to 2, and confirming
 * the choice. Setup sets the layout, makes the window full width at the bottom, wires the option
 * rows and preselects option 0. Tapping a row stores its index and updates the selected state of
 * all three rows. Confirm passes the stored index to the registered PayTypeListener and dismisses,
 * but does nothing when no listener is set, so setListener must come before the user confirms.
 * setAmount fills the amount line from a format resource.
 */
package cn.velveren.app.members.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds

import com.tencent.srmsdk.utils.CodeUtil

class RenewalPayTypeDialog : Dialog {

    /**
     * Index of the highlighted row, reported on confirm. setupViews resets it to 0.
     */
    private var selectedPayType: Int = 0
    private var payTypeListener: PayTypeListener? = null

    /**
     * Delegates to the themed constructor, which already calls setupViews, and then calls it
     * again. On this path the content view is set and all listeners are bound a second time,
     * ending with option 0 selected.
     */
    constructor(context: Context

    ) : this(context, R.style.DialogTheme) {
        setupViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.dialog_members_renewal_pay_type)
        window?.attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }

        // Outside taps cannot close the dialog. The back key still closes it through the
        // onBackPressed override, which dismisses rather than cancels.
        setCancelable(false)
        findViewById<ImageView>(ViewIds.payTypeCloseImage).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(ViewIds.payTypeOption0).setOnClickListener {
            selectType(0)
        }
        findViewById<LinearLayout>(ViewIds.payTypeOption1).setOnClickListener {
            selectType(1)
        }
        findViewById<LinearLayout>(ViewIds.payTypeOption2).setOnClickListener {
            selectType(2)
        }
        findViewById<LinearLayout>(ViewIds.payTypeConfirmLayout).setOnClickListener {
            confirmSelection()
        }

        // Starts with the first option highlighted so confirm always has a value to report.
        selectType(0)
    }

    interface PayTypeListener {
        fun onPayTypeSelected(payType: Int)
    }

    override fun onBackPressed() {
        dismiss()
    }

    private fun confirmSelection() {
        // With no listener, confirm is a no-op and the dialog stays open.
        if (payTypeListener == null)
            return
        payTypeListener?.onPayTypeSelected(selectedPayType)
        dismiss()
    }

    /**
     * Any value other than 1 or 2 highlights row 0 but still stores the value given. For example,
     * selectType(5) shows row 0 selected while confirm would report 5.
     */
    private fun selectType(type: Int) {
        selectedPayType = type
        when (type) {
            0 -> {
                findViewById<LinearLayout>(ViewIds.payTypeOption0).isSelected = true
                findViewById<LinearLayout>(ViewIds.payTypeOption1).isSelected = false
                findViewById<LinearLayout>(ViewIds.payTypeOption2).isSelected = false
            }
            1 -> {
                findViewById<LinearLayout>(ViewIds.payTypeOption0).isSelected = false
                findViewById<LinearLayout>(ViewIds.payTypeOption1).isSelected = true
                findViewById<LinearLayout>(ViewIds.payTypeOption2).isSelected = false
            }
            2 -> {
                findViewById<LinearLayout>(ViewIds.payTypeOption0).isSelected = false
                findViewById<LinearLayout>(ViewIds.payTypeOption1).isSelected = false
                findViewById<LinearLayout>(ViewIds.payTypeOption2).isSelected = true
            }
            else -> {
                findViewById<LinearLayout>(ViewIds.payTypeOption0).isSelected = true
                findViewById<LinearLayout>(ViewIds.payTypeOption1).isSelected = false
                findViewById<LinearLayout>(ViewIds.payTypeOption2).isSelected = false
            }
        }
    }

    /**
     * amount is inserted into the members_amount_type format string as given, with no number
     * formatting applied here.
     */
    fun setAmount(amount: String) {
        val targetText = CodeUtil.getStringFromResource(
            R.string.members_amount_type,
            amount
        )
        findViewById<TextView>(ViewIds.payAmountText).text = targetText
    }

    fun setListener(listener: PayTypeListener) {
        payTypeListener = listener
    }
}
