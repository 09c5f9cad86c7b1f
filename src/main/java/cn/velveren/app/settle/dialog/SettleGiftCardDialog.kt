/*
 * Shows a bottom dialog where the user picks up to maxCount gift cards. It adds up their money and
 * allows confirming once the total, rounded in hundredths, reaches minAmount. The card list is
 * bound through data binding to SettleGiftViewModel's giftCards and is loaded by loadData for
 * subSaasId. Item clicks keep selects, totalMoney and each entity's isSelect in step. Confirm
 * joins the selected card numbers, hands them to a GiftCardPasswordDialog that receives
 * confirmListener, and then dismisses this dialog.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.databinding.SettleGiftDialogBinding
import cn.velveren.app.settle.dialog.giftcard.GiftCardPasswordDialog
import cn.velveren.app.settle.dialog.viewmodel.SettleGiftViewModel
import cn.velveren.app.settle.model.GiftCardEntity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.adapter.SingleTypeAdapter
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * minAmount is compared against totalMoney × 100, rounded to Int. Its default Int.MIN_VALUE
 * means none was given, and onViewCreated dismisses in that case.
 */
class SettleGiftCardDialog(
    val subSaasId: String = "",
    val minAmount: Int = Int.MIN_VALUE
) : BottomDialogFragment(), LoadMoreListener, DataLoader {

    /**
     * The view model is scoped to this fragment, so it and its loaded cards live as long as the
     * dialog does.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SettleGiftViewModel::class.java)
    }

    private lateinit var mAdapter: SingleTypeAdapter<GiftCardEntity>

    /**
     * The item click listener keeps totalMoney, selects and each entity's isSelect in step, and
     * the confirm click reads all three.
     */
    private var totalMoney = 0.0
    private var selects = 0
    /**
     * This caps selects. Once the cap is reached, a click can only deselect a card.
     */
    private var maxCount = 10
    /**
     * The confirm click fills this with card numbers, each followed by '-'.
     */
    private var selectedCodes = ""
    /**
     * Set to the adapter's data list on each item click. Confirm walks through it to find the
     * selected cards.
     */
    private var giftCards: List<GiftCardEntity>? = null
    /**
     * Passed unchanged to GiftCardPasswordDialog as its completeListener.
     */
    var confirmListener: ((bindCardPwd: String, codeBindId: String, bindType: String, isReplace: String) -> Unit)? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = DataBindingUtil.inflate<SettleGiftDialogBinding>(
            inflater,
            R.layout.dialog_settle_gift_card,
            container,
            false
        )
        // The binding gets the view model, this fragment as lifecycle owner so that observed data
        // updates the layout, and this fragment as click handler and DataLoader callback.
        binding.setGiftModel(viewModel)
        binding.lifecycleOwner = this
        binding.setClickHandler(this)
        binding.setBindingCallback(this)
        // The adapter and its click handling are created only when a context is attached.
        context?.let {
            mAdapter = SingleTypeAdapter(
                context = it,
                layoutRes = R.layout.settle_dialog_item_gift,
                items = viewModel.giftCards
            )

            mAdapter.clickListener = { position: Int, data: List<GiftCardEntity>, view: View ->
                val select = data[position]
                giftCards = data
                if (selects < maxCount) {
                    view.findViewById<CheckBox>(ViewIds.giftItemCheck).isChecked =
                        !view.findViewById<CheckBox>(ViewIds.giftItemCheck).isChecked
                    if (view.findViewById<CheckBox>(ViewIds.giftItemCheck).isChecked) {
                        selects++
                        select.isSelect = true
                        select.money?.toDouble()?.let {
                            totalMoney += it.toDouble()
                        }
                    } else {
                        selects--
                        select.isSelect = false
                        select.money?.toDouble()?.let {
                            totalMoney -= it
                        }
                    }
                    // Rounded conversion, e.g. totalMoney 25.5 gives 2550.
                    val toDou = Math.round(totalMoney * 100).toInt()
                    requireView().findViewById<Button>(ViewIds.giftConfirm).isEnabled = toDou >= minAmount
                } else {
                    // At the cap, only a row that is both checked and selected may be unchecked,
                    // which brings selects back below maxCount. Any other click shows the limit
                    // hint.
                    if (view.findViewById<CheckBox>(ViewIds.giftItemCheck).isChecked && select.isSelect) {
                        view.findViewById<CheckBox>(ViewIds.giftItemCheck).isChecked = false
                        selects--
                        select.isSelect = false
                        select.money?.toDouble()?.let {
                            totalMoney -= it
                        }
                        requireView().findViewById<Button>(ViewIds.giftConfirm).isEnabled =
                            Math.round(totalMoney * 100).toInt() >= minAmount
                    } else {
                        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_use_max_shopping_code_hint))
                    }
                }
                mAdapter.refresh()
            }

            binding.setRecyclerModel(mAdapter)

        }

        return binding.root
    }

    override fun onLoadMore() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Integer.MIN_VALUE equals Int.MIN_VALUE, the default that means no minimum was given.
        if (minAmount == Integer.MIN_VALUE) {
            dismiss()
            return
        }

        requireView().findViewById<ImageView>(ViewIds.giftClose).click({
            dismiss()
        })

        // The button's enabled state is only set by item clicks and the warning branch below, so
        // the total and a non-empty selection are checked again here.
        requireView().findViewById<Button>(ViewIds.giftConfirm).click({
            val toDou = Math.round(totalMoney * 100).toInt()
            if (toDou >= minAmount && selects != 0) {
                if (selects in 1..maxCount) {
                    // Each selected cardNo is appended with a trailing '-', and substring then
                    // drops the last character, so cards A and B give "A-B".
                    giftCards?.forEach { result ->
                        if (result.isSelect) {
                            selectedCodes +="${result.cardNo}-"
                        }
                    }
                    val substring =
                        selectedCodes.substring(0, selectedCodes.length - 1)
                    // The password dialog is shown on parentFragmentManager before this dialog
                    // dismisses, so it stays up after this one closes.
                    GiftCardPasswordDialog(subSaasId, substring).apply {
                        this.completeListener = confirmListener
                    }.show(parentFragmentManager, GiftCardPasswordDialog::class.java.simpleName)
                    dismiss()

                } else {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_use_max_shopping_code_hint))
                }
            } else {
                // When the total is too small or nothing is selected, the user is warned and
                // confirm stays disabled until an item click recomputes it.
                TipsToast.showWarningTips(R.string.money_not_enough)
                requireView().findViewById<Button>(ViewIds.giftConfirm).isEnabled = false
            }
        })
        // Loading starts only after both click listeners are in place.
        loadData(false)
    }

    override fun loadData(refresh: Boolean) {
        // Only the notExistentUidCode result is acted on here: a long hint is shown, then the
        // dialog dismisses.
        viewModel.loadData(subSaasId) {
            if (it.code == SettleGiftViewModel.notExistentUidCode) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_bind_shopping_code_hint), Toast.LENGTH_LONG)
                dismiss()
            }
        }
    }

    /**
     * Supplies R.style.BottomAnimStyle as the window animation style for this bottom dialog.
     */
    override fun getWindowAnimations(): Int {
        return R.style.BottomAnimStyle
    }
}
