/*
 * Shows a days, hours, minutes and seconds countdown to a target timestamp as eight single-digit
 * fields, each drawn in its own TextView. startCountdown splits the remaining time into those
 * digits, renders them and starts a one-second CountDownTimer. Each tick decrements the seconds
 * ones digit and borrows upward through the digit fields, lowest first. When the timer runs out,
 * or on its last tick, every digit is reset to zero and the finish callback runs. The timer is
 * cancelled when the view is detached or stopTimer is called.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 预售详情倒计时View
 */
class ProductPresellCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 天的10位
     */
    private var dayTens: Long = 0

    /**
     * 天的个位
     */
    private var dayOnes: Long = 0

    /**
     * 小时的10位
     */
    private var hourTens: Long = 0

    /**
     * 小时的个位
     */
    private var hourOnes: Long = 0

    /**
     * 分钟的10位
     */
    private var minuteTens: Long = 0

    /**
     * 分钟的个位
     */
    private var minuteOnes: Long = 0

    /**
     * 秒的10位
     */
    private var secondTens: Long = 0

    /**
     * 秒的个位
     */
    private var secondOnes: Long = 0

    /**
     * 单位
     */
    sealed class CountdownUnit {

        /**
         * 天
         */
        object DayUnit : CountdownUnit()

        /**
         * 小时
         */
        object HourUnit : CountdownUnit()

        /**
         * 分钟
         */
        object MinuteUnit : CountdownUnit()

        /**
         * 秒钟
         */
        object SecondUnit : CountdownUnit()
    }

    /**
     * 定时器，对外只提供get
     */
    var timer: CountDownTimer? = null
        /**
         * Only startTimer and stopTimer replace the timer, so a caller can read it but cannot swap
         * it out.
         */
        private set

    /**
     * 任务倒计时结束回调
     */
    var mTaskFinishCallBack: (() -> Unit)? = null

    init {
        // 加载布局
        LayoutInflater.from(context)
            .inflate(R.layout.product_details_presell_countdown_view, this, true)
        // The view sets its own layout params: full parent width and a fixed height of 52dp.
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(52)
        )
        setPadding(DisplayUtil.dpToPx(16), 0, 0, 0)
        layoutParams = lp
        background = ContextCompat.getDrawable(
            context, R.drawable.product_details_presell_layout_bg
        )
    }

    /**
     * 当View从窗口分离时，释放定时器资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops ticks from updating a view that is gone; the digits keep
        // their last values.
        stopTimer()
    }

    /**
     *  指定时间 开始倒计时
     *  @param targetTime 倒计时结束的时间戳（毫秒）
     *  @param taskFinishCallBack 任务完成回调
     */
    fun startCountdown(targetTime: Long, taskFinishCallBack: (() -> Unit)?) {
        // A null argument leaves any previously stored callback in place rather than clearing it.
        taskFinishCallBack?.let {
            this.mTaskFinishCallBack = it
        }
        val currentTime = System.currentTimeMillis()

        // 计算总剩余时间的毫秒数
        var remainingTime = targetTime - currentTime
        // For a target already in the past, nothing changes: the digits keep their values and any
        // running timer is neither cancelled nor restarted.
        if (remainingTime < 0) return
        // The full remaining duration is kept because remainingTime is reduced below as each unit
        // is taken off.
        val totalRemainingTime = remainingTime
        // 计算天数
        val days = remainingTime / (24 * 60 * 60 * 1000)
        remainingTime -= (days * (24 * 60 * 60 * 1000))
        val hours = remainingTime / (60 * 60 * 1000)
        remainingTime -= (hours * (60 * 60 * 1000))
        val minutes = remainingTime / (60 * 1000)
        remainingTime -= (minutes * (60 * 1000))
        val second = remainingTime / 1000

        // If any value falls outside these bounds, an error is logged and the method returns
        // before changing a digit or starting a timer.
        if (!((hours < 60) && (minutes < 60) && (second < 60) && (hours >= 0) && (minutes >= 0) && (second >= 0) && (days >= 0))) {
            LogUtil.e("Time format is error,please check out your code")
            return
        }
        dayTens = days / 10
        dayOnes = days % 10
        hourTens = hours / 10
        // Subtracting the tens part leaves the same value as hours % 10.
        hourOnes = hours - (hourTens * 10)
        minuteTens = minutes / 10
        minuteOnes = minutes - (minuteTens * 10)
        secondTens = second / 10
        secondOnes = second - (secondTens * 10)
        updateViews()
        // The timer gets the remaining duration, not the target timestamp, because CountDownTimer
        // counts down from a length in milliseconds.
        startTimer(totalRemainingTime)
    }

    /**
     * 从低到高，遇到负数借1位；所有位都借位时停止定时器
     */
    private fun stepDownAndCheck() {
        // && short-circuits, so a higher digit is decremented only when the digit below it wrapped
        // and returned true. Example: 01:00:00 turns into 00:59:59. The seconds and minutes digits
        // wrap to 9 and 5, and the hour ones digit goes from 1 to 0 with no borrow, so the chain
        // stops there. The timer is stopped only if all eight digits wrapped.
        if (decrementOnes(secondOnes, CountdownUnit.SecondUnit) && decrementTens(
                secondTens,
                CountdownUnit.SecondUnit
            ) && decrementOnes(minuteOnes, CountdownUnit.MinuteUnit) && decrementTens(
                minuteTens,
                CountdownUnit.MinuteUnit
            ) && decrementOnes(hourOnes, CountdownUnit.HourUnit) && decrementTens(
                hourTens,
                CountdownUnit.HourUnit
            ) && decrementOnes(dayOnes, CountdownUnit.DayUnit) && decrementTens(
                dayTens,
                CountdownUnit.DayUnit
            )
        ) {
            stopTimer()
        }
    }

    /**
     * 十位借位
     */
    private fun decrementTens(ten: Long, countdownUnit: CountdownUnit): Boolean {
        // Takes one from a tens digit. It returns true only when the digit went below zero and
        // wrapped.
        var finalTen = ten
        var shouldOneReduce = false
        --finalTen
        var finalTenText: String
        if (finalTen < 0) {
            finalTenText = 5.toString()
            // Hours wrap to 2 so that, together with the ones digit, they show 23. Every other
            // unit, days included, wraps to 5.
            if (countdownUnit is CountdownUnit.HourUnit) {
                // 小时十位是2
                finalTenText = 2.toString()
            }
            shouldOneReduce = true
        } else {
            finalTenText = finalTen.toString()
        }
        when (countdownUnit) {
            is CountdownUnit.DayUnit -> {
                dayTens = finalTenText.toLong()
                updateViews()
            }

            is CountdownUnit.HourUnit -> {
                hourTens = finalTenText.toLong()
                updateViews()
            }

            is CountdownUnit.MinuteUnit -> {
                minuteTens = finalTenText.toLong()
                updateViews()
            }

            is CountdownUnit.SecondUnit -> {
                secondTens = finalTenText.toLong()
                updateViews()
            }
        }
        return shouldOneReduce
    }

    /**
     * 个位借位
     */
    private fun decrementOnes(
        ones: Long, countdownUnit: CountdownUnit
    ): Boolean {
        // Takes one from a ones digit. It returns true when the digit went below zero, asking the
        // caller to borrow from the tens digit.
        var finalOnes = ones
        var shouldTenReduce = false
        --finalOnes
        var finalOnesText: String
        if (finalOnes < 0) {
            finalOnesText = 9.toString()
            // hourTens is read here before decrementTens changes it. For 00 this gives ones 3, and
            // the tens then wraps to 2, so the hours show 23. For 10 the ones wrap to 9 and the
            // tens drop to 0, giving 09.
            if (countdownUnit is CountdownUnit.HourUnit && hourTens == 0L) {
                // 小时从00借位到23，个位是3
                finalOnesText = 3.toString()
            }
            shouldTenReduce = true
        } else {
            finalOnesText = finalOnes.toString()
        }
        when (countdownUnit) {
            is CountdownUnit.DayUnit -> {
                dayOnes = finalOnesText.toLong()
                updateViews()
            }

            is CountdownUnit.HourUnit -> {
                hourOnes = finalOnesText.toLong()
                updateViews()
            }

            is CountdownUnit.MinuteUnit -> {
                minuteOnes = finalOnesText.toLong()
                updateViews()
            }

            is CountdownUnit.SecondUnit -> {
                secondOnes = finalOnesText.toLong()
                updateViews()
            }
        }
        return shouldTenReduce
    }


    /**
     * The parameter is a duration in milliseconds, passed from startCountdown.
     */
    private fun startTimer(targetTime: Long) {

        // Any running timer is cancelled first so that only one timer drives this view's digits.
        timer?.apply {
            cancel()
            timer = null
        }

        // Ticks arrive every 1000 ms. Each one moves the displayed digits back by one second.
        timer = object : CountDownTimer(targetTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 总剩下时间大于 1秒 正常执行封装逻辑
                if (millisUntilFinished > 1000) {
                    stepDownAndCheck()
                } else {
                    stopTimer()
                    // 将倒计时重置
                    resetAll()
                    updateViews()
                    mTaskFinishCallBack?.invoke()
                }
            }

            // Runs the same finish steps as the last tick, for the case where the timer reaches
            // its end without the early path.
            override fun onFinish() {
                stopTimer()
                // 将倒计时重置
                resetAll()
                updateViews()
                mTaskFinishCallBack?.invoke()
            }
        }
        timer?.apply {
            start()
        }
    }


    /**
     * 重置倒计时 组件置为0
     */
    private fun resetAll() {
        // Only the digit fields are cleared; the timer and the callback are handled elsewhere.
        dayTens = 0
        dayOnes = 0
        hourTens = 0
        hourOnes = 0
        minuteOnes = 0
        minuteTens = 0
        secondTens = 0
        secondOnes = 0
    }

    /**
     * 停止定时器
     */
    fun stopTimer() {
        // Setting timer to null after cancel lets startTimer and later calls see that no timer is
        // running.
        timer?.apply {
            cancel()
            timer = null
        }
    }

    /**
     * 最终更新View
     */
    private fun updateViews() {
        // Each call looks up all eight TextViews again and writes every digit, whatever changed.
        // The views come from the layout inflated in init.
        findViewById<TextView>(ViewIds.tvDayTens).apply {
            text = dayTens.toString()
        }
        findViewById<TextView>(ViewIds.tvDayOnes).apply {
            text = dayOnes.toString()
        }
        findViewById<TextView>(ViewIds.tvHourTens).apply {
            text = hourTens.toString()
        }
        findViewById<TextView>(ViewIds.tvHourOnes).apply {
            text = hourOnes.toString()
        }
        findViewById<TextView>(ViewIds.tvMinuteTens).apply {
            text = minuteTens.toString()
        }
        findViewById<TextView>(ViewIds.tvMinuteOnes).apply {
            text = minuteOnes.toString()
        }
        findViewById<TextView>(ViewIds.tvSecondTens).apply {
            text = secondTens.toString()
        }
        findViewById<TextView>(ViewIds.tvSecondOnes).apply {
            text = secondOnes.toString()
        }
    }
}
