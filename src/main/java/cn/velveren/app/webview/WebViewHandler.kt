/*
 * Declares the native actions that JsApi hands page requests to. An implementation supplies each
 * of the UI, navigation, payment, cart, sharing and data operations.
 */
package cn.velveren.app.webview

import cn.velveren.app.manager.pay.model.PayInfo
import org.json.JSONArray
import org.json.JSONException

interface WebViewHandler {
    fun setTitle(str: String)
    fun updateInvoiceInfo(titleType: Int, buyerName: String, buyerTaxNo: String, email: String)
    fun addCartItems(goodsInfo: JSONArray)
    fun addGoods(spuId: Long, storeId: Long, goodsName: String, price: String)
    fun close()
    /**
     * payInfo is null when the page sent no payInfo object.
     */
    fun wechatPay(payInfo: PayInfo?, callback: String?)
    @Throws(JSONException::class)
    fun fetchAppData(key: String, callback: String)
    /**
     * link, like every string that comes from JsApi, is empty rather than null when the page
     * leaves it out.
     */
    fun setNavigationRightItem(otherItems: String?, title: String?, link: String, isShow: Boolean)
    fun openWindow(callback: String, openUrl: String, isFullScreen: Boolean, title: String, needLoading: Int)
    fun showLoading(showLoading: Boolean)
    fun login(callback: String)
    @Throws(JSONException::class)
    fun locationInfo(callback: String)
    fun showToast(toastInfo: String)
    fun loadDiscoveryFrame(frame: String)
    @Throws(JSONException::class)
    fun fetchAppDataList(keys: List<String>, callback: String)
    fun setShareInfo(shareTitle: String, shareSummary: String, sharePic: String, shareUrl: String)
}
