package cn.velveren.app.discount

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the cart's promotion row (cart/holder/PromotionGoodsViewHolder) opens the
 * program's own DiscountApplyGoodsActivity (src/main/java/cn/velveren/app/discount/DiscountApplyGoodsActivity.kt, P4),
 * which is not in the build yet. Delete this file when that file comes off left-out.txt.
 */
class DiscountApplyGoodsActivity : BaseActivity() {
    companion object {
        fun start(mContext: Context, type: Int, promotionId: Long? = -1, conditionType: String? = "", conditionValue: String? = "") {
            val intent = Intent(mContext, DiscountApplyGoodsActivity::class.java)
                .putExtra("type", type).putExtra("promotionId", promotionId)
                .putExtra("conditionValue", conditionValue).putExtra("conditionType", conditionType)
            if (mContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }
}
