/*
 * Collects a six-character gift card code and reports its SHA-512 hex digest. Text typed into one
 * hidden field is spread by distributeDigits over six single-character views. When the sixth view
 * receives a character, the six views are joined, hashed and passed with the card number and a
 * fixed tender type to completeListener, and the dialog closes. etViews is assigned in
 * onViewCreated before distributeDigits registers its watcher, which reads it.
 */
package cn.velveren.app.settle.dialog.giftcard

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * subSaasId and cardNo are returned unchanged through completeListener; both default to empty
 * strings.
 */
class GiftCardPasswordDialog(val subSaasId: String = "", val cardNo: String = ""): BaseDialogFragment() {

    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Receives subSaasId, the tender type "sam_coupon", cardNo and the hex digest, which becomes
     * an empty string if hashing yields null.
     */
    var completeListener: ((subSaasId: String, tenderType: String, cardNumber: String, cardPassword: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_settle_gift_apy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Calls onDismiss itself so the fragment's own dismiss handling still runs, then forwards
        // to dismissListener.
        dialog?.setOnDismissListener {
            onDismiss(it)
            notifyDismiss(it)
        }

        // Order matters: index i here receives character i of the hidden field in
        // distributeDigits.
        etViews = listOf(
            view.findViewById(R.id.settle_dialog_gift_et_1),
            view.findViewById(R.id.settle_dialog_gift_et_2),
            view.findViewById(R.id.settle_dialog_gift_et_3),
            view.findViewById(R.id.settle_dialog_gift_et_4),
            view.findViewById(R.id.settle_dialog_gift_et_5),
            view.findViewById(R.id.settle_dialog_gift_et_6)
        )

        view.findViewById<ImageView>(R.id.settle_dialog_gift_close).click {
            dismiss()
        }

        // Once the last digit is filled, hash the whole code and hand it over
        view.findViewById<TextView>(R.id.settle_dialog_gift_et_6).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(it: Editable?) {
                // Fires only when the sixth view holds exactly one character; being cleared to
                // empty by distributeDigits does not trigger it. Example: typing "123456" sets the
                // sixth view to "6", so "123456" is hashed.
                if (it?.length == 1) {
                    val first = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_1)!!.text.toString()
                    val scond = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_2)!!.text.toString()
                    val third = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_3)!!.text.toString()
                    val fourth = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_4)!!.text.toString()
                    val fifth = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_5)!!.text.toString()
                    val sixth = getView()?.findViewById<TextView>(R.id.settle_dialog_gift_et_6)!!.text.toString()
                    // The joined input contains at least the sixth character, so null arises only
                    // if the algorithm is unavailable.
                    val password = hash(first + scond + third + fourth + fifth + sixth, "SHA-512") ?: ""
                    completeListener?.invoke(subSaasId, "sam_coupon", cardNo, password)
                    dismiss()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        distributeDigits()
    }

    private fun notifyDismiss(dialog: DialogInterface?) {
        dismissListener?.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keeps the keyboard open so the user can type into the hidden field.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return dialog
    }

    // Spreads the characters typed into the hidden password field over the single-digit views
    private fun distributeDigits() {
        view?.findViewById<TextView>(R.id.settle_dialog_pwd)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(it: Editable?) {
                // Clearing every view first makes deletions show: going from "1234" to "123"
                // leaves the fourth view empty.
                etViews.forEach {
                    it.text = ""
                }

                // Writing the sixth character here triggers the completion watcher registered in
                // onViewCreated.
                it?.toList()?.forEachIndexed { index, c ->
                    etViews[index].text = c.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    // Lower-case hex digest of the input, or null if the input is empty or the algorithm is missing
    private fun hash(input: String?, strType: String): String? {
        var value: String? = null
        if (!input.isNullOrEmpty()) {
            try {
                input?.let{
                    val messageDigest = MessageDigest.getInstance(strType)
                    // Kotlin's toByteArray encodes as UTF-8.
                    messageDigest.update(input.toByteArray())
                    val byteBuffer = messageDigest.digest()
                    val builder = StringBuffer()
                    byteBuffer.forEach {
                        // Masking maps each signed byte to 0..255; single-digit results get a
                        // leading zero, so byte 10 becomes "0a" and every byte yields two
                        // characters.
                        val hex = Integer.toHexString(0xff and it.toInt())
                        if (hex.length == 1) {
                            builder.append('0')
                        }
                        builder.append(hex)
                    }
                    value = builder.toString()
                }
            } catch (e: NoSuchAlgorithmException) {
                // On failure, value stays null and is returned as such.
                LogUtil.e(e)
            }
        }

        return value
    }

    /**
     * Reading this before onViewCreated assigns it throws.
     */
    private lateinit var etViews: List<TextView>
}
