/*
 * Groups one goods floor's products with the coupons already selected for that floor.
 */
package cn.velveren.app.cart.model

data class CartCouponGoodsModel(
    val floorId: Int, // 商品层id
    val products: List<CouponProductModel>, // 商品信息
    val selectedCoupons: List<SelectedCouponModel> // 已选优惠券
)
