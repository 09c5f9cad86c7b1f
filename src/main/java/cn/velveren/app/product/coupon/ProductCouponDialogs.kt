/*
 * Shows a bottom sheet of coupons on the product details screen, where the user can claim a coupon
 * or open the goods it applies to. CouponDialog inflates the layout, attaches an adapter held in
 * its companion object, and loads its coupon list into that adapter each time it is shown. The
 * adapter's bind step turns each coupon's receiveStatus, couponType, writeOffChannelDescId and
 * conditionYype into button text, click actions and labels. A claim tap checks login, then calls
 * claimCoupon and sends a report. claimCoupon asks CouponManager for the coupon and, on success,
 * writes the returned receiveStatus into that row and redraws it.
 */
package cn.velveren.app.product.coupon

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.databinding.ProductCouponBinding
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.login.LoginActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.CouponData
import cn.velveren.app.coupon.CouponManager
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.R
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.product.views.MaxHeightRecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Holds the dialog type only; it has no state or members of its own.
 */
class ProductCouponDialogs {
    /**
     * The activity must be a ProductDetailsActivity: the constructor and the row click handlers
     * cast to it, so any other FragmentActivity throws ClassCastException.
     */
    open class CouponDialog(activity: FragmentActivity, private val couponList: List<CouponData>): BaseDialogFragment.BaseDialog<CouponDialog>(activity) {
        init {
            // The layout is inflated with no parent, so its root layout params are not applied
            // until it becomes the dialog's content view.
            val binding = DataBindingUtil.bind<ProductCouponBinding>(LayoutInflater.from(activity).inflate(R.layout.product_details_coupon_dialog, null))
            // If binding fails, contentView keeps whatever the base dialog set, and the
            // findViewById calls below run against that.
            binding?.root?.let { contentView = it }
            // The lifecycle owner lets bound LiveData in the layout update only while the product
            // details screen is active.
            binding?.lifecycleOwner = activity as ProductDetailsActivity
            // Together with the bottom gravity below, this makes a full-width sheet whose height
            // follows its content.
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            // Every dialog instance plugs the same companion adapter into its own recycler, so
            // rows reflect whichever dialog last called show.
            contentView.findViewById<MaxHeightRecyclerView>(R.id.product_details_promotion_recyview).adapter = couponAdapter
            // The close icon is small, so its touch area is enlarged by 10dp, converted to pixels,
            // before its click handler is attached.
            TouchScopeCompact.expandTouchArea(
                contentView.findViewById<ImageView>(cn.velveren.app.ResourceIds.ViewIds.product_promotion_close_imv),
                DisplayUtil.dpToPx(10)
            )
            contentView.findViewById<ImageView>(cn.velveren.app.ResourceIds.ViewIds.product_promotion_close_imv).click {
                dismiss()
            }
        }

        // The rows are put in as the dialog shows: the adapter is shared by every coupon dialog.
        override fun show(): CouponDialog {
            // Replacing the items here, not in init, means a dialog built earlier still shows its
            // own list when opened after another dialog.
            couponAdapter.replaceItems(couponList)
            return super.show()
        }

        /**
         * State here lives for the whole process and is shared by every CouponDialog, including
         * claim results written back into items.
         */
        companion object {
            /**
             * Created lazily on first access, which happens in the first dialog's init, and then
             * reused by all later dialogs.
             */
            private val couponAdapter: BaseRecyclerAdapter<CouponData> by lazy {
                BaseRecyclerAdapter<CouponData>(
                    R.layout.product_details_discount_card_list_item,
                    mutableListOf()
                ) {
                    // Reacts only to views with id tv_product_coupon_card: it marks that coupon
                    // selected, redraws the row and shows a tip. Views with other ids are ignored.
                    onItemClickListener = { v, position ->
                        if (v.id == R.id.tv_product_coupon_card) {
                            // The selected flag is set on the shared item object, so it survives
                            // until replaceItems gives the adapter new data.
                            getItem(position).also { it.isSelected = true }
                            notifyItemChanged(position)
                            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.product_details_coupon_card_apply))
                        }
                    }
                    // Runs on every bind, and rows are recycled, so each view this block touches
                    // must be set again for every coupon, or an old row's state shows through.
                    setOnBindViewHolderListener { holder, position ->
                        holder.containerView.findViewById<QMUIRoundButton>(cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action)
                            ?.setOnClickListener { view ->
                                onItemClickListener?.invoke(view, holder.adapterPosition)
                            }
                        // Captured by the click lambdas below; they act on the coupon bound at
                        // this moment, not on what the row shows later.
                        var itemObj = getItem(position)
                        // Hidden on every bind because only status 2 shows this layout, and a
                        // recycled row may still have it visible from a previous coupon.
                        holder.containerView.findViewById<View>(cn.velveren.app.ResourceIds.ViewIds.product_details_coupon_to_use_layout)!!.gone()
                        // Each status branch sets its own click listener on the action button,
                        // which replaces the forwarding listener set above. A status outside 1 to
                        // 9 keeps the forwarding listener and the previous row's text.
                        when(itemObj.receiveStatus){
                            // Status 1: the button claims the coupon, but only for a logged-in
                            // user.
                            1->{
                                holder.containerView.findViewById<QMUIRoundButton>(cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action)!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_right_away_get))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    // A logged-out user is sent to the login selector and nothing
                                    // is claimed. After logging in, they must tap again.
                                    setOnClickListener {
                                        if (!LoginStorage.isLogin()) {
                                            LoginSelectorActivity.start(context as ProductDetailsActivity)
                                            return@setOnClickListener
                                        }
                                        // The bind-time position is passed so that claimCoupon can
                                        // update this row when the server replies.
                                        claimCoupon(context as ProductDetailsActivity, itemObj.couponId, position)
                                        // The report goes out right after the claim request
                                        // starts, whatever its result, and any exception it throws
                                        // is only logged, so reporting cannot break the claim.
                                        try {
                                            DataReport.ReportBuilder(context as ProductDetailsActivity)
                                                .setType("get_coupon")
                                                .setPageName("ProductDetailsActivity")
                                                .putParam("coupon", mapOf("coupon_id" to itemObj.couponId, "coupon_name" to itemObj.couponName))
                                                .setShopId(AddressManager.getStoreIdsString())
                                                .setShopName("")
                                                .setPageTitle(CodeUtil.getStringFromResource(R.string.product_details_get_coupon))
                                                .send()
                                        } catch (e: Exception) {
                                            LogUtil.e("DataUpReport-ProductCouponCardListDialog-Error", e)
                                        }
                                    }
                                }
                            }
                            // Status 2 repeats the claim flow of status 1, but sends logged-out
                            // users to LoginActivity. It also shows the to-use link to the goods
                            // the coupon applies to.
                            2->{
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_again_get))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                        if (!LoginStorage.isLogin()) {
                                            LoginActivity.launch(context as ProductDetailsActivity)
                                            return@setOnClickListener
                                        }
                                        claimCoupon(context as ProductDetailsActivity, itemObj.couponId, position)
                                        try {
                                            DataReport.ReportBuilder(context as ProductDetailsActivity)
                                                .setType("get_coupon")
                                                .setPageName("ProductDetailsActivity")
                                                .putParam("coupon", mapOf("coupon_id" to itemObj.couponId, "coupon_name" to itemObj.couponName))
                                                .setShopId(AddressManager.getStoreIdsString())
                                                .setShopName("")
                                                .setPageTitle(CodeUtil.getStringFromResource(R.string.product_details_get_coupon))
                                                .send()
                                        } catch (e: Exception) {
                                            LogUtil.e("DataUpReport-ProductCouponCardListDialog-Error", e)
                                        }
                                    }
                                }
                                // Made visible only in this branch; the hide at the top of the
                                // bind undoes it for rows that are rebound with another status.
                                holder.containerView.findViewById<View>(cn.velveren.app.ResourceIds.ViewIds.product_details_coupon_to_use_layout)!!.visible()
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.product_details_coupon_goods_tv)!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.product_details_appropriate_goods))
                                }
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.product_details_coupon_to_use_tv)!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.discount_coupon_to_use))
                                }
                                // The to-use link also needs login. It opens the goods list with
                                // mode 2, the coupon's ruleId, its label from couponLabel and its
                                // name.
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.product_details_coupon_to_use_tv)!!.click { view ->
                                    if (!LoginStorage.isLogin()) {
                                        LoginActivity.launch(view.context as ProductDetailsActivity)
                                        return@click
                                    }
                                    // A null adaptProductType becomes -1, which couponLabel maps
                                    // to the all-vouchers label for type 1.
                                    DiscountApplyGoodsActivity.start(
                                        view.context as ProductDetailsActivity,
                                        2,
                                        itemObj.ruleId,
                                        couponLabel(itemObj.couponType, itemObj.adaptProductType ?: -1),
                                        itemObj.couponName
                                    )
                                }
                            }
                            // Status 3 shows a label only; the empty listener replaces any claim
                            // action a recycled row had.
                            3-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_has_gone))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                    }
                                }
                            }
                            // Status 4 opens the goods list straight away, with no login check,
                            // using the same arguments as the status 2 to-use link.
                            4-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.discount_coupon_to_use))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                        DiscountApplyGoodsActivity.start(
                                            context as ProductDetailsActivity,
                                            2,
                                            itemObj.ruleId,
                                            couponLabel(itemObj.couponType, itemObj.adaptProductType ?: -1),
                                            itemObj.couponName
                                        )
                                    }
                                }
                            }
                            // Statuses 5 and 6 disable the button, so it ignores taps and shows
                            // its disabled look.
                            5-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_failure))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    setTextColor(Color.parseColor(""))
                                    setBackgroundColor(Color.parseColor(""))
                                    isEnabled = false
                                    setOnClickListener {
                                    }
                                }
                            }
                            // Status 6 has the same look and behaviour as status 5, with a
                            // different label.
                            6-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_out_of_condition))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    setTextColor(Color.parseColor(""))
                                    setBackgroundColor(Color.parseColor(""))
                                    isEnabled = false
                                    setOnClickListener {
                                    }
                                }
                            }
                            // Statuses 7, 8 and 9 leave the button enabled but give it an empty
                            // listener, so a tap does nothing beyond the button's own press
                            // feedback.
                            7-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_today_has_gone))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                    }
                                }
                            }
                            8-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_remind_me))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                    }
                                }
                            }
                            9-> {
                                holder.containerView.findViewById<QMUIRoundButton>(
                                    cn.velveren.app.ResourceIds.ViewIds.btn_product_coupon_action
                                )!!.apply {
                                    setText(CodeUtil.getStringFromResource(R.string.coupon_cancle_remind_me))
                                    setTextColor(Color.parseColor(""))
                                    setStrokeData(
                                        DisplayUtil.dpToPx(1),
                                        ColorStateList.valueOf(Color.parseColor(""))
                                    )
                                    isEnabled = true
                                    setBackgroundColor(Color.parseColor(""))
                                    setOnClickListener {
                                    }
                                }
                            }
                        }
                        // Sets the amount text. Types 1 and 3 are shown as a price; type 2 shows
                        // the raw value. Any other type leaves the text that the recycled row
                        // already had.
                        when (itemObj.couponType) {
                            1,
                            3,
                            -> {
                                // The span helper is built on the amount view. Its builder is
                                // written back to the view's text after price() fills it.
                                PriceFormatSpan().with(
                                    holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_money)!!
                                ).apply {
                                    // discountValue is divided by 100f before formatting. For
                                    // example, 1500 gives "15.0" and 1550 gives "15.5", shown with
                                    // the currency symbol and in white.
                                    price(
                                        (itemObj.discountValue / 100f).toString(),
                                        CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                                        16, 32, 20, Color.WHITE
                                    )
                                    mTextView.text = mSpanBuilder
                                }
                            }
                            // Type 2 shows discountValue as it is, with no scaling: 85 appears as
                            // "85".
                            2 -> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_money)!!
                                    .setText((itemObj.discountValue).toString())
                            }
                        }
                        // Maps the channel id to a text that says where the coupon can be used.
                        // Ids outside 1 to 7 leave the recycled row's text unchanged.
                        when(itemObj.writeOffChannelDescId){
                            1-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.coupon_use_type_one))
                            }
                            2-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.product_details_channel_app_mini))
                            }
                            3-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.product_details_channel_app_offline_store))
                            }
                            4-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.product_details_channel_mini_offline_store))
                            }
                            5-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.coupon_use_type_five))
                            }
                            6-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.product_details_channel_mini))
                            }
                            7-> {
                                holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_channel)!!
                                    .setText(CodeUtil.getStringFromResource(R.string.product_details_channel_offline_store))
                            }
                        }

                        // Reset on every bind, since both the type label and the name depend only
                        // on this coupon.
                        holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_type)!!.text = couponLabel(itemObj.couponType,itemObj.adaptProductType?:-1)
                        holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_name)!!.text =  itemObj.couponName
                        val conditionView = holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.tv_product_coupon_condition)
                        // Condition type 1 fills the amount template and type 2 fills the count
                        // template. Both divide conditionValue by 100, so with an integer field
                        // 5000 and 5050 both show "50". Any other type leaves the old text in
                        // place.
                        if (itemObj.conditionYype == 1){
                            conditionView!!.text = String.format(CodeUtil.getStringFromResource(R.string.coupon_how_much_is_available),(itemObj.conditionValue/100).toString())
                        }else if (getItem(position).conditionYype == 2){
                            conditionView!!.text =
                                String.format(CodeUtil.getStringFromResource(R.string.coupon_how_many_is_available),(itemObj.conditionValue/100).toString())
                        }
                    }
                }
            }

            // Label for a coupon from its type and the kind of products it applies to
            private fun couponLabel(type:Int,adaptProductType: Int): String {
                // Only type 1 looks at adaptProductType, and product types 1 and any unknown value
                // share the all-vouchers label. Type 3 gives the freight label; every other type
                // also gives the all-vouchers label.
                return when(type){
                    1-> {
                        when (adaptProductType){
                            1-> {
                                CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                            }
                            2-> {
                                CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                            }
                            4-> {
                                CodeUtil.getStringFromResource(R.string.coupon_category)
                            }
                            5-> {
                                CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                            }
                            else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                        }
                    }
                    3->{
                        CodeUtil.getStringFromResource(R.string.coupon_freight)
                    }
                    else ->CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                }
            }

            /**
             * Requests a single coupon for templateCode and, when the server reports success,
             * stores the new receiveStatus in the row at adapterPosition.
             */
            private fun claimCoupon(activity: AppCompatActivity, templateCode:String?, adapterPosition: Int){
                // With no couponId there is nothing to request, so the tap ends silently, with no
                // toast or log.
                if (templateCode == null) return
                // One request entry: quantity 1 of the given template code.
                val couponCardList = mutableListOf<CouponNumModel>().apply {
                    add(CouponNumModel(1, templateCode))
                }
                CouponManager.getRightAwayCoupon("",activity,couponCardList) {
                    // The reply may hold several template results. Each is handled on its own, so
                    // a mixed reply can show both a success tip and a warning.
                    onSuccess{ its ->
                        its.templateResults?.forEach {
                            // opStatus 1 means success and 0 means failure with a message; any
                            // other value is ignored.
                            when(it.opStatus){
                                1->{
                                    TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))

                                    // The row takes its new status from the server result, not a
                                    // fixed value, so the button switches to whatever the server
                                    // says, such as status 2 or 3.
                                    val state = it.receiveStatus
                                    // Uses the position captured at bind time. If the shared
                                    // adapter was given new items in the meantime, this writes to
                                    // whatever coupon is now at that index.
                                    var couponObj = couponAdapter.items?.get(adapterPosition)
                                    couponObj?.receiveStatus = state
                                    // The "refresh" payload triggers a partial rebind of this row
                                    // only, which runs the bind listener again with the updated
                                    // status.
                                    couponAdapter.notifyItemChanged(adapterPosition,"refresh")
                                }
                                0->{
                                    TipsToast.showWarningTips(it.msg)
                                }
                            }
                        }
                    }
                    // On failure the message is logged and shown as a tip, and an empty string is
                    // used when the error has no message. The row is left unchanged.
                    onError{
                        LogUtil.e("${it.message?:""}")
                        TipsToast.showTips("${it.message?:""}")
                    }
                }
            }

        }
    }

}
