/*
 * Shows recommended goods in the cart and reports each one as exposed when its view attaches to
 * the window. setData replaces the list for a fresh page and appendData adds a further page, and
 * both read only the first CartRecommendGoodsModel they are given. setData stores algId, and every
 * exposure report sends it. createItemViewHolder sizes the main image once per inflated view.
 * bindItemViewHolder fills the data binding, overlay, tags and badges, and then points both click
 * targets at the listener set through setListener.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.listener.CartRecommendImageListener
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.model.CartRecommendGoodsModel
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.databinding.CartRecommendGoodsBindingBase
import cn.velveren.app.decoration.adapter.BaseRecommendAdapter
import cn.velveren.app.decoration.adapter.LoadState
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class CartRecommendAdapter(private var mContext: Context, private var mDataList: MutableList<CartRecommendGoodsInfoModel>) :
    BaseRecommendAdapter<CartRecommendGoodsInfoModel>(mDataList) {

    /**
     * Empty until setData gets a model, and a null algId is also stored as empty; appendData never
     * changes it, so later pages report the first page's id.
     */
    private var algId = ""

    /**
     * Half of the screen width less 40dp, so two square cells plus 40dp fill a row; e.g. 1080px
     * wide at density 3 gives (1080 - 120) / 2 = 480px, computed once per adapter.
     */
    private val imageSize = (PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(40)) / 2

    /**
     * Stays null until setListener; every click path uses a safe call, so taps do nothing before a
     * listener is set.
     */
    private var listener: CartRecommendImageListener? = null

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs on every bind and replaces the handlers left on a recycled view, so the lambdas
         * always hold the item currently shown.
         */
        fun bindClickListeners(listener: CartRecommendImageListener?, goodsItem: CartRecommendGoodsInfoModel) {
            itemView.setOnClickListener {
                listener?.onRecommendClick(goodsItem, itemView)
            }

            // Disney products take the same path as tapping the whole item; other products capture
            // the main image's location and a bitmap of it for the fly animation.
            itemView.findViewById<AppCompatImageView>(R.id.cart_recommend_add).setOnClickListener {
                if (goodsItem.isDisneyProduct()) {
                    // 迪士尼商品与点击整项的处理相同
                    listener?.onRecommendClick(goodsItem, itemView)
                    return@setOnClickListener
                }
                // The image lookup and capture run only when a listener exists, so no bitmap is
                // made when nothing would receive it.
                listener?.also {
                    val start = FlyAnimationUtil.getViewLocation(itemView.findViewById<GoodsMainImageView>(R.id.cart_iv_recommedation_icon))
                    val bitmap = FlyAnimationUtil.captureView(
                        itemView.findViewById<GoodsMainImageView>(R.id.cart_iv_recommedation_icon)
                    )
                    it.onRecommendAnimate(goodsItem, start, bitmap, itemView)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports one slot beyond the data whenever the list is non-empty; e.g. 6 goods report 7,
        // while an empty list reports 0.
        return if (mDataList.isEmpty()) 0 else mDataList.size + 1
    }

    fun getDataList(): MutableList<CartRecommendGoodsInfoModel> {
        return mDataList
    }

    fun getListener(): CartRecommendImageListener? {
        return listener
    }

    fun setListener(listener: CartRecommendImageListener) {
        this.listener = listener
    }

    /**
     * A null or empty list returns early, keeping the old data and algId and skipping the refresh;
     * if spuItemsList is null, algId is still replaced and a full refresh runs over the old items.
     */
    fun setData(list: List<CartRecommendGoodsModel>?) {
        val model = list?.firstOrNull() ?: return
        algId = model.algId ?: ""
        model.spuItemsList?.also {
            mDataList.clear()
            mDataList.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * The size taken before adding is where the insert starts; e.g. 10 existing items plus 6 new
     * notifies the range (10, 6). The state is set without its own notify, so only the range
     * insert reaches the view, and any Throwable is logged and dropped.
     */
    fun appendData(list: List<CartRecommendGoodsModel>?) {
        if (list == null) return
        try {
            val count = mDataList.size
            val model = list.firstOrNull() ?: return
            model.spuItemsList?.also {
                mDataList.addAll(it)
            }
            setStateWithoutNotify(LoadState.READY)
            notifyItemRangeInserted(count, mDataList.size - count)
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
        }
    }

    private fun getTagArray(
        model: CartRecommendGoodsInfoModel
    ): Array<String> {
        return model.tagInfo.getPlace0Titles().toTypedArray()
    }

    /**
     * If DataBindingUtil.bind returns null, the plain inflated view becomes the holder's root; the
     * square image size is set here because every cell shares it.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(mContext).inflate(R.layout.cart_recommend_goods_item, parent, false).also {
            val helper = DataBindingUtil.bind<CartRecommendGoodsBindingBase>(it)
            val rootView: View = helper?.root ?: it

            val imageSize = imageSize
            it.findViewById<GoodsMainImageView>(R.id.cart_iv_recommedation_icon).let {
                it.layoutParams.height = imageSize
                it.layoutParams.width = imageSize
            }
            return RecommendViewHolder(rootView)
        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, info: CartRecommendGoodsInfoModel) {

        // When the view has no binding, the whole body is skipped, so the image, the tags and even
        // the click listeners stay as they were.
        val helper = DataBindingUtil.getBinding<CartRecommendGoodsBindingBase>(holder.itemView)

        helper?.apply {
            setGoodsInfo(info)
            //处理图片尺寸
            val imageSize = imageSize
            val image = holder.itemView.findViewById<GoodsMainImageView>(R.id.cart_iv_recommedation_icon)
            // A null image URL is passed on as an empty string, at the same square size used in
            // createItemViewHolder.
            image.loadMainImage(info.image ?: "", imageSize, imageSize)

            // Only the first belt entry is used. If that entry has no image, the overlay is
            // hidden.
            if (info.beltInfo.isNullOrEmpty()) {
                image.hideBeltImage()
            } else {
                info.beltInfo[0].image?.let {
                    image.loadOverlayImage(it, imageSize, imageSize)
                } ?: image.hideBeltImage()
            }

            (holder as RecommendViewHolder).bindClickListeners(getListener(), info)
            holder.itemView.findViewById<TagView>(R.id.tag_view).setTags(getTagArray(info), 1)

            val newproductImage = holder.itemView.findViewById<ImageView>(R.id.cart_iv_recommedation_new_imv)
            newproductImage.applyNewProductBadge(info.tagInfo.hasPlace1Tag())

            val saveMoneyTagView = holder.itemView.findViewById<SaveMoneyTagView>(R.id.cart_recommend_product_save_tag_view)
            saveMoneyTagView.bindSaveContent(info.tagInfo.getPlace2Number())
            // Applies the new goods info now instead of on the next frame, so a recycled cell
            // never shows the previous item's fields.
            executePendingBindings()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Runs each time a view attaches, so scrolling an item out and back sends its exposure
        // again; the report is built only when ListUtils.getItem returns an item for this
        // position.
        val adapterPosition = holder.absoluteAdapterPosition
        ListUtils.getItem(mDataList, adapterPosition)?.also { goodsItem ->
            try {
                // The context is cast to AppCompatActivity inside the try, so a cast failure is
                // caught and logged like any other report error.
                DataReport.ReportBuilder(holder.itemView.context as AppCompatActivity).setType("expose_sku_component").setPageName("CartFragment") // 页面名称
                    .setPageTitle(CodeUtil.getStringFromResource(R.string.navi_cart)) // 页面标题
                    .setShopId(AddressManager.getStoreIdsString()) // 门店id
                    .setShopName(AddressManager.getStoreNamesString()) // 门店名称
                    .putParam(
                        "outer_service", mapOf("service_type" to "recommend", "scene_id" to 3, "algid" to algId, "query" to "")
                    ) // 业务系统自定义属性
                    .putParam(
                        "sku", mapOf(
                            "sku_id" to ((goodsItem.skuId?.takeIf { it != 0L && it != -1L } ?: goodsItem.spuId)),
                            "sku_name" to (goodsItem.title ?: "")
                        )
                    ) // 商品属性
                    .putParam("spu", mapOf("spu_id" to goodsItem.spuId, "spu_name" to (goodsItem.title ?: ""))) // 商品属性
                    .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to "")) // 品类属性
                    .putParam(
                        "shipping_shop",
                        mapOf("shipping_shop_id" to goodsItem.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId))
                    ) // 门店属性
                    .putParam(
                        "sale",
                        mapOf(
                            "original_price" to ((goodsItem.priceInfo?.get(0)?.price ?: 0L) / 100.0), "current_price" to ((goodsItem.priceInfo?.get(0)?.price ?: 0L) / 100.0)
                        )
                    ) // 价格属性
                    .send()
            } catch (e: Exception) {
                LogUtil.e("DataUpReport-CartRecommendAdapter-Error", e)
            }
        }
        // The super call runs after the report, whether or not the report succeeded.
        super.onViewAttachedToWindow(holder)
    }
}
