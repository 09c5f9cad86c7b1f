/*
 * Shows the invoice for one order: order fields come from the launching Intent, and each resume
 * asks InvoiceViewModel for the invoice and picks the visible sections and bottom-button label
 * from its status. The fetched InvoiceEntity is kept in a field, so click handlers set once in
 * initViews act on the latest status and pdf URL. Depending on status, the bottom button opens a
 * web page to update the invoice or an email dialog that asks the view model to mail it. For
 * status 30 the invoice is shown inline in a WebView, either loaded directly or through a bundled
 * pdf page.
 */
package cn.velveren.app.invoice

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.ui.dialog.EmailDialogBuilder
import cn.velveren.ui.dialog.EmailDialogListener
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.InvoiceCheckBinding
import cn.velveren.app.invoice.model.InvoiceEntity
import cn.velveren.app.invoice.viewmodel.InvoiceViewModel
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.isEmail
import com.tencent.srmsdk.ext.toBundle
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Passed to the layout as its listener through the binding, so the layout can call loadData as
 * well as onResume.
 */
class InvoiceCheckActivity : BaseActivity(), DataLoader {

    /**
     * Read from the Intent, default 0; together with orderScene it decides whether the update
     * action is offered (scene 0 and status 10 or 40).
     */
    private var orderStatus = 0

    private var orderScene = 0

    /**
     * Null until the first load callback; before then the bottom button matches no branch and does
     * nothing, and the old-invoice button passes a null URL.
     */
    private var invoiceEntity: InvoiceEntity? = null

    private var orderNo = ""

    private var orderStatusName = ""

    private var createTime = ""

    private val viewModel: InvoiceViewModel by lazy {
        ViewModelProvider(this).get(InvoiceViewModel::class.java)
    }

    /**
     * Keyed by the entity's invoiceType; any type other than 5 or 2 shows empty text.
     */
    private val invoiceTypeNames by lazy {
        mapOf(
            5 to CodeUtil.getStringFromResource(R.string.invoice_elec_common),
            2 to CodeUtil.getStringFromResource(R.string.invoice_added_tax)
        )
    }

    private val titleTypeNames by lazy {
        mapOf(
            INVOICE_TYPE_PERSONAL to CodeUtil.getStringFromResource(R.string.invoice_personal),
            INVOICE_TYPE_COMPANY to CodeUtil.getStringFromResource(R.string.invoice_company)
        )
    }

    /**
     * Status 0 and 20 share one label, and 10 and 40 share another; 60 has no entry, so its label
     * is empty even though loadData handles it.
     */
    private val statusNames by lazy {
        mapOf(
            0 to CodeUtil.getStringFromResource(R.string.invoice_state_20),
            10 to CodeUtil.getStringFromResource(R.string.invoice_state_40),
            20 to CodeUtil.getStringFromResource(R.string.invoice_state_20),
            30 to CodeUtil.getStringFromResource(R.string.invoice_state_30),
            40 to CodeUtil.getStringFromResource(R.string.invoice_state_40)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding also gets this activity as lifecycle owner, so LiveData on the view model
        // can drive the layout.
        val binding: InvoiceCheckBinding =
            DataBindingUtil.setContentView(this, R.layout.invoice_check_activity)
        binding.listener = this
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first, so the status refreshes
        // after the update web page opened with request code 1001 closes.
        loadData(false)
    }

    private fun initViews() {
        // Extras are copied into fields before the first onResume, so loadData always has an order
        // number; a missing string becomes "" and a missing int becomes 0.
        intent?.let {
            orderNo = it.getStringExtra(ORDER_NO) ?: ""
            orderStatusName = it.getStringExtra(ORDER_STATUS_NAME) ?: ""
            createTime = it.getStringExtra(CREATE_TIME) ?: ""
            orderScene = it.getIntExtra(ORDER_SCENE, 0)
            orderStatus = it.getIntExtra(ORDER_STATUS, 0)
        }
        findViewById<QMUIRoundButton>(R.id.btnOldEle).click {
            Intent(this, InvoiceElectricIMGActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The image activity reads the URL under the key INVOICE_ELECTRIC_IMG_URL, the
                // same key btnBig uses.
                putExtras(arrayOf<Pair<String, Any?>>("INVOICE_ELECTRIC_IMG_URL" to invoiceEntity?.pdfUrl).toBundle())
                startActivity(this)
            }
        }
        findViewById<QMUIRoundButton>(R.id.btnBottom).setSingleClickListener {
            // Uses the same scene and order-status test as loadData, so the update page opens only
            // when the button is visible with the update label; for status 20 or 0 without that
            // match the click does nothing.
            when (invoiceEntity?.status) {
                20, 0 -> {
                    if (orderScene == 0 && (orderStatus == 10 || orderStatus == 40)) {
                        WebViewActivity.startWebView(
                            this,
                            WebUrls.buildInvoiceDetailUrl(
                                orderNo,
                                orderScene,
                                "update"
                            ),
                            requestCode = 1001
                        )
                    }
                }
                30 -> showEmailDialog()
            }
        }
        findViewById<ConstraintLayout>(R.id.layout_invoice_service)?.setSingleClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data: Uri = Uri.parse("tel:400-000-0000")
            intent.data = data
            startActivity(intent)
        }
    }

    /**
     * 弹出确认邮箱地址对话框
     */
    private fun showEmailDialog() {
        EmailDialogBuilder(this)
            .setTitle(CodeUtil.getStringFromResource(R.string.invoice_confirm_email))
            .setHint(CodeUtil.getStringFromResource(R.string.invoice__email_address_for_receive))
            .setPositiveText(CodeUtil.getStringFromResource(R.string.invoice_confirm))
            .setNegativeText(CodeUtil.getStringFromResource(R.string.dialog_order_call_cancel))
            .setCancelable(false)
            .setListener(object : EmailDialogListener {
                override fun onConfirm(dialog: Dialog?, content: String) {
                    // Returning before dismiss keeps the dialog open after the toast, so the user
                    // can correct the address; with setCancelable(false) only the two buttons
                    // close it.
                    if (!content.isEmail()) {
                        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_email_address_invalid))
                        return
                    }
                    sendInvoiceEmail(content)
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * 发送到邮箱
     */
    private fun sendInvoiceEmail(email: String) {
        // The dialog is dismissed right after this call, so the result is reported only by these
        // two toasts: the first callback on success, the second on failure.
        viewModel.sendMail(
            orderNo,
            email,
            {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.login_sas_been_sent))
            },
            {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_send_failed))
            }
        )
    }

    override fun loadData(refresh: Boolean) {
        viewModel.loadData(
            refresh,
            orderNo
        ) { data ->
            invoiceEntity = data
            // Each branch sets all four sections so nothing from a previous load stays visible;
            // for example, a refresh that moves status from 30 to 10 hides the inline viewer and
            // shows the service row.
            when (data.status) {
                20, 0 -> {
                    findViewById<ConstraintLayout>(R.id.llContainer2)?.gone()
                    findViewById<ConstraintLayout>(R.id.layout_invoice_service).gone()
                    findViewById<RelativeLayout>(R.id.rlInview)?.gone()
                    // For status 20 or 0 the button row appears only for scene 0 with order status
                    // 10 or 40, and then carries the update label.
                    if (orderScene == 0 && (orderStatus == 10 || orderStatus == 40)) {
                        findViewById<QMUILinearLayout>(R.id.btnLayout)?.visible()
                        findViewById<QMUIRoundButton>(R.id.btnBottom).setText(R.string.invoice_update)
                    } else {
                        findViewById<QMUILinearLayout>(R.id.btnLayout)?.gone()
                    }
                }
                30 -> {
                    findViewById<ConstraintLayout>(R.id.llContainer2)?.gone()
                    findViewById<ConstraintLayout>(R.id.layout_invoice_service).gone()
                    findViewById<RelativeLayout>(R.id.rlInview)?.visible()
                    findViewById<QMUILinearLayout>(R.id.btnLayout)?.visible()
                    findViewById<QMUIRoundButton>(R.id.btnBottom).setText(R.string.invoice_check_send_to_email)
                    // A null pdfUrl becomes "", which does not end with .png, so loadInvoicePdf
                    // takes the pdf-page path.
                    loadInvoicePdf(data.pdfUrl ?: "")
                }
                10, 40, 60 -> {
                    findViewById<ConstraintLayout>(R.id.llContainer2)?.visible()
                    findViewById<ConstraintLayout>(R.id.layout_invoice_service)?.visible()
                    findViewById<RelativeLayout>(R.id.rlInview)?.gone()
                    findViewById<QMUILinearLayout>(R.id.btnLayout)?.gone()
                }
                else -> {
                    findViewById<ConstraintLayout>(R.id.llContainer2)?.gone()
                    findViewById<ConstraintLayout>(R.id.layout_invoice_service).gone()
                    findViewById<RelativeLayout>(R.id.rlInview)?.gone()
                    findViewById<QMUILinearLayout>(R.id.btnLayout)?.gone()
                }
            }
            // Each lookup falls back to "" so a missing message or unmapped code clears the field
            // instead of leaving old text.
            findViewById<TextView>(R.id.stateMsg)?.text = data.msg ?: ""
            findViewById<TextView>(R.id.tv_invoice_status).text = statusNames[data.status] ?: ""
            findViewById<TextView>(R.id.tv_invoice_type).text = invoiceTypeNames[data.invoiceType] ?: ""
            findViewById<TextView>(R.id.tv_invoice_title_type).text = titleTypeNames[data.titleType] ?: ""
            // The tax-number row is shown only for title type 2 (company); for any other value it
            // is hidden and its text cleared.
            if (data.titleType == INVOICE_TYPE_COMPANY) {
                findViewById<ConstraintLayout>(R.id.layout_invoice_check_head_tax_no).visible()
                findViewById<TextView>(R.id.tv_invoice_title_id).text = data.buyerTaxNo
            } else {
                findViewById<ConstraintLayout>(R.id.layout_invoice_check_head_tax_no).gone()
                findViewById<TextView>(R.id.tv_invoice_title_id).text = ""
            }
            // These three come from the Intent extras, not from the loaded entity, so they stay
            // the same across reloads.
            findViewById<TextView>(R.id.tv_order_status).text = orderStatusName
            findViewById<TextView>(R.id.tv_order_no).text = orderNo
            findViewById<TextView>(R.id.tv_order_date).text = createTime
        }
    }

    /**
     * 加载Pdf
     */
    private fun loadInvoicePdf(url: String) {
        findViewById<WebView>(R.id.invoice_web_view_iv).apply {
            this.settings.apply {
                // Cached content is used when present, with the network only as fallback, so a
                // reload of the same URL may not fetch again.
                this@apply.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                this@apply.loadsImagesAutomatically = true
                this@apply.loadWithOverviewMode = true
                this@apply.javaScriptEnabled = true
                this@apply.useWideViewPort = true
                this@apply.setSupportZoom(false)
                this@apply.builtInZoomControls = false
                this@apply.domStorageEnabled = true
                // loadIMG
                if (url.endsWith(".png")) {
                    this@apply.allowUniversalAccessFromFileURLs = false
                    loadUrl(url)
                } else {
                    // loadPdf
                    this@apply.allowUniversalAccessFromFileURLs = true
                    // The bundled asset page receives the document URL as its query string.
                    loadUrl("file:///android_asset/pdf/pdf.html?$url")
                }
            }
            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false

        }
        // loadInvoicePdf runs on each status-30 load, and each time replaces this listener, so
        // btnBig always opens the URL from the latest load.
        findViewById<View>(R.id.btnBig).setSingleClickListener {
            startActivity(
                Intent(
                    this,
                    InvoiceElectricIMGActivity::class.java
                ).putExtra(
                    "INVOICE_ELECTRIC_IMG_URL",
                    url
                )
            )
        }
    }

    /**
     * The first five keys are the Intent extras read in initViews; the two ints are the titleType
     * values used for the title-type labels and the tax-number row.
     */
    companion object {
        const val ORDER_NO = "ORDER_NO"
        const val ORDER_STATUS = "ORDER_STATUS"
        const val ORDER_SCENE = "ORDER_SCENE"
        const val ORDER_STATUS_NAME = "ORDER_STATUS_NAME"
        const val CREATE_TIME = "CREATE_TIME"
        const val INVOICE_TYPE_PERSONAL = 1
        const val INVOICE_TYPE_COMPANY = 2
    }
}
