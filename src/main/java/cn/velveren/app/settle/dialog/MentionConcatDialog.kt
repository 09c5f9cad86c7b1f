/*
 * A dialog that collects a contact name and phone number, prefilled from the constructor values,
 * and hands the edited pair back through confirmListener. Text watchers on both fields show or
 * hide that field's clear button and recompute whether confirm is enabled. The same check also
 * runs once after the initial values are set. Confirm reads both fields, passes name then phone to
 * the listener and dismisses, while cancel only dismisses.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import com.tencent.srmsdk.ext.addOnTextChangedListener

class MentionConcatDialog(
	private val name: String? = "",
	private val phone: String? = ""
) : BaseDialogFragment() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Removes the dialog title area and applies the app's soft dialog theme.
		setStyle(STYLE_NO_TITLE, R.style.DialogSoftTheme)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.dialog_settle_mention_concat, container, false)
	}

	/**
	 * Receives the name first and the phone second; while it is null, confirm only closes the
	 * dialog.
	 */
	var confirmListener: ((String, String) -> Unit)? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		findViewById<TextView>(R.id.cancel_btn).setOnClickListener { onCancelClick(it) }
		findViewById<TextView>(R.id.confirm_btn).setOnClickListener { onConfirmClick(it) }
		// Runs after every edit, including the setText calls below and the clear buttons, so
		// clear-button visibility and the confirm state follow each change.
		findViewById<TextView>(R.id.settle_dialog_mention_concat_name).addOnTextChangedListener {
			afterTextChanged {
				findViewById<ImageView>(R.id.clear_name_btn).visibility =
					if(it.isNotEmpty()) View.VISIBLE else View.GONE
				updateConfirmEnabled()
			}
		}
		findViewById<ImageView>(R.id.clear_name_btn).setOnClickListener { onClearNameClick(it) }
		findViewById<ImageView>(R.id.clear_phone_btn).setOnClickListener { onClearPhoneClick(it) }
		findViewById<TextView>(R.id.settle_dialog_mention_concat_phone).addOnTextChangedListener {
			afterTextChanged {
				findViewById<ImageView>(R.id.clear_phone_btn).visibility =
					if(it.isNotEmpty()) View.VISIBLE else View.GONE
				updateConfirmEnabled()
			}
		}

		// 设置初始值
		findViewById<EditText>(R.id.settle_dialog_mention_concat_name).run { setText(name ?: "");requestFocus() }
		// These watchers are registered above, so setting the initial text already updates the
		// clear buttons.
		findViewById<EditText>(R.id.settle_dialog_mention_concat_phone).setText(phone ?: "")

		// 初始化确认按钮状态
		updateConfirmEnabled()
	}

	// Looks up a view inside this fragment's root view
	private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

	private fun onCancelClick(view: View) {
		dismiss()
	}

	private fun onConfirmClick(view: View) {
		// The listener gets the text as typed, untrimmed, even though the enable check trims it.
		val phone = findViewById<EditText>(R.id.settle_dialog_mention_concat_phone).text.toString()
		val name = findViewById<EditText>(R.id.settle_dialog_mention_concat_name).text.toString()
		confirmListener?.invoke(name,phone)
		dismiss()
	}

	/**
	 * Clearing fires the name watcher, which hides this button and disables confirm.
	 */
	private fun onClearNameClick(view: View) {
		findViewById<EditText>(R.id.settle_dialog_mention_concat_name).setText("")
	}

	private fun onClearPhoneClick(view: View) {
		findViewById<EditText>(R.id.settle_dialog_mention_concat_phone).setText("")
	}

	/**
	 * For example, a phone of " 1380000000 " trims to 10 characters and keeps confirm disabled,
	 * while an 11-character phone with a non-blank name enables it.
	 */
	private fun updateConfirmEnabled() {
		val phone = findViewById<EditText>(R.id.settle_dialog_mention_concat_phone).text.toString().trim()
		val name = findViewById<EditText>(R.id.settle_dialog_mention_concat_name).text.toString().trim()
		// The phone number needs at least 11 characters
		findViewById<TextView>(R.id.confirm_btn).isEnabled = phone.isNotEmpty() && phone.length >= 11 && name.isNotEmpty()
	}
}
