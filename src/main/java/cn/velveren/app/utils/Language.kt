package cn.velveren.app.utils

/**
 * The app's languages. The code is the value saved under "setting_language_type", which is also the name
 * shown for the language.
 */
enum class Language(val code: String) {
    CHINESE("简体中文"),
    ENGLISH("English");

    val languageName: String get() = code

    /** The language types that [LanguageUtil.getLanguageType] answers. */
    object RegionTypeHolder {
        fun getChineseType(): Int = 0
        fun getEnglishType(): Int = 1
        const val REGION_TYPE_IN_SET = 1
    }

    companion object {
        /** An unknown name gives Chinese, as an unknown saved code does. */
        fun fromName(name: String): Language = values().firstOrNull { it.languageName == name } ?: CHINESE
    }
}
