/*
 * Supplies cookies for outgoing requests from CookieStore and discards any cookies that responses
 * return.
 */
package cn.velveren.app.base.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl : CookieJar {

    /**
     * Walks the store in insertion order and returns from the first key contained in the URL whose
     * value is non-empty. That value is split on ';' and each part is parsed separately, and parts
     * that fail to parse are dropped. A matching key with an empty value is skipped.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        for ((key, cookie) in CookieStore.getCookies()) {
            val result = ArrayList<Cookie>()
            if (url.toString().contains(key)) {
                if (cookie.isNotEmpty()) {
                    cookie.split(";").forEach {
                        Cookie.parse(url, it)?.let { cookie ->
                            result.add(cookie)
                        }
                    }
                    return result
                }
            }
        }
        return listOf()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Cookies from responses are not kept.
    }
}
