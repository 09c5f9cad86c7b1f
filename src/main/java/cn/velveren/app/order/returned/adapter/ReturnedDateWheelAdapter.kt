/*
 * Feeds a wheel view with one label per Calendar, formatted by unit as a year, a month or a day of
 * the month. The calendar list is kept by reference: setCalendars copies new entries into it, and
 * getCalendars and getCalendarList hand out that same list.
 */
package cn.velveren.app.order.returned.adapter

import cn.velveren.app.R
import cn.velveren.app.order.returned.dialog.TimePickerDialogs
import cn.velveren.app.utils.getMonthLabel
import cn.velveren.app.utils.getDayLabel
import cn.velveren.app.widget.wheelview.WheelAdapter
import com.tencent.srmsdk.utils.CodeUtil
import java.util.Calendar

/**
 * 日期选择滚轮Adapter
 * */
class ReturnedDateWheelAdapter(private val calendars: MutableList<Calendar>? = mutableListOf(), val unit: TimePickerDialogs.DateUnit = TimePickerDialogs.DateUnit.DAY) : WheelAdapter<String> {
    override fun getItemsCount(): Int {
        return calendars?.size ?: 0
    }

    fun getCalendars(): MutableList<Calendar>? {
        return calendars
    }

    fun setCalendars(calendars: MutableList<Calendar>?) {
        if (calendars != null) {
            getCalendars()?.clear()
            getCalendars()?.addAll(calendars)
        }
    }


    override fun getItem(index: Int): String {
        val list = calendars ?: return ""
        // An index past the end, or a null list, yields an empty label instead of throwing.
        val temp = if (list.size > index) {
            when (unit) {
                TimePickerDialogs.DateUnit.YEAR -> "${list[index].get(Calendar.YEAR)}${CodeUtil.getStringFromResource(R.string.years)}"
                // Calendar.MONTH counts from 0, so January's 0 becomes 1 before labelling.
                TimePickerDialogs.DateUnit.MONTH -> getMonthLabel(list[index].get(Calendar.MONTH) + 1)
                TimePickerDialogs.DateUnit.DAY -> getDayLabel(list[index].get(Calendar.DATE))
            }
        } else {
            ""
        }

        return temp
    }

    fun getCalendarList() = calendars
}
