/*
 * Bottom-anchored dialog fragment that offers to dial a service phone number given at
 * construction. Its call button is labelled with that number and opens the dialer, and its cancel
 * button only dismisses.
 */
package cn.velveren.app.members.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R

class ServicePhoneDialog(private val phoneNumber: String? = null) : BaseDialogFragment() {

    private var callButton: TextView? = null
    private var cancelButton: TextView? = null

    companion object {
        fun newInstance(phone: String?): ServicePhoneDialog = ServicePhoneDialog(phone)
    }

    fun getPhoneNumber(): String? = phoneNumber

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_members_service_phone, container, false)
        callButton = view.findViewById(R.id.members_call_service)
        cancelButton = view.findViewById(R.id.members_call_cancel)
        initViews()
        return view
    }

    private fun initViews() {
        // The label is a string resource used as a format pattern, with phoneNumber as its
        // argument.
        callButton?.text = resources.getString(R.string.dialog_order_call_phone)
            .format(phoneNumber)
        callButton?.setOnClickListener { view -> callService(view) }
        cancelButton?.setOnClickListener { view -> dismissOnClick(view) }
    }

    private fun callService(view: View?) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // A null or empty phoneNumber falls back to a fixed number.
        if (getPhoneNumber() == null || TextUtils.isEmpty(getPhoneNumber())) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")))
        } else {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNumber())))
        }
    }

    private fun dismissOnClick(view: View?) {
        dismiss()
    }

    /**
     * Window sizing is applied here, once the dialog and its window exist. It makes the dialog
     * full width and content height, pinned to the bottom, and is reapplied on every resume.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

}
