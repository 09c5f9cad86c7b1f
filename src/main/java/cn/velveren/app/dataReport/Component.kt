/*
 * A Parcelable report component whose fields can be appended to a URL query string or copied into
 * a new instance.
 */
package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.net.URLEncoder

/**
 * 组件实体类
 */
@Parcelize
class Component constructor(var component_position:Int? = 0,var component_id:String? = "",var component_name:String? = "",var element_id:String? = "",
                                 var element_name:String? = ""):Parcelable {
    /**
     * Each pair starts with '&' so it can be appended to an existing query. Null fields become
     * empty, values are URL-encoded as UTF-8 (a space becomes '+'), and component_position is left
     * out.
     */
    fun buildUrlParams(): String {
        return StringBuilder().append("&component_id=").append(URLEncoder.encode(component_id ?: "", "UTF-8"))
            .append("&component_name=").append(URLEncoder.encode(component_name ?: "", "UTF-8"))
            .append("&element_id=").append(URLEncoder.encode(element_id ?: "", "UTF-8"))
            .append("&element_name=").append(URLEncoder.encode(element_name ?: "", "UTF-8")).toString()
    }

    /**
     * Builds a new instance holding the same five values.
     */
    fun clone(): Component {
        return Component(component_position, component_id, component_name, element_id, element_name)
    }

}
