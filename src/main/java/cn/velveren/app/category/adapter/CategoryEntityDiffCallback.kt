/*
 * A DiffUtil callback for two CategoryEntity lists. Two rows are the same item when both
 * groupingId and navigationId match. A matched item counts as unchanged when its title and image
 * are equal, with a null value compared as an empty string.
 */
package cn.velveren.app.category.adapter

import androidx.recyclerview.widget.DiffUtil
import cn.velveren.app.category.model.CategoryEntity

class CategoryEntityDiffCallback(
    private val mOldFistDataList: List<CategoryEntity> = ArrayList(),
    private val mNewFistDataList: List<CategoryEntity> = ArrayList(),
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldFistDataList[oldItemPosition].groupingId == mNewFistDataList[newItemPosition].groupingId &&
                mOldFistDataList[oldItemPosition].navigationId == mNewFistDataList[newItemPosition].navigationId
    }

    override fun getOldListSize(): Int = mOldFistDataList.size
    override fun getNewListSize(): Int = mNewFistDataList.size
    /**
     * Because of orEmpty, a title going from null to "" counts as no change and does not rebind
     * the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldFistDataList[oldItemPosition]
        val newItem = mNewFistDataList[newItemPosition]
        return oldItem.title.orEmpty() == newItem.title.orEmpty() &&
                oldItem.image.orEmpty() == newItem.image.orEmpty()
    }
}
