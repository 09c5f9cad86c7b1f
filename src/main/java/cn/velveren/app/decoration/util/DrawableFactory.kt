/*
 * Builds new GradientDrawable backgrounds from dp sizes and color resource ids. One is a filled
 * rounded shape, the other a rounded rectangle with a stroke and a transparent fill.
 */
package cn.velveren.app.decoration.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

object DrawableFactory {

    /**
     * colorRes is a resource id resolved through CodeUtil, not a color value; radius is in dp and
     * converted to px.
     */
    fun createRoundedBackground(radius: Int, colorRes: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
            setColor(CodeUtil.getColorFromResource(colorRes))
        }
    }

    /**
     * 创建带边框的圆角背景
     * @param radius 圆角半径（单位：dp）
     * @param colorRes 边框颜色的资源ID
     * @param strokeWidth 边框宽度（单位：dp）
     */
    fun createBorderedBackground(
        radius: Int,
        colorRes: Int,
        strokeWidth: Int,
    ): GradientDrawable {
        return GradientDrawable().apply {
            // 设置圆角
            cornerRadius = DisplayUtil.dpToPx(radius).toFloat()

            // 设置边框
            setStroke(
                DisplayUtil.dpToPx(strokeWidth),
                CodeUtil.getColorFromResource(colorRes)
            )

            // 设置填充颜色（透明）
            shape = GradientDrawable.RECTANGLE
            // Without this fill the drawable would show only the stroke over whatever is behind
            // it.
            setColor(Color.TRANSPARENT)  // 确保背景透明
        }
    }


}
