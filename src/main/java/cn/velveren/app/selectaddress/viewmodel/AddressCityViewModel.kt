/*
 * Fetches the city list through the repository and exposes it as LiveData of city items that each
 * carry a pinyin spelling. The loading state is shown at once, the fetch runs on the IO
 * dispatcher, and failures go to the shared error or no-network handlers on the main thread. On
 * success the response becomes one emitted list, and the fetch is then marked complete.
 */
package cn.velveren.app.selectaddress.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.data.AddressRepository
import cn.velveren.app.selectaddress.model.AddressCityItem
import cn.velveren.app.selectaddress.model.AddressCityListModel
import cn.velveren.app.utils.ChineseTextUtils
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository is injected, so the factory below must supply it.
 */
class AddressCityViewModel(private val repository: AddressRepository) : BaseViewModel() {

    /**
     * cityNumber is passed unchanged to the repository, null included.
     */
    fun getCityDoorData(cityNumber: Int?): LiveData<List<AddressCityItem>> {
        // Runs at call time, whereas the liveData block starts only once the returned LiveData
        // gains an active observer.
        showLoading()
        return liveData {
            // SafeApiCallBlock uses this listener to route API errors to showError and
            // connectivity failures to showNoNetwork.
            val errorListener = object : ErrorListener {
                override fun onError(code: String, msg: String) {
                    this@AddressCityViewModel.showError(code, msg)
                }

                override fun onNetworkError() {
                    this@AddressCityViewModel.showNoNetwork()
                }

            }
            // Stays null on any failure, so nothing is emitted and observers receive no value.
            var result: DataResponse<AddressCityListModel>? = null
            try {
                val response = withContext(Dispatchers.IO) {
                    repository.getCityData(cityNumber)
                }
                // Throws only when success is false and the code differs from "0", so a response
                // with success false but code "0" is still accepted.
                if (!response.success && response.code != "0")
                    throw ApiException(response.code, response.msg)
                result = response
            } catch (e: Throwable) {
                // Switches to the main dispatcher so the error handlers run there.
                withContext(Dispatchers.Main) {
                    cn.velveren.app.network.SafeApiCallBlock(e, errorListener)
                }
            }
            // Reached after success and after a handled failure alike; only the success path
            // builds a list.
            if (result != null) {
                val cityList: ArrayList<AddressCityItem> = ArrayList()
                // A null list skips the loop, so an empty list is emitted.
                result.data.list?.forEach {
                    val cityName = it.cityName
                    //长沙市使用固定的拼音
                    val cityCharacters: String = String().run {
                        if (it.cityName == CodeUtil.getStringFromResource(R.string.address_chang_sha)) {
                            CodeUtil.getStringFromResource(R.string.address_chang_sha_spell)
                        } else {
                            ChineseTextUtils.toPinyin(it.cityName)
                        }
                    }
                    val cityFirstLetter = it.cityInitial
                    val provinceName = it.provinceName
                    val bean = AddressCityItem(cityName, cityCharacters, cityFirstLetter, provinceName)
                    cityList.add(bean)
                }
                // Copies into a read-only list without reordering, so items keep the response
                // order.
                val sortList: List<AddressCityItem> = cityList.toList()
                emit(sortList)
            }
            this@AddressCityViewModel.completeFetch()
        }
    }
}
