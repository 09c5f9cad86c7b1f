/*
 * Decides the app locale from a saved setting in MMKV under "setting_language_type", matched
 * against the Language.CHINESE and Language.ENGLISH codes, and applies it to a Context's
 * resources. With no matching saved value, resolveLocale follows the system configuration's
 * language. getLanguageCode and getLanguageType instead follow Locale.getDefault(), which
 * changeAppLanguage sets to the resolved locale, so after that call the three agree. Any language
 * other than English ends up as simplified Chinese.
 */
package cn.velveren.app.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.webkit.WebView
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import java.util.Locale

object LanguageUtil {

    val instance: LanguageUtil get() = this

    /**
     * JvmName makes the Java getter languageType(), because the usual getLanguageType() would
     * clash with the function of that name.
     */
    val languageType: Int
        @JvmName("languageType") get() = getLanguageType()

    fun resolveLocale(language: String, TypeText: String): Locale {
        // 当选择是中文，设置中文
        return when (language) {
            // An unrecognised saved value, including an empty one, falls through to the system
            // language.
            Language.CHINESE.code -> Locale.SIMPLIFIED_CHINESE
            // 当选择是英文，设置英文
            Language.ENGLISH.code -> Locale.ENGLISH
            else -> {
                // 未选择语言处理逻辑
                when (systemLanguage()) {
                    // 跟随系统
                    "en" -> Locale.ENGLISH
                    else -> Locale.SIMPLIFIED_CHINESE
                }
            }
        }
    }

    private fun systemLanguage(): String {
        val configuration = Resources.getSystem().configuration
        // Uses the first entry of the locale list on Android N and later, and the single locale
        // field on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0].language else configuration.locale.language
    }

    /**
     * 改变当前 context 语言
     */
    fun changeAppLanguage(context: Context, TypeText: String): Context {
        // TypeText only labels this log line; it doesn't affect the chosen locale.
        LogUtil.i(" SamsActivityManager     changeAppLanguage   $TypeText")

        // getString can give null, which the ?: below turns into an empty string.
        val localeString = MmkvStorage.getMmkv().getString("setting_language_type", "")
        val resources = context.resources
        val configuration = resources.configuration

        // sp转px为1进行乘法运算
        if (configuration?.fontScale != 1f) {
            // A font scale of 1 makes sp sizes equal dp sizes, whatever the user's system font
            // setting.
            configuration.fontScale = 1f
        }

        // 解析区域设置
        val locale = resolveLocale(localeString ?: "", TypeText)
        // This replaces the process default, so the Locale.getDefault() fallbacks below see the
        // resolved locale; resolveLocale reads the system's own, which this leaves alone.
        Locale.setDefault(locale)

        // 应用到配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            // updateConfiguration changes this context's Resources in place, which is why the same
            // context is returned.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        } else {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }

        return context
    }

    /**
     * 获取当前语言代码
     * @return CN 或 EN
     */
    fun getLanguageCode(): String {
        val localeString = MmkvStorage.getMmkv().getString("setting_language_type", "")
        return when (localeString) {
            Language.CHINESE.code -> "CN"
            Language.ENGLISH.code -> "EN"
            else -> {
                when (Locale.getDefault().language) {
                    "en" -> "EN"
                    else -> "CN"
                }
            }
        }
    }

    /**
     * 初始化 WebViewActivity
     */
    @JvmStatic
    fun initWebViewActivity(activity: Activity) {
        try {
            // A throwaway WebView is created and destroyed, with any failure only logged, before
            // the language is applied, so the language setting comes after whatever configuration
            // the WebView set up leaves behind.
            WebView(activity).destroy()
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
        // The application context is updated first and then the activity, so both use the same
        // locale.
        changeAppLanguage(VelverenApplication.getInstance(), "applicationContext  initWebViewActivity")
        changeAppLanguage(activity, "activity  initWebViewActivity")
    }

    /**
     * 判断是否是英文
     */
    fun isEnglish(): Boolean = getLanguageType() == Language.RegionTypeHolder.getEnglishType()

    /**
     * 判断是否是中文
     */
    fun isChinese(): Boolean = getLanguageType() == Language.RegionTypeHolder.getChineseType()

    /**
     * 获取语言类型
     */
    fun getLanguageType(): Int {
        // With nothing saved this falls back to the default locale; only "en" gives English.
        val localeString = MmkvStorage.getMmkv().getString("setting_language_type", "")
        return when (localeString) {
            // Both branches end in one of the two RegionTypeHolder values, so isEnglish and
            // isChinese never both hold and never both fail.
            Language.CHINESE.code -> Language.RegionTypeHolder.getChineseType()
            Language.ENGLISH.code -> Language.RegionTypeHolder.getEnglishType()
            else -> {
                when (Locale.getDefault().language) {
                    "en" -> Language.RegionTypeHolder.getEnglishType()
                    else -> Language.RegionTypeHolder.getChineseType()
                }
            }
        }
    }
}
