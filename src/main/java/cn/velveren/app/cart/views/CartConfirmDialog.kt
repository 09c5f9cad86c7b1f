/*
 * Shows a centred confirmation dialog for the cart whose texts are chosen by an integer type given
 * at construction. onCreateView inflates the layout and strips the window's title and background.
 * onViewCreated closes re-created copies, sizes the layout, fills the texts and wires both
 * buttons. A tap on confirm is only passed on to the listener set with setConfirmListener,
 * together with the dialog and its type; the dialog does not close itself, so the listener is the
 * one that has to dismiss it.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.utils.CodeUtil

class CartConfirmDialog(private val mContext: Context, private val cartType: Int) : DialogFragment() {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. What it was given is not kept, so that copy closes at once.
    constructor() : this(VelverenApplication.getContext(), 0)

    companion object

    /**
     * Receives the dialog itself along with the type, so the handler can both act on the type and
     * call dismiss.
     */
    interface ConfirmListener {
        fun onConfirm(dialog: CartConfirmDialog, cartType: Int)
    }

    /**
     * Stays null until setConfirmListener is called; while null, confirm taps do nothing at all.
     */
    private var listener: ConfirmListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.cart_dialog, container, true)
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                // Drops the title bar and sets a fully transparent background (colour 0), so only
                // the inflated layout's own shape is visible.
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawable(ColorDrawable(0))
            }
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null bundle means this is a copy re-created through the no-argument constructor;
        // it is dismissed before any view lookups or text setup run.
        if (savedInstanceState != null) return dismiss()
        val brLayout = requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.cartDialogLayout).layoutParams
        val dm = resources.displayMetrics
        val width = dm.widthPixels.toDouble()
        // The layout is made 80% of the screen width, truncated: a 1080 px wide display gives 864
        // px, a 1081 px one gives 864.8, stored as 864.
        brLayout.width = (width * 0.8).toInt()
        configureByType(mContext)
        bindButtons()
    }

    private fun bindButtons() {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.cartDialogCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(ResourceIds.ViewIds.cartDialogConfirm).setOnClickListener {
            // Confirm leaves the dialog open; closing it is up to the listener.
            listener?.onConfirm(this, cartType)
        }
    }

    private fun configureByType(context: Context) {
        setCancelText(CodeUtil.getStringFromResource(R.string.cart_dialog_cancle))
        // Types 1, 3 and 4 hide the main message and show only the sub-message. Types 2 and 5 set
        // both. Any other value, such as the 0 from the no-argument constructor, sets only the
        // cancel text and leaves the layout's default texts.
        when (cartType) {
            1 -> {
                requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogMessage).visibility = View.GONE
                setConfirmText(CodeUtil.getStringFromResource(R.string.cart_go_add))
                setSubMessage(CodeUtil.getStringFromResource(R.string.cart_dialog_you_have_not_added_the_shipping_address))
            }

            2 -> {
                setConfirmText(CodeUtil.getStringFromResource(R.string.cart_dialog_delete))
                setSubMessage(CodeUtil.getStringFromResource(R.string.cart_dialog_delete_goods))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_dialog_be_sure_to_remove_the_selected_item_from_the_cart))
            }

            3 -> {
                requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogMessage).visibility = View.GONE
                setConfirmText(CodeUtil.getStringFromResource(R.string.cart_dialog_past_due))
                setSubMessage(CodeUtil.getStringFromResource(R.string.cart_dialog_your_membership_card_has_expired))
            }

            4 -> {
                requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogMessage).visibility = View.GONE
                setConfirmText(CodeUtil.getStringFromResource(R.string.cart_dialog_go_bind))
                setSubMessage(CodeUtil.getStringFromResource(R.string.cart_dialog_membership_card_has_not_been_bound))
            }

            5 -> {
                setConfirmText(CodeUtil.getStringFromResource(R.string.cart_dialog_delete))
                setSubMessage(CodeUtil.getStringFromResource(R.string.cart_delete_address))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_delete_address_confirm))
            }
        }
    }

    private fun setMessage(msg: String?) {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogMessage).text = msg
    }

    private fun setSubMessage(msg: String?) {
        // The sub-message is written into the view with the dialogTitle id, while setMessage
        // writes into dialogMessage.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogTitle).text = msg
    }

    private fun setConfirmText(text: String?) {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.cartDialogConfirm).text = text
    }

    private fun setCancelText(text: String?) {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.cartDialogCancel).text = text
    }

    fun setConfirmListener(listener: ConfirmListener?) {
        this.listener = listener
    }
}
