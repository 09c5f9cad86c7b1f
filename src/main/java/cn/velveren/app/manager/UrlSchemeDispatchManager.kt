/*
 * Routes app links and web URLs to screens: each entry point resolves to dispatchUrlSchemeImpl,
 * which normalises the URL, records track info, offers it to an optional UrlSchemeInterceptor, and
 * then saves the channel and picks a target by the part before "?". dispatchUrl decides first
 * whether the link may be handled in-app at all, and while the user has not agreed, it redirects
 * through the home scheme. Many targets require a logged-in user and open the login selector
 * otherwise. Several targets also send a tap report built from query parameters; the report runs
 * in its own try so that a reporting failure does not undo the navigation.
 */
package cn.velveren.app.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.collection.CollectionActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.comment.CommentPublishActivity
import cn.velveren.app.coupon.CouponCenterActivity
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.discount.CouponGetActivity
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.discount.DiscountCouponDetailActivity
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.find.detail.FindDetailVideoActivity
import cn.velveren.app.help.HelpCenterActivity
import cn.velveren.app.home.dialog.TabSelectDialog
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.invoice.InvoiceCheckActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.StartAdvertisingActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.members.MembersExcellenceRenewalActivity
import cn.velveren.app.members.MembersMineIntegralActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.members.MembersPowerActivity
import cn.velveren.app.members.MembersRenewalSuccessfulActivity
import cn.velveren.app.members.PresentFriendsActivity
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.order.returned.OrderReturnedAuditDetailActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.ui.ScanActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.TrackInfoUtils
import cn.velveren.app.utils.binding.NavigationHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.dataReport.DataReport
import com.tencent.srmsdk.ext.toBundle
import com.tencent.srmsdk.logutil.LogUtil
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 外链相关
 */
object UrlSchemeDispatchManager {

    /**
     * Reads the link from the intent's data and dispatches it with no interceptor. If the data is
     * null, Kotlin's toString gives the text "null", which matches no scheme and does not start
     * with "http", so nothing opens; any thrown exception is only logged.
     */
    fun dispatchIntent(activity: Activity, intent: Intent) {
        try {
            val url = intent.data.toString()
            dispatchUrlWithCallback(
                activity, url
            )
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * 统一处理外部跳转类链接
     * 参考 [NavigationHelper]
     */
    fun dispatchUrl(context: Context?, url: String?) {
        // A null context returns without any logging or callback, unlike dispatchUrlWithCallback.
        if (context == null) return

        if (NavigationHelper.isReady(context)) {
            if (!VelverenApplication.isAgreed()) {
                dispatchUrlWithCallback(context, "sams://home?extraUrl=${Uri.encode(url)}")
            } else {
                dispatchUrlWithCallback(context, url)
            }
        } else {
            NavigationHelper.openExternal(context, url)
        }
    }

    /**
     * Public entry for callers that want to intercept links; isLog is only forwarded to the
     * WebView starts of the h5 and discover schemes, and every other branch ignores it.
     */
    fun dispatchUrlWithCallback(
        context: Context?,
        url: String?,
        callback: UrlSchemeInterceptor? = null,
        isLog: Boolean = false
    ) {
        // The local val shadows the nullable parameter so the rest of the method sees a non-null
        // Context; on null the interceptor is still told, with all three arguments null, and its
        // return value is discarded.
        val context = context ?: let {
            LogUtil.e("context is null")
            return callback.let {
                it?.tryHandle(context, null, null)
                Unit
            }
        }
        dispatchUrlSchemeImpl(context, url, callback, isLog)
    }

    private fun dispatchUrlSchemeImpl(
        context: Context,
        url: String?,
        callback: UrlSchemeInterceptor?,
        isLog: Boolean
    ) {
        // A null or empty URL never reaches parsing; the interceptor gets nulls as a failure
        // signal, and anything it throws is caught here rather than propagating.
        if (url == null || TextUtils.isEmpty(url)) {
            try {
                LogUtil.e("url scheme is empty")
                callback.let {
                    it?.tryHandle(context, null, null)
                    Unit
                }
            } catch (e: Exception) {
                LogUtil.e(e.message ?: "")
            }
            return
        }

        try {
            var finalUrl: String = url
            if (!url.contains("?") && url.contains("&")) {
                finalUrl = url.replaceFirst('&', '?')
            }
            val baseUrl = if (!finalUrl.contains("?")) finalUrl else finalUrl.subSequence(
                0, finalUrl.indexOf("?")
            )
            // Track info is saved before the interceptor runs, so links an interceptor consumes
            // are still recorded.
            TrackInfoUtils.saveTrackInfoFromUri(finalUrl)

            val uri = Uri.parse(finalUrl)
            // An interceptor returning true stops dispatch here, which also skips the channel
            // report and HomeManager.saveChannelFromUrl. False or no interceptor falls through to
            // the built-in routing.
            if (callback?.tryHandle(context, baseUrl, uri) == true) {
                return
            }

            // 上报压码频道
            reportChannel(uri)
            // This receives the original url, not the '&'-repaired finalUrl.
            HomeManager.saveChannelFromUrl(url)
            when (baseUrl) {
                "sams://h5" -> {
                    try {
                        // The whole link is URL-decoded so an encoded target in "url" becomes
                        // readable; if decoding throws, finalUrl stays as it was.
                        finalUrl = URLDecoder.decode(finalUrl, "utf-8")
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                    val subUrl = Uri.parse(finalUrl).getQueryParameter("url")
                    if (subUrl?.isNotEmpty() == true) {
                        val subIndex = finalUrl.indexOf(subUrl)
                        finalUrl = finalUrl.substring(subIndex)
                    }
                    WebViewActivity.startWebView(context, finalUrl, null, 0, null, isLog)
                }
                "sams://bindCard" -> {
                    // Same gate as in the other login-only branches: a logged-out user gets the
                    // login selector, and the requested screen is not opened afterwards by this
                    // code.
                    if (LoginStorage.isLoggedIn()) {
                        MembersCardBindActivity.start(context)
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sams://invoice_info" -> {
                    // Each missing order parameter becomes an empty string, not null. The query
                    // key orderTime is stored under CREATE_TIME, and NEW_TASK is added regardless
                    // of context type.
                    val orderNo = uri.getQueryParameter("orderNo") ?: ""
                    val orderStatusTitle = uri.getQueryParameter("orderStatusTitle") ?: ""
                    val orderStatus = uri.getQueryParameter("orderStatus") ?: ""
                    val orderCreateTime = uri.getQueryParameter("orderTime") ?: ""
                    val orderScene = uri.getQueryParameter("orderScene") ?: ""
                    val params = arrayOf(
                        "ORDER_NO" to orderNo,
                        "ORDER_STATUS_NAME" to orderStatusTitle,
                        "CREATE_TIME" to orderCreateTime,
                        "ORDER_SCENE" to orderScene,
                        "ORDER_STATUS" to orderStatus
                    )
                    val intent = Intent(context,InvoiceCheckActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtras(params.toBundle())
                    }
                    context.startActivity(intent)
                }
                "sams://relatives_friend_card" -> {
                    if (LoginStorage.isLoggedIn()) {
                        PresentFriendsActivity.start(context)
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sams://minehome" -> {
                    val intent = Intent()
                    // key_last_pos selects the MainActivity position: 0 for home, 2 for find, 3
                    // for purchase_cart and 4 for minehome in this file.
                    intent.putExtra("key_last_pos", 4)
                    MainActivity.start(context, intent)
                }
                "sams://applied_product" -> {
                    if (LoginStorage.isLoggedIn()) {
                        // A missing ruleId becomes -1. A non-numeric ruleId throws from toLong,
                        // and the outer catch logs it, so no screen opens.
                        val ruleId = uri.getQueryParameter("ruleId")?.toLong() ?: -1L
                        val signName = uri.getQueryParameter("signName")
                        val content = uri.getQueryParameter("content")
                        DiscountApplyGoodsActivity.start(context, type = 0,ruleId, signName, content)
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sams://receive_coupon" -> {
                    if (LoginStorage.isLoggedIn()) {
                        val templateId = uri.getQueryParameter("templateId")
                        CouponGetActivity.start(context, templateId)
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sams://samsDiscoverDecoration", "sams://samsDiscoverMenu" -> {
                    try {
                        // Same decode-and-cut as the h5 branch, but the embedded link is read from
                        // urlLink. Both discover schemes share this branch and open the result in
                        // the WebView.
                        finalUrl = URLDecoder.decode(finalUrl, "utf-8")
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                    val subUrl = Uri.parse(finalUrl).getQueryParameter("urlLink")
                    if (subUrl?.isNotEmpty() == true) {
                        val subIndex = finalUrl.indexOf(subUrl)
                        finalUrl = finalUrl.substring(subIndex)
                    }
                    WebViewActivity.startWebView(context, finalUrl, null, 0, null, isLog)

                }
                "sams://reverseDetail" -> {
                    // Without rightsNo the branch returns and opens nothing; a missing storeId is
                    // sent as an empty string.
                    val rightsNo = uri.getQueryParameter("rightsNo") ?: return
                    val storeId = uri.getQueryParameter("storeId") ?: ""
                    OrderReturnedAuditDetailActivity.start(
                        context = context,
                        rightsNo = rightsNo,
                        storeId = storeId
                    )
                }
                "sams://my_order" -> {
                    OrderMainActivity.start(context, 0)
                }
                "sams://orderDetail" -> {
                    // A missing orderNo ends dispatch silently; otherwise the order number is
                    // handed to OrderDetailActivity.reportCancelOrder.
                    val orderNo = uri.getQueryParameter("orderNo") ?: return
                    OrderDetailActivity.reportCancelOrder(context, orderNo)
                }
                "sams://order_add_comment" -> {
                    val orderNo = uri.getQueryParameter("orderNo") ?: ""
                    // There is no login check here. Missing storeId or buyTime become -1, and
                    // non-numeric values throw into the outer catch.
                    val storeId = uri.getQueryParameter("storeId")?.toLong() ?: -1L
                    val buyTime = uri.getQueryParameter("buyTime")?.toLong() ?: -1L
                    val goodsCommentList = uri.getQueryParameter("goodsCommentList") ?: ""
                    CommentPublishActivity.start(context, orderNo, storeId, buyTime, goodsCommentList)
                }
                "sams://mycollect" -> {
                    CollectionActivity.start(context)
                }
                "sams://coupon_center" -> {
                    // NEW_TASK is added only when the context is not an Activity, since starting
                    // an activity from a non-Activity context needs a new task. The tap report
                    // that follows uses the fixed element id "coupon-center".
                    Router.getInstance().navigate(
                        context,
                        RouteUri.fromClass(CouponCenterActivity::class.java),
                        flags = if (context !is Activity) Intent.FLAG_ACTIVITY_NEW_TASK else null
                    )
                    try {
                        val pageName = DataReportHelper.getPageName(context)
                        DataReport.ReportBuilder(context)
                            .setType("element")
                            .setPageName(pageName)
                            .putParam("type", "tap")
                            .putParam("element_id", "coupon-center")
                            .setShopId(AddressManager.getStoreIdsString())
                            .setShopName(AddressManager.getStoreNamesString())
                            .setPageTitle(pageName.getPageTitle(context))
                            .send()
                    } catch (e: Exception) {
                        LogUtil.e("DataUpReport-UrlSchemeDispatchManager-Error", e)
                    }
                }
                "sams://purchase_cart" -> {
                    val intent = Intent()
                    intent.putExtra("key_last_pos", 3)
                    MainActivity.start(context, intent)
                }
                "sams://home" -> {
                    val intent = Intent()
                    val extraUrl = uri.getQueryParameter("extraUrl")
                    // Only a non-empty extraUrl is attached as intent data, so a plain home link
                    // opens position 0 without data.
                    if (!extraUrl.isNullOrEmpty()) {
                        intent.data = Uri.parse(extraUrl)
                    }
                    intent.putExtra("key_last_pos", 0)
                    MainActivity.start(context, intent)
                }
                "sams://coupon" -> {
                    MyDiscountCouponActivity.start(context)
                }
                "sams://renew" -> {
                    // There is no login check here: a user whose isMember is 1 goes to renewal,
                    // and anyone else goes to card binding.
                    if (LoginStorage.getUserInfo().isMember == 1) {
                        MembersRenewalManager.openRenewal(context)
                    } else {
                        MembersCardBindActivity.start(context)
                    }
                }
                "sams://myCommentList" -> {
                    if (LoginStorage.isLoggedIn()) {
                        val intent = Intent(context, CommentMineActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sam://scan", "sams://scan" -> {
                    val flagActivityNewTask = if (context !is Activity) Intent.FLAG_ACTIVITY_NEW_TASK else null
                    Router.getInstance().navigate(
                        context,
                        RouteUri.fromClass(ScanActivity::class.java),
                        flags = flagActivityNewTask
                    )
                }
                "sams://buyMembership" -> {
                    if (!LoginStorage.isLoggedIn()) {
                        LoginSelectorActivity.start(context)
                    } else {
                        if (LoginStorage.getUserInfo().isMember == 1) {
                            // Members are routed by memType: 1 opens ordinary renewal with
                            // argument 1, 2 opens excellence renewal, and any other value falls
                            // back to the membership power screen, as non-members do.
                            when (PersonalCenterStorage.getPersonalCenterData().memInfo.memType) {
                                1 -> {
                                    MembersOrdinaryRenewalActivity.start(context, 1)
                                }

                                2 -> {
                                    MembersExcellenceRenewalActivity.start(context)
                                }
                                else -> {
                                    MembersPowerActivity.launch(context)
                                }
                            }
                        } else {
                            MembersPowerActivity.launch(context)
                        }
                    }
                }
                "sams://vipPayResult" -> {
                    val payResult = uri.getQueryParameter("payResult")
                    // payResult "0" maps to 1, "1" maps to 3, and any other value, including a
                    // missing one, maps to 2. A missing payForType defaults to "0"; a non-numeric
                    // one throws in toInt.
                    val resultType = when (payResult) {
                        "0" -> 1
                        "1" -> 3
                        else -> 2
                    }
                    val payForType = uri.getQueryParameter("payForType") ?: "0"
                    MembersRenewalSuccessfulActivity.start(
                        context,
                        uri.getQueryParameter("amount") ?: "",
                        payForType.toInt(),
                        uri.getQueryParameter("orderNo") ?: "",
                        resultType
                    )
                }
                "sams://home_promotion" -> {
                    // The dialog needs a FragmentActivity; other contexts only produce a debug log
                    // and nothing is shown.
                    if (context is FragmentActivity) {
                        TabSelectDialog(context).setTabs(listOf("1","2","3")).show()
                    } else {
                        LogUtil.d("context is FragmentActivity ")
                    }
                }
                "sams://helpCenter" -> {
                    HelpCenterActivity.start(context)
                }
                "sams://find" -> {
                    val intent = Intent()
                    intent.putExtra("key_last_pos", 2)
                    MainActivity.start(context, intent)
                }
                "sams://find_detail" -> {
                    val detailId = uri.getQueryParameter("contentDetailId")
                    val intentExtra = uri.getQueryParameter("findIn")

                    // Nothing opens without contentDetailId. The flag passed is true only when
                    // findIn is exactly "0", and a non-numeric id throws into the outer catch.
                    detailId?.run {
                        FindDetailVideoActivity.start(context, detailId.toLong(), intentExtra == "0")
                    }
                }

                "sams://search" -> {
                    SearchGoodsShowActivity.start(context)
                }
                "sams://category_first" -> {
                    val groupingId = uri.getQueryParameter("groupingId")
                    val navigationId = uri.getQueryParameter("navigationId")
                    groupingId?.let { groupId ->
                        navigationId?.let { navId ->
                            if (groupId.toInt() != -1 && navId.toInt() != -1) {
                                MainActivity.startWithCategory(groupId.toInt(), navId.toInt(), true,context)
                            }
                        }
                    }
                    try {
                        val component_id = uri.getQueryParameter("component_id")
                        val component_name = uri.getQueryParameter("component_name")
                        val component = mapOf("component_id" to component_id, "component_name" to component_name)
                        val element_id = uri.getQueryParameter("element_id")
                        val element_name = uri.getQueryParameter("element_name")
                        val pageName = DataReportHelper.getPageName(context)
                        DataReport.ReportBuilder(context)
                            .setType("element")
                            .setPageName(pageName)
                            .putParam("type", "tap")
                            .putParam("element_id", element_id ?: groupingId ?: navigationId ?: "")
                            .putParam("element_name", element_name ?: "")
                            .putParam("component", component)
                            .setShopId(AddressManager.getStoreIdsString())
                            .setShopName(AddressManager.getStoreNamesString())
                            .setPageTitle(pageName.getPageTitle(context))
                            .send()
                    } catch (e: Exception) {
                        LogUtil.e("DataUpReport-UrlSchemeDispatchManager-Error", e)
                    }
                }
                "sams://goods_allgoods" -> {
                    val groupingId = uri.getQueryParameter("groupingId")
                    val navigationId = uri.getQueryParameter("navigationId")
                    // Unlike category_first, the ids are passed as raw, possibly null strings with
                    // no -1 filtering, and the report's element_id falls back only to "".
                    CategoryActivity.launch(context, navigationId, groupingId)
                    try {
                        val component_id = uri.getQueryParameter("component_id")
                        val component_name = uri.getQueryParameter("component_name")
                        val component = mapOf("component_id" to component_id, "component_name" to component_name)
                        val element_id = uri.getQueryParameter("element_id")
                        val element_name = uri.getQueryParameter("element_name")
                        val pageName = DataReportHelper.getPageName(context)
                        DataReport.ReportBuilder(context)
                            .setType("element")
                            .setPageName(pageName)
                            .putParam("type", "tap")
                            .putParam("element_id", element_id ?: "")
                            .putParam("element_name", element_name ?: "")
                            .putParam("component", component)
                            .setShopId(AddressManager.getStoreIdsString())
                            .setShopName(AddressManager.getStoreNamesString())
                            .setPageTitle(pageName.getPageTitle(context))
                            .send()
                    } catch (e: Exception) {
                        LogUtil.e("DataUpReport-UrlSchemeDispatchManager-Error", e)
                    }
                }
                "sams://coupon_detail" -> {
                    if (LoginStorage.isLoggedIn()) {
                        // This inner try confines parse errors in status, expireStart or expireEnd
                        // to a log line. A missing templateId becomes "", and the other values
                        // stay null when absent.
                        try {
                            val templateId = uri.getQueryParameter("templateId")
                            val couponId = uri.getQueryParameter("code")
                            val status = uri.getQueryParameter("status")
                            val activeTime = uri.getQueryParameter("expireStart")
                            val invalidTime = uri.getQueryParameter("expireEnd")
                            DiscountCouponDetailActivity.start(context, templateId ?: "",
                                couponId, status?.toInt(), activeTime?.toLong(), invalidTime?.toLong())
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }
                    } else {
                        LoginSelectorActivity.start(context)
                    }
                }
                "sams://login" -> {
                    LoginSelectorActivity.start(context)
                }
                "sams://goods_detail" -> {
                    val spuId = uri.getQueryParameter("spuId")
                    val storeId = uri.getQueryParameter("storeId")
                    val bundle = Bundle().apply {
                        // Each id is put in the bundle only when present. A value that is not a
                        // number throws before the activity starts, and the outer catch logs it.
                        spuId?.let { putLong("SPU_ID", it.toLong()) }
                        storeId?.let { putLong("STORE_ID", it.toLong()) }
                    }
                    val intent = Intent(context, ProductDetailsActivity::class.java).apply {
                        putExtra("PRODUCT_PARAMS", bundle)
                        putExtra("params_is_transition", false)
                        setClass(context, ProductDetailsActivity::class.java)
                        // NEW_TASK only for non-Activity contexts, unlike invoice_info and
                        // myCommentList, which always add it.
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    context.startActivity(intent)
                }
                "sams://shopCard" -> {
                    // The parameter request runs on the IO dispatcher in GlobalScope, so it is not
                    // cancelled with the calling screen. Exceptions inside the block go to the
                    // handler and are logged by message only.
                    GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> LogUtil.e(e.message ?: "") }) {
                        val bp = ApiServiceProvider.getApiService().getYinShangRequestParam()
                        // On success the returned params string is appended after '?' of a fixed
                        // external address and opened in the WebView with isLog false. On failure
                        // the code and message are logged and the login selector opens.
                        if (bp.success) {
                            val yinShangSign = bp.data
                            val forwardParams = yinShangSign.params
                            val forwardUrl =
                                "https://wechat.66card.com/vcweixin/mwalm/loginmwalmmenu?$forwardParams"
                            WebViewActivity.startWebView(
                                context,
                                forwardUrl,
                                null,
                                0,
                                null,
                                false
                            )
                        } else {
                            LogUtil.i("code=${bp.code},message=${bp.msg}")
                            LoginSelectorActivity.start(context)
                        }
                    }
                }

                "sams://decoration_preview" -> {
                    // Opening the preview and reporting the tap are both delegated to
                    // reportUriElement.
                    reportUriElement(context, uri)
                }

                "sams://points_rules" -> {
                    MembersMineIntegralActivity.launch(context)
                }

                // others...
                else -> {
                    // The "http" prefix also covers https, so any web link opens in the WebView
                    // with isLog false; other unmatched schemes are dropped without logging.
                    if (finalUrl.startsWith("http")) {
                        WebViewActivity.startWebView(context, finalUrl, null, 0, null, false)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures anywhere in normalising, parsing or routing end here and log only the
            // exception message, or "" when there is none.
            LogUtil.e(e.message ?: "")
        }
    }

    /**
     * Opens the decoration preview with pageContentId and crowdList, each defaulting to "". It
     * then sends a tap report unless the context is StartAdvertisingActivity, in which case it
     * returns right after opening. One try covers both steps, so a failure in the report does not
     * affect the preview that has already started.
     */
    fun reportUriElement(context: Context, uri: Uri) {
        try {
            val pageContentId = uri.getQueryParameter("pageContentId") ?: ""
            val crowdList = uri.getQueryParameter("crowdList") ?: ""
            DecorationPreViewActivity.start(context, pageContentId, crowdList)
            if (context is StartAdvertisingActivity) return
            val component_id = uri.getQueryParameter("component_id")
            val element_id = uri.getQueryParameter("element_id")
            val element_name = uri.getQueryParameter("element_name")
            val component_name = uri.getQueryParameter("component_name")
            val component = mapOf("component_id" to component_id, "component_name" to component_name)
            val pageName = DataReportHelper.getPageName(context)
            DataReport.ReportBuilder(context)
                .setType("element")
                .setPageName(pageName)
                .putParam("type", "tap")
                .putParam("element_id", element_id ?: "")
                .putParam("element_name", element_name ?: "")
                .putParam("component", component)
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .setPageTitle(pageName.getPageTitle(context))
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-UrlSchemeDispatchManager-Error", e)
        }
    }

    /**
     * Exact match against three bases: decoration_preview, which routes to reportUriElement, and
     * the two discover schemes, which open an embedded link in the WebView. Null or any other text
     * returns false.
     */
    fun isDecorationPreviewScheme(sequence: CharSequence?): Boolean {
        return sequence != null && (sequence == "sams://decoration_preview"
                || sequence == "sams://samsDiscoverDecoration"
                || sequence == "sams://samsDiscoverMenu")
    }

    /**
     * tryHandle is called with the base and parsed Uri before built-in routing, and returning true
     * consumes the link. It is also called with all arguments null when the context or URL is
     * missing, and the result is then ignored.
     */
    interface UrlSchemeInterceptor {
        fun tryHandle(context: Context?, baseUrl: CharSequence?, uri: Uri?): Boolean
    }

    /**
     * 上报小渠道参数
     */
    fun reportChannel(uri: Uri) {
        // Only a non-empty channel parameter is saved through DataReport.saveChannelId, and errors
        // are logged without affecting dispatch.
        try {
            val channel = uri.getQueryParameter("channel")
            if (!channel.isNullOrEmpty()) {
                DataReport.saveChannelId(channel)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
