/*
 * Shows the outcome of a membership payment based on three intent extras, and both buttons lead to
 * the main screen. onCreate inflates the layout, copies the extras into fields, then picks one of
 * three screen states. A false result flag always gives the failure state. Otherwise pay type 0
 * gives the plain success state and any other type gives the renewal state. All three show methods
 * set the image, the title, the amount text and the visibility of the same five views, so the
 * final screen depends only on which state ran.
 */
package cn.velveren.app.members

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.ui.MainActivity
import com.tencent.srmsdk.utils.CodeUtil

class MembersRenewalResultsActivity : BaseActivity() {
    /**
     * Extra keys that a caller puts on the launching intent, plus the pay type codes. Only
     * ORDINARY_MEMBERS_PAY is compared, so EXCELLENCE, UPGRADE or any unknown code all lead to the
     * renewal state.
     */
    companion object {
      const val PAY_TYPE = "pay_type"
      const val PAY_RESULT = "pay_result"
      const val PAY_Amount = "pay_amount"
      const val ORDINARY_MEMBERS_PAY = 0
      const val EXCELLENCE_MEMBERS_PAY = 1
      const val UPGRADE_MEMBERS_PAY = 2
    }
    /**
     * Overwritten in initExtras before any view is touched. These initial values match the extra
     * defaults used there.
     */
    private var payResult : Boolean = true
    private var payType : Int = 0
    private var payAmount : Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members_renewal_result)
        initExtras()
        initViews()
    }

    private fun initExtras () {
        val intent = intent
        // With no extras at all, the result is true, the type is 0 and the amount is 0, so the
        // screen shows a plain success with amount 0.
        payResult = intent.getBooleanExtra(PAY_RESULT, true)
        payType = intent.getIntExtra(PAY_TYPE, 0)
        payAmount = intent.getIntExtra(PAY_Amount, 0)
    }

    private fun initViews() {
        updateResultView()
        findViewById<TextView>(R.id.tv_next).setOnClickListener { onContinueClick(it) }
        findViewById<TextView>(R.id.tv_return).setOnClickListener { onReturnClick(it) }
    }
    private fun onContinueClick(it: View) {
        toMainActivity()
    }
    private fun onReturnClick(it: View) {
        toMainActivity()
    }
    private fun updateResultView() {
        // The failure check comes first, so the pay type is ignored whenever the payment failed.
        if (!payResult) {
            showPayFailure()
            return
        }
        if (payType == ORDINARY_MEMBERS_PAY) {
            showPaySuccess()
        } else {
            showRenewalSuccess()
        }
    }
    private fun showPayFailure() {
        findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.members_image_pay_failure))
        findViewById<TextView>(R.id.tv_member_payResult).text = CodeUtil.getStringFromResource(R.string.members_renewal_pay_failure)
        // The integer amount is inserted as decimal text into the string resource (30 becomes
        // "30"). The result is then parsed as HTML, so markup in the resource renders as styled
        // text.
        findViewById<TextView>(R.id.pay_amount).text = Html.fromHtml(CodeUtil.getStringFromResource(R.string.members_renewal_pay_failure_amount, payAmount.toString()))
        findViewById<TextView>(R.id.tv_membership_aged).visibility = View.GONE
        findViewById<TextView>(R.id.tv_membership_validity).visibility = View.GONE
        findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        findViewById<TextView>(R.id.tv_return).visibility = View.GONE
        // The failure state hides both buttons, so the user cannot continue or return from this
        // screen.
        findViewById<TextView>(R.id.tv_payResult_null).visibility = View.VISIBLE
    }
    private fun showPaySuccess() {
        findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_members_renewal_ok))
        findViewById<TextView>(R.id.tv_member_payResult).text = CodeUtil.getStringFromResource(R.string.members_renewal_pay_ok)
        findViewById<TextView>(R.id.pay_amount).text = Html.fromHtml(CodeUtil.getStringFromResource(R.string.members_renewal_pay_ok_amount, payAmount.toString()))
        // The membership-age line is hidden in the plain success state and shown only in the
        // renewal state.
        findViewById<TextView>(R.id.tv_membership_aged).visibility = View.GONE
        findViewById<TextView>(R.id.tv_membership_validity).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_return).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_payResult_null).visibility = View.GONE
    }
    private fun showRenewalSuccess() {
        findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_members_renewal_ok))
        findViewById<TextView>(R.id.tv_member_payResult).text = CodeUtil.getStringFromResource(R.string.members_renewal_pay_ok)
        findViewById<TextView>(R.id.pay_amount).text = Html.fromHtml(CodeUtil.getStringFromResource(R.string.members_renewal_pay_ok_amount, payAmount.toString()))
        findViewById<TextView>(R.id.tv_membership_aged).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_membership_validity).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_return).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_payResult_null).visibility = View.GONE
    }
    /**
     * Both buttons end here. A fresh explicit intent for MainActivity is passed instead of this
     * activity's own intent.
     */
    fun toMainActivity() {
        MainActivity.start(this, Intent(this, MainActivity::class.java))
    }
}
