/*
 * Builds a list of time-slot radio buttons from capacityItems and reports the tapped slot through
 * onTimeSelected. Buttons are added to the radio group in list order, so a child's index equals
 * its item's index, which is how selectedIndex picks the slot checked at start. Nothing is drawn
 * if no items are given.
 */
package cn.velveren.app.settle.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel
import cn.velveren.app.settle.model.CapacityItem
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

class SettleTimeDialog(private val defaultId: Long = -1, private val capacityItems: List<CapacityItem>? = null, private val selectedIndex: Int = 0) : BaseFragment() {

    companion object

    private val viewmodel: SettleTimeViewModel by lazy { ViewModelProvider(this).get(SettleTimeViewModel::class.java) }

    var onTimeSelected: ((CapacityItem) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settle_dialog_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var capacityItems = capacityItems ?: return
        capacityItems.forEach { item ->
            val radio = createRadioButton(requireContext(), "${item.startTime} - ${item.endTime}")
            // A slot is disabled only when it is both full and flagged disabled; either flag alone
            // keeps it tappable.
            radio.isEnabled = !(item.timeISFull && item.disabled)
            // Tapping reports the item but does not close this fragment.
            radio.click {
                onTimeSelected?.invoke(item)
            }
            requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.timeRadioGroup).addView(radio, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        (requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.timeRadioGroup).getChildAt(selectedIndex) as? RadioButton)?.isChecked = true
    }

    fun createRadioButton(context: Context, str: String) = RadioButton(context).apply {
        gravity = Gravity.CENTER
        // Removing the button drawable hides the radio circle, so the color selector is what shows
        // the checked state.
        buttonDrawable = null
        setTextColor(AppCompatResources.getColorStateList(context, R.color.confirm_order_date_selector))
        height = DisplayUtil.dpToPx(50)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        setText(str)
        isChecked = false
    }
}
