package cn.velveren.app.product.views

/**
 * TEMPORARY scaffold, not a stand-in: the program's own ProductDetailsCouponPromotionView
 * (src/main/java/cn/velveren/app/product/views/ProductDetailsCouponPromotionView.kt, P7) stays on left-out.txt until
 * its part brings it in. This copy holds only its companion's product and store types, which TagIconResolver and
 * P6's goods rows read. Delete this file when that file comes off left-out.txt.
 */
class ProductDetailsCouponPromotionView {
    companion object {
        enum class ProductType(val code: Int) {
            GLOBAL(1),
            SPECIAL_ORDER(2),
            FRESH(3),
            NOT_FRESH(4),
            DSV(5),
            LARGE_COMMODITY(6),
            SELF_PICK_UP(7),
            TICKET(8),
            X_PLUS(9)
        }

        enum class StoreType(val code: Int) {
            TYPE_CLOUD_STOCK(4),
            TYPE_SHOP(2),
            TYPE_GLOBAL(8);
        }
    }
}
