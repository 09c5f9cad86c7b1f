package cn.velveren.app.widget.wheelview

/**
 * Items are read by index from 0 to getItemsCount() - 1.
 */
interface WheelAdapter<T> {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    fun getItemsCount(): Int

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    fun getItem(index: Int): T
}
