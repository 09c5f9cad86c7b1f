/*
 * Builds a bottom dialog that lists a product's promotion groups, one row per
 * ProductPromotionDetailData. The constructor inflates and binds the layout, sets it as
 * contentView, applies the sheet style, attaches the dialog's own adapter and wires the close
 * button. The coupon list is only captured at that point; show() later loads it into the adapter.
 * CouponListFactory builds that adapter and passes it CouponListInitializer's bind logic. In each
 * row, tapping an entry opens either the discount goods screen or login, and then sends a tap
 * report.
 */
package cn.velveren.app.product.coupon

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.databinding.ProductPromotionBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.adapter.ProductPromotionAdapter
import cn.velveren.app.product.model.ProductPromotion
import cn.velveren.app.product.model.ProductPromotionDetailData
import cn.velveren.app.product.views.MaxHeightRecyclerView
import cn.velveren.app.selectaddress.AddressManager
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * 商品促销优惠对话框
 */
class ProductPromotionDialogs {

    /**
     * 促销活动对话框
     * 用于展示商品的促销活动信息
     */
    open class CouponDialog(
        activity: FragmentActivity,
        couponList: List<ProductPromotionDetailData>
    ) : BaseDialogFragment.BaseDialog<CouponDialog>(activity) {

        /**
         * Holds the refresh action built in setupShowListener. It stays null until init runs, and
         * show() invokes it after the dialog is shown.
         */
        private var showListener: (() -> Unit)? = null

        /**
         * Each dialog has its own adapter, so no dialog, row or page stays observed by a list once
         * its page is gone. Declared before init, which hands it to the list.
         */
        // 懒加载促销列表适配器
        private val promotionAdapter by lazy {
            // Created on first access, which happens in setupRecyclerView during init, and starts
            // with an empty list.
            CouponListFactory.createAdapter()
        }

        /**
         * Runs as part of construction, after the property declarations above.
         */
        init {
            initializeDialog(couponList)
        }

        /**
         * 初始化对话框
         */
        private fun initializeDialog(
            couponList: List<ProductPromotionDetailData>
        ) {
            // 绑定databinding，初始化布局
            val productPromotionBinding = DataBindingUtil.bind<ProductPromotionBinding>(
                LayoutInflater.from(activity).inflate(
                    R.layout.product_details_promotion_dialog,
                    null
                )
            )

            // Must run before the setup calls below, which look up views through contentView.
            productPromotionBinding?.root?.let { contentView = it }
            productPromotionBinding?.apply {
                // The cast requires the hosting activity to be a ProductDetailsActivity; any other
                // FragmentActivity throws ClassCastException while the dialog is being
                // constructed. If bind returns null, both this block and the contentView
                // assignment are skipped.
                lifecycleOwner = this@CouponDialog.activity as ProductDetailsActivity
            }

            // Each setup step below looks up its view through the contentView assigned above.
            configureDialogStyle()
            setupRecyclerView()
            setupCloseButton()
            setupShowListener(couponList)
        }

        /**
         * 配置对话框样式
         */
        private fun configureDialogStyle() {
            // Full screen width, height sized to content, and anchored to the bottom edge, so it
            // appears as a bottom sheet.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.DEFAULT)
            setGravity(Gravity.BOTTOM)
        }

        /**
         * 设置RecyclerView
         */
        private fun setupRecyclerView() {
            contentView.findViewById<MaxHeightRecyclerView>(R.id.product_details_promotion_recyview).apply {
                adapter = promotionAdapter
            }
        }

        /**
         * 设置关闭按钮
         */
        private fun setupCloseButton() {
            // The close icon's touch area is enlarged by 10dp, converted to pixels for the current
            // display.
            contentView.findViewById<ImageView>(ResourceIds.ViewIds.product_promotion_close_imv).apply {
                // 扩大点击区域
                TouchScopeCompact.expandTouchArea(this, DisplayUtil.dpToPx(10))
                click { this@CouponDialog.dismiss() }
            }
        }

        /**
         * 设置显示监听器，显示时刷新促销数据
         */
        private fun setupShowListener(
            couponList: List<ProductPromotionDetailData>
        ) {
            // The lambda captures couponList, so every call to show() replaces the rows with this
            // same list and resets any earlier content.
            this.showListener = {
                // Items are loaded on show rather than at construction.
                promotionAdapter.replaceItems(couponList)
            }
        }

        /**
         * super.show() runs first and its returned dialog is passed back for chaining; the items
         * are filled in only afterward.
         */
        override fun show(): CouponDialog = super.show().also { showListener?.invoke() }
    }

}

/**
 * 促销列表工厂
 */
internal object CouponListFactory {
    /**
     * 创建促销列表适配器
     */
    fun createAdapter(): BaseRecyclerAdapter<ProductPromotionDetailData> {
        // Uses the row layout and an empty backing list, and passes
        // CouponListInitializer::initAdapter so that row binding can be attached to this adapter.
        return BaseRecyclerAdapter(
            R.layout.product_details_dialog_promotion_list_item,
            arrayListOf(),
            CouponListInitializer::initAdapter
        )
    }
}

/**
 * 促销列表初始化器
 */
internal object CouponListInitializer {
    fun initAdapter(adapter: BaseRecyclerAdapter<ProductPromotionDetailData>) {
        // Runs for each bound row position i and fully rebuilds the row from adapter.getItem(i),
        // including the nested list and the tag text.
        adapter.setOnBindViewHolderListener { holder, i ->
            val item = adapter.getItem(i)

            // 设置标签
            (holder.containerView.findViewById<View>(ResourceIds.ViewIds.product_tag_view) as TagView).setTags(
                arrayOf(item.tag.orEmpty().trim())
            )

            // 准备促销数据，跳过没有详情的促销
            val tickets = item.promotions?.mapNotNull { coupon ->
                if (coupon == null) return@mapNotNull null
                // When promotions is null, tickets becomes empty through orEmpty below. Null
                // coupons and coupons whose details are null or empty are dropped by mapNotNull.
                val details = coupon.details
                if (details.isNullOrEmpty()) return@mapNotNull null

                // The title is built from the details and tailLabel; the last argument carries
                // tailLabel separately.
                when (details.size) {
                    1 -> {
                        // With one detail, the title is "detail，tail". For example, details ["A"]
                        // and tail "B" give "A，B"; a null tail gives "A，".
                        ProductPromotion(
                            coupon.promotionId,
                            item.tag.orEmpty().trim(),
                            "${details.firstOrNull().orEmpty()}，${coupon.tailLabel.orEmpty()}",
                            coupon.tailLabel.orEmpty()
                        )
                    }

                    else -> {
                        ProductPromotion(
                            coupon.promotionId,
                            item.tag.orEmpty().trim(),
                            buildString {
                                // Each detail is followed by "，" and then the tail is appended.
                                // For example, details ["A","C"] and tail "B" give "A，C，B". An
                                // empty tail leaves a trailing "，", which the click handler
                                // removes.
                                details.forEach { append("$it，") }
                                append(coupon.tailLabel.orEmpty())

                            },
                            coupon.tailLabel.orEmpty()
                        )
                    }
                }
            }.orEmpty()

            // 设置RecyclerView
            ProductPromotionAdapter().apply {
                (holder.containerView.findViewById<View>(ResourceIds.ViewIds.product_promotion_details_rv) as RecyclerView).adapter =
                    this
                // 最多展示3条
                if (tickets.size > 3) {
                    // Only the first three entries are shown. subList(0, 3) is a view over
                    // tickets, not a copy.
                    this.updatePromotions(tickets.subList(0, 3))
                } else {
                    this.updatePromotions(tickets)
                }
                // Receives the clicked view and its ProductPromotion. Navigation depends on the
                // login state, and reporting below runs in both cases.
                this.onItemClickListener = { view, data ->
                    if (LoginStorage.isLoggedIn()) {
                        holder.itemView.context.let {
                            // The row context is cast to ProductDetailsActivity. The title's
                            // trailing "，" is stripped, and a null title becomes "".
                            DiscountApplyGoodsActivity.start(
                                it as ProductDetailsActivity,
                                2,
                                data.promotionId,
                                item.tag.orEmpty(),
                                data.title?.removeSuffix("，") ?: ""
                            )
                        }
                    } else {
                        // A signed-out user is sent to the login selector instead of the discount
                        // screen.
                        LoginSelectorActivity.launch(holder.itemView.context)
                    }
                    try {
                        // Reporting is wrapped in try, so a failed cast or send is only logged and
                        // never escapes the click. element_id is read from the row item's first
                        // promotion by position i, and is -1L when there is none.
                        view.context.let {
                            DataReport.ReportBuilder(it as ProductDetailsActivity)
                                .setType("element")
                                .setPageName("DiscountApplyGoodsActivity")
                                .putParam("type", "tap")
                                .putParam(
                                    "element_id",
                                    adapter.getItem(i).promotions?.firstOrNull()?.promotionId ?: -1L
                                )
                                .setShopId(AddressManager.getStoreIdsString())
                                .setShopName("")
                                .setPageTitle(
                                    CodeUtil.getStringFromResource(R.string.product_details_promotion)
                                )
                                .send()
                        }
                    } catch (e: Exception) {
                        LogUtil.e("DataUpReport-ProductPromotionListDialog-Error", e)
                    }
                }
            }

            // 设置标签文本
            val satisfyGiveText = CodeUtil.getStringFromResource(R.string.cart_satisfy_give_ticket)

            // The trimmed tag is compared, ignoring case, with resource strings. Only the
            // satisfy-send tag shows the first-come-first-served note. Both other branches hide
            // and clear the view so a reused row keeps no stale text.
            when {
                item.tag.orEmpty().trim().equals(
                    CodeUtil.getStringFromResource(R.string.cart_satisfy_send),
                    ignoreCase = true
                ) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).visible()
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).text =
                        CodeUtil.getStringFromResource(R.string.product_details_first_come_first_served)
                }
                item.tag.orEmpty().trim().equals(
                    satisfyGiveText,
                    ignoreCase = true
                ) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).gone()
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).text = ""
                }
                else -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).gone()
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_details_tag_tv).text = ""
                }
            }

            // 设置分割线可见性
            holder.itemView.findViewById<View>(ResourceIds.ViewIds.product_promotion_details_divider).visibility =
                if (i == adapter.items.size - 1) View.GONE else View.VISIBLE
        }

    }
}
