/*
 * Builds a mixed RecyclerView list of member card, advertising banner and goods sections on top of
 * HeaderFooterAdapter. Each item's viewType value picks the layout and holder in
 * createContentViewHolder. bindContentViewHolder then checks the item class before binding. The
 * listener from setListener carries upload, renewal, add-to-cart and navigation callbacks into the
 * card and goods holders, and a listener set later reaches a row only on its next bind.
 */
package cn.velveren.app.members.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.members.holder.AdBannerViewHolder
import cn.velveren.app.members.holder.GoodsListViewHolder
import cn.velveren.app.members.holder.MembersCardViewHolder
import cn.velveren.app.members.model.BaseMembersBuyOkItem
import cn.velveren.app.members.model.MembersBuyOKHeaderItem
import cn.velveren.app.members.model.MembersBuyOkAdvertisingItem
import cn.velveren.app.members.model.MembersBuyOkGoodsItem
import cn.velveren.app.members.model.MembersBuyOkItemType
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

class MembersBuyOkAdapter(
    val mData: ArrayList<BaseMembersBuyOkItem> = arrayListOf()
) : HeaderFooterAdapter() {

    private var listener: MembersBuyOkListener? = null

    /**
     * Handed to MembersCardViewHolder.bind and GoodsListViewHolder.bindSection; those holders
     * decide which callback each row fires.
     */
    interface MembersBuyOkListener {

        fun uploadPhoto(isRenewal: Boolean)

        fun selectorUploadPhotoOrRenewal(cardData: MembersCardData)

        fun addCart(goodsItem: GoodsItem, location: IntArray, drawable: Bitmap)

        fun jumpMineMembers()
    }

    override fun createContentViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when {
            viewType == MembersBuyOkItemType.MEMBERS.value -> {
                val view = LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.members_buy_ok_header, viewGroup, false)
                return MembersCardViewHolder(view)
            }

            viewType == MembersBuyOkItemType.ADVERTISING.value -> {
                val view = LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.members_buy_ok_advertising, viewGroup, false)
                return AdBannerViewHolder(view)
            }

            viewType == MembersBuyOkItemType.GOODS.value -> {
                val view = LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.members_buy_ok_goods, viewGroup, false)
                return GoodsListViewHolder(view)
            }

            else -> {
                val view = View(viewGroup?.context)
                return MembersCardViewHolder(view)
            }
        }
    }

    override fun getFooterViewType(): Int = -1

    override fun getHeaderViewType(): Int = -1

    /**
     * Each branch re-checks the item class, so if the holder type and item class disagree, the row
     * stays unbound instead of throwing a cast error.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is MembersCardViewHolder -> {
                val member = mData[position]
                if (member is MembersBuyOKHeaderItem) {
                    holder.bind(member.mData, listener)
                }
            }

            is AdBannerViewHolder -> {
                val ad = mData[position]
                if (ad is MembersBuyOkAdvertisingItem) {
                    holder.bindAds(ad.mData)
                }
            }

            is GoodsListViewHolder -> {
                // The goods section binds only when a listener exists, and it receives just the
                // listener, with no data from the MembersBuyOkGoodsItem.
                val ad = mData[position]
                if (ad is MembersBuyOkGoodsItem) {
                    listener?.let { holder.bindSection(it) }
                }
            }

            else -> {}
        }
    }

    override fun getContentCount(): Int = mData.size

    /**
     * The item's own viewType drives createContentViewHolder, so the item class and viewType must
     * agree for bindContentViewHolder to bind the row.
     */
    override fun getContentViewType(position: Int): Int {
        return mData[position].viewType.value
    }

    fun setListener(listener: MembersBuyOkListener) {
        this.listener = listener
    }
}
