/*
 * Submits user feedback, first uploading any attached images to object storage with temporary
 * credentials. feedbackSubmit runs its work through safeLaunch: onAwait shows loading and does all
 * network and file work on the IO dispatcher. It then calls completeFetch and onSuccess only if
 * nothing threw. Images are compressed into the external cache, uploaded under the credential's
 * tmpDir, and the returned values are sent as imageUrls. A failed response with code AUTH_FAIL
 * throws LoginException, any other failure throws ApiException, and onError shows a toast only for
 * the latter before restoring content.
 */
package cn.velveren.app.setting.feedback.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.viewModelScope

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.PhoneInfoManager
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

import javax.security.auth.login.LoginException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

/**
 * 意见反馈
 */
class FeedbackViewModel : BaseViewModel() {

    /**
     * images holds local file paths. An empty list skips both the credential request and the
     * upload.
     */
    fun feedbackSubmit(phone: String, content: String, images: List<String>, onSuccess: () -> Unit) {
        safeLaunch(viewModelScope,
            onError = {
                if (it is ApiException) {
                    // Non-API errors, including LoginException, get no toast here and only restore
                    // the content state.
                    TipsToast.showWarningTips(it.message.toString())
                }
                showContent()
            }, onAwait = {
                showLoading()
                //开启协程，运行在IO线程
                withContext(Dispatchers.IO) {
                    val feedbackParams = JsonRequestBody.Builder()
                    if (images.isNotEmpty()) {
                        val params = JsonRequestBody.Builder()
                            .put("bizName", "material")
                            .put("buckType", 0)
                            .put("materialType", 1)
                            .put("subAccount", "70000001")
                            .toRequestBody()
                        // One credential is fetched per submission and shared by every image
                        // upload.
                        val wrapper = ApiServiceProvider.getApiService().getCosTempCredential(params)
                        if (!wrapper.success) {
                            if (wrapper.code == "AUTH_FAIL") {
                                throw LoginException()
                            } else {
                                throw ApiException(wrapper.code, wrapper.msg)
                            }
                        }
                        // Assumes a successful response always carries data; a null here throws
                        // and ends up in onError.
                        val mCosTicketModel: CosTicketModel = wrapper.data!!
                        // map keeps the input order, so imageUrls lines up with the order of
                        // images.
                        val imgUrls = uploadImages(mCosTicketModel, images)
                        feedbackParams.put("imageUrls", imgUrls)
                    }
                    // uid is sent only when a non-empty login id is stored.
                    if (!TextUtils.isEmpty(LoginStorage.getUid())) {
                        feedbackParams.put("uid", LoginStorage.getUid())
                    }
                    feedbackParams.put("feedbackContent", content)
                        .put("mobile", phone)
                        .put("channel", "android")
                        .put("operatingSystemVersion", PhoneInfoManager.osVersion)
                        .put("terminalModel", PhoneInfoManager.brand)
                        .put("version", "5.0.23")
                    val wrapper = ApiServiceProvider.getApiService().submitUserFeedback(feedbackParams.toRequestBody())
                    if (!wrapper.success) {
                        if (wrapper.code == "AUTH_FAIL") {
                            throw LoginException()
                        } else {
                            throw ApiException(wrapper.code, wrapper.msg)
                        }
                    }
                }
                completeFetch()
                onSuccess()
            })
    }

    /**
     * Compresses all images first, then uploads them one at a time, each suspending until done.
     * The key is tmpDir concatenated with the file name and no separator is added; for example,
     * "tmp/" plus "123.jpg" gives "tmp/123.jpg".
     */
    private suspend fun uploadImages(mCosTicketModel: CosTicketModel, images: List<String>): List<String> {
        //图片压缩
        return compressImages(images).map { imagePath ->
            val imageName = File(imagePath).getName()
            val key = mCosTicketModel.tmpDir + imageName
            uploadImage(mCosTicketModel, imagePath, key)
        }
    }

    private suspend fun uploadImage(mCosTicketModel: CosTicketModel, imagePath: String, key: String): String =
        uploadAwait(mCosTicketModel, key, imagePath)

    /**
     * Logs sizes in KB using integer division, so a 2500-byte file logs as 2.
     */
    private fun compressImages(list: List<String>): List<String> {
        val newList = arrayListOf<String>()
        list.forEachIndexed { index, path ->
            val srcFileSize = File(path).length()
            LogUtil.d("start compress: " + path + " " + srcFileSize / 1024)
            val compressFile = compressImage(path)
            val compressFileSize = File(compressFile).length()
            LogUtil.d("end compress: " + compressFile + " " + compressFileSize / 1024)
            newList.add(compressFile)
        }
        return newList

    }

    /**
     * Returns the original path when needCompress says no, or when the compressor yields no file.
     */
    private fun compressImage(path: String): String {
        var newPath = path
        val app = VelverenApplication.getInstance()
        val compressFile = getCompressFile(app)

        if (ImageCompressor.SINGLE.needCompress(1024, path)) {
            val newFile = ImageFileCompressor(
                path, compressFile, false).compressToFile()
            if (newFile != null && newFile.absolutePath != null) {
                newPath = newFile.absolutePath
            }
        }
        return newPath
    }

    /**
     * Builds a name from the current millis followed by a random 0–999 and the extension. For
     * example, 1700000000000 and 42 give 170000000000042.jpg. An empty or null extension becomes
     * .jpg, and any other extension is appended as given, so it must include its own dot.
     */
    private fun getCompressFile(application: Application, extension: String? = ""): File {
        val cacheDir = getCacheSubdir(application, "compress_disk_cache")
        return File( cacheDir?.absolutePath + '/' + System.currentTimeMillis() +
                (Math.random() * 1000).toInt() +
                if (TextUtils.isEmpty(extension)) ".jpg" else extension)
    }

    private fun getCacheSubdir(application: Application, subDir: String): File? {
        val cacheDir = application.getExternalCacheDir()
        if (cacheDir != null) {
            val subDirFile = File(cacheDir, subDir)
            // Accepts the folder when mkdirs creates it or it already exists as a directory. It
            // returns null when there is no external cache or creation fails.
            if (subDirFile.mkdirs() || subDirFile.exists() && subDirFile.isDirectory) {
                return subDirFile
            }
        }
        return null
    }
}
