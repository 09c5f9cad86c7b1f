/*
 * Binds one address entry to a RecyclerView row: the address line with an optional tag icon, the
 * receiver's name, a partly masked mobile number, and two click targets. bind looks up each view
 * by id on every call and sets new click listeners, so a reused row drops the listeners from its
 * previous item. The edit icon opens EditAddressActivity with the item, and a tap on the whole row
 * goes to the given AddressItemClickListener.
 */
package cn.velveren.app.minedata.adapter.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.minedata.AddressItemClickListener
import cn.velveren.app.minedata.EditAddressActivity
import cn.velveren.app.selectaddress.model.AddressInfoItem
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.utils.DisplayUtil

class AddressViewHolder(itemView: View, private val mContext: Context) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(item: AddressInfoItem, addressItemClickListener: AddressItemClickListener, position: Int) {
        var addressTag: String? = item.addressTag
        // A non-empty tag takes the span path, which puts the tag icon in front of the address
        // text. A null or empty tag shows the plain address string only.
        if (addressTag!=null&&addressTag.isNotEmpty()) {
            with(KtImgTxtSpan()) {
                var textView = itemView.findViewById<TextView>(cn.velveren.app.R.id.mine_data_address)
                val span = this.with(textView)
                span.image(
                    addressTagIcon(addressTag), 0, 0, DisplayUtil.dpToPx(2),
                    0, DisplayUtil.dpToPx(15)
                )
                span.text(
                    "${item.provinceName} ${item.cityName} ${item.districtName} ${item.receiverAddress} ${item.detailAddress}"
                )
                // The span builder's content becomes visible only when it is assigned to the text
                // view here.
                span.mTextView.text = span.mSpanBuilder
            }

        } else {
            itemView.findViewById<TextView>(cn.velveren.app.R.id.mine_data_address).apply {
                text = "${item.provinceName} ${item.cityName} ${item.districtName} ${item.receiverAddress} ${item.detailAddress}"
            }
        }

        itemView.findViewById<TextView>(cn.velveren.app.R.id.name).apply {
            text = item?.name
        }
        itemView.findViewById<TextView>(cn.velveren.app.R.id.mobile).apply {
            // A null mobile leaves the text null, so the field shows nothing.
            text = item.mobile?.let { maskMobile(it) }
        }
        itemView.findViewById<ImageView>(cn.velveren.app.R.id.edit).setOnClickListener {
            EditAddressActivity.start(mContext, item)

        }
        itemView.findViewById<ConstraintLayout>(cn.velveren.app.R.id.address_item)
            .setOnClickListener {
                // The position is captured when bind runs, so the listener reports the row's
                // position from its last bind.
                addressItemClickListener?.onItemClick(position, item)
            }
    }



    /**
     * Each branch accepts either of its two labels. Any other tag falls back to the home icon.
     */
    private fun addressTagIcon(addressTag: String): Int {
        return when (addressTag) {
            "Home", "家" -> {
                R.drawable.address_home
            }
            "School", "学校" -> {
                R.drawable.address_school
            }
            "Company", "公司" -> {
                R.drawable.address_company
            }
            else -> {
                R.drawable.address_home
            }

        }
    }
    /**
     * Characters at indices 3 to 6 are replaced with '*', so "12345678901" becomes "123****8901".
     * A string shorter than 4 characters comes back unchanged, and an empty string returns null.
     */
    private fun maskMobile(data: String): String? {
        return if (data.isNotEmpty()) {
            val length = data.length
            val builder = StringBuilder()
            for (i in 0 until length) {
                if (i in 3..6) {
                    builder.append("*")
                } else {
                    builder.append(data[i])
                }
            }
            builder.toString()
        } else {
            null
        }
    }
}
