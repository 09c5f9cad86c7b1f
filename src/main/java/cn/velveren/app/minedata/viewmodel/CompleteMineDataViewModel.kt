package cn.velveren.app.minedata.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.members.model.MemberTaskCompleteInfoTags
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * The profile-completing screen's data: the questions with their answers ([tags], whose answers the rows select in
 * place), and sending the selected answers to the server ([commitResult]).
 */
class CompleteMineDataViewModel : BaseViewModel() {

    val tags = MutableLiveData<MemberTaskCompleteInfoTags>()

    fun fetchTags() {
        requestData(onSuccess = { tags.value = it }) {
            val res = ApiServiceProvider.getApiService().getCompleteInfoTags()
            if (!res.success) throw ApiException(res.code, res.msg)
            res.data
        }
    }

    /** Sends the selected answers; the result is true once the server kept them (a refusal is shown as a toast). */
    fun commitResult(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val tagIds = tags.value?.tagList.orEmpty().flatMap { it.tagValues }.filter { it.isSelect }.map { it.tagId }
        requestData(onSuccess = { result.value = it }, onError = { TipsToast.showTips(it.message); result.value = false }) {
            val body = JsonRequestBody.Builder().put("tagIds", tagIds).toRequestBody()
            val res = ApiServiceProvider.getApiService().commitCompleteInfoTags(body)
            if (!res.success) throw ApiException(res.code, res.msg)
            res.data
        }
        return result
    }
}
