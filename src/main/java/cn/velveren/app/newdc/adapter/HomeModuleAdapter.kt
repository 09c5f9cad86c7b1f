/*
 * Adapts a flat list of ItemViewTypeProvider items into home-page module rows placed between a
 * header and a footer handled by HeaderFooterAdapter. Each item supplies its own view type.
 * createContentViewHolder maps that type to a ModuleType, which builds the holder. Binding hands
 * the shared listener and the position to the holder before binding the item. setItems replaces
 * the content by copying the list and then calling refresh.
 */
package cn.velveren.app.newdc.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.newdc.model.ItemViewTypeProvider
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.logutil.LogUtil

class HomeModuleAdapter() :
        HeaderFooterAdapter() {

    private val items = ArrayList<ItemViewTypeProvider>()
    var listener: ((String) -> Unit)? = null

    fun setItems(items: List<ItemViewTypeProvider>?) {
        this.items.clear()
        if (!items.isNullOrEmpty()) {
            this.items.addAll(items)
        }
        refresh()
    }

    override fun getContentViewType(position: Int): Int {
        return items[position].getItemViewType()
    }

    override fun createContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when {
            // Range checks come before the exact matches, so type 103 goes to goodsModule, 106 to
            // storeGoodsModule and 250 to richTextModule.
            viewType in 100..104 -> {
                ModuleType.goodsModule.createViewHolder(parent, viewType)
            }
            viewType in 105..107 -> {
                ModuleType.storeGoodsModule.createViewHolder(parent, viewType)
            }
            viewType in 200..299 -> {
                ModuleType.richTextModule.createViewHolder(parent, viewType)
            }
            viewType in 300..302 -> {
                ModuleType.imageTextNavigationModule.createViewHolder(parent, viewType)
            }
            viewType == ModuleType.HOME_TOP_BANNER_VIEW.ordinal -> {
                ModuleType.HOME_TOP_BANNER_VIEW.createViewHolder(parent, viewType)
            }
            viewType == ModuleType.HOME_SHOP_VIEW.ordinal -> {
                ModuleType.HOME_SHOP_VIEW.createViewHolder(parent, viewType)
            }
            else -> {
                // Any other type is used as an index into ModuleType.values(), which matches the
                // ordinal checks above.
                ModuleType.values()[viewType].createViewHolder(parent, viewType)
            }
        }
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A holder that is not a BaseViewHolder is skipped. An exception thrown while binding is
        // logged and not propagated.
        try {
            (viewHolder as? BaseViewHolder<ItemViewTypeProvider>)?.let {
                it.componentPosition = position
                it.listener = listener
                it.bind(items[position])
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun getContentCount(): Int {
        return items.size
    }

    /**
     * The header and footer use resource ids as view types, which keeps them apart from the small
     * content type numbers above.
     */
    override fun getHeaderViewType(): Int {
        return R.id.home_header_view_type
    }

    override fun getFooterViewType(): Int {
        return R.id.home_footer_view_type
    }
}
