/*
 * Lets an item report its own RecyclerView view type as an Int.
 */
package cn.velveren.app.decoration.adapter

interface ViewTypeProvider {
    fun getItemViewType(): Int
}
