/*
 * Inflates a menu-item layout into this ConstraintLayout and fills its title, icon and title top
 * margin from styled XML attributes. It picks between two icon drawables by whether LanguageUtil
 * reports Chinese. Attribute reading is guarded so any failure is only logged and the typed array
 * is still recycled. setBadgeCount later shows or hides a count badge, and the order menus view
 * calls it with stored counts.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.Styleable
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 个人中心菜单item
 */
class PCenterMineOrderMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // attachToRoot is true, so the layout's children become children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.personal_center_menu_item_view,this,true)
        // Declared nullable outside the try so finally recycles it only if obtainStyledAttributes
        // succeeded.
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, Styleable.menuItemAttrs)
            // attribute indices: 0 icon off, 1 title top margin, 2 title, 3 icon on
            val text = array.getString(2)
            findViewById<TextView>(ViewIds.orderTitleTv).text = text
            val drawableOn = array.getDrawable(3)
            val drawableOff = array.getDrawable(0)
            // A Chinese locale gets the drawable at index 3 and any other language the one at
            // index 0. A missing attribute gives a null drawable, leaving the icon empty.
            if(LanguageUtil.instance.isChinese()){
                findViewById<ImageView>(ViewIds.orderIconIv).setImageDrawable(drawableOn)
            }else{
                findViewById<ImageView>(ViewIds.orderIconIv).setImageDrawable(drawableOff)
            }
            // Falls back to 0f when the attribute is absent, and toInt truncates, so 12.7px
            // becomes a 12px margin.
            val dimension = array.getDimension(1, 0f)
            findViewById<TextView>(ViewIds.orderTitleTv).margin(top = dimension.toInt())
        } catch (t: Throwable) {
            LogUtil.e(t)
        } finally {
            array?.recycle()
        }
    }


    fun setBadgeCount(badgeCount: Int) {
        val orderBadgeTv = findViewById<TextView>(ViewIds.orderBadgeTv)
        // Zero and negative counts both hide the badge. For example, 3 shows "3", while 0 or -1
        // clears the text and uses GONE so the badge takes no space.
        if (badgeCount <= 0) {
            orderBadgeTv.text = ""
            orderBadgeTv.visibility = View.GONE
        } else {
            orderBadgeTv.text = badgeCount.toString()
            orderBadgeTv.visibility = View.VISIBLE
        }
    }
}
