package cn.velveren.app.widget.wheelview

 /**
  * Called with the index of the item that became selected.
  */
 interface OnScrollChangeListener {
    /**
     * Callback invoked when the current selection changes
     *
     * @param selectedIndex current selected item index
     */
    fun onScrolled(selectedIndex: Int)
}
