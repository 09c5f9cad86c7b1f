package cn.velveren.app.members

import android.os.Bundle
import android.os.PersistableBundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity

/**
 * Only shows the purchase-failure layout; it holds no other state.
 */
class MembersBuyFailureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        setContentView(R.layout.activity_members_buy_failure)
    }

}
