/*
 * A vertical, horizontally centred LinearLayout that inflates a service menu item and fills its
 * title, icon and title top margin from the same styled attribute set as the order item. It picks
 * the index 3 or index 0 drawable by whether LanguageUtil reports Chinese. Errors while reading
 * attributes are logged, and the typed array is recycled in every case. Unlike the order item it
 * has no badge, and its onAttachedToWindow only calls super and returns.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.Styleable
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 服务 item
 */
class PCenterMineServiceMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // This runs after the superclass constructor has read XML attributes, so these values
        // override any orientation or gravity given in XML.
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.personal_center_service_menu_item,this,true)
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, Styleable.menuItemAttrs)
            // attribute indices: 0 icon off, 1 title top margin, 2 title, 3 icon on
            val text = array.getString(2)
            findViewById<TextView>(ViewIds.serviceTitleTv).text = text
            val drawableOn = array.getDrawable(3)
            val drawableOff = array.getDrawable(0)
            // Index 3 is used for Chinese and index 0 otherwise. A missing attribute gives a null
            // drawable and an empty icon.
            if(LanguageUtil.instance.isChinese()){
                findViewById<ImageView>(ViewIds.serviceIconIv).setImageDrawable(drawableOn)
            }else{
                findViewById<ImageView>(ViewIds.serviceIconIv).setImageDrawable(drawableOff)
            }
            // The default is 0f when the attribute is absent, and truncation turns 8.9px into 8.
            val dimension = array.getDimension(1, 0f)
            findViewById<TextView>(ViewIds.serviceTitleTv).margin(top = dimension.toInt())
        } catch (t: Throwable) {
            LogUtil.e(t)
        } finally {
            // The safe call covers the case where obtainStyledAttributes threw before the array
            // was assigned.
            array?.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode){
            return
        }

    }
}
