/*
 * Presents a bottom-sheet dialog whose scrollable description comes from the fragment arguments,
 * filled in by the companion show function. show stores the text under the "desc" key, and
 * onViewCreated reads it back under that same key. onCreateDialog turns off back-press and
 * outside-touch cancelling, so only the two tap listeners set in onViewCreated can close the
 * dialog.
 */
package cn.velveren.app.settle.disney

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.settle.widget.MaxHeightTextView

/**
 * 迪士尼购票弹窗，展示可滚动的描述文案
 */
class BuyTicketDialog : BottomDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must contain the descText, closeImage and dismissText views, because
        // onViewCreated looks each of them up and uses it without a null check.
        return inflater.inflate(R.layout.dialog_disney_buy_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //滚动过长的文案
        requireView().findViewById<MaxHeightTextView>(ResourceIds.ViewIds.descText).movementMethod =
            ScrollingMovementMethod.getInstance()
        // If the dialog was created without arguments, the text is set to null and the view shows
        // nothing.
        requireView().findViewById<MaxHeightTextView>(ResourceIds.ViewIds.descText).text =
            arguments?.getString("desc", "")
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.closeImage)
            .setOnClickListener { onCloseClick(it) }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.dismissText)
            .setOnClickListener { onDismissClick(it) }
    }

    /**
     * dismissAllowingStateLoss still dismisses when the host state has already been saved, where a
     * plain dismiss would throw.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Both the fragment flag and the dialog's own flags are turned off, so neither the back key
     * nor a tap outside the sheet dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomAnimStyle
    }

    companion object DialogLauncher {

        /**
         * The key written here has to stay the same as the one read in onViewCreated, or the
         * description comes up empty.
         */
        fun show(fragmentManager: FragmentManager, desc: String) {
            val dialog = BuyTicketDialog()
            val bundle = Bundle()
            bundle.putString("desc", desc)
            dialog.arguments = bundle
            dialog.showDialog(fragmentManager, "DisneyBuyTicketDialog")
        }

    }
}
