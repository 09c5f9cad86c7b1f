/*
 * Shows a service-stop notice with the stop window read from InitPageManager and formatted with a
 * resource pattern, and offers two ways out. The exit button clears the experience flag and leaves
 * the app, while the experience button, after five taps within five seconds, sets the flag and
 * opens the main page. Back presses are swallowed, and the companion keeps the flags in MMKV so
 * other pages can read them.
 */
package cn.velveren.app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.utils.binding.AppExitUtils
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import java.text.SimpleDateFormat
import java.util.Date

class StopServiceActivity : BaseActivity() {
    private var clickIntervalMillis = 5000L
    private val clickCount = 5
    /**
     * Uptimes of the last clickCount taps, oldest first; each tap shifts the array left and writes
     * the newest at the end, and entries start at 0.
     */
    private val clickTimestamps: LongArray = LongArray(clickCount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stop_service)
        // The default date format is cast so its pattern can be replaced; the stop times become
        // Long values that Date reads as epoch milliseconds.
        val dateFormat = SimpleDateFormat.getDateInstance() as SimpleDateFormat
        dateFormat.applyPattern(CodeUtil.getStringFromResource(R.string.upgrade_format_time))
        findViewById<TextView>(ResourceIds.ViewIds.stopServiceNotice).text = CodeUtil.getStringFromResource(
            R.string.system_preserve_notice_des,
            dateFormat.format(Date(InitPageManager.getServiceStopStartTime().toLong())),
            dateFormat.format(Date(InitPageManager.getServiceStopEndTime().toLong()))
        )
        findViewById<Button>(ResourceIds.ViewIds.stopServiceExit).click {
            setExperienceEnable(false)
            // On devices whose Build.MANUFACTURER equals this string, the home screen is brought
            // up instead of finishing and exiting the app.
            if ("Meizu" == Build.MANUFACTURER) {
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            } else {
                finish()
                AppExitUtils.exitApp(this)
            }
        }
        findViewById<Button>(ResourceIds.ViewIds.stopServiceExperience).click {
            System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.size - 1)
            clickTimestamps[clickTimestamps.size - 1] = SystemClock.uptimeMillis()
            // Passes when the oldest of the last five taps lies within clickIntervalMillis: taps
            // at uptime 10000, 11000, 12000, 13000 and 14000 leave 10000 in slot 0, which is at
            // least 14000 - 5000.
            if (clickTimestamps[0] >= SystemClock.uptimeMillis() - clickIntervalMillis) {
                setExperienceEnable(true)
                MainActivity.startAtPosition(this@StopServiceActivity, 0)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // do nothing.
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StopServiceActivity::class.java)
            // NEW_TASK with CLEAR_TASK leaves this screen as the only activity in its task, so
            // nothing behind it can be reached.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun isExperienceEnable(): Boolean {
            // Reads false until a value has been stored.
            return MmkvStorage.mmkv.decodeBool("stop_service_is_experience_enable", false)
        }

        @JvmStatic
        fun setExperienceEnable(enable: Boolean) {
            MmkvStorage.mmkv.encode("stop_service_is_experience_enable", enable)
        }

        /** While the user goes on into the app during a stop (the experience tap), pages skip the stop check. */
        @JvmStatic
        fun isShowing(): Boolean = isExperienceEnable()

        /**
         * Writes the same key as setExperienceEnable.
         */
        @JvmStatic
        fun setStopServiceEnabled(enable: Boolean) = setExperienceEnable(enable)

        @JvmStatic
        fun updateFaceLoginServiceState(enable: Boolean) {
            // Stored under its own key, apart from the experience flag.
            MmkvStorage.mmkv.encode("face_login_service_enable", enable)
        }
    }
}
