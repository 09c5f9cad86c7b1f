/*
 * Renders the order-detail header: a coloured status row with icon, title, description, an
 * optional countdown button and a dismissible notice, or, in one delivery case, an embedded rider
 * map in place of that row. Callers drive it through updateHeader, which stores its inputs in
 * fields, shows the row and hides the map, colours the row by type, then branches to
 * updatePickupStatus for type 5 or to updateDeliveryStatus for every other type. Those two methods
 * read the stored fields rather than parameters for text, countdown time and map data, so the
 * fields must be assigned first. A status with no branch hides the row.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import cn.velveren.app.R
import cn.velveren.app.order.OrderCountdown
import cn.velveren.app.system.VelverenApplication

import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class OrderDetailHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Snapshot of the last updateHeader arguments; the branch methods read these instead of their
     * own parameters.
     */
    var type: Int = 0
    var orderStatus: Int = 0
    var autoCancelTime: Long = 0
    var orderStatusName: String? = ""
    var orderStatusDescribe: String? = ""

    /**
     * Map inputs kept only to be forwarded to OrderDetailTransporterMapView.bindMap in the
     * delivery branch.
     */
    var mMapView: MapView? = null
    var storeLatLng: LatLng? = null
    var userLatLng: LatLng? = null
    var orderId: String? = null

    /**
     * Nullable flag; only the value true enables the map, so null behaves like false.
     */
    private var jsd: Boolean? = false

    /**
     * After updateHeader runs this is never null and never below 1.
     */
    var speedUpKnightPoll: Int? = null

    /**
     * The header layout is inflated straight into this RelativeLayout as its root, so every
     * findViewById below searches it.
     */
    init {
        LayoutInflater.from(VelverenApplication.getInstance().applicationContext).inflate(
            R.layout.order_vh_detail_header, this, true
        )
    }

    /**
     * Sets the flag without redrawing; it matters only on the next updateHeader, which also
     * overwrites it with its own jsd argument.
     */
    fun setJSD(jsd: Boolean?) {
        this.jsd = jsd
    }

    /**
     * Each call redraws the header from its arguments alone, so it can be repeated as the order
     * changes.
     */
    fun updateHeader(
        type: Int,
        orderStatus: Int,
        deliverType: Int,
        orderStatusName: String,
        orderStatusDescribe: String,
        autoCancelTime: Long,
        notice: String?,
        mapView: MapView?,
        storeLatLng: LatLng?,
        userLatLng: LatLng?,
        orderId: String?,
        speedUpKnightPoll: Int?,
        jsd: Boolean?
    ) {
        this.type = type
        this.orderStatus = orderStatus
        this.orderStatusName = orderStatusName
        this.orderStatusDescribe = orderStatusDescribe
        this.autoCancelTime = autoCancelTime

        this.mMapView = mapView
        this.userLatLng = userLatLng
        this.storeLatLng = storeLatLng
        this.orderId = orderId
        this.jsd = jsd
        // Null, zero or negative falls back to 3: null gives 3, 0 gives 3, 7 stays 7.
        this.speedUpKnightPoll = if (speedUpKnightPoll == null || speedUpKnightPoll <= 0)
            3 else speedUpKnightPoll

        // A zero or negative time becomes 1000 before any countdown starts, so -5 becomes 1000.
        if (this.autoCancelTime <= 0) {
            this.autoCancelTime = 1000
        }
        // Background follows type alone; a type other than 1, 2, 3 or 5 keeps whatever colour the
        // row already had.
        setHeaderBackground(type, orderStatus)
        // Reset before branching, because an earlier call may have hidden the row for an unlisted
        // status or swapped it for the map.
        findViewById<RelativeLayout>(R.id.order_detail_header_rl).visible()
        findViewById<OrderDetailTransporterMapView>(R.id.order_detail_header_map).gone()
        // Type 5 uses the pickup set of icons and texts; any other type, unknown ones included,
        // uses the delivery set.
        if (type == 5) {
            updatePickupStatus(orderStatus, type, deliverType)
        } else {
            updateDeliveryStatus(orderStatus, type, deliverType)
        }

        // The notice banner never shows for type 5, and a null, empty or whitespace notice hides
        // it.
        if (!notice.isNullOrBlank() && type != 5) {
            findViewById<View>(R.id.order_detail_head_tips).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.order_detail_head_tip_text_tv).text = notice
            // Tapping the banner hides it until a later updateHeader with a non-blank notice shows
            // it again.
            findViewById<RelativeLayout>(R.id.order_detail_head_tips_rl).setOnClickListener {
                findViewById<View>(R.id.order_detail_head_tips).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.order_detail_head_tips).visibility = View.GONE
        }
    }

    private fun setHeaderBackground(type: Int, orderStatus: Int) {
        when (type) {
            1,
            5 -> {
                findViewById<RelativeLayout>(R.id.order_detail_header_rl).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_0165B8))
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.order_detail_header_rl).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_490F54))
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.order_detail_header_rl).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_509036))
            }
        }
    }

    /**
     * Starts from the stored title and description, then per status sets the icon, may swap the
     * description for a fixed string, and shows the countdown only for statuses 5 and 10.
     */
    private fun updatePickupStatus(orderStatus: Int, type: Int, deliverType: Int) {
        // Hidden first so a status without a countdown never keeps a button left visible by an
        // earlier call.
        findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_title_tv).text = orderStatusName
        findViewById<TextView>(R.id.order_detail_describe_tv).text = orderStatusDescribe

        when (orderStatus) {
            5 -> {
                findViewById<ImageView>(R.id.order_status_icon_img).setImageResource(
                    R.drawable.ic_order_ps_unpaid)
                findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility = View.VISIBLE
                // The visible button and the normalized autoCancelTime are handed to
                // OrderCountdown together.
                OrderCountdown.setButton(findViewById(R.id.order_detail_header_time_tv)).setCountdown(autoCancelTime)
            }
            10 -> {
                findViewById<ImageView>(R.id.order_status_icon_img).setImageResource(
                    R.drawable.icon_disney_waiting_activation)
                findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility = View.VISIBLE
                OrderCountdown.setButton(findViewById(R.id.order_detail_header_time_tv)).setCountdown(autoCancelTime)
                findViewById<TextView>(R.id.order_detail_describe_tv).text =
                    CodeUtil.getStringFromResource(R.string.order_detail_disney_cancel_activation)

            }
            20, 60 -> {
                findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility = View.GONE
                findViewById<ImageView>(R.id.order_status_icon_img).setImageResource(
                    R.drawable.icon_disney_waiting_activation)
                findViewById<TextView>(R.id.order_detail_describe_tv).text =
                    CodeUtil.getStringFromResource(R.string.order_detail_disney_already_activation_des)
            }
            80 -> {
                findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility = View.GONE
                findViewById<ImageView>(R.id.order_status_icon_img).setImageResource(
                    R.drawable.icon_order_disney_cancel)
                findViewById<TextView>(R.id.order_detail_describe_tv).text =
                    CodeUtil.getStringFromResource(R.string.order_cancel_order_desc)
            }
            else -> {
                // Any other status hides the whole row; the title and description set above stay
                // in it unseen.
                findViewById<RelativeLayout>(R.id.order_detail_header_rl).visibility = View.GONE
            }
        }
    }

    /**
     * Same shape as the pickup branch, but the icon depends on type: type 3 and type 2 each get
     * their own variant and all other types the default one; only status 5 shows the countdown.
     */
    private fun updateDeliveryStatus(
        orderStatus: Int,
        type: Int,
        deliverType: Int
    ) {
        findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility =
            View.GONE
        findViewById<TextView>(R.id.order_detail_title_tv).text = orderStatusName
        findViewById<TextView>(R.id.order_detail_describe_tv).text =
            orderStatusDescribe

        when (orderStatus) {
            5 -> {
                val resId: Int = when (type) {
                    3 -> {
                        R.drawable.ic_order_ps_unpaid_zt
                    }
                    2 -> {
                        R.drawable.ic_order_ps_unpaid_qq
                    }
                    else -> {
                        R.drawable.ic_order_ps_unpaid
                    }
                }
                findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                    ContextCompat.getDrawable(context, resId)
                )
                findViewById<AppCompatButton>(R.id.order_detail_header_time_tv).visibility =
                    View.VISIBLE
                OrderCountdown.setButton(findViewById(R.id.order_detail_header_time_tv)).setCountdown(autoCancelTime)
            }
            10 -> {
                val resId: Int = when (type) {
                    3 -> {
                        R.drawable.ic_order_ps_unsender_zt
                    }
                    2 -> {
                        R.drawable.ic_order_ps_unsender_qq
                    }
                    else -> {
                        R.drawable.ic_order_ps_unsender
                    }
                }
                findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                    ContextCompat.getDrawable(context, resId)
                )
            }
            // Here type 1 shares type 2's icon, unlike the other statuses, where type 1 gets the
            // default icon.
            40 -> {
                var resId: Int
                when (type) {
                    3 -> {
                        resId = R.drawable.ic_order_ps_undeliver_zt
                    }
                    2 -> {
                        resId = R.drawable.ic_order_ps_undeliver_qq
                    }
                    1 -> {
                        resId = R.drawable.ic_order_ps_undeliver_qq
                    }
                    else -> {
                        resId = R.drawable.ic_order_ps_undeliver
                    }
                }

                // Only type 1 with jsd exactly true swaps in the map. The map view is shown, the
                // header row is hidden, and the stored ids, coordinates, MapView and normalized
                // poll value are passed to bindMap. A null or false jsd leaves the map view
                // hidden.
                when (type) {
                    1 -> {
                        if (jsd == true) {
                            findViewById<OrderDetailTransporterMapView>(R.id.order_detail_header_map).visible()
                            findViewById<RelativeLayout>(R.id.order_detail_header_rl).gone()
                            findViewById<OrderDetailTransporterMapView>(R.id.order_detail_header_map).bindMap(orderId, storeLatLng, userLatLng, mMapView, speedUpKnightPoll)
                        }
                    }
                }

                // The icon is set even when the map has hidden the row.
                findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                    ContextCompat.getDrawable(context, resId)
                )
            }
            // Statuses 50 and 60 replace the stored description with a fixed finished string.
            50, 60 -> {
                findViewById<TextView>(R.id.order_detail_describe_tv).text =
                    CodeUtil.getStringFromResource(R.string.order_finished_desc)

                val resId: Int = when (type) {
                    3 -> {
                        R.drawable.ic_order_ps_finished_zt
                    }
                    2 -> {
                        R.drawable.ic_order_ps_finished_qq
                    }
                    else -> {
                        R.drawable.ic_order_ps_finished
                    }
                }
                findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                    ContextCompat.getDrawable(context, resId)
                )
            }
            80 -> {
                // deliverType 3 picks the timeout icons, any other value the order icons; for
                // example type 2 with deliverType 1 shows ic_order_ps_order_qq.
                if (deliverType == 3) {
                    val resId = when (type) {
                        3 -> {
                            R.drawable.ic_order_ps_timeout_zt
                        }
                        2 -> {
                            R.drawable.ic_order_ps_timeout_qq
                        }
                        else -> {
                            R.drawable.ic_order_ps_timeout
                        }
                    }
                    findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                        ContextCompat.getDrawable(context, resId)
                    )
                } else {
                    val resId = when (type) {
                        3 -> {
                            R.drawable.ic_order_ps_order_zt
                        }
                        2 -> {
                            R.drawable.ic_order_ps_order_qq
                        }
                        else -> {
                            R.drawable.ic_order_ps_order
                        }
                    }
                    findViewById<ImageView>(R.id.order_status_icon_img).setImageDrawable(
                        ContextCompat.getDrawable(context, resId)
                    )
                }
            }
            else -> {
                // Statuses with no branch here, such as 20, hide the row.
                findViewById<RelativeLayout>(R.id.order_detail_header_rl).visibility =
                    View.GONE
            }
        }
    }
}
