/*
 * Small helpers for RecyclerView decorations, list access, strings, layout inflation, styled
 * attributes and location readiness.
 */
package cn.velveren.app.newdc

import android.Manifest
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.LocationUtils
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.hasPermission

inline fun RecyclerView.clearItemDecorations() {
    // The range is fixed at the starting count, so index 0 is removed that many times and the list
    // is emptied as it shrinks.
    for (i in 0 until itemDecorationCount) {
        removeItemDecorationAt(0)
    }
}

inline fun <reified T : Any> List<T>.getOrNull(
    index: Int
): T? {
    // An index of -1 or of size gives null instead of throwing.
    return if (index >= 0 && index < size) {
        get(index)
    } else {
        null
    }
}

inline fun String?.orDefault(
    defaultValue: String = ""
): String {
    return this ?: defaultValue
}

/**
 * True only when device location is switched on and fine location permission is granted.
 */
fun isLocationReady(): Boolean {
    return LocationUtils.isLocationEnabled(VelverenApplication.getInstance()) && hasFineLocationPermission()
}

fun hasFineLocationPermission(): Boolean {
    return hasPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}

inline fun ViewGroup.inflateView(
    resource: Int
): View {
    // attachToRoot is false, so the parent supplies layout params but the caller must add the
    // view.
    return LayoutInflater.from(context).inflate(
        resource,
        this,
        false
    )
}

inline fun Context.withStyledAttributes(
    set: AttributeSet?,
    styleable: IntArray,
    block: TypedArray.() -> Unit
) {
    // A throw from obtaining the attributes or from block is logged and not rethrown; the attributes
    // are recycled whenever they were obtained.
    val array = try {
        obtainStyledAttributes(
            set,
            styleable
        ).apply {
            try {
                block.invoke(this)
            } catch (throwable: Throwable) {
                recycle()
                throw throwable
            }
        }
    } catch (throwable: Throwable) {
        LogUtil.e(
            throwable
        )
        return
    }
    array.recycle()
}
