package cn.velveren.app.share

/**
 * Inserting or reordering constants changes the ordinal value of each one.
 */
enum class ShareContentType {
    TYPE_CONTENT_IMG, // 图片
    TYPE_CONTENT_TXT, // 文本
    TYPE_CONTENT_LINK, // 链接
    TYPE_CONTENT_FILE, // 文件
    TYPE_MINI_PROGRAM // 小程序
}
