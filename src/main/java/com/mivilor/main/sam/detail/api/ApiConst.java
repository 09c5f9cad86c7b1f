/*
 * Holds the relative paths of the server endpoints used by the product detail screens, as static
 * string constants with no logic. The paths begin at /samservice and carry no host, so a base
 * address has to be prefixed where they are used. Some paths end in a question mark, which means
 * query parameters are appended straight after them, while the others end at the path itself.
 */
package com.mivilor.main.sam.detail.api;

/**
 * Every member is a public static final String, so Java inlines the values into calling classes at
 * compile time, and changing one means rebuilding those callers as well.
 */
public class ApiConst {

	/**
	 * 商品详情----分页获取商品评论标签
	 */
	public static final String getProductCommentLable = "/samservice/mobile-pe/detailLabelList";

	/**
	 * 商品详情----分页获取商品评论列表
	 */
	public static final String getProductComment = "/samservice/mobile-pe/detailPeList";

	/**
	 * 商品详情----商品促销信息
	 */
	public static final String getPMPromotion = "/samservice/detail/getPMPromotion?";

	/**
	 * 商品详情----商品描述信息
	 */
	public static final String getProductDetailDescription = "/samservice/detail/getProductDesc?";

	/**
	 * 商品详情----查询商品详情
	 */
	public static final String getProductDetail = "/samservice/detail/getProductDetail";

	/**
	 * 查询商品的库存、分公司信息
	 */
	public static final String getPMDisIdcInfo = "/samservice/detail/getPMDisIdcInfo?";

	/**
	 * 设置商品到货提醒
	 */
	public static final String addpmArrival = "/samservice/pmArrival/addpmArrival";

	/**
	 * 通过地区id查询街道区县二级联动
	 */
	public static final String findCountysByCityId = "/samservice/mobile/findCountysByCityId";

	/**
	 * 检查商品是否有已经存在的到货提醒
	 */
	public static final String checkPmArrivalExist = "/samservice/pmArrival/checkPmArrivalExist";

	/**
	 * 验证商品是否是收藏商品
	 */
	public static final String checkUserIsFavorite = "/samservice/mysammobile/favorite/checkUserIsContainsFavorite";
	
	/**
	 * 收藏商品
	 */
	public static final String addSamProductFavorite = "/samservice/mysammobile/favorite/addSamProductFavorite";
	
	/**
	 * 取消收藏
	 */
	public static final String deleteSamProductFavorite = "/samservice/mysammobile/favorite/batchDeleteSamFavotites";

	/**
	 * 买了还买 列表
	 * */
	public static final String getProductBuyer = "/samservice/brain/buyandbuy";
	
	/**
	 * 稍后提醒，修改提醒状态
	 */
	public static final String cancelpmArrival = "/samservice/pmArrival/cancelpmArrival";
	
	/**
	 * 查询组合产品信息
	 */
	public static final String getCombineProductInfo = "/samservice/detail/getCombineProductInfo";
	
	/**
	 * 查询当前登录用户信息
	 */
	public static final String QUERY_SAM_USER_INFO = "/samservice/mysammobile/user/getSamUserInfo";
	
	/**
	 * 价格提醒
	 */
	public static final String keepPriceRemindAdapter = "/samservice/priceRemind/addPriceRemindAdapter";
	
	/**
	 * 整箱替换
	 */
	public static final String REPLACE_SERIAL_PRODUCT="/samservice/cart/replaceSerialProduct";
}
