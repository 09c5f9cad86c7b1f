/*
 * Loads the user's address list and sends it to a callback, adds an address, and saves a delivery
 * address, running every repository call on Dispatchers.IO. A response whose success flag is false
 * becomes an ApiException, except that the two write calls keep code "0" as a normal response. The
 * write calls return LiveData that emits only when no exception occurred. Their errors go to
 * SafeApiCallBlock on the main thread with an ErrorListener for that call.
 */
package cn.velveren.app.selectaddress.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.data.AddressRepository
import cn.velveren.app.selectaddress.model.AddressAddItem
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showLoading

import com.tencent.srsdk.tipstoast.TipsToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressViewModel(private val addressRepository: AddressRepository) : BaseViewModel() {
    /**
     * Set true in init and after each successful fetch, and set false only in the fetch's onError
     * branch.
     */
    val loading = MutableLiveData<Boolean>()



    init {
        loading.value = true
    }

    /**
     * A logged-out user gets an empty AddressItem without a repository call, so onSuccess still
     * runs with an empty list.
     */
    fun getAddressData(
        onSuccess: ((AddressItem) -> Unit)?
    ) {
        showLoading()
        viewModelScope.safeLaunch(onError = {
            loading.value = false
            showContent()
        }) {
            val dataResponse = withContext(Dispatchers.IO) {
                var dataResponse: DataResponse<AddressItem>
                if (!LoginStorage.isLoggedIn()) {
                    dataResponse = DataResponse(AddressItem(emptyList()))
                } else {
                    dataResponse = addressRepository.getAddress()
                }
                // A thrown ApiException skips completeFetch and onSuccess and leaves the block
                // through safeLaunch, whose onError above clears loading and shows content.
                if (!dataResponse.success) {
                    throw ApiException(
                        dataResponse.code, dataResponse.msg ?: ""
                    )
                }

                dataResponse
            }
            completeFetch()
            loading.value = true
            // With a null onSuccess, a successful fetch still updates the loading state.
            onSuccess?.invoke(dataResponse.data)
        }

    }

    fun addAddress(addressAddItem: AddressAddItem): LiveData<Boolean> {
        showLoading()
        return liveData {
            var dataResponse: DataResponse<Any>?
            val errorListener = object : ErrorListener {

                override fun onAuthFail() {
                    super.onAuthFail()
                }

                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)

                }

            }
            // The try yields the response, or null once errorListener has already been given the
            // error.
            dataResponse = try {
                val response = withContext(Dispatchers.IO) {
                    addressRepository.addAddress(addressAddItem)
                }
                //响应数据解析成功，但是success是false
                if (!response.success) {
                    // With code "0" and success false, no error is reported, and the emit check
                    // below also rejects the response, so observers receive nothing.
                    when (response.code) {
                        "0" -> {
                            // code "0" is not treated as an error
                        }
                        else -> throw ApiException(
                            response.code, response.msg
                        )
                    }
                }
                response
            }catch(e:Throwable){
                // SafeApiCallBlock runs on Main because errorListener shows toasts.
                withContext(Dispatchers.Main){
                    SafeApiCallBlock(e,errorListener)
                }
                null
            }
            completeFetch()
            // Only true is ever emitted, so a failed add leaves the LiveData without a value.
            if(dataResponse!=null && dataResponse.success){
                emit(dataResponse.success)
            }
        }
    }

    /**
     * There is no showLoading here, and this ErrorListener ignores network and server errors, so a
     * failure only ends in completeFetch.
     */
    fun saveDeliveryAddress(addressId:Long) = liveData {
        var dataResponse: DataResponse<Any>?
        val errorListener = object: ErrorListener {

            override fun onAuthFail() {
                super.onAuthFail()
            }

            override fun onNetworkError() {

            }

            override fun onError(code: String, msg: String) {

            }

        }
        dataResponse = try {
            val response = withContext(Dispatchers.IO){
                addressRepository.saveDeliveryAddress(addressId)
            }
            //响应数据解析成功，但是success是false
            if(!response.success){
                when(response.code){
                    "0"->{
                        // code "0" is not treated as an error
                    }else->throw ApiException(response.code,response.msg)
                }
            }
            response
        }catch(e:Throwable){
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e,errorListener)
            }
            null
        }
        // Emits data for any response that got through the try, including one with success false
        // and code "0".
        if(dataResponse!=null){
            emit(dataResponse.data)
        }
        completeFetch()
    }


}
