/*
 * Reports app_show and exit_wxapp events as the app moves between foreground and background. It
 * keeps the exit time in storage so that an unconfirmed exit report can be sent again. Going to
 * the background stores the time and sends the report, and a successful send clears the stored
 * time. The next foreground sends any time still stored, then clears it.
 */
package cn.velveren.app.utils

import android.app.Activity
import android.content.Context
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.dataReport.DataUpReportUtils
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage

object LifecycleChecker {
    fun onAppForeground(context: Context, activity: Activity?) {
        LogUtil.d("[LifecycleChecker]: app moved to foreground")
        // 进入应用上报启动事件
        val pageName = activity?.javaClass?.simpleName ?: "SamApp"
        // A title is looked up only for a real activity; with no activity, both name and title are
        // "SamApp".
        val pageTitle = if (pageName != "SamApp") getPageTitle(pageName) else pageName
        DataReport.ReportBuilder(context)
            .setType("app_show")
            .setPageName(pageName)
            .setPageTitle(pageTitle)
            .send()
        // 离开应用上报离开事件
        val exitWxAppTime =
            MmkvStorage.getMmkv().decodeLong("data_report_exit_wxapp", 0L)
        // A nonzero value means the last exit report got no success callback. It is cleared before
        // resending, so a failed resend is not retried.
        if (exitWxAppTime != 0L) {
            MmkvStorage.getMmkv().encode("data_report_exit_wxapp", 0L)
            DataReport.ReportBuilder(context)
                .setType("exit_wxapp")
                .setTime(exitWxAppTime)
                .setPageName(pageName)
                .setPageTitle(pageTitle)
                .send()
        }
    }

    fun onAppBackground(context: Context, activity: Activity?) {
        LogUtil.d("[LifecycleChecker]: app moved to background")
        // 离开应用
        val pageName = activity?.javaClass?.simpleName ?: "SamApp"
        val pageTitle = if (pageName != "SamApp") getPageTitle(pageName) else pageName
        val currentTime = System.currentTimeMillis()
        // Stored before sending, so the time survives a failed report.
        MmkvStorage.getMmkv().encode("data_report_exit_wxapp", currentTime)
        DataReport.ReportBuilder(context)
            .setType("exit_wxapp")
            .setTime(currentTime)
            .setPageName(pageName)
            .setPageTitle(pageTitle)
            .send(ExitReportCallback())
    }

    // Clears the stored exit time once the exit report went through
    internal class ExitReportCallback : DataUpReportUtils.ReportCallback {
        override fun onSuccess() {
            MmkvStorage.getMmkv().encode("data_report_exit_wxapp", 0L)
        }

        override fun onFailure() {}
    }
}
