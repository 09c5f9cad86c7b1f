/*
 * Hosts a DecorationFragment full screen under a transparent status bar and reports page data once
 * the fragment's first request finishes. The fragment is created with the activity and its result
 * callback is wired in init, so both success and failure funnel into requestSuccess, whose flag
 * gates uploadDataReport and isNeedReportShow. Title, window focus and card number calls are
 * forwarded to the fragment.
 */
package cn.velveren.app.decoration.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.decoration.callback.DecorationPreviewCallback
import cn.velveren.app.decoration.fragment.DecorationFragment
import cn.velveren.app.statusbar.StatusBarHelper
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.setStatusBarColor

class DecorationPreViewActivity : BaseActivity(), DecorationPreviewCallback {

    var mPageTitle: String? = null
    private var mReported = false
    var mDecorationFragment: DecorationFragment? = DecorationFragment()

    /**
     * Registered before onCreate adds the fragment, so no result can arrive unhandled.
     */
    init {
        mDecorationFragment?.setRequestCallback { success ->
            if (success) {
                requestSuccess()
            } else {
                requestFailed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
        setContentView(R.layout.activity_decoration)
        val activity: Activity = this
        activity.setStatusBarColor(CodeUtil.getColorFromResource(R.color.transparent))
        // Lets content draw behind the status bar; the stable flag keeps insets from changing.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        StatusBarHelper.setLightStatusBar(activity, true)
        showFragment()
    }

    private fun showFragment() {
        mDecorationFragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                // commitAllowingStateLoss avoids an exception if state was already saved, at the
                // cost that the transaction may be lost.
                replace(R.id.cl_content, it)
                commitAllowingStateLoss()
            }
        }
    }

    override fun getPageTitle(): String? {
        // Falls back to the base title when the fragment is null or returns null.
        return mDecorationFragment?.getPageTitle() ?: super.getPageTitle()
    }

    /**
     * Like a success, only the first failure reports.
     */
    fun requestFailed() = requestSuccess()

    /**
     * Only the first result reports; later results are ignored.
     */
    fun requestSuccess() {
        if (!mReported) {
            mReported = true
            uploadDataReport()
        }
    }

    /**
     * Show reporting is enabled once a request has ended.
     */
    override fun isNeedReportShow(): Boolean {
        return mReported
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mDecorationFragment?.onWindowFocusChanged(hasFocus)
    }


    companion object {
        fun start(context: Context, pageContentId: String, crowdList: String) {
            val intent = Intent().apply {
                setClass(context, DecorationPreViewActivity::class.java)
                // NEW_TASK lets a non-activity context, such as an application context, start this
                // screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("pageContentId", pageContentId)
                putExtra("crowdList", crowdList)
            }
            context.startActivity(intent)
        }
    }

    override fun getAndSetCardNumber() {
        mDecorationFragment?.getAndSetCardNumber()
    }
}
