/*
 * Store card: inflates dc_shop_view, and on each setData call writes the store name, address and
 * logo from a HomeStoreInfo into the inflated views. It looks the views up by id on every call, so
 * the same card can be rebound to another store.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.home.model.HomeStoreInfo

/**
 * 门店view
 */
class DcShopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private fun init() {

    }

    init {
        // The layout is inflated with this view as root and attached, so the ids that setData
        // looks up are children of this view.
        LayoutInflater.from(context).inflate(R.layout.dc_shop_view, this, true)
        init()
    }

    /**
     * If storeLogo is null, the image view is cleared, so a logo shown before does not stay.
     */
    fun setData(item: HomeStoreInfo) {
        findViewById<TextView>(R.id.dc_shop_name_tv).text = item.storeName
        findViewById<TextView>(R.id.dc_shop_address_tv).text = item.storeAddress
        val logo = findViewById<AsyncImageView>(R.id.dc_shop_image_iv)
        item.storeLogo?.let { logo.setGifSupportUrl(it) } ?: logo.setImageURI(null as String?)
    }
}
