/*
 * Builds the bottom sheet from one inflated binding, a spec list adapter and a vertical column of
 * warranty checkboxes, and keeps the chosen spec and count in the builder. The setters return the
 * builder so they can be chained, and they can still be called after show because they write to
 * the same binding. Spec taps, count buttons and warranty ticks go to the three listeners, each
 * given the current spec, the count and the ticked warranties. show creates the Dialog on first
 * use and reuses it after that.
 */
package cn.velveren.app.product.coupon

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.ProductSkuBinding
import cn.velveren.app.model.ExtendedWarrantyItem
import cn.velveren.app.model.PreSellInfo
import cn.velveren.app.model.SpecInfoItem
import cn.velveren.app.model.SpuSpecInfo
import cn.velveren.app.product.adapter.SpecAdapter
import cn.velveren.app.product.model.SpecConstructData
import com.tencent.srmsdk.utils.CodeUtil

/**
 * The product page's bottom sheet for choosing a goods' spec (each spec is a goods of its own), a count and
 * warranties, and confirming: the page adds to the cart or settles. Written from the page's calls, over
 * ProductSkuBinding (product_details_sku_normal_dialog) and SpecAdapter.
 */
class SkuChooseDialog {

    class Builder(private val activity: FragmentActivity) {
        /**
         * Inflated once with no parent. It becomes the dialog's content the first time show is
         * called.
         */
        private val binding: ProductSkuBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.product_details_sku_normal_dialog, null, false
        )
        private val specAdapter = SpecAdapter()
        /**
         * Holds one CheckBox per entry of warranties, in the same order. chosenWarranties depends
         * on child i pairing with warranty i.
         */
        private val warrantyList = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        private var dialog: Dialog? = null
        private var specList: List<SpuSpecInfo> = emptyList()
        private var selectedSpec: SpuSpecInfo? = null
        private var warranties: List<ExtendedWarrantyItem> = emptyList()
        /**
         * Kept at 1 or more: setCount raises lower values to 1, and changeCount ignores them.
         */
        private var count = 1
        private var onSpecSelect: ((SpuSpecInfo) -> Unit)? = null
        private var onCountChange: ((SpuSpecInfo?, Int, List<ExtendedWarrantyItem>?) -> Unit)? = null
        private var onConfirm: ((SpuSpecInfo?, Int, List<ExtendedWarrantyItem>?) -> Unit)? = null

        init {
            binding.recyclerViewWrapper.addView(RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = specAdapter
            }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.afterSaleWrapper.addView(warrantyList)
            // Taps in the adapter go through selectSpec, which only calls the spec listener when a
            // different goods is matched.
            specAdapter.listener = { selected -> selectSpec(selected) }
            binding.skuMinusButton.setOnClickListener { changeCount(count - 1) }
            binding.skuAddButton.setOnClickListener { changeCount(count + 1) }
            binding.closeButton.setOnClickListener { dialog?.dismiss() }
            binding.closeButtonII.setOnClickListener { dialog?.dismiss() }
            // The dialog is dismissed first. onConfirm then gets the spec (null if none was ever
            // set), the count and the ticked warranties.
            binding.addToCartButton.setOnClickListener {
                dialog?.dismiss()
                onConfirm?.invoke(selectedSpec, count, chosenWarranties())
            }
        }

        fun setPrice(price: String) = apply {
            // A numeric price is read as cents, so "1999" becomes the symbol followed by "19.99".
            // Text that is not a number is shown unchanged.
            binding.priceText.text = CodeUtil.getStringFromResource(R.string.category_rmb_symbol) + formatCents(price)
        }

        fun setImageUrl(url: String) = apply { binding.skuPreviewImage.setUrl(url) }

        fun setLimitTexts(texts: Array<String>) = apply {
            binding.disneyTagView.visibility = if (texts.isEmpty()) View.GONE else View.VISIBLE
            binding.disneyTagView.setTags(texts)
        }

        fun setTitle(title: String) = apply { binding.skuNameText.text = title }

        /** The goods shown is [spuId]; its spec is the list's entry for it, else the one chosen before. */
        fun setSelectedSpec(spuId: Long, hostItem: Long, chosen: SpuSpecInfo?) = apply {
            // Falls back in order: the list's entry with this spuId, then chosen, then a new
            // SpuSpecInfo with no spec values, which marks no value as chosen. If this runs before
            // setSpecList, the list is empty and only the fallbacks apply.
            selectedSpec = specList.firstOrNull { it.spuId == spuId } ?: chosen ?: SpuSpecInfo(hostItem, spuId, null)
            showSpecs()
        }

        fun setWeight(weight: String) = apply { binding.specificationText.text = weight }

        fun setSpecList(list: List<SpuSpecInfo>) = apply {
            specList = list
            // Keeps the same goods selected, by spuId, now taken from the new list. If that spuId
            // is absent, the old selection stays.
            selectedSpec = list.firstOrNull { it.spuId == selectedSpec?.spuId } ?: selectedSpec
            showSpecs()
        }

        fun setPresellMode(isPresell: Boolean, isDisney: Boolean) = apply {
            binding.headGroup.visibility = if (isPresell) View.VISIBLE else View.GONE
            binding.preheatHeadLayout.visibility = if (isPresell) View.VISIBLE else View.GONE
            binding.afterSaleWrapper.visibility = if (isDisney) View.GONE else View.VISIBLE
        }

        fun setPresellInfo(isPresell: Boolean, preSellList: List<PreSellInfo>?, isWholeMoney: Boolean, isPutOnSale: Boolean) = apply {
            val promotion = preSellList?.firstOrNull()?.promotionList?.firstOrNull()
            // The warning only shows for a presell that is on sale. Its text is the first
            // promotion's title, else the default tip, and it is empty when the goods is not a
            // presell.
            binding.preheatWarnText.visibility = if (isPresell && isPutOnSale) View.VISIBLE else View.GONE
            binding.preheatWarnText.text = if (isPresell) promotion?.title ?: CodeUtil.getStringFromResource(R.string.product_details_sku_presell_tip) else ""
        }

        /** Goods off sale can't be confirmed. */
        fun setPutOnSale(isPutOnSale: Boolean) = apply {
            binding.addToCartButton.isEnabled = isPutOnSale
            binding.addToCartButton.text = CodeUtil.getStringFromResource(
                if (isPutOnSale) R.string.product_details_add_to_cart else R.string.product_details_sku_off_sale
            )
        }

        /** The warranties offered with the goods, each one a box to tick. */
        fun build(list: List<ExtendedWarrantyItem>) = apply {
            // Rebuilds every box, so any earlier ticks are lost. A box's label is
            // warrantyExtensionName, or the title when that name is null or empty.
            warranties = list
            warrantyList.removeAllViews()
            list.forEach { warranty ->
                warrantyList.addView(CheckBox(activity).apply {
                    text = warranty.warrantyExtensionName?.ifEmpty { null } ?: warranty.title
                    // Any tick change reports the whole current state through the count listener,
                    // just as the count buttons do.
                    setOnCheckedChangeListener { _, _ -> onCountChange?.invoke(selectedSpec, count, chosenWarranties()) }
                })
            }
        }

        fun setCount(count: Int) = apply {
            // For example, 0 or -3 becomes 1. This method does not call the count listener; only
            // the buttons do, through changeCount.
            this.count = count.coerceAtLeast(1)
            binding.skuNumInput.setText(this.count.toString())
        }

        fun setOnSpecSelectListener(listener: (SpuSpecInfo) -> Unit) = apply { onSpecSelect = listener }

        fun setOnCountChangeListener(listener: (SpuSpecInfo?, Int, List<ExtendedWarrantyItem>?) -> Unit) = apply { onCountChange = listener }

        fun setOnConfirmListener(listener: (SpuSpecInfo?, Int, List<ExtendedWarrantyItem>?) -> Unit) = apply { onConfirm = listener }

        fun show() {
            // The root is detached from any earlier parent before setContentView, because a view
            // can have only one parent. Later calls show the same dialog again.
            val shown = dialog ?: Dialog(activity).also {
                (binding.root.parent as? ViewGroup)?.removeView(binding.root)
                it.setContentView(binding.root)
                it.window?.setGravity(Gravity.BOTTOM)
                it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog = it
            }
            shown.show()
        }

        private fun changeCount(newCount: Int) {
            // Pressing minus at a count of 1 gives 0, which returns here, so nothing changes and
            // no callback fires.
            if (newCount < 1) return
            setCount(newCount)
            onCountChange?.invoke(selectedSpec, count, chosenWarranties())
        }

        private fun chosenWarranties(): List<ExtendedWarrantyItem> =
            warranties.filterIndexed { index, _ -> (warrantyList.getChildAt(index) as? CheckBox)?.isChecked == true }

        /** One row a spec key with its values; the shown goods' values are the selected ones. */
        private fun showSpecs() {
            // Values are grouped by specKey in the order they are first seen, with a null key
            // grouped as "". For example, goods A {color red, size S} and B {color blue, size M},
            // with A selected, give a color row of red (chosen) and blue, and a size row of S
            // (chosen) and M.
            val chosen = selectedSpec?.specInfo.orEmpty()
            val groups = LinkedHashMap<String, LinkedHashSet<SpecInfoItem>>()
            specList.flatMap { it.specInfo.orEmpty() }.forEach { item ->
                groups.getOrPut(item.specKey ?: "") { LinkedHashSet() }
                    .add(SpecInfoItem(item.specKey, item.specValue, chosen.contains(item)))
            }
            specAdapter.adapters.clear()
            specAdapter.updateData(groups.map { SpecConstructData(it.key, it.value) })
        }

        /** The goods whose specs hold every value chosen becomes the shown one. */
        private fun selectSpec(selected: List<SpecInfoItem>) {
            // Picks the first goods whose spec values contain every selected item. With no match,
            // or with a match on the goods already shown, nothing changes and no callback fires.
            val match = specList.firstOrNull { spec -> selected.all { spec.specInfo.orEmpty().contains(it) } } ?: return
            if (match.spuId == selectedSpec?.spuId) return
            selectedSpec = match
            onSpecSelect?.invoke(match)
        }

        private fun formatCents(price: String): String =
            price.toLongOrNull()?.let { String.format("%.2f", it / 100.0) } ?: price
    }
}
