/*
 * A DialogFragment for typing a new quantity for one goods item. The field is prefilled with
 * goodsNum and the soft keyboard is forced up. Confirm hands the typed text and the item to an
 * EditGoodsNumListener and closes the dialog. A value of zero shows a toast and keeps the dialog
 * open. The caller must call setListener before showing the dialog; without a listener, confirm
 * only closes it.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.velveren.app.R
import cn.velveren.app.model.GoodsItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class EditGoodsNumDialog(
    context: Context?, val goodsNum: String?,
    val goodsItem: GoodsItem?
) : DialogFragment() {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. What it was given is not kept, so that copy closes at once.
    constructor() : this(null, null, null)

    /**
     * The setter is private, so setListener is the only way to assign it.
     */
    var confirmListener: EditGoodsNumListener? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cart_edit_goods_num_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved bundle is non-null only for a re-created copy. Setup is skipped for it, so no
        // listener or text is wired before it closes.
        if (savedInstanceState != null) return dismiss()
        initEditText()
        bindButtons()
    }

    private fun bindButtons() {
        requireView().findViewById<TextView>(R.id.cart_goods_edit_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cart_goods_edit_confirm).setOnClickListener {
            try {
                // toInt throws on empty or non-numeric text, or on a number beyond Int range. The
                // catch below logs the error, and the dialog stays open. Both "0" and "00" parse
                // to zero and show the toast.
                if (requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).text.toString().toInt() == 0) {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_goods_edit_num_no_zero))
                } else {
                    val value: String = if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).text)) {
                        goodsNum.toString()
                    } else {
                        requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).text.toString()
                    }
                    // The raw text is passed on, not the parsed number, so typing "007" sends
                    // "007".
                    confirmListener?.onConfirm(value, goodsItem)
                    dismiss()
                }
            } catch (e: Throwable) {
                Log.e("tryCatch", e.toString())
            }
        }
    }

    private fun initEditText() {
        requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).setText(goodsNum)
        requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).isFocusable = true
        requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.cart_goods_edit_edit).requestFocus()
        // Forces the keyboard up when the dialog's window appears, so typing can start at once in
        // the focused field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    fun setListener(listener: EditGoodsNumListener) {
        this.confirmListener = listener
    }

    interface EditGoodsNumListener {
        /**
         * The quantity arrives as the text the user typed, as a String.
         */
        fun onConfirm(goodsNum: String, goodsItem: GoodsItem?)
    }
}
