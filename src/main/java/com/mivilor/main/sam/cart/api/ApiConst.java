package com.mivilor.main.sam.cart.api;

/**
 * SAM Cart
 */
public class ApiConst {

    //************************* 购物车 start *************************//
    //检查购物车商品数量
    public static final String COUNTCART = "/samservice/cart/countCart";
    //获取购物车商品信息
    public static final String GET_CART = "/samservice/cart/getCart";
    //通用加入购物车接口
    public static final String ADD_NORMAL = "/samservice/cart/addNormal";
    //批量加入购物车接口
    public static final String ADD_BATCH = "/samservice/cart/addBatch";
    //立即购买
    public static final String FAST_BUY_NORMAL = "/samservice/cart/fastBuyNormal";
    //通用更改加入购物车商品数量接口
    public static final String MODIFY_NUM = "/samservice/cart/modifyNum";
    //删除购物车商品信息
    public static final String DELETE_ITEM = "/samservice/cart/deleteItem";
    //获取商家配送费
    public static final String GET_DELIVERY_FEE = "/samservice/cart/getMerchantDeliveryFee";
    //获取促销信息
    public static final String GET_PROMOTION = "/samservice/cart/getPromotion";
    //参加促销信息
    public static final String ADD_PROMOTION = "/samservice/cart/addPromotion";
    //通用更新参加促销信息接口
    public static final String CHANGE_PROMOTION = "/samservice/cart/changePromotion";
    //通用添加商品收藏接口
    public static final String ADD_PRODUCT_FAVORITE = "/samservice/mysammobile/favorite/addSamProductFavorite";
    //通用批量添加商品收藏接口
    public static final String BATCH_ADD_FAVORITE = "/samservice/mysammobile/favorite/batchAddSamProductFavorite";
    //商品或者热词加入收藏
    public static final String ADD_FAVORITE = "/myyhdmobile/favorite/addFavorite?";
    //相似商品
    public static final String GET_SIMILAR_PRODUCTS = "/mobileservice/getSimilarProducts";
    //清空购物车商品
    public static final String CLEAR_CART = "/samservice/cart/clearCart";
    //************************* 购物车 end *************************//

    //************************* 积分兑换 start *************************//
    //获取礼券兑换商品列表
    public static final String GET_GIFT_REDEM = "/samservice/cart/getGiftRedem";
    //积分加入购物车
    public static final String ADD_POINT = "/samservice/cart/addPoint";
    //加赠接口
    public static final String ADD_BACKEND_GIFT = "/samservice/cart/addBackendGift";
    //************************* 积分兑换 end *************************//

    //************************* 大脑接口 start *************************//
    //详情页看了还看
    public static final String GET_DETAIL_SEE_AND_SEE = "/brain/detailForSeeAndSeeProduct";
    //详情页相似商品
    public static final String GET_DETAIL_SIMILAR_PRODUCT = "/brain/similarProductInfoPageService";
    //获取猜你喜欢
    public static final String GET_ULIKES = "/samservice/cart/getULikes";

    //购物车中猜你喜欢
    public static final String GUESS_YOUR_FAVOR = "/samservice/brain/cartGuessUlike";
    //获取购物车凑单的商品列表
    public static final String COUDAN_GOOD = "/samservice/brain/matchorder";
    //按购物袋获取配送费（凑单）
    public static final String COUDAN_DELIVERY_FEE = "/samservice/cart/getDeliveryFeeByBag";
    //购物车价格商品接口
    public static final String GET_CART_PRICE_GOOD = "/brain/appCartPriceGoodsProduct";
    //************************* 大脑接口 end *************************//
}
