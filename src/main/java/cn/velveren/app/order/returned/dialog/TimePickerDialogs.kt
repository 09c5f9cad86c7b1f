/*
 * Bottom sheet with a month wheel and a day wheel for picking one of the days following a start
 * time, which is passed as a Calendar to onTimeSelected on confirm. init configures both wheels
 * and then builds dates. refreshMonths keeps the first date of each month for the month wheel, and
 * refreshDays fills days with one month's dates for the day wheel. Scrolling the month wheel calls
 * refreshDays again, which resets the day wheel to its first item. On confirm, the day wheel's
 * position is used as an index into days.
 */
package cn.velveren.app.order.returned.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.returned.adapter.ReturnedDateWheelAdapter
import cn.velveren.app.widget.setSingleClickListener
import cn.velveren.app.widget.wheelview.OnScrollChangeListener
import cn.velveren.app.widget.wheelview.WheelView
import com.tencent.srmsdk.utils.CodeUtil
import java.util.Calendar
import java.util.TimeZone

class TimePickerDialogs {

    class TimePickerDialog(activity: FragmentActivity, private var timestamp: Long) : BaseDialogFragment.BaseDialog<TimePickerDialog>(activity) {

        /**
         * dates, both adapters and days are declared before init because initDates and
         * refreshMonths, both called from init, fill them. onTimeSelected, declared below, is
         * assigned only after init has run.
         */
        private val dates: MutableList<Calendar> = arrayListOf()
        private val monthAdapter = ReturnedDateWheelAdapter(unit = DateUnit.MONTH)
        private val dayAdapter = ReturnedDateWheelAdapter(unit = DateUnit.DAY)
        private val days: MutableList<Calendar> = arrayListOf()

        init {
            setContentView(R.layout.dialog_return_goods_time)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)

            setupWheels()
            initDates()
        }

        private var onTimeSelected: ((Calendar) -> Unit)? = null
        fun setOnTimeSelected(block: ((Calendar) -> Unit)?) {
            onTimeSelected = block
        }

        fun getOnTimeSelected(): ((Calendar) -> Unit)? = onTimeSelected

        private fun setupWheels() {
            val monthWheel = contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_month)
            configureWheel(monthWheel, DateUnit.MONTH)

            val dayWheel = contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_day)
            configureWheel(dayWheel, DateUnit.DAY)

            contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.time_picker_dialog_v_dismiss).setSingleClickListener {
                dismiss()
            }
            contentView.findViewById<TextView>(ResourceIds.ViewIds.time_picker_dialog_tv_confirm).setSingleClickListener {
                // The size check keeps an empty days list from throwing. In that case nothing
                // happens and the dialog stays open.
                if (days.size > contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_day).getCurrentItem()) {
                    dismiss()
                    getOnTimeSelected()?.invoke(days[contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_day).getCurrentItem()])
                }
            }
        }

        private fun configureWheel(wheelView: WheelView, dateUnit: DateUnit) {
            wheelView.setCyclic(false)
            wheelView.setDividerColor(CodeUtil.getColorFromResource(R.color.color_9a9a9a))
            wheelView.setDividerType(WheelView.DividerType.FILL)
            wheelView.setTextColorCenter(CodeUtil.getColorFromResource(R.color.color_222427))
            wheelView.setTextColorOut(CodeUtil.getColorFromResource(R.color.color_aeb3b7))
            wheelView.setTextSize(16f)
            wheelView.setLineSpacingMultiplier(3f)
            wheelView.setOnItemSelectedListener(object: OnScrollChangeListener {

                override fun onScrolled(position: Int) {
                    // Only the month wheel reacts to scrolling. A null calendar list gives month
                    // -1, which matches no date and leaves days empty.
                    if (dateUnit == DateUnit.MONTH) {
                        refreshDays(monthAdapter.getCalendarList()?.get(position)?.get(Calendar.MONTH) ?: -1)
                    }
                }
            })
        }

        private fun initDates() {
            var start = Calendar.getInstance()
            // A timestamp of zero or less means the dates start from the current time.
            if (timestamp > 0) {
                start.timeInMillis = timestamp
            }
            start.timeZone = TimeZone.getDefault()
            val end = Calendar.getInstance()
            end.timeZone = TimeZone.getDefault()
            // end lies exactly 30 × 24 h after start, which is 2,592,000,000 ms. start then steps
            // one calendar day at a time from the next day and keeps its time of day. Every step
            // that is not past end is copied into dates. Starting from day D at 09:00, this gives
            // D+1 through D+30, each at 09:00.
            end.timeInMillis = start.timeInMillis + 30L * 24 * 60 * 60 * 1000
            start.add(Calendar.DATE, 1)
            while (true) {
                if (start.timeInMillis <= end.timeInMillis) {
                    // A fresh Calendar is created for each entry because start keeps advancing.
                    // Storing start itself would make every entry the same.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = start.timeInMillis
                    calendar.timeZone = TimeZone.getDefault()
                    dates.add(calendar)
                    start.add(Calendar.DATE, 1)
                } else {
                    break
                }
            }
            refreshMonths()
        }

        private fun refreshMonths() {
            val months = arrayListOf<Calendar>()
            // Months are compared by number only. Because the dates are consecutive, a change of
            // number always marks a new month, including December to January. For example, with
            // dates from the 20th of one month to the 18th of the next, months holds the 20th and
            // the 1st.
            var zeroMonth = -1
            for (date in dates) {
                if (zeroMonth != date.get(Calendar.MONTH)) {
                    zeroMonth = date.get(Calendar.MONTH)
                    months.add(date)
                }
            }
            monthAdapter.setCalendars(months)
            contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_month).setAdapter(monthAdapter)
            contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_month).setCurrentItem(0)

            // Loads the first month's days so the day wheel matches the month wheel, which was
            // just reset to item 0.
            if (monthAdapter.getCalendarList()?.size ?: 0 > 0) {
                refreshDays(monthAdapter.getCalendarList()?.get(0)?.get(Calendar.MONTH) ?: -1)
            }
        }

        private fun refreshDays(month: Int) {
            val currentDays = arrayListOf<Calendar>()
            for (date in dates) {
                // Matching on MONTH alone is enough because about 30 consecutive days never
                // contain the same month number in two different years.
                if (month == date.get(Calendar.MONTH)) {
                    currentDays.add(date)
                }
            }

            // days is the list the confirm handler indexes, so it is refilled to match exactly
            // what the day wheel shows.
            days.clear()
            days.addAll(currentDays)
            dayAdapter.setCalendars(days)
            contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_day).setAdapter(dayAdapter)
            contentView.findViewById<WheelView>(ResourceIds.ViewIds.dialog_return_goods_day).setCurrentItem(0)
        }

        override fun dismiss() {
            super.dismiss()
        }
    }

    /**
     * Tells a ReturnedDateWheelAdapter what to show. This dialog builds one adapter with MONTH and
     * one with DAY, and it refreshes the days only when the MONTH wheel scrolls.
     */
    enum class DateUnit {

        /**
         * 年
         */
        YEAR,

        /**
         * 月
         */
        MONTH,

        /**
         * 日
         */
        DAY
    }

}
