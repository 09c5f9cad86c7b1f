package cn.velveren.app.home.manager

import android.net.Uri
import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.base.json.gson
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.home.model.UserChannelModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.TrackInfoUtils
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 管理首页顶部搜索框配置
 */
object HomeManager {
    private const val HOME_SEARCH_HINT_STORE = "search_hint_content"
    /**
     * An empty hint is replaced by the resource default, so this method never stores an empty
     * string.
     */
    fun setSearchHint(hintStr: String) {
        if (hintStr.isEmpty()) {
            val defaultHint: String = CodeUtil.getStringFromResource(R.string.home_top_search_hint)
            MmkvStorage.getMmkv().encode(HOME_SEARCH_HINT_STORE, defaultHint)
        } else {
            MmkvStorage.getMmkv().encode(HOME_SEARCH_HINT_STORE, hintStr)
        }
    }

    fun getSearchHint(): String? {
        val defaultHint: String = CodeUtil.getStringFromResource(R.string.home_top_search_hint)
        // The resource default applies only while nothing has been stored under the key yet.
        return MmkvStorage.getMmkv().getString(HOME_SEARCH_HINT_STORE, defaultHint)
    }

    /**
     * 用户扫码通道上报判断
     */
    fun saveChannelFromUrl(data: String?) {
        if (!TextUtils.isEmpty(data) && data!!.startsWith("sams://")) {
            //防止&符号出现在参数前，导致不能正常解析
            var url = data
            if (!url.contains("?") && url.contains("&")) {
                url = url.replaceFirst('&', '?')
            }
            val channelId = Uri.parse(url).getQueryParameter("channel")
            if (channelId != null && !TextUtils.isEmpty(channelId)) {
                TrackInfoUtils.saveScanChannelId(channelId)
                // Logged-out users only have the channel saved locally; the upload happens only
                // when logged in.
                if (LoginStorage.isLoggedIn()) {
                    uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                }
            }
        }
    }

    /**
     * 上报并锁定用户渠道号
     */
    fun uploadLockUserChannelId(userChannelModel: UserChannelModel?) {
        // Returns without launching a coroutine when there is no model or its channelId is empty.
        if (userChannelModel == null || TextUtils.isEmpty(userChannelModel.channelId)) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    LogUtil.e("上报用户扫码通道ID 网络异常")
                }

                override fun onError(code: String, msg: String) {
                    LogUtil.e("上报用户扫码通道ID 接口请求失败 msg:" + msg)
                }
            }
            try {
                val result: DataResponse<Any> = withContext(Dispatchers.IO) {
                    val requestParams = JsonRequestBody.Builder()
                    // Builds a single-entry list holding the channel as attachId, the fixed label
                    // "tracepromotion" and createTime as a string. It is serialized to JSON and
                    // sent as the string value of the "id" field.
                    val userAcqList = mutableListOf(mapOf("attachId" to userChannelModel.channelId, "labelType" to "tracepromotion", "createTime" to "${userChannelModel.createTime}"))
                    val listJson = gson.toJson(userAcqList)
                    ApiServiceProvider.apiService().lockUserChannelId(
                        requestParams
                            .put("id", listJson)
                            .put("uid", LoginStorage.getUid2())
                            .buildRequestBody()
                    )
                }
                // Same rejection rule as the other calls: failure only when success is false and
                // code is not "0".
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
            } catch (e: Throwable) {
                // The listener only logs, so an upload failure shows nothing to the user.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, errorListener).invokeOn(this)
                }
            }
        }
    }
}
