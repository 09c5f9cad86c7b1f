/*
 * Shows a bottom sheet where the user picks a return day and then a time slot within it. Loading
 * runs through the view model: its success callback fills a radio group with one button per day,
 * and picking a day swaps in a child DateSelectFragment listing that day's slots. The chosen slot
 * is kept in selectedItem, which both selectDate and the child fragment's callback write. Submit
 * passes that slot's start and end values to selectionListener and closes the sheet.
 */
package cn.velveren.app.order.returned.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.SettleDateDialogBinding
import cn.velveren.app.order.returned.viewmodel.ReturnTimeViewModel
import cn.velveren.app.selectaddress.model.AddressInfo
import cn.velveren.app.settle.model.CapacityDate
import cn.velveren.app.settle.model.CapacityItem
import cn.velveren.app.utils.binding.DataLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

class ReturnTimeDialog(
    private val storeId: Long = -1,
    private val limit: Int = -1,
    private val address: AddressInfo? = null,
    val timeRange: Pair<Long, Long>? = null,
    private val dates:List<CapacityDate>? = null,
    private val isFull: Boolean = false,
    private val selectedDayId: Long? = null,
    val onDismiss: (()->Unit)? = null
) : BottomSheetDialogFragment(), DataLoader {
    /**
     * The slot that Submit sends. It is null until selectDate runs, and it is then replaced by
     * each pick made in the child fragment.
     */
    var selectedItem:CapacityItem? = null
    var selectionListener:((Pair<Long,Long>)->Unit)? =null
    /**
     * Created lazily and scoped to this fragment, so onCreateView and loadData share the same
     * instance.
     */
    private val viewModel: ReturnTimeViewModel by lazy {
        ViewModelProvider(this).get(ReturnTimeViewModel::class.java)
    }

    /**
     * The binding gets the view model and this fragment, which the layout uses as its DataLoader
     * handler.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<SettleDateDialogBinding>(inflater,R.layout.dialog_return_data,container,false).also {
            it.setSettleViewModel(viewModel)
            it.setBindingHandler(this)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A copy re-created after a rotation or a restart has lost its store, address and
        // listeners, so it closes at once.
        if (savedInstanceState != null) return dismiss()
        // The preset dates go to the view model before the first load starts.
        viewModel.setCapacityDates(dates)
        loadData(false)
        // Expand the bottom sheet to the full content height once laid out
        view.post {
            val d = dialog as BottomSheetDialog
            d.behavior.peekHeight = view.height
        }
        this.view?.findViewById<ImageView>(ResourceIds.ViewIds.iv_close)?.click {
            dismiss()
        }

        // With no slot chosen, Submit only closes the sheet and the listener is not called.
        requireView().findViewById<Button>(ResourceIds.ViewIds.btn_submit).setOnClickListener {
            selectedItem?.let {
                selectionListener?.invoke(Pair(it.startTimeValue,it.endTimeValue))
            }
            dismiss()
        }
    }

    /**
     * Shows the slots of one day and preselects the slot at index i. An index outside date.list
     * throws before the commit, so the exception is logged and the previous fragment stays. The
     * new fragment is tagged with the day's strDate.
     */
    private fun selectDate(date: CapacityDate, i:Int = 0) {
        try {
            val trans = childFragmentManager.beginTransaction()
            val fragment = DateSelectFragment(storeId, date.list, i)
            selectedItem = date.list.get(i)
            // Submit stays disabled while the preselected slot is null.
            requireView().findViewById<Button>(ResourceIds.ViewIds.btn_submit).isEnabled = selectedItem != null
            fragment.onDateSelected = { item -> selectedItem =  item }
            trans.replace(R.id.settle_dialog_data_content, fragment, date.strDate).commit()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Builds a day button that shows only text and a background, because the radio circle is
     * removed. `selected` sets the view's selected state, not its checked state.
     */
    private fun createRadioButton(context: Context, label:String, selected:Boolean,  onClick:() -> Unit) = RadioButton(context).apply {
        setSingleLine(true)
        setTextColor(ContextCompat.getColor(context,R.color.selector_settle_data_text))
        isSelected = selected
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        setBackgroundResource(R.drawable.selector_settle_data_text_bg)
        text = SpannableStringBuilder(label)
        setPadding(DisplayUtil.dpToPx(16),0,0,0)
        setButtonDrawable(0)
        setOnClickListener {
            onClick()
        }
    }

    /**
     * Sends storeId, limit and address to the view model, plus selectedDayId, which defaults to
     * 0L. If the result is empty or the order is not preappointed, the sheet calls onDismiss and
     * closes. A failed load closes the sheet without calling onDismiss.
     */
    override fun loadData(reload: Boolean) {
        val buttonHeight = DisplayUtil.dpToPx(50)
        viewModel.loadData(storeId,limit,address, selectedDayId ?: 0L,{
            if (it.isEmpty() || !viewModel.isPreappointed) {
                onDismiss?.invoke()
                dismiss()
            } else {
                it.forEach {day->
                   context?.let {context->
                       val text = day.strDate.substring(day.strDate.indexOf("/") +1)
                       val bt = createRadioButton(context,text,day.isFull) {
                            selectDate(day)
                       }
                       // Width -1 is MATCH_PARENT and the height is 50dp.
                       requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.rg_day).addView(bt, ViewGroup.LayoutParams(-1,buttonHeight))
                   }
                }
                if (it.isNotEmpty()) {
                    (requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.rg_day).getChildAt(0) as? RadioButton)?.isChecked = true
                    // By default the first day is checked and its first slot is selected.
                    selectDate(it.get(0))
                }
                // Restore the previously chosen time slot, if any
                it.forEachIndexed { i, catpacityDate ->
                    catpacityDate.list.forEachIndexed { index, catpacityItem ->
                        if (catpacityItem.startTimeValue == (timeRange?.first ?: 0L) && catpacityItem.endTimeValue == (timeRange?.second ?: 0L)) {
                            ((requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.rg_day).getChildAt(i)) as? RadioButton)?.isChecked = true
                            selectDate(catpacityDate,index)
                        }
                    }
                }
            }
        },{
            dismiss()
        })
    }
}
