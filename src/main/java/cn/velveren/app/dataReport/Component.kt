package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 组件实体类
 */
@Parcelize
class Component constructor(var component_position:Int? = 0,var component_id:String? = "",var component_name:String? = "",var element_id:String? = "",
                                 var element_name:String? = ""):Parcelable {
    /**
     * Every field starts with '&', so the result is meant to follow an existing query. Null fields
     * become empty values, and component_position is left out.
     */
    fun buildUrlParams(): String {
        return StringBuilder().append("&component_id=").append(component_id ?: "")
            .append("&component_name=").append(component_name ?: "")
            .append("&element_id=").append(element_id ?: "")
            .append("&element_name=").append(element_name ?: "").toString()
    }

    /**
     * Copies the current values into a new instance, so changes to the copy's vars leave this one
     * unchanged.
     */
    fun clone(): Component {
        return Component(component_position, component_id, component_name, element_id, element_name)
    }

}
