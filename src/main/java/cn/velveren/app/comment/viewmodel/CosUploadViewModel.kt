/*
 * Uploads local image or video files to object storage and passes the strings returned for each
 * upload to a callback. A coroutine in viewModelScope shows loading and fetches temporary
 * credentials on the IO dispatcher. For non-video types it then compresses each file into the
 * external cache and uploads each one under the ticket's tmpDir. An AUTH_FAIL response raises
 * LoginException and any other failure raises ApiException. The error handler toasts only
 * ApiException messages and always restores content, while success calls completeFetch before
 * onSuccess.
 */
package cn.velveren.app.comment.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.comment.model.CommentType
import cn.velveren.app.manager.uploadAwait
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.image.ImageCompressor
import cn.velveren.app.utils.image.ImageFileCompressor
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.File
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class CosUploadViewModel : BaseViewModel() {
    
    
    /**
     * onSuccess receives one string per input path, in input order.
     */
    fun cosUploadIMG(images: List<String>, type: CommentType, onSuccess: (List<String>) -> Unit) {
        viewModelScope.safeLaunch(
            onError = {
                if (it is ApiException) {
                    TipsToast.showWarningTips(it.message.toString())
                }
                this.showContent()
            }, block = {
        showLoading()
        val cosTicketModel = withContext(Dispatchers.IO) {
            // Empty input skips the credential request, so onSuccess still runs with an empty list
            // after completeFetch.
            if(images.isEmpty())return@withContext ArrayList<String>()
            val requestBody = JsonRequestBody.Builder()
                    .put2("bizName", "material")
                    .put2("buckType", 0)
                    .put2("materialType", 1)
                    .put2("subAccount", "70000001")
                    .toRequestBody()
            val response = ApiServiceProvider.getApiService().getCosTempCredential(body = requestBody)
            if (response.success) {
                val cosTicketModel = response.data
                return@withContext uploadImages(cosTicketModel, images,type)
            } else {
                // LoginException is not an ApiException, so onError shows no toast for it and only
                // switches back to content.
                throw if (response.code == "AUTH_FAIL") {
                    LoginException()
                } else {
                    ApiException(
                            code = response.code,
                            message = response.msg
                    )
                }
            }
        }
        completeFetch()
        onSuccess(cosTicketModel)
    })
    }
    
    /**
     * Video paths are uploaded as given, while other types go through compression first; map keeps
     * the order.
     */
    private suspend fun uploadImages(model: CosTicketModel, list: List<String>,type: CommentType) = list
            .let{
                // 跳过视频类的图片压缩
                if (type == CommentType.VIDEO) list else compressImages(it)
            }
            .map {
                // For compressed images this is the generated cache name (timestamp plus random
                // digits, .jpg), not the original file name.
                val fileName = File(it).name
                // This yields exactly one separator: tmpDir "a/b" or "a/b/" with "x.jpg" both give
                // "a/b/x.jpg".
                val tmpDir = if (model.tmpDir.endsWith("/")) model.tmpDir else ("${model.tmpDir}/")
                uploadImage(model, it, "$tmpDir$fileName")
            }
    
    private suspend fun uploadImage(model: CosTicketModel, localPath: String, cosPath: String): String {
        return uploadAwait(model, cosPath, localPath)
    }
    
    private fun compressImages(list: List<String>): List<String> {
        return list.map {
            // Sizes are logged in KiB using integer division, e.g. 1536000 bytes logs 1500.
            LogUtil.d("start compress: $it ${File(it).length() / 1024}")
            val compressPath = compressImage(it)
            LogUtil.d("end compress: $compressPath ${File(compressPath).length() / 1024}")
            compressPath
        }
    }
    
    private fun compressImage(path: String): String {
        val cacheFile = getImageCacheFile(VelverenApplication.getApplication())
        var compressPath = path
        // The original path is kept when no compression is needed or when compressToFile returns
        // null.
        if (ImageCompressor.SINGLE.needCompress(1024, path)) {
            compressPath = ImageFileCompressor(path, cacheFile, false).compressToFile()?.absolutePath ?: path
        }
        return compressPath
    }
    
    private fun getImageCacheFile(
            application: Application,
            imgSuffix: String = ""
    ): File {
        // (Math.random() * 1000).toInt() lies in 0–999, e.g. 0.4567 gives 456. It is appended to
        // the millisecond timestamp to vary names created within the same millisecond.
        val compressFile = (getCompressCacheDir(application, "compress_disk_cache")?.absolutePath + "/"
                + System.currentTimeMillis() + (Math.random() * 1000).toInt().toString()
                + if (TextUtils.isEmpty(imgSuffix)) ".jpg" else imgSuffix)
        
        return File(compressFile)
    }
    
    private fun getCompressCacheDir(application: Application, dirName: String): File? {
        // externalCacheDir is null when external storage is unavailable, and then no directory is
        // returned.
        var file = application.externalCacheDir
        if (file != null) {
            file = File(file, dirName)
            // mkdirs returns false when the directory already exists, so an existing directory is
            // still accepted; null is returned only if none exists afterwards.
            return if (!file.mkdirs() && (!file.exists() || !file.isDirectory)) {
                null
            } else file
        } else {
            return null
        }
    }
}
