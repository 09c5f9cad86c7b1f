/*
 * Shows up to 200 recommended goods below an optional header, and reports an exposure event each
 * time a goods row is attached to the window. Rows are built by OrderRecommendGoodsViewHolder,
 * which gets the algId and source page current when it is created. The list passed in is kept and
 * changed in place by setData and appendData. The source page name also sets the reported page and
 * scene id.
 */
package cn.velveren.app.order.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.dataReport.DataReport.ReportBuilder
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.holder.OrderRecommendGoodsViewHolder
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.result.SettlePayResultActivity
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil

class RecommendGoodsAdapter(context: Context, private var algId:String? = "",private val mRecommendGoodsList: ArrayList<GoodsItem>,val source: String = OrderDetailActivity::class.java.simpleName)
    : HeaderFooterAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Each holder copies algId when it is created, so a later setAlgId reaches only holders
     * created afterwards, plus the exposure reports.
     */
    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.order_vh_detail_recommend_goods_rv_item, parent, false)
        return OrderRecommendGoodsViewHolder(v,algId,source)
    }

    /**
     * Header and footer have their own type codes, and every goods row shares type 1, so all goods
     * rows use one holder class.
     */
    override fun getFooterViewType() = -1

    override fun getHeaderViewType() = 100

    override fun getContentViewType(position: Int) = 1

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as OrderRecommendGoodsViewHolder).bind(mRecommendGoodsList[position])
    }

    override fun getContentCount(): Int {
        // A longer list still holds every item, but only the first 200 are shown; for example, 250
        // items give 200 rows.
        return if (mRecommendGoodsList.size <= 200) mRecommendGoodsList.size else 200
    }


    fun setData(newData: ArrayList<GoodsItem>) {
        // Taken before clearing and capped at 200 like every count here. Going from 5 rows to 8
        // marks rows 0 to 4 as changed and inserts 3 at position 5. Going from 8 to 5 marks 5 as
        // changed and removes 3 at position 5. Equal counts remove zero rows.
        val oldCount = getContentCount()
        mRecommendGoodsList.clear()
        mRecommendGoodsList.addAll(newData)
        // With headers, only the goods rows are notified: the rows both lists hold as changed, the
        // rest as inserted or removed. Otherwise the whole content range is refreshed.
        if (getHeaderCount() > 0) {
            notifyContentRangeChanged(0, minOf(oldCount, getContentCount()))
            if (getContentCount() > oldCount) notifyContentRangeInserted(oldCount, getContentCount() - oldCount)
            else notifyContentRangeRemoved(getContentCount(), oldCount - getContentCount())
        } else {
            refresh()
        }
    }

    fun appendData(newData: ArrayList<GoodsItem>) {
        // There is no diff here; the whole adapter is refreshed.
        mRecommendGoodsList.addAll(newData)
        refresh()
    }

    fun setAlgId(algId:String){
        this.algId = algId
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The header comes before the goods, and a holder whose position is not known yet gives -1.
        val pos = holder.adapterPosition - getHeaderCount()
        if (pos >= 0 && pos < mRecommendGoodsList.size){
            val mItem: GoodsItem? = mRecommendGoodsList[pos]
            if (mItem != null) {
                try {
                    // current_price divides getProductPrice by 100.0, so 1999 is sent as 19.99.
                    // sku_id falls back to spuId when skuId is 0 or -1.
                    val product_price = mItem.originPrice.priceFormat()
                    // The adapter's algId is used whenever it is non-null. Only when it is null
                    // does the item's algId, then 0, take its place.
                    val algid = algId?:(mItem.algId?: 0)
                    // A failed context cast or report error is caught below and only logged, so
                    // the view still attaches.
                    ReportBuilder(holder.itemView.context as AppCompatActivity)
                        .setType("expose_sku_component")
                        .setPageName(source)
                        .setPageTitle(getPageTitle(source,holder.itemView.context))
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName("")
                        .putParam("sku", mapOf(
                            "sku_id" to if (mItem.skuId != 0L && mItem.skuId != -1L) mItem.skuId else mItem.spuId,
                            "sku_name" to (mItem.title?: "")))
                        .putParam("spu", mapOf(
                            "spu_id" to mItem.spuId,
                            "spu_name" to (mItem.title?: "")))
                        .putParam("sku_category", mapOf(
                            "sku_cat_id" to "",
                            "sku_cat_name" to "",
                            "sku_parent_cat_id" to ""))
                        .putParam("shipping_shop", mapOf(
                            "shipping_shop_id" to mItem.storeId,
                            "shipping_shop_name" to AddressManager.getStoreNameById(mItem.storeId)))
                        .putParam("sale", mapOf(
                            "original_price" to product_price,
                            "current_price" to mItem.getProductPrice() / 100.0,
                        ))
                        .putParam("outer_service", mapOf(
                            "service_type" to "recommend",
                            "scene_id" to when (source) {
                                // The scene id follows the source page: 7 for the order detail
                                // page, 1 for the pay result page, 0 for any other.
                                OrderDetailActivity::class.java.simpleName -> 7
                                SettlePayResultActivity::class.java.simpleName -> 1
                               else -> 0
                            },
                            "algid" to algid,
                            "query" to ""
                        ))
                        .send()
                }catch (e:Exception){
                    LogUtil.e("DataUpReport-OrderDetailRecommendGoodsAdapter-Error",e)
                }
            }
        }

        // Runs whether or not a report was sent.
        super.onViewAttachedToWindow(holder)
    }
}
