package cn.velveren.app.config

/**
 * The channel a request comes from, sent as a comment's commentSource.
 */
enum class AppChannel(val code: Int) {
    APP(1);

    fun value(): Int = code
}
