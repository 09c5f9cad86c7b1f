/*
 * Builds a non-cancelable, full-width, centered dialog that offers automatic renewal together with
 * a coupon taken from a BuyWindowModel. All views are filled once, during construction, and the
 * caller then attaches a RenewalListener through the chainable setListener. Each of the two
 * buttons dismisses the dialog and then reports the choice to that listener. Tapping the agreement
 * text reports a third event through the same listener.
 */
package cn.velveren.app.members.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.members.model.BuyWindowModel
import cn.velveren.app.members.widget.MemServicePhoneView
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.divideRoundUp
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

object AutomaticRenewalDialogs {

    class GiftBagRenewalDialog(activity: FragmentActivity, private val model: BuyWindowModel?) : BaseDialog<GiftBagRenewalDialog>(activity) {
        /**
         * Stays null until setListener is called, so a tap before then only dismisses the dialog
         * and reports nothing.
         */
        private var listener: RenewalListener? = null
        init {
            setContentView(R.layout.dialog_automatic_renewal_gift_bag)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.PLAIN)
            setGravity(Gravity.CENTER)
            initViews()
        }

        private fun initViews() {
            // The dialog is made non-cancelable, so the user is expected to leave it through the
            // abandon or open button below.
            setCancelable(false)
            contentView?.findViewById<TextView>(ViewIds.renewal_coupon_title_tv)?.text = model?.couponTitle
            contentView?.findViewById<TextView>(ViewIds.renewal_coupon_copy_tv)?.text = model?.couponCopy
            // The deduct amount is turned into a string and passed with "100" to divideRoundUp,
            // and the result is shown unchanged.
            contentView?.findViewById<TextView>(ViewIds.renewal_deduct_amount_tv)?.text = divideRoundUp(model?.deductAmount.toString(), "100")
            // Uses a substring match on the stored language setting. When it contains the English
            // code, the coupon title and copy get 10dp text; any other setting gets 12dp.
            if (MmkvStorage.getMmkv().getString("setting_language_type", "").contains(Language.ENGLISH.code)) {
                contentView.findViewById<TextView>(ViewIds.renewal_coupon_title_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                contentView.findViewById<TextView>(ViewIds.renewal_coupon_copy_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }else{
                contentView.findViewById<TextView>(ViewIds.renewal_coupon_title_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                contentView.findViewById<TextView>(ViewIds.renewal_coupon_copy_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            // This check must run after the texts are assigned. A model with no title or copy, or
            // a null model, then hides the matching view instead of leaving an empty line.
            if (contentView?.findViewById<TextView>(ViewIds.renewal_coupon_title_tv)?.text.isNullOrEmpty())contentView?.findViewById<TextView>(ViewIds.renewal_coupon_title_tv)?.gone()
            if (contentView?.findViewById<TextView>(ViewIds.renewal_coupon_copy_tv)?.text.isNullOrEmpty())contentView?.findViewById<TextView>(ViewIds.renewal_coupon_copy_tv)?.gone()
            contentView?.findViewById<TextView>(ViewIds.renewal_abandon_tv)?.setSingleClickListener {
                // The dialog is dismissed before the listener is told, on both buttons.
                dismiss()
                listener?.onAbandonRenewal()
            }
            contentView?.findViewById<TextView>(ViewIds.renewal_open_tv)?.setSingleClickListener {
                dismiss()
                listener?.onOpenAutomaticRenewal()
            }
            // Any exception thrown while setting up the agreement text is caught and dropped. The
            // dialog still shows, just without that setup.
            runCatching {
                setupAgreement()
            }
        }

        private fun setupAgreement(){
            // customText is the clickable fragment, and it is also the format argument of the full
            // sentence. Both are handed to setClickableText. A null full string falls back to
            // empty.
            val customText = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement_key)
            val text = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement, customText)?:""
            contentView?.findViewById<MemServicePhoneView>(ViewIds.renewal_agreement_view)?.setClickableText(
                customText,
                text
            )
            // Assigned as the view's call callback. Because it reads listener only when invoked, a
            // listener set after construction is still reached.
            contentView?.findViewById<MemServicePhoneView>(ViewIds.renewal_agreement_view)?.call = {
                listener?.onAutomaticRenewalAgreement()
            }
        }

        /**
         * Returns this, so it can be chained after the constructor before the dialog is shown.
         */
        fun setListener(listener: RenewalListener): GiftBagRenewalDialog {
            this.listener = listener
            return this
        }
        interface RenewalListener {
            fun onAbandonRenewal()
            fun onOpenAutomaticRenewal()
            fun onAutomaticRenewalAgreement()
        }
    }

}
