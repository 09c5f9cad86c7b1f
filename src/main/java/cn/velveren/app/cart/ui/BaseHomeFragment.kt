/*
 * Shared base for the home tab fragments: visibility hints, resume and stop become
 * onUserVisibilityChanged calls, and onPageEnter/onPageLeave send browse and leave reports.
 * Entering stamps the time and reports a browse. Leaving reports the stay time only if an enter
 * came first, then records this page as the next refer page and marks later entries as not newly
 * opened.
 */
package cn.velveren.app.cart.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.dataReport.DataReport.ReportBuilder
import cn.velveren.app.find.content.FindContentFragment
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.getPageTitle
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast

// 首页各Tab Fragment的公共逻辑：可见性回调，以及页面浏览、离开的数据上报
open class BaseHomeFragment : BaseFragment() {

    protected lateinit var mActivity: MainActivity
    /**
     * Guards setUserVisibleHint, which can run before the view exists; the callback fires there
     * only after onViewCreated.
     */
    protected var viewCreated = false
        private set
    protected var pageEntered = false
        private set
    protected var enterTime: Long = System.currentTimeMillis()
        private set
    protected var pageName: String = "HomeFragment"//默认值
        private set
    // 是否为新打开的页面
    protected var shouldReport: Boolean = true
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not MainActivity.
        this.mActivity = requireActivity() as MainActivity
        enterTime = System.currentTimeMillis()
        shouldReport = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    // 对外提供的子类回调，可见性变化时回调
    open fun onUserVisibilityChanged(isVisible: Boolean) {}

    // 当Fragment可见性发生变化时回调
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (viewCreated) {
            onUserVisibilityChanged(isVisibleToUser)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a tab whose visible hint is set reacts to resume and stop; other tabs are told
        // through setUserVisibleHint instead.
        if (userVisibleHint) onUserVisibilityChanged(true)
    }

    override fun onStop() {
        super.onStop()
        if (userVisibleHint) onUserVisibilityChanged(false)
    }

    // 是否需要登录
    open fun isLoginRequired(): Boolean = false

    // 进入页面，开始计算时间
    open fun onPageEnter() {
        TipsToast.cancel()

        enterTime = System.currentTimeMillis()
        reportBrowse()

        pageEntered = true
    }

    open fun reportBrowse() {
        activity?.apply {
            // A reporting exception is logged rather than thrown into the page lifecycle.
            try {
                // name is this fragment's own page name, while refer_page sends pageName, the page
                // last left, which starts as the default.
                val name = onClose()
                ReportBuilder(this)
                    .setType("browse_wxapp_page")
                    .setPageName(name)
                    .setPageTitle(name.getPageTitle(activity))
                    .setShopId(AddressManager.getStoreIdsString())
                    .setShopName(AddressManager.getStoreNamesString())
                    .putParam("is_newly_open", shouldReport)
                    .putParam("refer_page", pageName)
                    .send()
            } catch (e: Exception) {
                LogUtil.e("DataUpReport-BaseHomeFragment-Error", e)
            }
        }
    }

    // 浏览页面完成（退出或切换），给出浏览停留时长
    open fun onPageLeave() {
        TipsToast.cancel()

        // A leave without a prior enter sends nothing and keeps pageName and shouldReport
        // unchanged.
        if (pageEntered) {
            activity?.apply {
                try {
                    val name = onClose()
                    // stay_time is milliseconds since the last onPageEnter; for example, entering
                    // at 1000 and leaving at 4500 gives 3500.
                    ReportBuilder(this)
                        .setType("leave_wxapp_page")
                        .setPageName(name)
                        .setPageTitle(name.getPageTitle(activity))
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName(AddressManager.getStoreNamesString())
                        .putParam("stay_time", System.currentTimeMillis() - enterTime)
                        .send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-BaseHomeFragment-Error", e)
                }
            }

            //这里存下移出记录
            pageName = onClose()
            //再次进入时不再算作新打开
            shouldReport = false
        }

        // Cleared unconditionally, so a second leave in a row reports nothing.
        pageEntered = false
    }

    /**
     * Maps the concrete fragment type to the page name used in reports.
     */
    private fun onClose(): String {
        return when (this) {
            is HomeFragment -> "HomeFragment"
            is CategoriesFragment -> "CategoriesFragment"
            is FindWebFragment -> "FindWebFragment"
            is FindContentFragment -> "FindContentFragment"
            is CartFragment -> "CartFragment"
            is MineFragment -> "MineFragment"
            else -> ""//不应该发生
        }
    }
}
