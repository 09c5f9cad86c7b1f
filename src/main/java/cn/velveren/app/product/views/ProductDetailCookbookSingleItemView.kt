/*
 * Builds one recipe card: a 170dp image with only its top corners rounded, a play icon centered on
 * the image, and a title stacked on a time line at the bottom of the card. bind sets the image URL
 * and title, shows the play icon only for media type 2, and turns the time string into a label.
 * DateParser parses that string and the inner TimeFormatter builds the label from the parsed
 * date's clock fields. The card's layout params are RecyclerView.LayoutParams at the full screen
 * width. The context must be an AppCompatActivity, or construction throws.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.utils.DateParser
import cn.velveren.app.utils.ViewHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import cn.velveren.app.manager.PhoneInfoManager
import java.util.Calendar
import java.util.Date

class ProductDetailCookbookSingleItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val imageView = AsyncImageView(context)
    private val videoPlayIcon = AsyncImageView(context)
    private val imageCornerRadius = DisplayUtil.dpToPx(4f)

    private val titleView = TextView(context)
    private val timeView = TextView(context)

    /**
     * The id is generated ahead of time because the title's bottomToTop constraint needs it before
     * timeView itself gets the id further down.
     */
    private val timeViewId = View.generateViewId()
    private var activity: AppCompatActivity

    init {
        imageView.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, DisplayUtil.dpToPx(170)).apply {
            startToStart = LayoutParams.PARENT_ID;endToEnd = LayoutParams.PARENT_ID;topToTop = LayoutParams.PARENT_ID
        }
        imageView.id = View.generateViewId()
        imageView.setDefaultImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        // Fresco takes radii as top-left, top-right, bottom-right, bottom-left, so only the two
        // top corners are rounded.
        imageView.hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(imageCornerRadius, imageCornerRadius, 0f, 0f))
        // video play button
        videoPlayIcon.layoutParams = LayoutParams(DisplayUtil.dpToPx(50), DisplayUtil.dpToPx(50)).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID
            // The icon is centered horizontally in the card and vertically on the image, so it
            // moves with the image rather than with the whole card.
            topToTop = imageView.id; bottomToBottom = imageView.id
        }
        videoPlayIcon.id = View.generateViewId()
        videoPlayIcon.setDefaultImageScaleType(ScalingUtils.ScaleType.CENTER)
        videoPlayIcon.setImageResourceID(R.drawable.ic_decoration_video_play)
        videoPlayIcon.visibility = View.GONE
        videoPlayIcon.setRoundCorner(DisplayUtil.dpToPx(50f))

        titleView.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID
            // The title is not tied to the image. It sits directly above the time view, which is
            // pinned to the bottom, so the text block stacks upward from the card's bottom edge.
            bottomToTop = this@ProductDetailCookbookSingleItemView.timeViewId
            setMargins(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(12), 0)
        }
        titleView.apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            setTextColor(ContextCompat.getColor(context, R.color.color_222427))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
        }
        timeView.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID; bottomToBottom = LayoutParams.PARENT_ID
            setMargins(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(3), 0, DisplayUtil.dpToPx(8))
        }
        timeView.apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            setTextColor(ContextCompat.getColor(context, R.color.color_898E92))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            id = timeViewId
        }

        // The cast throws ClassCastException if the view is inflated with any other context, such
        // as a plain ContextWrapper.
        activity = context as AppCompatActivity

        ViewHelper.setTopInset(this, imageCornerRadius.toInt())
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // The width is the full screen width in pixels, and the params are RecyclerView's type
        // because the card is added as a list item.
        layoutParams = RecyclerView.LayoutParams(PhoneInfoManager.screenWidthPx, LayoutParams.MATCH_PARENT)
        addView(imageView);addView(videoPlayIcon);addView(titleView);addView(timeView)
    }

    fun bind(imgUrl: String, title: String, time: String, mediaType: Int) {
        // Only mediaType 2 shows the play icon; every other value hides it, which also resets a
        // recycled card.
        videoPlayIcon.visibility = if (mediaType == 2) VISIBLE else GONE
        imageView.setUrl(imgUrl)
        titleView.text = title
        // If DateParser returns null, the time text becomes an empty string instead of keeping an
        // earlier value.
        timeView.text = DateParser.parse(time)?.run {
            TimeFormatter(this).format()
        } ?: ""
    }

    /**
     * Reads hour, minute and second from the parsed date in the device's default time zone. It
     * treats the local clock time as a duration: 01:30:00 gives hours 1, minutes 30, seconds 0.
     */
    inner class TimeFormatter(srcDate: Date) {
        /**
         * Not thread-safe (LazyThreadSafetyMode.NONE), since each formatter is used on one thread
         * during bind.
         */
        private val calendar by lazy(LazyThreadSafetyMode.NONE) {
            Calendar.getInstance().apply { clear() }
        }
        private var hours = 0
        private var minutes = 0
        private var seconds = 0

        private val estimatedTimeLabel by lazy(LazyThreadSafetyMode.NONE) {
            CodeUtil.getStringFromResource(R.string.product_details_estimated_time).toString()
        }

        init {
            with(calendar) {
                time = srcDate
                hours = get(Calendar.HOUR_OF_DAY)
                minutes = get(Calendar.MINUTE)
                seconds = get(Calendar.SECOND)
            }
        }

        /**
         * The label always comes first, then the hour, minute and second pieces for nonzero parts
         * only. For 01:30:00 the result is the label plus the hour and minute pieces. For 00:00:00
         * it is the label alone.
         */
        fun format(): String {
            var string = estimatedTimeLabel
            if (hours > 0) string += CodeUtil.getStringFromResource(R.string.product_details_estimated_time_hour, hours).toString()
            if (minutes > 0) string += CodeUtil.getStringFromResource(R.string.product_details_estimated_time_minutes, minutes).toString()
            if (seconds > 0) string += CodeUtil.getStringFromResource(R.string.product_details_estimated_time_second, seconds).toString()
            return string
        }
    }
}
