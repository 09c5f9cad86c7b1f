/*
 * Plain data holder for one set of display settings: sizes, paddings, transition timings, colors,
 * images and item lists, with no logic of its own.
 */
package cn.velveren.app.home.model

/**
 * Every property except img is mutable, and the generated equality and copy cover all of them;
 * only modeValue, fullScreenStatus, cartColor, anchorkey and fontColor accept null.
 */
data class BizStyle(
	var key: String,
	var height: Int,
	var width: Int,
	var mode: String,
	var showMode: String,
	var transitionDuration: Int,
	var transitionDelay: Int,
	var padding: String,
	var backgroundImage: BackgroundImage,
	var priceLeftPadding: Int,
	var priceTopPadding: Int,
	var fontSize: Int,
	var modeValue: String?,
	val img: AtmosphereImage,
	var priceColor: PriceColor,
	var shopCart: Boolean,
	var cartLeftPadding: Int,
	var cartTopPadding: Int,
	var fullScreenStatus: String?,
	var cartColor: PriceColor?,
    var colorStyle: String,
    var anchorSetting: List<AnchorSetting>,
    var separatorColor: SeparatorColor,
    var titleColor: TitleColor,
	var backgroundColor: BackgroundColor,
	var originalItemList: List<OriginalItem>,
    var sliderItemList: List<SliderItem>,
    var anchorkey: Any?,

    var buttonColor: BackgroundColor,
    var fontColor: BackgroundColor?
)
