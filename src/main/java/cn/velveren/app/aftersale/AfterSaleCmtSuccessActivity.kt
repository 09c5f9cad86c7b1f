/*
 * Shows the confirmation screen that the review page opens after a successful submission. Its one
 * button only finishes this activity.
 */
package cn.velveren.app.aftersale

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import com.tencent.srmsdk.ext.click
import kotlinx.android.synthetic.main.aftersale_comment_success_activity.*

class AfterSaleCmtSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aftersale_comment_success_activity)
        initViews()
    }

    private fun initViews() {
        btn_back_home.setChangeAlphaWhenPress(true)
        btn_back_home.click {
            finish()
        }
    }
}
