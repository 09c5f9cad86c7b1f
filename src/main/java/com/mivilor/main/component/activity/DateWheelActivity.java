/*
 * Lets the user pick a year, month and day on three wheels, optionally limited to dates up to
 * today or from today on, and returns the choice as activity-result extras. The starting date and
 * the limit type arrive either as intent extras or as URL parameters; handleIntent stores them in
 * fields, and init turns them into year, month and day lists, each built from the value actually
 * shown on the wheel before it. When the left or middle wheel stops, the lists to its right are
 * rebuilt for the new selection, and confirm recomputes the date from the three wheel positions.
 * Values are 1-based numbers held as strings, and months and days are shown zero-padded.
 */
package com.mivilor.main.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.framework.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DateWheelActivity extends WheelViewActivity {
    /**
     * The same keys serve intent extras and URL parameters, and the year, month and day keys also
     * carry the result extras.
     */
    public static final String PARAM_DATE_TYPE = "date_type";
    public static final String PARAM_SPECIFY_YEAR = "specify_year";
    public static final String PARAM_SPECIFY_MONTH = "specify_month";
    public static final String PARAM_SPECIFY_DAY = "specify_day";
    /**
     * Widest year range, used by getYearList unless the date type moves one end to the current
     * year.
     */
    private static final int START_YEAR = 1983;
    private static final int END_YEAR = 2999;

    /**
     * Read only once, in init, so the current-date fields and the limits built from them stay
     * fixed while the activity is open.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private int mCurrentYear = 0;       // 当前年
    private int mCurrentMonth = 0;      // 当前月
    private int mCurrentDay = 0;        // 当前日

    /**
     * Requested start date, 1-based; 0 marks a part that was not given.
     */
    private int mSpecifyYear = 0;
    private int mSpecifyMonth = 0;
    private int mSpecifyDay = 0;
    /**
     * Stays TILL_TODAY when no type is passed or when the code matches no DateType.
     */
    private DateType mDateType = DateType.TILL_TODAY;

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.title_chooser_joining_date);

        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month lists.
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // If any part is missing, the whole requested date is replaced by today, so a partial date
        // is never mixed with today's other parts.
        if (mSpecifyYear == 0 || mSpecifyMonth == 0 || mSpecifyDay == 0) {
            mSpecifyYear = mCurrentYear;
            mSpecifyMonth = mCurrentMonth;
            mSpecifyDay = mCurrentDay;
        }
        // Each step returns the value the wheel really shows, which can differ from the request,
        // and the next list is built from it. For example, with TILL_TODAY a requested year later
        // than the current one is not in the list, so the year wheel falls back to 1983 and the
        // month list is built for 1983.
        int displayYear = initYear(mSpecifyYear);
        int displayMonth = initMonth(displayYear, mSpecifyMonth);
        initDay(displayYear, displayMonth, mSpecifyDay);
        setOnWheelListener(new WheelListener());
        setOnOperationButtonClickListener(new OperationButtonClickListener());

        // The adapters are created after initMonth and initDay have filled the middle and right
        // data, so getMiddleData and getRightData return the lists just built.
        setMiddleWheelAdapter(new MonthOrDayWheelAdapter(this, getMiddleData()));
        setRightWheelAdapter(new MonthOrDayWheelAdapter(this, getRightData()));
    }

    @Override
    public void handleIntent() {
        super.handleIntent();
        try {
            Intent intent = getIntent();
            int dateType = -1;
            // Without a data URI the values come from int extras; with one they come from string
            // URL parameters parsed by Integer.valueOf.
            if (intent.getData() == null) {
                dateType = intent.getIntExtra(PARAM_DATE_TYPE, -1);
                mSpecifyYear = intent.getIntExtra(PARAM_SPECIFY_YEAR, 0);
                mSpecifyMonth = intent.getIntExtra(PARAM_SPECIFY_MONTH, 0);
                mSpecifyDay = intent.getIntExtra(PARAM_SPECIFY_DAY, 0);
            } else {
                HashMap<String, String> params = getUrlParam();
                if (!CollectionUtils.isEmpty(params)) {
                    if (params.get(PARAM_DATE_TYPE) != null) {
                        // A non-numeric value throws and lands in the catch below. Fields assigned
                        // before the failure keep their new values, and mDateType keeps its
                        // default because the type lookup after this block is skipped.
                        dateType = Integer.valueOf(params.get(PARAM_DATE_TYPE));
                    }
                    if (params.get(PARAM_SPECIFY_YEAR) != null) {
                        mSpecifyYear = Integer.valueOf(params.get(PARAM_SPECIFY_YEAR));
                    }
                    if (params.get(PARAM_SPECIFY_MONTH) != null) {
                        mSpecifyMonth = Integer.valueOf(params.get(PARAM_SPECIFY_MONTH));
                    }
                    if (params.get(PARAM_SPECIFY_DAY) != null) {
                        mSpecifyDay = Integer.valueOf(params.get(PARAM_SPECIFY_DAY));
                    }
                }
            }

            // Maps the numeric code to a DateType; -1 or any unknown code leaves mDateType
            // unchanged.
            for (DateType type : DateType.values()) {
                if (type.getType() == dateType) {
                    mDateType = type;
                    break;
                }
            }
        } catch (Exception e) {
            UiUtil.showToast(R.string.input_params_error);
        }
    }

    /**
     * -----------------------------------------------------------------------------
     * 初始化滚轮选中信息 Start
     * -----------------------------------------------------------------------------
     */
    /**
     * @param year 外部传入的年份
     * @return 实际显示的年份
     */
    private int initYear(int year) {
        // A year that is not in the list leaves yearPosition at 0, so the wheel shows the list's
        // first year: START_YEAR, or the current year under FROM_NOW_ON.
        List<String> yearList = getYearList();
        int yearPosition = 0;   // 指定的年份在列表的Position
        for (int i = 0; i < yearList.size(); i++) {
            String tmpYear = yearList.get(i);
            if (year == Integer.valueOf(tmpYear)) {
                yearPosition = i;
                break;
            }
        }
        setLeftData(yearList);
        setLeftWheelPosition(yearPosition);
        String realDisplayYearStr = yearList.get(yearPosition);
        int realDisplayYear = Integer.valueOf(realDisplayYearStr);
        return realDisplayYear;
    }

    /**
     * @param year 实际显示的年份
     * @param month 外部传入的月份
     * @return 实际显示的月份
     */
    private int initMonth(int year, int month) {
        // A month that is not in the list selects the first entry. For example, under FROM_NOW_ON
        // in the current year, with a current month of 5 and a requested month of 3, the list
        // starts at 5 and the wheel shows 5.
        List<String> monthList = getMonthList(year);
        int monthPosition = 0;
        for (int i = 0; i < monthList.size(); i++) {
            String tmpMonth = monthList.get(i);
            if (month == Integer.valueOf(tmpMonth)) {
                monthPosition = i;
                break;
            }
        }
        setMiddleData(monthList);
        setMiddleWheelPosition(monthPosition);
        String realDisplayMonthStr = monthList.get(monthPosition);
        int realDisplayMonth = Integer.valueOf(realDisplayMonthStr);
        return realDisplayMonth;
    }

    /**
     * String overload for the wheel listener, whose values come straight from the string lists.
     */
    private void initMonth(String year, String month) {
        initMonth(Integer.valueOf(year), Integer.valueOf(month));
    }

    /**
     * @param year  实际显示的年份
     * @param month 实际显示的月份
     * @param day   外部传入的日期
     * @return 实际显示的日期
     */
    private int initDay(int year, int month, int day) {
        // A requested day that is not in the list, such as 31 in a 30-day month, falls back to the
        // first entry: day 1, or today under FROM_NOW_ON in the current month.
        List<String> dayList = getDayList(year, month);
        int dayPosition = 0;
        for (int i = 0; i < dayList.size(); i++) {
            String tmpDay = dayList.get(i);
            if (day == Integer.valueOf(tmpDay)) {
                dayPosition = i;
                break;
            }
        }
        setRightData(dayList);
        setRightWheelPosition(dayPosition);
        String realDisplayDayStr = dayList.get(dayPosition);
        int realDisplayDay = Integer.valueOf(realDisplayDayStr);
        return realDisplayDay;
    }

    private void initDay(String year, String month, String day) {
        initDay(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
    }

    /**
     * -----------------------------------------------------------------------------
     * 初始化滚轮选中信息 End
     * -----------------------------------------------------------------------------
     */

    /**
     * -----------------------------------------------------------------------------
     * 根据各参数获取用于滚轮实际显示的有效年月日列表 Start
     * -----------------------------------------------------------------------------
     */
    /**
     * interface-invoker: (initYear)init
     *
     * @return 显示年份的列表
     */
    private List<String> getYearList() {
        List<String> yearList = new ArrayList<String>();
        int startYear = START_YEAR;
        int endYear = END_YEAR;
        // TILL_TODAY caps the range at the current year, FROM_NOW_ON starts it there, and NORMAL
        // keeps 1983 to 2999.
        switch (mDateType) {
            case TILL_TODAY:    //只能选择今天之前的年份
                endYear = mCurrentYear;
                break;
            case FROM_NOW_ON:   //只能选择今天之后的年份
                startYear = mCurrentYear;
                break;
            case NORMAL:
            default:
                break;
        }
        for (int i = startYear; i <= endYear; i++) {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }

    /**
     * interface-invoker: (onLeftWheelScrollingFinished)initMonth(init)
     *
     * @param year 年
     * @return 显示在月份滚轮上的列表
     */
    private List<String> getMonthList(int year) {
        List<String> monthList = new ArrayList<String>();
        // Calendar's month constants are 0-based, so adding 1 gives 1 to 12.
        int startMonth = Calendar.JANUARY + 1;
        int endMonth = Calendar.DECEMBER + 1;
        switch (mDateType) {
            case TILL_TODAY:    //只能选择今天之前的月份
                // Only the current year is trimmed. With a current month of 5, TILL_TODAY gives
                // 1..5 and FROM_NOW_ON gives 5..12; every other year gives 1..12.
                if (year == mCurrentYear) {
                    endMonth = mCurrentMonth;
                }
                break;
            case FROM_NOW_ON:   //只能选择今天之后的月份
                if (year == mCurrentYear) {
                    startMonth = mCurrentMonth;
                }
                break;
            case NORMAL:
            default:
                break;
        }
        for (int i = startMonth; i <= endMonth; i++) {
            monthList.add(String.valueOf(i));
        }
        return monthList;
    }

    private List<String> getMonthList(String year) {
        return getMonthList(Integer.valueOf(year));
    }

    /**
     * interface-invoker: (onMiddleWheelScrollingFinished)initDay(init)
     *
     * @param year 年
     * @param month 月
     * @return 显示在日期滚轮上的列表
     */
    private List<String> getDayList(int year, int month) {
        List<String> dayList = new ArrayList<String>();
        int startDay = 1;
        // The range is trimmed only in the current year and month, and today is included at either
        // end.
        int endDay = getMaxDayOfMonth(year, month);
        switch (mDateType) {
            case TILL_TODAY:    //只能选择今天之前的日期
                if (year == mCurrentYear && month == mCurrentMonth) {
                    endDay = mCurrentDay;
                }
                break;
            case FROM_NOW_ON:   //只能选择今天之后的日期
                if (year == mCurrentYear && month == mCurrentMonth) {
                    startDay = mCurrentDay;
                }
                break;
            case NORMAL:
            default:
                break;
        }
        for (int i = startDay; i <= endDay; i++) {
            dayList.add(String.valueOf(i));
        }
        return dayList;
    }

    private int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // month - 1 converts to Calendar's 0-based month. Day 1 exists in every month, so the date
        // cannot roll into the next month before the maximum is read; February of a leap year
        // yields 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private List<String> getDayList(String year, String month) {
        return getDayList(Integer.valueOf(year), Integer.valueOf(month));
    }
    /**
     * -----------------------------------------------------------------------------
     * 根据各参数获取用于滚轮实际显示的有效年月日列表 End
     * -----------------------------------------------------------------------------
     */

    /**
     * -----------------------------------------------------------------------------
     * 滚轮滚动监听 Start
     * -----------------------------------------------------------------------------
     */
    private class WheelListener extends SimpleWheelListener {
        @Override
        public void onLeftWheelScrollingFinished(WheelView wheel) {
            super.onLeftWheelScrollingFinished(wheel);
            // The year is looked up by wheel index in a freshly built list, which matches the
            // wheel's list because mDateType and the current date never change.
            String year = getYearList().get(wheel.getCurrentItem());
            List<String> monthList = getMonthList(year);
            // The middle wheel keeps its index, clamped to the last entry of the new month list.
            // For example, under TILL_TODAY, moving from an earlier year at index 10 (month 11) to
            // the current year with a current month of 5 gives a 5-entry list, so the index
            // becomes 4 (month 5). The clamp works by index, not by month value, so under
            // FROM_NOW_ON the same index can name a different month.
            int monthPosition = (mMiddleWheel.getCurrentItem() > (monthList.size() - 1)) ?
                    (monthList.size() - 1) : mMiddleWheel.getCurrentItem();
            String month = monthList.get(monthPosition);
            List<String> dayList = getDayList(year, month);
            // The day index is clamped the same way against the new year and month; for example,
            // index 30 (day 31) becomes 28 for February of a leap year.
            int dayPosition = (mRightWheel.getCurrentItem() > (dayList.size() - 1)) ?
                    (dayList.size() - 1) : mRightWheel.getCurrentItem();
            String day = getDayList(year, month).get(dayPosition);
            // The month is rebuilt before the day, because initDay takes the month value chosen
            // here.
            initMonth(year, month);
            initDay(year, month, day);
            // Re-clamps the wheels' own current items when a rebuilt list is shorter than the old
            // index.
            if (monthList.size() <= mMiddleWheel.getCurrentItem()) {
                mMiddleWheel.setCurrentItem(monthList.size() - 1);
            }
            if (dayList.size() <= mRightWheel.getCurrentItem()) {
                mRightWheel.setCurrentItem(dayList.size() - 1);
            }
        }

        @Override
        public void onMiddleWheelScrollingFinished(WheelView wheel) {
            super.onMiddleWheelScrollingFinished(wheel);
            // Only the day list depends on the month, so the month list is used for lookup here
            // and is not rebuilt.
            String year = getYearList().get(mLeftWheel.getCurrentItem());
            List<String> monthList = getMonthList(year);
            int monthPosition = (mMiddleWheel.getCurrentItem() > (monthList.size() - 1)) ?
                    (monthList.size() - 1) : mMiddleWheel.getCurrentItem();
            String month = monthList.get(monthPosition);

            List<String> dayList = getDayList(year, month);
            int dayPosition = (mRightWheel.getCurrentItem() > (dayList.size() - 1)) ?
                    (dayList.size() - 1) : mRightWheel.getCurrentItem();
            String day = getDayList(year, month).get(dayPosition);
            initDay(year, month, day);
            if (dayList.size() <= mRightWheel.getCurrentItem()) {
                mRightWheel.setCurrentItem(dayList.size() - 1);
            }
        }

        @Override
        public void onRightWheelScrollingFinished(WheelView wheel) {
            super.onRightWheelScrollingFinished(wheel);

        }
    }
    /**
     * -----------------------------------------------------------------------------
     * 滚轮滚动监听 End
     * -----------------------------------------------------------------------------
     */

    /**
     * -----------------------------------------------------------------------------
     * 滚轮下方的确定取消按钮监听 Start
     * -----------------------------------------------------------------------------
     */
    private class OperationButtonClickListener implements OnOperationButtonClickListener {
        @Override
        public void onClickLeftOperationButton(View view) {
            finish();
        }

        @Override
        public void onClickRightOperationButton(View view) {
            // Recomputes the date from the three wheel positions with the same clamping as the
            // scroll listeners, so an index beyond a shortened list still yields a valid entry.
            if (isDataOk) {
                Intent intent = new Intent();
                String year = getYearList().get(mLeftWheel.getCurrentItem());
                List<String> monthList = getMonthList(year);
                int monthPosition = (mMiddleWheel.getCurrentItem() > (monthList.size() - 1)) ?
                        (monthList.size() - 1) : mMiddleWheel.getCurrentItem();
                String month = monthList.get(monthPosition);
                List<String> dayList = getDayList(year, month);
                int dayPosition = (mRightWheel.getCurrentItem() > (dayList.size() - 1)) ?
                        (dayList.size() - 1) : mRightWheel.getCurrentItem();
                    String day = getDayList(year, month).get(dayPosition);
                    if (!TextUtils.isEmpty(year)
                            && !TextUtils.isEmpty(month)
                            && !TextUtils.isEmpty(day)) {
                        // Results are stored as long extras parsed from the list strings, although
                        // the inputs arrive as int extras.
                        intent.putExtra(PARAM_SPECIFY_YEAR, Long.valueOf(year));
                        intent.putExtra(PARAM_SPECIFY_MONTH, Long.valueOf(month));
                        intent.putExtra(PARAM_SPECIFY_DAY, Long.valueOf(day));
                    }
                // RESULT_OK is set even when the extras were skipped.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    /**
     * -----------------------------------------------------------------------------
     * 滚轮下方的确定取消按钮监听 End
     * -----------------------------------------------------------------------------
     */

    public enum DateType {
        /**
         * These codes are what travels under PARAM_DATE_TYPE and what handleIntent matches.
         */
        NORMAL(0),              //显示从 1983 到 2999 年所有的日期
        TILL_TODAY(1),          //只能选择今天之前的日期
        FROM_NOW_ON(2);         //只能选择今天之后的日期

        int type;
        DateType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * -----------------------------------------------------------------------------
     * 对外静态方法 Start
     * -----------------------------------------------------------------------------
     */
    public static void show(Activity activity, int requestCode) {
        // Without extras, handleIntent reads type -1 and zeros, so the picker opens at today with
        // TILL_TODAY.
        Intent intent = new Intent(activity, DateWheelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, int requestCode, DateType type, int year, int month, int day) {
        Intent intent = new Intent(activity, DateWheelActivity.class);
        intent.putExtra(PARAM_DATE_TYPE, type.getType());
        intent.putExtra(PARAM_SPECIFY_YEAR, year);
        intent.putExtra(PARAM_SPECIFY_MONTH, month);
        intent.putExtra(PARAM_SPECIFY_DAY, day);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showViaUrl(MainActivity activity, int requestCode) {
        // With an empty parameter map, handleIntent finds no values, so the same defaults of today
        // and TILL_TODAY apply.
        HashMap<String, String> params = new HashMap<String, String>();
        Intent intentUrl = activity.getUrlIntent("sam://datewheelchooser", "sam://home", params);
        activity.startActivityForResult(intentUrl, requestCode);
    }

    public static void showViaUrl(MainActivity activity, int requestCode, String from, DateType type, int year, int month, int day) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every value is sent as a string parameter, which handleIntent reads back with
        // Integer.valueOf.
        params.put(PARAM_DATE_TYPE, String.valueOf(type.getType()));
        params.put(PARAM_SPECIFY_YEAR, String.valueOf(year));
        params.put(PARAM_SPECIFY_MONTH, String.valueOf(month));
        params.put(PARAM_SPECIFY_DAY, String.valueOf(day));
        Intent intentUrl = activity.getUrlIntent("sam://datewheelchooser", from, params);
        activity.startActivityForResult(intentUrl, requestCode);
    }
    /**
     * -----------------------------------------------------------------------------
     * 对外静态方法 End
     * -----------------------------------------------------------------------------
     */

    /**
     * -----------------------------------------------------------------------------
     * 月份日期小于 10 时都要补一个 0 变成 01， 02 ... 09 的形式
     * -----------------------------------------------------------------------------
     */
    public class MonthOrDayWheelAdapter extends ArrayWheelAdapter {
        protected MonthOrDayWheelAdapter(Context context, List<String> itemList) {
            super(context, itemList);
        }

        @Override
        protected CharSequence getItemText(int index) {
            CharSequence text = null;
            if (index >= 0 && index < itemList.size()) {
                text = itemList.get(index);
                if (!TextUtils.isEmpty(text) && text.length() == 1) {
                    text = "0" + text;
                }
            }
            return text;
        }
    }
    /**
     * -----------------------------------------------------------------------------
     * 月份日期小于 10 时都要补一个 0 变成 01， 02 ... 09 的形式 End
     * -----------------------------------------------------------------------------
     */
}
