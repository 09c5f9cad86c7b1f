/*
 * Shows the detail of one return request, fetched by its number. onCreate sets up data binding
 * with the view model and this activity as presenter, hides the content and calls loadData.
 * loadData observes the view model's LiveData; for each value it stores the value, reveals the
 * scroll view and binds time, amounts and goods through bindRightsInfo. An OK result from a
 * started activity, such as the login screen opened by the retry listener, runs loadData again.
 */
package cn.velveren.app.order.returned

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.OrderReturnDetailBindingBase as OrderActivityReturnDetailBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.returned.adapter.ReturnedRightsDetailAdapter
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.formatTime
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.android.synthetic.main.order_activity_return_detail.*

class OrderReturnedDetailActivity : BaseActivity(), DataLoader {


	companion object {

		/**
		 * The same key writes the number in launch and reads it in onCreate.
		 */
		var PARAMS_RIGHTS_NO = "PARAMS_RIGHTS_NO"

		fun launch(context: Context, RIGHTS_NO: String) {
			val intent = Intent()
			intent.putExtra(PARAMS_RIGHTS_NO, RIGHTS_NO)
			intent.setClass(context, OrderReturnedDetailActivity::class.java)
			context.startActivity(intent)
		}
	}

	private lateinit var mBinding: OrderActivityReturnDetailBinding
	private var rightsInfo: RightsInfo? = null
	// The view model is created lazily on first access, which happens in onCreate when it is
	// assigned to the binding.
	private val viewModel: OrderReturnedDetailViewModel by lazy {
		ViewModelProvider(this, ReturnListViewModelFactory(OrderRepository()))
			.get(OrderReturnedDetailViewModel::class.java)
	}

	//传过来的id
	private var rightsNo: String? = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mBinding = DataBindingUtil.setContentView(
			this, R.layout.order_activity_return_detail
		)
		mBinding.lifecycleOwner = this
		mBinding.returnDetailViewModel = viewModel
		mBinding.itemPresenter = this
		rightsNo = intent.getStringExtra(PARAMS_RIGHTS_NO)
		// The content stays hidden until the first detail arrives in loadData.
		orderDetailScroll.visibility = View.GONE
		loadingView.setLoginRetryListener {
			// Request code 200 comes back through onActivityResult, which reloads the detail on
			// RESULT_OK.
			LoginSelectorActivity.start(this, 200)
		}
		loadData(false)
	}

	override fun loadData(loadMore: Boolean) {
		// A null number is sent as an empty string. The observer is bound to this activity's
		// lifecycle, so it stops receiving updates once the activity is destroyed.
		viewModel.getRightsReturnDetail(rightsNo ?: "").observe(this, androidx.lifecycle.Observer {
			rightsInfo = it
			orderDetailScroll.visibility = View.VISIBLE
			bindRightsInfo(it)
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			loadData(true)
		}
	}

	private fun bindRightsInfo(data: RightsInfo) {
		data?.rights?.run {
			orderReturnDetailTime.setText(createTime.formatTime("yyyy.MM.dd HH:mm:ss"))
		}

		orderReturnDetailMoney.text =
			String.format(
				CodeUtil.getStringFromResource(R.string.order_detail_return_info),
				data.rights?.refundAmount?.priceFormat(),
				15
			)
		orderSumPrice.text =
			String.format(
				CodeUtil.getStringFromResource(R.string.order_returned_goods_money),
				data.rights?.totalAmount?.priceFormat()
			)
		// The freight line shows shippingFee plus packFee; for example, 8 and 2 give 10 before
		// price formatting.
		orderFreight.text =
			String.format(
				CodeUtil.getStringFromResource(R.string.order_returned_goods_money),
				data.rights?.shippingFee?.plus(data?.rights?.packFee!!)?.priceFormat()
			)
		orderActualMoney.text = String.format(
			CodeUtil.getStringFromResource(R.string.order_returned_goods_money),
			data.rights?.refundAmount?.priceFormat()
		)
		var goods: MutableList<RightsItem> = arrayListOf()
		// More than three goods show only the first three, and moreOrder states the total count;
		// for example, five items show three rows and a count of 5. Three or fewer show every item
		// and hide moreOrder.
		if (data.rightsItem.size > 3) {
			for (item in 0 until 3) {
				goods.add(data.rightsItem[item])
			}
			moreOrder.visibility = View.VISIBLE
			moreOrder.text =
				String.format(
					CodeUtil.getStringFromResource(R.string.order_main_item_number),
					data.rightsItem.size
				)
		} else {
			moreOrder.visibility = View.GONE
			goods = data.rightsItem as MutableList<RightsItem>
		}
		// Every item, including those past the first three, gets its goodsViceType from the order
		// sub-type, so the full list is ready when expanded. A null sub-type is mapped as 0.
		for(items in data.rightsItem){
			items.goodsViceType=getType(data?.rights?.orderSubType?:0)
		}
		val adapter = ReturnedRightsDetailAdapter()
		returnSettleList.adapter = adapter
		adapter.replaceItems(goods)
		// Tapping the pull-down row swaps in the full list and hides the row, so the list expands
		// once per binding.
		order_return_detail_pulldown_rl.onClick {
			adapter.replaceItems(data.rightsItem)
			order_return_detail_pulldown_rl.visibility = View.GONE
		}
		order_detail_title_iv_black.onClick {
			finish()
		}
	}

	// Maps an order sub-type to a goods type: 9 gives 1, 15 gives 2, 20 or 21 give 3, and any
	// other value gives 0.
	fun getType(subType: Int):Int{
		when(subType){
			9->return 1
			15->return 2
			20,21->return 3
		}
		return 0
	}

}
