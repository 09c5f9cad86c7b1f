package cn.velveren.app.settle.viewmodel

/**
 * IgnoreErrorHandler - 静默忽略错误的默认处理器
 */
internal val IgnoreErrorHandler: (Throwable) -> Unit = { /* 静默忽略 */ }
