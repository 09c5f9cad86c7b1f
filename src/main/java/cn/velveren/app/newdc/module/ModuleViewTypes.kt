/*
 * Maps a page module item to an integer view type for a list adapter. Goods and store-goods
 * modules choose by bizStyle.showMode, and image-text navigation modules by showMode and then
 * modeValue. Rich text uses the item's typeId. Every other case, including unmatched modes, uses
 * the ordinal of ModuleType.fromSign. For example, an image-text navigation module with "two-line"
 * and modeValue "8" gives 301, and with modeValue "9" it gives the ordinal.
 */
package cn.velveren.app.newdc.module

import cn.velveren.app.home.model.PageModuleItem

/**
 * 选择 item 类型，默认都使用和其名称对应的样式
 */
fun PageModuleItem.resolveViewType(): Int {
    // A null sign becomes empty, so it matches no named module and falls through to fromSign.
    val moduleSign = this.moduleSign.orEmpty()
    return if (moduleSign == ModuleType.goodsModule.name) {
        val showMode = bizStyle?.showMode.orEmpty()
        when (showMode) {
            "normal-one" -> 100
            "normal-two" -> 101
            "normal-three-load-more" -> 102
            "scroll-one" -> 103
            "scroll-two" -> 104
            else -> ModuleType.fromSign(moduleSign).ordinal
        }
    } else if (moduleSign == ModuleType.storeGoodsModule.name) {
        val showMode = bizStyle?.showMode.orEmpty()
        when (showMode) {
            "normal-one" -> 105
            "normal-two" -> 106
            "normal-three" -> 107
            else -> ModuleType.fromSign(moduleSign).ordinal
        }
    } else if (moduleSign == ModuleType.imageTextNavigationModule.name) {
        val showMode = bizStyle?.showMode.orEmpty()
        when {
            (showMode == "scroll") -> {
                300
            }
            (showMode == "two-line") -> {
                val modeValue = bizStyle?.modeValue.orEmpty()
                when (modeValue) {
                    "8" -> 301
                    "10" -> 302
                    else -> ModuleType.fromSign(moduleSign).ordinal
                }
            }
            else -> ModuleType.fromSign(moduleSign).ordinal
        }
    } else if (moduleSign == ModuleType.richTextModule.name) {
        // Rich text uses the item's own typeId instead of an ordinal, so each rich text type can
        // get its own view type.
        typeId
    } else {
        ModuleType.fromSign(moduleSign).ordinal
    }
}
