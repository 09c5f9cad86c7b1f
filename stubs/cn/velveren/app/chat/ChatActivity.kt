package cn.velveren.app.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the customer-service chat, which is an outside service that can't be had here: the screen the
 * program opens for it names who is asking for help (a signed-in customer or a visitor) and holds no conversation.
 */
class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Customer service: " + intent.getStringExtra(EXTRA_NICKNAME).orEmpty()
        })
    }

    companion object {
        const val EXTRA_NICKNAME = "nickname"
        const val EXTRA_UID = "uid"

        @JvmStatic
        fun startActivity(activity: Activity, nickname: String?, uid: String?, headUrl: String?, isProduction: Boolean) {
            activity.startActivity(Intent(activity, ChatActivity::class.java)
                .putExtra(EXTRA_NICKNAME, nickname)
                .putExtra(EXTRA_UID, uid))
        }
    }
}
