/*
 * Shows a bottom sheet where the user picks a delivery date and then a time slot for it.
 * onViewCreated gives the view model the preset dates and the cache flag, then loadData fetches
 * the dates and adds one radio button per date to the date group. Picking a date puts a child
 * SettleTimeDialog with that date's slots into the content container. Slot picks update
 * selectedItem and the confirm button's enabled state, and confirm sends the slot's start and end
 * values to onSelectedListener.
 */
package cn.velveren.app.settle.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.databinding.DialogSettleDataBinding
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel
import cn.velveren.app.settle.model.CapacityDate
import cn.velveren.app.settle.model.CapacityItem
import cn.velveren.app.utils.binding.DataLoader
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class DeliveryTimeDialog @JvmOverloads constructor(
    private val storeId: Long = -1L,
    private val requestInfo: StoreRequestInfoModel? = null,
    val selectedTimeRange: Pair<Long, Long>? = null,
    private val capacityDates: List<CapacityDate>? = null,
    private val showFullDates: Boolean = false
) : BottomDialogFragment(), DataLoader {

    /**
     * Scoped to this fragment and created on first use, which is the binding setup in
     * onCreateView.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SettleTimeViewModel::class.java)
    }

    /**
     * Set by showDateFragment and by the child slot callback; null leaves confirm with nothing to
     * report.
     */
    var selectedItem: CapacityItem? = null
    /**
     * Receives the chosen slot as (startTimeValue, endTimeValue).
     */
    var onSelectedListener: ((Pair<Long, Long>)->Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogSettleDataBinding>(inflater, R.layout.dialog_settle_data, container, false)
        binding.setDateModel(viewModel)
        binding.setClickHandler(this@DeliveryTimeDialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These must be set before loadData runs so the view model can use the preset dates and
        // the cache flag.
        viewModel.capacityDates = capacityDates
        viewModel.fromCache = showFullDates
        loadData(false)
        requireView().findViewById<ImageView>(ViewIds.dialogClose).click {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(ViewIds.dialogConfirm).setOnClickListener { v ->
            onConfirmClick(v)
        }
    }

    /**
     * The sheet is dismissed whether or not a slot and a listener exist; the listener fires only
     * when both are non-null.
     */
    private fun onConfirmClick(v: View) {
        selectedItem?.let {
            onSelectedListener?.let { listener ->
                listener(Pair(it.startTimeValue, it.endTimeValue))
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * replace keeps only one slot list in the container at a time, tagged with the date string,
     * and preselects the slot at selectPosition.
     */
    private fun showDateFragment(capacityDate: CapacityDate, selectPosition: Int) {
        val transaction = childFragmentManager.beginTransaction()
        val timeDialog = SettleTimeDialog(
            storeId,
            capacityDate.list,
            selectPosition
        )
        val item = capacityDate.list[selectPosition]
        selectedItem = item
        // Confirm is enabled only for a non-null slot that is neither full nor disabled.
        if (item == null) {
            requireView().findViewById<Button>(ViewIds.dialogConfirm).isEnabled = false
        } else {
            requireView().findViewById<Button>(ViewIds.dialogConfirm).isEnabled =
                !(item.timeISFull || item.disabled)
        }
        // Keeps selectedItem and the confirm state in step with taps inside the child slot list.
        timeDialog.onTimeSelected = {
            selectedItem = it
            requireView().findViewById<Button>(ViewIds.dialogConfirm).isEnabled =
                !(it.timeISFull || it.disabled)
        }
        transaction.replace(R.id.settle_dialog_data_content, timeDialog, capacityDate.strDate)
        transaction.commitAllowingStateLoss()

    }

    /**
     * Builds a date row with the radio circle hidden; full dates get a grey color, a selected
     * state and a bracketed suffix.
     */
    private fun createDateButton(context: Context, timeText: String, isFull: Boolean, onClick: () -> Unit): RadioButton {
        return RadioButton(context).also {
            it.setSingleLine(true)
            it.setTextColor(
                if (isFull)
                    context.resources.getColorStateList(R.color.color_898e92)
                else
                    context.resources.getColorStateList(R.color.selector_settle_data_text))
            it.isSelected = isFull
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            var displayText = timeText
            if (isFull)
                displayText += "(" + CodeUtil.getStringFromResource(R.string.settle_dialog_date_full) + ")"

            // AbsoluteSizeSpan(30) is in pixels and covers the last four characters of the
            // suffixed text.
            val spannableString = SpannableStringBuilder(displayText).also { spannableString ->
                if (isFull) AbsoluteSizeSpan(30).also {displaySpan->
                    spannableString.setSpan(displaySpan,
                        displayText.length - 4, displayText.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            it.setBackgroundResource(R.drawable.selector_settle_data_text_bg)
            it.text = spannableString
            it.setPadding(DisplayUtil.dpToPx(16), 0, 0, 0)
            it.setButtonDrawable(0)
            it.setOnClickListener {
                onClick()
            }
        }
    }

    /**
     * On success this builds the date buttons, selects a default and then restores any earlier
     * choice; on failure it shows an error dialog and closes.
     */
    override fun loadData(isRefresh: Boolean) {
        val defLayoutHeight = DisplayUtil.dpToPx(50)
        viewModel.loadData(storeId, requestInfo,
            { capacityDates ->
                capacityDates.forEachIndexed { _, capacityDate ->
                    val index = capacityDate.strDate.indexOf("/") + 1
                    // Keeps the text after the first "/". For "Mon/12-25", index is 4, giving
                    // "12-25"; with no "/", indexOf gives -1, so index is 0 and the whole string
                    // is kept.
                    val mText = capacityDate.strDate.substring(index)
                    requireView().findViewById<RadioGroup>(ViewIds.dateGroup).addView(
                        createDateButton(requireContext(), mText, capacityDate.isFull) {
                            // Tapping a date always opens its first slot, not the slot picked
                            // earlier.
                            showDateFragment(capacityDate, 0)
                        },
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            defLayoutHeight
                        )
                    )
                }
                // By default the first date is checked and its first slot is shown.
                if (capacityDates.isNotEmpty()) {
                    val button = requireView().findViewById<RadioGroup>(ViewIds.dateGroup).getChildAt(0) as? RadioButton
                    button?.isChecked = true
                    showDateFragment(capacityDates[0], 0)
                }

                // Restore the previously chosen time slot, if any
                capacityDates.forEachIndexed { i, capacityDate ->
                    capacityDate.list.forEachIndexed { j, timeInfo ->
                        if (timeInfo.startTimeValue == (selectedTimeRange?.first ?: 0L) && timeInfo.endTimeValue == (selectedTimeRange?.second ?: 0L)) {
                            // i is a valid button index because the buttons were added in the same
                            // order as the dates. Each match calls showDateFragment again, so the
                            // last match decides the final view. With no saved range, both bounds
                            // are compared against 0.
                            val button = requireView().findViewById<RadioGroup>(ViewIds.dateGroup).getChildAt(i) as? RadioButton
                            button?.isChecked = true
                            showDateFragment(capacityDate, j)
                        }
                    }
                }
            },
            {
                // The error dialog is shown before the sheet dismisses itself.
                showTimeErrorDialog()
                dismissAllowingStateLoss()
            }
        )
    }

    private fun showTimeErrorDialog() {
        // context is cast to FragmentActivity, so this needs the dialog to be attached to one.
        DialogBuilder(context as FragmentActivity)
            .setTitle(R.string.settle_time_error_title)
            .setMessage(R.string.settle_time_error_content)
            .setPositiveButton(R.string.settle_time_error_i_know)
            .setNegativeButton("")
            .show()
    }

    /**
     * Supplies the slide animation style for the bottom sheet window.
     */
    override fun getWindowAnimations(): Int {
        return R.style.BottomAnimStyle
    }

}
