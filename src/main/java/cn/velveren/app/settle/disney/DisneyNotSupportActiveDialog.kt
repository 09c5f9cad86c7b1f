/*
 * Shows a centred dialog saying a ticket order cannot be activated, with a tappable phone number
 * and two buttons. show() stores the order number in the fragment arguments, onViewCreated builds
 * the description and wires the buttons, and onGoToOrderDetailClick reads the number back under
 * the same "order_num" key. onCreateDialog turns off outside touches, cancelling and the back key,
 * so the home button's dismiss is the dialog's own way out.
 */
package cn.velveren.app.settle.disney

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.CenterDialogFragment
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.ui.MainActivity

internal class DisneyNotSupportActiveDialog : CenterDialogFragment() {
    companion object {

        /**
         * The order number travels in the arguments bundle rather than in a field, so it is still
         * there if the fragment is recreated. The tag passed to showDialog names this dialog in
         * the fragment manager.
         */
        fun show(fragmentManager: FragmentManager, orderNo: String) {
            val dialog = DisneyNotSupportActiveDialog()
            val arguments = Bundle()
            arguments.putString("order_num", orderNo)
            dialog.arguments = arguments
            dialog.showDialog(fragmentManager, "DisneyNotSupportActiveDialog")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_disney_not_support_active, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvDesc: TextView = requireView().findViewById(ResourceIds.ViewIds.disneyNotSupportDesc)
        val telephone =
                tvDesc.resources.getString(R.string.disney_help_customer_telephone_num)
        val descStr = tvDesc.resources.getString(
                R.string.disney_ticket_not_support_active_des,
                telephone
        )
        // indexOf returns the first occurrence. With a 12-character number found at index 20, the
        // span covers 20 to 32.
        val startIndex = descStr.indexOf(telephone)
        val spannableStr = SpannableStringBuilder(descStr)
        spannableStr.setSpan(
                PhoneCallSpan(
                        ContextCompat.getColor(tvDesc.context, R.color.color_0165B8),
                        telephone
                ),
                startIndex,
                startIndex + telephone.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Without LinkMovementMethod the span is still drawn, but taps on it never reach
        // PhoneCallSpan.onClick.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()
        tvDesc.setHintTextColor(
                ContextCompat.getColor(
                        tvDesc.context,
                        R.color.transparent
                )
        )
        tvDesc.text = spannableStr

        requireView().findViewById<TextView>(ResourceIds.ViewIds.disneyNotSupportGoMain)
                .setOnClickListener { onGoToHomeClick(it) }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.disneyNotSupportOrderDetail)
                .setOnClickListener { onGoToOrderDetailClick(it) }
    }

    private fun onGoToHomeClick(view: View) {
        // If the fragment is no longer attached, activity is null and only the dismiss below runs.
        activity?.let {
            MainActivity.start(
                    it,
                    4
            )
        }
        dismissAllowingStateLoss()
    }

    private fun onGoToOrderDetailClick(view: View) {
        // Unlike the home button, this leaves the dialog showing. A missing order number is passed
        // on as an empty string.
        activity?.let { OrderDetailActivity.start(it, arguments?.getString("order_num") ?: "") }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // isBackKey returns true for both the down and the up event of the back key, so
            // neither reaches the dialog's default handling. Other keys return false and pass
            // through.
            setOnKeyListener { di, keyCode, event -> isBackKey(di, keyCode, event) }
        }
    }

    // Consumes the back key so the dialog cannot be closed with it
    private fun isBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
