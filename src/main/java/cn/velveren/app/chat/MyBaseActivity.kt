package cn.velveren.app.chat

/** The chat pages' shared state: whether the app shows its pages in English, set by each page on start. */
object MyBaseActivity {
    @JvmField
    var ISENGLISG = false
}
