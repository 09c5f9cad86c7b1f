/*
 * Shows a dialog listing shipping instruction strings with a single button that closes it. A copy
 * re-created by the fragment manager closes itself right away, since its list is empty.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.utils.CodeUtil

class GoodsInstructionDialog(private val mContext: Context, private val mList: List<String>) : DialogFragment() {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. What it was given is not kept, so that copy closes at once.
    constructor() : this(VelverenApplication.getContext(), emptyList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cart_goods_instruction_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        configureContent(mContext)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.instructionConfirm).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Going by the setters: dialogTitle gets the shipping-instructions string, dialogMessage gets
     * the joined list, and the instructionConfirm button gets the "i know" string.
     */
    private fun configureContent(context: Context) {
        val ok = CodeUtil.getStringFromResource(R.string.cart_dialog_shipping_instructions)
        val title = CodeUtil.getStringFromResource(R.string.cart_dialog_i_know)
        setOkText(ok)
        // joinToString separates items with ", ": ["A", "B"] shows "A, B", and an empty list shows
        // an empty text.
        setInstructionText(mList.joinToString())
        setTitleText(title)
    }

    private fun setTitleText(msg: String?) {
        // Sets the label of the instructionConfirm button, the same view whose click dismisses the
        // dialog.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.instructionConfirm).text = msg
    }

    private fun setInstructionText(msg: String?) {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogMessage).text = msg
    }

    private fun setOkText(text: String?) {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.dialogTitle).text = text
    }
}
