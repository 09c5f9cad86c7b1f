package cn.velveren.app.settle

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.model.CreateOrderEntity
import cn.velveren.app.settle.model.SimpleGoods

/**
 * TEMPORARY scaffold, not a stand-in: the cart tab (cart/ui/CartFragment) opens the program's own
 * SettlementActivity (src/main/java/cn/velveren/app/settle/SettlementActivity.kt, the settle part), which is not in
 * the build yet. Its start puts the same extras. Delete this file when that file comes off left-out.txt.
 */
class SettlementActivity : BaseActivity() {
    companion object {
        const val JOIN_TYPE_CART = 0
        const val PARAMS_ORDER = "params_order"
        const val PARAMS_ALGID = "params_algid"

        fun start(context: Context, floorId: Int, distributionType: Int, list: List<SimpleGoods>, addressId: Long?,
                  storeType: Int, joinType: Int, algId: String?, pickUpSiteInfo: PickUpSiteInfoVO? = null,
                  storeInfo: StoreRequestInfoModel) {
            val entity = CreateOrderEntity(floorId, if (list.isEmpty()) -1 else list[0].storeId,
                joinType, distributionType, list, addressId, storeType, storeInfo)
            context.startActivity(Intent(context, SettlementActivity::class.java).putExtra(PARAMS_ORDER, entity)
                .putExtra(PARAMS_ALGID, algId).putExtra("pickup_site_info", pickUpSiteInfo))
        }
    }
}
