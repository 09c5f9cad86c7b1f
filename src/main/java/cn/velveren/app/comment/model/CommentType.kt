package cn.velveren.app.comment.model

/**
 * The kinds of media row on the comment publish screen: a picked image or video, and the two
 * "add" cells that open the picker. [value] is the type a CommentPublishImageItem carries.
 */
enum class CommentType(val value: Int) {
    IMAGE(1),
    VIDEO(2),
    ADD_IMAGE(3),
    ADD_VIDEO(4)
}
