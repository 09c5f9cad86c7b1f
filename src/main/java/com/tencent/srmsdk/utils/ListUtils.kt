package com.tencent.srmsdk.utils

object ListUtils {

    /** The item at [position], or null when the list is null or has no such position. */
    @JvmStatic
    fun <T> getItem(list: List<T>?, position: Int): T? = list?.getOrNull(position)

    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
}
