/*
 * Infix helpers that turn a Boolean into an if/else expression. yes, invoke and their aliases run
 * their block when the receiver is true, and no runs it when the receiver is false; in that case
 * the block's result is wrapped in WithData, and otherwise they return Otherwise. otherwise then
 * unwraps that data or runs its own fallback block. For example, with x = 3, (x > 0) yes { "pos" }
 * otherwise { "neg" } gives "pos".
 */
@file:JvmName("BooleanExtKt")

package com.tencent.srmsdk.ext

/**
 * 对应if
 */
inline infix fun <T> Boolean.yes(block: () -> T): BooleanExt<T> {
    return when {
        this -> WithData(block())
        else -> Otherwise
    }
}

/**
 * 对应if not
 */
inline infix fun <T> Boolean.no(block: () -> T): BooleanExt<T> {
    return when {
        this -> Otherwise
        else -> WithData(block())
    }
}

/**
 * 对应else
 */
inline infix fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    // BooleanExt is sealed, so these two branches make the when exhaustive without an else.
    return when (this) {
        is Otherwise -> block()
        is WithData -> this.data
    }
}

//invoke的作用是简化调用时的代码量
//可以不用显示调用invoke方法
inline operator fun <T> Boolean.invoke(block: () -> T): BooleanExt<T> {
    return when {
        this -> WithData(block())
        else -> Otherwise
    }
}

inline infix fun <T> Boolean.then(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> Boolean.isTrue(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> Boolean.ifTrue(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> BooleanExt<T>.otherWise(block: () -> T): T = otherwise(block)
