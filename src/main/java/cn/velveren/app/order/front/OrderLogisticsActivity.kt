/*
 * Shows a parcel's carrier name, tracking number and tracking log list, plus a banner asking the
 * user to enable notifications. The start helper packs the three values into intent extras;
 * onCreate reads them, then wires the views in initViews before fillViews adds one list item per
 * log entry, since fillViews needs the adapter. onResume checks notification permission again on
 * every return, so the banner reflects changes made in system settings, and tapping the banner
 * opens the settings screen that fits the running Android version.
 */
package cn.velveren.app.order.front

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.model.LogisticsLogVOS
import cn.velveren.app.order.recyclerview.OrderDetailAdapter
import cn.velveren.app.order.recyclerview.item.LogisticsLogItem

/**
 * The activity is its own click listener for the back icon and the notification banner.
 */
class OrderLogisticsActivity : BaseActivity(), View.OnClickListener {
    private var logisticsAdapter: OrderDetailAdapter? = null
    private var logisticsNo: String? = ""
    private var logisticsCompanyName: String? = ""

    private var logisticsLogs: ArrayList<LogisticsLogVOS>? = null//物流明细
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_logistics)
        val intent = intent
        // With no intent, nothing is read or wired, leaving the views empty and without click
        // handling.
        if (null != intent) {
            logisticsNo = intent.getStringExtra(ORDER_LOGISTICS_NO)
            logisticsCompanyName = intent.getStringExtra(ORDER_LOGISTICS_COMPANY_NAME)
            // Read as a parcelable list, matching how start stores it; a missing extra leaves the
            // field null.
            logisticsLogs = intent.getParcelableArrayListExtra(ORDER_LOGISTICS_LOGISTICSLOGVOS)
            initViews()
            fillViews()
        }
    }

    override fun onResume() {
        super.onResume()
        val mIsNotifyEnable: Boolean
        // API 26 and up asks NotificationManagerCompat directly, 19 to 25 checks the app-op by
        // reflection, and below 19 the banner is always hidden.
        mIsNotifyEnable = if (Build.VERSION.SDK_INT >= 26) {
            //Todo 适配8.0，新增API用户获取是否开启通知权限
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        } else if (Build.VERSION.SDK_INT >= 19) {
            val CHECK_OP_NO_THROW = "checkOpNoThrow"
            val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
            val mAppOps = this.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = this.applicationInfo
            val pkg = this.applicationContext.packageName
            val uid = appInfo.uid
            //Todo 适配4.4-7.1，通过反射，调用底层接口，用户获取是否开启通知权限
            var appOpsClass: Class<*>?
            try {
                // Looks up checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION field by
                // name, then compares the app-op mode for this uid and package with MODE_ALLOWED.
                appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                    CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String::class.java
                )
                val opPostNotificationValue =
                    appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)
                val value =
                        opPostNotificationValue.get(Int::class.java) as Int
                checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            true
        }
        if (!mIsNotifyEnable) {
            findViewById<RelativeLayout>(R.id.order_logistics_notification_rl).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.order_logistics_notification_rl).visibility = View.GONE
        }
    }

    /**
     * Clicks on any view other than the back icon and the banner do nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.order_logistics_title_return_iv) {
            finish()
        } else if (id == R.id.order_logistics_notification_rl) {
            val mIntent = Intent()
            // Each branch targets the settings screen its API level offers; below 21 only the
            // generic app details page opens, addressed by a package Uri.
            if (Build.VERSION.SDK_INT >= 26) {
                //Todo 适配8.0及以上
                mIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                mIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            } else if (Build.VERSION.SDK_INT >= 21) {
                //Todo 适配5.0-7.1
                mIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                mIntent.putExtra("app_package", packageName)
                mIntent.putExtra("app_uid", this.applicationInfo.uid)
            } else {
                //Todo 适配5.0以下，没有专门的API，只能跳应用信息
                mIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                mIntent.data = Uri.fromParts("package", packageName, null)
            }
            // Assigning flags replaces any set earlier; the new-task flag starts the settings
            // screen in its own task.
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mIntent)
        }
    }

    /**
     * Must run before fillViews, which adds items through the adapter created here.
     */
    private fun initViews() {
        logisticsAdapter = OrderDetailAdapter(this@OrderLogisticsActivity)
        (findViewById<View>(R.id.order_logistics_rv) as RecyclerView).itemAnimator?.changeDuration = 0
        (findViewById<View>(R.id.order_logistics_rv) as RecyclerView).adapter = logisticsAdapter
        (findViewById<View>(R.id.order_logistics_title_return_iv) as ImageView)
            .setOnClickListener(this@OrderLogisticsActivity)
        findViewById<RelativeLayout>(R.id.order_logistics_notification_rl).setOnClickListener(this@OrderLogisticsActivity)
    }

    /**
     * Missing text views are skipped, and a null or empty log list adds no items, leaving the list
     * empty.
     */
    private fun fillViews() {
        val companyNameView =
            findViewById<View>(R.id.order_logistics_company_name_tv) as TextView?
        companyNameView?.text = logisticsCompanyName

        val noView = findViewById<View>(R.id.order_logistics_no_tv) as TextView?
        noView?.text = logisticsNo
        if (null != logisticsLogs && !logisticsLogs!!.isEmpty()) {
            for (item in logisticsLogs!!) {//物流item
                // Each entry is copied field by field into a new LogisticsLogVOS and wrapped by
                // LogisticsLogItem.create, then appended in list order.
                logisticsAdapter?.addItem(
                    LogisticsLogItem.create(
                        0, LogisticsLogVOS(
                            item.statusName, item.remark,
                            item.status, item.timestamp
                        )
                    )
                )
            }
        }
    }

    /**
     * Extra keys shared by start and onCreate; changing one side alone would make onCreate read
     * null.
     */
    companion object {
        const val ORDER_LOGISTICS_NO = "ORDER_LOGISTICS_NO"
        const val ORDER_LOGISTICS_LOGISTICSLOGVOS = "ORDER_LOGISTICS_LOGISTICSLOGVOS"
        const val ORDER_LOGISTICS_COMPANY_NAME = "ORDER_LOGISTICS_COMPANY_NAME"

        /**
         * The intent carries no new-task flag, so the context passed in should be an Activity;
         * Android refuses to start an activity from other contexts without that flag.
         */
        fun start(
            context: Context,
            logisticsNo: String,
            logisticsCompanyName: String,
            logisticslogvos: ArrayList<LogisticsLogVOS>
        ) {
            val intent = Intent()
            intent.setClass(
                context,
                OrderLogisticsActivity::class.java
            )
            intent.putExtra(ORDER_LOGISTICS_NO, logisticsNo)
            intent.putExtra(ORDER_LOGISTICS_COMPANY_NAME, logisticsCompanyName)
            intent.putExtra(
                ORDER_LOGISTICS_LOGISTICSLOGVOS,
                logisticslogvos
            )
            context.startActivity(intent)
        }
    }
}
