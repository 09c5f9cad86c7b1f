/*
 * Loads one content item and its goods for a detail video screen, storing the item in detail and
 * the goods in goodsList. loadData passes requestData a success block and a loading block. The
 * loading block returns a FindOneStoreEntity, either fetched by advertiser id or built from a
 * preview fetched by detail id. The success block reads that entity's contentDetailData. findId
 * must be set before loadData is called, otherwise the loading block throws
 * IllegalArgumentException.
 */
package cn.velveren.app.find.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.find.model.FindContentChannelDetailInfoItem
import cn.velveren.app.find.model.FindEntity
import cn.velveren.app.find.model.FindOneStoreEntity
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.isAllowedItemStore
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.security.auth.login.LoginException

class FindDetailVideoViewModel : BaseViewModel() {
    var findId: Long? = null

    val detail = MutableLiveData<FindEntity>()
    val goodsList = ObservableArrayList<GoodsItem>()


    fun loadData(id: Long, isDetail: Boolean) {
        requestData({
            with(detail) { setValue(it.contentChannelDetailInfo.contentDetailData) }
            with(goodsList) { setAll(it.contentChannelDetailInfo.contentDetailData.list.toMutableList()) }
        }) {
            if (findId == null) {
                throw IllegalArgumentException("findId is must have")
            }
            withContext(Dispatchers.IO) {

                // Unlike the feed request, only stores that pass isAllowedItemStore are sent.
                val store = AddressManager.getDoorData().storeList.filter { it.isAllowedItemStore() }.map { it.storeId }
                val find =
                    JsonRequestBody.Builder()
                        .put(if (isDetail) "contentDetailId" else "contentAdvertiserId", id)
                        .put("source", "android_app")
                        .put("storeIdList", store)
                        .put("uid", LoginStorage.getUid())
                        .put("addressVO", AddressManager.getCurrentAddressVO())
                        .build().toRequestBody()

                if (!isDetail) {
                    val channelOne = ApiServiceProvider.getApiService().getContentChannelOne(find)
                    if (channelOne.success) {
                        channelOne.data
                    } else {
                        // An AUTH_FAIL code is raised as LoginException; any other failure is
                        // raised as ApiException carrying the code and message.
                        if (channelOne.code == "AUTH_FAIL") {
                            throw LoginException()
                        } else {
                            throw ApiException(channelOne.code, channelOne.msg)
                        }
                    }
                } else {
                    val property = ApiServiceProvider.getApiService().previewContentChannel(find)
                    if (property.success) {
                        // Preview data is wrapped with -1 ids so that both branches return the
                        // same type the success block reads.
                        FindOneStoreEntity(-1, -1, FindContentChannelDetailInfoItem(-1L, property.data))
                    } else {
                        if (property.code == "AUTH_FAIL") {
                            throw LoginException()
                        } else {
                            throw ApiException(property.code, property.msg)
                        }
                    }
                }
            }
        }
    }
}
