/*
 * Bottom sheet with three wheels for picking a date from 1996 up to today. The year wheel is built
 * first because the month and day lists come from the current wheel positions. The current year
 * offers only the months up to now, and the current month only the days up to today. Scrolling the
 * year rebuilds months and days, scrolling the month rebuilds days, and confirming reads the three
 * lists at the wheel indexes and reports them to the DateSelectListener.
 */
package cn.velveren.app.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.utils.getWeekNumber
import cn.velveren.app.widget.wheelview.OnScrollChangeListener
import cn.velveren.app.widget.wheelview.WheelAdapter
import cn.velveren.app.widget.wheelview.WheelView
import org.threeten.bp.LocalDate

/**
 * 日期选择对话框
 */
class DatePickerDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): DatePickerDialogFragment {
            return DatePickerDialogFragment()
        }
    }

    private var dateSelectListener: DateSelectListener? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null
    /**
     * The adapters are given these same list objects, so clearing and refilling a list changes
     * what its wheel shows without a new adapter.
     */
    private val years = arrayListOf<Int>()
    private val months = arrayListOf<Int>()
    private val days = arrayListOf<Int>()
    private var year = -1
    private var month = -1
    private var day = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawableResource(R.color.white)
            dialog!!.window!!.setWindowAnimations(R.style.WheelDialogAnimation)
        }
        val root = inflater.inflate(R.layout.dialog_members_date_picker, container, false).apply {
            confirmButton = findViewById(R.id.dialog_confirm)
            cancelButton = findViewById(R.id.dialog_cancel)
            yearWheel = findViewById(R.id.dialog_year)
            monthWheel = findViewById(R.id.dialog_month)
            dayWheel = findViewById(R.id.dialog_day)
        }
        initialize()
        return root
    }

    override fun onResume() {
        super.onResume()
        val window = dialog!!.window
        if (window != null) {
            // Full width at the bottom of the screen, sized to its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 初始化
     */
    private fun initialize() {
        confirmButton!!.setOnClickListener {
            confirmSelection()
        }
        cancelButton!!.setOnClickListener {
            dismiss()
        }
        // 初始化年月日
        setupYearWheel()
        // Order matters: month setup reads the year wheel and day setup reads both, and passing
        // true selects the current month and day.
        setupMonthWheel(true)
        setupDayWheel(true)
    }

    /**
     * 确定日期
     */
    private fun confirmSelection() {
        val selectedYear = years[yearWheel!!.currentItem]
        val selectedMonth = months[monthWheel!!.currentItem]
        val selectedDay = days[dayWheel!!.currentItem]
        // Without a listener the selection is dropped and the dialog stays open.
        if (dateSelectListener != null) {
            dateSelectListener!!.onDateSelected(selectedYear, selectedMonth, selectedDay)
            dismiss()
        }
    }

    /**
     * 初始化年
     */
    private fun setupYearWheel() {
        val currentYear = LocalDate.now().year
        // 只可以选1996年起到当前年份之间的年份
        years.clear()
        for (i in 1996..currentYear) {
            years.add(i)
        }
        yearWheel?.setCyclic(false) // 不循环展示数据
        yearWheel?.setItemsVisible(7) // 展示7行
        yearWheel?.adapter = UnitNumberAdapter(years, getString(R.string.years))
        yearWheel?.setOnItemSelectedListener(object : OnScrollChangeListener {
            override fun onScrolled(index: Int) {
                // Any year change rebuilds both lists and moves them to their first entries,
                // January and day 1.
                setupMonthWheel(false)
                setupDayWheel(false)
            }

        })
        // While year is -1 the wheel starts on the last entry, the current year; otherwise year is
        // used as an index into years.
        yearWheel?.currentItem = if (year == -1) years.size - 1 else year
    }

    /**
     * 初始化月
     */
    private fun setupMonthWheel(reset: Boolean) {
        months.clear()
        val selectedYear = years[yearWheel!!.currentItem]
        val currentYear = LocalDate.now().year
        val currentMonth = LocalDate.now().monthValue
        // Example: in March of the current year the list is 1 to 3; any earlier year gets 1 to 12.
        if (selectedYear != currentYear) { // 如果不是当前年，看到全部12个月
            for (i in 1..12) {
                months.add(i)
            }
        } else {
            for (i in 1..currentMonth) {
                months.add(i)
            }
        }
        monthWheel?.setCyclic(false) // 不循环展示数据
        monthWheel?.setItemsVisible(7) // 展示7行
        // Created only once; later calls reuse it because it already holds the months list.
        if (monthWheel?.adapter == null) {
            monthWheel?.adapter = UnitNumberAdapter(months, getString(R.string.month))
        }
        monthWheel?.setOnItemSelectedListener(object : OnScrollChangeListener {
            override fun onScrolled(index: Int) {
                setupDayWheel(false)
            }
        })
        // With reset the wheel goes to the current month, which both kinds of list contain;
        // otherwise it goes to index 0, January.
        monthWheel?.currentItem = if (reset) months.indexOf(LocalDate.now().monthValue) else 0
    }

    /**
     * 初始化天
     */
    private fun setupDayWheel(reset: Boolean) {
        days.clear()
        val selectedYear = years[yearWheel!!.currentItem]
        val selectedMonth = months[monthWheel!!.currentItem]
        val selectedRange = getWeekNumber(selectedYear, selectedMonth)
        val currentYear = LocalDate.now().year
        val currentMonth = LocalDate.now().monthValue
        val currentDay = LocalDate.now().dayOfMonth
        // For today's month the days stop at today, for example 1 to 15 on the 15th; other months
        // run from 1 to one less than the value getWeekNumber returns.
        if (selectedYear == currentYear && selectedMonth == currentMonth) {
            for (i in 1 until currentDay + 1) {
                days.add(i)
            }
        } else {
            for (i in 1 until selectedRange) {
                days.add(i)
            }
        }
        dayWheel?.setCyclic(false) // 不循环展示数据
        dayWheel?.setItemsVisible(7) // 展示7行
        if (dayWheel?.adapter == null) {
            dayWheel?.adapter = UnitNumberAdapter(days, getString(R.string.day))
        }
        // With reset the wheel goes to today's day of month; otherwise it goes to the first day.
        dayWheel?.currentItem = if (reset) days.indexOf(LocalDate.now().dayOfMonth) else 0
    }

    /**
     * Shows each number followed by the unit string, for example 2020 followed by the years text;
     * a null list counts as empty and yields blank text.
     */
    internal class UnitNumberAdapter(items: ArrayList<Int>?, private val unit: String) : WheelAdapter<Any> {
        private val items: ArrayList<Int>?

        init {
            this.items = items
        }

        override fun getItemsCount(): Int {
            return if (items != null) items.size else 0
        }

        override fun getItem(index: Int): Any {
            return getItemText(index)
        }

        fun getItemText(index: Int): String {
            return if (items == null) "" else "${items[index]}$unit"
        }
    }

    fun setDateSelectListener(listener: DateSelectListener) {
        dateSelectListener = listener
    }

    interface DateSelectListener {
        /**
         * 日期选择成功的回调
         * @param year 年
         * @param month 月
         * @param day 日
         */
        fun onDateSelected(year: Int, month: Int, day: Int)
    }
}
