/*
 * Runtime-retained function annotation with an enabled flag that defaults to false.
 */
package cn.velveren.app.dataReport

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReportMarker(
    val enabled: Boolean = false
)
