/*
 * Presents a bottom-anchored dialog with a non-cyclic wheel for choosing between Chinese and
 * English, and reports a changed choice to the caller. When it is built, the dialog reads the
 * stored language name, falls back to the system locale when nothing is stored, and records the
 * result as both the original and the current selection. Scrolling the wheel updates only the
 * current selection. Confirm calls onSelected only when the selection differs from the original,
 * and either button dismisses the dialog. Callers set onSelected after construction and before the
 * user confirms.
 */
package cn.velveren.app.setting

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.utils.Language
import cn.velveren.app.widget.wheelview.OnScrollChangeListener
import cn.velveren.app.widget.wheelview.WheelAdapter
import cn.velveren.app.widget.wheelview.WheelView
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import java.util.Locale

class LanguageSetting {
    class LanguageDialog(activity: FragmentActivity) : BaseDialogFragment.BaseDialog<LanguageDialog>(activity) {
        /**
         * Follows the wheel as it scrolls, starting equal to originalLanguage; this is the value
         * onSelected receives.
         */
        var currentLanguage = Language.CHINESE
        /**
         * Fixed in init from storage or locale, with a private setter so outside code cannot move
         * the baseline that confirm compares against.
         */
        var originalLanguage = Language.CHINESE
            private set
        var onSelected: ((Language) -> Unit)? = null
        /**
         * The array order fixes the wheel positions: index 0 is Chinese and index 1 is English,
         * and both the adapter and the scroll listener index into it.
         */
        val languageNames = arrayOf(Language.CHINESE.languageName, Language.ENGLISH.languageName)

        init {
            setContentView(R.layout.dialog_language_setting)

            setWidth(
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setHeight(
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setButtonStyle(DialogWindow.ButtonStyle.CUSTOM)
            setGravity(Gravity.BOTTOM)

            // An empty stored value means no language has been chosen yet.
            val curAppLanguage =
                MmkvStorage.getMmkv().getString("setting_language_type", "")
            // This local is a name string that shadows the property; with nothing stored, a system
            // locale of "en" picks English and any other locale picks Chinese.
            val currentLanguage = if  (curAppLanguage?.isEmpty() == true) {
                if (Locale.getDefault().language == "en")
                    Language.ENGLISH.languageName
                else
                    Language.CHINESE.languageName
            } else curAppLanguage

            this.originalLanguage = Language.fromName(currentLanguage!!)
            this.currentLanguage = originalLanguage

            contentView.findViewById<WheelView>(ResourceIds.ViewIds.languageWheel).let {
                it.setAdapter(object : WheelAdapter<String> {
                    override fun getItem(index: Int): String = languageNames[index]
                    override fun getItemsCount(): Int = languageNames.size
                })

                // Positions the wheel on the stored or derived name, so English opens at index 1.
                it.setCurrentItem(languageNames.indexOf(currentLanguage))
                it.setCyclic(false)
                it.setDividerColor(CodeUtil.getColorFromResource(R.color.line_color))
                it.setDividerType(WheelView.DividerType.FILL)
                it.setTextColorCenter(CodeUtil.getColorFromResource(R.color.color_222427))
                it.setTextColorOut(CodeUtil.getColorFromResource(R.color.color_aeb3b7))
                it.setTextSize(17f)
                it.setLineSpacingMultiplier(3f)
                it.setItemSelectDelayed(1)

                it.setOnItemSelectedListener(object : OnScrollChangeListener {
                    override fun onScrolled(index: Int) {
                        // Maps the wheel index back to a Language through the same names array, so
                        // index 0 gives Chinese.
                        this@LanguageDialog.currentLanguage = Language.fromName(languageNames[index])
                    }
                })
            }

            contentView.findViewById<TextView>(ResourceIds.ViewIds.languageCancel).setOnClickListener(::onCancelClick)
            contentView.findViewById<TextView>(ResourceIds.ViewIds.languageConfirm).setOnClickListener(::onConfirmClick)
        }

        private fun onCancelClick(v: View) {
            dismiss()
        }

        private fun onConfirmClick(v: View) {
            // Confirming without changing the selection just closes the dialog, so the callback
            // never fires for an unchanged choice.
            if (originalLanguage != currentLanguage) {
                onSelected?.invoke(currentLanguage)
                dismiss()
            } else {
                dismiss()
            }
        }
    }
}
