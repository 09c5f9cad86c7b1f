package cn.velveren.app.cart.listener

/**
 * 购物车更新监听器
 */
interface CartUpdateListener {

    /**
     * 购物车更新
     */
    fun onCartUpdated(updateName: Long?, updateData: String?, goodsData: String?)

    /**
     * 库存变化
     */
    fun onStockChanged(message: String?, number: Int)
}
