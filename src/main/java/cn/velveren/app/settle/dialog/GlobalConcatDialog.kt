/*
 * Shows a dialog with two editable fields, name and idCard, pre-filled from the constructor, and
 * returns the edited values through onConfirm. Text watchers on both fields do two things on each
 * edit: they show or hide that field's clear icon, and they recompute whether confirm is enabled.
 * Confirm is enabled only while both fields hold text. The confirm click reads both fields at that
 * moment and passes them on without closing the dialog, so the caller decides when to dismiss.
 * Cancel simply dismisses.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BaseDialogFragment
import com.tencent.srmsdk.ext.addOnTextChangedListener
import java.util.Locale

class GlobalConcatDialog(private val name: String = "", private val idCard: String = "") :
    BaseDialogFragment() {

    /**
     * Set by the caller; if it is null, tapping confirm has no effect and the dialog stays open.
     */
    var onConfirm: ((name: String, idCard: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_settle_global_concat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fields are filled before any watcher is attached, so these setText calls never
        // trigger the visibility and confirm updates below.
        requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_name).setText(name)
        requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_id).setText(idCard)

        requireView().findViewById<TextView>(ViewIds.settle_dialog_global_concat_cancel).setOnClickListener(this::onCloseClick)

        requireView().findViewById<TextView>(ViewIds.settle_dialog_global_concat_confirm).setOnClickListener(this::onConfirmClick)

        // After every change, the clear icon is VISIBLE for non-empty text and GONE for empty
        // text, and the confirm state is recalculated from both fields.
        requireView().findViewById<TextView>(ViewIds.settle_dialog_global_concat_name).addOnTextChangedListener {
            afterTextChanged {
                if (it.isNotEmpty()) {
                    requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_name_clear).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_name_clear).visibility = View.GONE
                }
                updateConfirmButton()
            }
        }

        requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_name_clear).setOnClickListener(this::onClearNameClick)

        requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_id_clear).setOnClickListener(this::onClearIdClick)

        requireView().findViewById<TextView>(ViewIds.settle_dialog_global_concat_id).addOnTextChangedListener {
            afterTextChanged {
                if (it.isNotEmpty()) {
                    requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_id_clear).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.settle_dialog_global_concat_id_clear).visibility = View.GONE
                }

                updateConfirmButton()
            }
        }

        // Needed because the initial text was set before the watchers existed; for example, with
        // both constructor arguments empty, confirm starts disabled.
        updateConfirmButton()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Only idCard is upper-cased, using the device's default locale; for example "ab12x"
        // becomes "AB12X". The name is passed as typed, and neither value is trimmed.
        val idCard = requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_id).text.toString()
            .uppercase(Locale.getDefault())
        val name = requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_name).text.toString()
        this.onConfirm?.invoke(name, idCard)
    }

    private fun onClearNameClick(view: View) {
        // Clearing through setText fires the field's watcher, which hides the clear icon and
        // disables confirm.
        requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_name).setText("")
    }

    private fun onClearIdClick(view: View) {
        requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_id).setText("")
    }

    /**
     * Only emptiness is checked, so text made of spaces, such as " ", still counts as filled.
     */
    private fun updateConfirmButton() {
        val idCardOk = requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_id).text.isNotEmpty()
        val nameOk = requireView().findViewById<EditText>(ViewIds.settle_dialog_global_concat_name).text.isNotEmpty()
        requireView().findViewById<TextView>(ViewIds.settle_dialog_global_concat_confirm).isEnabled =
            idCardOk && nameOk
    }
}
