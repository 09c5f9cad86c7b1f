/*
 * Supplies Tencent Cloud SDK session credentials built from the temporary key values fixed at
 * construction, so every refresh returns the same credentials.
 */
package cn.velveren.app.manager

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/**
 * 腾讯云临时密钥凭证提供者
 */
class TmpCredentialProvider(private var tmpSecretId: String, private var tmpSecretKey: String, private var sessionToken: String,
                            private var startTime: Long, private var expiredTime: Long) : BasicLifecycleCredentialProvider() {
    // 使用临时密钥构造会话凭证
    override fun fetchNewCredentials(): QCloudLifecycleCredentials? {
        // SessionQCloudCredentials takes the expiry before the start time, the reverse of this
        // constructor's order.
        return SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, expiredTime, startTime)
    }
}
