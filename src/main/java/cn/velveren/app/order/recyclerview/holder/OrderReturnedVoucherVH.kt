/*
 * Shows a return voucher's title and image grid. A toggle button appears only when the list is
 * non-empty and count is 10, and it switches the photo picker between viewing and editing. Leaving
 * edit mode sends the picker's current images and the item's rightsNo to updateRights, inside the
 * coroutine scope of the hosting activity. When the host is OrderReturnedAuditDetailActivity, its
 * loading view is shown during the call, and the outcome is passed back through
 * setUpdateVoucherResult. Tapping an image opens the voucher viewer with the current list.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.VoucherItem
import cn.velveren.app.order.returned.OrderReturnedAuditDetailActivity
import cn.velveren.app.order.returned.OrderReturnedVoucherActivity
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.PhotoPickView
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OrderReturnedVoucherVH(view: View) : BaseViewHolder<VoucherItem>(view) {
    /**
     * Belongs to the holder, not the item, so it lasts across binds; every bind applies it to the
     * picker again.
     */
    private var editMode = false

    override fun bind(item: VoucherItem?) {
        if (item == null) {
            return
        }

        itemView.findViewById<TextView>(ViewIds.returned_goods_order_voucher_title).text = item.voucherName

        item.list?.let {
            // A null or empty list returns before the button, picker data or click handler are
            // touched.
            if (it.isNotEmpty()) {
                if (item.count == 10) {
                    itemView.findViewById<TextView>(ViewIds.returned_goods_order_voncher_change).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.returned_goods_order_voncher_change).setSingleClickListener {
                        // Each tap flips the mode, and the button label shows the action the next
                        // tap will take.
                        editMode = !editMode
                        itemView.findViewById<TextView>(ViewIds.returned_goods_order_voncher_change).text = if (editMode) {
                            (itemView.context as? OrderReturnedAuditDetailActivity)?.setUpdateVoucherResult(false)
                            CodeUtil.getStringFromResource(R.string.product_details_commit_comment)
                        } else {
                            // Leaving edit mode submits the current image list
                            (itemView.context as? BaseActivity)?.apply {
                                // Runs only when the context is a BaseActivity, which serves as
                                // the coroutine scope; otherwise nothing is sent, but the label
                                // still changes back.
                                updateImage(this, item.rightsNo, itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).getImageList())
                            }
                            CodeUtil.getStringFromResource(R.string.update)
                        }
                        itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).setEditMode(editMode)
                    }
                } else {
                    itemView.findViewById<TextView>(ViewIds.returned_goods_order_voncher_change).gone()
                }

                itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).setNewData(it.toMutableList())
                // The viewer gets a copy of the picker's list as it stands at tap time, so it also
                // shows edits that have not been submitted.
                itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).setImageClick { it ->
                    OrderReturnedVoucherActivity.start(itemView.context, ArrayList(itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).getImageList()), it)
                }
                itemView.findViewById<PhotoPickView>(ViewIds.returned_goods_voucher_photo_pick).setEditMode(editMode)
            }
        }
    }

    /**
     * Runs the upload in the given scope, so its lifetime follows the activity that launched it.
     */
    private fun updateImage(scope: CoroutineScope, rightsNo: String, rightsImageUrls: List<String>) {
        scope.launch {
            (scope as? OrderReturnedAuditDetailActivity)?.findViewById<LoadingView>(ViewIds.audit_detail_loading_view)?.showLoading()
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    // A server message that is empty falls back to the generic commit-failed text.
                    TipsToast.showTips(msg.ifEmpty {
                        CodeUtil.getStringFromResource(R.string.order_returned_voucher_commit_failed)
                    })
                }
            }

            // A null response covers both error paths handled by errorListener, and every later
            // use checks for null.
            val response = safeApiCall(errorListener) {
                JsonRequestBody.Builder().apply {
                    put("rightsNo", rightsNo)
                    put("rightsImageUrls", rightsImageUrls)
                }.build().toRequestBody().let {
                    ApiServiceProvider.getApiService().updateRights(it)
                }
            }

            (scope as? OrderReturnedAuditDetailActivity)?.findViewById<LoadingView>(ViewIds.audit_detail_loading_view)?.showBaseViewNonClickable()

            // Success shows a toast here, and failures have already been reported by
            // errorListener.
            if (response?.success == true) {
                TipsToast.showTips(R.string.order_returned_voucher_commit_success)
            }

            (scope as? OrderReturnedAuditDetailActivity)?.setUpdateVoucherResult(response?.success ?: false)
        }
    }
}
