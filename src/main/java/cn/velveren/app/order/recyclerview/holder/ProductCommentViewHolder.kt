/*
 * Shows a return voucher row. bind sets the title, loads the first URL of urlList as the image,
 * and makes the row open ProductCommentImagesActivity with the full URL list.
 */
package cn.velveren.app.order.recyclerview.holder

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnVoucherItem
import cn.velveren.app.product.ProductCommentImagesActivity
import com.qmuiteam.qmui.kotlin.onClick

class ProductCommentViewHolder(view: View?) : BaseViewHolder<ReturnVoucherItem>(view!!) {

    override fun bind(orderDetailTransferItem: ReturnVoucherItem?) {
        orderDetailTransferItem ?: return
        itemView.findViewById<TextView>(ResourceIds.Id.txtGoodsName).text = orderDetailTransferItem.title
        // Only the first URL is shown here, so urlList must be non-null and non-empty or the !! or
        // index 0 throws.
        itemView.findViewById<AsyncImageView>(ResourceIds.Id.imvGoodsImage).setUrl(orderDetailTransferItem.urlList!![0])
        itemView.findViewById<RelativeLayout>(ResourceIds.Id.order_detail_return_v_rl).onClick {
            val intent = Intent(activity, ProductCommentImagesActivity::class.java)
            // The full list goes under the IMAGES_ARRAYLIST_PARAM extra key; if activity is null
            // the intent is built but never started.
            intent.putStringArrayListExtra("IMAGES_ARRAYLIST_PARAM", orderDetailTransferItem.urlList)
            activity?.startActivity(intent)
        }
    }
}
