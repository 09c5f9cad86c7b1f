/*
 * Loads one goods module of a decoration page and reports progress through a PageStateView.
 * getPageModuleData sets Loading at once and returns a LiveData whose block requests the module
 * and emits the first matching item. Error callbacks and a final Content step drive the page
 * state.
 */
package cn.velveren.app.decoration.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.newdc.isLocationReady
import cn.velveren.app.newdc.model.DecorationModelDelegate
import cn.velveren.app.newdc.model.DecorationModelImpl
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData

class DcProductViewModel(private val stateView: PageStateView) {
    private val repository = DecorationModelDelegate(DecorationModelImpl())

    fun getPageModuleData(
        count: Int,
        pageContentId: String,
        contentIds: List<String>?,
        pageModuleId: String,
        storeInfoList: List<StoreInfo>
    ): LiveData<PageModuleItem> {
        // Loading is set when the method is called. The liveData block that does the work only
        // starts once an observer is active.
        stateView.setState(PageState.Loading())
        return liveData {
            // This is the single request entry for the module: moduleDataNum carries the caller's
            // count, and moduleDataSize is fixed at 20.
            val moduleParams =
                listOf(mapOf("pageModuleId" to pageModuleId,
                             "moduleSign" to ModuleType.goodsModule.name,
                             "moduleDataNum" to count,
                             "moduleDataSize" to 20
                ))

            // Either error callback sets this flag, so the Content step below does not replace a
            // NoNetWork or Error state already reported.
            var failed = false
            val homeData = repository.batchGetPageModuleData(
                    isLocationReady(),
                    pageContentId,
                    contentIds,
                    storeInfoList,
                    moduleParams,
                    DecorationType.GOODS,
                    object : ErrorListener {
                        override fun onNetworkError() {
                            failed = true
                            stateView.setState(PageState.NoNetWork())
                        }

                        override fun onError(code: String, msg: String) {
                            failed = true
                            stateView.setState(PageState.Error(code, msg))
                        }

                    })
            // Nothing is emitted for a null result, a null or empty module list, or a list without
            // a goods module. Only the first item whose moduleSign is goodsModule is emitted.
            homeData?.let {
                it.pageModuleVOList?.isNotEmpty()?.let { notEmpty ->
                    if (notEmpty) {
                        // Emit the first goods module of the page, if any
                        WithData(it.pageModuleVOList?.firstOrNull {
                            it.moduleSign == ModuleType.goodsModule.name
                        }?.also { item ->
                            emit(item)
                        })
                    } else {
                        Otherwise
                    }
                }
            }
            // Content is set even when nothing was emitted, as long as no error callback ran
            // before this line.
            if (!failed) stateView.setState(PageState.Content())
        }
    }
}
