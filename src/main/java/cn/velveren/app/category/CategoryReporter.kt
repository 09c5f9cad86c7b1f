/*
 * Sends one analytics event through DataReport.ReportBuilder. The given element params are
 * combined with a fixed sceneID of 666, the store ids from AddressManager and an empty shop name.
 */
package cn.velveren.app.category

import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.selectaddress.AddressManager
import com.tencent.srmsdk.logutil.LogUtil

object CategoryReporter {
    
    fun reportEvent(eventType: String, pageName: String, eleMap: Map<String, Any>, pageTitle: String) {
        // Any Exception from building or sending is logged under a fixed tag and not rethrown, so
        // callers do not see reporting failures.
        try {
            DataReport.ReportBuilder(BaseApplication.getContext())
                .setType(eventType)
                .setPageName(pageName)
                .putAllParams(eleMap)
                .putParam("sceneID", 666)
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName("")
                .setPageTitle(pageTitle)
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-CategoryModule-Error", e)
        }
    }
}
