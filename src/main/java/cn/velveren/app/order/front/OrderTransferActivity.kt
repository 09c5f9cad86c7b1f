/*
 * Shows the payee account, bank, order number and amount for a remittance on one order. The
 * companion's launch puts the order number into the "params_order_no" extra, and initViews reads
 * it back. loadData then queries the order detail through the view model and fills the text views
 * when the result arrives. setContentView must run before initViews, because each findViewById
 * call needs the inflated layout.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel
import cn.velveren.app.order.front.viewmodel.OrderViewModelFactory
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.utils.binding.DataLoader
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 订单汇款 中转页面
 */
class OrderTransferActivity : BaseActivity(), DataLoader {

    /**
     * Built lazily on first use in loadData, and scoped to this activity through
     * ViewModelProvider.
     */
    private val viewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, OrderViewModelFactory(OrderRepository()))
            .get(OrderDetailViewModel::class.java)
    }

    /**
     * Stays empty if the extra is absent, and the empty value is then passed to the query
     * unchanged.
     */
    var mOrderNo = ""
    companion object {

        @JvmStatic
        fun startActivity(context: Context, orderNo: String) {
            launch(context, orderNo)
        }

        fun launch(activity: Context, orderNo: String) {
            // Any exception thrown while starting the activity is only logged, so callers get no
            // sign that it failed.
            try {
                val intent = Intent(activity, OrderTransferActivity::class.java)
                intent.putExtra("params_order_no", orderNo)

                activity.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_transfer)
        initViews()
    }

    private fun initViews() {
        // This key must match the one written in launch.
        mOrderNo = intent?.getStringExtra("params_order_no") ?: ""
        findViewById<ImageView>(ResourceIds.ViewIds.ivBack).click {
            finish()
        }
        loadData(false)
    }

    override fun loadData(fromUser: Boolean) {
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // it is active.
        viewModel.queryOrderDetail(mOrderNo).observe(this) {
            showPayeeInfo(it)
        }
    }

    private fun showPayeeInfo(orderBean: OrderItemBean) {
        val payee = orderBean.payeeInfoVO
        // A missing payee or missing fields show as empty text rather than "null".
        val name = payee?.accountName ?: ""
        val bankName = payee?.bankName ?: ""

        findViewById<TextView>(ResourceIds.ViewIds.tvPayeeName).text = name
        findViewById<TextView>(ResourceIds.ViewIds.tvPayeeAccount).text = payee?.account ?: ""
        findViewById<TextView>(ResourceIds.ViewIds.tvPayeeBank).text = bankName
        findViewById<TextView>(ResourceIds.ViewIds.tvOrderNo).text = mOrderNo
        findViewById<TextView>(ResourceIds.ViewIds.tvPaymentAmount).text = formatAmount(orderBean.paymentAmount)
    }

    private fun formatAmount(money: Long): String {
        // Converting the Long to text is left to priceFormat, and this line only prefixes the
        // currency sign.
        return "¥" +  money.priceFormat()
    }
}
