/*
 * Shows a bottom-anchored, non-cancelable picker for a certificate type, backed by a two-row list.
 * The rows come from string resources, and the adapter highlights row 0 at start. Tapping a
 * choosable row moves the highlight, reports a one-based identifier and the row label to the
 * registered listener, and closes the dialog. The close icon is the other way out.
 */
package cn.velveren.app.members.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.members.adapter.CertificateSelectorAdapter
import com.tencent.srmsdk.utils.CodeUtil

class CertificateNameChooseDialog : Dialog {

    /**
     * Row 0 holds one type. Row 1 joins three type names with slashes into a single entry.
     */
    private val certificateNames: ArrayList<String> = arrayListOf(
        CodeUtil.getStringFromResource(R.string.identity_card),
        CodeUtil.getStringFromResource(R.string.return_card) + "/" +
                CodeUtil.getStringFromResource(R.string.passport) + "/" +
                CodeUtil.getStringFromResource(R.string.taiwan_compatriots_certificate)
    )
    private var certificateAdapter: CertificateSelectorAdapter? = null
    private var listener: OnCertificateSelectListener? = null

    constructor(context: Context) : this(context, R.style.DialogTheme) {
        initViews()
    }


    constructor(context: Context, theme: Int) : super(context, theme) {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.dialog_certificate_name_choose)
        val window = this@CertificateNameChooseDialog.window
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        // Because the dialog cannot be cancelled, the back key does not close it.
        setCancelable(false)

        findViewById<ImageView>(ResourceIds.Id.certificate_choose_close).setOnClickListener {
            dismiss()
        }

        initAdapter()
    }

    private fun initAdapter() {
        certificateAdapter = CertificateSelectorAdapter(context, certificateNames)
        findViewById<ListView>(ResourceIds.Id.certificate_name_list).adapter = certificateAdapter
        certificateAdapter?.setSelectedPosition(0)
        findViewById<ListView>(ResourceIds.Id.certificate_name_list).setOnItemClickListener { parent, view, position, id ->
            if (position == 1) {
                return@setOnItemClickListener
            }

            // Without a registered listener a tap changes nothing, not even the highlight, and the
            // dialog stays open.
            if (listener != null) {
                certificateAdapter?.setSelectedPosition(position)
                // The identifier is one-based: tapping row 0 reports 1 together with that row's
                // label.
                listener?.onSelected(position + 1, certificateNames[position])
                dismiss()
            }
        }
    }

    fun setOnSelectListener(listener: OnCertificateSelectListener) {
        this.listener = listener
    }


    interface OnCertificateSelectListener {
        fun onSelected(identify: Int, name: String?)
    }
}
