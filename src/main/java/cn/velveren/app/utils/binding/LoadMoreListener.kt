/*
 * Declares a single callback invoked to request loading further data.
 */
package cn.velveren.app.utils.binding

interface LoadMoreListener {

    /**
     * 加载更多
     */
    fun onLoadMore()
    
}
