/*
 * Holds the relative request paths for the checkout and pay calls, which ApiUtil passes to
 * Request.applyParam. The checkout paths share one prefix and the three pay paths share another.
 */
package com.mivilor.main.sam.pay.api;

public class ApiConst
{
    public static final String SHOW_ORDER = "/samservice/checkout/showOrder";
    public static final String CREATE_ORDER = "/samservice/checkout/createOrder";
    public static final String SAVE_RECEIVER = "/samservice/checkout/saveReceiver";
    public static final String SAVE_SELF_FETCH_ADDR = "/samservice/checkout/saveSelfFetchAddr";
    /**
     * Holds the same path text as DELETE_RECEIVER. ApiUtil.deleteReceiver reads DELETE_RECEIVER.
     */
    public static final String delReceiver = "/samservice/checkout/delReceiver";
    public static final String SAVE_DELIVERY = "/samservice/checkout/saveDelivery";
    public static final String SAVE_PAYMENT = "/samservice/checkout/savePayment";
    public static final String SAVE_INVOICE = "/samservice/checkout/saveInvoice";
    public static final String SUBMIT_ORDER = "/samservice/checkout/submitOrder";

    public static final String DELETE_RECEIVER = "/samservice/checkout/delReceiver";

    public static final String ADD_COUPON = "/samservice/checkout/addCoupon";
    public static final String REMOVE_COUPON = "/samservice/checkout/removeCoupon";
    public static final String SITE_CAN_COVERED = "/samservice/checkout/siteCanCovered";

    //获取支付链接
    public static final String GET_PAY_URL_BY_ORDER_CODE = "/samservice/mysammobile/pay/getSamPaymentUrlInfo";
    /**
     * ApiUtil sends this path and the next, like GET_PAY_URL_BY_ORDER_CODE, with one value object
     * built by ParamHelper.jsonParam rather than a flat key-value map.
     */
    public static final String getPayOnlineBankList = "/samservice/mysammobile/pay/getSamOnlineGatewayAndDefault";
    public static final String saveDefaultGateway = "/samservice/mysammobile/pay/saveSamMyDefaultGateway";
}
