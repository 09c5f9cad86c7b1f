/*
 * Shows goods cards in a header/footer RecyclerView and reports one exposure event per goods item
 * for search and recommendation results. bindGoods replaces the list, while bindRecommendedData
 * and bindRecommended read the first recommendation group and then call bindGoods or
 * bindSearchGoods. Both bind methods stamp search text and algorithm ids onto each item, send the
 * report only when spanCount is not 1, and then call refresh. The itemSpacing player point is
 * passed to every bound holder, and image clicks hand the cover location and a bitmap of the cover
 * to onImageClickListener.
 */
package cn.velveren.app.search.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.category.viewholder.CategoryProductViewHolder
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.util.VideoPlayerPoint
import cn.velveren.app.newdc.util.highlightRange
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Content view type shared with GoodsListAdapter, so both adapters give their content rows the
 * same type value.
 */
internal const val CONTENT_VIEW = 1

class GoodsGridAdapter(private var layoutRes: Int = R.layout.category_goods_grid_item, var mData: ArrayList<GoodsItem> = ArrayList(), private var spanCount: Int = 1) : HeaderFooterAdapter() {
    private var searchKeyword: String? = ""
    /**
     * Half the screen width minus 34dp of spacing; for example, a 1080px screen where dpToPx(34)
     * returns 102 gives (1080 - 102) / 2 = 489px. Only the spanCount == 1 layout uses it as the
     * card width.
     */
    private val itemWidth = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(34)).div(2)
    var onImageClickListener: ((goodsItem: GoodsItem, cordArray: IntArray, bm: Bitmap) -> Unit)? = null
    /**
     * Set only by bindGoods; bindSearchGoods reads it, so appended items follow the mode of the
     * last bindGoods call (1 selects recommendation ids and scene 2).
     */
    private var recommendType: Int? = 0
    /**
     * Set from the first recommendation group before binding, then copied onto every item that is
     * added, so it must be assigned before bindGoods or bindSearchGoods runs.
     */
    private var recommendAlgId = "0"
    companion object
    var itemSpacing: VideoPlayerPoint = VideoPlayerPoint()
        set(value) {
            // When the previous point already has an old index, the new point records the previous
            // playing index as its old one. Otherwise the new point uses its own index as the old
            // one and only that row is redrawn.
            if (field.oldPlayerIndex != -1) {
                value.oldPlayerIndex = field.playerIndex
            } else {
                value.oldPlayerIndex = value.playerIndex
                notifyItemChanged(value.playerIndex)
            }
            field = value
            // Called after the field is stored, so the extension sees the new point on this
            // adapter.
            this@GoodsGridAdapter.highlightRange(value)
        }
    override fun createContentViewHolder(group: ViewGroup?, viewType: Int) =
            CategoryProductViewHolder(
                LayoutInflater.from(group?.context).inflate(layoutRes, group, false),
                CONTENT_VIEW,
                spanCount == 2
            )

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryProductViewHolder) {
            // spanCount 1 binds cards at itemWidth by 170dp; any other span binds 100dp by 100dp.
            holder.bind(
                mData[position],
                if (spanCount == 1) itemWidth else DisplayUtil.dpToPx(100), if (spanCount == 1) DisplayUtil.dpToPx(170) else DisplayUtil.dpToPx(100),
                itemSpacing,
                position
            )
            // Reassigned on every bind so the closure uses the current holder's views. Because of
            // the safe call, the location and bitmap are only computed when a listener is set.
            holder.clickAction = {
                onImageClickListener?.invoke(it, FlyAnimationUtil.getViewLocation(holder.itemView.findViewById<DecorationVideoPlayerView>(
                    ResourceIds.Id.decorationVideoPlayer).coverImageView), captureBitmap(holder.itemView.findViewById<DecorationVideoPlayerView>(
                    ResourceIds.Id.decorationVideoPlayer).coverImageView))
            }
        }
    }

    override fun getContentCount(): Int = mData.size

    /**
     * Header and footer both return -1, unlike GoodsListAdapter, which uses resource ids.
     */
    override fun getHeaderViewType(): Int = -1
    override fun getFooterViewType(): Int = -1

    override fun getContentViewType(position: Int): Int = CONTENT_VIEW

    fun bindRecommendedData(context: Context, mSearchRecommendedModel: SearchRecommendedModel, search: String) {
        // The !! throws if the model has no list; an empty list leaves the adapter unchanged.
        val dataList = mSearchRecommendedModel.dataList!!
        if (dataList.size > 0) {
            recommendAlgId = dataList[0].algId ?: "0"
            // Passing recommend = 1 makes the report use service_type "recommend", scene 2 and
            // recommendAlgId as algid.
            bindGoods(
                dataList.get(0).spuItemsList,
                context,
                search, 1
            )
        }
    }

    /**
     * Appends the first group's items through bindSearchGoods without clearing; a null model or an
     * empty list is ignored.
     */
    fun bindRecommended(c: Context, searchRecommendedModel: SearchRecommendedModel?, s: String) {
        if (searchRecommendedModel == null) {
            return
        }
        val dataList = searchRecommendedModel.dataList
        if (null != dataList && dataList.size > 0) {
            recommendAlgId = dataList[0].algId ?: "0"
            bindSearchGoods(
                dataList.get(0).spuItemsList,
                c,
                s
            )
        }
    }

    fun bindGoods(dataList: ArrayList<GoodsItem>?, context: Context? = null, searchContent: String? = "", recommend: Int? = 0) {
        searchKeyword = searchContent
        recommendType = recommend
        // Cleared before the null check, so a null or empty list empties the adapter and still
        // refreshes it.
        mData.clear()
        if (dataList != null && dataList.size > 0) {
            dataList.forEachIndexed { _, goodsItem ->
                goodsItem.searchContent = searchContent
                goodsItem.isRecommend = recommend
                goodsItem.recommendAlgId = recommendAlgId
                mData.add(goodsItem)
                // Single-span layouts skip reporting; the item has already been added.
                if (spanCount == 1) {
                    return@forEachIndexed
                }
                // Prices are divided by 100, so an originPrice of 1290 is reported as 12.9.
                val originPrices = goodsItem.originPrice.toDouble() / 100.0
                try {
                    val algId = if (recommendType != 1) {
                        goodsItem.algId ?: "0"
                    } else {
                        goodsItem.recommendAlgId ?: "0"
                    }
                    val dataReportSearchItems = mapOf(
                        "service_type" to if (recommend == 1) "recommend" else "search",
                        "scene_id" to if (recommendType == 1) 2 else 8888,
                        "algid" to algId,
                        "query" to searchContent,
                        "search_id" to goodsItem.searchId,
                        "request_id" to goodsItem.requestId,
                        "page" to goodsItem.page,
                        "position_id" to goodsItem.positionId
                    )
                    // A null context makes !! throw inside the try, so the error is logged, that
                    // item's report is skipped, and the loop goes on.
                    DataReport.ReportBuilder(context!!)
                        .setType("expose_sku_component")
                        .setPageName("SearchGoodsShowActivity")
                        .setPageTitle(
                            CodeUtil.getStringFromResource(
                                R.string.search
                            )
                        )
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName("")
                        .putParam("sku", mapOf(
                            "sku_id" to if(goodsItem.skuId == 0L  || goodsItem.skuId == -1L) goodsItem.spuId else goodsItem.skuId,
                            "sku_name" to (goodsItem.title ?: "")
                        ))
                        .putParam("spu", mapOf(
                            "spu_id" to goodsItem.spuId,
                            "spu_name" to (goodsItem.title ?: "")
                        ))
                        .putParam("outer_service", dataReportSearchItems)
                        .putParam("sku_category", mapOf(
                            "sku_cat_id" to "",
                            "sku_cat_name" to "",
                            "sku_parent_cat_id" to ""
                        ))
                        .putParam("shipping_shop", mapOf(
                            "shipping_shop_id" to goodsItem.storeId,
                            "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
                        ))
                        .putParam("sale", mapOf(
                            "original_price" to originPrices,
                            "current_price" to goodsItem.getProductPrice().toDouble() / 100.0
                        ))
                        .send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-SearchGoodesProductAdapter-Error",e)
                }
            }
        }
        refresh()
    }

    fun bindSearchGoods(dataList: ArrayList<GoodsItem>?, context: Context, search: String) {
        // Unlike bindGoods, it returns without refreshing on null or empty input and never clears
        // mData.
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        dataList.forEachIndexed { _, goodsItem ->
            goodsItem.searchContent = searchKeyword
            goodsItem.recommendAlgId = recommendAlgId
            mData.add(goodsItem)
            if (spanCount == 1) {
                return@forEachIndexed
            }
            val originPrices = goodsItem.originPrice.toDouble() / 100.0
            try {
                // recommendType is not changed here, so the algid source depends on the earlier
                // bindGoods call.
                val algId = if (recommendType != 1) {
                    goodsItem.algId ?: "0"
                } else {
                    goodsItem.recommendAlgId ?: "0"
                }
                val dataReportSearchItems = mapOf(
                    "service_type" to "search",
                    "scene_id" to if (recommendType == 1) 2 else 8888,
                    "algid" to algId,
                    "query" to search,
                    "search_id" to goodsItem.searchId,
                    "request_id" to goodsItem.requestId,
                    "page" to goodsItem.page,
                    "position_id" to goodsItem.positionId
                )
                DataReport.ReportBuilder(context)
                    .setType("expose_sku_component")
                    .setPageName("SearchGoodsShowActivity")
                    .setPageTitle(
                        CodeUtil.getStringFromResource(
                            R.string.search
                        )
                    )
                    .setShopId(AddressManager.getStoreIdsString())
                    .setShopName("")
                    .putParam("sku", mapOf(
                        "sku_id" to if(goodsItem.skuId == 0L  || goodsItem.skuId == -1L) goodsItem.spuId else goodsItem.skuId,
                        "sku_name" to (goodsItem.title ?: "")
                    ))
                    .putParam("spu", mapOf(
                        "spu_id" to goodsItem.spuId,
                        "spu_name" to (goodsItem.title ?: "")
                    ))
                    .putParam("outer_service", dataReportSearchItems)
                    .putParam("sku_category", mapOf(
                        "sku_cat_id" to "",
                        "sku_cat_name" to "",
                        "sku_parent_cat_id" to ""
                    ))
                    .putParam("shipping_shop", mapOf(
                        "shipping_shop_id" to goodsItem.storeId,
                        "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
                    ))
                    .putParam("sale", mapOf(
                        "original_price" to originPrices,
                        "current_price" to goodsItem.getProductPrice().toDouble() / 100.0
                    ))
                    .send()
            } catch (e: Exception) {
                LogUtil.e("DataUpReport-SearchGoodesProductAdapter-Error",e)
            }
        }
        refresh()
    }

    /**
     * Reads the view's drawing cache while it is enabled and builds the returned bitmap from it
     * before disabling the cache.
     */
    private fun captureBitmap(view: ImageView): Bitmap {
        view.isDrawingCacheEnabled = true
        val bitmap: Bitmap  = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }
}
