/*
 * Uploads the member avatar at the given local file path as an image file part built by
 * JsonRequestBody.FilePart, with no other fields, and returns the typed upload data.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.UploadMemHeaderData
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * 上传会员头像
 */
class UploadMemHeaderRequest(private val filePath: String){

    suspend fun CoroutineScope.invokeAsync(): DataResponse<UploadMemHeaderData> {
        return ApiServiceProvider.apiService.uploadMemberHeadUrl(JsonRequestBody.FilePart.createImagePart(filePath))
    }

}
