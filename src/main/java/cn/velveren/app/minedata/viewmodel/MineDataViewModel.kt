/*
 * Runs the profile, address and upload requests of a user data screen and hands each result back
 * as LiveData or through a callback. Most request methods call showLoading and then return a
 * liveData block. The block runs one network call on Dispatchers.IO inside runCatching and turns a
 * reply that is neither successful nor code "0" into an ApiException. Any failure goes to
 * SafeApiCallBlock on the main thread with a toast-showing ErrorListener. Data is emitted only on
 * success, and the loading state is then closed. uploadFile needs a CosTicketModel, such as the
 * one getCosTicket emits, to build its object key.
 */
package cn.velveren.app.minedata.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.CosUploadManager
import cn.velveren.app.minedata.model.AddressUpDataRequestItem
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.minedata.model.UpdateUserInfoModel
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository serves only the address calls. The nickname, avatar and credential calls go
 * straight to ApiServiceProvider.
 */
class MineDataViewModel(private val repository: AddressRepository) : BaseViewModel() {

    /**
     * 修改用户昵称
     */
    fun updateUserInfo(name: String): LiveData<UpdateUserInfoModel> {
        // The loading state starts when this method is called, but the liveData block runs only
        // once the returned LiveData has an active observer, so completeFetch at the end of the
        // block waits for observation.
        this.showLoading()
        return liveData {
            // A network failure shows a toast and also switches the page to its no-network state.
            // A server error shows the server's msg text.
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }
            // runCatching catches both the ApiException thrown below and any exception from the
            // call itself, so a failed request ends in getOrElse instead of failing the liveData
            // block.
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    val body = JsonRequestBody.Builder()
                        .put("nickname", name)
                        .build()
                        .toRequestBody()
                    val resData = cn.velveren.app.network.ApiServiceProvider.getApiService().modifyUserProfile(body)
                    // A reply counts as failed only when success is false and the code is also not
                    // "0". For example, success=false with code "0" still passes and its data is
                    // emitted.
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                // The switch to Main runs whatever SafeApiCallBlock triggers, including the
                // listener's toasts, on the main thread.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e = it, errorListener=errorListener).invokeOn(this)
                }
                // Null marks the failure path, so the let block below skips both the local update
                // and the emit.
                null
            }
            res?.let {
                // The nickname is stored locally only after the server accepted it, so a failed
                // request leaves the stored value unchanged.
                LoginStorage.setNickname(name)
                emit(it.data)
            }
            // This runs on both paths and closes the loading state opened by showLoading.
            completeFetch()
        }
    }

    /**
     * The server receives cosPathKey as headUrl, while headerUrl is what gets stored locally.
     * These match the third and second values that uploadFile passes to resultCall on success, the
     * object key and the access URL.
     */
    fun updateUserHeader(cosPathKey: String, headerUrl: String): LiveData<UpdateUserInfoModel> {
        this.showLoading()
        return liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    val body = JsonRequestBody.Builder()
                        .put("headUrl", cosPathKey)
                        .build()
                        .toRequestBody()
                    val resData = cn.velveren.app.network.ApiServiceProvider.getApiService().modifyUserProfile(body)
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e = it, errorListener=errorListener).invokeOn(this)
                }
                null
            }
            res?.let {
                // Only after the server accepts the key is the displayable URL saved, not the key
                // itself.
                LoginStorage.setHeadUrl(headerUrl)
                    emit(it.data)
            }
            completeFetch()
        }
    }
    /**
     * 地址列表
     */
    fun getUserAddressList(refresh: Boolean): LiveData<AddressItem> {
        // The refresh flag is passed through to showLoading, and this method later ends with
        // completeRefresh instead of completeFetch.
        this.showLoading(refresh)
        return liveData {
            val itemListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }

                // Unlike the profile calls, the address listeners toast the error code rather than
                // msg and do not set the no-network state.
                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    val resData = repository.fetchAddress()
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e = it, errorListener=itemListener).invokeOn(this)
                }
                null
            }
            // completeRefresh runs before the emit and on both the success and failure paths.
            completeRefresh()
            res?.let {
                emit(it.data)
            }
        }
    }

    /**
     * The result is typed Any, so observers can only tell that the deletion succeeded, because
     * nothing is emitted on failure.
     */
    fun deleteAddress(addressId: Long): LiveData<Any> {
        this.showLoading()
        return liveData {
            val itemListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    val resData = repository.deleteAddress(addressId)
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e = it, errorListener=itemListener).invokeOn(this)
                }
                null
            }
            res?.let {
                emit(it.data)
            }
            completeFetch()
		}
	}

	/**
     * 更新地址
     */
    fun updateAddress(
        addressId: Long,
        addressTag: String,
        countryName: String,
        provinceName: String,
        cityName: String,
        districtName: String,
        detailAddress: String,
        receiverAddress: String,
        latitude: String,
        longitude: String,
        mobile: String,
        name: String
    ): LiveData<Any> {
        this.showLoading()
        return liveData {
            val itemListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    // The first ten constructor arguments are positional, so their order here must
                    // match AddressUpDataRequestItem's parameter order. Only mobile and name are
                    // named.
                    val resData = repository.updateAddress(
                        AddressUpDataRequestItem(
                            addressId,
                            addressTag,
                            countryName,
                            provinceName,
                            cityName,
                            districtName,
                            detailAddress,
                            receiverAddress,
                            latitude,
                            longitude,
                            mobile = mobile,
                            name = name
                        )
                    )
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e = it, errorListener=itemListener).invokeOn(this)
                }
                null
            }
            res?.let {
                emit(it.data)
            }
            completeFetch()
		}
	}

	/**
     * 上传文件到腾讯云
     */
    fun uploadFile(
        path: String,
        model: CosTicketModel,
        resultCall: ((Boolean, String, String) -> Unit)
    ) {
        // Upload runs through SDK callbacks rather than a coroutine, so the loading state opened
        // here is closed inside onSuccess and onFail.
        showLoading()
        val fileName = File(path).name
        // The key is tmpDir, a slash, then the file name, with a leading slash forced. For
        // example, tmpDir "tmp/user" and path "/sdcard/a.jpg" give "tmp/user/" + "a.jpg" =
        // "/tmp/user/a.jpg", while tmpDir "/tmp/" gives "/tmp/a.jpg".
        var dir = model.tmpDir
        if (!dir.endsWith("/")) dir = "$dir/"
        var cosKey = dir + fileName
        if (!cosKey.startsWith("/")) cosKey = "/$cosKey"

        // Progress and transfer state are forwarded to the private handlers below. Only the result
        // listener reaches the caller.
        CosUploadManager.startUpload(
            path,
            cosKey,
            model,
            resultListener = object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                    // If the SDK reports success with a null result, resultCall is never invoked,
                    // although the loading state is still closed.
                    if (result != null) {
                        resultCall.invoke(true, result.accessUrl, cosKey)
                    }
                    completeFetch()
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // Failure details are not passed on. The caller gets false with two empty
                    // strings whether the client or the service failed.
                    resultCall.invoke(false, "", "")
                    completeFetch()
                }

            },
            listener = { complete, target ->
                onUploadProgress(complete, target)
            },
            stateListener = { state ->
                onUploadStateChanged(state)
            }).uploadId
    }

    fun getCosTicket(): LiveData<CosTicketModel> {
        this.showLoading()
        return liveData {
            val itemListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }
            val res = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    // Every field of this body is fixed, so the credential requested never depends
                    // on caller input.
                    val body = JsonRequestBody.Builder()
                        .put("bizName", "material")
                        .put("buckType", 0)
                        .put("materialType", 1)
                        .put("subAccount", "70000001")
                        .buildRequestBody()
                    val resData = cn.velveren.app.network.ApiServiceProvider.getApiService().getCosTempCredential(body)
                    if (!resData.success && resData.code != "0") {
                        throw ApiException(resData.code, resData.msg)
                    }
                    resData
                }
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    // Here the exception and listener are passed by position. The other methods
                    // pass the same two values by name.
                    SafeApiCallBlock(it, itemListener).invokeOn(this)
                }
                null
            }
            res?.let {
                emit(it.data)
            }
            completeFetch()
		}
	}

	private fun onUploadProgress(complete: Long, target: Long) {
	}

	private fun onUploadStateChanged(state: TransferState?) {
	}

	/**
     * 保存送货地址
     */
    fun saveDeliveryAddress(addressId: Long) = liveData {
        // No loading state is opened when this LiveData is created, yet completeFetch still runs
        // at the end. The listener shows msg and does not set the no-network state.
        val itemListener = object : ErrorListener {
            override fun onNetworkError() {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
            }

            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }
        }
        val res = kotlin.runCatching {
			withContext(Dispatchers.IO) {
                // The address id goes to setDefaultAddress, so saving a delivery address means
                // marking that stored address as the default.
                val resData = repository.setDefaultAddress(addressId)
                if (!resData.success && resData.code != "0") {
                    throw ApiException(resData.code, resData.msg)
                }
                resData
            }
        }.getOrElse {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e = it, errorListener=itemListener).invokeOn(this)
            }
            null
        }
        res?.let {
            emit(it.data)
        }
        // Runs after both success and failure, once any data has been emitted.
        completeFetch()
    }
}
