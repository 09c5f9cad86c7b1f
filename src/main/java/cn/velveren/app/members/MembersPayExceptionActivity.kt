/*
 * Shows the screen after a failed membership purchase. It binds a MembersViewModel to the layout
 * through data binding and wires the contact-service view to open chat. Chat opens with the
 * logged-in user's identity, or as a visitor identified by the device's Android ID.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.databinding.MembersCodeBuyFailureBinding
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.widget.setSingleClickListener

/**
 * 开通失败界面
 */
class MembersPayExceptionActivity : BaseActivity() {
    private lateinit var mViewModel: MembersViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MembersCodeBuyFailureBinding>(this, R.layout.activity_members_pay_exception)
        // This must run before binding.info is assigned, because reading the lateinit mViewModel
        // earlier would throw.
        initViewModel()
        binding.info = mViewModel
        // Without a lifecycle owner, LiveData used in the layout's bindings would not refresh the
        // views.
        binding.lifecycleOwner = this
        bindCloseButton()
    }

    private fun initViewModel() {
        mViewModel = MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
    }

    private fun bindCloseButton() {
        findViewById<TextView>(R.id.contact_service).setSingleClickListener { openChat() }
    }

    private fun openChat() {
        if (LoginStorage.isLoggedIn()) {
            ChatActivity.startActivity(this, LoginStorage.getNickname(), LoginStorage.getUid(), LoginStorage.getHeadUrl(), ServerEnv.isProduction)
        } else {
            // A visitor gets a fixed nickname, the device ID in place of a user ID, and an empty
            // avatar URL.
            ChatActivity.startActivity(this, "visiter", getAndroidDeviceId(), "", ServerEnv.isProduction)
        }
    }

    private fun getAndroidDeviceId(): String {
        // The key is read through Settings.System. A null result is replaced with a fixed string,
        // so the method never returns null.
        var androidId: String? = android.provider.Settings.System.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        if (androidId == null) {
            androidId = "123"
        }
        return androidId
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MembersPayExceptionActivity::class.java))
        }
    }
}
