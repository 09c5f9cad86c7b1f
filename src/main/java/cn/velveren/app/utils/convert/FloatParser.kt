package cn.velveren.app.utils.convert

/**
 * Reads a number that the server sends as text.
 */
object FloatParser {

    /** The number in the text, or null when the text is not one. */
    fun parse(text: String): Float? = text.trim().toFloatOrNull()
}
