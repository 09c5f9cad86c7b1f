/*
 * Turns CosUploadManager.upload2's listener-based upload into a suspending call. The call resumes
 * with the COS object key on success and throws the reported exception on failure. Cancelling the
 * coroutine cancels the underlying upload task.
 */
package cn.velveren.app.manager

import cn.velveren.app.minedata.model.CosTicketModel
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun uploadAwait(model:CosTicketModel, cosPathKey:String, strPath:String):String = suspendCancellableCoroutine {
    val uploadTask = CosUploadManager.upload2(strPath,cosPathKey,model,object :CosXmlResultListener{
        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            it.resume(cosPathKey)
        }
        override fun onFail(
            request: CosXmlRequest?,
            exception: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        ) {
            // The client exception takes precedence; the service exception is used only when the
            // client one is null.
            it.resumeWithException(exception ?: serviceException!!)
        }
    })
    // This is registered after the task exists so that a cancelled coroutine stops the real
    // transfer.
    it.invokeOnCancellation { uploadTask.cancel() }
}
