/*
 * Shows one ProductDetailCookbookSingleItemView card for each RecommendMenus entry in a list it
 * holds and changes in place.
 */
package cn.velveren.app.product.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.product.model.RecommendMenus
import cn.velveren.app.product.views.ProductDetailCookbookSingleItemView

/** The recommended recipes' cards, one ProductDetailCookbookSingleItemView each. Written from its callers. */
class CookbookAdapter(private val menus: MutableList<RecommendMenus>) : RecyclerView.Adapter<CookbookAdapter.CookbookHolder>() {

    class CookbookHolder(val card: ProductDetailCookbookSingleItemView) : RecyclerView.ViewHolder(card)

    /**
     * Clears and refills the very list passed to the constructor, so the caller's list changes
     * too. Every card is then rebound.
     */
    fun setData(list: List<RecommendMenus>) {
        menus.clear()
        menus.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CookbookHolder(ProductDetailCookbookSingleItemView(parent.context))

    override fun onBindViewHolder(holder: CookbookHolder, position: Int) {
        val menu = menus[position]
        // A null image URL or a null time reaches the card as an empty string.
        holder.card.bind(menu.getMenuImgUrl().orEmpty(), menu.getMenuTitle(), menu.menuTime.orEmpty(), menu.contentType)
    }

    override fun getItemCount() = menus.size
}
