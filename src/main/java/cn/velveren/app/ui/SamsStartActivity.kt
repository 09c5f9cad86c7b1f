package cn.velveren.app.ui

import android.content.Intent
import android.os.Bundle
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.system.VelverenApplication

class SamsStartActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeStart()
    }

    override fun onNewIntent(intent: Intent?) {
        // Re-routes when a new intent reaches an already running instance.
        super.onNewIntent(intent)
        routeStart()
    }

    /**
     * Forwards to the splash screen (passing along any intent data) or straight to the main
     * screen, then closes this activity.
     */
    private fun routeStart() {
        if (!VelverenApplication.isLoggedIn()) {
            val intentData = intent.dataString
            // An empty data string is treated the same as no data.
            if (intentData.isNullOrEmpty()) {
                SplashActivity.start(this)
            } else {
                SplashActivity.start(this, intentData)
            }
        } else {
            // Logged-in users skip the splash screen, and the whole intent is passed on.
            MainActivity.start(this, intent)
        }
        // Closes after forwarding so that back navigation does not return here.
        finish()
    }
}
