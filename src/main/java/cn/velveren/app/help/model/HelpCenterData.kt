/*
 * Holds the nullable, mutable list of top-level help entries.
 */
package cn.velveren.app.help.model

data class HelpCenterData(
    val helpCenterData: MutableList<HelpItem>?
)
