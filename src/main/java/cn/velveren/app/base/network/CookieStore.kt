/*
 * Process-wide map of cookie strings, plus a duplicate-free list of NetworkMarker sources.
 */
package cn.velveren.app.base.network

object CookieStore {
  private val cookies = LinkedHashMap<String, String>()
  private val cookieSources = mutableListOf<NetworkMarker>()

  /**
   * Returns the live map, not a copy.
   */
  fun getCookies(): Map<String, String> {
    return this.cookies
  }

  fun addCookieSource(third: NetworkMarker) {
    if (!cookieSources.contains(third)) {
      cookieSources.add(third)
    }
  }
}
