package cn.velveren.app.comment.repository

/**
 * The repository the comment screens hand to their view model factories.
 */
class CmtMineRepository : CommentRepository()
