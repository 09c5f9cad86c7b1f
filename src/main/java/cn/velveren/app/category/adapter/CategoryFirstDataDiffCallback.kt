/*
 * A DiffUtil callback for two CategoryFirstData lists. Two rows are the same item when groupingId
 * and navigationId both match, and the lists default to empty.
 */
package cn.velveren.app.category.adapter

import androidx.recyclerview.widget.DiffUtil
import cn.velveren.app.category.model.CategoryFirstData

class CategoryFirstDataDiffCallback(
    private val mOldFistDataList: List<CategoryFirstData> = ArrayList(),
    private val mNewFistDataList: List<CategoryFirstData> = ArrayList(),
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldFistDataList[oldItemPosition].groupingId == mNewFistDataList[newItemPosition].groupingId &&
                mOldFistDataList[oldItemPosition].navigationId == mNewFistDataList[newItemPosition].navigationId
    }

    override fun getOldListSize(): Int = mOldFistDataList.size
    override fun getNewListSize(): Int = mNewFistDataList.size
    /**
     * Only the number of children is compared, so a row whose children change but keep the same
     * count, for example two children going to two others, counts as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldFistDataList[oldItemPosition]
        val newItem = mNewFistDataList[newItemPosition]
        return oldItem.title.orEmpty() == newItem.title.orEmpty() &&
                oldItem.image.orEmpty() == newItem.image.orEmpty() &&
                oldItem.children.orEmpty().size == newItem.children.orEmpty().size
    }
}
