/*
 * Holds one ad group record: its creative, jump links for Android, iOS, H5 and mini program, its
 * display window, its images and its Chinese and English titles. It implements
 * ItemViewTypeProvider so that each record reports the home top banner view type.
 */
package cn.velveren.app.login.model

import cn.velveren.app.newdc.model.ItemViewTypeProvider
import cn.velveren.app.newdc.module.ModuleType

/**
 * Properties without defaults, such as adgroupId, headImg, nameEn, storeList and titleName, must
 * be passed at construction. Several are typed Any, so callers must check their runtime type
 * before using them.
 */
data class AdgroupData(
    var adcreativeId:String = "", // 素材id
    var adcreativeType:Int = 0, // 素材类型
    var adgroupId:String, // 广告组id
    var adgroupSign:String?,//区分广告位
    var adgroupStatus:Int = 0, // 广告组状态
    var adgroupStoreType:Int=0,
    var androidJumpLink:AndroidJumpLink = AndroidJumpLink(), // 安卓跳转地址
    var androidJumpLinkType:String = "", // 跳转类型
    var autoJumpSeconds:String? = "", // 自动跳转秒
    var channelType:Int = 0, // 投放渠道
    var contentData:Any,
    var contentVideo:Any,
    var endTime:String? = "0", // 投放终止时间
    var externJson:ExternJsonData=ExternJsonData(), //拓展字段
    var goodsAdgroupId:String = "",
    var goodsAdgroupName:String = "",
    var h5JumpLink:Any, // H5链接
    var h5JumpLinkType:String = "", //跳转类型
    var headImg:String?, //图片URL
    var headImgEn:String?, //英文图片URL
    var width:String?, //图片宽度
    var height:String?, //图片高度
    var id:String = "",
    var iosJumpLink:AndroidJumpLink = AndroidJumpLink(), //ios跳转地址
    var iosJumpLinkType:String = "", //跳转类型
    var miniJumpLink:Any, //小程序跳转地址
    var miniJumpLinkType:String = "", //跳转类型
    var name:String = "", // 广告组名称
    var nameEn:String, //广告组名称（英文）
    var saasId:String = "",
    var sortIndex:Int = 0, //广告排序
    var startTime:String = "", //投放开始时间
    var storeList:ArrayList<Any>, // 投放范围信息
    var subTitleName:String = "", //副标题（中文）
    var subTitleNameEn:String = "", //副标题（英文）
    var targetingType:String = "",
    var titleName:String, // 图片小标题（中文）
    var titleNameEn:String, // 图片小标题（英文）
    var version:String = "",
    var videoSrc:Any, //视频地址

):ItemViewTypeProvider{

    // Returns the enum ordinal, so every record gives the same number, and that number changes if
    // ModuleType constants are reordered.
    override fun getItemViewType(): Int = ModuleType.HOME_TOP_BANNER_VIEW.ordinal
}
