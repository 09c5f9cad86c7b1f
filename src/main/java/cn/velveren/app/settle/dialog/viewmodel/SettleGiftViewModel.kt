/*
 * Loads the gift cards bound to the logged-in user for a sub-SaaS id and publishes them into an
 * observable list, moving the page between loading, content, empty and error states. loadData
 * sends the query on the IO dispatcher and turns a failed response into an exception. The
 * safeLaunch error handler then picks the empty state or the error state based on that exception's
 * type.
 */
package cn.velveren.app.settle.dialog.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.GiftCardEntity
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettleGiftViewModel : BaseViewModel() {
    /**
     * Replaced as a whole by setAll after each successful load, so cards from an earlier load are
     * not kept alongside new ones.
     */
    val giftCards = ObservableArrayList<GiftCardEntity>()

    fun loadData(subSaasId: String, onError: ((PageState.Error) -> Unit)?) {
        viewModelScope.safeLaunch(
            onError = { error ->
                // An IllegalStateException signals that there are no cards to show
                if (error is IllegalStateException) {
                    showEmpty()
                } else {
                    onError?.invoke(ErrorConverter.toPageError(error))
                    showErrorState(ErrorConverter.toPageError(error))
                }
            }
        ) {
            showLoading()
            val data = withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder()
                    .put2("cpType", "CARD")
                    .put2("subSassId", subSaasId)
                    .put2("loginId", LoginStorage.uid2)
                    .toRequestBody()
                val response = ApiServiceProvider.getApiService().queryCouponCard(body)
                if (response.success) {
                    response.data
                } else {
                    // A missing uid is detected either by a fixed server message or by
                    // notExistentUidCode. Either way it becomes an ApiException that carries this
                    // language-dependent text instead of the server's message.
                    val msg = if (LanguageUtil.isChinese()) "您还未绑定礼品卡" else "unbind card"
                    if (response.msg == "登录id会员不存在") {
                        throw ApiException(notExistentUidCode, msg)
                    }
                    if (notExistentUidCode == response.code) {
                        throw ApiException(notExistentUidCode, msg)
                    }
                    // A FAIL code with a null or empty card list leads to the empty state. A FAIL
                    // code that still has cards falls through to the generic ApiException below.
                    if ("FAIL" == response.code) {
                        response.data.cardList.let { list ->
                            if (list.isNullOrEmpty()) {
                                throw IllegalStateException()
                            }
                        }
                    }
                    // A null server message is replaced by an empty string.
                    throw ApiException(response.code, response.msg ?: "")
                }
            }
            giftCards.setAll(data.cardList)
            completeFetch()
        }
    }

    companion object {
        val notExistentUidCode: String
            get() = "UID_NOT_EXISTENT"
    }
}
