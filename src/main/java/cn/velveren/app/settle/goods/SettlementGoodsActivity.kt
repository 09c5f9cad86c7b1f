/*
 * Displays the settlement goods list on its own screen, fed entirely by intent extras written in
 * start(). onCreate copies the parcelable goods and the count into fields. onPostCreate, which
 * runs after it, builds the title and attaches a SettleGoodsAdapter over mGoods.
 */
package cn.velveren.app.settle.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.settle.model.SettleGoodsItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 结算购物清单页面
 */
class SettlementGoodsActivity : BaseActivity() {
    private var goodsCount = 0
    val mGoods = mutableListOf<SettleGoodsItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settle_goods)
        val goodsItems = intent?.getParcelableArrayListExtra<SettleGoodsItem>(
            EXTRA_GOODS
        )
        // The count comes from the caller, not from the list size, so the title can show a number
        // different from the rows shown. It is 0 when the extra is absent.
        goodsCount = intent.getIntExtra(EXTRA_NUMBER_SIZE, 0)
        mGoods.addAll(goodsItems?.toList() ?: ArrayList())
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val foolName = intent.getStringExtra(EXTRA_FOOL_NAME)
        val count = CodeUtil.getStringFromResource(R.string.order_header_count)
        val number = String.format(count, goodsCount)
        // count is a format string resource filled with goodsCount. If the name extra is missing,
        // the interpolation prints "null" in its place.
        val title = "$foolName ($number)"
        findViewById<TextView>(ResourceIds.ViewIds.settleGoodsTitle).text = title
        findViewById<RecyclerView>(ResourceIds.ViewIds.settleGoodsList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.ViewIds.settleGoodsList).adapter = SettleGoodsAdapter(
            this,
            mGoods
        )
    }

    internal companion object {
        private const val EXTRA_GOODS = "params_data"
        private const val EXTRA_FOOL_NAME = "PARAMS_FOOL_NAME"
        private const val EXTRA_NUMBER_SIZE = "params_number_size"
        internal fun start(context: Context, foolName: String, goods: List<SettleGoodsItem>, numberSize: Int) {
            val intent = Intent(context, SettlementGoodsActivity::class.java)
            // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one.
            intent.putParcelableArrayListExtra(EXTRA_GOODS, ArrayList(goods))
            intent.putExtra(EXTRA_FOOL_NAME, foolName)
            intent.putExtra(EXTRA_NUMBER_SIZE, numberSize)
            context.startActivity(intent)
        }
    }
}
