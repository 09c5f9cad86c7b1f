/*
 * Confirms a submitted return and offers two exits. One goes back to the main screen at position
 * 0; the other goes to the audit detail for this return number and store. Both buttons finish this
 * activity.
 */
package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.ui.MainActivity
import com.tencent.srmsdk.ext.click
import kotlinx.android.synthetic.main.order_returned_result_activity.*

class OrderReturnedResultActivity : BaseActivity() {

	companion object {

		/**
		 * The key is private, so callers must go through launch to set the return number.
		 */
		private val paramsRightNoKey = "params_right_no"
		const val PARAMS_STORE_ID = "ORDER_STORE_ID"

		fun launch(context: Context, rightNo: String, storeId: String) {
			val intent = Intent(context, OrderReturnedResultActivity::class.java)
			intent.putExtra(paramsRightNoKey, rightNo)
			intent.putExtra(PARAMS_STORE_ID, storeId)
			context.startActivity(intent)
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.order_returned_result_activity)
		backIndexBtn.click {
			// The position is added to this activity's own intent, which is then handed to
			// MainActivity.start.
			intent.putExtra("key_last_pos", 0)
			MainActivity.start(this, intent)
			finish()
		}
		val rightNo = intent.getStringExtra(paramsRightNoKey)
		val storeId = intent.getStringExtra(PARAMS_STORE_ID)
		lookProgressBtn.click {
			// A missing store ID is passed as an empty string.
			OrderReturnedAuditDetailActivity.start(
				this,
				rightNo!!,
				storeId?:""
			)
			finish()
		}
	}
}
