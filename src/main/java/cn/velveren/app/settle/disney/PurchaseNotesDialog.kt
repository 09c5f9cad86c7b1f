/*
 * Shows a centred purchase-notes dialog whose description ends in a tappable terms link, with a
 * close button as its exit. onViewCreated formats the notice string into the description and
 * attaches a PrivacyTermsSpan to the description's tail. It then wires the close button to
 * dismissAllowingStateLoss. onCreateDialog turns off cancelling by back key and by outside touch.
 */
package cn.velveren.app.settle.disney

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.CenterDialogFragment

internal class PurchaseNotesDialog : CenterDialogFragment() {
    companion object {

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_purchase_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvDesc: TextView = requireView().findViewById(ResourceIds.ViewIds.purchaseNotesDesc)
        val noticeStr = tvDesc.resources.getString(R.string.sams_app_use_notes)
        val descStr = tvDesc.resources.getString(
                R.string.disney_ticket_purchase_notes_des,
                noticeStr
        )
        val spannableStr = SpannableStringBuilder(descStr)
        // The span covers the last noticeStr.length characters, which matches the notice only when
        // the format string puts it at the very end. With a 40-character description and a
        // 10-character notice, the span runs from 30 to 40.
        spannableStr.setSpan(
                PrivacyTermsSpan(
                        ContextCompat.getColor(tvDesc.context, R.color.color_0165B8)
                ),
                descStr.length - noticeStr.length,
                descStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvDesc.movementMethod = LinkMovementMethod.getInstance()
        tvDesc.setHintTextColor(
                ContextCompat.getColor(
                        tvDesc.context,
                        R.color.transparent
                )
        )
        tvDesc.text = spannableStr

        requireView().findViewById<TextView>(ResourceIds.ViewIds.purchaseNotesClose)
                .setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // isCancelable is set on the fragment and setCancelable on the dialog, so both the
        // fragment's cancel handling and the dialog's stay off.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
}
