/*
 * Fetches recommended goods for one category of a decoration page and returns each result as
 * LiveData of HomeData. The init flag separates the first load from later ones. Only the first
 * load sets Loading, NoNetWork, Error or Content on the PageStateView, while later loads only emit
 * data and change no state on failure.
 */
package cn.velveren.app.decoration.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.newdc.isLocationReady
import cn.velveren.app.newdc.model.DecorationModelDelegate
import cn.velveren.app.newdc.model.DecorationModelImpl
import cn.velveren.app.newdc.model.HomeDataRepository
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.utils.binding.PageState

class RecommendViewModel(
    val pageContentId: String,
    val contentIds: List<String>?,
    val pageModuleId: String,
    val categoryId: String,
    val storeInfoList: List<StoreInfo>,
    val stateView: PageStateView
) : BaseViewModel() {

    /**
     * The repository is created lazily, on its first use inside the liveData block.
     */
    private val repository: HomeDataRepository by lazy { DecorationModelDelegate(DecorationModelImpl()) }

    /**
     * init marks the first load. count is sent as moduleDataNum, with moduleDataSize fixed at 20.
     */
    fun loadMoreRecommendData(init: Boolean, count: Int): LiveData<HomeData> {
        if (init) stateView.setState(PageState.Loading())
        return liveData {
            val categoryList = listOf(
                mapOf(
                "pageModuleId" to pageModuleId,
                "moduleSign" to ModuleType.recommendGoodsModule.name,
                "categoryId" to categoryId,
                "moduleDataNum" to count,
                "moduleDataSize" to 20
            ))

            // Both callbacks change the page state only on the initial load, so a failing later
            // load leaves the page state as it was.
            val homeData = repository.batchGetPageModuleData(
                isLocationReady(),
                pageContentId,
                contentIds,
                storeInfoList,
                categoryList,
                DecorationType.RECOMMEND,
                object : ErrorListener {
                    override fun onNetworkError() {
                        if (init) {
                            stateView.setState(PageState.NoNetWork())
                        }
                    }

                    override fun onError(code: String, msg: String) {
                        if (init) {
                            stateView.setState(PageState.Error(code, msg))
                        }
                    }
                })
            // On the initial load, Content is set before the data is emitted. A null result emits
            // nothing on any load, and on the initial load it leaves Loading or the state a
            // callback set.
            if (init) {
                homeData?.let {
                    stateView.setState(PageState.Content())
                    this.emit(it)
                }
            } else {
                homeData?.let {
                    this.emit(it)
                }
            }
        }
    }

    interface Listener {
        fun providerStoreInfo(): List<StoreInfo>
    }
}
