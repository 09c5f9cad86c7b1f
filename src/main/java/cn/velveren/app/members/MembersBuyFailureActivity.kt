/*
 * Shows a fixed layout for a failed membership purchase, with no logic beyond setting that content
 * view.
 */
package cn.velveren.app.members

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity

class MembersBuyFailureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members_buy_failure)
    }

}
