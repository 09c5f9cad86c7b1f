/*
 * Cart-add type codes, 1 to 7 plus -1 for replacing a serial item. They are strings, so they must
 * be compared with equals and sent as text rather than handled as numbers.
 */
package com.mivilor.main.core.app.api;

public class CartConst {

    /**
     * 正常加入购物车
     */
    public static final String CART_ADD_NORMAL = "1";
    /**
     * 积分或加价购添加
     */
    public static final String CART_ADD_POINT = "2";

    /**
     * 促销添加
     */
    public static final String CART_ADD_PROMOTION = "3";

    /**
     * 批量添加
     */
    public static final String CART_ADD_BATCH = "4";

    /**
     * 购买礼品卡
     */
    public static final String CART_BUY_GIFT_CARD = "5";

    /**
     * 1元购商品在去结算时加入购物车
     */
    public static final String CART_FAST_BUY_NORMAL = "6";


    /**
     * 购物车赠品
     */
    public static final String CART_ADD_BACKEND_GIFT = "7";

    /**
     * 替换续袋商品
     */
    public static final String CART_REPLACE_SERIAL = "-1";


}
