package cn.velveren.app.comment.repository

/**
 * The comment view models' repository; their requests go through ApiServiceProvider.apiService.
 */
open class CommentRepository
