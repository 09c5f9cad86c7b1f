/*
 * Shows the privacy policy screen by inflating its layout when the activity is created, with no
 * other behavior defined here.
 */
package cn.velveren.app.login

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity

/**
 * 隐私政策activity
 */
class PrivacyPolicyActivity : BaseActivity() {
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
    }

}
