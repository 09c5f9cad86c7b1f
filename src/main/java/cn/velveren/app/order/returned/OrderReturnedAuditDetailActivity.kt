/*
 * Shows one after-sale rights record, whose rightsNo and storeId come from the launching intent,
 * as a RecyclerView of items built from the RightsInfo that OrderReturnedDetailViewModel returns.
 * Each time the data arrives, setupAdapter replaces the adapter, populateRecyclerItems picks the
 * item sequence by rightsStatus and rightsMethod, and updateActionLayout fills the bottom bar with
 * a cancel or evaluate button. A scroll listener fades the title bar between a dark and a white
 * style. Voucher images arrive through onActivityResult or receCurrentAddr and are uploaded with a
 * ticket from MineDataViewModel. Back handling reports RESULT_OK after a refresh and asks before
 * leaving while voucherUpdated is false.
 */
package cn.velveren.app.order.returned

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.aftersale.AfterSaleCmtActivity
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.OrderAuditDetailBaseBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.RightsProgressVO
import cn.velveren.app.order.recyclerview.OrderDetailAdapter
import cn.velveren.app.order.recyclerview.RecyclerItem
import cn.velveren.app.order.recyclerview.item.CommonItem
import cn.velveren.app.order.recyclerview.item.CustomerServiceItem
import cn.velveren.app.order.recyclerview.item.DeliveryItem
import cn.velveren.app.order.recyclerview.item.LinePaddingItem
import cn.velveren.app.order.recyclerview.item.OrderNumberItem
import cn.velveren.app.order.recyclerview.item.PulldownItem
import cn.velveren.app.order.recyclerview.item.ReturnGoodsItem
import cn.velveren.app.order.recyclerview.item.ReturnHeaderItem
import cn.velveren.app.order.recyclerview.item.ReturnInfoHintItem
import cn.velveren.app.order.recyclerview.item.ReturnLogisticsItem
import cn.velveren.app.order.recyclerview.item.ReturnRefundItem
import cn.velveren.app.order.recyclerview.item.ReturnScheduleItem
import cn.velveren.app.order.recyclerview.item.ReturnStoreAddressItem
import cn.velveren.app.order.recyclerview.item.VoucherItem
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import cn.velveren.app.statusbar.ImmersiveStatusBarHelper
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.formatTime
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.PhotoPickView
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.setStatusBarColor
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * The layout is bound with this activity as eventHandler, so the public pullup, pulldown,
 * receCurrentAddr and setUpdateVoucherResult are the entry points for views outside this class;
 * loadData comes from DataLoader.
 */
class OrderReturnedAuditDetailActivity : BaseActivity(), DataLoader {

	private lateinit var binding: OrderAuditDetailBaseBinding
	/**
	 * Set to true only after a request-code-200 result triggers a reload; on exit it becomes
	 * RESULT_OK so the caller can refresh its own list.
	 */
	var isRefresh: Boolean = false
	/**
	 * Starts true and changes only through setUpdateVoucherResult; while false, onBackRequested
	 * shows the exit dialog instead of finishing.
	 */
	private var voucherUpdated = true

	/**
	 * Scoped to this activity and built on first access, which happens when onCreate assigns it to
	 * the binding.
	 */
	private val orderReturnedViewModel: OrderReturnedDetailViewModel by lazy {
		ViewModelProvider(
			this,
			ReturnListViewModelFactory(OrderRepository())
		)[OrderReturnedDetailViewModel::class.java]
	}
	/**
	 * Used only to fetch the upload ticket and upload voucher files.
	 */
	private val mineDataViewModel: MineDataViewModel by lazy {
		ViewModelProvider(
			this, AddressViewModelFactory(
				AddressRepository()
			)
		)[MineDataViewModel::class.java]
	}

	/**
	 * Both default to empty when the extra is missing; loadData and requestCancelRights send them
	 * as they are.
	 */
	private var rightsNo: String = ""
	private var storeId: String = ""
	private var adapter: OrderDetailAdapter? = null

	/**
	 * Assigned only inside the loadData observer, so every method that reads it (list building,
	 * bottom bar, the 10001 result, pulldown) relies on at least one successful load.
	 */
	private lateinit var orderRightsInfo: RightsInfo

	companion object {
		const val PARAMS_RIGHTS_NO = "ORDER_GO_ORDERNO"
		const val PARAMS_STORE_ID = "ORDER_STORE_ID"

		/**
		 * Activity overload starts for result with request code 200, so the caller receives
		 * RESULT_OK after a cancellation or a refresh.
		 */
		fun start(context: Activity, rightsNo: String, storeId: String) {
			context.startActivityForResult(Intent().apply {
				setClass(context, OrderReturnedAuditDetailActivity::class.java)
				putExtra(PARAMS_RIGHTS_NO, rightsNo)
				putExtra(PARAMS_STORE_ID, storeId)
			}, 200)
		}

		/**
		 * Context overload adds FLAG_ACTIVITY_NEW_TASK so it can start from a non-activity
		 * context; no result is returned on this path.
		 */
		fun start(context: Context, rightsNo: String, storeId: String) {
			context.startActivity(Intent().apply {
				setClass(context, OrderReturnedAuditDetailActivity::class.java)
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
				putExtra(PARAMS_RIGHTS_NO, rightsNo)
				putExtra(PARAMS_STORE_ID, storeId)
			})
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		setStatusBarColor(this, CodeUtil.getColorFromResource(R.color.color_002B4E))
		ImmersiveStatusBarHelper.setImmersiveMode(this, false)
		binding = DataBindingUtil.setContentView(
			this, R.layout.order_activity_audit_detail
		)
		binding.lifecycleOwner = this
		binding.returnModel = orderReturnedViewModel
		binding.eventHandler = this
		// The extras must be read before loadData, which sends rightsNo; setContentView must run
		// before initViews, which looks views up by id.
		rightsNo = intent.getStringExtra(PARAMS_RIGHTS_NO) ?: ""
		storeId = intent.getStringExtra(PARAMS_STORE_ID) ?: ""
		loadData(false)
		initViews()
	}

	/**
	 * Sets RESULT_OK if refreshed and finishes without the voucher prompt; dispatchKeyEvent below
	 * consumes back ACTION_DOWN before normal dispatch.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isRefresh) {
				setResult(Activity.RESULT_OK)
			}
			finish()
			return true
		} else {
			return super.onKeyDown(keyCode, event)
		}
	}

	private fun initViews() {
		findViewById<ImageView>(ViewIds.audit_detail_back)?.onClick { onBackRequested() }
		setupScrollListener()
		// The retry launches login with request code 200, so a successful login comes back through
		// onActivityResult and reloads the record.
		findViewById<LoadingView>(ViewIds.audit_detail_loading).setLoginRetryListener {
			LoginSelectorActivity.start(
				this,
				200
			)
		}
	}

	/**
	 * True while the bar has the dark background and white icon; in the fade zone it lets
	 * resources be swapped only when alpha crosses 0.5, not on every scroll event.
	 */
	var showWhite = true
	/**
	 * Accumulated vertical scroll offset in pixels; setupAdapter resets it to 0 because a new
	 * adapter starts at the top.
	 */
	var tempY = 0

	private fun setupScrollListener() {
		// Height of the fade zone: offsets from 0 up to this value blend between the dark and the
		// white bar.
		val titleHeight = DisplayUtil.dpToPx(88)
		findViewById<RecyclerView>(ViewIds.audit_detail_recycler).addOnScrollListener(object :
			RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				tempY += dy
				// At or above the top the bar uses the dark style at full opacity, and the status
				// bar color is set to match.
				if (tempY <= 0) {//位于顶部不透明
					findViewById<ImageView>(ViewIds.audit_detail_back).setImageResource(R.drawable.ic_return_white)
					findViewById<TextView>(ViewIds.audit_detail_title).setTextColor(CodeUtil.getColorFromResource(R.color.white))
					setStatusBarColor(
						this@OrderReturnedAuditDetailActivity,
						CodeUtil.getColorFromResource(R.color.color_002B4E)
					)
					ImmersiveStatusBarHelper.setImmersiveMode(
						this@OrderReturnedAuditDetailActivity,
						false
					)
					findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar)?.setBackgroundColor(
						CodeUtil.getColorFromResource(
							R.color.color_002B4E
						)
					)
					findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar).alpha = 1F
					findViewById<TextView>(ViewIds.audit_detail_title).alpha = 1F
					findViewById<ImageView>(ViewIds.audit_detail_back).alpha = 1F
				} else if (tempY < titleHeight) {//位于中间渐变色
					// alpha falls linearly from 1 to 0 across the zone; with titleHeight 264 px,
					// tempY 66 gives 0.75 (stay dark) and tempY 198 gives 0.25 (switch to white).
					val alpha: Float = 1 - tempY.toFloat() / titleHeight
					if (alpha >= 0.5F) {
						if (!showWhite) {
							findViewById<ImageView>(ViewIds.audit_detail_back).setImageResource(R.drawable.ic_return_white)
							findViewById<TextView>(ViewIds.audit_detail_title).setTextColor(CodeUtil.getColorFromResource(R.color.white))
							findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar)?.setBackgroundColor(
								CodeUtil.getColorFromResource(
									R.color.color_002B4E
								)
							)
							showWhite = true
						}
					} else {
						if (showWhite) {
							findViewById<TextView>(ViewIds.audit_detail_title).setTextColor(
								CodeUtil.getColorFromResource(
									R.color.color_222427
								)
							)
							findViewById<ImageView>(ViewIds.audit_detail_back).setImageResource(R.drawable.ic_back_black)
							findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar)?.setBackgroundColor(
								ContextCompat.getColor(applicationContext, R.color.white)
							)
							showWhite = false
						}
					}
					// max(alpha, 1 - alpha) drops to 0.5 at the midpoint, where the style swaps,
					// and rises back to 1 at both ends; alpha 0.25 gives 0.75. The status bar is
					// not changed inside this zone.
					findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar).alpha = Math.max(alpha, 1 - alpha)
					findViewById<TextView>(ViewIds.audit_detail_title).alpha = Math.max(alpha, 1 - alpha)
					findViewById<ImageView>(ViewIds.audit_detail_back).alpha = Math.max(alpha, 1 - alpha)
				} else {//超出渐变区域，白色标题栏
					findViewById<TextView>(ViewIds.audit_detail_title).setTextColor(
						CodeUtil.getColorFromResource(
							R.color.color_222427
						)
					)
					findViewById<ImageView>(ViewIds.audit_detail_back).setImageResource(R.drawable.ic_back_black)
					setStatusBarColor(
						this@OrderReturnedAuditDetailActivity,
						CodeUtil.getColorFromResource(R.color.white)
					)
					ImmersiveStatusBarHelper.setImmersiveMode(
						this@OrderReturnedAuditDetailActivity,
						true
					)
					findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar)?.setBackgroundColor(
						ContextCompat.getColor(applicationContext, R.color.white)
					)
					findViewById<RelativeLayout>(ViewIds.audit_detail_title_bar).alpha = 1F
					findViewById<TextView>(ViewIds.audit_detail_title).alpha = 1F
					findViewById<ImageView>(ViewIds.audit_detail_back).alpha = 1F
				}
			}
		})
	}

	/**
	 * disableToast is not used. Each call observes whatever getRightsDetail returns, and every
	 * emission stores the record and rebuilds the whole list and bottom bar.
	 */
	override fun loadData(disableToast: Boolean) {
		orderReturnedViewModel.getRightsDetail(rightsNo).observe(this, {
			orderRightsInfo = it
			setupAdapter()
		})
	}

	/**
	 * A fresh adapter replaces the old one, so each load discards earlier items and expanded
	 * goods; a zero change duration keeps pulldown's updateItem from cross-fading.
	 */
	private fun setupAdapter() {
		adapter = OrderDetailAdapter(this)
		tempY = 0
		findViewById<RecyclerView>(ViewIds.audit_detail_recycler)?.itemAnimator?.changeDuration = 0L
		findViewById<RecyclerView>(ViewIds.audit_detail_recycler)?.adapter = adapter
		populateRecyclerItems()
		updateActionLayout()
	}

	private fun updateActionLayout() {
		findViewById<LinearLayout>(ViewIds.audit_detail_bottom)?.let { layout ->
			layout.removeAllViews()
			when (orderRightsInfo.rights?.rightsStatus) {
				// Status 10 gets a cancel button, status 50 (finished) an evaluate button.
				10 -> {
					layout.addView(createCancelButton())
				}
				50 -> {
					layout.addView(addEvaluateButton())
				}
			}
			// Every button and spacer has weight 1, so padding to four children fixes the button
			// width at a quarter; with one button, three spacers are inserted at index 0 and the
			// button sits in the rightmost slot.
			if (layout.childCount > 0) {
				layout.visibility = View.VISIBLE
				while (layout.childCount < 4) {
					val spacer = TextView(this).apply {
						layoutParams = LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT, 1f
						).apply {
							// setMargins takes pixels, so this gap is 15 px regardless of density.
							setMargins(15, 0, 0, 0)
						}
					}
					layout.addView(spacer, 0)
				}
			} else {
				layout.visibility = View.GONE
			}
		}
	}

	private fun addEvaluateButton(): TextView {
		// Opens the comment screen with only FLAG_ACTIVITY_NEW_TASK; no rights number or other
		// extra is passed.
		return createActionButton(CodeUtil.getStringFromResource(R.string.order_detail_return_evaluate)) {
			startActivity(
				Intent(
					this,
					AfterSaleCmtActivity::class.java
				).apply {
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				})
		}
	}

	private fun createCancelButton(): TextView {
		return createActionButton(
			CodeUtil.getStringFromResource(R.string.order_detail_return_cancel_application)
		) {
			// Shows a confirmation first; only the confirm path sends the cancel request.
			showCancelDialog(rightsNo)
		}
	}


	private fun showCancelDialog(rightsNo: String) {
		DialogBuilder(this).setTitle(CodeUtil.getStringFromResource(R.string.confirm_tips))
			.setMessage(CodeUtil.getStringFromResource(R.string.order_returned_dialog_hint_cancel))
			.setPositiveText(CodeUtil.getStringFromResource(R.string.login_confirm))
			.setPositiveTextColor(ContextCompat.getColor(this, R.color.color_007ac9))
			.setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
			.setListener(object : DialogListener {
				override fun onConfirm(dlg: Dialog?) {
					requestCancelRights()
				}

				override fun onCancel(dlg: Dialog?) {}
			}).create().show()
	}

	/**
	 * On a true result it shows a tip, returns RESULT_OK and closes; on false nothing changes and
	 * the screen stays open.
	 */
	private fun requestCancelRights() {
		orderReturnedViewModel.cancelRights(rightsNo, storeId).observe(this, Observer {
			if (it) {
				TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_return_cancel_success))
				setResult(Activity.RESULT_OK)
				finish()
			}
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				// Request code 200 covers the login retry; it marks the screen refreshed and
				// reloads the record.
				200 -> {
					isRefresh = true
					loadData(false)
				}
				10001 -> {
					// Picker result: the image is added only while the rights status is 10, the
					// status whose layout holds the voucher photo picker.
					if (data?.hasExtra("picture_result") == true) {//拿到裁剪成功后回传的裁剪图
						val result = data.getParcelableExtra<PortraitBean>("picture_result")!!
						if (orderRightsInfo.rights?.rightsStatus == 10) {
							val photoPickView = findViewById<PhotoPickView>(R.id.order_return_voncher_photo_pick)
							// A cropped image is read through its uri's file path; an uncropped
							// one uses its path and is skipped when that path is null.
							if (result.isCut == true) { //当前是否裁剪过
								photoPickView?.addImage(ImageUtils.getFilePath(result.uri!!))
							} else {
								result.path?.let { photoPickView?.addImage(it) }
							}
						}
					}
				}
			}
		}
	}

	override fun onStop() {
		super.onStop()
	}

	/**
	 * Buttons fill their slot in the bottom bar with weight 1, centered 14dp white text and a 15
	 * px left margin, matching the spacers in updateActionLayout.
	 */
	private fun createActionButton(text: String, listener: View.OnClickListener): TextView {
		val button = TextView(this).apply {
			layoutParams = LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f
			).apply {
				setMargins(15, 0, 0, 0)
			}
			setText(text)
			setOnClickListener(listener)
			gravity = Gravity.CENTER
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
			setBackgroundResource(R.drawable.order_detail_shape_selector)
			setTextColor(ContextCompat.getColor(context, R.color.white))
		}
		return button
	}

	private fun populateRecyclerItems() {
		// status and interval come from the latest progress entry, interval being its first
		// progressInfo line; both fall back to empty strings for the header.
		val status =
			orderRightsInfo?.rights?.lastRightsProgressVO?.status
				?: ""
		val interval =
			orderRightsInfo?.rights?.lastRightsProgressVO?.progressInfo?.firstOrNull() ?: ""
		// The header is added whenever rights is present, before any status branch; statuses
		// outside 10, 20, 41, 42, 45, 50 and 60 get only this header.
		orderRightsInfo?.rights?.let {
			adapter?.addItem(
				ReturnHeaderItem.FACTORY.create(
					it.rightsType,
					it.rightsStatus,
					status,
					interval,
					orderRightsInfo!!.rightsRefund?.refundStatus ?: 0,
					rightsNo
				)
			)
		}
		when {
			orderRightsInfo?.rights?.rightsStatus == 10 -> {
				// The extra hint appears only when both rightsType and rightsMethod are 10.
				if (orderRightsInfo.rights?.rightsType == 10 && orderRightsInfo.rights?.rightsMethod == 10) {
					adapter?.addItem(
						ReturnInfoHintItem.FACTORY.create(
							CodeUtil.getStringFromResource(R.string.order_detail_return_info_hint)
						)
					)
				}
				// Most branches follow the same order: schedule, then the two-step progress track
				// and history, then goods and record details.
				adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
				addLogisticsTrack()
				addGoodsAndDetailItems()
			}
			orderRightsInfo?.rights?.rightsStatus == 41 -> {
				when (orderRightsInfo?.rights?.rightsMethod) {
					30 -> {//门店
						adapter?.addItem(
							ReturnInfoHintItem.FACTORY.create(
								CodeUtil.getStringFromResource(R.string.order_returned_goods_logistics_shop)
							)
						)
						adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
						addLogisticsTrack()
						addGoodsAndDetailItems()
					}
					20 -> {
						adapter?.addItem(
							ReturnRefundItem.FACTORY.create(
								orderRightsInfo.logisticsVO
							)
						)
						adapter?.addItem(LinePaddingItem.FACTORY.create())
						adapter?.addItem(
							ReturnScheduleItem.FACTORY.create(
								orderRightsInfo?.rights?.rightsProgressVO
									?: null
							)
						)
						addLogisticsTrack()
						addGoodsAndDetailItems()
					}
					// Method 10: logisticsAmount on the shared logisticsVO is overwritten with
					// returnShippingFee (0 when absent) before it goes into the logistics item;
					// the second argument is 1 when hasLogisticsButton is true, else 2.
					10 -> {//自用物流
						val addr = orderRightsInfo.rightsSendBackAddress
						val logistics = orderRightsInfo.logisticsVO
						val reason = orderRightsInfo.rightsItem
						val shouldAdd = orderRightsInfo?.rights?.rightsReasonType ?: 0
						logistics?.logisticsAmount =
							orderRightsInfo.rights?.returnShippingFee ?: 0L
						adapter?.addItem(
							ReturnLogisticsItem.FACTORY.create(
								shouldAdd,
								if (orderRightsInfo.hasLogisticsButton) 1 else 2,
								rightsNo,
								logistics,
								addr,
								reason
							)
						)
						adapter?.addItem(LinePaddingItem.FACTORY.create())
						adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
						addLogisticsTrack()
						addGoodsAndDetailItems()
					}
					else -> {

					}
				}
			}
			orderRightsInfo?.rights?.rightsStatus == 42 -> {
				adapter?.addItem(
					ReturnScheduleItem.FACTORY.create(
						orderRightsInfo?.rights?.rightsProgressVO
							?: null
					)
				)
				addLogisticsTrack()
				addGoodsAndDetailItems()
			}
			orderRightsInfo?.rights?.rightsStatus == 45 -> {
				adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
				addLogisticsTrack()
				addGoodsAndDetailItems()
			}
			orderRightsInfo?.rights?.rightsStatus == 50 -> {
				adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
				addLogisticsTrack()
				addGoodsAndDetailItems()
			}
			// Status 20 mirrors status 41, except that method 30 gets no hint item and method 10
			// gets no schedule, track or padding between the logistics item and the goods.
			orderRightsInfo?.rights?.rightsStatus == 20 -> {
				when (orderRightsInfo?.rights?.rightsMethod) {
					30 -> {//门店
						adapter?.addItem(ReturnScheduleItem.FACTORY.create(orderRightsInfo?.rights?.rightsProgressVO ?: null))
						addLogisticsTrack()
						addGoodsAndDetailItems()
					}
					20 -> {
						adapter?.addItem(
							ReturnRefundItem.FACTORY.create(
								orderRightsInfo.logisticsVO
							)
						)
						adapter?.addItem(LinePaddingItem.FACTORY.create())
						adapter?.addItem(
							ReturnScheduleItem.FACTORY.create(
								orderRightsInfo?.rights?.rightsProgressVO
									?: null
							)
						)
						addLogisticsTrack()
						addGoodsAndDetailItems()
					}
					10 -> {//自用物流
						val addr = orderRightsInfo.rightsSendBackAddress
						val reason = orderRightsInfo.rightsItem
						val shouldAdd = orderRightsInfo?.rights?.rightsReasonType ?: 0
						val logistics = orderRightsInfo.logisticsVO
						logistics?.logisticsAmount =
							orderRightsInfo.rights?.returnShippingFee ?: 0L
						adapter?.addItem(
							ReturnLogisticsItem.FACTORY.create(
								shouldAdd,
								if (orderRightsInfo.hasLogisticsButton) 1 else 2,
								rightsNo,
								logistics,
								addr,
								reason
							)
						)
						addGoodsAndDetailItems()
					}
					else -> {

					}
				}
			}
			// Status 60 shows only the header, goods and record details.
			orderRightsInfo?.rights?.rightsStatus == 60 -> {
				addGoodsAndDetailItems()
			}
			else -> {

			}
		}
	}

	/**
	 * Shows at most three goods: all but the last shown are created with isCollapsed true, the
	 * last with false, and a PulldownItem carrying the full count follows when there are more.
	 * With 5 goods: items 0 and 1 true, item 2 false, pulldown(5). With no goods, index -1 throws,
	 * the catch logs it and the rest of the try block is skipped, while the details below still
	 * run.
	 */
	private fun addGoodsAndDetailItems() {
		adapter?.addItem(LinePaddingItem.FACTORY.create())
		try {
			val temp = orderRightsInfo.rightsItem.size
			val size: Int = if (temp > 3) 3 else temp
			if (size - 1 > 0) {
				for (i in 0 until size - 1) {
					adapter?.addItem(createGoodsItem(true, i))
				}
			}
			adapter?.addItem(createGoodsItem(false, size - 1))
			if (temp > 3) {
				adapter?.addItem(PulldownItem.FACTORY.create(temp))
			}
			adapter?.addItem(LinePaddingItem.FACTORY.create())
		} catch (e: Exception) {
			LogUtil.e("addGoodsView-OrderReturnedAuditDetailActivity-error", e)
		}
		val orderNo = orderRightsInfo.rights?.orderNo ?: ""
		adapter?.addItem(OrderNumberItem.FACTORY.create(orderNo))

		orderRightsInfo.rights?.rightsNo?.let {
			adapter?.addItem(
				CommonItem.create(
					CodeUtil.getStringFromResource(R.string.order_detail_return_title_number),
					it,
					false
				)
			)
		}

		// A missing createTime is formatted as 0 instead of skipping the row.
		val applyTime = (orderRightsInfo.rights?.createTime ?: 0).formatTime(
			"yyyy.MM.dd HH:mm:ss"
		)
		adapter?.addItem(
			CommonItem.create(
				CodeUtil.getStringFromResource(R.string.order_detail_return_title_time),
				applyTime,
				false
			)
		)

		val returnPackage = getReturnedGoodsPack(orderRightsInfo.rights?.goodsPack ?: 0)
		if (returnPackage.isNotEmpty()) {
			adapter?.addItem(
				CommonItem.create(
					CodeUtil.getStringFromResource(R.string.order_detail_return_title_package),
					returnPackage,
					false
				)
			)
		}

		val returnType = getReturnedType(orderRightsInfo.rights?.rightsMethod ?: 0)
		if (returnType.isNotEmpty()) {
			adapter?.addItem(
				CommonItem.create(
					CodeUtil.getStringFromResource(R.string.order_detail_return_title_return_type),
					returnType,
					false
				)
			)
		}

		(orderRightsInfo.logisticsVO)?.receiverName?.let { name ->
			adapter?.addItem(
				CommonItem.create(
					CodeUtil.getStringFromResource(R.string.order_detail_return_title_name_phone),
					"${name}/${orderRightsInfo.logisticsVO?.receiverPhone ?: ""}",
					false
				)
			)
		}

		// The store address row appears only for method 30 with a non-empty backStoreId; backTime
		// is formatted as a date only.
		if (orderRightsInfo?.rights?.rightsMethod == 30 && !TextUtils.isEmpty(
				orderRightsInfo.rights?.backStoreId
			)
		) {
			adapter?.addItem(
				ReturnStoreAddressItem(
					orderRightsInfo.rights?.backStoreName ?: "",
					orderRightsInfo.rights?.backStoreAddress ?: "",
					(orderRightsInfo.rights?.backTime ?: 0).formatTime("yyyy.MM.dd")
				)
			)
		}

		orderRightsInfo.rights?.rightsReasonTypeDesc?.let {
			adapter?.addItem(
				CommonItem.create(
					CodeUtil.getStringFromResource(R.string.order_detail_return_title_cause),
					it,
					false
				)
			)
		}

		// Voucher images are listed only when the url list is non-empty; the status is passed
		// along with them.
		orderRightsInfo.rights?.rightsImageUrls?.let { urls ->
			if (urls.isNotEmpty()) {
				adapter?.addItem(
					VoucherItem(
						CodeUtil.getStringFromResource(R.string.order_detail_return_voucher),
						orderRightsInfo.rights?.rightsNo ?: "",
						orderRightsInfo.rights?.rightsStatus ?: 0,
						urls
					)
				)
			}
		}

		// Every list ends with a customer service item holding a fixed one-image list, followed by
		// padding.
		adapter?.addItem(
			CustomerServiceItem.FACTORY.create(
				rightsNo,
				listOf("https://cdn.example/f_3.png")
			)
		)
		adapter?.addItem(LinePaddingItem.FACTORY.create())
	}

	/**
	 * Methods 30, 20, 10 and 40 map to their own labels; any other value, including the 0 default,
	 * maps to the others label.
	 */
	fun getReturnedType(method: Int): String {
		return when (method) {
			30 -> CodeUtil.getStringFromResource(R.string.order_logistics_shop)
			20 -> CodeUtil.getStringFromResource(R.string.order_logistics_visit)
			10 -> CodeUtil.getStringFromResource(R.string.order_logistics_self)
			40 -> CodeUtil.getStringFromResource(R.string.order_logistics_nothing)
			else -> CodeUtil.getStringFromResource(R.string.category_others)
		}
	}

	/**
	 * Only 1 means a full package; every other value, including the 0 default, gives the not-full
	 * label.
	 */
	fun getReturnedGoodsPack(goodsPack: Int): String {
		return when (goodsPack) {
			1 -> CodeUtil.getStringFromResource(R.string.order_apply_return_package_full)
			else -> {
				CodeUtil.getStringFromResource(R.string.order_apply_return_package_unfull)
			}
		}
	}

	/**
	 * Shows two progress steps around the last entry whose finished flag is not false (null counts
	 * as finished): that entry and the next, or that entry and the previous when it is the last.
	 * With finished [true, true, false, false] it shows entries 1 and 2. If none qualify, indexOf
	 * gives -1 and entries 0 and 1 are shown. A single entry shows only itself.
	 */
	private fun addLogisticsTrack() {
		try {
			orderRightsInfo?.rights?.rightsProgressVO?.let {
				if (it.isEmpty()) {
					// This return leaves the whole function, so an empty progress list also skips
					// the history entries below.
					return
				}
				// 最后一个未明确标记为未完成的进度
				val lastFinished = it.lastOrNull { progress -> progress.finished != false }
				val index: Int =
					if (it.indexOf(lastFinished) == -1) 0 else it.indexOf(lastFinished)
				val progressList = mutableListOf<RightsProgressVO>()
				if (index == it.size - 1) {
					progressList.add(it[index])
					if (index > 0) {
						progressList.add(it[index - 1])
					}
				} else {
					progressList.add(it[index])
					progressList.add(it[index + 1])
				}
				for ((i, item) in progressList.withIndex()) {
					adapter?.addItem(
						DeliveryItem.create(
							(i == 0),
							item.progressInfo?.firstOrNull() ?: "",
							item.status ?: "",
							(item.timestamp ?: 0).formatTime("yyyy.MM.dd HH:mm"),
							(i == progressList.size - 1),
							false
						)
					)
				}
			}
		} catch (e: ArrayIndexOutOfBoundsException) {
			LogUtil.e("addLogisticsTrackView-OrderReturnedAuditDetailActivity-error", e)
		}

		// Only the first two history entries can be shown, and each only when both operateCode and
		// operateDoc are non-null; entry 0 is marked first and entry 1 marked last.
		orderRightsInfo.rightsHistoryList?.apply {
			for ((index, item) in this.withIndex()) {
				if (index == 0) {
					if (item.operateCode != null && item.operateDoc != null) {
						adapter?.addItem(
							DeliveryItem.create(
								true,
								item.operateCode,
								item.operateDoc,
								item.operateTime.formatTime("yyyy.MM.dd HH:mm:ss"),
								false,
								false
							)
						)
					}
				}
				if (index == 1) {
					if (item.operateCode != null && item.operateDoc != null) {
						adapter?.addItem(
							DeliveryItem.create(
								false,
								item.operateCode,
								item.operateDoc,
								item.operateTime.formatTime("yyyy.MM.dd HH:mm:ss"),
								true,
								false
							)
						)
					}
				}
			}
		}
	}

	/**
	 * Indexes rightsItem directly, so an out-of-range index throws; both callers catch the
	 * exception and log it.
	 */
	private fun createGoodsItem(isCollapsed: Boolean, index: Int): ReturnGoodsItem {
		return ReturnGoodsItem.FACTORY.create(
			isCollapsed,
			(orderRightsInfo.rightsItem)[index],
			orderRightsInfo.rights?.orderSubType ?: 0,
			orderRightsInfo.rights?.storeId ?: 0

		)
	}

	/**
	 * Collapses the list by rebuilding it from the stored record, which goes back to three goods
	 * and resets the scroll offset; position is not used.
	 */
	fun pullup(position: Int) {//refresh adapter items
		setupAdapter()
	}

	/**
	 * position is the PulldownItem's position: the goods just before it, the third one created
	 * with false, is replaced with a true copy, then goods 3 to the end, all created with true,
	 * are inserted at position. With 5 goods, goods 3 and 4 go in at position.
	 */
	fun pulldown(position: Int) {//expand to new items
		try {
			adapter?.updateItem(position - 1, createGoodsItem(true, 2))
			val goodsList = orderRightsInfo.rightsItem ?: return
			val size = goodsList.size
			val itemsToAdd = mutableListOf<RecyclerItem>()
			for (i in 3 until size - 1) {
				itemsToAdd.add(createGoodsItem(true, i))
			}
			itemsToAdd.add(createGoodsItem(true, size - 1))
			adapter?.addItems(position, itemsToAdd)
		} catch (e: Exception) {
			LogUtil.e("pulldown-OrderReturnedAuditDetailActivity-error", e)
		}
	}

	//接受图片结果
	fun receCurrentAddr(filepath: String) {
		// The loading view shown here is cleared in uploadVoucherImage's callback on success and
		// on failure.
		findViewById<LoadingView>(ViewIds.audit_detail_loading).showLoading()
		uploadVoucher(filepath)
	}

	//获取授权
	private fun uploadVoucher(path: String) {
		// A fresh ticket is requested for every upload, and each emission of the ticket LiveData
		// starts an upload of the same path.
		mineDataViewModel.getCosTicket().observe(this, {
			uploadVoucherImage(path, it)
			Log.i("currentFilePath2", path)

		})
	}

	//上传图片
	private fun uploadVoucherImage(path: String, cosTicketModel: CosTicketModel) {
		mineDataViewModel.uploadFile(
			path, cosTicketModel
		) { res, url, cosPathKey ->
			runOnUiThread {
				if (res) {
					LogUtil.i("currentFilePath3 $path url $url  cosPathKey $cosPathKey")
					val photoPickView =
						findViewById<PhotoPickView>(R.id.order_return_voncher_photo_pick)
					// The uploaded url is appended to the picker's own data list and the whole
					// picker adapter is refreshed; cosPathKey is only logged.
					photoPickView.getMImageData().add(url)
					photoPickView.adapter?.notifyDataSetChanged()
				} else {
					TipsToast.showTips(R.string.mine_data_upload_fail)
				}
				findViewById<LoadingView>(ViewIds.audit_detail_loading).showBaseViewNonClickable()
			}
		}
	}

	private fun onBackRequested() {
		// RESULT_OK is set before the dialog, so it still applies if the user then leaves through
		// the dialog.
		if (isRefresh) {
			setResult(Activity.RESULT_OK)
		}
		if (!voucherUpdated) {
			showVoucherExitDialog()
		} else {
			finish()
		}
	}

	fun setUpdateVoucherResult(result: Boolean) {
		this.voucherUpdated = result
	}

	private fun showVoucherExitDialog() {
		DialogBuilder(this).setMessage(getString(R.string.order_returned_voucher_dialog_content))
			.setPositiveText(getString(R.string.order_returned_voucher_dialog_continue))
			.setNegativeText(getString(R.string.order_returned_voucher_dialog_cancel))
			.setListener(object : DialogListener {
				// The positive button dismisses the dialog and keeps the user here; the negative
				// one closes the screen.
				override fun onConfirm(dlg: Dialog?) {
					dlg?.dismiss()
				}

				override fun onCancel(dlg: Dialog?) {
					finish()
				}
			}).create().show()
	}

	/**
	 * Handles back on ACTION_DOWN and consumes it before the normal dispatch; other key events,
	 * including the back ACTION_UP, go to the default handling.
	 */
	override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
		if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
			if (event?.action == KeyEvent.ACTION_DOWN) {
				onBackRequested()
				return true
			}
		}
		return super.dispatchKeyEvent(event)
	}

}
