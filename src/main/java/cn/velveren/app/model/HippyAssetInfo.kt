/*
 * Immutable value holding a nullable name, androidLink and version.
 */
package cn.velveren.app.model

data class HippyAssetInfo(
        val name: String?,
        val androidLink: String?,
        val version: String?
)
