/*
 * Lets the user enter an expected price and subscribe to a price-change notification for one
 * product in one store. onCreate binds the layout to this activity and the shared view model, then
 * initData reads the product, store and current price from the intent and shows the price. Prices
 * in the intent and in the request are whole numbers in hundredths, while the user types a decimal
 * amount. onSubmitClick rejects empty input or input not below the current price, and only then
 * does loadData convert the amount and send the subscription. Any response from the view model
 * shows a success tip and closes the screen.
 */
package cn.velveren.app.product

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.databinding.PriceDepreciateBinding
import cn.velveren.app.product.comment.ProductDetailsViewModel
import cn.velveren.app.product.comment.ProductViewModelFactory
import cn.velveren.app.utils.DecimalInputFilter
import cn.velveren.app.utils.binding.DataLoader
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.math.BigDecimal

/**
 * 降价提醒
 */
class ProductDepreciateActivity : BaseActivity(), DataLoader {
    /**
     * Created on first access, so the view model is only built when onCreate binds it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this@ProductDepreciateActivity, ProductViewModelFactory())
            .get(ProductDetailsViewModel::class.java)
    }
    /**
     * Each id and the price stay at -1 if the intent lacks the matching extra.
     */
    private var spuId: Long = -1
    private var shopId: Long = -1
    private var goodsPrice: Long = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: PriceDepreciateBinding =
            DataBindingUtil.setContentView(this, R.layout.depreciate_notification_activity)
        binding.lifecycleOwner = this
        binding.setBindingHandler(this)
        binding.setDepreciateViewModel(viewModel)
        initData()
    }

    private fun initData() {
        intent?.let {
            spuId = it.getLongExtra("SPU_ID", -1)
            shopId = it.getLongExtra("STORE_ID", -1)
            // goodsPrice is in hundredths; it is shown after the currency string from resources,
            // formatted by priceFormat.
            goodsPrice = it.getLongExtra("GOODS_PRICE", -1)
            findViewById<TextView>(ViewIds.DEPRECIATE_TV_NOW_PRICE).text =
                CodeUtil.getStringFromResource(R.string.order_rmb) + goodsPrice.priceFormat()
        }
        findViewById<QMUIRoundButton>(ViewIds.DEPRECIATE_COMMIT).setChangeAlphaWhenPress(true)
        findViewById<EditText>(ViewIds.DEPRECIATE_ET_EXPECT_PRICE).filters = arrayOf<InputFilter>(DecimalInputFilter(9, 2))
        findViewById<QMUIRoundButton>(ViewIds.DEPRECIATE_COMMIT).setOnClickListener { onSubmitClick(it) }

    }

    private fun onSubmitClick(view: View) {
        val text = findViewById<EditText>(ViewIds.DEPRECIATE_ET_EXPECT_PRICE).text.toString()
        // An empty field shows a prompt and stops before any parsing, so loadData never sees empty
        // text from this path.
        if (TextUtils.isEmpty(text)) {
            TipsToast.showTips(R.string.product_details_price_expect)
            return
        }
        // The current price is converted to a decimal for comparison: goodsPrice 1999 becomes
        // 19.99, so entering 19.99 or more is rejected and 19.98 passes.
        if (BigDecimal(text) >= BigDecimal("${goodsPrice.toDouble() / 100}")) {
            TipsToast.showTips(R.string.product_details_no_less_than_currentprice)
            return
        }
        loadData(false)
    }

    override fun loadData(refresh: Boolean) {
        // Reads the field again and assumes it already passed onSubmitClick's checks, since
        // BigDecimal fails on text that is not a number.
        val text = findViewById<EditText>(ViewIds.DEPRECIATE_ET_EXPECT_PRICE).text.toString()
        // Converts the typed amount back to hundredths: "15.5" becomes 1550.0.
        val desiredPrice = BigDecimal(text).multiply(BigDecimal("100"))
        val notificationTypes = ProductDetailsViewModel.NotificationType.PRICE_CHANGED.name
        viewModel.subscribeNotification(shopId, spuId, notificationTypes, desiredPrice)
            .observe(this, {
                onDepreciateSuccess(it)
            })
    }

    /**
     * The response is not inspected; any emitted value shows the success tip and finishes the
     * activity.
     */
    private fun onDepreciateSuccess(response: DataResponse<*>) {
        TipsToast.showWarningTips(R.string.product_details_subscribe_success)
        finish()
    }

}
