/*
 * Shows one to three coupons in a layout chosen by coupon count. bindCoupons clears the card's
 * children, inflates the layout for that count into the card, and hands the card to the matching
 * binder together with the coupon list and position. The report component ids are kept in a
 * companion object, so a setComponentIds call applies to every instance rather than one card.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.DoubleCouponBinder
import cn.velveren.app.decoration.coupon.SingleCouponBinder
import cn.velveren.app.decoration.coupon.TripleCouponBinder
import cn.velveren.app.home.model.CouponItem

/**
 * 装修优惠券Item View
 *
 */
class DcCouponCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var layoutInflater: LayoutInflater

    companion object {
        private val mComponentData: Component by lazy { Component() }
        fun setComponentIds(componentId: String?, componentName: String?) {
            mComponentData.component_id = componentId
            mComponentData.component_name = componentName
        }
    }


    init {
        initView()
    }

    private fun initView() {
        layoutInflater = LayoutInflater.from(context)
    }

    fun bindCoupons(couponList: List<CouponItem>, position: Int) {
        this.removeAllViews()
        // A list with zero or more than three coupons leaves the card empty, because
        // removeAllViews has already run and no branch matches.
        when (couponList.size) {
            3 -> {
                // Passing this as the root attaches the inflated layout directly to the card,
                // which is the view the binder then receives.
                layoutInflater.inflate(
                    R.layout.dc_coupon_item_three_view,
                    this
                )
                TripleCouponBinder().bind(this,couponList, position)
            }
            2 -> {
                layoutInflater.inflate(
                    R.layout.dc_coupon_item_two_view,
                    this
                )
                DoubleCouponBinder().bind(this,couponList, position)
            }
            1 -> {
                layoutInflater.inflate(
                    R.layout.dc_coupon_item_one_view,
                    this
                )
                SingleCouponBinder().bind(this,couponList, position)
            }
        }
    }

}
