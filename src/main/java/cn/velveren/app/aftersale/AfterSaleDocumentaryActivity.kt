/*
 * Shows a screen where the user enters or edits return-shipping details for an after-sale order
 * and submits them. onCreate reads the order number, then loads the rights detail; bindRightsInfo
 * fills the goods summary and derives the image host before bindLogisticsVO pre-fills any saved
 * logistics. Company choice, tracking-number scans and login retries come back through
 * onActivityResult. Voucher images are uploaded through a ticket-then-upload chain whose relative
 * keys gather in rightsImageUrls, and submitLogistics sends that list with the form fields.
 */
package cn.velveren.app.aftersale

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.aftersale.repository.AfterSaleRepository
import cn.velveren.app.aftersale.viewmodel.AfterSaleModel
import cn.velveren.app.aftersale.viewmodel.AfterSaleModelFactory
import cn.velveren.app.databinding.ReturnedOrderBaseBinding
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.order.model.OrderLogisticsItemBean
import cn.velveren.app.order.model.OrderReturnLogisticsVO
import cn.velveren.app.order.model.OrderReturnSaveLogistic
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.OrderStatusMapper
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.returned.OrderReturnedChangingListActicity
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import cn.velveren.app.ui.ScanActivity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.PhotoPickView
import cn.velveren.app.widget.GoodsTitleView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

class AfterSaleDocumentaryActivity : BaseActivity(), DataLoader {
    /**退货物流填写其他物流公司 */

    private var logisticsCompanyName = ""

    /**物流公司编码 */

    private var logisticsCompanyCode = ""

    /**退（销）货单 物流 */

    private var logisticsNo = ""

    private val photoChooseDialog: PhotoChooseDialog by lazy {
        PhotoChooseDialog(this)
    }

    /**
     * Assigned in initMineViewModel; used only to fetch upload tickets and upload voucher files.
     */
    private lateinit var mineViewModel: MineDataViewModel
    /**
     * Relative voucher keys sent on submit: saved paths from bindLogisticsVO plus keys from
     * finished uploads, in the order they were added. Must be created before loadData runs,
     * because bindLogisticsVO appends to it.
     */
    private lateinit var rightsImageUrls: MutableList<String>
    var goodsType: Int = 0
    /**
     * Last entry returned by the logistics picker; null until the user picks one.
     */
    private var selectedLogistics: OrderLogisticsItemBean? = null       //选中的物流公司
    private var rightsItems: MutableList<RightsItem> = mutableListOf()
    private var orderNo: String? = ""
    /**
     * Stays -1 until the rights detail arrives. Value 1 hides the certificate group, forces the
     * fee to "0" and skips the fee check on submit.
     */
    private var rightsReasonType = -1                               //售后原因类型
    /**
     * Prefix joined to saved relative voucher paths for display only; the relative form is what is
     * resubmitted.
     */
    private var imageHost = ""                                      //图片域名，用于拼接凭证图片地址
    private val afterSaleModel: AfterSaleModel by lazy {
        ViewModelProvider(this, AfterSaleModelFactory(AfterSaleRepository())).get(AfterSaleModel::class.java)
    }
    private val returnedDetailModel: OrderReturnedDetailViewModel by lazy {
        ViewModelProvider(this, ReturnListViewModelFactory(OrderRepository())).get(OrderReturnedDetailViewModel::class.java)
    }

    /**
     * orderNo must be read before initMineViewModel, since that triggers loadData, which requests
     * the detail for orderNo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ReturnedOrderBaseBinding = DataBindingUtil.setContentView(this, R.layout.aftersale_logistics_information_activity)

        // Registers this activity as the DataLoader, so the layout's loading view can call
        // loadData on retry.
        binding.setLoadingViewModel(this)
        binding.lifecycleOwner = this
        binding.setReturnedOrderViewModel(getOrderReturnedDetailModel())

        findViewById<QMUIRoundButton>(R.id.qr_submit).setChangeAlphaWhenPress(true)
        orderNo = intent.getStringExtra(ORDER_GO_ORDERNO)
        initMineViewModel()
        bindClickListeners()
    }
    /**
     * Sends the current form: the company code and name, the number and fee read straight from the
     * EditTexts, a null orderNo sent as "", and the voucher keys. On success the activity finishes
     * with RESULT_OK, so the caller learns of the save through its result.
     */
    private fun submitLogistics() {
        val logistic = OrderReturnSaveLogistic(1, rightsImageUrls, logisticsCompanyCode, logisticsCompanyName,
                findViewById<EditText>(R.id.et_logistics_number).text.toString(), orderNo ?: "", findViewById<EditText>(R.id.et_logistics_fee).text.toString())

        getOrderReturnedDetailModel().saveRightsLogistic(logistic,this) {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.feedback_success))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Besides building the view model, this creates rightsImageUrls before the first loadData
     * call.
     */
    private fun initMineViewModel() {
        val factory = AddressViewModelFactory(AddressRepository())
        mineViewModel = ViewModelProvider(this, factory)[MineDataViewModel::class.java]

        rightsImageUrls = mutableListOf()

        loadData(false)
    }

    /**
     * Runs at start and again after a login return (AFTER_GO_this). Each call observes the detail
     * LiveData again, and each emission goes to bindRightsInfo.
     */
    override fun loadData(retryLogin: Boolean) {
        getOrderReturnedDetailModel().getRightsDetail(orderNo ?: "").observe(this){
            bindRightsInfo(it)
        }
    }

    /**
     * Pre-fills the form from saved logistics; a null value leaves the form untouched. A missing
     * company code becomes "Other", which opens the manual name field. In that case the company
     * label shows the "other" string, which the submit check compares against to require a name. A
     * fee of 0 or less leaves the fee field empty.
     */
    private fun bindLogisticsVO(logisticsVO: OrderReturnLogisticsVO?) {

        if(logisticsVO != null){
            logisticsNo = logisticsVO.logisticsNo ?: ""
            logisticsCompanyName = logisticsVO.logisticsCompanyName ?: ""
            logisticsCompanyCode = logisticsVO.logisticsCompanyCode ?: "Other"
            val voucherData = logisticsVO.logisticsVoucherUrls

            if(voucherData != null){
                val logisticsVoucherUrls = ArrayList<String>()
                // An empty list leaves the photo picker as it is; otherwise each path is kept
                // relative for resubmission and prefixed with imageHost for display.
                if (voucherData.isNotEmpty()) {
                    voucherData.forEach {
                        rightsImageUrls.add(it)
                        logisticsVoucherUrls.add(imageHost + it)
                    }
                    findViewById<PhotoPickView>(R.id.photo).setNewData(logisticsVoucherUrls)
                }
            }

            if(logisticsCompanyCode.contains("Other")){
                findViewById<Group>(R.id.group_other_logistics).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_logistics_name).setText(logisticsCompanyName)
                findViewById<TextView>(R.id.et_logistics_value).text = CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_other)
            }else{
                findViewById<TextView>(R.id.et_logistics_value).text = logisticsCompanyName
                findViewById<Group>(R.id.group_other_logistics).visibility = View.GONE
            }
            findViewById<EditText>(R.id.et_logistics_number).setText(logisticsNo)
            if(logisticsVO.logisticsAmount > 0) findViewById<EditText>(R.id.et_logistics_fee).setText(logisticsVO.logisticsAmount.toString())

        }
    }

    /**
     * Single-item layout: reads rightsItems[0], so the list must be non-empty. The count is always
     * shown as "x1".
     */
    private fun bindProductGroup() {
        findViewById<ConstraintLayout>(R.id.after_sale_logistics_product_group).onClick {
            OrderReturnedChangingListActicity.launch(this, goodsType, rightsItems as ArrayList<RightsItem>)
        }

        findViewById<AsyncImageView>(R.id.big_img).setUrl(rightsItems[0].goodsPictureUrl)
        findViewById<TextView>(R.id.tv_count).text = "x1"
        findViewById<TextView>(R.id.tv_money).text = "¥" + rightsItems[0].goodsPayAmount.priceFormat()
        findViewById<GoodsTitleView>(R.id.order_item_title_big).setTypeAndText(goodsType, rightsItems[0].goodsName)
    }

    /**
     * Expects a non-null rightsInfo; the !! below throws otherwise. Inside apply, this is the
     * RightsInfo, so activity references need this@AfterSaleDocumentaryActivity.
     */
    private fun bindRightsInfo(rightsInfo: RightsInfo?) {
        rightsInfo.apply {
            goodsType = OrderStatusMapper.getStatusPriority(this?.rights?.orderSubType ?: 0)
            rightsItems.addAll(this!!.rightsItem)

            // One item uses the large single-goods row. More items show a count, a summed price
            // and up to three thumbnails; for example, five items show "5" and only the first
            // three images.
            if (rightsItems.size == 1) {
                setProductGroupVisible(false)
                bindProductGroup()
            }else{
                setProductGroupVisible(true)
                val items = if (rightsItems.size > 3) rightsItems.subList(0, 3) else rightsItems

                // Each item's amount is cut to Int before it is added, so the total is formatted
                // from that integer sum.
                var totalGoodsPrice = 0
                rightsItems.forEach {
                    totalGoodsPrice += it.goodsPayAmount.toInt()
                }
                findViewById<TextView>(R.id.tv_item_number).text = String.format(CodeUtil.getStringFromResource(R.string.order_returned_goods_item_number), rightsItems.size)
                findViewById<TextView>(R.id.tv_items_sum).text = CodeUtil.getStringFromResource(R.string.order_rmb) + totalGoodsPrice.priceFormat()

                findViewById<ConstraintLayout>(R.id.cl_multi).click {
                    OrderReturnedChangingListActicity.launch(this@AfterSaleDocumentaryActivity, goodsType, rightsItems as ArrayList<RightsItem>)
                }

                for (item in items) {
                    val imageView = AsyncImageView(this@AfterSaleDocumentaryActivity)
                    // Each thumbnail is 60dp square with a 10dp right margin, added in list order.
                    imageView.layoutParams = ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(60), DisplayUtil.dpToPx(60))
                    val mlps = imageView.layoutParams as ConstraintLayout.LayoutParams
                    mlps.setMargins(0, 0, DisplayUtil.dpToPx(10), 0)
                    imageView.setUrl(item.goodsPictureUrl)
                    findViewById<LinearLayout>(R.id.small_img_container).addView(imageView)
                }
            }
            // The fee shown is replaced by the rights' returnShippingFee (0 if absent) before
            // binding. imageHost is set first because bindLogisticsVO prefixes voucher paths with
            // it.
            logisticsVO?.apply {
                logisticsAmount = rights?.returnShippingFee ?: 0L
                // Keeps the image URL up to and including ".com" (indexOf + 4 covers the four
                // characters). Voucher paths are stored relative, so this prefix is needed to
                // display them. If ".com" is absent, the scheme and authority of the URL are
                // kept instead.
                val pictureUrl = rightsItem[0].goodsPictureUrl
                val comIndex = pictureUrl.indexOf(".com")
                // In the fallback, only scheme and authority of the first goods picture URL are
                // kept; any path is dropped.
                imageHost = if (comIndex >= 0) pictureUrl.substring(0, comIndex + 4) else Uri.parse(pictureUrl).let { "${it.scheme}://${it.authority}" }
                bindLogisticsVO(this)
            }
            rightsReasonType = rights?.rightsReasonType ?: -1
            // This runs after bindLogisticsVO, so for reason type 1 the forced "0" overrides any
            // fee filled in from the saved logistics.
            if (rightsReasonType == 1) {
                findViewById<Group>(R.id.after_sale_logistics_certificate_group).gone()
                findViewById<EditText>(R.id.et_logistics_fee).setText("0")
            } else {
                findViewById<Group>(R.id.after_sale_logistics_certificate_group).visible()
            }

        }
    }

    /**
     * multiple=true shows the multi-item row and hides the single row. The divider's top margin is
     * 15dp for a single item and 0 for several.
     */
    private fun setProductGroupVisible(multiple: Boolean) {
        findViewById<ConstraintLayout>(R.id.after_sale_logistics_product_group).visibility = if (multiple) View.GONE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_multi).visibility = if (multiple) View.VISIBLE else View.GONE
        val mlps = findViewById<View>(R.id.line_logistics_number).layoutParams as ConstraintLayout.LayoutParams
        if (!multiple) {
            mlps.setMargins(0, DisplayUtil.dpToPx(15), 0, 0)
        } else {
            mlps.setMargins(0, 0, 0, 0)
        }
    }

    /**
     * Wires the company picker (AFTER_GO_LOGISTICS), the login retry (AFTER_GO_this), submit
     * validation and the camera-gated scanner (AFTER_GO_SCAN).
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.et_logistics_value).click {
            startActivityForResult(Intent(this, AfterSaleLogisticsActivity::class.java), AFTER_GO_LOGISTICS)
        }

        findViewById<LoadingView>(R.id.loading).setLoginRetryListener {
            LoginSelectorActivity.start(this, AFTER_GO_this)
        }

        findViewById<QMUIRoundButton>(R.id.qr_submit).click {
            // Checks run in order: tracking number, company label, manual name when "other" is
            // chosen, then fee. The first failure shows a tip and stops the submit.
            if (findViewById<EditText>(R.id.et_logistics_number).text.isNullOrEmpty()) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.after_sale_logistics_input_order_number))
                return@click
            }
            if (findViewById<TextView>(R.id.et_logistics_value).text.isNullOrEmpty()) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_choose))
                return@click
            }

            if(findViewById<TextView>(R.id.et_logistics_value).text.equals(CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_other))){
                if (findViewById<EditText>(R.id.et_logistics_name).text.isNullOrEmpty()) {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_choose))
                    return@click
                }

                // The typed name replaces logisticsCompanyName, and is also copied into the picked
                // entry when there is one.
                logisticsCompanyName = findViewById<EditText>(R.id.et_logistics_name).text.toString()
                selectedLogistics?.name = logisticsCompanyName
            }

            // For reason type 1 the fee field was already set to "0", so its check is skipped.
            if (rightsReasonType != 1) {
                if (findViewById<EditText>(R.id.et_logistics_fee).text.isNullOrEmpty()) {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.after_sale_input_logistics_fee))
                    return@click
                }
            }
            submitLogistics()
        }

        findViewById<ImageView>(R.id.iv_ScanInputView).click {
            val permissions = listOf(Manifest.permission.CAMERA)
            val reason = listOf(CodeUtil.getStringFromResource(R.string.permission_access_camera))
            // The scanner opens only when camera permission is granted and nothing is denied;
            // otherwise the tap does nothing.
            handleRequestPermission(permissions, reason) { granted, denied ->
                if (granted.isNotEmpty() && denied.isEmpty()) {
                    startActivityForResult(Intent(this, ScanActivity::class.java), AFTER_GO_SCAN)
                }
            }
        }
    }
    /**
     * Only RESULT_OK results are handled; cancelled returns change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AFTER_GO_SCAN -> {
                    if (data != null) {
                        val result = data.getStringExtra("scan_result_data")
                        findViewById<EditText>(R.id.et_logistics_number).setText(result)
                    }
                }
                AFTER_GO_LOGISTICS -> {
                    if (data != null) {
                        // An entry whose name contains the "other" string sets the code to "Other"
                        // and shows the manual name field; the name is then taken at submit. Any
                        // other entry sets the code from its id (or "Other" if the id is null) and
                        // its name.
                        selectedLogistics = data.getParcelableExtra("LOGISTICS_RESULTS")
                        findViewById<TextView>(R.id.et_logistics_value).text = selectedLogistics?.name ?: ""
                        val isOther = (selectedLogistics?.name ?: "").contains(CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_other))
                        if(isOther){
                            logisticsCompanyCode = "Other"
                            findViewById<Group>(R.id.group_other_logistics).visibility = View.VISIBLE
                        }else{
                            logisticsCompanyCode = selectedLogistics?.id ?: "Other"
                            logisticsCompanyName = selectedLogistics?.name ?:  ""
                            findViewById<Group>(R.id.group_other_logistics).visibility = View.GONE
                        }
                    }
                }
                AFTER_GO_this -> {
                    // After a login return the rights detail is requested again.
                    loadData(false)
                }
                10001 -> {
                    // A cropped picture is added by the file path resolved from its uri; otherwise
                    // its path is used if present.
                    if (data?.hasExtra("picture_result") == true) {
                        val picture = data.getParcelableExtra<Parcelable>("picture_result") as PortraitBean
                        if (picture.isCut) {
                            findViewById<PhotoPickView>(R.id.photo).addImage(ImageUtils.getFilePath(picture.uri!!))
                        } else {
                            picture.path?.let {
                                findViewById<PhotoPickView>(R.id.photo).addImage(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Public entry that starts an upload for a local file: first a ticket is fetched, then the
     * file is uploaded.
     */
    fun receCurrentAddr(filepath: String) {
        Log.i("currentFilePath1", filepath)
        fetchCosTicket(filepath)
    }

    /**
     * An index past the end of rightsImageUrls is ignored. The index is taken to match the
     * position in rightsImageUrls.
     */
    fun removeCurrentAddr(index: Int) {
        LogUtil.i("removeCurrentAddr $index")
        if (rightsImageUrls.size > index) rightsImageUrls.removeAt(index)
    }

    /**
     * The upload starts only once the ticket LiveData emits, and each emission starts one upload
     * of this file.
     */
    private fun fetchCosTicket(filepath: String) {
        mineViewModel.getCosTicket().observe(this) { ticket ->
            uploadToCos(filepath, ticket)
            Log.i("currentFilePath2", filepath)
        }
    }

    /**
     * The result is handled on the UI thread. On success the relative cosPathKey, not the full
     * url, is appended, matching the form of saved voucher paths. On failure a tip is shown and
     * the list is unchanged.
     */
    private fun uploadToCos(filepath: String, ticket: CosTicketModel) {
        mineViewModel.uploadFile(filepath, ticket) { isSuccess, url, cosPathKey ->
            runOnUiThread {
                if (isSuccess) {
                    Log.i("currentFilePath3", "$filepath url $url  cosPathKey $cosPathKey")
                    rightsImageUrls.add(cosPathKey)
                } else {
                    TipsToast.showTips(R.string.mine_data_upload_fail)
                }
            }
        }
    }

    private fun getOrderReturnedDetailModel(): OrderReturnedDetailViewModel {
        return returnedDetailModel
    }

    /**
     * Request codes for this screen's results; AFTER_GO_this serves both for starting this screen
     * and for the login return.
     */
    companion object {
        const val AFTER_GO_SCAN = 0x01
        const val AFTER_GO_LOGISTICS = 0x02
        const val AFTER_GO_PHOTO = 0x03
        const val AFTER_GO_this = 200
        const val ORDER_GO_ORDERNO = "ORDER_GO_ORDERNO"

        /**
         * A null activity does nothing, and a null orderNo is sent as "". Start failures are
         * logged, not thrown. The caller receives the outcome under request code AFTER_GO_this.
         */
        fun launch(activity: Activity?, orderNo: String?) {

            if(activity == null) return

            try {
                val intent  = Intent().apply {
                    setClass(activity, AfterSaleDocumentaryActivity::class.java)
                    putExtra(ORDER_GO_ORDERNO, orderNo ?: "")
                }
                activity.startActivityForResult(intent, AFTER_GO_this)
            } catch (e: Throwable) {
                Log.e("tryCatch",e.toString())
            }
        }

    }
}
