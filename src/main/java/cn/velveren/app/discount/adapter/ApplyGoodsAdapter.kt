/*
 * Lists goods using the discount_apply_online_goods_item layout through SingleTypeAdapter, backed
 * by the given observable list; it keeps its own copy of the context reference.
 */
package cn.velveren.app.discount.adapter

import android.content.Context
import cn.velveren.app.R
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.view.adapter.SingleTypeAdapter

class ApplyGoodsAdapter constructor(
    mContext: Context,
    private var sellGoodsAdapterData: ObservableArrayList<ApplyGoodsModel>
) : SingleTypeAdapter<ApplyGoodsModel>(mContext, R.layout.discount_apply_online_goods_item, sellGoodsAdapterData) {

    private var mContext: Context = mContext
}
