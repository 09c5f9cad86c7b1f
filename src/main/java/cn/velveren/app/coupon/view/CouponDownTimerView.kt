/*
 * Shows a coupon countdown as six single-digit TextViews (hours, minutes, seconds) and ticks it
 * down once a second. setTime splits a millisecond count into digits, cancels any running
 * CountDownTimer and starts a new one. Each tick calls decrementDisplay, which subtracts one
 * second straight from the displayed text, borrowing from higher digits. When the display reaches
 * all zeros, finishTimer forces onFinish, which zeroes the digits and notifies the FinishListener,
 * then cancels and clears the timer.
 */
package cn.velveren.app.coupon.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import com.tencent.srmsdk.logutil.LogUtil

// 每次将显示的时间减一秒，借位由秒个位逐级传到时十位；全部为 0 时结束计时
private fun CouponDownTimerView.decrementDisplay() {
    // The digit text itself is the countdown state: these checks read the TextViews rather than
    // the Int fields. An all-zero display ends the timer before any digit can wrap.
    if (TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_sec_unit_tv) as TextView).text, "0")
        && TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_sec_decade_tv) as TextView).text, "0")
        && TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_min_unit_tv) as TextView).text, "0")
        && TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_min_decade_tv) as TextView).text, "0")
        && TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_hour_unit_tv) as TextView).text, "0")
        && TextUtils.equals((this.findViewById(ResourceIds.ViewIds.coupon_hour_decade_tv) as TextView).text, "0")
    ) {
        this.finishTimer()
        return
    }

    val secondUnitView = this.findViewById(ResourceIds.ViewIds.coupon_sec_unit_tv) as TextView
    // Each helper reports a borrow, so a higher digit changes only when every lower one wrapped.
    // For example, 01:00:00 becomes 00:59:59: the seconds and minutes digits wrap to 9 and 5, and
    // the hour units digit drops from 1 to 0 without borrowing.
    if (decrementUnitsDigit(secondUnitView)) {
        val secondTensView = this.findViewById(ResourceIds.ViewIds.coupon_sec_decade_tv) as TextView
        if (decrementTensDigit(secondTensView)) {
            val minuteUnitView = this.findViewById(ResourceIds.ViewIds.coupon_min_unit_tv) as TextView
            if (decrementUnitsDigit(minuteUnitView)) {
                val minuteTensView = this.findViewById(ResourceIds.ViewIds.coupon_min_decade_tv) as TextView
                if (decrementTensDigit(minuteTensView)) {
                    val hourUnitView = this.findViewById(ResourceIds.ViewIds.coupon_hour_unit_tv) as TextView
                    if (decrementUnitsDigit(hourUnitView)) {
                        val hourTensView = this.findViewById(ResourceIds.ViewIds.coupon_hour_decade_tv) as TextView
                        if (decrementTensDigit(hourTensView)) {
                            this.finishTimer()
                        }
                    }
                }
            }
        }
    }
}

// 十位减一，小于 0 时置为 5 并返回 true 表示需要借位
private fun CouponDownTimerView.decrementTensDigit(view: TextView): Boolean {
    // The view's text is parsed as an Int, so it must be a plain digit; any other text throws
    // NumberFormatException. Wrapping to 5 keeps the tens of seconds and minutes in 0..5, and the
    // same rule is applied to the hour tens digit.
    val value = view.text.toString().toInt() - 1
    val borrowed: Boolean
    if (value < 0) {
        view.text = (5).toString()
        borrowed = true
    } else {
        view.text = value.toString()
        borrowed = false
    }

    return borrowed
}

// 个位减一，小于 0 时置为 9 并返回 true 表示需要借位
private fun CouponDownTimerView.decrementUnitsDigit(view: TextView): Boolean {
    // This uses the same parse rule as the tens helper. Units run 0 to 9, so 0 wraps to 9 and
    // signals a borrow to the caller.
    val value = view.text.toString().toInt() - 1
    val borrowed: Boolean
    if (value < 0) {
        view.text = (9).toString()
        borrowed = true
    } else {
        view.text = value.toString()
        borrowed = false
    }

    return borrowed
}

public class CouponDownTimerView : LinearLayout {
    /**
     * Holds the current CountDownTimer, readable from outside but set only by startTimer and
     * cleared by finishTimer. It is null before the first setTime and after finishing.
     */
    var timer: CountDownTimer? = null
        private set
    private var finishListener: FinishListener? = null

    /**
     * These hold the last digits computed by setCountDownTime. The ticking itself works on the
     * TextView text and never updates them.
     */
    private var hoursTens: Int = 0
    private var hoursUnits: Int = 0
    private var minutesTens: Int = 0
    private var minutesUnits: Int = 0
    private var secondsTens: Int = 0
    private var secondsUnits: Int = 0

    /**
     * This is the only constructor, the two-argument form used for XML inflation. It inflates the
     * layout holding the six digit TextViews into this view, and every findViewById below depends
     * on that.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService("layout_inflater") as LayoutInflater
        inflater.inflate(R.layout.coupon_down_timer_view, this)
    }

    public fun setCouponDownTimerFinishListener(listener: FinishListener) {
        finishListener = listener
    }

    private fun startTimer(millisInFuture: Long) {
        // 将传入的时间值增加 500 毫秒
        val adjustedMillisInFuture = millisInFuture + 500

        // 设置倒计时间隔为 1 秒钟 (1000 毫秒)
        val tickIntervalMillis = 1000L

        // The anonymous timer reaches the outer view through this@CouponDownTimerView. Its ticks
        // move the display by exactly one second each and ignore millisUntilFinished.
        timer = object : CountDownTimer(adjustedMillisInFuture, tickIntervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // 每秒更新显示剩余时间
                this@CouponDownTimerView.decrementDisplay()
            }

            override fun onFinish() {
                // 倒计时完成时将所有数字置 0 并通知监听者
                val hour_tens = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_hour_decade_tv) as TextView
                hour_tens.text = 0.toString()
                val hour_units = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_hour_unit_tv) as TextView
                hour_units.text = 0.toString()
                val minute_tens = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_min_decade_tv) as TextView
                minute_tens.text = 0.toString()
                val minute_units = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_min_unit_tv) as TextView
                minute_units.text = 0.toString()
                val second_tens = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_sec_decade_tv) as TextView
                second_tens.text = 0.toString()
                val second_units = this@CouponDownTimerView.findViewById(ResourceIds.ViewIds.coupon_sec_unit_tv) as TextView
                second_units.text = 0.toString()
                this@CouponDownTimerView.finishListener?.onFinish()
            }
        }
        timer?.start()
    }

    /**
     * Calls the timer's onFinish directly so the digits zero and the listener fires at once. It
     * then cancels, so the CountDownTimer does not fire onFinish again by itself. With no timer,
     * it does nothing.
     */
    fun finishTimer() {
        timer?.onFinish()
        timer?.cancel()
        timer = null
    }

    /**
     * Order matters: digits are written first, then any old timer is cancelled so two timers never
     * tick the same views. At 60 hours or more (for example 216000000 ms), setCountDownTime has
     * already rejected the value, so the digits keep their previous text and no timer starts.
     */
    public fun setTime(pTime: Long) {
        this.setCountDownTime(pTime)
        timer?.cancel()
        if (pTime / 3600000 >= 60) return
        startTimer(pTime)
    }

    /**
     * Worked example: 3725000 ms gives 3725 s and 62 min, which is 1 h 2 min 5 s, shown as digits
     * 0 1 : 0 2 : 0 5. Integer division drops any sub-second remainder. Negative input or 60+
     * hours is logged and returns before any field or view changes.
     */
    private fun setCountDownTime(pTime: Long) {
        var seconds = (pTime / 1000).toInt()
        val minutes = seconds / 60
        seconds %= 60
        val hours = minutes / 60
        val minutesOfHour = minutes % 60
        if (hours >= 60 || minutesOfHour >= 60 || seconds >= 60 || hours < 0 || minutesOfHour < 0 || seconds < 0) {
            // 时间间隔错误
            LogUtil.e("Time format is error,please check out your code")
            return
        }
        // Subtracting tens*10 yields the units digit, the same as % 10 for these non-negative
        // values.
        hoursTens = hours / 10
        hoursUnits = hours - (hoursTens * 10)
        minutesTens = minutesOfHour / 10
        minutesUnits = minutesOfHour - (minutesTens * 10)
        secondsTens = seconds / 10
        secondsUnits = seconds - (secondsTens * 10)

        val hour_tens = this.findViewById(ResourceIds.ViewIds.coupon_hour_decade_tv) as TextView
        hour_tens.text = hoursTens.toString()
        val hour_units = this.findViewById(ResourceIds.ViewIds.coupon_hour_unit_tv) as TextView
        hour_units.text = hoursUnits.toString()
        val minute_tens = this.findViewById(ResourceIds.ViewIds.coupon_min_decade_tv) as TextView
        minute_tens.text = minutesTens.toString()
        val minute_units = this.findViewById(ResourceIds.ViewIds.coupon_min_unit_tv) as TextView
        minute_units.text = minutesUnits.toString()
        val second_tens = this.findViewById(ResourceIds.ViewIds.coupon_sec_decade_tv) as TextView
        second_tens.text = secondsTens.toString()
        val second_units = this.findViewById(ResourceIds.ViewIds.coupon_sec_unit_tv) as TextView
        second_units.text = secondsUnits.toString()
    }

    interface FinishListener {
        fun onFinish()
    }
}
