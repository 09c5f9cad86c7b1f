/*
 * Open holder for an optional map of recommendation service values.
 */
package cn.velveren.app.dataReport

open class RecommendOuterService {

    var recommend_service: Map<String, Any>? = null
}
