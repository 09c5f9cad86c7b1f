package cn.velveren.app.settle.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: SettlementActivity opens the program's own pay-result screen
 * (src/main/java/cn/velveren/app/settle/result/SettlePayResultActivity.kt, the settle part), which is not in the build
 * yet (the order detail's recommend rows name it too). Its start puts the same extras. Delete this file when that file comes off left-out.txt.
 */
class SettlePayResultActivity : BaseActivity() {
    companion object {
        fun start(context: Context, orderNo: String = "0", storeId: Long = -1, isBankTrans: Boolean = false,
                  paySuccess: Boolean = false, orderType: String, spuIdList: List<Long>) {
            val intent = Intent(context, SettlePayResultActivity::class.java).putExtra("prams_store_id", storeId)
                .putExtra("prams_bank_trans", isBankTrans).putExtra("prams_pay_success", paySuccess)
                .putExtra("prams_order_type", orderType).putExtra("prams_spuids", spuIdList.toLongArray())
                .putExtra("params_order_no", orderNo)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
