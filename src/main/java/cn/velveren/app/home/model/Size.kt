package cn.velveren.app.home.model

// 热区元素尺寸
data class Size(
    var width: Int = 0,
    var height: Int = 0
)
