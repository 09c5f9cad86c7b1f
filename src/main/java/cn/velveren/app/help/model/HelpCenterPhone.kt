/*
 * Pairs nullable telephone numbers and service time, both defaulting to empty.
 */
package cn.velveren.app.help.model

data class HelpCenterPhone(val telephoneNumbers: String? = "", val serviceTime: String? = "")
