/*
 * Shows the upgrade rules screen by inflating a fixed layout when created; the activity keeps no
 * state of its own.
 */
package cn.velveren.app.members

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity

class UpgradeRulesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_rules)
    }

    companion object {

    }
}
