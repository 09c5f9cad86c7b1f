/*
 * Keeps one background coroutine that registers this device's push token for a user id with the
 * server. Each autoRegister call cancels any still-active earlier job, then loops on the IO
 * dispatcher. Each pass runs PushRegistrar.register under a five second timeout, reads the token
 * stored by XGPushConfig, and posts it with the uid and device type 1. The loop ends only when the
 * response reports success with true data. A false result or any thrown error waits 15 seconds and
 * tries again.
 */
package cn.velveren.app.utils

import android.util.Log
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.binding.safeLaunch
import com.tencent.android.tpush.XGPushConfig
import com.tencent.srmsdk.logutil.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object PushTokenRegister {
    private var registerJob: Job? = null
    fun autoRegister(uid: String){
        // Only the latest uid keeps retrying, so a newer call stops the earlier loop before
        // starting its own.
        registerJob?.let {
            if(it.isActive){
                it.cancel()
            }
        }
        registerJob = GlobalScope.safeLaunch(onError = {
            LogUtil.d("注册token error info : ${it.message}")
        }){
            withContext(Dispatchers.IO){
                // Retry until the server accepts the token
                while (true){
                    try {
                        withTimeout(5000){
                            PushRegistrar.register()
                        }
                        //从本地获取push token
                        val token = XGPushConfig.getToken(VelverenApplication.appContext())
                        val map = JsonRequestBody.Builder()
                            .put("deviceType",1)
                            .put("token",token!!)
                            .put("uid",uid)
                        val resp: DataResponse<Boolean> = ApiServiceProvider.getApiService().registerUidToken(map.toRequestBody())
                        if(resp.success&&resp.data){
                            break
                        }else{
                            delay(15000L)
                        }
                    }catch (th:Throwable){
                       Log.e("tryCatch",th.toString())
                        LogUtil.d(th.message?:"push token error")
                        delay(15000L)
                    }

                }
            }

        }

    }
}
