/*
 * Result type for the yes/no/otherwise chains: WithData carries a value, and Otherwise carries
 * none.
 */
package com.tencent.srmsdk.ext

sealed class BooleanExt<out T>

//用于yes后的otherwise
object Otherwise : BooleanExt<Nothing>()

//用于no后的withdata
class WithData<T>(val data: T) : BooleanExt<T>()
