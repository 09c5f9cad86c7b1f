package cn.velveren.app.find.model

/**
 * One label of a discover entry, as the server sends it in contentLabelInfoList.
 */
data class FindTagInfo(val labelName: String?)
