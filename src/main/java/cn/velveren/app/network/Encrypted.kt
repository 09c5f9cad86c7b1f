package cn.velveren.app.network

/** Marks a request whose body the shop's gateway expects encrypted. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Encrypted(val enabled: Boolean = true)
