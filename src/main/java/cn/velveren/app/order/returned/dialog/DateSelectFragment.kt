/*
 * Shows capacity slots as radio buttons, one per CapacityItem, each labelled with its start and
 * end time, and reports a tapped slot through onDateSelected. onViewCreated builds the buttons
 * from the constructor's items into the group inflated by onCreateView, then pre-checks the button
 * at selectedIndex. onDateSelected is read at tap time, so it can be set at any point before the
 * user taps.
 */
package cn.velveren.app.order.returned.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.settle.model.CapacityItem
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

class DateSelectFragment(
    private val timestamp: Long,
    private val items: List<CapacityItem>?,
    private val selectedIndex: Int
) : BaseFragment() {
    // The fragment manager re-creates this fragment (after a rotation or a restart) through this
    // constructor. Its slots and callback are not kept, so that copy shows none, and the dialog
    // that holds it closes.
    constructor() : this(0L, null, -1)

    /**
     * Receives the tapped slot. When it is null, taps do nothing, and this fragment does not close
     * any dialog itself.
     */
    var onDateSelected: ((CapacityItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settle_dialog_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no items, as with the no-argument constructor, the group stays empty and no button
        // is checked.
        if (items == null) {
            return
        }

        for (i in items) {
            val radioButton = createRadioButton(context!!, "${i.startTime} - ${i.endTime}")
            radioButton.click { onDateSelected?.invoke(i) }
            (this.view?.findViewById<View>(ResourceIds.ViewIds.settle_dialog_date_rg) as RadioGroup).addView(radioButton, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // getChildAt returns null for an index outside the group, such as -1, so in that case no
        // button is checked.
        val child = (this.view?.findViewById<View>(ResourceIds.ViewIds.settle_dialog_date_rg) as RadioGroup).getChildAt(selectedIndex)
        if (child is RadioButton) {
            child.isChecked = true
        }
    }

    /**
     * The radio mark is removed, so the checked state shows only through the text colour selector.
     * Each button is 50dp high with 15dp text and starts unchecked.
     */
    fun createRadioButton(context: Context, text: String): RadioButton {
        val radioButton = RadioButton(context)
        radioButton.gravity = Gravity.CENTER
        radioButton.setButtonDrawable(null)
        radioButton.setTextColor(context.resources.getColorStateList(R.color.confirm_order_date_selector))
        radioButton.height = DisplayUtil.dpToPx(50)
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        radioButton.text = text
        radioButton.isChecked = false
        return radioButton
    }

}
