package cn.velveren.app.selectaddress.util

import cn.velveren.app.selectaddress.systembar.cityIfComplete as cityOf
import cn.velveren.app.selectaddress.systembar.provinceIfComplete as provinceOf

/** This province when it and [city] are both given, else "". */
fun String.provinceIfComplete(city: String): String = provinceOf(this, city)

/** [city] when it and this province are both given, else "". */
fun String.cityIfComplete(city: String): String = cityOf(this, city)
