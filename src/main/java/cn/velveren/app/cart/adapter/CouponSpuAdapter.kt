/*
 * Lists the goods a coupon applies to. setData converts each ApplyGoodsModel into a
 * CartUseGoodsItem with image, quantity and formatted price. Rows are shown through data binding:
 * SpuViewHolder is only a shell, and onBindViewHolder reads the binding back from the item view to
 * set the goods item.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.databinding.CartGoodsItemBinding
import cn.velveren.app.cart.model.CartUseGoodsItem
import cn.velveren.app.coupon.model.ApplyGoodsModel

import com.tencent.srmsdk.ext.moneyFormatWithSeparator

class CouponSpuAdapter(
    private val context: Context,
    val dataList: MutableList<CartUseGoodsItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var couponType = 0

    class SpuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CartGoodsItemBinding? = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.cart_discount_gooods_item, parent, false)
        )

        // The !! throws if the inflated layout is not a data-binding layout.
        return SpuViewHolder(binding?.root!!)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Retrieves the binding created with this view in onCreateViewHolder.
        val binding: CartGoodsItemBinding? = DataBindingUtil.getBinding(holder.itemView)

        binding?.setGoodsItem(dataList[position])

        // Applies the new item immediately rather than waiting for the next frame.
        binding?.executePendingBindings()

    }

    fun setData(data: List<ApplyGoodsModel>?, couponType: Int) {

        this.couponType = couponType
        dataList.clear()
        data?.forEach {
            var spuPrice = ""
            val priceInfoList = it.priceInfo
            // The price comes only from the first priceInfo entry. A missing or empty list leaves
            // the price empty, and a null price is passed to the formatter as -1.
            if (!priceInfoList.isNullOrEmpty()) {

                val priceInfo = priceInfoList[0]
                spuPrice =
                    (priceInfo.price ?: -1L).moneyFormatWithSeparator()
            }

            dataList.add(
                CartUseGoodsItem(
                    productImg = it.primaryImage ?: "",
                    productNum = it.quantity,
                    nowPrice = spuPrice
                )
            )
        }

        notifyDataSetChanged()
    }


}
