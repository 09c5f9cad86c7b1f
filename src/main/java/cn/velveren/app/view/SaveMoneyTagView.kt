/*
 * Extension that shows this SaveMoneyTagView with formatted savings text when the content is
 * non-blank, and hides it otherwise.
 */
package cn.velveren.app.view

import cn.velveren.app.R
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srmsdk.ext.BooleanExt
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 节省价格
 * 有内容的时候显示
 * 空内容的时候隐藏
 */
fun SaveMoneyTagView.bindSaveContent(saveContent: String?) {
    // Null, empty or whitespace-only input hides the view at once; the result only records which
    // branch ran, and the WithData branch below does nothing further.
    val result: BooleanExt<Unit> = if (saveContent.isNullOrBlank()) {
        gone()
        WithData(Unit)
    } else {
        Otherwise
    }
    when (result) {
        is Otherwise -> {
            visible()
            this.setContent(
                CodeUtil.getStringFromResource(R.string.product_tag_save_content, saveContent)
            )
        }
        is WithData -> result.data
    }
}
