/*
 * Two helpers that return one part of a province/city pair only when both parts are non-empty, and
 * otherwise an empty string.
 */
package cn.velveren.app.selectaddress.systembar

import android.text.TextUtils

// 省份或城市为空时返回空字符串

fun provinceIfComplete(province:String,city:String):String=when{
    TextUtils.isEmpty(province) || TextUtils.isEmpty(city) -> {
        ""
    }
    else ->{
        province
    }
}

/**
 * Mirrors the province helper: ("Hunan", "") yields "", while two filled values yield the city.
 */
fun cityIfComplete(province:String,city:String):String=when{
    TextUtils.isEmpty(province) || TextUtils.isEmpty(city) -> {
        ""
    }
    else ->{
        city
    }
}
