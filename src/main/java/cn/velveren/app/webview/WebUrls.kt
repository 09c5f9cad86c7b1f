/*
 * Builds the web addresses the app opens, through a companion object, so callers need no instance.
 * Most addresses are recomputed on every access. The shop pages join a path to getBaseUrl(), which
 * picks a host from ServerEnv.getEnvType(), and several getters also branch on
 * LanguageUtil.languageType. buildInvoiceDetailUrl adds query parameters to one of those shop
 * paths. vpayLoginUrl is the exception: it is fixed once, when the companion is first initialized.
 */
package cn.velveren.app.webview

import cn.velveren.app.network.ServerEnv
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.Language.RegionTypeHolder
import android.net.Uri
import android.text.TextUtils

class WebUrls {
    companion object {
        /**
         * Evaluated once, when the companion object is first initialized, so an environment type
         * that changes afterwards is not reflected here. It holds the address only if getEnvType()
         * returned 3 at that moment.
         */
        val vpayLoginUrl = if (ServerEnv.getEnvType() == 3) {
            "https://vpay.upcard.com.cn/vcweixin/mwalm/loginmwalmmenu"
        } else {
            ""
        }

        /**
         * A custom getter runs on every read, as do the getters below, so the result follows the
         * language type current at the call.
         */
        val privacyPolicyUrl : String
            get() {
                var path = ""
                if(LanguageUtil.languageType == RegionTypeHolder.REGION_TYPE_IN_SET){
                    path = path + ""
                }
                return "https://www.store-web.example/h5/privacy-policy$path"
            }

        val vipRulesUrl : String
            get() {
                var path = ""
                if(LanguageUtil.languageType == RegionTypeHolder.REGION_TYPE_IN_SET){
                    path = path + ""
                }
                return "https://www.store-web.example/h5/vip-rules$path"
            }

        val useRulesUrl : String
            get() {
                var path = ""
                if(LanguageUtil.languageType == RegionTypeHolder.REGION_TYPE_IN_SET){
                    path = path + ""
                }
                return "https://www.store-web.example/h5/use-rules$path"
            }

        val upgradeRulesUrl : String
            get() {
                var path = ""
                if(LanguageUtil.languageType == RegionTypeHolder.REGION_TYPE_IN_SET){
                    path = path + ""
                }
                return "https://www.store-web.example/h5/upgrade-rules$path"
            }

        /**
         * Picks one of four full addresses from two choices: whether the language type is
         * REGION_TYPE_IN_SET, and whether the environment type is 1 or 2 or any other value. For
         * example, REGION_TYPE_IN_SET with environment type 3 gives the supportCenter/75 address.
         * Unlike the shop pages, the host does not come from getBaseUrl().
         */
        val supportCenterUrl : String
            get() {
                var path = ""
                if(LanguageUtil.languageType == RegionTypeHolder.REGION_TYPE_IN_SET){
                    path = when(ServerEnv.getEnvType()){
                        1, 2 -> {
                            "https://home-qa.store-mobile.example/h5/supportCenter/42"
                        }
                        else -> {
                            "https://home.store-web.example/h5/supportCenter/75"
                        }
                    }
                }else{
                    path = when(ServerEnv.getEnvType()){
                        1, 2 -> {
                            "https://home-qa.store-mobile.example/h5/supportCenter/41"
                        }
                        else -> {
                            "https://home.store-web.example/h5/supportCenter/74"
                        }
                    }
                }
                return path
            }

        val unicomDisclaimerUrl: String
            get() {
                val type = when (LanguageUtil.languageType) {
                    RegionTypeHolder.REGION_TYPE_IN_SET -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                    else -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                }
                return type
            }

        val telecomAgreementUrl: String
            get() {
                val type = when (LanguageUtil.languageType) {
                    RegionTypeHolder.REGION_TYPE_IN_SET -> "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                    else -> "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                }
                return type
            }

        val cmccContractUrl: String
            get() {
                val type = when (LanguageUtil.languageType) {
                    RegionTypeHolder.REGION_TYPE_IN_SET -> "http://wap.cmpassport.com/resources/html/contract.html"
                    else -> "http://wap.cmpassport.com/resources/html/contract.html"
                }
                return type
            }

        /**
         * Recomputed on each read through getBaseUrl(), so it switches host together with the
         * environment type.
         */
        val pointDetailUrl: String
            get() = "${getBaseUrl()}shop/point-detail"


        /**
         * Shared prefix for every shop/ page below. The host it returns ends with a slash, so
         * callers append paths without one. Environment type 3 selects the m. host, and every
         * other value, including unknown ones, falls back to the m-qa. host.
         */
        fun getBaseUrl(): String {
            return when (ServerEnv.getEnvType()) {
                3 -> "https://m.store-mobile.example/"
                else -> "https://m-qa.store-mobile.example/"
            }
        }

        /**
         * Appends parameters in a fixed order: orderNo, orderScene and action always, then
         * titleType, buyerName, extra and email only when they are non-empty. buyerName and email
         * pass through Uri.encode, and the others are inserted as given. extra is appended
         * verbatim with no separator added, so it must carry its own leading & and key. Example:
         * orderNo A1, orderScene 2, action view and buyerName "ab c" give
         * ...shop/fill-invoice-detail?orderNo=A1&orderScene=2&action=view&buyerName=ab%20c.
         */
        fun buildInvoiceDetailUrl(
            orderNo: String,
            orderScene: Int,
            action: String,
            titleType: String? = null,
            buyerName: String? = null,
            extra: String? = null,
            email: String? = null,
        ): String {
            var url: String
            url = "${getBaseUrl()}shop/fill-invoice-detail"
            url = "$url?orderNo=$orderNo"
            url = "$url&orderScene=$orderScene"
            url = "$url&action=$action"
            // TextUtils.isEmpty treats null and an empty string alike, so optional arguments left
            // at their null defaults add nothing.
            if (!TextUtils.isEmpty(titleType)) {
                url = "$url&titleType=${titleType}"
            }
            if (!TextUtils.isEmpty(buyerName)) {
                url = "$url&buyerName=${Uri.encode(buyerName)}"
            }
            if (!TextUtils.isEmpty(extra)) {
                url = "$url${extra}"
            }
            if (!TextUtils.isEmpty(email)) {
                url = "$url&email=${Uri.encode(email)}"
            }
            return url
        }

        /**
         * Like the builders that follow, this reads getBaseUrl() at call time, so each result
         * reflects the current environment type.
         */
        fun getInvoiceOrderListUrl(): String {
            return "${getBaseUrl()}shop/invoice-order-list"
        }

        fun getAutorenewAgreementUrl(): String {
            return "${getBaseUrl()}shop/autorenew-agreement"
        }

        fun mineOrderBaseUrl(): String {
            return "${getBaseUrl()}shop/mine-order"
        }

        fun getRegulationsUrl(): String {
            return "${getBaseUrl()}shop/present-regulations"
        }

        fun membershipTermsUrl(): String {
            return "${getBaseUrl()}shop/membership-terms"
        }

        fun smaAgreementUrl(): String {
            return "${getBaseUrl()}shop/sma-agreement"
        }

        fun getCopyrightUrl(): String {
            return "${getBaseUrl()}shop/copyright"
        }

        fun getDeliveryAgreementUrl(): String {
            return "${getBaseUrl()}shop/delivery-agreement"
        }

    }
}
