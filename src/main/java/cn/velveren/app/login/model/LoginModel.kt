package cn.velveren.app.login.model

class LoginModel {
    /**
     * 是否需要刷新
     * true 表示需要刷新,false 表示无需刷新
     */
    var needRefresh = false

    /**
     * Starts empty; updateTime and expireTime below start at -1, not 0.
     */
    var authToken = ""

    /** 1 when the user holds a membership. */
    var isMember = 0

    /**
     * 更新时间
     */
    var updateTime: Long = -1

    /**
     * 过期时间
     */
    var expireTime: Long = -1
}
