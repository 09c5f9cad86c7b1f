package cn.velveren.app.comment.adapter

/**
 * 图片操作事件回调
 */
interface ImageActionCallback {
    //添加图片
    fun addImage(position: Int)

    //添加视频
    fun addVideo(position: Int)

    //图片预览
    fun preview(type: Int, position: Int)
}
