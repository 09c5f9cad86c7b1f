package cn.velveren.app.home.model

// 热区元素定位
data class Position(
    var x: Int = 0,
    var y: Int = 0
)
