/*
 * Sets up the new-product badge on an ImageView. When show is exactly true, the view becomes
 * visible with the Chinese or English drawable picked by LanguageUtil.isChinese(). False or null
 * hides it with gone().
 */
package cn.velveren.app.utils.binding

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

// 显示"新品上市"标签
fun ImageView.applyNewProductBadge(show: Boolean?) {
    if (show == true) {
        visible()
        // Any language that is not Chinese falls through to the English image.
        if (LanguageUtil.isChinese()) {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_new_product_zh
                )
            )
        } else {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_new_product_en
                )
            )
        }
    } else {
        gone()
    }
}
