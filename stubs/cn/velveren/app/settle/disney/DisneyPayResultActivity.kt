package cn.velveren.app.settle.disney

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: SettlementActivity opens the program's own ticket pay-result screen
 * (src/main/java/cn/velveren/app/settle/disney/DisneyPayResultActivity.kt, the settle part), which is not in the build
 * yet. Its start puts the same extras. Delete this file when that file comes off left-out.txt.
 */
class DisneyPayResultActivity : BaseActivity() {
    companion object {
        fun start(context: Context, orderNum: String, totalMoney: Int, storeId: Long = -1L, orderType: String,
                  isBankTrans: Boolean = false, isPaySuccess: Boolean = false) {
            val intent = Intent(context, DisneyPayResultActivity::class.java).putExtra("params_total_money", totalMoney)
                .putExtra("prams_store_id", storeId).putExtra("prams_order_type", orderType)
                .putExtra("params_order_no", orderNum).putExtra("params_bank_trans", isBankTrans)
                .putExtra("params_pay_success", isPaySuccess)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
