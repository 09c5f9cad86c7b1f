/*
 * Binds one goods row of the cart list and wires its interactions. bindGoodsItem fills the image,
 * belt overlay, tags, name with delivery icon, price, quantity stepper limits, fast-delivery stock
 * hint, warranty list and background. bindWithSelection attaches row, stepper and checkbox
 * listeners that forward to CartGoodsListener and send data reports. The isFromEmptyCartShowFix
 * flag switches modes: in that mode the stepper is hidden, row clicks do nothing, and checkbox
 * state lives in CartSelectionManager.goodsIndexMap keyed by adapter position. Views are looked up
 * by id on every bind, and the warranty adapter made in init is reused across binds.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.adapter.WarrantyAdapter
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.views.CartGoodsStockDialog
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import cn.velveren.app.widget.addsubview.AddSubView
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * The fragmentManager is used only to show the under-stock dialog, and the stored context only to
 * build it.
 */
class CartGoodsHolder(itemView: View, mContext: Context,
                      private val fragmentManager: FragmentManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * Created once per holder in init; each bind replaces its data instead of making a new
     * adapter.
     */
    private val goodsAdapter: WarrantyAdapter

    private val context: Context = mContext

    init {
        // 延保服务列表
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.cart_warranty_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Starts empty and is filled by bindGoodsItem only when the goods item has warranty
        // entries.
        goodsAdapter = WarrantyAdapter(mContext, ArrayList())
        recyclerView.adapter = goodsAdapter

    }

    fun getGoodsAdapter(): WarrantyAdapter {
        return goodsAdapter
    }

    /**
     * When goodsItem is null, only the background colour below is applied and every other view
     * keeps what an earlier bind set.
     */
    fun bindGoodsItem(commonGoodsItem: CartCommonTypeItem, isFromEmptyCartShowFix: Boolean) {
        val goodsItem = commonGoodsItem.goodsItem
        if (goodsItem != null) {
            // 商品标签
            val saveMoneyTagView = itemView.findViewById<SaveMoneyTagView>(ViewIds.cart_goods_save_tag_view)
            saveMoneyTagView.bindSaveContent(goodsItem.tagInfo.getPlace2Number())

            // 商品主图
            val layGoodsMainImgView = itemView.findViewById<GoodsMainImageView>(ViewIds.cart_goods_main_pics)
            goodsItem.goodsImage?.let {
                layGoodsMainImgView.loadMainImage(it)
            }
            when {
                // A non-empty belt list whose first entry has no image hides the belt too.
                goodsItem.beltInfo.isNullOrEmpty() -> layGoodsMainImgView.hideBeltImage()
                // Only the first belt entry is used for the overlay; any further entries are
                // ignored.
                goodsItem.beltInfo?.get(0)?.image != null -> layGoodsMainImgView.loadOverlayImage(goodsItem.beltInfo!![0].image!!)
                else -> layGoodsMainImgView.hideBeltImage()
            }
            itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).setNumber(goodsItem.quantity)

            // With tags shown the name is held to one line to leave room for the tag row; without
            // tags the name may take two lines.
            val tags = getPlaceTags(goodsItem)
            if (tags.isNotEmpty()) {
                itemView.findViewById<TagView>(ViewIds.cart_goods_tag_view).visibility = View.VISIBLE
                itemView.findViewById<TagView>(ViewIds.cart_goods_tag_view).setTags(tags)
                itemView.findViewById<TextView>(ViewIds.cart_tv_goods_name).maxLines = 1
            } else {
                itemView.findViewById<TagView>(ViewIds.cart_goods_tag_view).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.cart_tv_goods_name).maxLines = 2
            }

            // The delivery tag id picks an icon drawn before the name, 10dp wide with a height
            // from getTagHeight and a 15dp left padding; a null or unknown id yields -1.
            val resTag = getTagIconRes(goodsItem.deliveryTagId)
            val nameSpan = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.cart_tv_goods_name))
            nameSpan.image(resTag, width = DisplayUtil.dpToPx(10), height = DisplayUtil.dpToPx(getTagHeight(resTag)),
                    leftPadding = DisplayUtil.dpToPx(15))
            nameSpan.text(goodsItem.goodsName ?: "")
            // The built span has to be assigned to the text view explicitly; the builder alone
            // does not update it.
            nameSpan.mTextView.text = nameSpan.mSpanBuilder

            val priceSpan = PriceFormatSpan().with(itemView.findViewById<TextView>(ViewIds.cart_tv_goods_price))
            // The formatted price is prefixed with the currency symbol from resources, with all
            // three sizes set to 13.
            priceSpan.price(goodsItem.price.priceFormat(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    13,
                    13,
                    13)
            priceSpan.mTextView.text = priceSpan.mSpanBuilder

            // 商品信息
            itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).setBuyMax(goodsItem.purchaseLimitVO?.limitNum ?: 999)
            itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).setInventory(goodsItem.stockQuantity.coerceAtMost(999))

            //极速配送提示文案
            val isFastWay = goodsItem.deliveryTagId == 1
            // For fast delivery the hint shows when stock is 1 to 3 or the quantity exceeds stock;
            // stock 0 with quantity 2 shows it with 0, while stock 5 with quantity 2 hides it.
            if (((goodsItem.stockQuantity in 1..3)&& isFastWay) || (goodsItem.quantity > goodsItem.stockQuantity && isFastWay)) {
                itemView.findViewById<TextView>(ViewIds.cart_tv_fast_way_num).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.cart_tv_fast_way_num).text = CodeUtil.getStringFromResource(R.string.cart_fast_way_num, goodsItem.stockQuantity)
            } else {
                // INVISIBLE rather than GONE keeps the hint's space in the layout.
                itemView.findViewById<TextView>(ViewIds.cart_tv_fast_way_num).visibility = View.INVISIBLE
            }


            // 数量加减控件
            if (!isFromEmptyCartShowFix) {
                itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).visibility = View.GONE
            }
            // 延保服务列表
            if (goodsItem.warrantyExtensionList != null && !goodsItem.warrantyExtensionList.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(ViewIds.cart_warranty_layout).visibility = View.VISIBLE
                getGoodsAdapter().setData(goodsItem.warrantyExtensionList!!)
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.cart_warranty_layout).visibility = View.GONE
            }
        }
        // Colour codes 1, 2 and 3 pick white, the under-stock colour and a blue; any other value
        // leaves the background from an earlier bind.
        when (commonGoodsItem.itemBgColor) {
            1 -> itemView.findViewById<ConstraintLayout>(ViewIds.cart_goods_root_layout)
                    .setBackgroundColor(CodeUtil.getColorFromResource(R.color.white))
            2 -> itemView.findViewById<ConstraintLayout>(ViewIds.cart_goods_root_layout)
                    .setBackgroundColor(CodeUtil.getColorFromResource(R.color.cart_goods_rl_under_stock_bg))
            3 -> itemView.findViewById<ConstraintLayout>(ViewIds.cart_goods_root_layout)
                    .setBackgroundColor(CodeUtil.getColorFromResource(R.color.cart_goods_baby_blue))
        }
    }

    /**
     * Maps delivery tag ids 1 to 4 to drawables; null and any other id give -1.
     */
    private fun getTagIconRes(integer: Int?): Int {
        if (integer == null)
            return -1
        return when (integer) {
            1 -> R.drawable.ic_product_details_tag_jsd
            2 -> R.drawable.cart_goods_global
            3 -> R.drawable.ic_product_details_tag_zt
            4 -> R.drawable.ic_product_details_tag_ys
            else -> -1
        }
    }
    /**
     * Collects, in list order, the titles of tags whose place is 5 and whose title is not blank; a
     * null or empty tag list gives an empty array.
     */
    private fun getPlaceTags(item: GoodsItem) : Array<String> {
        val list = mutableListOf<String>()
        item.tagInfo?.let {
            if (it.isNotEmpty()) {
                it.forEach{ tagInfo ->
                    if (tagInfo.tagPlace == 5 && !tagInfo.title.isNullOrBlank()) {
                        list.add(tagInfo.title!!)
                    }
                }
            }
        }
        return list.toTypedArray()
    }

    /**
     * 点击事件绑定
     * @param commonGoodsItem 数据
     *
     */
    fun bindWithSelection(position: Int, listener: CartGoodsListener, commonGoodsItem: CartCommonTypeItem,
                          selectionType: Int, isFromEmptyCartShowFix: Boolean) {
        // The row click and checkbox state are set only for a non-null goods item, while the
        // stepper and checkbox listeners below are attached in every case.
        val goodsItem = commonGoodsItem.goodsItem
        if (goodsItem != null) {
            // In fix mode the checked state comes from the shared selection map by position,
            // defaulting to false when no entry exists; otherwise it comes from the item itself.
            if (isFromEmptyCartShowFix)
                itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked = CartSelectionManager.goodsIndexMap[position]?.isSelected ?: false
            else
                itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked = commonGoodsItem.goodsItem?.isSelected ?: false

            itemView.setOnClickListener { onRootClick(isFromEmptyCartShowFix, listener, commonGoodsItem, this, it) }
        }

        // Each stepper change is forwarded with the current checkbox state and then reported;
        // reporting failures are caught so they cannot break the callback.
        itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).setOnNumberChangeListener(object : AddSubView.OnNumberChangeListener {
            override fun onInputSubmitted(input: String) {
                // Typed input is passed on as the raw string, without the number parsing used by
                // the increase and decrease callbacks.
                listener.onGoodsMessage(input, commonGoodsItem.goodsItem)
            }

            /**
             * 加数量回调
             */
            override fun onIncreased(number: Int, step: Int) {
                val stockGoods = commonGoodsItem.goodsItem
                // Going above stock shows a toast, but the listener is still notified and the
                // report still sent.
                if (stockGoods != null && number > stockGoods.stockQuantity) {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_already_most_num))
                }
                listener.onGoodsCheckedAt(itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked, commonGoodsItem.goodsItem, number)
                try {
                    //首先获取skuId，如果skuId= 0 或 -1 说明是缺省id，通过spuId上报
                    val skuId = commonGoodsItem.goodsItem?.skuId?.let { if (it != 0L && it != -1L) it else null } ?: commonGoodsItem.goodsItem?.spuId
                    // The report always sends sku_num 1, whatever the step size.
                    DataReport.ReportBuilder(itemView.context)
                        .setType("add_to_cart")
                        .setPageName("CartFragment")
                        .setPageTitle(CodeUtil.getStringFromResource(R.string.navi_cart))
                        .setShopId(AddressManager.getStoreIdsString())
                        .putParam("action_type", "append_to_cart_in_cart")
                        .putParam("sku", mapOf("sku_id" to (skuId), "sku_name" to commonGoodsItem.goodsItem?.goodsName))
                        .putParam("spu", mapOf("spu_id" to commonGoodsItem.goodsItem?.spuId, "spu_name" to commonGoodsItem.goodsItem?.goodsName))
                        .putParam("shipping_shop", mapOf("shipping_shop_id" to commonGoodsItem.goodsItem?.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(commonGoodsItem.goodsItem?.storeId)))
                        .putParam("sku_num", 1)
                        .send()
                } catch (e : Exception) {
                    LogUtil.e("DataUpReport-CartCommonContentViewHolder-Error", e)
                }
            }

            /**
             * 减数量回调
             */
            override fun onDecreased(number: Int, step: Int) {
                // Same flow as an increase but with no stock toast, and the report's action type
                // is remove_from_cart.
                listener.onGoodsCheckedAt(itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked, commonGoodsItem.goodsItem, number)
                try {
                    //首先获取skuId，如果skuId= 0 或 -1 说明是缺省id，通过spuId上报
                    val skuId = commonGoodsItem.goodsItem?.skuId?.let { if (it != 0L && it != -1L) it else null } ?: commonGoodsItem.goodsItem?.spuId
                    DataReport.ReportBuilder(itemView.context)
                        .setType("add_to_cart")
                        .setPageName("CartFragment")
                        .setPageTitle(CodeUtil.getStringFromResource(R.string.navi_cart))
                        .setShopId(AddressManager.getStoreIdsString())
                        .putParam("action_type", "remove_from_cart")
                        .putParam("sku", mapOf("sku_id" to (skuId), "sku_name" to commonGoodsItem.goodsItem?.goodsName))
                        .putParam("spu", mapOf("spu_id" to commonGoodsItem.goodsItem?.spuId, "spu_name" to commonGoodsItem.goodsItem?.goodsName))
                        .putParam("shipping_shop", mapOf("shipping_shop_id" to commonGoodsItem.goodsItem?.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(commonGoodsItem.goodsItem?.storeId)))
                        .putParam("sku_num", 1)
                        .send()
                } catch (e : Exception) {
                    LogUtil.e("DataUpReport-CartCommonContentViewHolder-Error", e)
                }
            }
        })

        // Each limit the stepper hits maps to its own toast text; none of them notifies the
        // listener.
        itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).setOnLimitListener(object : AddSubView.OnLimitListener {
            /**
             * 库存达到上限 提示最多只能买多少个
             */
            override fun onInventoryLimit(number: Int) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_already_most_num))
            }

            /**
             * 提示不能再加
             */
            override fun onMaxLimit(number: Int) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_goods_no_add))
            }

            /**
             * 限购的提示
             */
            override fun onBuyMaxLimit(number: Int) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_already_limit_num))
            }

            /**
             * 提示不能再减
             */
            override fun onMinLimit(number: Int) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_goods_no_minus))
            }
        })

        // The checkbox handler receives the clicked view itself, so its checked state is already
        // the toggled one.
        itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).setOnClickListener { onCheckBoxClick(isFromEmptyCartShowFix, this, commonGoodsItem, selectionType, listener, position, it) }
    }

    /**
     * 点击列表item
     */
    private fun onRootClick(isFromEmptyCartShowFix: Boolean, listener: CartGoodsListener, commonGoodsItem: CartCommonTypeItem, holder: CartGoodsHolder, it: View) {
        // Row clicks are ignored in fix mode, where the row only serves selection.
        if (!isFromEmptyCartShowFix) {
            listener.onGoodsClick(commonGoodsItem.goodsItem, holder.itemView)
        }
    }

    /**
     * 选择框
     */
    private fun onCheckBoxClick(isFromEmptyCartShowFix: Boolean, holder: CartGoodsHolder, commonGoodsItem: CartCommonTypeItem, selectionType: Int, listener: CartGoodsListener, position: Int, it: View) {
        // The cast holds because this handler is attached only to the checkbox.
        val checkBox = it as CheckBox
        if (!isFromEmptyCartShowFix) {
            //编辑的订单数量
            val amount = holder.itemView.findViewById<AddSubView>(ViewIds.cart_goods_add_sub_view).inputValue
            when {
                checkBox.isChecked -> {
                    when (commonGoodsItem.goodsType) {
                        // Goods type 4 cannot be selected: the check is undone, the dialog is
                        // shown, and the listener is not told.
                        4 -> {
                            holder.itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked = false
                            //点击到无货的checkbox的时候，弹出相关的dialog提示无货
                            holder.showUnderStockDialog()
                        }
                        // Goods type 3 is routed by selectionType and sent without the amount.
                        3 -> {
                            holder.dispatchSelection(selectionType, listener, true, commonGoodsItem.goodsItem)
                        }
                        else -> listener.onGoodsCheckedAt(true, commonGoodsItem.goodsItem, amount)
                    }
                }
                else -> {
                    // Unchecking always notifies the listener with false, whatever the goods type.
                    listener.onGoodsCheckedAt(false, commonGoodsItem.goodsItem, amount)
                }
            }

        } else {
            // In fix mode the selection is stored in the shared map by position; when no entry
            // exists the checkbox is reset to false, then the list is asked to refresh.
            CartSelectionManager.goodsIndexMap[position]?.isSelected = checkBox.isChecked
            holder.itemView.findViewById<CheckBox>(ViewIds.cart_goods_check_box).isChecked = CartSelectionManager.goodsIndexMap[position]?.isSelected ?: false
            listener.onRefresh()
        }
    }

    private fun dispatchSelection(selectionType: Int, listener: CartGoodsListener, selected: Boolean, goods: GoodsItem?) {
        // A selectionType of 1 goes to onGoodsChecked; every other value goes to
        // onGoodsSelectChanged.
        if (selectionType == 1) {
            listener.onGoodsChecked(selected, goods)
        } else {
            listener.onGoodsSelectChanged(selected, goods)
        }
    }

    private fun showUnderStockDialog() {

        // The dialog lists the shared shortage list from CartSelectionManager rather than only
        // this row, with stockType 1, and is shown under the tag goodsUnderStock.
        val dialog = CartGoodsStockDialog(context, CartSelectionManager.shortageGoodsList, stockType = 1)
        dialog.show(fragmentManager, "goodsUnderStock")

    }

}
