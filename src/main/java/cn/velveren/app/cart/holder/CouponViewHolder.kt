/*
 * Renders one cart coupon row: the discount amount with its cents enlarged, the threshold, channel
 * and scope labels, the coupon name, and an action button whose text, colours and click result
 * depend on receiveStatus. A horizontal product list is filled by bindGatherInfo, from
 * couponMeetInfoVO or else couponGatherInfo, and is shown or hidden together with that button.
 * bind does the full setup and installs the click listener. bindStatus repeats only the name, the
 * product list and the button styling for a row that is already bound. Amounts are divided by 100
 * and formatted with two decimals.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.adapter.CouponSpuAdapter
import cn.velveren.app.cart.listener.CartUpdateListener
import cn.velveren.app.cart.model.NotReceivedCouponsModel
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import java.text.DecimalFormat

/**
 * The layout manager and adapter are attached once per row view, so each bind only swaps data and
 * never replaces the adapter.
 */
class CouponViewHolder(view: View, mContext: Context) : RecyclerView.ViewHolder(view) {

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Starts with an empty list, and bindGatherInfo is the only code here that fills it.
     */
    private val adapter = CouponSpuAdapter(mContext, ArrayList())

    init {
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * i is the position handed back to listener on click. A write that is skipped because a value
     * is null or a status is unlisted leaves a recycled row showing what an earlier bind wrote.
     */
    fun bind(cartGoodsCouponItem: NotReceivedCouponsModel, listener: CartUpdateListener?, i: Int) {
        bindGatherInfo(cartGoodsCouponItem)
        itemView.findViewById<TextView>(R.id.coupon_difference_tv).let {
            // A discount value of 1250 becomes 12.5 and is formatted as "12.50", and
            // highlightSuffix enlarges the "50". A null anywhere in the chain sets the text to
            // null, which shows as blank.
            val value = cartGoodsCouponItem.couponVO?.promotion?.discount?.value?.div(100.00)
            it.text = value?.let { v -> highlightSuffix(DecimalFormat("0.00").format(v)) }
        }
        itemView.findViewById<TextView>(R.id.coupon_tv_enougn_pay).let {
            // Uses the same /100 and two-decimal format, so 9900 becomes "99.00" inside the
            // coupon_how_much_is_string_available text.
            it.text = cartGoodsCouponItem.couponVO?.promotion?.condition?.value?.let {
                CodeUtil.getStringFromResource(R.string.coupon_how_much_is_string_available, DecimalFormat("0.00").format(it / 100.00))
            }
        }
        val writeOffChannelDescId = cartGoodsCouponItem.couponVO?.writeOffChannelDescId
        writeOffChannelDescId?.let {
            itemView.findViewById<TextView>(R.id.coupon_avilabel_of).text = getUseTypeText(writeOffChannelDescId)
        }
        itemView.findViewById<TextView>(R.id.coupon_applyto_tv).text = cartGoodsCouponItem.couponVO?.let { getCouponScopeText(it.couponType, it.adaptProductType) }
        itemView.findViewById<TextView>(R.id.coupon_date_tv).text = cartGoodsCouponItem.couponVO?.name
        // Statuses other than 1, 2, 3, 4 and 7 leave the button and the list visibility unchanged.
        // Status 1 sets a solid colour, which replaces any border drawable that an earlier bind
        // put on this view.
        when (cartGoodsCouponItem.receiveStatus) {
            1 -> {
                itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                    it.text = CodeUtil.getStringFromResource(R.string.coupon_get_draw)
                    it.setTextColor(CodeUtil.getColorFromResource(R.color.white))
                    it.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                    recyclerView.visibility = View.GONE
                }
            }
            2, 4 -> {
                // For 2 and 4 the list stays visible either way. Only the presence of
                // couponGatherInfo picks the gray received style or the blue gather-together
                // style, and the click branch below uses the same test.
                if (cartGoodsCouponItem.couponGatherInfo == null) {
                    itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                        it.text = CodeUtil.getStringFromResource(R.string.cart_already_receive)
                        it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                        it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                        recyclerView.visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                        it.text = CodeUtil.getStringFromResource(R.string.cart_to_gather_together_the_single)
                        it.setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                        it.setBackgroundResource(R.drawable.cart_recommend_tv_border_bule)
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                    it.text = CodeUtil.getStringFromResource(R.string.coupon_has_gone)
                    it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                    it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                    recyclerView.visibility = View.GONE
                }
            }
            7 -> {
                itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                    it.text = CodeUtil.getStringFromResource(R.string.coupon_today_has_gone)
                    it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                    it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                    recyclerView.visibility = View.VISIBLE
                }
            }
        }
        // Reassigned on every bind so the lambda captures the current item and position. Statuses
        // without a branch do nothing on click, and 2 or 4 act only when couponGatherInfo is set.
        itemView.findViewById<TextView>(R.id.cart_coupon_tv).setOnClickListener {
            when (cartGoodsCouponItem.receiveStatus) {
                1 -> listener?.onStockChanged(cartGoodsCouponItem.couponVO?.templateId, i)
                2, 4 -> {
                    if (cartGoodsCouponItem.couponGatherInfo != null) {
                        // Reads the scope text back from coupon_applyto_tv, so it depends on the
                        // getCouponScopeText result written earlier in this bind.
                        listener?.onCartUpdated(cartGoodsCouponItem.couponVO?.ruleId, cartGoodsCouponItem.couponVO?.name, itemView.findViewById<TextView>(R.id.coupon_applyto_tv).text.toString())
                    }
                }
            }
        }
    }

    /**
     * Runs only for status 2 or 4, so for other statuses the adapter data and tv_add_on_amount
     * stay as they were. When couponMeetInfoVO is present it wins: its list is used, a fixed
     * condition-met text is shown, and couponGatherInfo is ignored.
     */
    private fun bindGatherInfo(model: NotReceivedCouponsModel) {
        if (model.receiveStatus == 2 || model.receiveStatus == 4) {
            val couponMeetInfoVO = model.couponMeetInfoVO

            if (couponMeetInfoVO != null) {
                // A null or empty list skips setData, so the adapter keeps its previous list.
                if (!couponMeetInfoVO.spuList.isNullOrEmpty()) {
                    adapter.setData(couponMeetInfoVO.spuList, model.receiveStatus)
                }
                itemView.findViewById<TextView>(R.id.tv_add_on_amount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_add_on_amount).text =
                    CodeUtil.getStringFromResource(R.string.cart_coupon_areadly_condition)
            } else {
                if (model.couponGatherInfo != null) {
                    model.couponGatherInfo?.let {
                        if (!it.spuList.isNullOrEmpty()) {
                            adapter.setData(it.spuList, model.receiveStatus)
                        }
                        showAddOnAmount(it.addOnAmount)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_add_on_amount).visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null amount returns without touching the view, leaving its visibility and text as they
     * were. An amount of 350 shows as "3.50".
     */
    private fun showAddOnAmount(addOnAmount: Long?) {
        addOnAmount?.let {
            itemView.findViewById<TextView>(R.id.tv_add_on_amount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_add_on_amount).text =
                CodeUtil.getStringFromResource(R.string.coupon_how_much_difference_available,
                    DecimalFormat("0.00").format(it / 100.00))
        }
    }

    /**
     * Enlarges the last two characters to 15 dp, because the true flag selects density-independent
     * units; with the "0.00" pattern these are the fraction digits. A string shorter than two
     * characters gives a negative start, setSpan throws, and the error is logged while the
     * unstyled string is returned.
     */
    private fun highlightSuffix(s: String): SpannableString {
        val spannableString = SpannableString(s)
        try {
            spannableString.setSpan(
                AbsoluteSizeSpan(15, true),
                spannableString.length - 2,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }
        return spannableString
    }

    /**
     * 优惠券使用范围
     *
     * 优惠券覆盖范围：
     * 1含所有商品优惠券（比如全单通用优惠券等等）
     * 2含指定商品优惠券
     * 4含指定商品标签券
     * 5含一级类目优惠券
     */
    private fun getCouponScopeText(couponType: Int, couponScope: Int): String {
        // bind passes adaptProductType as couponScope. couponType 1 with scope 4 gives
        // coupon_category_stamps. An unlisted scope, or any couponType other than 1 and 3, gives
        // coupon_all_vouchers.
        return when (couponType) {
            1 -> {
                //商品券
                when (couponScope) {
                    1 -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                    2 -> CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                    4 -> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                    5 -> CodeUtil.getStringFromResource(R.string.coupon_category)
                    else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                }
            }
            3 -> {
                //运费券
                CodeUtil.getStringFromResource(R.string.coupon_freight)
            }
            else -> {
                //通用券
                CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
            }
        }
    }

    private fun getUseTypeText(writeOffChannelDescId: Int): String {
        // Ids 1 to 7 map one-to-one onto the seven coupon_use_type strings, and any other id falls
        // back to the string for 1.
        return when (writeOffChannelDescId) {
            1 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            }
            2 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            }
            3 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            }
            4 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            }
            5 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            }
            6 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            }
            7 -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            }
            else -> {
                CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            }
        }
    }

    /**
     * Lighter refresh for a row that is already bound: it leaves the amounts, labels and click
     * listener alone and has no branch for status 1.
     */
    fun bindStatus(cartGoodsCouponItem: NotReceivedCouponsModel) {
        itemView.findViewById<TextView>(R.id.coupon_date_tv).text = cartGoodsCouponItem.couponVO?.name
        bindGatherInfo(cartGoodsCouponItem)
        when (cartGoodsCouponItem.receiveStatus) {
            2, 4 -> {
                if (cartGoodsCouponItem.couponGatherInfo == null) {
                    itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                        it.text = CodeUtil.getStringFromResource(R.string.cart_already_receive)
                        it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                        it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                        recyclerView.visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                        it.text = CodeUtil.getStringFromResource(R.string.cart_to_gather_together_the_single)
                        it.setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                        it.setBackgroundResource(R.drawable.cart_recommend_tv_border_bule)
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }
            // Unlike in bind, this branch does not hide the list but leaves its visibility as it
            // was.
            3 -> {
                itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                    it.text = CodeUtil.getStringFromResource(R.string.coupon_has_gone)
                    it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                    it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                }
            }
            7 -> {
                itemView.findViewById<TextView>(R.id.cart_coupon_tv).let {
                    it.text = CodeUtil.getStringFromResource(R.string.coupon_today_has_gone)
                    it.setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                    it.setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                    recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
