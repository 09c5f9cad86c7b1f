/*
 * Shows the member's points screen: the point count comes from stored personal-center data, and
 * the third rules paragraph becomes spanned text whose lead phrase is bolded and underlined up to
 * the first separator. The separator depends on the saved language setting. Several link-style
 * text views get underlined paint, and an exposure event is reported once per creation.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.Language
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

/**
 *
 * 我的积分
 */
class MembersMineIntegralActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members_mine_integral)
        val integralNum = PersonalCenterStorage.getPersonalCenterData().pointNum
        findViewById<TextView>(R.id.integral).text = integralNum.toString()
        val ssbText = SpannableStringBuilder()
        val iBackAfterContent = CodeUtil.getStringFromResource(R.string.members_integral_rules_content3)
        ssbText.append(iBackAfterContent)

        val ssbBoldSpan = StyleSpan(Typeface.BOLD)
        val ssbUnderlineSpan = UnderlineSpan()

        val language = MmkvStorage.mmkv.getString("setting_language_type", "")
        // English uses "." and every other value uses the full-width comma "，". That includes the
        // empty default when no language has been saved.
        val endSymbal =if(language.equals(Language.ENGLISH.code)) "." else "，"

        // The spans are applied only when the separator occurs, because a missing one makes
        // indexOf return -1, which setSpan rejects. The indices come from iBackAfterContent, which
        // is the builder's whole content, so they line up.
        if (ssbText.contains(endSymbal)) {
            ssbText.setSpan(ssbBoldSpan, 0, iBackAfterContent.indexOf(endSymbal), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The underline starts at offset 2, so the first two characters are bold only. For
            // example, a separator at index 10 gives bold over 0 to 10 and underline over 2 to 10,
            // and the separator itself stays unstyled.
            ssbText.setSpan(ssbUnderlineSpan, 2, iBackAfterContent.indexOf(endSymbal), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val integralRulesContent3 = findViewById<TextView>(R.id.integral_rules_content3)
        integralRulesContent3.text = ssbText
        findViewById<TextView>(R.id.integral_rules_content3).paint.isAntiAlias = true
        // Assigning flags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing. The next line must therefore come after this one to turn it back on.
        findViewById<TextView>(R.id.right1).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.right1).paint.isAntiAlias = true
        //隐私政策
        findViewById<TextView>(R.id.privacy_policy1).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.privacy_policy1).paint.isAntiAlias = true
        //收集信息清单
        findViewById<TextView>(R.id.collecting_information_checklist1).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.collecting_information_checklist1).paint.isAntiAlias = true
        // 埋点上报
        DataReportHelper.reportExposeSkuComponent(this,"MembersMineIntegralActivity","component" to mapOf("component_name" to "component_integral_rule"))
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MembersMineIntegralActivity::class.java))
        }
    }
}
