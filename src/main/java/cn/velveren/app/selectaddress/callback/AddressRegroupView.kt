/*
 * Callback contract a view implements to receive a loaded page with its index, a batch of further
 * items, and a view plus icon for address lookup.
 */
package cn.velveren.app.selectaddress.callback

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.velveren.app.selectaddress.model.AddressRegroupItem

interface AddressRegroupView {
    // 请求数据成功
    fun loadData(pageIndex: Int, itemData: AddressRegroupItem)

    // 请求更多数据成功
    fun loadMoreData(listData: List<AddressRegroupItem>)

    // 获取当前Poi点的地址
    fun getPoiAddress(frameLayout: View, iconView: AppCompatImageView)
}
