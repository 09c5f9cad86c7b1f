package cn.velveren.app.search.model

/**
 * @Desc 搜索页搜索样式
 */
data class SearcFoundModel(
    var createTime: String = "",
    var entryIntoForceTime: String = "",
    var expirationTime: String = "",
    var highlightStatus: Int = 0,
    var hotwords: String = "",
    var hotwordsEn: String = "",
    var hotwordsId: String = "",
    var id: String = "",
    var isDeleted: Int = 0,
    var isPermanent: Int = 0,
    var isUse: Int = 0,
    var jumpLink: String? = "",
    var jumpLinkType: Int? = 0,
    var rowVersion: String = "",
    var saasId: String = "",
    var sortIndex: Int = 0,
    var storeDispatchType: Int = 0,
    var storeIdList: ArrayList<Any>? = ArrayList(),
    var updateTime: String = "",
    var version: String = ""
)
