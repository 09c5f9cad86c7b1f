/*
 * Holds five read-only nullable strings, each with a default, so it can be built with no
 * arguments.
 */
package cn.velveren.app.home.model

data class SaveMoneyCopy(
        val saveMoneyLeftCopy: String? = "",

        val saveMoneyCopy: String? = "",

        val saveMoneyRightCopy: String? = "",

        val saveMoneyMiddleCopy: String? = "",

        val jumpTheUrl: String? = ""
)
