/*
 * Holds one page module's display content as a data class, combining layout numbers, colors and
 * several item lists.
 */
package cn.velveren.app.home.model

/**
 * Only advertisementItems, goodItems, hotZoneList, imageItems and topicList may be null; items and
 * storeInfos must be given. Height is the sole var, and storeInfos is typed List<Any>.
 */
data class PageModuleContent(
    val advertisementItems: List<AdvertisementItem>?,
    val autoplaySpeed: Int,
    val backgroundImgUrl: String,
    val color: String,
    val goodItems: List<GoodItem>?,
    val hasMore: Boolean,
    var height: Int,
    val hotZoneList: List<HotZone>?,
    val imageItems: List<ImageItem>?,
    val items: List<Item>,
    val maxHeight: Int,
    val space: Int,
    val storeInfos: List<Any>,
    val storeTopStyleInfo: StoreTopStyleInfo,
    val switchName: String,
    val title: String,
    val topicList: List<Topic>?,
    val topicRecommends: TopicRecommends,
    val url: UrlX,
    val width: Int,
    val style: Int
)
