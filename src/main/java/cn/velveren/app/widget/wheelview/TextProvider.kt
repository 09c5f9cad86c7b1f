package cn.velveren.app.widget.wheelview

/**
 * Lets an object supply its own display text instead of a default conversion.
 */
interface TextProvider {
    /**
     * Returns the text to represent this object in a list
     *
     * @return the text to represent this object in a list
     */
    fun getText(): String
}
