package cn.velveren.app.network

import cn.velveren.app.login.session.LoginStorage

/** A request answered that the login is no longer valid: the session is dropped, so the app goes on as a visitor. */
object AuthFailHandler {
    fun handleAuthFailure() {
        if (LoginStorage.isLoggedIn()) {
            LoginStorage.clearAll()
        }
    }
}
