/*
 * Handles the latest cart delivery address by asking AddressManager which stores cover its
 * coordinates. The fragment saves the address, together with the lookup result, only when at least
 * one store is hit, and lookup failures are only logged. The separate error object only logs a
 * failed fetch of that address.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 保存最近购物车配送地址
 */
internal class DeliveryAddressHandler(private val fragment: CartFragment) : (CartLatestDeliveryAddressModel) -> Unit {

    override fun invoke(cartLatestDeliveryAddressModel: CartLatestDeliveryAddressModel) {
        AddressManager.checkHitStores(
            fragment,
            true,
            cartLatestDeliveryAddressModel.latitude.toDouble(),
            cartLatestDeliveryAddressModel.longitude.toDouble(),
            {
                onSuccess {
                    // An empty store list saves nothing and logs nothing.
                    if (it.storeList.isNotEmpty()) {
                        fragment.saveDeliveryAddress(cartLatestDeliveryAddressModel, it)
                    }
                }
                onError { LogUtil.e("refreshCartLatestAddress hit store ${it.message}") }
            }
        )
    }

}

// 获取最近购物车配送地址失败
internal object DeliveryAddressErrorHandler : (PageState.Error) -> Unit {

    override fun invoke(it: PageState.Error) {
        LogUtil.e("refreshCartLatestAddress ${it.message}")
    }
}
