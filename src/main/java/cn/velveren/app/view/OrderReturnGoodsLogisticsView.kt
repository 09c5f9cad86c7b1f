/*
 * A horizontal-layout view that shows how returned goods travel back for a return order, switching
 * between self-delivery, pickup visit, in-store return and no-logistics modes based on a type
 * code. showLogisticsState picks the mode, shows or hides rows of the inflated layout, and wires
 * click handlers that open time, store and address dialogs. Chosen times are written into the row
 * text, and some are pushed to the hosting OrderReturnedApplyActivity. The chosen back store and
 * back time are kept in public fields for the host to read. Several paths cast the context to
 * FragmentActivity or OrderReturnedApplyActivity, so the view expects one of those as its host.
 */
package cn.velveren.app.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.order.model.Address
import cn.velveren.app.order.model.Store
import cn.velveren.app.order.returned.OrderReturnedApplyActivity
import cn.velveren.app.order.returned.dialog.ReturnTimeDialog
import cn.velveren.app.order.returned.dialog.StoreAddressDialogs
import cn.velveren.app.order.returned.dialog.TimePickerDialogs
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressInfo
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.settle.dialog.DeliveryTimeDialog
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.getMonthLabel
import cn.velveren.app.utils.getDayLabel
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class OrderReturnGoodsLogisticsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Type code read only by init; later mode changes go through showLogisticsState with explicit
     * arguments.
     */
    var mCurrentType: Int = 0
    /**
     * Sub type checked in showTimeHint; values 15, 25 and 30 trigger the one-day fallback window.
     */
    var orderSubType: Int = 0
    private var orderStatus: Int = 0

    /**
     * Compared with each recommended store's storeId in showRecommendStores to decide whether a
     * return time dialog opens.
     */
    var storeId: Long = 0

    // 退货门店
    var mBackStoreId: String? = ""
    var mBackStoreName: String? = ""
    var mBackStoreAddress: String? = ""
    /**
     * Epoch millis of the back time picked in showBackTimePicker; stays 0 until a time is chosen.
     */
    var backTime: Long = 0L
    /**
     * Start time handed to the back time picker; setNowTime maps null to 0.
     */
    var mNowTime: Long = 0L

    /**
     * Called when the back store row is tapped, receiving the current back store id or an empty
     * string when none is set.
     */
    var storeAddressItemClickCall: ((storeId: String) -> Unit)? = null

    /**
     * Block name from the matched recommended store, forwarded to the activity with every time
     * update.
     */
    var blockname: String


    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.order_return_goods_logistics, this, true)

        // With both fields still 0 this reaches hideView, so the view starts hidden, and
        // updateStoresVisibility(0, 0) leaves the detail block visible.
        showLogisticsState(mCurrentType, orderStatus)
        blockname = ""
    }


    /**
     * Codes 10, 20, 30 and 40 select a mode and any other value hides the whole view. The detail
     * block visibility is recomputed after every call, whatever the mode.
     */
    fun showLogisticsState(currentType: Int, orderStatus: Int) {
        when (currentType) {
            10 -> showSelfDelivery()
            20 -> showVisitState()
            30 -> showShopState()
            40 -> showShopNothing()
            else -> hideView()
        }
        updateStoresVisibility(currentType, orderStatus)
    }


    private fun updateStoresVisibility(currentType: Int, orderStatus: Int) {
        // The detail block is hidden if either the order status or the type equals 20. For
        // example, type 30 with status 20 still hides it.
        if (orderStatus == 20 || currentType == 20) {
            (findViewById<LinearLayout>(ResourceIds.ViewIds.ll_order_return_detail)).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_order_return_detail).visibility = View.VISIBLE
        }
    }


    private fun hideView() {
        visibility = View.GONE
    }


    private fun showShopNothing() {
        visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_type).text = CodeUtil.getStringFromResource(R.string.order_returned_goods_logistics_nothing)
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).visibility = View.GONE
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).visibility = View.GONE
    }


    private fun showSelfDelivery() {
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_order_return_stores).gone()
        findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_type).text = CodeUtil.getStringFromResource(R.string.order_returned_goods_logistics_self)

        visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).visibility = View.GONE
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).visibility = View.GONE
    }

    fun showRecommendStores(
            storeList: List<AddressRecommendStoreInfoItem>,
            mTimeBackSource: Int,
            addressInfo: AddressInfo?
    ) {
        var showTime = false
        // Every list item whose storeId matches opens its own ReturnTimeDialog, so duplicate
        // matches show more than one dialog.
        storeList.forEach {
            if (it.storeId == storeId) {
                showTime = true
                val backtemplateId = it.storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId
                blockname = it.storeAreaBlockVerifyData?.blockName ?: ""
                // The trailing callback passed to the dialog falls back to showTimeHint, the same
                // path taken when no store matches.
                val dialog = ReturnTimeDialog(storeId, mTimeBackSource, addressInfo, null, null, true, backtemplateId) {
                    showTimeHint()
                }
                // Builds the text as date, three spaces, start time, " - ", end time. For example,
                // a 10:00 to 12:00 slot becomes "<date>   10:00 - 12:00", with the date pattern
                // read from a string resource.
                dialog.selectionListener = { time ->
                    val dateFormatter = SimpleDateFormat(CodeUtil.getStringFromResource(R.string.dayfromart))
                    val timeFormatter = SimpleDateFormat("HH:mm")

                    val timeString = StringBuilder()
                            .append(dateFormatter.format(time.first)).append("   ")
                            .append(timeFormatter.format(time.first)).append(" - ")
                            .append(timeFormatter.format(time.second)).toString()
                    if (context is OrderReturnedApplyActivity) {
                        (context as OrderReturnedApplyActivity).updateTime(time,blockname)
                    }
                    findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_time).text = timeString
                }
                dialog.show((context as FragmentActivity).supportFragmentManager, ReturnTimeDialog::class.java.simpleName)
            }
        }
        // Reached when no recommended store matches storeId, including when the list is empty.
        if (!showTime) {
            showTimeHint()
        }
    }

    /**
     * Puts the "no time" text in the time row and shows it as a toast. For the listed sub types it
     * also sends the activity a default window.
     */
    private fun showTimeHint() {
        val r = orderSubType
        val text = CodeUtil.getStringFromResource(R.string.order_apply_return_hint_time_null)
        findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_time).text = text
        TipsToast.showTips(text)
        // these sub types fall back to a one-day window starting now
        if (r == 15 || r == 25 || r == 30) {
            (context as OrderReturnedApplyActivity).updateTime(Pair(System.currentTimeMillis(),System.currentTimeMillis()+60*60*24L*1000),blockname)
        }
    }


    private fun showVisitState() {
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_order_return_stores).gone()
        findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_type).text = CodeUtil.getStringFromResource(R.string.order_returned_goods_logistics_visit)


        visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_address_name).text = CodeUtil.getStringFromResource(R.string.members_please_select_the_address)

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_address_detail).text = ""

        // In visit mode, tapping the time row asks the activity for the store delivery template id
        // instead of opening a dialog here.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).click {
            (context as OrderReturnedApplyActivity).getStoreDeliveryTemplateId()
        }
    }


    /**
     * In-store mode shows the store rows and hides the time and address rows. It attaches
     * listeners for the time row, the back store row and the back time row.
     */
    private fun showShopState() {
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_order_return_stores).visible()
        findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_type).text = CodeUtil.getStringFromResource(R.string.order_returned_goods_logistics_shop)

        visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).visibility = View.GONE
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_logistics_address).visibility = GONE

        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_logistics_time).click {
            // Reads the store id from AddressManager rather than the view's storeId field.
            val storeId = AddressManager.getCurrentStoreId()
            val dialog = DeliveryTimeDialog(storeId)
            // 设置时间选择监听器
            dialog.onSelectedListener = { time ->
                val dateFormatter = SimpleDateFormat("MM\u6708dd\u65e5(EEE)")
                val timeFormatter = SimpleDateFormat("HH:mm")

                val timeString = StringBuilder()
                        .append(dateFormatter.format(time.first)).append("   ")
                        .append(timeFormatter.format(time.first)).append(" - ")
                        .append(timeFormatter.format(time.second)).toString()
                findViewById<TextView>(ResourceIds.ViewIds.tv_logistics_time).text = timeString
            }

            // 显示对话框
            if (context is FragmentActivity) {
                dialog.showDialog((context as FragmentActivity).supportFragmentManager, DeliveryTimeDialog::class.java.simpleName)
            }
        }

        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_back_store).setSingleClickListener {
            // 显示门店地址选择
            storeAddressItemClickCall?.invoke(mBackStoreId ?: "")
        }

        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_back_time).setSingleClickListener {
            showBackTimePicker()
        }

    }

    fun showAddressList(addresses: List<Address>?) {
        if (context is FragmentActivity) {
            val dialog = StoreAddressDialogs.StoreAddressDialog(context as FragmentActivity)
            // The selected store goes through setBackStore, which updates both the fields and the
            // store name label.
            dialog.setOnStoreSelected { store: Store ->
                setBackStore(store.storeId, store.storeName, store.storeAddress)
            }
            dialog.setAddresses(addresses)
            dialog.show()
        }
    }

    private fun showBackTimePicker() {
        if (context is FragmentActivity) {
            val dialog = TimePickerDialogs.TimePickerDialog((context as FragmentActivity), mNowTime)
            // Stores the picked time in backTime before the label is formatted, so the host can
            // read the value directly.
            dialog.setOnTimeSelected { time ->
                backTime = time.timeInMillis
                val text = formatDate(time)
                findViewById<TextView>(ResourceIds.ViewIds.tv_back_time).text = text
            }
            dialog.show()
        }
    }

    private fun formatDate(time: Calendar): String {
        // Calendar.MONTH is zero-based, so March (2) becomes 3. In Chinese the month and day
        // labels are joined directly, and in other languages with a dot.
        val month = time.get(Calendar.MONTH) + 1
        val day = time.get(Calendar.DAY_OF_MONTH)
        if(LanguageUtil.isChinese()){
            return "${month.getMonthLabel()}${day.getDayLabel()}"
        }else{
            return "${month.getMonthLabel()}.${day.getDayLabel()}"
        }
    }

    /**
     * Values are stored as given, nulls included. A null or empty name shows the "please select"
     * resource text instead.
     */
    fun setBackStore(backStoreId: String?, backStoreName: String?, backStoreAddress: String?) {
        this.mBackStoreId = backStoreId
        this.mBackStoreName = backStoreName
        this.mBackStoreAddress = backStoreAddress
        val backName = findViewById<TextView>(ResourceIds.ViewIds.tv_back_store_name)
        backName.text = if (TextUtils.isEmpty(mBackStoreName)) {
            CodeUtil.getStringFromResource(R.string.order_apply_return_goods_tv_please)
        } else {
            mBackStoreName
        }
    }

    fun setNowTime(nowTime: Long?) {
        this.mNowTime = nowTime ?: 0L
    }
}
