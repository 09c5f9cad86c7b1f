/*
 * Collects an after-sales request for one order (which goods, return type, package state, reason,
 * logistics method, contact, address and proof images) and submits it. onCreate reads the order's
 * extras, starts loading the returnable goods and reason types through
 * OrderReturnedDetailViewModel, and wires click handlers whose dialogs store each choice in an
 * activity field and in a result label. validateAndSubmit checks those fields and labels; for door
 * pickup (logistics 20) it first asks the server whether the address is served, then submitApply
 * sends a pre-check round with RETURN_APPLY_CHECK and, after any fee prompt, submits again with
 * RETURN_APPLY_NOMAL. A normal submission sends analytics events and opens the result screen.
 * Proof images are uploaded through MineDataViewModel, and their URLs collect in rightsImageUrls
 * for the request.
 */
package cn.velveren.app.order.returned

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.databinding.OrderApplyReturnBaseBinding as OrderActivityApplyReturnGoodsBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.dataReport.OuterService
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateRights
import cn.velveren.app.order.model.OrderCreateRightsItem
import cn.velveren.app.order.model.OrderCreateSimpleLogistics
import cn.velveren.app.order.model.OrderItemEntry
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.OrderReturnRightsReasonTypeBean
import cn.velveren.app.order.model.RemainItem
import cn.velveren.app.order.returned.dialog.LogisticsTypeDialog
import cn.velveren.app.order.returned.dialog.ReturnDialogs
import cn.velveren.app.order.returned.dialog.SelectReturnGoodsDialogs
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressInfo
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.settle.viewmodel.SettlementViewModel
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.view.EditNumView
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.OrderReturnGoodsLogisticsView
import cn.velveren.app.view.PhotoPickView
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.util.ArrayList

/**
 * Implements DataLoader so that loadData can run again, as onActivityResult does after a login
 * result with request code 200.
 */
class OrderReturnedApplyActivity : BaseActivity(), DataLoader {

    companion object {
        /**
         * Intent extra key for the order number. Its string value differs from the constant's
         * name, and the address-selection result in onActivityResult is read under
         * ORDER_RETURNED_APPLY_ORDERNO, not under this key.
         */
        const val RETURNED_APPLY_ORDERNO = "ORDER_GO_ORDERNO"//订单id
        const val ORDER_RETURNED_APPLY_ORDERNO = "ORDER_RETURNED_APPLY_ORDERNO"
        const val ORDER_RETURNED_APPLY_STOREID = "ORDER_RETURNED_APPLY_STOREID"//storeId
        const val ORDER_RETURNED_APPLY_SAASID = "ORDER_RETURNED_APPLY_SAASID"//saasId
        const val ORDER_RETURNED_APPLY_LOGISTICSVO = "ORDER_RETURNED_APPLY_LOGISTICSVO"//物流信息
        const val ORDER_RETURNED_APPLY_ISGPBALFLAG = "ORDER_RETURNED_APPLY_ISGPBALFLAG"
        /**
         * Key for the source type read into orderSource. Source 1 changes which return types
         * buildReturnTypes offers and which logistics type the logistics dialog receives.
         */
        const val ORDER_RETURNED_APPLY_DATASOURCE = "ORDER_RETURNED_APPLY_AREABLOCKID"//来源
        const val ORDER_RETURNED_APPLY_AMT = "ORDER_RETURNED_APPLY_AMT"//订单金额
        /**
         * Request code with value 1. onActivityResult handles the literal 1 as the
         * address-selection result.
         */
        const val ORDER_RETURNED_APPLY_REQUESTCODE = 1
        const val RETURNED_LOGISTICS_WAY = "RETURNED_LOGISTICS_WAY"//配送方式
        const val ORDER_RETURNED_STORE_SUB_TYPE = "ORDER_RETURNED_STORE_SUB_TYPE"//门店类型


        /**
         * Values of applyType, sent as createScene. RETURN_APPLY_CHECK is set only on the
         * door-pickup path in validateAndSubmit, and it makes submitApply treat the response as a
         * pre-check rather than a finished application.
         */
        const val RETURN_APPLY_NOMAL: Int = 0//正常提交售后默认状态
        const val RETURN_APPLY_CHECK: Int = 4//提交售后地址状态

        /**
         * 跳转本 Activity 的入口
         */
        fun start(
            context: Context, orderNo: String, storeId: Long, saasId: Long,
            sourceType: Int, isGpBalFlag: Int, amt: String, addressInfoItem: AddressInfoItem, logisticsWay: Int, storeSubType: Int
        ) {
            // storeId and saasId are put as strings. onCreate and submitApply parse storeId back
            // with toLong. The address is read back with getParcelableExtra.
            val intent = Intent().apply {
                setClass(context, OrderReturnedApplyActivity::class.java)
                putExtra(RETURNED_APPLY_ORDERNO, orderNo)
                putExtra(ORDER_RETURNED_APPLY_STOREID, storeId.toString())
                putExtra(ORDER_RETURNED_APPLY_SAASID, saasId.toString())
                putExtra(ORDER_RETURNED_APPLY_LOGISTICSVO, addressInfoItem)
                putExtra(ORDER_RETURNED_APPLY_DATASOURCE, sourceType)
                putExtra(ORDER_RETURNED_APPLY_ISGPBALFLAG, isGpBalFlag)
                putExtra(ORDER_RETURNED_APPLY_AMT, amt)
                putExtra(RETURNED_LOGISTICS_WAY, logisticsWay)
                putExtra(ORDER_RETURNED_STORE_SUB_TYPE, storeSubType)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Intent-derived fields. They are filled once in onCreate and read when the request and the
     * analytics maps are built.
     */
    private var orderNo: String? = ""//订单号
    private var storeId: String? = ""//门店Id
    private var saasId: String? = ""//saasId
    /**
     * Order source from the intent. Value 1 switches the return-type list and the logistics-type
     * rules.
     */
    private var orderSource: Int = 0//来源
    private var gpBalFlag: Int = 0
    private var orderAmt: String? = ""//订单金额
    /**
     * Area block id returned by the address check in validateAndSubmit and sent in the logistics
     * block. It stays empty until that check succeeds.
     */
    private var areaBlockId: String? = ""
    /**
     * Set only through updateTime together with pickupTime, and sent as areaBlockname.
     */
    private var blockName: String? = ""
    /**
     * Goods chosen in the selection dialog. Null or empty blocks the return-type dialog and
     * submission, and it is the source that every goods redraw copies from.
     */
    var selectGoods: List<RemainItem>? = null //选中的商品
    /**
     * Expanded state of the goods grid. Only the expand bar's click handler toggles it.
     */
    private var expanded = false//是否已展开
    /**
     * Start and end of the door-pickup window, set from outside through updateTime. Null blocks a
     * door-pickup submission, and submitApply sends 0 for both ends when it is null.
     */
    private var pickupTime: Pair<Long, Long>? = null
    private lateinit var mBinding: OrderActivityApplyReturnGoodsBinding
    /**
     * Starts as RETURN_APPLY_NOMAL. The door-pickup check switches it to RETURN_APPLY_CHECK, and
     * the pre-check response handling switches it back before resubmitting.
     */
    private var applyType: Int = RETURN_APPLY_NOMAL  //申请类型
    private var storeSubType: Int = 0 //门店类型

    /**
     * Created lazily. onCreate first touches it when it assigns returnModel, so it exists before
     * loadData uses it.
     */
    private val viewModel: OrderReturnedDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ReturnListViewModelFactory(OrderRepository()),
        ).get(OrderReturnedDetailViewModel::class.java)
    }
    /**
     * The lateinit fields below are assigned in initViewModels, which onCreate calls only when the
     * intent is non-null. Reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var settlementViewModel: SettlementViewModel
    private lateinit var mineViewModel: MineDataViewModel
    /**
     * URLs of uploaded proof images, in upload order. removeCurrentAddr removes entries by index,
     * and submitApply sends the list as rightsImageUrls.
     */
    private lateinit var rightsImageUrls: MutableList<String>
    /**
     * Rebuilt from selectGoods on every submitApply call.
     */
    private lateinit var rightsItems: MutableList<OrderCreateRightsItem>
    // 数据
    private var logisticsType: Int = 0
    private var orderInfo: OrderReturnGoodsBean? = null
    /**
     * 0 until a return type is chosen. The values 10, 20 and 40 come from buildReturnTypes through
     * the dialog's count.
     */
    private var returnType: Int = 0
    /**
     * Stored one above the dialog position, so 0 means unset and 1 or 2 mean the first or second
     * package option.
     */
    private var packageStatus: Int = 0
    /**
     * Server reason code chosen in the reason dialog. Code 1 triggers the seven-day eligibility
     * check.
     */
    private var reasonType: Int = 0
    /**
     * Store ids returned with a selected address. They are passed as rights to getCanAddressApply.
     */
    private var storeIds: ArrayList<String>? = null //门店storeId list
    /**
     * Recomputed from the order sub-type each time the return-type dialog opens. See
     * computeReturnScene.
     */
    private var returnScene: Int = 0
    /**
     * Delivery mode from the intent. It is passed only to showRecommendStores.
     */
    private var logisticsWay: Int = 0  //配送方式

    //收货信息
    private var address: AddressInfoItem? = null

    //退货原因与类型
    private var reasonTypeBean: OrderReturnRightsReasonTypeBean? = null

    /**
     * Binding, intent parsing, data loading and view wiring all happen here. Everything after
     * setContentView runs only when an intent is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.order_activity_apply_return_goods)
        mBinding.lifecycleOwner = this
        // eventHandler is this activity, so the layout's bindings can call its public members.
        mBinding.returnModel = viewModel
        mBinding.eventHandler = this

        intent?.let {
            orderNo = it.getStringExtra(RETURNED_APPLY_ORDERNO)
            storeId = it.getStringExtra(ORDER_RETURNED_APPLY_STOREID)
            saasId = it.getStringExtra(ORDER_RETURNED_APPLY_SAASID)
            orderSource = it.getIntExtra(ORDER_RETURNED_APPLY_DATASOURCE, 0)
            gpBalFlag = it.getIntExtra(ORDER_RETURNED_APPLY_ISGPBALFLAG, 0)
            orderAmt = it.getStringExtra(ORDER_RETURNED_APPLY_AMT)
            logisticsWay = it.getIntExtra(RETURNED_LOGISTICS_WAY, 0) //配送模式
            address =
                it.getParcelableExtra<AddressInfoItem>(ORDER_RETURNED_APPLY_LOGISTICSVO)
            storeSubType = it.getIntExtra(ORDER_RETURNED_STORE_SUB_TYPE, 0)
            // Copies the order's store id onto the passed address, so that pickup checks and the
            // logistics view see it. A null storeId gives 0.
            address?.storeId = storeId?.toLong() ?: 0L

            // Loading starts before the lateinit fields are assigned. The LiveData observers are
            // tied to this activity and run no earlier than its start, and updateOrderInfo and
            // updateReasonTypes touch none of the lateinit fields.
            loadData(false)
            initViewModels()
            // Must run after initViewModels, because its handlers and the callbacks it registers
            // reach rightsImageUrls and the view models.
            bindViews()
        }

    }

    private fun initViewModels() {
        // Plain provider without a factory, unlike the address view model below.
        settlementViewModel = ViewModelProvider(this).get(SettlementViewModel::class.java)
        val viewModelFactory = AddressViewModelFactory(AddressRepository())
        mineViewModel =
            ViewModelProvider(this, viewModelFactory).get(MineDataViewModel::class.java)
        rightsImageUrls = mutableListOf()
        rightsItems = mutableListOf()
        // Shows the intent's address right away, so the address labels are filled before door
        // pickup is chosen.
        if (address!=null) {
            setAddress()
        }
    }

    // 数据加载方法
    override fun loadData(isRefresh: Boolean) {
        //申请的数据
        viewModel.getCanApplyRightsItems(orderNo ?: "").observe(this) {
            // Goods that can still be returned, fetched by order number (an empty string when the
            // number is null). Each emission replaces orderInfo.
            updateOrderInfo(it)
        }
        //退货原因类型
        viewModel.getRightsReasonType(orderNo ?: "", gpBalFlag).observe(this) {
            // Reason types, fetched with the order number and gpBalFlag. Until they arrive,
            // buildReasonTypes returns an empty list.
            updateReasonTypes(it)
        }
    }

    /**
     * orderInfo feeds the goods dialog, sub-type checks and buildSubOrders. The logistics view
     * receives the default return-to-store details and the server time from the same response.
     */
    private fun updateOrderInfo(data: OrderReturnGoodsBean?) {
        orderInfo = data
        findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll).apply {
            setBackStore(data?.backStoreId, data?.backStoreName, data?.backStoreAddress)
            setNowTime(data?.nowTime)
        }
    }

    //退货原因类型
    private fun updateReasonTypes(data: OrderReturnRightsReasonTypeBean?) {
        // Only stored here. The reason dialog reads it lazily through buildReasonTypes.
        reasonTypeBean = data
    }


    // 根据订单子类型得出售后场景
    private fun computeReturnScene(): Int {
        // Maps the order sub-type to a scene: 20 or 21 give 3, 9 gives 1, 15 gives 2, and anything
        // else, including an order not yet loaded, gives 0. Scene 2 removes the exchange type (40)
        // from buildReturnTypes, and together with return type 10 it makes the logistics dialog
        // receive type 1.
        val subType = orderInfo?.orderSubType ?: 0
        return when (subType) {
            20, 21 -> 3
            9 -> 1
            15 -> 2
            else -> 0
        }
    }

    /**
     * Builds the OrderCreateApplyBean from the current fields and views and submits it. The
     * response handler may call this method again, so it must rebuild everything from state each
     * time.
     */
    private fun submitApply() {
        // 构建 rights
        rightsItems.clear()
        // A local total that hides the field of the same name. It adds singlePrice ×
        // selectQuantity for every selected item; for example, 1990 × 2 plus 500 × 1 gives 4480,
        // which is sent as refundRequestAmount.
        var orderAmt: Long = 0
        selectGoods?.forEach { item ->
            orderAmt += item.singlePrice.times(item.selectQuantity.toLong())
            val numOfRightsAvailable = item.numOfRightsAvailable
            val selectQuantity = item.selectQuantity
            val needPay = item.singlePrice.times(item.selectQuantity.toLong())
            // The item amount is computed the same way as its share of the total.
            val rightsItem = OrderCreateRightsItem(itemTotalAmount = needPay, rightsQuantity = selectQuantity, skuId = item.skuId, spuId = item.spuId)
            // An item with no rights quantity left still adds to refundRequestAmount but is not
            // sent as a rights item.
            if(numOfRightsAvailable > 0){
                rightsItems.add(rightsItem)
            }
        }
        // The free-text description comes from the EditNumView, not from the reason dialog.
        val reason = findViewById<EditNumView>(R.id.add_and_jian).getText().toString()
        // rightsMethod carries the logistics type, rightsType the return type, and goodsPack the
        // one-based package status.
        val rights = OrderCreateRights(
            goodsPack = packageStatus,
            orderNo = orderNo ?: "",
            rightsReasonDesc = reason,
            refundRequestAmount = orderAmt,
            rightsImageUrls = rightsImageUrls,
            rightsMethod = logisticsType,
            rightsReasonType = reasonType,
            rightsType = returnType
        )

        // 构建 logistics
        var logistics: OrderCreateSimpleLogistics? = null
        // A logistics block is attached whenever an address exists, whatever the logistics type.
        // Pickup times default to 0 when none was chosen.
        if (address!=null){
            logistics = OrderCreateSimpleLogistics(
                expectPickTime = pickupTime?.first ?: 0L,
                expectPickEndTime = pickupTime?.second ?: 0L,
                receiverAddress = address?.receiverAddress,
                receiverArea = address?.districtName,
                receiverCity = address?.cityName,
                receiverCounty = address?.countryName,
                receiverProvince = address?.provinceName,
                receiverLatitude = address?.latitude?.toString(),
                receiverLongitude = address?.longitude?.toString(),
                receiverName = address?.name,
                receiverPhone = address?.mobile,
                areaBlockId = areaBlockId ?: "",
                areaBlockname = blockName ?: ""
            )
        }

        // Name and phone are always read from the inputs, even for return type 20, where
        // validation skips them.
        val receiver = findViewById<EditText>(R.id.et_receiver_name).text.toString()
        val mobile = findViewById<EditText>(R.id.et_receiver_mobile).text.toString()
        // 构建完整申请请求
        val request = OrderCreateApplyBean(
            rights = rights,
            rightsItem = rightsItems,
            receiverName = receiver,
            receiverPhone = mobile,
            storeId = storeId?.toLong() ?: 0L,
            createScene = applyType,
            logistics = logistics
        )
        val log_ll = findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll)
        // Return-to-store details are attached only for method 30 with a chosen store and a
        // positive time. validateAndSubmit already stops method 30 without a store or with time 0.
        if (logisticsType == 30 &&  !log_ll.mBackStoreId.isNullOrEmpty() && log_ll.backTime > 0  ){
            request.backStoreId =  log_ll.mBackStoreId ?: ""
            request.backStoreName = log_ll.mBackStoreName ?: ""
            request.backStoreAddress = log_ll.mBackStoreAddress ?: ""
            request.backTime = log_ll.backTime
        }
        // 提交
        viewModel.submitReturnApply(this, request) {
            // The trailing lambda is handed to submitReturnApply, which decides when to call it;
            // here it returns the loading view to its base state.
            findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
        }.observe(this) { result ->
            if (applyType == RETURN_APPLY_CHECK) {
                // Pre-check response (applyType RETURN_APPLY_CHECK). A null refundAmount counts as
                // 1 and goes on to the fee branch; zero or less shows an acknowledgement dialog
                // and stops without submitting.
                if ((result.refundAmount ?: 1L) <= 0L) {
                    findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
                    // Both buttons only dismiss. The dialog cannot be cancelled by back or outside
                    // touch, and applyType stays RETURN_APPLY_CHECK.
                    DialogBuilder(this)
                        .setPositiveColor(resources.getColor(R.color.color_007ac9))
                        .setTitle(CodeUtil.getStringFromResource(R.string.confirm_tips))
                        .setPositiveText(CodeUtil.getStringFromResource(R.string.order_detail_return_dialog_hint_aware))
                        .setMessage(CodeUtil.getStringFromResource(R.string.apply_order_returned_confirm_tip_1))
                        .setListener(object : DialogListener {
                            override fun onConfirm(dialog: Dialog?) {
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: Dialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .create().apply { setCancelable(false) }.show()
                } else {
                    // A positive pickup fee needs explicit consent. Confirming resubmits as a
                    // normal application; cancelling leaves the request unsent.
                    if ((result.pickupFee ?: 0L) > 0L) {
                        findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
                        DialogBuilder(this)
                            .setPositiveColor(resources.getColor(R.color.color_007ac9))
                            .setTitle(CodeUtil.getStringFromResource(R.string.confirm_tips))
                            .setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
                            .setPositiveText(CodeUtil.getStringFromResource(R.string.apply_order_returned_continue))
                            .setMessage(
                                String.format(
                                    CodeUtil.getStringFromResource(R.string.apply_order_returned_confirm_tip),
                                    result.pickupFee?.let { it.priceFormat() }
                                )
                            )
                            .setListener(object : DialogListener {
                                override fun onConfirm(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    // Must be reset before resubmitting. Otherwise the next
                                    // response would again be handled as a pre-check and loop
                                    // through this dialog.
                                    applyType = RETURN_APPLY_NOMAL
                                    submitApply()
                                }

                                override fun onCancel(dialog: Dialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .create().apply { setCancelable(false) }.show()
                    } else {
                        // No refund problem and no fee, so the normal application is sent at once
                        // with the same selections.
                        applyType = RETURN_APPLY_NOMAL
                        submitApply()
                    }
                }
            } else {
                // Normal submission response. Analytics events are sent before the result screen
                // opens.
                reportCancelOrder(this, orderNo ?: "")


                findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
                // A missing store id in the result becomes an empty string for the result screen.
                val resultStoreId = result?.storeId ?: ""
                // Only a response with a rights number opens the result screen and closes this
                // one. Without one, the activity stays open with the loading view reset.
                result?.rightsNo?.let { rightsNo ->
                    OrderReturnedResultActivity.launch(
                        this@OrderReturnedApplyActivity,
                        rightsNo,
                        resultStoreId
                    )
                    finish()
                }
            }
        }
    }


    // 上报售后信息
    private fun reportRefund(context: Context, orderId: String, subOrders: ArrayList<Any>) {
        // Sends a custom_order event with status refund for the given sub-orders. Exceptions are
        // logged and not rethrown, so the submission flow continues.
        try {
            val class_name = context.javaClass.simpleName
            val page_name = context.javaClass.simpleName

            // The page name and title both derive from the context's simple class name.
            DataReport.ReportBuilder(VelverenApplication.getInstance())
                .setType("custom_order")
                .setPageName(class_name)
                .setPageTitle(getPageTitle(page_name, context))
                .putParam(
                    "order", mapOf(
                        "order_id" to orderId,
                        "order_time" to orderId,
                        "refund_time" to System.currentTimeMillis(),
                        "order_status" to "refund"
                    )
                )
                .putParam(
                    "sub_orders", subOrders
                )
                .send()
        } catch (err: Exception) {
            LogUtil.e("DataUpReport-OrderReturnedApplyActivity-Error", err)
        }
    }

    /**
     * Builds one analytics map per remaining item of the loaded order, not per selected item. It
     * returns an empty list when the order is not loaded, and whatever was built so far if an
     * exception is caught.
     */
    private fun buildSubOrders(orderId: String): ArrayList<Any> {
        val subOrders = ArrayList<Any>()
        try {
            // Finds the order's store by comparing against storeId parsed with toLong. A
            // non-numeric storeId throws here and ends in the catch.
            val storeList = AddressManager.getDoorData().storeList
            val storeInfo = storeList.find { it.storeId == storeId?.toLong() }
            val remainItems = orderInfo?.remainItems ?: return subOrders
            for (item: RemainItem in remainItems) {
                // Reports the spu id when spuId is 0 or skuId is -1, and otherwise the sku id. For
                // example, spuId 88 with skuId -1 reports 88.
                val sku_id = if (item.spuId == 0L || item.skuId == -1L) {
                    item.spuId
                } else {
                    item.skuId
                }
                val outerService: OuterService =
                    DataReport.getOuterService(item.spuId)
                // order_amt and pay_amt both use the field orderAmt, which is the amount string
                // from the intent, so every item repeats the whole order's amount.
                subOrders.add(
                    mapOf(
                        "sub_order_id" to orderId,
                        "order_amt" to orderAmt,
                        "pay_amt" to orderAmt,
                        "sku" to mapOf(
                            "sku_id" to sku_id,
                            "sku_name" to item.goodsName
                        ),
                        "spu" to mapOf(
                            "spu_id" to item.spuId,
                            "spu_name" to item.goodsName
                        ),
                        "shipping_shop" to mapOf(
                            "shipping_shop_id" to storeInfo?.storeId,
                            "shipping_shop_name" to (storeInfo?.storeName ?: ""),
                        ),
                        "sku_chan" to mapOf(
                            "outer_service" to arrayOf(
                                mapOf(
                                    "service_type" to outerService.service_type,
                                    "scene_id" to outerService.scene_id,
                                    "algid" to outerService.algid,
                                    "query" to outerService.query,
                                )
                            )
                        )
                    )
                )
            }
            return subOrders
        } catch (err: Exception) {
            LogUtil.e("DataUpReport-OrderReturnedApplyActivity-Error", err)
        }
        return subOrders
    }

    /**
     * Builds the sub-order list once and sends two events with it: refund (through reportRefund),
     * then cancel_give_order. A failure in either is logged and ends both.
     */
    private fun reportCancelOrder(context: Context, orderId: String) {
        try {
            val subOrders = buildSubOrders(orderId)

            reportRefund(context, orderId, subOrders)

            val class_name = context.javaClass.simpleName
            val page_name = context.javaClass.simpleName
            DataReport.ReportBuilder(VelverenApplication.getInstance())
                .setType("custom_order")
                .setPageName(class_name)
                .setPageTitle(getPageTitle(page_name, context))
                .putParam(
                    "order", mapOf(
                        "order_id" to orderId,
                        "order_time" to orderId,
                        "refund_time" to System.currentTimeMillis(),
                        "order_status" to "cancel_give_order"
                    )
                )
                .putParam(
                    "sub_orders", subOrders
                )
                .send()
        } catch (err: Exception) {
            LogUtil.e("DataUpReport-OrderReturnedApplyActivity-Error", err)
        }
    }

    //初始化 view,点击监听
    private fun bindViews() {
        // A login retry opens the login screen with request code 200. onActivityResult then
        // reloads the data.
        findViewById<LoadingView>(R.id.lodingview).setLoginRetryListener {
            LoginSelectorActivity.start(this@OrderReturnedApplyActivity, 200)
        }

        // 商品选择-点击
        findViewById<LinearLayout>(R.id.ll1).click {
            // Does nothing until updateOrderInfo has stored the order.
            val data = orderInfo ?: return@click
            val dialog = SelectReturnGoodsDialogs.SelectReturnGoodsBuilder(this@OrderReturnedApplyActivity, data)
            // Stores the real selection but displays a copy, because displayGoods appends gift and
            // warranty summary rows to the list it receives. selectGoods must keep only real
            // goods.
            dialog.callback = { selectedGoods ->
                selectGoods = selectedGoods
                displayGoods(ArrayList(selectedGoods), false)
            }
            dialog.show()
        }

        // 物流方式-点击
        findViewById<LinearLayout>(R.id.return_apply_logistics_bar).click {
            // The logistics choice depends on the return type, so one must be chosen first.
            if (returnType == 0) {
                TipsToast.showTips(R.string.order_apply_return_hint_type)
                return@click
            }

            val dialog = LogisticsTypeDialog()
            // Decides which type the dialog gets. For source 1 with return type 10, sub-types 0,
            // 1, 20, 21 and 25 pass 10 and any other passes 3. Return type 10 in scene 2 passes 1.
            // Every other case passes the return type itself.
            if (orderSource == 1 && returnType == 10) {
                val subType = (orderInfo?.orderSubType ?: 0)
                when (subType) {
                    0, 1, 20, 21, 25 -> {
                        dialog.setLogisticsType(returnType)
                    }
                    else -> {
                        dialog.setLogisticsType(3)
                    }
                }
            } else if (returnType == 10 && returnScene == 2) {
                dialog.setLogisticsType(1)
            } else {
                dialog.setLogisticsType(returnType)
            }

            // Maps the chosen method to logisticsType and its label. The label is what
            // validateAndSubmit checks to decide whether a method was picked.
            dialog.callback = { logisticsTypeResult ->
                when (logisticsTypeResult) {
                    10 -> {
                        logisticsType = 10
                        findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                            CodeUtil.getStringFromResource(R.string.order_logistics_self)
                    }
                    20 -> {
                        logisticsType = 20
                        findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                            CodeUtil.getStringFromResource(R.string.order_logistics_visit)
                    }
                    30 -> {
                        logisticsType = 30
                        findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                            CodeUtil.getStringFromResource(R.string.order_logistics_shop)
                    }
                    40 -> {
                        logisticsType = 40
                        findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                            CodeUtil.getStringFromResource(R.string.order_logistics_nothing)
                    }
                    else -> {
                        // Any other result resets to 0 and restores the placeholder label, which
                        // fails validation.
                        logisticsType = 0
                        findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                            CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
                    }
                }

                // 更新物流状态UI
                findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll).apply {
                    // The view needs the sub-type and the address's store id before it redraws for
                    // the chosen method.
                    orderSubType = orderInfo?.orderSubType ?: 0
                    storeId = address?.storeId ?: 0L
                    showLogisticsState( logisticsTypeResult,returnType)
                }
                if ( logisticsTypeResult == 20){
                    // Door pickup shows the current address, so the user can see where the pickup
                    // will happen.
                    setAddress()
                }
                findViewById<NestedScrollView>(R.id.nested_scrollview_apply_return).postDelayed({
                    findViewById<NestedScrollView>(R.id.nested_scrollview_apply_return)
                        .fullScroll(View.FOCUS_DOWN)
                }, 300)
            }
            dialog.show(supportFragmentManager, LogisticsTypeDialog::class.java.simpleName)
        }

        // 退货类型-点击
        findViewById<LinearLayout>(R.id.order_apply_return_ll_type).onClick {
            // Recomputed on each open, and before the goods check, so that buildReturnTypes and
            // the logistics rules see the latest order sub-type.
            returnScene = computeReturnScene()
            if (selectGoods.isNullOrEmpty()) {
                TipsToast.showTips(R.string.order_apply_return_hint_goods)
                return@onClick
            }

            val dialog = ReturnDialogs.SelectDialog(this@OrderReturnedApplyActivity)
            dialog.setTitle(CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_type))
                .setSelectedId(returnType)
                .setData(buildReturnTypes())
                .show()
            // itemData.count carries the type code (10, 20 or 40) from buildReturnTypes.
            dialog.setOnSelectListener { itemData ->
                findViewById<TextView>(R.id.tv_text_return_type_result).text = itemData.name
                // Choosing a different type clears the logistics choice, because the allowed
                // methods depend on it. showLogisticsState receives 0 and the previous return
                // type, since the field is updated only afterwards.
                if (returnType != itemData.count) {
                    logisticsType = 0
                    findViewById<TextView>(R.id.tv_text_logistics_type_result)?.text =
                        CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)

                    findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll).apply {
                        showLogisticsState( 0,returnType)
                    }
                }
                returnType = itemData.count
            }
        }

        // 包装状态-点击
        findViewById<LinearLayout>(R.id.order_apply_return_ll_package).onClick {
            val dialog = ReturnDialogs.SelectDialog(this@OrderReturnedApplyActivity)
            // The selected position is packageStatus - 1, so an unset status (0) passes -1.
            dialog.setSelectedId(packageStatus - 1)
                .setTitle(CodeUtil.getStringFromResource(R.string.order_detail_return_title_package))
                .setData(buildPackageStatusItems())
                .show()
            dialog.setOnSelectListener { itemData ->
                findViewById<TextView>(R.id.tv_text_package_state_result).text = itemData.name
                // Stored one above the position, so 0 keeps meaning unset. For example, position 1
                // is stored as 2.
                packageStatus = itemData.count + 1
            }
        }

        // 退货原因-点击
        findViewById<LinearLayout>(R.id.order_apply_return_ll_reason).onClick {
            // Rows come from the server list loaded in loadData. Before it arrives, the dialog has
            // no rows.
            val dialog = ReturnDialogs.SelectDialog(this@OrderReturnedApplyActivity)
            dialog.setTitle(CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_reason))
                .setSelectedId(reasonType)
                .setData(buildReasonTypes())
                .show()
            dialog.setOnSelectListener { itemData ->
                findViewById<TextView>(R.id.tv_text_reson_result).text = itemData.name
                // Stores the server's rightsReasonType code. Code 1 is rejected at submit when any
                // selected item lacks seven-day return.
                reasonType = itemData.count
            }
        }

        // 提交申请按钮-点击
        findViewById<TextView>(R.id.tv_submit).click { _ ->
            validateAndSubmit()
        }

        // When a store is picked inside the logistics view, its address list is fetched and shown
        // back in the same view.
        findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll).storeAddressItemClickCall = { backStoreId ->
            viewModel.getBackStoreAddressList(backStoreId).observe(this) { bean ->
                findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll).showAddressList(bean)
            }
        }

    }

    /**
     * Fills the two address labels from the current address. The click handlers call it after an
     * address is set or when door pickup is chosen.
     */
    fun setAddress() {
        val orderAddressTV = findViewById<TextView>(R.id.tv_address_name)
        orderAddressTV.text = "${address?.name} ${address?.provinceName}"

        val orderAddressTailTV = findViewById<TextView>(R.id.tv_address_content)
        orderAddressTailTV.text = "${address?.receiverAddress.toString()}"
    }

    /**
     * Asks AddressManager which stores cover the current address, passing -1.0 for both
     * coordinates when there is none. An empty store list shows a warning, and a non-empty one is
     * passed to the logistics view with logisticsWay and the coordinates.
     */
    fun getStoreDeliveryTemplateId() {
        val currentAddress = if (address != null) {
            AddressInfo(address!!.latitude,address!!.longitude)
        } else {
            null
        }
        // Coordinates fall back to -1.0 each, while currentAddress stays null without an address.
        val currentLatitude = address?.latitude ?: -1.0
        val currentLongitude = address?.longitude ?: -1.0

        // A null storeList in the response shows nothing, neither a warning nor stores.
        AddressManager.checkHitStores(this, true, currentLatitude, currentLongitude, {
            setOnSuccess { response ->
                response.storeList?.let { recommendStores ->
                    if (recommendStores.isEmpty()) {
                        TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                    } else {
                        findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll)
                            .showRecommendStores(recommendStores, logisticsWay, currentAddress)
                    }
                }
            }
            setOnError { error ->
                error.message?.let { TipsToast.showTips(it) }
            }
        })
    }

    /**
     * Every result other than RESULT_OK is ignored, including a cancelled address or image pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Address selection: the address arrives under ORDER_RETURNED_APPLY_ORDERNO and
                // its store ids as a string list under ORDER_RETURNED_APPLY_STOREID.
                1 -> {
                    data?.let { intentData ->
                        val selectedAddress =
                            intentData.getParcelableExtra<AddressInfoItem>(ORDER_RETURNED_APPLY_ORDERNO)
                        val addressStoreId =
                            intentData.getStringArrayListExtra(ORDER_RETURNED_APPLY_STOREID)

                        selectedAddress?.let { addr ->
                            address = addr
                            addressStoreId?.let { ids ->
                                val primaryId = ids[0]
                                // The first id in the list becomes the address's storeId. The code
                                // reads index 0 without checking size, so the list is expected to
                                // hold at least one id.
                                addr.storeId = primaryId.toLong()
                            }
                            // All ids are kept for getCanAddressApply, which receives them as
                            // rights.
                            storeIds = addressStoreId
                            setAddress()
                        }
                    }
                }
                // Login finished: reload both data requests.
                200 -> {
                    // 登录成功后重新加载数据
                    loadData(false)
                }

                // Image picker result under picture_result. Cropped images are resolved from their
                // uri, others use their path, and a missing path is skipped.
                10001 -> {
                    data?.let {
                        if (it.hasExtra("picture_result")) {
                            // The !! operators expect the extra to hold a PortraitBean, and for
                            // cropped images a uri.
                            val portraitBean = it.getParcelableExtra<PortraitBean>("picture_result")!!
                            if (portraitBean.isCut) {
                                val filePath = ImageUtils.getFilePath(portraitBean.uri!!)
                                findViewById<PhotoPickView>(R.id.releatedropUp).addImage(filePath)
                            } else {
                                portraitBean.path?.let {
                                    findViewById<PhotoPickView>(R.id.releatedropUp).addImage(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 验证并提交申请
    private fun validateAndSubmit() {
        // 校验：商品选择
        if (selectGoods.isNullOrEmpty()) {
            // Validation runs in screen order and stops at the first failure with a tip. Most
            // choices are judged by their result label still showing the placeholder text, not by
            // the stored fields.
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_goods),
            )
            return
        }

        // 校验：退货类型
        if (findViewById<TextView>(R.id.tv_text_return_type_result).text
            == CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
        ) {
            // Return type is checked through its label, which the return-type dialog sets from the
            // chosen row's name.
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_type),
            )
            return
        }

        // 校验：包装状态
        if (findViewById<TextView>(R.id.tv_text_package_state_result).text
            == CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
        ) {
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_pagckage),
            )
            return
        }

        // 校验：退货原因
        if (findViewById<TextView>(R.id.tv_text_reson_result).text
            == CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
        ) {
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_reason),
            )
            return
        }

        // 校验：物流方式
        if (findViewById<TextView>(R.id.tv_text_logistics_type_result).text
            == CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
        ) {
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_logistics),
            )
            return
        }

        // Collects selected goods flagged as not eligible for seven-day return.
        val selectGoodsFilter = selectGoods?.filter { it.sevenDaysReturn == false }
        // For example, two selected goods, one with sevenDaysReturn false, give size 1, so reason
        // code 1 is refused below.
        val isShowSevenDays = (selectGoodsFilter?.size ?: 0) > 0
        // 7天无理由退货校验
        if (reasonType == 1 && isShowSevenDays) {
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.order_apply_return_hint_seven),
            )
            return
        }

        // 根据物流类型进行校验
        when (logisticsType) {
            // Methods 10, 30 and 40 require name and phone unless the return type is 20. Method 30
            // also needs a return store and a return time.
            10, 30, 40 -> {
                if (returnType != 20) {
                    val name =
                        findViewById<EditText>(R.id.et_receiver_name).text

                    if (name.isNullOrEmpty()) {
                        TipsToast.showTips(
                            CodeUtil.getStringFromResource(R.string.order_apply_return_hint_name),
                        )
                        return
                    }
                }
                if (returnType != 20) {
                    val mobile = findViewById<EditText>(R.id.et_receiver_mobile).text
                    if (mobile.isNullOrEmpty()) {
                        TipsToast.showTips(
                            CodeUtil.getStringFromResource(R.string.order_apply_return_hint_phone),
                        )
                        return
                    }
                }
                // The logistics view holds the return-to-store choice made inside it.
                val logView = findViewById<OrderReturnGoodsLogisticsView>(R.id.log_ll)

                // The two method-30 branches only show a tip. Nothing follows the when, so no
                // submission happens and the loading view is not shown.
                if (logisticsType == 30 &&  logView.mBackStoreId.isNullOrEmpty()   ){
                    TipsToast.showTips(
                        CodeUtil.getStringFromResource(R.string.order_return_store_not_hint),
                    )
                } else if ( logisticsType == 30 && logView.backTime == 0L) {
                    TipsToast.showTips(
                        CodeUtil.getStringFromResource(R.string.settle_dialog_date_title),
                    )
                } else {
                    findViewById<LoadingView>(R.id.lodingview).showLoading()
                    submitApply()
                }
            }

            // Door pickup needs an address and a pickup time, then a server check that the address
            // is served before submitting.
            20 -> {
                if (address == null) {
                    TipsToast.showTips(
                        CodeUtil.getStringFromResource(R.string.members_please_select_the_address),
                    )
                    return
                }
                // Without a pickup time, the tip is the generic hint when the label shows the
                // placeholder, and otherwise the label's own text.
                if (pickupTime == null) {
                    val checkTimeTxt = findViewById<TextView>(R.id.tv_text_reposervaion_result).text.toString()
                    if (checkTimeTxt == CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)) {
                        TipsToast.showTips(
                            CodeUtil.getStringFromResource(R.string.order_apply_return_hint_picktime_null),
                        )
                    } else {
                        TipsToast.showTips(checkTimeTxt)
                    }
                    return
                } else {
                    findViewById<LoadingView>(R.id.lodingview).showLoading()

                    // The address's store id is passed as orderNO and storeIds as rights. A
                    // missing address coordinate becomes the string null through toString.
                    val currentStoreId = address?.storeId ?: 0L
                    val currentLat = address?.latitude.toString()
                    val currentLng = address?.longitude.toString()

                    // The loading view stays up until submitApply's callback or the unsupported
                    // branch resets it.
                    viewModel.getCanAddressApply(
                        latitude = currentLat,
                        longitude = currentLng,
                        saasId = saasId ?: "",
                        orderNO = currentStoreId,
                        rights = storeIds,
                    ).observe(this) {
                        // 验证配送区域
                        if (it.isSupport == 1) {
                            // 设置区块ID并提交申请
                            areaBlockId = it.areaBlockId.toString()
                            // logisticsType is 20 when this branch is entered, so this picks
                            // RETURN_APPLY_CHECK and the first submission is a pre-check.
                            applyType = if (logisticsType == 20) RETURN_APPLY_CHECK else RETURN_APPLY_NOMAL
                            submitApply()
                        } else {
                            // Unsupported address: the loading view is reset and nothing is
                            // submitted.
                            findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
                            TipsToast.showTips(
                                CodeUtil.getStringFromResource(R.string.after_sales_return_address_unable),
                            )
                        }
                    }
                }
            }

            else -> { return }
        }

    }

    // Builders for dialog data
    private fun buildReturnTypes(): MutableList<OrderItemEntry> {
        // Builds the return-type rows, each with its type code as count. The order sub-type and
        // source decide which rows appear.
        val list = mutableListOf<OrderItemEntry>()
        // Source 1 offers goods-and-money (10) unless the sub-type is 25, plus money-only (20) in
        // every case.
        if (orderSource == 1) {
            if ((orderInfo?.orderSubType ?: 0) != 25) {
                list.add(OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_type_goods_money), 10))
            }
            list.add(OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_type_money), 20))
        } else {
            // Other sources always offer 10, add 20 unless the sub-type is 25, and add exchange
            // (40) unless the scene is 2. For example, sub-type 15 gives scene 2, so the rows are
            // 10 and 20.
            list.add(OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_type_goods_money), 10))
            if (orderInfo?.orderSubType != 25) {
                list.add(OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_type_money), 20))
            }
            if (returnScene != 2) {
                list.add(OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_type_change), 40))
            }
        }
        return list
    }

    /**
     * Counts 0 and 1 are positions. The click handler stores them plus one in packageStatus.
     */
    private fun buildPackageStatusItems(): MutableList<OrderItemEntry> {
        return mutableListOf(
            OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_package_full), 0),
            OrderItemEntry(CodeUtil.getStringFromResource(R.string.order_apply_return_package_unfull), 1),
        )
    }

    private fun buildReasonTypes(): MutableList<OrderItemEntry> {
        val items = mutableListOf<OrderItemEntry>()
        // Empty list when reason types have not loaded or the list is null.
        reasonTypeBean?.rightsReasonTypeList?.forEach { reason ->
            items.add(OrderItemEntry(reason.name, reason.rightsReasonType))
        }
        return items
    }


    // 商品列表展示更多数据
    private fun displayGoods(goods: MutableList<RemainItem>?, expand: Boolean) {
        // Null clears the grid and restores the placeholder label. An empty list only restores the
        // label and leaves the previous grid on screen.
        if (goods == null) {
            findViewById<RecyclerView>(R.id.rv_goods).removeAllViews()
            findViewById<TextView>(R.id.tv_text_select_goods_result).text = CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
            return
        }
        // Gift and warranty entries are counted across all goods, while total counts only selected
        // quantities.
        var giftCountSum = 0
        var warrantyCount = 0
        var total = 0
        if (goods.isEmpty()) {
            findViewById<TextView>(R.id.tv_text_select_goods_result).text = CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
            return
        } else {
            //统计赠品、延保与选中数量
            for (item in goods) {
                if (item.giftItem != null) {
                    giftCountSum += item.giftItem!!.size
                }
                if (item.warrantyExtensionDTOList != null) {
                    warrantyCount += item.warrantyExtensionDTOList!!.size
                }
                // For example, quantities 2 and 3 with one gift give a label count of 5, plus one
                // gift summary row.
                total += item.selectQuantity
            }
            //add giftItem
            if (giftCountSum > 0) {
                // Appends to the list passed in, which is why callers pass a copy of selectGoods.
                goods.add(createGiftRow(2, giftCountSum))
            }
            //add warrantyExtension (延保商品)
            if (warrantyCount > 0){
                goods.add(createGiftRow(3, warrantyCount))
            }
            findViewById<TextView>(R.id.tv_text_select_goods_result).text =
                CodeUtil.getStringFromResource(R.string.order_apply_return_select_count, "$total")

        }
        // Four columns, with a new layout manager and adapter on every redraw.
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = GridLayoutManager(this@OrderReturnedApplyActivity, 4)
        val adapter = GoodsAdapter(goods)
        // More than four rows shows the expand bar. For example, five goods plus a gift row make
        // six rows, of which four show while collapsed.
        if (goods.size > 4) {
            // subList is a view onto the same list, holding the first four rows.
            val displayList = if (expand) goods else goods.subList(0, 4)
            adapter.replaceItems(displayList)
            findViewById<FrameLayout>(R.id.order_apply_return_expand).visible()
            bindExpandButton(expand)
        } else {
            adapter.replaceItems(goods)
            findViewById<FrameLayout>(R.id.order_apply_return_expand).gone()
        }
        findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter

        // The goods title row is shown once there is at least one selected item.
        findViewById<LinearLayout>(R.id.rv_goods_title).visibility = View.VISIBLE
    }

    //orderItemType  2:赠品，3为延保商品，else:正常商品
    private fun createGiftRow(orderItemType: Int, giftCountSum: Int): RemainItem {
        // Builds a summary row whose first argument is the row type (2 for gifts, 3 for warranty
        // extensions) and whose fourth is the count. Every other argument is a constant.
        return RemainItem(
            orderItemType, false, 1, giftCountSum, 1, 1, "", "", 1, 1, 1, "",
            1L, 1L, 1L, 1L, false, ArrayList(), ArrayList()
        )

    }

    /**
     * Sets the caption and arrow for the current state and replaces the bar's click listener on
     * each redraw.
     */
    private fun bindExpandButton(expand: Boolean): View {
        val expandBarView = findViewById<FrameLayout>(R.id.order_apply_return_expand)
        val caption = expandBarView.findViewById<TextView>(R.id.tv_expand_caption)
        val arrowIcon: Drawable? = if (expand) {
            caption.text = CodeUtil.getStringFromResource(R.string.order_apply_return_more_expand)
            ContextCompat.getDrawable(this@OrderReturnedApplyActivity, R.drawable.ic_pullup)
        } else {
            caption.text = CodeUtil.getStringFromResource(R.string.order_apply_return_more)
            ContextCompat.getDrawable(this@OrderReturnedApplyActivity, R.drawable.ic_pulldown)
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its minimum size
        // first.
        arrowIcon?.setBounds(0, 0, arrowIcon.minimumWidth, arrowIcon.minimumHeight)
        caption.setCompoundDrawables(null, null, arrowIcon, null)
        // A click flips expanded and redraws from a fresh copy of selectGoods, so summary rows are
        // rebuilt, not added twice.
        expandBarView.click {
            expanded = !expanded
            displayGoods(selectGoods?.toMutableList(), expanded)
        }
        return expandBarView
    }

    /**
     * Called from outside this class when a pickup slot is chosen. Both values are read later by
     * submitApply.
     */
    fun updateTime(time: Pair<Long, Long>, blockname: String) {
        pickupTime = time
        blockName = blockname
    }

    /**
     * Removes the URL at the same index as the removed image and ignores indexes past the end.
     * This relies on images and URLs being kept in the same order.
     */
    fun removeCurrentAddr(index: Int) {
        if (rightsImageUrls.size > index) {
            rightsImageUrls.removeAt(index)
        }
    }

    /**
     * Shows loading, then requests an upload ticket for the file. The loading view is reset in
     * uploadImage.
     */
    fun receCurrentAddr(filepath: String) {
        findViewById<LoadingView>(R.id.lodingview).showLoading()
        requestCosTicket(filepath)
    }

    // 获取上传凭证后上传图片
    private fun requestCosTicket(path: String) {
        // Each emission of the ticket LiveData starts an upload of this path.
        mineViewModel.getCosTicket().observe(this) {
            uploadImage(path, it)
            Log.i("currentFilePath2", path)
        }
    }

    private fun uploadImage(path: String, model: CosTicketModel) {
        // The upload reports success, the file URL and its storage key through a callback.
        mineViewModel.uploadFile(path, model) { success, url, cosPathKey ->
            runOnUiThread {
                // The callback's work is moved to the main thread before it touches
                // rightsImageUrls and the views.
                if (success) {
                    LogUtil.i("currentFilePath3 $path url $url  cosPathKey $cosPathKey")
                    // Only successful uploads are added, so a failed upload leaves no URL for that
                    // image.
                    rightsImageUrls.add(url)
                } else {
                    TipsToast.showTips(R.string.mine_data_upload_fail)
                }
                // The loading view is reset whether or not the upload succeeded.
                findViewById<LoadingView>(R.id.lodingview).showBaseViewNonClickable()
            }
        }
    }



    // Inner adapter for goods list
    private inner class GoodsAdapter(dataList: MutableList<RemainItem>)
        : BaseRecyclerAdapter<RemainItem>(R.layout.order_apply_return_item_goods, dataList) {
        /**
         * Binds the quantity for every row, then switches the layout by goodsType. Type 2 shows
         * the gift badge, type 3 the warranty badge, and any other type the product picture with
         * an optional seven-day label.
         */
        override fun onBindItem(holder: CommonViewHolder, position: Int) {
            super.onBindItem(holder, position)
            val item = getItem(position)
            holder.itemView.findViewById<TextView>(R.id.tv_goods_number).text =
                "x${item.selectQuantity}"
            // The summary rows built by createGiftRow are expected to land in the 2 and 3
            // branches, where only the quantity and the badge are shown.
            when (item.goodsType) {
                2 -> { // GIFT
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_goods_info).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_gift).visibility = View.VISIBLE
                    holder.itemView.findViewById<AsyncImageView>(R.id.img_gift)
                        .setImageResourceID(R.mipmap.order_return_apply_gift,false)
                    holder.itemView.findViewById<TextView>(R.id.tv_freight)
                        .text = CodeUtil.getStringFromResource(R.string.order_detail_return_detail_complimentary)
                }
                3 -> { // WARRANTY
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_goods_info).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_gift).visibility = View.VISIBLE
                    holder.itemView.findViewById<AsyncImageView>(R.id.img_gift)
                        .setImageResourceID(R.mipmap.order_return_apply_wrrantys,false)
                    holder.itemView.findViewById<TextView>(R.id.tv_freight)
                        .text = CodeUtil.getStringFromResource(R.string.order_detail_return_detail_extension)
                }
                else -> { // NORMAL
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_goods_info).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_gift).visibility = View.GONE
                    // Every normal row sets this label's visibility explicitly, because recycled
                    // views would otherwise keep the previous row's state.
                    val showSevenDays = item.sevenDaysReturn
                    if (showSevenDays) {
                        holder.itemView.findViewById<TextView>(R.id.tv_seven_days_return)
                            .visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_seven_days_return)
                            .visibility = View.GONE
                    }
                    holder.itemView.findViewById<AsyncImageView>(R.id.img_goods_icon)
                        .setUrl(item.goodsPictureUrl)
                }
            }
        }

    }



}
