package cn.velveren.app.search.model

import android.text.SpannableString

/**
 * 关键字搜索返回
 */
data class SearchKeywordModelItem(
    var text: String,
    var w: String,
    var highlightedText: SpannableString
)
