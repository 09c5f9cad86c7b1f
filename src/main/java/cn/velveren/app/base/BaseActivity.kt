/*
 * Base activity that gives each screen its language setup, a light status bar, a stop-service
 * check, pay setup and page show and leave reports. onCreate applies the app language before
 * super.onCreate and starts the stay timer. onStart starts a stop-service fetch that onStop
 * cancels. onResume sets up or resets PayManager, then sends the show report. onDestroy sends a
 * leave report carrying the time since onCreate, then cancels the coroutine scope. Subclasses tune
 * the reports through isNeedReportShow, getPageEventTrackingId and getPageTitle.
 */
package cn.velveren.app.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import cn.velveren.app.chat.MyBaseActivity
import cn.velveren.app.config.AppConfig
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.members.InviteFriendsActivity
import cn.velveren.app.members.MemberCardDetailsActivity
import cn.velveren.app.members.PresentFriendsActivity
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.logutil.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The scope comes from MainScope and is cancelled at the end of onDestroy, so coroutines launched
 * on it end with the activity.
 */
abstract class BaseActivity: AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Holds the running stop-service fetch so that onStop can cancel it. Each onStart replaces it.
     */
    private var mFetchStopServiceJob: Job? = null

    protected var language = ""
    /**
     * Stays true until the end of the first onResume. It is sent as is_newly_open.
     */
    protected var isNewOpen = true

    /**
     * 停留时间
     */
    protected var browserTime = System.currentTimeMillis()

    init {
        // This runs at construction, before any onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun finish() {
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The language is applied to both the application context and this activity before
        // super.onCreate, so layouts inflated later pick it up.
        LanguageUtil.instance.changeAppLanguage(VelverenApplication.getInstance(),"SplashActivity  start  applicationContext")

        LanguageUtil.instance.changeAppLanguage(this,"SplashActivity  start  baseContext")
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置字体为暗色
            val decorView = window.decorView
            // This assigns the flag rather than OR-ing it in, so any other visibility flags
            // already on the decor view are cleared.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // onDestroy subtracts this to get stay_time. For example, created at 10000 ms and
        // destroyed at 25000 ms gives 15000.
        browserTime = System.currentTimeMillis()
        val languageType = LanguageUtil.instance.getLanguageType()
        // A static flag shared through MyBaseActivity. It is refreshed from the current language
        // type on every create.
        MyBaseActivity.ISENGLISG = languageType == Language.RegionTypeHolder.getEnglishType()
    }

    override fun onStart() {
        super.onStart()
        // No fetch starts while the stop-service screen reports that it is showing.
        if (!cn.velveren.app.ui.StopServiceActivity.isShowing()) {
            // The callback's boolean picks the page. On false, only the stop-service page acts: it
            // opens MainActivity with 0 and finishes. On true, any other page opens the
            // stop-service page and finishes itself.
            mFetchStopServiceJob = InitPageManager.fetchStopService {
                if (!it) {
                    if (this is cn.velveren.app.ui.StopServiceActivity){
                        MainActivity.start(this, 0)
                        finish()
                    }
                } else if (this !is cn.velveren.app.ui.StopServiceActivity) {
                    cn.velveren.app.ui.StopServiceActivity.start(this)
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A fetch still pending when the activity stops is cancelled. A new one starts on the next
        // onStart.
        mFetchStopServiceJob?.let {
            it.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // PayManager is initialized only when logged in and it is not ready yet. A
        // failure is logged and the activity carries on. Outside production the last argument is
        // true.
        if (LoginStorage.isLoggedIn() && !PayManager.isReady) {
            try {
                PayManager.init(this@BaseActivity,
                    AppConfig.getAppId(),
                    LoginStorage.getUid2(),
                    !ServerEnv.instance.isProduction())
            }catch (e: Exception) {
                LogUtil.e(e)
            }
        } else if (!LoginStorage.isLoggedIn()) {
            // Logged out: the pay state of the last user is dropped.
            PayManager.reset()
        }

        // Subclasses return false from isNeedReportShow to skip the show report.
        if (isNeedReportShow()) {
            uploadDataReport()
        }
        // Cleared after the show report, so the first resume reports is_newly_open true.
        if (isNewOpen) {
            isNewOpen = false
        }
    }

    /**
     * 是否需要埋点
     */
    open fun isNeedReportShow(): Boolean{
        return true
    }

    open fun uploadDataReport(){
        // A failure while building or sending is logged and not rethrown, so onResume always goes
        // on.
        try {
            getShowReportBuilder().send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-BaseActivity-error",e)
        }
    }

    /** A page's own browse tracking id (none: ""), for pages the list in [getShowReportBuilder] doesn't name. */
    open fun getPageEventTrackingId(): String = ""

    /**
     * 获取埋点
     */
    open fun getShowReportBuilder() : DataReport.ReportBuilder{
        // Three member pages have fixed browse ids. Any other page uses getPageEventTrackingId.
        var eventTrackingId : String? = null
        when(this){
            is PresentFriendsActivity ->{//家庭卡赠送页面
                eventTrackingId = "sam_app_browse_Account_familycard"
            }
            is InviteFriendsActivity  ->{//邀请好友
                eventTrackingId = "sam_app_browse_Account_friend"
            }
            is MemberCardDetailsActivity   ->{//年卡详情
                eventTrackingId = "sam_app_browse_Account_page"
            }
            else -> eventTrackingId = getPageEventTrackingId()
        }

        val builder = DataReport.ReportBuilder(this)
        builder.setType("browse_wxapp_page")
            .setPageName(javaClass.simpleName)
            .setPageTitle(getPageTitle())
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .putParam("is_newly_open",isNewOpen)
        // A null or empty id leaves event_tracking_id out of the report.
        if (!eventTrackingId.isNullOrEmpty()){
            builder.putParam("event_tracking_id",eventTrackingId)
        }
        return builder
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the three member pages get a leave id. getPageEventTrackingId is not used here, so
        // other pages send no event_tracking_id. Any failure is logged, and the scope is still
        // cancelled.
        try {//关闭页面时调用
            var eventTrackingId : String? = null
            when(this){
                is PresentFriendsActivity ->{//家庭卡赠送页面
                    eventTrackingId = "sam_app_leave_Account_familycard"
                }
                is InviteFriendsActivity  ->{//邀请好友
                    eventTrackingId = "sam_app_leave_Account_friend"
                }
                is MemberCardDetailsActivity   ->{//年卡详情
                    eventTrackingId = "sam_app_leave_Account_page"
                }
            }
            val builder = DataReport.ReportBuilder(this)
            builder.setType("leave_wxapp_page")
                .setPageName(javaClass.simpleName)
                .setPageTitle(getPageTitle())
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .putParam("stay_time",System.currentTimeMillis()-browserTime)
            if (!eventTrackingId.isNullOrEmpty()){
                builder.putParam("event_tracking_id",eventTrackingId)
            }
            builder.send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-BaseActivity-error",e)
        }

        // Runs after the leave report, ending every coroutine launched in this activity's scope.
        cancel()
    }

    open fun getPageTitle(): String{
        // Looks the title up by this class's simple name.
        return cn.velveren.app.utils.getPageTitle(javaClass.simpleName,this)
    }


    open fun isDarkMode(): Boolean {
        return true
    }

}
