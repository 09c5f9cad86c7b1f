/*
 * Binds one coupon row of a RecyclerView list from a CouponDetailItem and routes taps on it to a
 * CouponActionListener. bindCoupon fills the tags, price, use condition and image, resets the
 * parts every state shares, then chooses the action area from couponGetType. States 8 and 9 start
 * a countdown on a CouponDownTimerView, and its CountDownTimer is recorded in a map passed in
 * through the constructor; cancelAllTimers cancels and empties that map. When a state-8 countdown
 * finishes, the holder sets the item's couponGetType to 1 and calls refreshState, which redraws
 * only the action area. bindListeners reads couponGetType at tap time, so taps follow such changes
 * without a rebind.
 */
package cn.velveren.app.coupon.viewholder

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.coupon.CouponCenterActivity
import cn.velveren.app.coupon.listener.CouponActionListener
import cn.velveren.app.coupon.model.CouponDetailItem
import cn.velveren.app.coupon.view.CouponDownTimerView
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil

import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

/**
 * mContext is used only to resolve tag drawables through ContextCompat. mTimeMap is not created
 * here but supplied by the caller, so every holder given the same map writes into it and any of
 * them can cancel all of its timers.
 */
class CouponViewHolder(itemView: View,private var mContext: CouponCenterActivity,private val mTimeMap: HashMap<CouponDownTimerView,CountDownTimer>) : RecyclerView.ViewHolder(itemView) {

    /**
     * Captures the drawable the layout gives the right background at inflation time. bindCoupon
     * puts it back on every bind, because states 3 and 7 replace it with a gray image.
     */
    private val mRightBgDrawable = itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).drawable

    /**
     * Sets every part of the row from couponDetailItem. language picks the drawable set, and the
     * _en drawables are used when it equals Language.RegionTypeHolder.getEnglishType(). couponGetType values with no branch
     * below (for example 5 or 6) leave the state views as an earlier bind left them.
     */
    fun bindCoupon(couponDetailItem: CouponDetailItem, language: Int) {
        //用券范围标签
        if (language == Language.RegionTypeHolder.getEnglishType()) {
            // Tag 0 hides the view. Tags 9 and 1 show it with their drawable, and any other
            // value leaves the image view as it was.
            when (couponDetailItem.couponLeftTag) {
                0 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.GONE
                }
                9 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.discount_coupon_tag_en))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.VISIBLE
                }
                1 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.coupon_tag_one_ic_en))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.VISIBLE
                }
            }

            // Unlike the left tag, unknown values fall to else and hide the view. Values 1 and 2
            // show the view with their drawable.
            when (couponDetailItem.couponGoodsContentTag) {
                0 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.GONE
                }
                1 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.cart_goods_global_en))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.VISIBLE
                }
                2 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_product_details_tag_jsd_en))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.VISIBLE
                }

                else -> {
                    //不需要商品内容标签
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.GONE
                }
            }
        } else {
            // Non-English branch with the same tag-value rules as the branch above, only with the
            // non-_en drawables: left tag 0 hides, 9 and 1 show, other values leave the view
            // untouched; goods tag 1 and 2 show, everything else hides.
            when (couponDetailItem.couponLeftTag) {
                0 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.GONE
                }
                9 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.discount_coupon_tag))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.VISIBLE
                }
                1 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.coupon_tag_one_ic))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_left_tag_iv).visibility = View.VISIBLE
                }
            }

            when (couponDetailItem.couponGoodsContentTag) {
                0 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.GONE
                }
                1 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.cart_goods_global))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.VISIBLE
                }
                2 -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.discount_coupon_item_iv_way))
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.VISIBLE
                }

                else -> {
                    //不需要商品内容标签
                    itemView.findViewById<AppCompatImageView>(ViewIds.coupon_goods_content_tag_iv).visibility = View.GONE
                }
            }
        }
        //优惠券 类型标签
        when (couponDetailItem.couponPriceType) {
            // Only the value 0 shows the zero-type label; every other value shows the other label,
            // so exactly one of the two is visible after each bind.
            0 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_price_type_zero_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.coupon_price_type_other_tv).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<TextView>(ViewIds.coupon_price_type_zero_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.coupon_price_type_other_tv).visibility = View.VISIBLE
            }
        }
        //券标签文案 X元
        couponDetailItem.couponPrice?.let{

            // couponPrice is treated as a count of hundredths and shown with two decimals, for
            // example 1999 becomes 19.99 and 500 becomes 5.00. When couponPrice is null the text
            // is not touched and keeps whatever an earlier bind set.
            itemView.findViewById<TextView>(ViewIds.coupon_price_tv).text =  java.text.DecimalFormat("0.00").format((it.toLong()/100.00))
        }

        //券标签 	满减券满100可用
        itemView.findViewById<TextView>(ViewIds.coupon_content_tv).text = couponDetailItem.couponContent

        // Null clears the text, 1 through 7 pick their own string, and any other number falls back
        // to the type-one string.
        itemView.findViewById<TextView>(ViewIds.coupon_use_type_tv).text = when (couponDetailItem.couponUseType) {
            null -> null
            1 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            2 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            3 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            4 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            5 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            6 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            7 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
        }

        // couponUseCondition is scaled like the price, so 10000 is inserted into the resource
        // string as 100.00. When it is null the condition text keeps its earlier value.
        couponDetailItem.couponUseCondition?.also {
            var string = CodeUtil.getStringFromResource(R.string.coupon_how_much_is_string_available,java.text.DecimalFormat("0.00").format((it.toLong()/100.00)))
            // This checks the global LanguageUtil.languageType, not the language argument used for
            // the drawables, so the two can differ if the caller passes another value.
            if (LanguageUtil.languageType == Language.RegionTypeHolder.getEnglishType()){
               // Shortens long English text in two steps by length: over 16 characters, "Order
               // Over " becomes "Or..."; over 13, " Over " becomes "..."; otherwise it is kept.
               // replace does nothing when the phrase is absent, so such text keeps its full
               // length.
               string?.let { str ->
                   string = if (str.length > 16) {
                       str.replace("Order Over ","Or...")
                   } else if (str.length > 13){
                       str.replace(" Over ", "...")
                   }else{
                       str
                   }
               }
            }
            itemView.findViewById<TextView>(ViewIds.coupon_use_condition_tv).text = string
        }

        val url = couponDetailItem.imgUrl

        // The placeholder follows the same language test as the tag drawables, so the image area
        // matches the tag language while the image loads.
        val placeHolder = if (language == Language.RegionTypeHolder.getEnglishType()) {
            R.drawable.coupon_all_vouchers_en
        }else{
            R.drawable.coupon_all_vouchers
        }

        itemView.findViewById<AsyncImageView>(ViewIds.coupon_image_iv).setImageUriWithPlaceholder(
            url,
            placeHolder
        )

        // Read once, before the state switch, so states 8 and 9 measure their remaining time from
        // the same instant.
        val currentTime = System.currentTimeMillis()
        // The steps from here to the switch reset what individual states change. The center layout
        // is shown only by state 2, and the right background is grayed only by states 3 and 7.
        // Without this reset, a row reused for another item would keep those changes.
        itemView.findViewById<ConstraintLayout>(ViewIds.coupon_center_to_use_layout).gone()
        itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).setImageDrawable(mRightBgDrawable)
        // Replaces any earlier finish listener with a no-op. A listener set by state 8 holds the
        // item it was bound with, and without this a reused row could switch that old item to
        // state 1 when its countdown ended.
        itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view)
            .setCouponDownTimerFinishListener(object : CouponDownTimerView.FinishListener {
                override fun onFinish() {
                }
            })

        // States handled are 1, 2, 3, 4, 7, 8 and 9. Each branch sets the visibility of the
        // progress text, progress bar, use icon and timer view, except 8 and 9, which leave the
        // use icon's neighbors as listed and keep the timer view visible.
        when (couponDetailItem.couponGetType) {
            //"立即领取"
            1 -> {
                // The label shows couponProgress as given, while the bar uses the value from
                // parseProgress.
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text = String.format(
                    CodeUtil.getStringFromResource(R.string.coupon_progress),
                    couponDetailItem.couponProgress
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.coupon_right_away_get)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_get_bg)
                // When couponProgress is null or empty, the bar's progress is not set and keeps
                // the value from the row's previous bind.
                if (!TextUtils.isEmpty(couponDetailItem.couponProgress)) {
                    itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = parseProgress(
                        couponDetailItem.couponProgress
                    )
                }
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
            }
            //再次领取
            2 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text = String.format(
                    CodeUtil.getStringFromResource(R.string.coupon_progress),
                    couponDetailItem.couponProgress
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.coupon_again_get)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_get_bg)
                if (!TextUtils.isEmpty(couponDetailItem.couponProgress)) {
                    itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = parseProgress(
                        couponDetailItem.couponProgress
                    )
                }
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                // State 2 is the only one that shows the center "to use" area; bindListeners only
                // acts on taps there in the same state.
                itemView.findViewById<ConstraintLayout>(ViewIds.coupon_center_to_use_layout).visible()
                itemView.findViewById<TextView>(ViewIds.coupon_center_goods_tv).text = CodeUtil.getStringFromResource(
                    R.string.product_details_appropriate_goods
                )
                itemView.findViewById<TextView>(ViewIds.coupon_center_to_use_tv).text =
                    CodeUtil.getStringFromResource(R.string.discount_coupon_to_use)
            }
            //去使用
            4 -> {
                // State 4 hides the progress text and bar, so their contents are not updated here.
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.discount_coupon_to_use)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
            }
            //已抢光
            3 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_has_gone
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text = CodeUtil.getStringFromResource(
                    R.string.coupon_go_shiping
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                // States 3 and 7 empty the bar to 0 but leave it visible under the sold-out text.
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                // Only states 3 and 7 set this background; other states keep the original image set before the switch.
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).setImageResource(
                    R.drawable.coupon_right_gray_bg_ic
                )
            }
            //今日已抢光
            7 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_today_has_gone
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text = CodeUtil.getStringFromResource(
                    R.string.coupon_go_shiping
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).setImageResource(
                    R.drawable.coupon_right_gray_bg_ic
                )
            }

            //开抢提醒
            8 -> {
                // State 8 replaces the no-op listener set above, so only rows in this state change
                // on their own when the countdown ends.
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.VISIBLE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view)
                    .setCouponDownTimerFinishListener(object : CouponDownTimerView.FinishListener {
                        override fun onFinish() {

                            // The model is changed in place, so the adapter's list and the tap
                            // handler in bindListeners see state 1 from now on. refreshState then
                            // redraws only the action area, which also hides the timer view.
                            couponDetailItem.couponGetType = 1
                            refreshState(couponDetailItem)
                        }
                    })
                // If ratioTime is 90,000 more than the clock reading, setTime receives 90000. When
                // ratioTime is null, setTime is skipped.
                couponDetailItem.ratioTime?.let {
                    itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).setTime(it - currentTime)
                }
                // The timer is stored with the view itself as the key, so rebinding the same row
                // overwrites its entry instead of adding a second one.
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).timer?.let {
                    mTimeMap[itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view)] = it
                }
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_remind_me
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_remind_bg)
                // In states 8 and 9 the bar is shown at 0 while the progress text is hidden.
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
            }
            //已设置提醒
            9 -> {
                // State 9 sets no finish listener, so the no-op from before the switch stays in
                // place and the row does not change when this countdown ends.
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.VISIBLE
                couponDetailItem.ratioTime?.let {
                    itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).setTime(it - currentTime)
                }
                // Same bookkeeping as state 8: this row's timer view is the key, so each row has
                // at most one entry.
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).timer?.let {
                    mTimeMap.put(itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view), it)
                }
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_cancle_remind_me
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_remind_bg)
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
            }
        }

    }

    //进度在1..499之间时按500显示
    private fun parseProgress(progress: String?): Int {
        // Starts at 0, which is what comes out for a null string or one that does not parse as a
        // number.
        var progressFloat = 0f

        progress?.also {
            try {
                // A non-numeric string such as "abc" throws NumberFormatException, which is
                // caught, so the result stays 0 and the bar shows empty.
                progressFloat = progress.toFloat()
            } catch (e: Exception) {
            }
        }

        // The parsed value is multiplied by 100 and truncated, for example 12.345 gives 1234.
        val result = (progressFloat * 100).toInt()

        // Results from 1 to 499 are raised to 500, so "0.5" (50) and "4.99" (499) both show 500.
        // Values of 0, 500 and up, and negatives such as -1 (giving -100) pass through unchanged.
        return if (result !in 1..499) {
            result
        } else 500

    }

    /**
     * Both lambdas capture couponDetailItem and read its couponGetType when tapped, not when
     * bound. position and index are passed through unchanged to the listener calls.
     */
    fun bindListeners(couponDetailItem: CouponDetailItem, position: Int, mInListener: CouponActionListener,index: Int) {
        // Only state 2 responds here; in every other state the tap does nothing, matching
        // bindCoupon, which shows this area only for state 2.
        itemView.findViewById<TextView>(ViewIds.coupon_center_to_use_tv).click {
            when (couponDetailItem.couponGetType) {

                2 -> {
                    mInListener.onClickToUse(couponDetailItem.ruleId,couponDetailItem.couponContent,index)
                }
            }

        }

        itemView.findViewById<TextView>(ViewIds.coupon_action_tv).setOnClickListener {
            when (couponDetailItem.couponGetType) {
                //立即领取
                1 -> {
                    // After a state-8 countdown ends, the item reads 1 and a tap here requests the
                    // coupon.
                    mInListener.getCoupon(position,couponDetailItem.templateId,index)
                }
                //再次领取
                2 -> {
                    mInListener.getAgainCoupon(position,couponDetailItem.templateId,index)
                }
                //去使用
                3,
                4,
                7
                -> {
                    // The two sold-out states and the use state share the same action, so "go
                    // shopping" and "use" both open the coupon's usage target.
                    mInListener.onClickToUse(couponDetailItem.ruleId,couponDetailItem.couponContent,index)
                }
                //开启提醒
                8 -> {
                    // The listener is expected to update the item and row afterward; this holder
                    // does not change couponGetType on these taps. States not listed, such as 5 or
                    // 6, ignore the tap.
                    mInListener.remindMe(
                        position ,couponDetailItem.templateId,index
                    )
                }
                //取消提醒
                9 -> {
                    mInListener.cancelRemindMe(position ,couponDetailItem.templateId,index)
                }
            }
        }
    }

    /**
     * Cancels every timer in the constructor-supplied map, including ones stored by other holders
     * sharing that map instance.
     */
    fun cancelAllTimers() {
        for (mapValue in mTimeMap.values) {
            mapValue?.cancel()
        }
        // Clearing after cancelling leaves no timer references behind, so a later bind in state 8
        // or 9 starts from an empty map.
        mTimeMap.clear()
    }

    /**
     * Redraws only the action area for the item's current couponGetType. Tags, price, condition,
     * image and the right background keep what bindCoupon last set, except where a branch below
     * changes them.
     */
    fun refreshState(couponDetailItem: CouponDetailItem) {
        // Hidden first so that only the state-2 branch below can show it again.
        itemView.findViewById<ConstraintLayout>(ViewIds.coupon_center_to_use_layout).gone()
        when (couponDetailItem.couponGetType) {
            //"立即领取"
            1 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text = String.format(
                    CodeUtil.getStringFromResource(R.string.coupon_progress),
                    couponDetailItem.couponProgress
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.coupon_right_away_get)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_get_bg)
                if (!TextUtils.isEmpty(couponDetailItem.couponProgress)) {
                    itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = parseProgress(
                        couponDetailItem.couponProgress
                    )
                }
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
            }
            //再次领取
            2 -> {
                // Same result as state 2 in bindCoupon, with the visibility steps placed before
                // the progress text is set.
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.coupon_again_get)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.white))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_get_bg)
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(couponDetailItem.couponProgress)) {
                    itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = parseProgress(
                        couponDetailItem.couponProgress
                    )
                }
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text = String.format(
                    CodeUtil.getStringFromResource(R.string.coupon_progress),
                    couponDetailItem.couponProgress
                )
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(ViewIds.coupon_center_to_use_layout).visible()
                itemView.findViewById<TextView>(ViewIds.coupon_center_goods_tv).text = CodeUtil.getStringFromResource(
                    R.string.product_details_appropriate_goods
                )
                itemView.findViewById<TextView>(ViewIds.coupon_center_to_use_tv).text =
                    CodeUtil.getStringFromResource(R.string.discount_coupon_to_use)
            }
            //去使用
            4
            -> {
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(R.string.discount_coupon_to_use)
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
            }
            //今日已抢光
            7 -> {
                // Grays the right background like state 7 in bindCoupon. Since refreshState does
                // not restore the original image, only a later bindCoupon brings it back.
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_today_has_gone
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text = CodeUtil.getStringFromResource(
                    R.string.coupon_go_shiping
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).setImageResource(
                    R.drawable.coupon_right_gray_bg_ic
                )
            }
            //已抢光
            3 -> {
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.coupon_has_gone
                    )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text = CodeUtil.getStringFromResource(
                    R.string.coupon_go_shiping
                )
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_007AC9))
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv)
                    .setBackgroundResource(R.drawable.coupon_to_use_bg)
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).progress = 0
                itemView.findViewById<TextView>(ViewIds.coupon_progress_tv).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.coupon_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_to_use_iv).visibility = View.GONE
                itemView.findViewById<CouponDownTimerView>(ViewIds.coupon_down_timer_view).visibility =
                    View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.coupon_right_bg_iv).setImageResource(
                    R.drawable.coupon_right_gray_bg_ic
                )
            }
            //开抢提醒
            8 -> {
                // States 8 and 9 here change only the action text. The timer view, its listener,
                // the progress bar and the stored timer stay as the last bindCoupon left them.
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(

                        R.string.coupon_remind_me)
            }
            //已设置提醒
            9 -> {
                // Unlike state 9 in bindCoupon, this neither restarts the countdown nor touches
                // mTimeMap.
                itemView.findViewById<TextView>(ViewIds.coupon_action_tv).text =
                    CodeUtil.getStringFromResource(

                        R.string.coupon_cancle_remind_me)
            }

        }
    }
}
