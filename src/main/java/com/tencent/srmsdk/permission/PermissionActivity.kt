/*
 * An activity that runs a permission request for any context. startIntent stores the callback
 * statically and passes the permission and explanation lists as a serializable extra. onCreate
 * hands the lists to handleRequestPermission. When that reports back, the activity finishes and
 * the stored callback is taken, cleared and invoked.
 */
package com.tencent.srmsdk.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle

internal class PermissionActivity : androidx.appcompat.app.AppCompatActivity() {

    companion object {
        private const val PARAM_INPUT_DATA = "input_data"
        /**
         * Held statically because a lambda cannot go into an intent. Each startIntent call
         * replaces the previous callback, and it is cleared once invoked.
         */
        private var globalCallback: ((granted: List<String>, denied: List<String>) -> Unit)? = null

        fun startIntent(
            context: Context,
            permissions: List<String>,
            explains: List<String>,
            callback: (granted: List<String>, denied: List<String>) -> Unit
        ) {
            globalCallback = callback
            val data = InputData(permissions, explains)
            val intent = Intent(context, PermissionActivity::class.java).apply {
                putExtra(PARAM_INPUT_DATA, data)
                // NEW_TASK lets a context that is not an activity, such as the application, start
                // this activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero transition resources here and in finish turn off the opening and closing
        // animations.
        overridePendingTransition(0, 0)
        // The cast throws if the activity is launched without this extra, so it has to be started
        // through startIntent.
        val inputData = intent.getSerializableExtra(PARAM_INPUT_DATA) as InputData
        handleRequestPermission(
            this@PermissionActivity,
            inputData.permissions,
            inputData.explains
        ) { granted, denied ->
            finish()
            // Reading and clearing the callback before invoking it means it runs at most once,
            // even if it starts a new request that stores another callback.
            val cb = globalCallback
            globalCallback = null
            cb?.invoke(granted, denied)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
