/*
 * Fills a coupon card's views from a CouponItem and wires its button to a coupon receive request.
 * renderCouponCard writes the face value, the usage threshold and the remark, then hands off to
 * renderCouponStatus. renderCouponStatus picks the button label from status and receiveStatus,
 * then calls applyCouponStyle to set the background, text color and click handler for visual style
 * reportType 1 to 4. A click goes through handleCouponClick, which sends logged-out users to login
 * and otherwise calls requestReceiveCoupon. Its result callback rewrites status and receiveStatus
 * on the same CouponItem and calls renderCouponStatus again, so the card's button updates in
 * place.
 */
package cn.velveren.app.decoration.coupon

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.velveren.app.R
import cn.velveren.app.base.OnCouponReceivedListener
import cn.velveren.app.coupon.CouponManager
import cn.velveren.app.dataReport.DataReport.ReportBuilder
import cn.velveren.app.decoration.style.CouponStatusType
import cn.velveren.app.decoration.util.DrawableFactory
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.home.model.CouponItem
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.text.DecimalFormat

/**
 * Amounts arrive in hundredths and are divided by 100 for display. A couponType other than 1, 2 or
 * 3, or a null discount value, leaves textViewOne's text unchanged. A null condition value or an
 * unmatched condition type does the same for textViewTwo.
 */
fun renderCouponCard(
    clickEventView: View, renderView: ImageView, textViewOne: TextView, textViewTwo: TextView,
    textViewThree: TextView, textViewFour: TextView, couponItem: CouponItem, reportType: Int,
    textSizeR: Float, textStyleR: Int
) {
    /**
     * 券面额
     */
    when (couponItem.couponType) {
        "1" -> {
            // Types 1 and 3 render identically. For example, a value of 1000 becomes the string
            // 10.0, which PriceFormatSpan formats with the currency symbol resource and
            // textStyleR.
            couponItem.promotion?.discount?.value?.let { value ->
                val span = PriceFormatSpan().with(textViewOne)
                // textSizeR is truncated to Int for both size arguments, so 14.5 is passed as 14,
                // and the span keeps the view's current text color.
                span.price(
                    (value.toDouble() / 100.0).toString(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    textStyleR, textSizeR.toInt(), textSizeR.toInt(), textViewOne.currentTextColor
                )
                span.mTextView.text = span.mSpanBuilder
            }
        }
        "2" -> {
            // Type 2 passes the raw discount value into the format resource without dividing it by
            // 100.
            textViewOne.text = CodeUtil.getStringFromResource(
                R.string.dc_discount_unit, couponItem.promotion?.discount?.value
            )
            // Unlike the span path, the size here is set in dip from the untruncated textSizeR.
            textViewOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeR)
        }
        "3" -> {
            // Same rendering as type 1: value divided by 100, the currency symbol, and textSizeR
            // truncated to Int.
            couponItem.promotion?.discount?.value?.let { value ->
                val span = PriceFormatSpan().with(textViewOne)
                span.price(
                    (value.toDouble() / 100.0).toString(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    textStyleR, textSizeR.toInt(), textSizeR.toInt(), textViewOne.currentTextColor
                )
                span.mTextView.text = span.mSpanBuilder
            }
        }
        else -> {
        }
    }

    /**
     * 满1000可用
     */
    if (couponItem.promotion?.condition?.type == "1") {
        // Condition type 1 is an amount. DecimalFormat #.## drops trailing zeros, so 100000 shows
        // as 1000 and 150050 as 1500.5.
        couponItem.promotion?.condition?.value?.let { value ->
            val format = DecimalFormat("#.##")
            textViewTwo.text = CodeUtil.getStringFromResource(
                R.string.coupon_how_much_is_available,
                format.format(value.toDouble() / 100.0)
            )
        }
    }
    // Condition type 2 is a count and is formatted as an integer. Any other type leaves
    // textViewTwo holding whatever text it had before.
    if (couponItem.promotion?.condition?.type == "2") {
        couponItem.promotion?.condition?.value?.let { value ->
            textViewTwo.text = CodeUtil.getStringFromResource(
                R.string.coupon_how_many_is_available,
                value.toInt()
            )
        }
    }

    /**
     * 优惠券适用标签
     */
    textViewThree.text = couponItem.remark

    // Status rendering is a separate function so that the receive callback can redraw only the
    // button, without touching the amount texts.
    renderCouponStatus(clickEventView, renderView, textViewFour, couponItem, reportType)
}

/**
 * Status is checked first: 4 or 5 means not started, 6 means receivable and defers to
 * receiveStatus, and every other value, null included, is treated as ended. renderView is shown
 * only in the ended branch and set INVISIBLE, keeping its layout space, in all others.
 */
fun renderCouponStatus(clickEventView: View, renderView: ImageView, textView: TextView, couponItem: CouponItem, reportType: Int) {
    //按钮状态视图的显示
    var button1TextShow: Boolean = false

    if (couponItem.status == "4" || couponItem.status == "5") {
        /**
         * 尚未开始
         */
        textView.text = CodeUtil.getStringFromResource(R.string.coupon_active_no_start)
        // A not-started card still gets a working click handler from applyCouponStyle, so a tap
        // runs the login check and the receive request.
        applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.NOT_STARTED, couponItem)
    } else if (couponItem.status == "6") {
        /**
         * 可领取状态
         */
        when (couponItem.receiveStatus) {
            "1" -> {
                /**
                 * 立即领取
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_right_away_get)
                // AVAILABLE styling attaches the handler that runs the login check and then the
                // receive request.
                applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.AVAILABLE, couponItem)
            }
            "2" -> {
                /**
                 * 可再次领取
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_right_continue_get)
                applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.AVAILABLE, couponItem)
                // This listener calls the same handler that applyCouponStyle just attached, and
                // replaces it.
                clickEventView.setOnClickListener {
                    handleCouponClick(clickEventView, renderView, textView, couponItem, reportType)
                }
            }
            "3" -> {
                /**
                 * 已领完
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_has_gone)
                applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.GONE, couponItem)
            }
            "7" -> {
                /**
                 * 今日已领完
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_today_has_gone)
                // GONE styling has already installed an empty listener, and this one replaces it
                // with another empty one, so a tap does nothing.
                applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.GONE, couponItem)
                clickEventView.setOnClickListener {
                }
            }
            "8" -> {
                /**
                 * 点我提醒
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_remind_me)
                // Receive statuses 8, 9, 5 and 6 only set the label and an empty listener. They
                // skip applyCouponStyle, so the background and text color stay as a previous
                // render of these views left them.
                clickEventView.setOnClickListener {
                }
            }
            "9" -> {
                /**
                 * 取消提醒
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_cancle_remind_me)
                clickEventView.setOnClickListener {
                }
            }
            "4" -> {
                /**
                 * 已领取
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.cart_already_receive)
                // The listener is cleared before styling, and RECEIVED styling then installs its
                // own empty listener as well.
                clickEventView.setOnClickListener {
                }
                applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.RECEIVED, couponItem)
            }
            "5" -> {
                /**
                 * 失败
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_failure)
                // No style is applied for a failed receive; only the label and an empty listener
                // change.
                clickEventView.setOnClickListener {
                }
            }
            "6" -> {
                /**
                 * 不满足领取条件
                 */
                textView.text = CodeUtil.getStringFromResource(R.string.coupon_out_of_condition)
                // Same handling as failure: the label changes, the click is disabled, and the
                // style is left untouched.
                clickEventView.setOnClickListener {
                }
            }
            else -> {
            }
        }
    } else {
        /**
         * 已结束
         */
        textView.text = CodeUtil.getStringFromResource(R.string.coupon_already_end2)
        // Ended cards, including status 7 written by the receive callback, lose any earlier click
        // handler.
        clickEventView.setOnClickListener {
        }
        applyCouponStyle(clickEventView, renderView, reportType, textView, CouponStatusType.ENDED, couponItem)
        // Only this branch sets the flag, so renderView is visible solely on ended cards.
        button1TextShow = true
    }

    if (button1TextShow) {
        renderView.visibility = View.VISIBLE
    } else {
        renderView.visibility = View.INVISIBLE
    }
}

/**
 * 按券状态和卡片样式(1-4)设置按钮背景、文字颜色及点击事件
 */
private fun applyCouponStyle(
    clickView: View, renderView: ImageView, reportType: Int, textView: TextView,
    statusType: Int, data: CouponItem
) {
    // Each status picks colors per reportType 1 to 4. Any other reportType keeps the current
    // background and text color but still gets that status's click listener, and a statusType
    // outside the five handled ones changes nothing.
    when (statusType) {
        CouponStatusType.AVAILABLE -> {
            when (reportType) {
                1 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_0165B8)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFFFFF))
                }
                2 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.white)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_B67F43))
                }
                3 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_EA7224)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFFFFF))
                }
                4 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_FFE8D7)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_B52511))
                }
            }
            // Only AVAILABLE and NOT_STARTED attach a working handler; the other three statuses
            // install empty listeners that replace any earlier handler.
            clickView.setOnClickListener {
                handleCouponClick(clickView, renderView, textView, data, reportType)
            }
        }
        CouponStatusType.NOT_STARTED -> {
            when (reportType) {
                1 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_0165B8, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_0165B8))
                }
                2 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.white, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.white))
                }
                3 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_EA7224, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_EA7224))
                }
                4 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_FFE8D7, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFE8D7))
                }
            }
            // Unlike AVAILABLE, this branch attaches the handler through setSingleClickListener
            // with 300L rather than setOnClickListener.
            clickView.setSingleClickListener(300L) {
                handleCouponClick(clickView, renderView, textView, data, reportType)
            }
        }
        CouponStatusType.GONE -> {
            when (reportType) {
                1 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_0165B8_30, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_0165B8_30))
                }
                2 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_FFFFFF_50, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFFFFF_50))
                }
                3 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_EA7224_80, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_EA7224_80))
                }
                4 -> {
                    // Style 4 uses a rounded background here, while styles 1 to 3 use the bordered
                    // factory.
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_FFE8D7_50)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFE8D7_50))
                }
            }
            clickView.setOnClickListener {
            }
        }
        CouponStatusType.RECEIVED -> {
            when (reportType) {
                1 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_0165B8_30)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.white))
                }
                2 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_30_white)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_B67F43))
                }
                3 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_EA7224_30)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFFFFF))
                }
                4 -> {
                    textView.background = DrawableFactory.createRoundedBackground(3, R.color.color_FFE8D7_50)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_B52511_50))
                }
            }
            clickView.setOnClickListener {
            }
        }
        // ENDED uses exactly the same colors as NOT_STARTED for every style; only the click
        // behavior differs.
        CouponStatusType.ENDED -> {
            when (reportType) {
                1 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_0165B8, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_0165B8))
                }
                2 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.white, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.white))
                }
                3 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_EA7224, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_EA7224))
                }
                4 -> {
                    textView.background = DrawableFactory.createBorderedBackground(3, R.color.color_FFE8D7, 1)
                    textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_FFE8D7))
                }
            }
            clickView.setOnClickListener {
            }
        }
    }
}

private fun handleCouponClick(
    clickEventView: View, renderView: ImageView, textView: TextView, couponItem: CouponItem, reportType: Int
) {
    // Logged-out users only open the login screen. No request or report is made and the card is
    // not re-rendered.
    if (!LoginStorage.LoginManager.isLoggedIn()) {
        /**
         * 跳转登录
         */
        LoginSelectorActivity.start(textView.context)
        return
    }
    /**
     * 领券
     */
    val context = textView.context
    // The view's context must be an AppCompatActivity, or the cast throws ClassCastException.
    // requestReceiveCoupon needs the activity for its fragment manager.
    requestReceiveCoupon(context as AppCompatActivity, couponItem, object : OnResultListener {
        // A receiveStatus of 0 sets status 4, so the redraw shows not started, and 10 sets status
        // 7, which renderCouponStatus treats as ended. Anything else sets status 6, so the new
        // receiveStatus picks the label; for example, 4 shows already received.
        override fun onResult(receiveStatus: String) {
            // 根据领取结果更新券状态后重新渲染
            couponItem.receiveStatus = receiveStatus
            if (receiveStatus == "0") {
                couponItem.status = "4"
            } else if (receiveStatus == "10") {
                couponItem.status = "7"
            } else {
                couponItem.status = "6"
            }
            // Redraws only the button, using the same views captured when this click handler was
            // created.
            renderCouponStatus(clickEventView, renderView, textView, couponItem, reportType)
        }
    })
    //领券上报
    try {
        // This report is sent on every logged-in click, whatever the request result. coupon_id is
        // couponId unless that is empty, in which case templateId is used.
        val pageTitle = getPageTitle(DataReportHelper.getPageName(textView.context), textView.context)
        ReportBuilder(textView.context)
            .setType("get_coupon")
            .setPageTitle(pageTitle)
            .setPageName(DataReportHelper.getPageName(textView.context))
            .putParam(
                "coupon", mapOf(
                    "coupon_id" to (if (TextUtils.isEmpty(couponItem.couponId)) couponItem.templateId else couponItem.couponId),
                    "coupon_name" to (couponItem.remark ?: "")
                )
            )
            .send()
    } catch (e: Exception) {
        // Report failures are only logged, so they cannot escape the click handler.
        LogUtil.e("DcCouponCardOneHelper", e)
    }
}

/**
 * Requests one coupon of the item's template by passing a single CouponNumModel(1, templateId) and
 * the literal 303 to CouponManager. With a null templateId nothing is requested and
 * onResultListener is never called, so the card stays as drawn.
 */
private fun requestReceiveCoupon(owner: AppCompatActivity, couponItem: CouponItem, onResultListener: OnResultListener) {
    val templateId = couponItem.templateId
    if (templateId != null) {
        val couponNumList: MutableList<CouponNumModel> = ArrayList()
        couponNumList.add(CouponNumModel(1, templateId))
        CouponManager.getRightAwayCouponSimple(owner, couponNumList, "303") {
            setOnSuccess {
                // When the response carries a requestTag, that text is shown as a warning once per
                // template result. Each result's receiveStatus is forwarded without checking
                // opStatus.
                if (requestTag != null) {
                    it.templateResults?.forEach { model ->
                        TipsToast.showWarningTips(requestTag ?: "")
                        onResultListener.onResult(model.receiveStatus.toString())
                    }
                } else {
                    // Without a requestTag, opStatus decides the outcome. 0 shows the result's msg
                    // as a warning, and 1 counts as success; other values produce no toast and no
                    // callback.
                    it.templateResults?.forEach { model ->
                        when (model.opStatus) {
                            0 -> {
                                TipsToast.showWarningTips(model.msg)
                                onResultListener.onResult(model.receiveStatus.toString())
                            }
                            1 -> {
                                // 通知当前页面的各 Fragment 券已领取
                                val fragments = owner.supportFragmentManager.fragments
                                for (fragment in fragments) {
                                    if (fragment is OnCouponReceivedListener) {
                                        fragment.onCouponReceived()
                                    }
                                }
                                TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))
                                // The card is updated before the success report is built, so a
                                // failure inside the report's try block cannot keep the button
                                // from redrawing.
                                onResultListener.onResult(model.receiveStatus.toString())
                                try {
                                    val pageTitle = getPageTitle(DataReportHelper.getPageName(owner), owner)
                                    // This success report uses the application context, the
                                    // result's code as coupon_id, the item's subTitle, and
                                    // coordinates from LocationManager. That differs from the
                                    // click report in handleCouponClick.
                                    ReportBuilder(VelverenApplication.instance)
                                        .setType("get_coupon")
                                        .setPageTitle(pageTitle)
                                        .setPageName(DataReportHelper.getPageName(owner))
                                        .putParam(
                                            "coupon", mapOf(
                                                "coupon_id" to model.code,
                                                "coupon_name" to (couponItem.subTitle ?: "")
                                            )
                                        )
                                        .putParam("latitude", LocationManager.getLatitude())
                                        .putParam("longitude", LocationManager.longitude)
                                        .send()
                                } catch (e: Exception) {
                                    LogUtil.e("DataUpReport-DcCouponCardOneHelper-Error", e)
                                }
                            }
                        }
                    }
                }
            }
            // Errors show a toast only when a message exists. onResult is not called, so the card
            // keeps its previous state.
            setOnError {
                if (!it.message.isNullOrEmpty()) {
                    TipsToast.showTips(it.message ?: "")
                }
            }
        }
    }
}
