/*
 * Base for serializable list items whose equality compares the view id and item id.
 */
package cn.velveren.app.order.recyclerview

import java.io.Serializable

abstract class RecyclerItem : Serializable {

    abstract fun getItemViewId(): Int

    abstract fun getItemId(): Long

    abstract fun getItemKey(): Long

    /**
     * Items with the same view id and ids 0 and 7 are equal, while ids 3 and 7 are not; getItemKey
     * plays no part.
     */
    override fun equals(other: Any?): Boolean {
        // 1. viewType 保持相同
        // 2. id 为相同 id 或当有一方为 0 时认为是相同的
        return other is RecyclerItem &&
                getItemViewId() == other.getItemViewId() &&
                (getItemId() == other.getItemId() || getItemId() == 0L || other.getItemId() == 0L)
    }
}
