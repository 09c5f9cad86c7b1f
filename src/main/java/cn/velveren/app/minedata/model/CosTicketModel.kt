package cn.velveren.app.minedata.model

/**
 * The first nine fields default to empty or zero; the last four have no default and must be
 * supplied.
 */
data class CosTicketModel(
    // 空间名
    var bucket: String = "",
    // 凭证有效期
    var expiration: String = "",
    // 凭证有效期 时间戳
    var expiredTime: Long = 0,
    // 地域
    var region: String = "",
    // cos 的临时凭证
    var sessionToken: String = "",
    // 开始时间
    var startTime: Long = 0,
    // 临时文件夹名称
    var tmpDir: String = "",
    // temp secretId
    var tmpSecretId: String = "",
    // temp secretKey
    var tmpSecretKey: String = "",

    var bucketName: String,
    var credentials: Credentials,
    var regionName: String,
    var requestId: String
)
