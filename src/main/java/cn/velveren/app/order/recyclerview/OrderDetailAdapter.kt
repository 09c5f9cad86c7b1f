/*
 * Shows an order's detail screen as one RecyclerView list whose rows are RecyclerItem objects held
 * in a mutable list. Each item reports a layout resource id as its view type, and createHolder
 * maps that id to a matching holder class, falling back to an empty holder for unknown ids.
 * Binding hands the item at a position to its holder and wires retry clicks for one holder type.
 * The algId and fragment are read when a holder is created, so they must be set before rows are
 * first laid out.
 */
package cn.velveren.app.order.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.order.recyclerview.holder.ProductTitleViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderDetailPulldownHolder
import cn.velveren.app.order.recyclerview.holder.OrderDetailPullupHolder
import cn.velveren.app.order.recyclerview.holder.OrderLogisticsHolder
import cn.velveren.app.order.recyclerview.holder.OrderGoodsListHolder
import cn.velveren.app.order.recyclerview.holder.OrderBlankHolder
import cn.velveren.app.order.recyclerview.holder.ItemTextViewHolder
import cn.velveren.app.order.recyclerview.holder.ReturnLogisticsViewHolder
import cn.velveren.app.order.recyclerview.holder.ProductCommentViewHolder
import cn.velveren.app.order.recyclerview.holder.CustomerServiceViewHolder
import cn.velveren.app.order.recyclerview.holder.TransferViewHolder
import cn.velveren.app.order.recyclerview.holder.StoreAddressViewHolder
import cn.velveren.app.order.recyclerview.holder.ProductStatusViewHolder
import cn.velveren.app.order.recyclerview.holder.SelfPickupViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderStatusViewHolder
import cn.velveren.app.order.recyclerview.holder.LogisticsViewHolder
import cn.velveren.app.order.recyclerview.holder.StoreJumpViewHolder
import cn.velveren.app.order.recyclerview.holder.ReturnViewHolder
import cn.velveren.app.order.recyclerview.holder.EmptyOrderHolder
import cn.velveren.app.order.recyclerview.holder.OrderCancelReasonVH
import cn.velveren.app.order.recyclerview.holder.OrderActualPayPriceVH
import cn.velveren.app.order.recyclerview.holder.OrderBzdDateVH
import cn.velveren.app.order.recyclerview.holder.OrderCommonViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderExchangeViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderCouponViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderInfoViewHolder
import cn.velveren.app.order.recyclerview.holder.InvoiceViewHolder
import cn.velveren.app.order.recyclerview.holder.MoreGoodsViewHolder
import cn.velveren.app.order.recyclerview.holder.CopyNumberViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderNumberHeaderViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderNumberViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderEmptyViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderPlaceholderViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderClickViewHolder
import cn.velveren.app.order.recyclerview.holder.GoodsItemHolder
import cn.velveren.app.order.recyclerview.holder.OrderDisneyViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderCustomInfoHolder
import cn.velveren.app.order.recyclerview.holder.GoodsReceiveHolder
import cn.velveren.app.order.recyclerview.holder.GoodsViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderStatusHeaderViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderMemberViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderReturnedVoucherVH
import cn.velveren.app.order.recyclerview.holder.OrderBillViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderLogisticsViewHolder
import cn.velveren.app.order.recyclerview.holder.OrderRefundDoneHolder
import cn.velveren.app.order.recyclerview.holder.OrderReturnAddressHolder
import cn.velveren.app.order.recyclerview.holder.OrderReturnGoodsHolder
import cn.velveren.app.order.recyclerview.holder.OrderStatusHolder
import cn.velveren.app.order.recyclerview.holder.ReturnAuditProgressViewHolder
import cn.velveren.app.order.recyclerview.holder.ReturnStoreAddressVH
import cn.velveren.app.order.recyclerview.holder.EmptyVH

/**
 * The unchecked casts are needed because every concrete holder is treated as
 * BaseViewHolder<RecyclerItem>, whatever item subtype it actually binds.
 */
@Suppress("UNCHECKED_CAST")
class OrderDetailAdapter(private var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from the constructor context and shared by every inflate call in createHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var fragment: BaseFragment? = null

    /**
     * Backing list for all rows in display order; getItemCount, getItemViewType and bindHolder all
     * index into it directly.
     */
    private val items = mutableListOf<RecyclerItem>()

    /**
     * When this flag or showLoading is true, the list's last entry is treated as a trailing row
     * that new items must be inserted in front of.
     */
    private var showFooter = false
    private var showLoading = false
    /**
     * Stored so that clicks on an OrderClickViewHolder can trigger it; see bindHolder.
     */
    private var retryCallback: (() -> Unit)? = null

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    fun getRetryCallback(): (() -> Unit)? {
        return retryCallback
    }

    /**
     * Redraws everything with notifyDataSetChanged rather than a range removal, so no removal
     * animation runs.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Normally appends to the end of the list. When a trailing row is shown, the item goes in at
     * size - 1 instead. For example, with 4 entries the new item lands at index 3, which pushes
     * the old last entry to index 4.
     */
    fun addItem(adapterItem: RecyclerItem) {
        if (!showFooter && !showLoading) {
            items.add(adapterItem)
        } else {
            items.add(items.size - 1, adapterItem)
        }
        notifyDataSetChanged()
    }

    // 算法id
    private var algId: String = ""

    /**
     * The value is read only inside createHolder, when an OrderGoodsListHolder is constructed.
     * Holders that already exist keep the value they were given.
     */
    fun setAlgId(algId: String) {
        this.algId = algId
    }

    /**
     * The position is shifted back by one only when it equals the last index of the incoming list
     * and a trailing row is shown. For example, 3 incoming items at position 2 with showLoading
     * set are inserted starting at 1. Any other position is used unchanged.
     */
    fun addItems(position: Int, adapterItems: List<RecyclerItem>) {
        val finalPosition =
            if ((position == adapterItems.size - 1) && (showLoading || showFooter)) {
                position - 1
            } else {
                position
            }
        items.addAll(finalPosition, adapterItems)
        notifyDataSetChanged()
    }

    /**
     * Only negative positions are skipped. A position at or past the list size makes the list
     * assignment throw IndexOutOfBoundsException. A valid position refreshes just that one row.
     */
    fun updateItem(position: Int, adapterItem: RecyclerItem) {
        if (position >= 0) {
            items[position] = adapterItem
            notifyItemChanged(position)
        }
    }

    /**
     * Positions at or beyond the list size give null instead of throwing. Negative positions are
     * not guarded.
     */
    fun getItem(position: Int): RecyclerItem? {
        return if (items.size <= position) null else items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Casts every holder to BaseViewHolder. This works because createHolder only produces holders
     * of that base type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder<RecyclerItem>, position)
    }

    /**
     * The payload overload goes through bindHolderWithPayloads to the superclass.
     * RecyclerView.Adapter's default implementation ignores the payloads and calls the
     * two-argument onBindViewHolder, so partial updates still rebind the whole item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        bindHolderWithPayloads(holder as BaseViewHolder<RecyclerItem>,
            position, payloads)
    }

    /**
     * Recycling does no holder-specific cleanup here. It only reaches the superclass hook.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as BaseViewHolder<RecyclerItem>)
    }

    fun bindHolderWithPayloads(holder: BaseViewHolder<RecyclerItem>,
                               position: Int,
                               payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    fun recycleHolder(holder: BaseViewHolder<RecyclerItem>) {
        super.onViewRecycled(holder)
    }

    /**
     * The viewType is the layout resource id itself, so it is both the key of this when and the
     * layout that gets inflated. Any id not listed, including R.layout.vh_null from
     * getItemViewType's fallback, gives an EmptyVH.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RecyclerItem> {
        val holder = when(viewType) {
            R.layout.order_vh_detail_header -> OrderStatusHeaderViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_voucher -> ProductCommentViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_for_refund -> OrderReturnAddressHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_goods -> OrderReturnGoodsHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_goods_receive -> GoodsReceiveHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_delivery -> OrderInfoViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_coupon -> OrderCouponViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_more_goods -> MoreGoodsViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_global_custom -> OrderCustomInfoHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_number -> CopyNumberViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_kefu -> CustomerServiceViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_info_hint -> ItemTextViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_recommend -> OrderBlankHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_custom -> OrderLogisticsViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_bill -> OrderBillViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_number_header -> OrderNumberHeaderViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_member_item -> OrderMemberViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_goods -> GoodsViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_progress -> ReturnViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_zt_time -> SelfPickupViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_confirm -> OrderExchangeViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_cancel_reason -> OrderCancelReasonVH(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_bzd -> OrderBzdDateVH(inflater.inflate(viewType, parent, false))
            // This layout and order_vh_white_line_padding both produce EmptyOrderHolder, so two
            // padding styles share one holder class.
            R.layout.vh_line_padding -> EmptyOrderHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_logistics -> LogisticsViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_zt_addr -> StoreAddressViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_actpay -> OrderActualPayPriceVH(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_logistics_mid_process -> OrderStatusViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_recept -> OrderLogisticsHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_common_item -> OrderCommonViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_pulldown -> OrderDetailPulldownHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_pullup -> OrderDetailPullupHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_schedule -> ReturnAuditProgressViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_logistics -> ReturnLogisticsViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_transfer -> TransferViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_main_list_nothing -> StoreJumpViewHolder(inflater.inflate(viewType, parent, false))
            // This is the only holder that takes an extra argument. It receives algId as it stands
            // at creation time.
            R.layout.order_vh_detail_recommend_goods_rv -> OrderGoodsListHolder(inflater.inflate(viewType, parent, false), algId)
            R.layout.vh_order_detail_zt_code -> ProductStatusViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_returneddetails_voucher -> OrderReturnedVoucherVH(inflater.inflate(viewType, parent, false))
            R.layout.order_return_store_info_item -> ReturnStoreAddressVH(inflater.inflate(viewType, parent, false))
            R.layout.vh_order_detail_invoice -> InvoiceViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_header -> OrderStatusHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_detail_return_accomplish_info -> OrderRefundDoneHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_vh_white_line_padding -> EmptyOrderHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney_divider -> OrderEmptyViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney_no_activation -> OrderPlaceholderViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney_activation_fail -> OrderDisneyViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney_appointment -> OrderNumberViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney -> GoodsItemHolder(inflater.inflate(viewType, parent, false))
            R.layout.item_order_detail_disney_refund_instructions -> OrderClickViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.order_return_item_gift_vh_title -> ProductTitleViewHolder(inflater.inflate(viewType, parent, false))
            else -> EmptyVH(inflater.inflate(R.layout.vh_null, parent, false))
        } as BaseViewHolder<RecyclerItem>

        // Holders receive the fragment value as it is at creation time, which may be null. A later
        // change to the fragment is not pushed to holders that already exist.
        holder.setCallback(this.fragment)
        // Gives each holder a reference back to this adapter.
        holder.setListener(this)
        return holder
    }

    /**
     * Binds items[position] with no bounds check. RecyclerView only calls this for positions below
     * getItemCount.
     */
    fun bindHolder(holder: BaseViewHolder<RecyclerItem>, position: Int) {
        holder.bind(items[position])
        // The callback is set again on every bind because holders are reused across positions. The
        // lambda looks up getRetryCallback when it is invoked, so a callback set later with
        // setRetryCallback still takes effect, and a null callback does nothing.
        when(holder as RecyclerView.ViewHolder) {
            is OrderClickViewHolder -> {
                (holder as OrderClickViewHolder).callback = {
                    getRetryCallback()?.invoke()
                }
            }
        }
    }

    /**
     * Starts from vh_null so that any exception, whether an out-of-range index or a failing
     * getItemViewId, yields the fallback type. createHolder then turns that type into an EmptyVH.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = R.layout.vh_null

        try {
            viewType = items[position].getItemViewId()
        } catch (e: Exception) {
            // unknown items fall back to the empty layout
        }

        return viewType;
    }

    /**
     * Counts every entry in items, including any trailing entry kept last while showFooter or
     * showLoading is set.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
