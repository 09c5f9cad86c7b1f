/*
 * Holds the page-level settings of one content page as a data class, so equals, hashCode, copy and
 * toString cover all twenty fields.
 */
package cn.velveren.app.home.model

/**
 * Every property is nullable, so each read must handle null; only pageShareImage and
 * atmosphereImage are var and can be replaced after construction.
 */
data class PageContentVO(
    val pageContentId: String?,
    val pageType: String?,
    val name: String?,
    val title: String?,
    val titleEn: String?,
    val pageComment: String?,
    val pageNavigation: String?,
    val description: String?,
    val bgColor: BgColor?,
    val logo: String?,
    val pageShareDesc: String?,
    val pageShareDescEn: String?,
    val colorMain: String?,
    val colorSecondary: String?,
    val bgType: Int?,
    val urlCode: String?,
    val H5Url: String?,
    val miniUrl: String?,
    var pageShareImage: PageShareImage?,
    var atmosphereImage: AtmosphereImage?
)
