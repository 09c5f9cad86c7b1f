/*
 * Holds the server request paths for member-centre features as public static final strings,
 * grouped by feature: feedback and SMS codes, coupons, delivery addresses, orders and invoices,
 * user and membership data, reviews, favourites, messages, price alerts and chat. Most values are
 * paths beginning with /samservice/ and carry no host, while the last three are complete http
 * addresses. Each value is a compile-time String constant, so Java inlines it into every class
 * that reads it, and changing a value means recompiling those classes as well. The class has no
 * state and no methods.
 */
package com.mivilor.main.sam.myclub.api;

public class ApiConst {
    /**
     * Api 访问地址
     */
    // 用户反馈
    public static final String USER_FEED_BACK = "/samservice/mobile/addFeedback";
    // 请求验证码
    public static final String SMS_CODE = "/samservice/mobile/sendSMS";
    // 个人中心 我的优惠券查询接口
    public static final String QUERY_MY_COUPON = "/samservice/promotion/queryMyCoupon";
    // 我的收货地址
    public static final String RECEIVERLIST = "/samservice/mysammobile/address/getGoodReceiverList";
    /**
     * Address-book paths: deleting a receiver, loading every region in one call or one level at a
     * time (province, then city by province id, then county by city id), and adding a receiver.
     */
    public static final String DELADDRESS = "/samservice/mysammobile/address/delGoodReceiver";
    public static final String ALLPCC = "/samservice/mysammobile/address/getAllProvinceAndCityAndCounty";
    public static final String PROVINCE = "/samservice/mysammobile/address/getAllProvince";
    public static final String CITY = "/samservice/mysammobile/address/getCityByProvinceId";
    public static final String COUNTY = "/samservice/mysammobile/address/getCountyByCityId";
    public static final String ADDRESS = "/samservice/mysammobile/address/addGoodReceiver";

    // 取消订单
    public static final String ORDER_CANCEL = "/samservice/mysammobile/order/cancelOrderForSam";
    /**
     * These two update paths sit under the order-cancel heading but belong to the
     * /mysammobile/address/ group like the receiver paths above; the second one's endpoint name
     * adds AndExt.
     */
    public static final String UPRECEIVER = "/samservice/mysammobile/address/updateGoodReceiver";
    public static final String EXTRECEIVER = "/samservice/mysammobile/address/updateGoodReceiverAndExt";

    // 取消原因
    public static final String ORDER_CANCEL_REASON = "/samservice/mysammobile/order/getCancelReasonRemarkList";

    // 可取消订单
    public static final String ORDER_CANCEL_JUDGE = "/samservice/mysammobile/order/isCanCancelOrder";

    // 删除订单
    public static final String ORDER_DELETE = "/samservice/mysammobile/order/deleteSamOrderForMobile";

    // 交易失败订单修改为未支付订单
    public static final String SAM_SWITCH_PMID = "/samservice/mysammobile/pss/samSwitchPmid";

    // 查询订单
    public static final String ORDER_ONLINE = "/samservice/mysammobile/order/getOnlineOrderInfoList";
    /**
     * Queries for online orders still awaiting a review and for offline orders; they share the
     * /mysammobile/order/ prefix with the online-order query above.
     */
    public static final String ORDER_ONLINE_UNCOMMENT = "/samservice/mysammobile/order/getAwaitCommentOrderInfoList";
    public static final String ORDER_OFFLINE = "/samservice/mysammobile/order/getOfflineOrderInfoList";

    // 查询订单日志
    public static final String ORDER_TRACK_LOG = "/samservice/mysammobile/order/getOrderStatusTrackByOrderCodeList";
    // 查询订单和用户信息
    public static final String ORDER_DETAIL = "/samservice/mysammobile/order/getSamOrderDetail";
    // 查询所有发票列表
    public static final String ORDER_INVOICE_INFO = "/samservice/mysammobile/invoice/getOrderInvonice";
    // 汇款账号
    public static final String ORDER_TRANSFER_ACCOUNT_INFO = "/samservice/mysammobile/pay/getSamTransferBankInfo";

    // 用户信息
    public static final String QUERY_SAM_USER_INFO = "/samservice/mysammobile/user/getSamUserInfo";
    // 会员信息
    public static final String QUERY_SAM_MEMBER_INFO = "/samservice/mysammobile/user/getSamMemberInfo";
    // 保存文件
    public static final String SAVE_FILE_FOR_USER = "/samservice/samclub/makeECard";
    // 上传用户头像
    public static final String UPLOAD_FILE_FOR_USER = "/samservice/mysammobile/user/updateSamUserPic";

    // 建档/修改资料
    public static final String REGIST = "/samservice/samclubvip/regist";
    /**
     * Membership paths under /samservice/samclubvip/; BIND and CHECK point at endpoints ending in
     * _v2. MAKE_ECARD differs from SAVE_FILE_FOR_USER, which sits under /samclub/ instead.
     */
    public static final String ISMEMBER = "/samservice/samclubvip/isMember";
    public static final String BIND = "/samservice/samclubvip/bind_v2";
    public static final String UNBIND = "/samservice/samclubvip/unbind";
    public static final String SHOW = "/samservice/samclubvip/show";
    public static final String CHECK = "/samservice/samclubvip/check_v2";
    public static final String MAKE_ECARD = "/samservice/samclubvip/makeECard";
    public static final String RECEIVE_ENTITY_CARD = "/samservice/samclubvip/receiveEntityCard";
    /**
     * Review paths live under /samservice/mobile-pe/ rather than /mysammobile/, as does
     * CANCOMMENT_PEPRODUCTS_BY_SOID further down.
     */
    public static final String CAN_COMMENT_PROD = "/samservice/mobile-pe/canCommentProd";
    public static final String ADD_COMMENT = "/samservice/mobile-pe/addExp"; // 评价接口
    public static final String APPEND_COMMENT = "/samservice/mobile-pe/addPeAppend"; // 追加评论接口
    public static final String QUERY_COMMENT = "/samservice/mobile-pe/queryPeById";
    public static final String MY_COMMENTED_LIST = "/samservice/mobile-pe/myCommentedList";
    public static final String MODIFY_COMMENT = "/samservice/mobile-pe/modifyPe";

    public static final String DEL_OFTEN_BUY_ITEMS = "/samservice/mysammobile/favorite/batchDeleteSamFavotites";

    //消息
    public static final String GET_MESSAGE_TYPE_WITH_USER_ID = "/samservice/msgCenter/getMessagesWithUserIdAdapterForPlatform";
    /**
     * The message-source lookup follows; the arrival-reminder, favourites-list and
     * reviewable-product paths below it are grouped here even though they use other prefixes.
     */
    public static final String GET_MESSAGE_WITH_MSRC_FOR_PLATFROM = "/samservice/msgCenter/getMessagesWithMSrcForPlatform";
    public static final String DEL_ARRIVE_REMIND_LIST = "/samservice/pmArrival/cancelpmArrival";
    public static final String GET_OFTEN_BUY_LIST = "/samservice/mysammobile/favorite/getSamMyFavoriteListForMobile";
    public static final String GET_ARRIVE_REMIND_LIST = "/samservice/pmArrival/getSamPmArrivalList";
    public static final String CANCOMMENT_PEPRODUCTS_BY_SOID = "/samservice/mobile-pe/getCanCommentPeProductsBySoId";

    //降价提醒
    public static final String GET_PRICE_REMIND_LIST = "/samservice/priceRemind/getPriceRemindListAdapter";
    /**
     * The cancel and add paths end in Adapter, like the list path above.
     */
    public static final String DELETE_PRICE_REMIND_ITEM = "/samservice/priceRemind/cancelPriceRemindAdapter";
    public static final String ADD_PRICE_REMIND_ITEM = "/samservice/priceRemind/addPriceRemindAdapter";

    /**
     * These three are full http addresses, not relative /samservice/ paths like every other entry
     * in this class.
     */
    public static final String IM_ISLOGINWITHSUT = "http://chat.store.example/app/customer/isLoginWithSut.action";
    public static final String IM_HISTORY = "http://chat.store.example/app/customer/history.action";
    public static final String DELETE_RECENT_CONTACT = "http://chat.store.example/app/customer/delContact.action";
}
