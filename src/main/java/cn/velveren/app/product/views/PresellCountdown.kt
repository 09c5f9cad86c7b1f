/*
 * Counts down a presale time on a button, keeping the remaining days, hours, minutes and seconds
 * as eight separate decimal digits. start splits the millisecond total into those digits, paints
 * them and launches a one-second CountDownTimer. Each later tick removes one second by lowering
 * the seconds ones digit and borrowing leftward through decrementOnes and decrementTens,
 * repainting after every digit change. Because this is a singleton, every caller shares the
 * digits, the button, the timer and onFinished, and a new start replaces the running timer.
 * Without a prior setButton the text updates go nowhere.
 */
package cn.velveren.app.product.views

import android.os.CountDownTimer
import androidx.appcompat.widget.AppCompatButton
import cn.velveren.app.R
import com.tencent.srmsdk.utils.CodeUtil

object PresellCountdown {

    /**
     * Each unit is kept as a tens and a ones digit so a tick can count down digit by digit;
     * dayTens can exceed 9 when there are 100 days or more, since start divides the day count by
     * 10 with no cap (123 days gives 12 and 3).
     */
    private var dayTens = 0L
    private var dayOnes = 0L
    private var hourTens = 0L
    private var hourOnes = 0L
    private var minuteTens = 0L
    private var minuteOnes = 0L
    private var secondTens = 0L
    private var secondOnes = 0L

    /**
     * Returns the object itself so start can be chained; the button stays until another setButton
     * replaces it.
     */
    fun setButton(view: AppCompatButton):PresellCountdown{
        button=view
        return this
    }

    /**
     * Called when the timer finishes or when start rejects its countdown; start overwrites it only
     * with a non-null argument, so passing null keeps the earlier callback.
     */
    var onFinished:(()->Unit)? = null

    /**
     * At most one timer is referenced at a time; startTimer and cancelTimer cancel it and drop the
     * reference.
     */
    private var timer: CountDownTimer? = null

    private var button: AppCompatButton? = null

    /**
     * countdown is in milliseconds; any remainder under one second is dropped from the digits, so
     * 1999 shows seconds as 01.
     */
    fun start(countdown: Long,onFinished:(() -> Unit)?) {
        onFinished?.let {
            this.onFinished=onFinished
        }
        // Splits by repeated division and subtraction: 90061000 gives 1 day, leaving 3661000, then
        // 1 hour, leaving 61000, then 1 minute, leaving 1000, then 1 second, so every pair shows
        // 01.
        var ms = countdown
        val day = 1000 * 60 * 60 * 24L
        val hour = 1000 * 60 * 60L
        val minute = 1000 * 60L
        val second = 1000L
        val dayNum = ms / day
        ms -= dayNum * day
        val hourNum = ms / hour

        ms -= hourNum * hour
        val minuteNum = ms / minute
        ms -= minuteNum * minute
        val secondNum = ms / second

        // Any non-negative countdown passes, because the remainders keep hours under 24 and
        // minutes and seconds under 60; a countdown one second or more below zero gives some
        // negative quotient, skips the timer and calls the stored onFinished at once.
        if (hourNum < 60 && minuteNum < 60 && secondNum < 60 && hourNum >= 0 && minuteNum >= 0 && secondNum >= 0 && dayNum >= 0) {
            dayTens = dayNum / 10
            dayOnes = dayNum % 10
            hourTens = hourNum / 10
            hourOnes = hourNum - hourTens * 10
            minuteTens = minuteNum / 10
            minuteOnes = minuteNum - minuteTens * 10
            secondTens = secondNum / 10
            secondOnes = secondNum - secondTens * 10
            // Paints the starting value at once, before the timer's first tick.
            setButtonText("$dayTens$dayOnes", "$hourTens$hourOnes", "$minuteTens$minuteOnes", "$secondTens$secondOnes")

            // Passes the full millisecond count, so the timer's end also includes the sub-second
            // remainder that the digits dropped.
            startTimer(countdown)
        } else {
           this.onFinished?.let { it() }
        }

    }

    /**
     * Lowers one unit's tens digit and repaints; returns true when the digit was already 0 and
     * wrapped (to 2 for hours, to 5 for every other unit), which tells stopIfAllZero to borrow
     * from the next larger unit.
     */
    private fun decrementTens(tens: Long, type: CountdownUnit): Boolean {
        val result = tens - 1
        val resultString: String
        val isReset: Boolean
        if (result < 0) {
            resultString = if (type == CountdownUnit.Hour) "2" else "5"
            isReset = true
        } else {
            resultString = result.toString()
            isReset = false
        }
        when (type) {
            CountdownUnit.Hour -> hourTens = resultString.toLong()
            CountdownUnit.Day -> dayTens = resultString.toLong()
            CountdownUnit.Minute -> minuteTens = resultString.toLong()
            CountdownUnit.Second -> secondTens = resultString.toLong()
        }
        setButtonText("$dayTens$dayOnes", "$hourTens$hourOnes", "$minuteTens$minuteOnes", "$secondTens$secondOnes")

        return isReset
    }

    /**
     * Same contract as decrementTens for the ones digit: true means it wrapped below 0 and the
     * same unit's tens digit must be lowered next. hourTens is read before that tens decrement
     * runs, so hour 00 becomes 03 here and 23 once the tens wraps to 2, while 10 becomes 19 here
     * and then 09.
     */
    private fun decrementOnes(ones: Long, type: CountdownUnit): Boolean {
        val result = ones - 1
        val resultString: String
        val isReset: Boolean
        if (result < 0) {
            // Hours wrap from 00 to 23; otherwise the ones digit wraps to 9
            resultString = if (type == CountdownUnit.Hour && hourTens == 0L) "3" else "9"
            isReset = true
        } else {
            resultString = result.toString()
            isReset = false
        }
        when (type) {
            CountdownUnit.Hour -> hourOnes = resultString.toLong()
            CountdownUnit.Day -> dayOnes = resultString.toLong()
            CountdownUnit.Minute -> minuteOnes = resultString.toLong()
            CountdownUnit.Second -> secondOnes = resultString.toLong()
        }
        setButtonText("$dayTens$dayOnes", "$hourTens$hourOnes", "$minuteTens$minuteOnes", "$secondTens$secondOnes")
        return isReset
    }

    /**
     * Cancelling any earlier timer first keeps two timers from repainting the same digits.
     */
    private fun startTimer(countdown: Long) {
        timer?.cancel()
        timer = null

        timer = object : CountDownTimer(countdown, 1000) {
            // Each timer object has its own flag, so a restarted countdown skips its own first
            // tick again.
            private var firstTick = true

            override fun onTick(millisUntilFinished: Long) {
                // The first tick arrives at once with the full time left, so it keeps the digits
                // as set. Each later tick takes one second off; onFinish zeroes the display and
                // calls onFinished when the time has really run out.
                if (firstTick) {
                    firstTick = false
                } else {
                    stopIfAllZero()
                }
            }

            // Zeroes every digit before painting, so the button ends on all zeros however many
            // ticks ran, then calls the shared callback.
            override fun onFinish() {
                clearValues()
                setButtonText(
                    "$dayTens$dayOnes",
                    "$hourTens$hourOnes",
                    "$minuteTens$minuteOnes",
                    "$secondTens$secondOnes"
                )

                onFinished?.let { it() }

            }
        }
        timer?.start()
    }

    /**
     * Takes one second off the digits: each decrement that wraps borrows from the next digit to
     * the left, seconds up to days. From 00 01 00 00 the seconds and minutes wrap to 59 and 59,
     * the hour ones becomes 0 and the borrow stops there. The timer is cancelled only when the day
     * tens digit wraps as well, which needs every digit to be 0 when the tick arrives.
     */
    private fun stopIfAllZero() {
        val secondOnesReset = decrementOnes(secondOnes, CountdownUnit.Second)
        if (secondOnesReset) {
            val secondTensReset = decrementTens(secondTens, CountdownUnit.Second)
            if (secondTensReset) {
                val minuteOnesReset = decrementOnes(minuteOnes, CountdownUnit.Minute)
                if (minuteOnesReset) {
                    val minuteTensReset = decrementTens(minuteTens, CountdownUnit.Minute)
                    if (minuteTensReset) {
                        // These locals shadow the digit fields but hold only the borrow flags; the
                        // fields were already updated inside the calls.
                        val hourOnes = decrementOnes(hourOnes, CountdownUnit.Hour)
                        if (hourOnes) {
                            val hourTens = decrementTens(hourTens, CountdownUnit.Hour)
                            if (hourTens) {
                                val dayOnes = decrementOnes(dayOnes, CountdownUnit.Day)
                                if (dayOnes) {
                                    val dayTens = decrementTens(dayTens, CountdownUnit.Day)
                                    if (dayTens) {
                                        cancelTimer()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After CountDownTimer.cancel neither onTick nor onFinish runs, so onFinished is not called
     * and the button keeps its last text.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Used only by onFinish to force the final all-zero display.
     */
    private fun clearValues() {
        dayTens = 0
        dayOnes = 0
        hourTens = 0
        hourOnes = 0
        minuteTens = 0
        minuteOnes = 0
        secondTens = 0
        secondOnes = 0
    }

    /**
     * Selects which digit field decrementTens or decrementOnes writes and which wrap value
     * applies.
     */
    sealed class CountdownUnit {

        object Day : CountdownUnit()

        object Hour : CountdownUnit()

        object Minute : CountdownUnit()

        object Second : CountdownUnit()

    }

    /**
     * Builds the begin-in string, two spaces, then each two-digit value followed by its unit
     * string, and sets it on the button if one is set; String.format with %s returns the value
     * unchanged. The resource strings are looked up again on every call, that is after each digit
     * change.
     */
    private fun setButtonText(day: String, hour: String, minute: String, second: String) {
        val beginIn = CodeUtil.getStringFromResource(R.string.product_details_presell_countdown_begin_in)
        val dayValue = String.format("%s", day)
        val dayUnit = CodeUtil.getStringFromResource(R.string.product_details_presell_countdown_day)
        val hourValue = String.format("%s", hour)
        val hourUnit = CodeUtil.getStringFromResource(R.string.product_details_presell_countdown_hour)
        val minuteValue = String.format("%s", minute)
        val minuteUnit = CodeUtil.getStringFromResource(R.string.product_details_presell_countdown_min)
        val secondValue = String.format("%s", second)
        val secondUnit = CodeUtil.getStringFromResource(R.string.product_details_presell_countdown_second)
        val endTime = "$beginIn  $dayValue$dayUnit$hourValue$hourUnit$minuteValue$minuteUnit$secondValue$secondUnit"
        button?.text = endTime
    }

}
