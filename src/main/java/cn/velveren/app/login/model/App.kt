/*
 * Wraps a single url string, empty by default, so App() needs no arguments.
 */
package cn.velveren.app.login.model

data class App(
    var url: String = ""
)
