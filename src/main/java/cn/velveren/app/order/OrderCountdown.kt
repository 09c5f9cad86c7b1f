/*
 * Singleton countdown that shows a remaining time in milliseconds as HH:MM:SS on one button,
 * keeping each unit as separate tens and ones digits. setCountdown splits the time into digits,
 * paints the button and starts a one-second CountDownTimer; each tick subtracts one second by
 * borrowing from the seconds ones digit upward, and the final tick zeroes the digits and notifies
 * the finish listener. All state lives in this object, so every caller shares one button, timer
 * and listener, and setButton must come before setCountdown for any text to appear.
 */
package cn.velveren.app.order

import android.os.CountDownTimer

import androidx.appcompat.widget.AppCompatButton

import com.tencent.srmsdk.logutil.LogUtil

object OrderCountdown {
    /**
     * startCountdown cancels the previous timer before creating the next, so only one ticks at a
     * time.
     */
    private var timer: CountDownTimer? = null

    private var button: AppCompatButton? = null

    /**
     * Counts calls whose endTime is zero or less; it only grows, so such calls start a timer only
     * the first two times.
     */
    private var repeatCount = 0

    private var finishListener: OnTimeEndListener? = null

    /**
     * Hours hold total hours, so hourTens can exceed 9 when 100 hours or more remain.
     */
    private var dayTens = 0L
    private var dayOnes = 0L
    private var hourTens = 0L
    private var hourOnes = 0L
    private var minuteTens = 0L
    private var minuteOnes = 0L
    private var secondTens = 0L
    private var secondOnes = 0L

    fun setButton(button: AppCompatButton): OrderCountdown {
        this.button = button
        return this
    }

    /**
     * endTime is the remaining duration in milliseconds, not a point in time. Example: 90061000
     * gives days 1, hours 25, minutes 1 and seconds 1, shown as 25:01:01.
     */
    fun setCountdown(endTime: Long) {
        val totalMillis = endTime
        val days = totalMillis / (1000 * 60 * 60 * 24)
        // total hours, not reduced by the day count
        val hours = totalMillis / (1000 * 60 * 60)
        val minutes = (totalMillis - hours * (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (totalMillis - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
        // Minutes and seconds cannot reach 60, as each comes from what the larger unit leaves; a
        // negative part, such as from endTime -5000, logs and returns with button and timer
        // untouched.
        if (minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 || seconds < 0 || days < 0) {
            LogUtil.e("Time format is error,please check out your code")
            return
        }

        // Splits each unit into two digits by integer division, e.g. 47 minutes gives tens 4 and
        // ones 7.
        dayTens = days / 10
        dayOnes = days - dayTens * 10
        hourTens = hours / 10
        hourOnes = hours - hourTens * 10
        minuteTens = minutes / 10
        minuteOnes = minutes - minuteTens * 10
        secondTens = seconds / 10
        secondOnes = seconds - secondTens * 10

        setButtonText(
                "${dayTens}${dayOnes}",
                "${hourTens}${hourOnes}",
                "${minuteTens}${minuteOnes}",
                "${secondTens}${secondOnes}"
        )

        // A positive time always starts a timer; zero or less starts one only while the
        // incremented repeatCount stays below 3.
        if (endTime > 0) {
            startCountdown(endTime)
        } else if (++repeatCount < 3) {
            startCountdown(endTime)
        }
    }

    /**
     * Subtracts one second as a chain of borrows: each decrement returns true only when its digit
     * wrapped, and && stops at the first digit that did not. E.g. 00:10:00 wraps seconds ones to
     * 9, seconds tens to 5, minutes ones to 9, then minutes tens goes from 1 to 0 and returns
     * false, leaving 00:09:59. If every digit wraps, all were zero, and the timer is cancelled.
     */
    private fun checkCountdownEnd() {
        if (decrementOnes(secondOnes, CountdownUnit.Seconds) &&
                decrementTens(secondTens, CountdownUnit.Seconds) &&
                decrementOnes(minuteOnes, CountdownUnit.Minutes) &&
                decrementTens(minuteTens, CountdownUnit.Minutes) &&
                decrementOnes(hourOnes, CountdownUnit.Hours) &&
                decrementTens(hourTens, CountdownUnit.Hours) &&
                decrementOnes(dayOnes, CountdownUnit.Days) &&
                decrementTens(dayTens, CountdownUnit.Days)
        ) {
            cancelTimer()
            return
        }
    }

    /**
     * Lowers one tens digit, stores it in the field for unit and repaints; below zero it becomes 2
     * for hours and 5 otherwise, and true tells the caller to borrow from the next digit.
     */
    private fun decrementTens(value: Long, unit: CountdownUnit): Boolean {
        var newValue = value - 1
        var modified = false
        if (newValue < 0) {
            newValue = when (unit) {
                is CountdownUnit.Hours -> 2
                else -> 5
            }
            modified = true
        }

        when (unit) {
            is CountdownUnit.Seconds -> {
                secondTens = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Minutes -> {
                minuteTens = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Hours -> {
                hourTens = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Days -> {
                dayTens = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
        }

        return modified
    }

    /**
     * Returns true on wrap so the caller lowers the tens digit of the same unit next.
     */
    private fun decrementOnes(value: Long, unit: CountdownUnit): Boolean {
        var newValue = value - 1
        var modified = false
        if (newValue < 0) {
            // Every ones digit wraps to 9, the hours one included, since hours are total hours.
            newValue = 9
            modified = true
        }

        when (unit) {
            is CountdownUnit.Seconds -> {
                secondOnes = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Minutes -> {
                minuteOnes = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Hours -> {
                hourOnes = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
            is CountdownUnit.Days -> {
                dayOnes = newValue
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
            }
        }

        return modified
    }

    /**
     * Ticks every 1000 ms over time milliseconds. Once a tick reports 1000 ms or less, the timer
     * is cancelled and the display forced to 00:00:00 before the listener runs, so the last second
     * is not stepped digit by digit.
     */
    private fun startCountdown(time: Long) {
        cancelTimer()
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > 1000) {
                    checkCountdownEnd()
                } else {
                    cancelTimer()
                    resetFields()
                    setButtonText(
                            "${dayTens}${dayOnes}",
                            "${hourTens}${hourOnes}",
                            "${minuteTens}${minuteOnes}",
                            "${secondTens}${secondOnes}"
                    )
                    finishListener?.onTimeEnd()
                }
            }

            // Runs only if the timer ends without the tick branch having cancelled it, and repeats
            // the same reset, repaint and notification.
            override fun onFinish() {
                resetFields()
                setButtonText(
                        "${dayTens}${dayOnes}",
                        "${hourTens}${hourOnes}",
                        "${minuteTens}${minuteOnes}",
                        "${secondTens}${secondOnes}"
                )
                finishListener?.onTimeEnd()
            }
        }.start()
    }

    /**
     * Both end paths zero every digit here before repainting, so the button reads 00:00:00.
     */
    private fun resetFields() {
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
     * Replaces any earlier listener, since the object holds one for all callers.
     */
    fun setFinishListener(finishTime: OnTimeEndListener) {
        this.finishListener = finishTime
    }

    fun getFinishListener(): OnTimeEndListener? {
        return finishListener
    }

    interface OnTimeEndListener {
        fun onTimeEnd()
    }

    /**
     * Stops ticks without clearing digits, text or the timer reference; with no timer it does
     * nothing.
     */
    fun cancelTimer() {
        timer?.cancel()
    }

    private fun setButtonText(
            dayTime: String,
            hourTime: String,
            minuteTime: String,
            secondTime: String
    ) {
        // Hours, minutes and seconds joined by colons, e.g. 25:01:01; days show only within the
        // total hours.
        val countdownText = String.format("%s", hourTime) + ":" + String.format("%s", minuteTime) + ":" + String.format("%s", secondTime)
        button?.text = countdownText
    }

    /**
     * Selects which digit fields a decrement writes; Hours is the only unit whose tens digit wraps
     * to 2.
     */
    sealed class CountdownUnit {
        object Hours : CountdownUnit()
        object Days : CountdownUnit()
        object Minutes : CountdownUnit()
        object Seconds : CountdownUnit()
    }
}
