package cn.velveren.app.base.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.srmsdk.permission.InputData

/**
 * 权限请求Activity
 */
class PermissionActivity : AppCompatActivity() {

    companion object {

        /**
         * This is held statically. Each start() replaces it, so only the latest caller is
         * notified, and it is cleared once invoked.
         */
        private var callback: ((List<String>, List<String>) -> Unit)? = null

        /**
         * 启动权限请求Activity
         *
         * @param context     context
         * @param permissions 待申请权限列表
         * @param explains    权限说明
         * @param callback    回调函数：回调申请权限结果
         */
        fun start(
            context: Context,
            permissions: List<String>,
            explains: List<String>,
            callback: (List<String>, List<String>) -> Unit
        ) {
            this.callback = callback

            val inputData = InputData(permissions, explains)
            val intent = Intent(context, PermissionActivity::class.java).apply {
                putExtra("input_data", inputData)
                // NEW_TASK lets a non-Activity context start this activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Disables the enter animation; finish() does the same for the exit.
        overridePendingTransition(0, 0)

        // Throws if the extra is missing or is not an InputData.
        val inputData = intent.getSerializableExtra("input_data") as InputData
        PermissionRequester.request(this, inputData.permissions, inputData.explains) { granted, denied ->
            finish()

            val cb = callback
            callback = null
            cb?.invoke(granted, denied)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

}
