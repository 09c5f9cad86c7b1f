/*
 * Builds Tencent COS upload tasks from a per-upload ticket that carries a region, a bucket and
 * temporary credentials. upload2 creates a new service and TransferManager from each ticket, then
 * uploads the local file to the ticket's bucket under the given key. It attaches the required
 * result listener and any progress or state listeners, then returns the task so the caller can
 * cancel it. init separately stores the application and a session-credential service in
 * cosService. startUpload only forwards to upload2.
 */
package cn.velveren.app.manager

import android.app.Application
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.system.VelverenApplication
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferStateListener
import com.tencent.qcloud.core.auth.SessionCredentialProvider
import com.tencent.qcloud.core.http.HttpRequest
import com.tencent.srmsdk.logutil.LogUtil
import java.net.URL

object CosUploadManager {
    /**
     * Set only by init, and stays null if setup inside init throws.
     */
    private var cosService: CosXmlSimpleService? = null

    private var application:Application? = null

    fun init(application: Application) {
        try {
            this.application = application
            val prefix = ""
            val config = CosXmlServiceConfig.Builder()
                .setRegion("COS_REGION")
                .isHttps(true)
                .builder()
            val httpRequest = HttpRequest.Builder<String>()
                .url(URL(prefix))
                .method("GET")
                .build()
            val provider = SessionCredentialProvider(httpRequest)
            cosService = CosXmlSimpleService(application,config,provider)
        }catch (e:Exception){
            // Any setup failure is logged and swallowed, so init never throws.
            LogUtil.e(e)
        }
    }


    /**
     * The model parameter is nullable in the signature but required: a null model throws at the !!
     * below before any task is created.
     */
    fun upload2(
        strPath:String,
        cosPathKey:String,
        model: CosTicketModel? = null,
        resultListener: CosXmlResultListener,
        listener: CosXmlProgressListener? = null,
        stateListener:TransferStateListener? = null
    ):COSXMLUploadTask{
        val transferConfig = TransferConfig.Builder().build()
        // A new service is built for each call so that every upload uses its own ticket's region
        // and credentials.
        val service = createService(model!!)
        val transferManager = TransferManager(service,transferConfig)
        // A null upload ID starts a new upload instead of resuming an earlier one.
        val cosXmlUploadTask = transferManager.upload(model.bucket, cosPathKey, strPath, null)
        listener?.let {cosXmlUploadTask.setCosXmlProgressListener(it)}
        stateListener?.let { cosXmlUploadTask.setTransferStateListener(it) }
        cosXmlUploadTask.setCosXmlResultListener(resultListener)
        return cosXmlUploadTask
    }


    fun startUpload(
        strPath:String,
        cosPathKey:String,
        model: CosTicketModel?,
        resultListener: CosXmlResultListener,
        listener: CosXmlProgressListener?,
        stateListener:TransferStateListener?
    ): COSXMLUploadTask {
        return upload2(strPath, cosPathKey, model, resultListener, listener,stateListener)
    }

    private fun createService(model: CosTicketModel):CosXmlSimpleService{
        val config = CosXmlServiceConfig.Builder()
            .setRegion(model.region)
            .isHttps(true)
            .builder()

        // Every credential field, including the start and expiry times, comes from the ticket.
        val tempCredential = TmpCredentialProvider(model.tmpSecretId,model.tmpSecretKey,model.sessionToken,model.expiredTime,model.startTime)

        // Uses the application context from VelverenApplication, not the application stored by
        // init.
        return CosXmlSimpleService(VelverenApplication.getContext(),config,tempCredential)
    }
}
