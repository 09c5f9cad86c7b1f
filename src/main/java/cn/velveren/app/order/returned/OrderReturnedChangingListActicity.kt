/*
 * Lists the goods of a return or exchange request under a headline count. launch stores the item
 * list and a display type in the intent. onCreate picks the count text by that type, fills it with
 * the list size, and hands the list to a ReturnedRightsChangingAdapter.
 */
package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.returned.adapter.ReturnedRightsChangingAdapter
import com.tencent.srmsdk.utils.CodeUtil
import java.util.ArrayList
import kotlinx.android.synthetic.main.order_activity_returned_changing_list.*

class OrderReturnedChangingListActicity : BaseActivity() {

	companion object {

		const val ORDER_GO_DATA = "ORDER_GO_DATA"
		const val ORDER_GO_DATATYPE = "ORDER_GO_DATATYPE"

		/**
		 * orderGoDataType selects the headline wording in onCreate. The values 1, 2 and 3 each
		 * have their own string resource, and any other value uses the generic count string.
		 */
		fun launch(context: Context, orderGoDataType: Int, value: ArrayList<RightsItem>) {
			val intent = Intent()
			intent.setClass(context, OrderReturnedChangingListActicity::class.java)
			intent.putExtra(ORDER_GO_DATA, value)
			intent.putExtra(ORDER_GO_DATATYPE, orderGoDataType)
			context.startActivity(intent)
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.order_activity_returned_changing_list)
		val extras = intent
		if (extras != null) {
			val rightsItem = extras.getParcelableArrayListExtra<RightsItem>(ORDER_GO_DATA)
			// A missing type extra defaults to 1, so a launch without it shows the first wording.
			// In every branch the placeholder gets the item count as text; for example, three
			// items fill it with "3".
			when (extras.getIntExtra(ORDER_GO_DATATYPE, 1)) {
				1 -> settleGoodsNumberTv.text = String.format(
					CodeUtil.getStringFromResource(R.string.settle_goods_normal_count1),
					rightsItem.size.toString()
				)

				2 -> settleGoodsNumberTv.text = String.format(
					CodeUtil.getStringFromResource(R.string.settle_goods_normal_count2),
					rightsItem.size.toString()
				)

				3 -> settleGoodsNumberTv.text = String.format(
					CodeUtil.getStringFromResource(R.string.settle_goods_normal_count3),
					rightsItem.size.toString()
				)

				else -> settleGoodsNumberTv.text = String.format(
					CodeUtil.getStringFromResource(R.string.settle_goods_normal_count),
					rightsItem.size.toString()
				)
			}
			showList(rightsItem)
		}
	}

	// A new adapter is built and filled before it is attached, so the list shows the full set on
	// its first layout.
	private fun showList(lists: ArrayList<RightsItem>) {
		val adapter = ReturnedRightsChangingAdapter()
		adapter.replaceItems(lists)
		changeingList.adapter = adapter
	}
}
