/*
 * Declares the Retrofit contract for the app's backend. Each suspend function stands for one HTTP
 * call: its @POST or @GET annotation gives the path or full URL, and its return type is the
 * envelope DataResponse wrapping the model that the response is decoded into. Most calls take a
 * prebuilt okhttp RequestBody that is sent as is, so the caller builds the JSON. A few take model
 * objects, form fields, query parameters or a multipart part instead. Some paths are declared by
 * more than one method with different result models, so the same response can be read as different
 * classes depending on which method is called.
 */
package cn.velveren.app.network

import cn.velveren.app.aftersale.model.AfterSaleCmtLabel
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartAddGoodsListInfo
import cn.velveren.app.cart.model.CartAddSuccessModel
import cn.velveren.app.cart.model.CartGoodsCouponItem
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartRecommendModel
import cn.velveren.app.cart.model.CartRequestClearInvalidItem
import cn.velveren.app.cart.model.CartSelectAllModel
import cn.velveren.app.cart.model.CartSelfPickAddress
import cn.velveren.app.cart.model.CartSettleItem
import cn.velveren.app.cart.model.ClearInvalidGoodsItem
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.category.model.CategoryBannerData
import cn.velveren.app.category.model.CategoryFirstData
import cn.velveren.app.category.model.CategorySeriesData
import cn.velveren.app.collection.model.CollectionList
import cn.velveren.app.comment.model.CommentEvaluationNotesModel
import cn.velveren.app.comment.model.OrderCommentData
import cn.velveren.app.comment.model.PersonCommentData
import cn.velveren.app.comment.model.ProductCommentTag
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.coupon.model.CouponSellGoodsItem
import cn.velveren.app.coupon.model.CouponTemplateResults
import cn.velveren.app.dataReport.ReportMarker
import cn.velveren.app.discount.model.CouponQrcodeModel
import cn.velveren.app.discount.model.CouponTemplateInfoModel
import cn.velveren.app.discount.model.DiscountCouponDetail
import cn.velveren.app.discount.model.DiscountCouponModel
import cn.velveren.app.discount.model.DiscountRuleDetail
import cn.velveren.app.find.model.FindEntity
import cn.velveren.app.find.model.FindOneStoreEntity
import cn.velveren.app.find.model.FindStoreEntity
import cn.velveren.app.help.model.HelpCenterData
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.home.model.AdvertisingModel
import cn.velveren.app.home.model.GrayConfigModel
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.MemberCardInfo
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.home.model.SearcModel
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.invoice.model.InvoiceEntity
import cn.velveren.app.invoice.model.InvoiceHeadResp
import cn.velveren.app.login.model.AdvertModel
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.login.model.UserInfoModel
import cn.velveren.app.members.model.BuyWindowModel
import cn.velveren.app.members.model.CreateInvitationData
import cn.velveren.app.members.model.InviteCardGenerateCode
import cn.velveren.app.members.model.MemberCardCheckData
import cn.velveren.app.members.model.MemberCardDetailsData
import cn.velveren.app.members.model.MembersAutoRenewalInfo
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.members.model.MembersPayResult
import cn.velveren.app.members.model.MembersQrCodeData
import cn.velveren.app.members.model.MembersRecommendedGoodsModel
import cn.velveren.app.members.model.MembersRenewalInfoModel
import cn.velveren.app.members.model.RedeemCodeCheckData
import cn.velveren.app.members.model.UploadMemHeaderData
import cn.velveren.app.message.model.MessageGoodsItem
import cn.velveren.app.message.model.MessageList
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.minedata.model.UpdateUserInfoModel
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.PageConfig
import cn.velveren.app.order.front.model.OrderSearchHistoryModel
import cn.velveren.app.order.model.BackStoreAddressBran
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.order.model.OrderAgainBuyBean
import cn.velveren.app.order.model.OrderApplyListBean
import cn.velveren.app.order.model.OrderBean
import cn.velveren.app.order.model.OrderCancelBean
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateApplyResult
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.model.OrderReturnBean
import cn.velveren.app.order.model.OrderReturnDeliveryComanyBean
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.OrderReturnRightsReasonTypeBean
import cn.velveren.app.order.model.OrderReturnSaveLogistic
import cn.velveren.app.order.model.OuterPositionInfoList
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.verifyCanApplyBean
import cn.velveren.app.order.model.verifyRightsDeliveryBean
import cn.velveren.app.personalcenter.model.PCenterRecommendProductEntity
import cn.velveren.app.personalcenter.model.PCenterUserGoodsConfigEntity
import cn.velveren.app.personalcenter.model.UserIdentityData
import cn.velveren.app.product.model.GoodsComment
import cn.velveren.app.product.model.HomePageCommentsData
import cn.velveren.app.product.model.ProductSubscribeNotification
import cn.velveren.app.product.model.RelationGoods
import cn.velveren.app.search.model.SearHistoryData
import cn.velveren.app.search.model.SearcFoundModel
import cn.velveren.app.search.model.SearchGoodsResultModel
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.model.AddressCityListModel
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import cn.velveren.app.settle.model.ActiveTicketCopyModel
import cn.velveren.app.settle.model.ActiveTicketIdNumberModel
import cn.velveren.app.settle.model.ActiveTicketModel
import cn.velveren.app.settle.model.CapacityData
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.GiftCardList
import cn.velveren.app.settle.model.SettleCheckGoodsInfo
import cn.velveren.app.settle.model.SettlePayEntity
import cn.velveren.app.settle.model.SettlePayResultEntity
import cn.velveren.app.settle.model.SettlePayTypeList
import cn.velveren.app.settle.model.SettlementEntity
import cn.velveren.app.settle.model.StorePickUpSiteInfoResponseList
import cn.velveren.app.settle.model.YinShangSign
import cn.velveren.app.upgrade.VersionData

import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.util.ArrayList

/**
 * API 服务接口
 * 定义所有网络请求方法
 */

interface ApiService {
    
    /**
     * 获取首页装修数据
     * 
     * @param body 请求参数
     * @return 首页装修数据
     */
    @POST("/api/v1/sams/decoration/portal/show/getPageData")
    suspend fun getPageData(@Body body: RequestBody): DataResponse<HomeData>
    
    
    
    
    @POST("api/v1/sams/channel/portal/contentDetail/getContentChannelList")
    suspend fun getContentChannelList(@Body body: RequestBody): DataResponse<FindStoreEntity>
    
    /**
     * Sits under the same contentDetail prefix as the list and single-item calls around it, but
     * returns FindEntity rather than FindStoreEntity. Callers must read the preview result through
     * this model and not through the list model. The RequestBody is written exactly as the caller
     * built it, so Retrofit checks nothing about it here. A wrong field shows up only in the
     * server's reply inside DataResponse.
     */
    @POST("api/v1/sams/channel/portal/contentDetail/previewContentChannel")
    suspend fun previewContentChannel(@Body body: RequestBody): DataResponse<FindEntity>
    
    /**
     * Fetches one content channel entry and decodes it as FindOneStoreEntity. Like the other two
     * contentDetail calls, it uses a relative path. Changing the base URL's path therefore moves
     * all three together, while the category calls below, which start with "/", stay at the host
     * root.
     */
    @POST("api/v1/sams/channel/portal/contentDetail/getContentChannelOne")
    suspend fun getContentChannelOne(@Body body: RequestBody): DataResponse<FindOneStoreEntity>
    
    /**
     * Retrofit reads the full generic return type DataResponse<List<CategoryFirstData>> from the
     * method signature and hands it to the converter. Because of that, the data field is decoded
     * as a list of CategoryFirstData without any cast at the call site. The leading slash pins the
     * path to the host root, whatever path the base URL carries.
     */
    @POST("/api/v1/sams/goods-portal/grouping/queryFirstLevel")
    suspend fun queryFirstLevelCategories(@Body body: RequestBody): DataResponse<List<CategoryFirstData>>

    /**
     * Declares the same result type as queryFirstLevelCategories, a list of CategoryFirstData.
     * Only the path and the caller's request body tell first-level and child queries apart, so
     * whatever picks the parent grouping has to be in the body the caller builds.
     */
    @POST("/api/v1/sams/goods-portal/grouping/queryChildren")
    suspend fun queryChildCategories(@Body body: RequestBody): DataResponse<List<CategoryFirstData>>

    /**
     * Unlike the two grouping queries above it, this one decodes data as a single
     * CategoryFirstData, not a list. Code that moves between child and parent lookups has to
     * handle an object here, not a collection.
     */
    @POST("/api/v1/sams/goods-portal/grouping/queryParentGrouping")
    suspend fun queryParentGrouping(@Body body: RequestBody): DataResponse<CategoryFirstData>

    /**
     * The queryAdgroup path is also declared by queryLoginAdvert and queryChannelAdvert, which
     * decode into AdvertModel instead of CategoryBannerData. All three send the caller's body to
     * the same address. What comes back for a banner, a login header or a bottom banner therefore
     * depends only on that body, and the method chosen only decides which model class reads the
     * reply.
     */
    @POST("api/v1/sams/channel/portal/AdgroupData/queryAdgroup")
    suspend fun queryCategoryBanner(@Body body: RequestBody): DataResponse<CategoryBannerData>

    /**
     * Uses the grouping prefix with a leading slash, like the category queries above it, so the
     * request goes to the host root and not under any path in the base URL. The result is a single
     * CategorySeriesData envelope.
     */
    @POST("/api/v1/sams/goods-portal/grouping/list")
    suspend fun listCategorySeries(@Body body: RequestBody): DataResponse<CategorySeriesData>

    /**
     * 查询系统消息列表
     */
    @POST("api/v1/sams/message/portal/systemMessage/getSystemMessageList")
    suspend fun getSystemMessageList(@Body body: RequestBody): DataResponse<MessageList>

    /**
     * 查询未读消息数量
     */
    @POST("api/v1/sams/message/portal/systemMessage/getTotalUnreadCount")
    suspend fun getTotalUnreadCount(@Body body: RequestBody): DataResponse<Int>

    /**
     * 获取用户分会
     */
    @POST("api/v1/sams/promotion/channel/lockUserChannelId")
    suspend fun lockUserChannelId(@Body body: RequestBody): DataResponse<Any>
    
    /**
     * 修改消息状态
     */
    @POST("api/v1/sams/message/portal/systemMessage/markMessageRead")
    suspend fun markMessageRead(@Body body: RequestBody): DataResponse<Unit>

    /**
     * 提交消息Token
     */
    @POST("api/v1/sams/message/portal/uidToken/registerUidToken")
    suspend fun registerUidToken(@Body body: RequestBody): DataResponse<Boolean>
    
    /**
     * 获取结算页面数据
     * 
     * @param body 请求参数
     * @return 结算数据
     */
    @POST("api/v1/sams/trade/settlement/getSettleInfo")
    @Encrypted(enabled = true)
    suspend fun getSettleInfo(
        @Body body: RequestBody
    ): DataResponse<SettlementEntity>

    /**
     * 结算前校验商品
     */
    @POST("/api/v1/sams/trade/settlement/checkGoodsInfo")
    suspend fun checkSettleGoodsInfo(@Body body: RequestBody): DataResponse<SettleCheckGoodsInfo>

    /**
     * 获取优惠券
     */
    @POST("tx-payment/api/v1/tx/coupon/queryCouponCard")
    suspend fun queryCouponCard(@Body body: RequestBody): DataResponse<GiftCardList>

    
    /**
     * 获取配送时间
     */
    @POST("api/v1/sams/delivery/portal/getCapacityData")
    suspend fun getCapacityData(@Body body: RequestBody): DataResponse<CapacityData>
    
    /**
     * 获取售后配送时间
     */
    @POST("api/v1/sams/delivery/portal/getAfterSalDateCount")
    suspend fun getAfterSaleDateCount(@Body body: RequestBody): DataResponse<CapacityData>
    
    /**
     * 获取自提点列表
     */
    @POST("api/v1/sams/delivery/portal/getStorePickUpSiteList")
    suspend fun getStorePickUpSiteList(@Body body: RequestBody): DataResponse<StorePickUpSiteInfoResponseList>
    
    /**
     * 结算提交验签
     */
    @POST("api/v1/sams/trade/settlement/commitPay")
    @Encrypted(enabled = true)
    suspend fun commitPay(@Body body: RequestBody): DataResponse<SettlePayResultEntity>
    
    /**
     * 微信支付回调通知
     */
    @POST("api/v1/sams/trade/order/appPayNotify")
    suspend fun appPayNotify(@Body body: RequestBody): DataResponse<Unit>

    /**
     * 获取支付方式
     */
    @POST("api/v1/sams/configuration/paymentStore4C/querylist")
    suspend fun queryPaymentStoreList(@Body body: RequestBody): DataResponse<SettlePayTypeList>

    /**
     * 查询支付回调信息
     */
    @POST("api/v1/sams/trade/order/queryPayCallbackInfo")
    suspend fun queryPayCallbackInfo(@Body body: RequestBody): DataResponse<SettlePayEntity>
    
    
    /**
     * Shares the favorite prefix with addFavorite and removeFavorite further down. All three use
     * relative paths, so they resolve against the same base URL. The list is decoded into
     * CollectionList. Paging or filter fields, if any, can only travel inside the caller's
     * RequestBody, because the method has no query parameters.
     */
    @POST("api/v1/sams/goods-portal/favorite/list")
    suspend fun getFavoriteList(@Body body: RequestBody): DataResponse<CollectionList>

    /**
     * 问题反馈:用户提交问题,意见反馈
     */
    @POST("api/v1/sams/sams-user/user/user_feedback/add")
    suspend fun submitUserFeedback(
        @Body body: RequestBody
    ): DataResponse<Unit>

    /**
     * 获取优惠券
     */
    @GET("http://mock.example:38080/app/mock/16/coupon/getCouponList")
    suspend fun getCouponList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int): DataResponse<List<CouponEntity>>

    /**
     * 是否订阅商品
     */
    @GET("api/v1/sams/goods-portal/goods-subscription/listBySpuIdAndStoreId")
    suspend fun getSubscriptionsBySpuAndStore(
        @Query("spuId") spuId: Long,
        @Query("storeId") storeId: Long
    ): DataResponse<List<ProductSubscribeNotification>>

    /**
     * 获取会员卡信息
     */
    @GET("/api/v1/sams/sams-user/user/member_card_info")
    suspend fun getMemberCardInfo(): DataResponse<MemberCardInfo>
    

    /**
     * 添加商品到购物车
     * 
     * @param body 请求参数
     * @return 购物车信息
     */
    @POST("/api/v1/sams/trade/cart/addCartGoodsInfo")
    @Encrypted(enabled = true)
    suspend fun addCartGoods(@Body body: CartAddGoodsListInfo): DataResponse<CartAddSuccessModel>

    /**
     * 商品校验
     */
    @POST("/api/v1/sams/trade/cart/clearInvalidGoods")
    suspend fun clearInvalidCartGoods(@Body body: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem>

    /**
     * 提交售后申请
     */
    @POST("/api/v1/sams/trade/rights/create")
    suspend fun createRightsOrder(@Body body: OrderCreateApplyBean): DataResponse<OrderCreateApplyResult>

    /**
     * 提交售后申请回传物流信息
     */
    @POST("api/v1/sams/trade/rights/saveRightsLogistic")
    suspend fun saveRightsLogistic(@Body body: OrderReturnSaveLogistic): DataResponse<Unit>

    /**
     * 售后服务抽样调查评价
     */
    @FormUrlEncoded
    @POST("http://mock.example:38080/app/mock/16/aftersale/comment")
    suspend fun postAftersaleComment(
        @Field("returnExplain") returnExplain : String,
        @Field("starNum") starNum: Int,
        @Field("commentArray") commentArray: List<Long>): DataResponse<Any>


    /**
     * 获取用户信息
     */
    @GET("api/v1/sams/sams-user/user/profile")
    suspend fun getUserProfile(@Query("auth-token")authToken:String): DataResponse<UserInfoModel>
    
    @GET("api/v1/sams/goods-portal/goods-subscription/listByStoreIdAndType")
    suspend fun listSubscriptionsByStoreAndType(
        @Query("type") type: String,
        @Query("storeIds") storeIds: String
    ): DataResponse<List<MessageGoodsItem>>

    /**
     * 取消订阅
     */
    @FormUrlEncoded
    @POST("api/v1/sams/goods-portal/goods-subscription/unsubscribe")
    suspend fun unsubscribeGoods(@Field("ids") ids: Set<Long>): DataResponse<Any>


    /**
     * The leading slash sends this configuration call to the host root. Its reply is decoded into
     * GrayConfigModel, and the RequestBody is forwarded unchanged. getPageConfig further down uses
     * the same configuration/portal prefix but decodes a different model, PageConfig.
     */
    @POST("/api/v1/sams/configuration/portal/getGrayConfig")
    suspend fun getGrayConfig(@Body body: RequestBody): DataResponse<GrayConfigModel>
    
    /**
     * 会员头像上传
     */
    @Multipart
    @POST("api/v1/sams/sams-user/membership/upload_head_url")
    suspend fun uploadMemberHeadUrl(
        @Part file: MultipartBody.Part
    ): DataResponse<UploadMemHeaderData>

    /**
     * 手机号码登录
     */
    @POST("api/v1/sams/sams-user/authorization/mobile")
    suspend fun loginByMobile(@Body body: RequestBody): DataResponse<LoginModel>

    /**
     * 购买会员
     *
     * @param body 请求参数
     * @return 购买会员模型
     */
    @POST("api/v1/sams/sams-user/membership/trans/buy")
    @Encrypted(enabled = true)
    suspend fun buyMembership(@Body body: RequestBody): DataResponse<MembersBuyModel>

    /**
     * 查询会员卡历史信息
     */
    @POST("api/v1/sams/sams-user/membership/mem_code_verify_info")
    suspend fun getMemberCardCheckInfo(@Body body: RequestBody): DataResponse<MemberCardCheckData>


    /**
     *  通道码绑定续费
     */
    @POST("api/v1/sams/sams-user/membership/bind_mem_code")
    suspend fun bindMemberCode(@Body body: RequestBody): DataResponse<MembersCardData>

    /**
     *  会籍兑换码-有效性检查
     */
    @POST("api/v1/sams/sams-user/redeem-code/check")
    suspend fun checkRedeemCode(@Body body: RequestBody): DataResponse<RedeemCodeCheckData>

    /**
     *  会籍兑换码-激活
     */
    @POST("api/v1/sams/sams-user/redeem-code/activate")
    suspend fun activateRedeemCode(@Body body: RequestBody): DataResponse<Any>


    /**
     * 续费
     *
     * @param body 请求参数
     * @return 续费模型
     */
    @POST("api/v1/sams/sams-user/membership/trans/renew")
    @Encrypted(enabled = true)
    suspend fun renewMembership(@Body body: RequestBody): DataResponse<MembersBuyModel>

    /**
     * 购买会员完成后支付结果查询
     */
    @POST("api/v1/sams/sams-user/membership/trans/result")
    suspend fun getMembershipPayResult(@Body body: RequestBody): DataResponse<MembersPayResult>


    /**
     *  获取会员推荐列表
     */
    @POST("api/v1/sams/configuration/portal/userGoodsConfiguration/getUserGoodsConfiguration")
    suspend fun getMemberRecommendedGoods(@Body body: RequestBody): DataResponse<MembersRecommendedGoodsModel>

    /**
     * 登录头广告图
     */
    @POST("api/v1/sams/channel/portal/AdgroupData/queryAdgroup")
    suspend fun queryLoginAdvert(@Body body: RequestBody): DataResponse<AdvertModel>

    /**
     *  获取用户小程序常购清单
     */
    @POST("api/v1/sams/configuration/portal/userGoodsConfiguration/getUserGoodsConfiguration")
    suspend fun getUserGoodsConfig(@Body body: RequestBody): DataResponse<PCenterUserGoodsConfigEntity>

    /**
     *  获取用户常订商品
     */
    @POST("api/v1/sams/trade/order/getOftenBuyGoods")
    suspend fun getOftenBuyGoods(@Body body: RequestBody): DataResponse<PCenterRecommendProductEntity>

    /**
     *  修改用户信息
     */
    @POST("api/v1/sams/sams-user/user/modify_profile")
    suspend fun modifyUserProfile(@Body body: RequestBody): DataResponse<UpdateUserInfoModel>

    /**
     *  获取cos所需的临时秘钥
     */
    @POST("api/v1/tx/material/cos/getTmpCredential")
    suspend fun getCosTempCredential(@Body body: RequestBody): DataResponse<CosTicketModel>

    /**
     * 获取订单列表
     */
    @POST("api/v1/sams/trade/order/queryOrderList")
    suspend fun queryOrderList(@Body body: RequestBody): DataResponse<OrderBean>

    /**
     * 查询订单详情
     */
    @POST("/api/v1/sams/trade/order/queryOrderDetail")
    suspend fun queryOrderDetail(@Body body: RequestBody): DataResponse<OrderItemBean>

    /**
     * 查询骑手轨迹
     */
    @POST("/api/v1/sams/trade/order/queryKnightTrail")
    suspend fun queryKnightTrail(@Body body: RequestBody): DataResponse<OuterPositionInfoList>

    /**
     *  删除订单
     */
    @POST("/api/v1/sams/trade/order/deleteOrder")
    suspend fun deleteOrder(@Body body: RequestBody): DataResponse<Any>

    /**
     * 取消订单
     */
    @POST("/api/v1/sams/trade/order/cancelOrder")
    suspend fun cancelOrder(@Body body: RequestBody): DataResponse<Any>

    /**
     * 查看商品取消列表
     */
    @POST("/api/v1/sams/trade/order/cancelList")
    suspend fun getCancelList(@Body body: RequestBody): DataResponse<OrderCancelBean>

    /**
     * 再次购买
     */
    @POST("/api/v1/sams/trade/order/getOrderItems")
    suspend fun getOrderItems(@Body body: RequestBody): DataResponse<OrderAgainBuyBean>

    /**
     *  获取可申请售后退款的商品的列表
     */
    @POST("/api/v1/sams/trade/rights/getCanApplyRightsItems")
    suspend fun getCanApplyRightsItems(@Body body: RequestBody): DataResponse<OrderReturnGoodsBean>

    /**
     * 退货门店上门地址列表
     */
    @POST("/api/v1/sams/merchant/storeApi/getBackStoreAddressList")
    suspend fun getBackStoreAddressList(@Body body: RequestBody): DataResponse<BackStoreAddressBran>

    /**
     * 查询自提点列表
     */
    @POST("api/v1/sams/delivery/portal/getCityPickUpSiteList")
    suspend fun getCityPickUpSiteList(@Body body: RequestBody): DataResponse<CartSelfPickAddress>

    /**
     * 校验自提信息
     */
    @POST("api/v1/sams/trade/cart/checkPickUpInfo")
    suspend fun checkPickUpInfo(@Body body: RequestBody): DataResponse<CartGoodsListItem>

    /**
     * 售后订单验证与订单买家信息核验
     */
    @POST("/api/v1/sams/trade/rights/verifyRightsDelivery")
    suspend fun verifyRightsDelivery(@Body body: RequestBody): DataResponse<verifyRightsDeliveryBean>

    /**
     * 修改语言模式
     */
    @POST("api/v1/sams/sams-user/user/language")
    suspend fun updateLanguage(@Body body: RequestBody): DataResponse<Unit>

    /**
     * 添加用户收藏
     */
    @POST("api/v1/sams/goods-portal/favorite/add")
    suspend fun addFavorite(@Body body: RequestBody): DataResponse<Any>
    
    /**
     * 取消用户收藏
     */
    @POST("api/v1/sams/goods-portal/favorite/remove")
    suspend fun removeFavorite(@Body body: RequestBody): DataResponse<Any>
    

    /**
     * 获取用户授权,历史抬头,税率,ID码等
     */
    @POST("api/v1/sams/trade/order/getUserTitleTaxTate")
    suspend fun getUserInvoiceTitle(@Body body: RequestBody): DataResponse<InvoiceHeadResp>
    
    /**
     * 保存用户授权信息
     */
    @POST("api/v1/sams/trade/order/saveUserTitleTaxTate")
    suspend fun saveUserInvoiceTitle(@Body body: RequestBody): DataResponse<Unit>

    /**
     *  查询订单发票
     */
    @POST("api/v1/sams/trade/order/queryInvoice")
    suspend fun queryInvoice(@Body body: RequestBody): DataResponse<InvoiceEntity>
    
    /**
     * The path is sent exactly as written, including the segment spelled "invoiec". Changing that
     * segment changes the URL the request goes to. DataResponse<Unit> means the converter still
     * has to parse the envelope, but callers get no data back and can only check the response's
     * own status fields.
     */
    @POST("api/v1/sams/trade/invoiec/sendEmail")
    suspend fun sendInvoiceEmail(@Body body: RequestBody): DataResponse<Unit>
    
    
    /**
     * 发票申请
     */
    @POST("api/v1/sams/trade/order/applyInvoice")
    suspend fun applyInvoice(@Body body: RequestBody): DataResponse<Any>
    

    /**
     * 获取个人评价列表
     */
    @POST("api/v1/sams/comment/goodscomment/getPersonCommentList")
    suspend fun getPersonCommentList(@Body body: RequestBody): DataResponse<PersonCommentData>

    /**
     * 订阅商品
     */
    @POST("api/v1/sams/goods-portal/goods-subscription/subscribe")
    suspend fun subscribeGoods(
        @Body body: RequestBody
    ): DataResponse<Any>
    
    /**
     * 获取商品详情
     */
    @POST("api/v1/sams/goods-portal/spu/queryDetail")
    suspend fun queryGoodsDetail(@Body body: RequestBody): DataResponse<GoodsItem>

    /**
     * 获取相关商品
     */
    @POST("api/v1/sams/goods-portal/spu/queryBySpuId")
    suspend fun queryRelatedGoodsBySpuId(@Body body: RequestBody): DataResponse<RelationGoods>

    /**
     * 获取相关商品
     */
    @POST("api/v1/sams/goods-portal/spu/queryByCategoryId")
    suspend fun queryRelatedGoodsByCategoryId(@Body body: RequestBody): DataResponse<RelationGoods>

    /**
     * 获取商品评价列表
     */
    @POST("api/v1/sams/comment/goodscomment/getHomeDisplyComments")
    suspend fun getHomeDisplayComments(@Body body: RequestBody): DataResponse<HomePageCommentsData>
    
    
    /**
     * 获取商品评价详情
     */
    @POST("api/v1/sams/comment/goodscomment/getGoodsCommentList")
    suspend fun getGoodsCommentList(@Body body: RequestBody): DataResponse<GoodsComment>

    /**
     * 获取待评价详情
     */
    @POST("api/v1/sams/comment/goodscomment/getOrderCommentList")
    suspend fun getOrderCommentList(@Body body: RequestBody): DataResponse<OrderCommentData>

    /**
     * 提交评价
     */
    @POST("api/v1/sams/comment/goodscomment/addGoodsComments")
    suspend fun addGoodsComments(@Body body: RequestBody): DataResponse<Any>

    /**
     * 评价审核提示
     */
    @POST("api/v1/sams/configuration/evaluation/getEvaluationNotes")
    suspend fun getEvaluationNotes(@Body body: RequestBody): DataResponse<CommentEvaluationNotesModel>


    /**
     * 根据门店ID获取对应门店的优惠券规则
     */
    @POST("/api/v1/sams/promotion/storesTicket")
    suspend fun getStoreTicketRule(@Body body: RequestBody): DataResponse<DiscountRuleDetail>

    /**
     * 查询领取的优惠卷
     */
    @POST("/api/v1/sams/coupon/coupon/query")
    suspend fun queryCoupon(@Body body: RequestBody): DataResponse<DiscountCouponModel>

    /**
     * 查询优惠券模板
     */
    @POST("/api/v1/sams/coupon/template/detail")
    suspend fun getCouponTemplateDetail(@Body body: RequestBody): DataResponse<DiscountCouponDetail>

    /**
     *  设置优惠券提醒
     */
    @POST("/api/v1/sams/coupon/coupon/reserve")
    suspend fun reserveCoupon(@Body body: RequestBody): DataResponse<CouponRemindResponseModel>

    /**
     *  取消优惠券提醒
     */
    @POST("/api/v1/sams/coupon/coupon/cancelReserve")
    suspend fun cancelCouponReserve(@Body body: RequestBody): DataResponse<CouponRemindResponseModel>

    /**
     * 核券信息
     */
    @POST("/api/v1/sams/promotion/goodsTicket")
    suspend fun queryGoodsTicket(@Body body: RequestBody): DataResponse<CouponSellGoodsItem>

    /**
     * 购物车推荐商品
     */
    @POST("/api/v1/sams/goods-portal/spu/searchRecommendPool")
    suspend fun getCartRecommendGoods(@Body body: RequestBody): DataResponse<CartRecommendModel>

    /**
     * 结算查询可用的优惠券
     */
    @POST("/api/v1/sams/promotion/couponList")
    suspend fun getCartCouponList(@Body body: RequestBody): DataResponse<CartGoodsCouponItem>

    /**
     * 查询省钱文案
     */
    @GET("/api/v1/sams/sams-user/user/get_save_money_copy")
    suspend fun getSaveMoneyCopy(): DataResponse<SaveMoneyCopy>

    /**
     * 非登陆状态 游客态下添加到购物车
     */
    @POST("/api/v1/sams/trade/cart/visitor/addCartGoodsInfo")
    suspend fun addVisitorCartGoods(@Body body: CartAddGoodsListInfo): DataResponse<CartAddSuccessModel>

    /**
     * 购物车批量删除
     */
    @POST("/api/v1/sams/trade/cart/batchDelGoods")
    suspend fun batchDeleteCartGoods(@Body body: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem>

    /**
     * 删除订阅
     */
    @FormUrlEncoded
    @POST("api/v1/sams/goods-portal/goods-subscription/delete")
    suspend fun deleteGoodsSubscription(@Field("ids") ids: String): DataResponse<Boolean>

    /**
     * 获取装修数据
     */
    @POST("/api/v1/sams/decoration/page/getPageData")
    suspend fun getDecorationPageData(@Body body: RequestBody): DataResponse<HomeData>


    /**
     * 获取优惠券模板信息
     */
    @POST("/api/v1/sams/coupon/template/query")
    suspend fun queryCouponTemplate(@Body body: RequestBody): DataResponse<CouponTemplateInfoModel>

    /**
     * 进行领券动作
     */
    @POST("/api/v1/sams/coupon/receive")
    suspend fun receiveCoupon(@Body body: RequestBody):  DataResponse<CouponTemplateResults>

    /**
     * 扫码核销
     */
    @POST("/api/v1/sams/coupon/coupon/getQrcode")
    suspend fun getCouponQrcode(@Body body: RequestBody): DataResponse<CouponQrcodeModel>


    /**
     * 获取推荐门店
     */
    @POST("/api/v1/sams/merchant/storeApi/getNotLocationStoreList")
    suspend fun getNotLocationStoreList(@Body body: RequestBody): DataResponse<AddressRecommendStoreModel>

    /**
     * 获取购物车商品
     */
    @POST("/api/v1/sams/trade/cart/visitor/getUserCart")
    suspend fun getVisitorUserCart(@Body body: RequestBody): DataResponse<CartGoodsListItem>

    /**
     * 游客态获取购物车商品数量
     */
    @POST("/api/v1/sams/trade/cart/visitor/getTotalGoodsNum")
    suspend fun getVisitorTotalGoodsNum(@Body body: RequestBody): DataResponse<TotalGoodsNumItem>

    /**
     * 游客态修改购物车商品
     */
    @POST("/api/v1/sams/trade/cart/visitor/modifyCartGoodsInfo")
    suspend fun modifyVisitorCartGoods(@Body body: RequestBody): DataResponse<ClearInvalidGoodsItem>

    /**
     * 未登陆状态下全选
     */
    @POST("/api/v1/sams/trade/cart/visitor/selectedAllGoods")
    suspend fun selectAllVisitorGoods(@Body body: RequestBody): DataResponse<CartSelectAllModel>

    /**
     * 购物车全选
     */
    @POST("api/v1/sams/trade/cart/selectedAllGoods")
    suspend fun selectAllCartGoods(@Body body: RequestBody): DataResponse<CartSelectAllModel>

    /**
     * 游客购物车商品合并到登陆购物车
     */
    @POST("/api/v1/sams/trade/cart/mergeVisitorGoods")
    suspend fun mergeVisitorGoods(@Body body: RequestBody): DataResponse<ClearInvalidGoodsItem>

    /**
     * 数据上报
     */
    @ReportMarker(enabled = true)
    @POST("https://access.zhls.qq.com/api/report?app_id=YOUR_REPORT_APP_ID_1")
    suspend fun reportQqAppOne(
        @Body body: RequestBody
    ): DataResponse<Any>
    
    @ReportMarker(enabled = true)
    @POST("https://access.zhls.qq.com/api/report?app_id=YOUR_REPORT_APP_ID_2")
    suspend fun reportQqAppTwo(
        @Body body: RequestBody
    ): DataResponse<Any>
    
    /**
     * AB测试上报 (QA环境)
     */
    @POST("https://abtest-qa.rmall.qq.com/api/v1/exp/report")
    suspend fun reportAbTestQa(@Body body: RequestBody): DataResponse<Any>
    
    /**
     * AB测试上报
     */
    @POST("https://abtest.rmall.qq.com/api/v1/exp/report")
    suspend fun reportAbTest(@Body body: RequestBody): DataResponse<Any>

    /**
     * 检测更新
     */
    @POST("/api/v1/sams/configuration/appVersionUpdate/getAppVersionUpdateInfo")
    suspend fun getAppVersionUpdateInfo(@Body body: RequestBody): DataResponse<VersionData>

    /**
     * 获取常用收货地址
     */
    @POST("/api/v1/sams/trade/cart/getDeliveryAddressDetail")
    suspend fun getDeliveryAddressDetail(@Body body: RequestBody): DataResponse<CartLatestDeliveryAddressModel>

    /**
     * 申请售后校验
     */
    @POST("/api/v1/sams/trade/rights/verifyCanApplyRightsOrder")
    suspend fun verifyCanApplyRightsOrder(@Body body: RequestBody): DataResponse<verifyCanApplyBean>

    /**
     * 退货-原因类型
     */
    @POST("/api/v1/sams/trade/rights/getRightsReasonType")
    suspend fun getRightsReasonTypes(@Body body: RequestBody): DataResponse<OrderReturnRightsReasonTypeBean>

    /**
     * 退货-物流列表
     */
    @POST("/api/v1/sams/trade/rights/getDeliverCompanyList")
    suspend fun getDeliverCompanyList(@Body body: RequestBody): DataResponse<OrderReturnDeliveryComanyBean>

    /**
     * 取消售后申请
     */
    @POST("/api/v1/sams/trade/rights/cancelRights")
    suspend fun cancelRights(@Body body: RequestBody): DataResponse<Any>

    /**
     * 更新售后申请
     */
    @POST("/api/v1/sams/trade/rights/updateRights")
    suspend fun updateRights(@Body body: RequestBody): DataResponse<Any>

    /**
     * 更新购买人信息
     */
    @POST("/api/v1/sams/trade/order/updateBuyerInfo")
    suspend fun updateBuyerInfo(@Body body: RequestBody): DataResponse<Any>

    /**
     * 校验用户身份信息
     */
    @POST("/api/v1/sams/trade/order/checkData")
    suspend fun checkOrderData(@Body body: RequestBody): DataResponse<CheckUserIdBean>

    /**
     * 重新激活迪士尼门票
     */
    @POST("/api/v1/sams/trade/order/retryActivateDisneyOrder")
    suspend fun retryActivateDisneyOrder(@Body body: RequestBody): DataResponse<Any>


    /**
     * 查询可申请售后的订单
     */
    @POST("/api/v1/sams/trade/rights/queryCanApplyOrderList")
    suspend fun queryCanApplyOrderList(@Body body: RequestBody): DataResponse<OrderApplyListBean>

    /**
     * 售后列表
     */
    @POST("/api/v1/sams/trade/rights/getRightsList")
    suspend fun getRightsList(@Body body: RequestBody): DataResponse<OrderReturnBean>

    /**
     * 获取售后申请详情
     */
    @POST("/api/v1/sams/trade/rights/detail")
    suspend fun getRightsDetail(@Body body: RequestBody): DataResponse<RightsInfo>

    /**
     * 获取用户订单查询记录
     */
    @POST("api/v1/sams/trade/order/getUserOrderSearchRecord")
    suspend fun getUserOrderSearchRecord(@Body body: RequestBody): DataResponse<OrderSearchHistoryModel>

    /**
     * 清除订单查询历史
     */
    @POST("api/v1/sams/trade/order/clearUserOrderSearchRecord")
    suspend fun clearUserOrderSearchRecord(@Body body: RequestBody): DataResponse<Any>

    /**
     *  添加到常用地址列表
     */
    @POST("/api/v1/sams/sams-user/receiver_address/add")
    suspend fun addReceiverAddress(@Body body: RequestBody): DataResponse<Any>

    /**
     * 删除常用地址列表的地址
     */
    @POST("/api/v1/sams/sams-user/receiver_address/delete")
    suspend fun deleteReceiverAddress(@Body body: RequestBody): DataResponse<Any>

    /**
     * 修改常用收货地址
     */
    @POST("/api/v1/sams/sams-user/receiver_address/modify")
    suspend fun modifyReceiverAddress(@Body body: RequestBody): DataResponse<Any>

    /**
     * 设为默认收货地址
     */
    @POST("/api/v1/sams/sams-user/receiver_address/set_default")
    suspend fun setDefaultAddress(@Body body: RequestBody): DataResponse<Any>

    /**
     * 购物车预结算
     * 
     * @param body 请求参数
     * @return 预结算结果
     */
    @POST("/api/v1/sams/trade/cart/getPreSettleInfo")
    suspend fun getPreSettleInfo(@Body body: RequestBody): DataResponse<CartSettleItem>

    /**
     * 订单再次支付接口
     */
    @POST("api/v1/sams/trade/order/againPay")
    suspend fun payOrderAgain(@Body body: RequestBody): DataResponse<SettlePayResultEntity>
    
    /**
     * 修改购物车商品
     */
    @POST("/api/v1/sams/trade/cart/modifyCartGoodsInfo")
    suspend fun modifyCartGoods(@Body body: RequestBody): DataResponse<ClearInvalidGoodsItem>

    /**
     * 购物车商品数量
     */
    @POST("/api/v1/sams/trade/cart/getTotalGoodsNum")
    suspend fun getCartTotalGoodsNum(@Body body: RequestBody): DataResponse<TotalGoodsNumItem>

    
    /**
     * 获取购物车商品列表
     */
    @POST("/api/v1/sams/trade/cart/getUserCart")
    @Encrypted(enabled = true)
    suspend fun getUserCart(
        @Body body: RequestBody
    ): DataResponse<CartGoodsListItem>
    
    /**
     * 获取推荐门店
     */
    @POST("/api/v1/sams/merchant/storeApi/getRecommendStoreListByLocation")
    suspend fun getRecommendStoreByLocation(@Body body: RequestBody): DataResponse<AddressRecommendStoreModel>

    /**
     * 查询客服电话
     */
    @POST("/api/v1/sams/configuration/customerServiceConf/query")
    suspend fun queryCustomerServicePhone(@Body body: RequestBody): DataResponse<HelpCenterPhone>

    /**
     * 保存购物车收货地址
     */
    @POST("/api/v1/sams/trade/cart/saveDeliveryAddress")
    suspend fun saveDeliveryAddress(@Body body: RequestBody): DataResponse<Any>

    /**
     * 获取门店地址列表
     */
    @POST("/api/v1/sams/merchant/storeApi/allAddressList")
    suspend fun getAllAddressList(@Body body: RequestBody): DataResponse<AddressCityListModel>


    /**
     * 获取全国城市列表接口
     */
    @POST("/api/v1/sams/merchant/addressApi/getAllCityDevision")
    suspend fun getAllCityDivision(@Body body: RequestBody): DataResponse<AddressCityListModel>

    /**
     * 用户登出
     */
    @POST("api/v1/sams/sams-user/authorization/logout")
    suspend fun logout(): DataResponse<Any>

    /**
     * 游客态校验失效商品接口
     *
     * @param body 请求体
     * @return ClearInvalidGoodsItem
     */
    @POST("/api/v1/sams/trade/cart/visitor/clearInvalidGoods")
    suspend fun clearInvalidVisitorGoods(@Body body: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem>

    /**
     * 获取评论标签
     */
    @GET("api/v1/sams/goods-portal/comment-tag/listBySpuIds")
    suspend fun getCommentTagsBySpuIds(@Query("spuIds") spuIds: String): DataResponse<Map<String, List<ProductCommentTag>>>


    /**
     *传地点返回对应装修数据
     * */
    @POST("/api/v1/sams/decoration/page/getPageDataByLocation")
    suspend fun getPageDataByLocation(@Body body: RequestBody): DataResponse<HomeData>
    
    /**
     * 银商 获取上送参数
     */
    @GET("api/v1/sams/sams-user/tool/yinshang/request_param")
    suspend fun getYinShangRequestParam(): DataResponse<YinShangSign>

    /**
     * The visitor-cart counterpart of batchDeleteCartGoods. It takes the same
     * CartRequestClearInvalidItem body and returns the same ClearInvalidGoodsItem. Because the
     * body is a model object and not a RequestBody, the converter configured on the Retrofit
     * instance serializes it. Renaming fields in that model therefore changes the JSON sent, and
     * this goes for both delete calls and both clearInvalid calls at once.
     */
    @POST("/api/v1/sams/trade/cart/visitor/batchDelGoods")
    suspend fun batchDeleteVisitorGoods(@Body body: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem>

    /**
     * 获取弹窗文案
     */
    @POST("/api/v1/sams/sams-user/window/get")
    suspend fun getWindowCopy(@Body body: RequestBody): DataResponse<WindowCopyModel>

    /**
     * 评论类型
     */
    @GET("http://mock.example:38080/app/mock/16/aftersale/cmtLabels")
    suspend fun getAfterSaleCmtLabels(): DataResponse<List<AfterSaleCmtLabel>>

    /**
     * 模块编码获取装修信息
     */
    @POST("/api/v1/sams/decoration/page/batchGetPageModuleData")
    suspend fun batchGetPageModuleData(@Body body: RequestBody): DataResponse<HomeData>


    /**
     * 获取付费会员码页面信息
     */
    @GET("api/v1/sams/sams-user/membership/mem_code_page_info")
    suspend fun getMemberCodePageInfo(): DataResponse<MembersCodeDataInfo>

    /**
     * 获取文案
     */
    @POST("/api/v1/sams/trade/order/getOrderCopywriting")
    suspend fun getOrderCopywriting(@Body body: RequestBody): DataResponse<ActiveTicketCopyModel>


    /**
     * 获取会员二维码页面信息
     */
    @GET("api/v1/sams/sams-user/membership/mem_qr_code_info")
    suspend fun getMemberQrCodeInfo(): DataResponse<MembersQrCodeData>


    /**
     * 激活迪士尼门票
     */
    @POST("/api/v1/sams/trade/order/activateDisneyOrder")
    suspend fun activateDisneyOrder(@Body body: RequestBody): DataResponse<ActiveTicketModel>


    /**
     * 获取续费信息
     */
    @GET("api/v1/sams/sams-user/membership/trans/get_renew_info")
    suspend fun getRenewInfo(): DataResponse<MembersRenewalInfoModel>

    /**
     * 获取用户身份证信息
     */
    @POST("/api/v1/sams/trade/order/getIDNumber")
    suspend fun getIdNumber(@Body body: RequestBody): DataResponse<ActiveTicketIdNumberModel>


    /**
     * 生成邀请码
     */
    @GET("api/v1/sams/sams-user/invite/generate_code?v=1.0")
    suspend fun generateInviteCode(): DataResponse<InviteCardGenerateCode>


    /**
     * Declares the same path, body type and result model as loginByMobile. Given equal bodies,
     * both methods send the same request and decode the same LoginModel. Changing the path or
     * return type of one leaves the other as it is, so the two can drift apart if only one is
     * edited.
     */
    @POST("api/v1/sams/sams-user/authorization/mobile")
    suspend fun loginByMobileSecondary(@Body body: RequestBody): DataResponse<LoginModel>

    /**
     * 创建礼品卡邀请
     */
    @POST("api/v1/sams/sams-user/membership/gift_card/create_invitation?v=1.0")
    suspend fun createGiftCardInvitation(): DataResponse<CreateInvitationData>


    /**
     * 获取配置信息
     */
    @POST("/api/v1/sams/configuration/portal/getConfig")
    suspend fun getPageConfig(@Body body: RequestBody): DataResponse<PageConfig>
    
    /**
     * 获取自动续费期限选项
     */
    @GET("api/v1/sams/sams-user/membership/trans/get_renew_type_list")
    suspend fun getAutoRenewTypeList(): DataResponse<MembersAutoRenewalInfo>


    /**
     * 发送验证码
     */
    @POST("api/v1/sams/sams-user/authorization/send_code")
    suspend fun sendVerificationCode(@Body body: RequestBody): DataResponse<Any>
    

    /**
     * 获取购买会员窗口
     */
    @GET("api/v1/sams/sams-user/membership/trans/get_buy_window")
    suspend fun getBuyWindow(): DataResponse<BuyWindowModel>
    
    /**
     * 微信授权登录：/sams-user/authorization/wechat_app
     */
    @POST("api/v1/sams/sams-user/authorization/wechat_app")
    suspend fun loginByWechat(@Body body: RequestBody): DataResponse<LoginModel>
    
    /*
    *获取个人中心信息
    * */
    @GET("api/v1/sams/sams-user/user/personal_center_info")
    suspend fun getPersonalCenterInfo(): DataResponse<PersonalCenterData>

    /** The profile questions the member task asks (each with its answers, the user's kept ones selected). */
    @GET("api/v1/sams/sams-user/user/complete_info/tags")
    suspend fun getCompleteInfoTags(): DataResponse<cn.velveren.app.members.model.MemberTaskCompleteInfoTags>

    /** Keeps the answers chosen (`tagIds`); answers whether they were kept. */
    @POST("api/v1/sams/sams-user/user/complete_info/commit")
    suspend fun commitCompleteInfoTags(@Body body: RequestBody): DataResponse<Boolean>

    /**
     * 手机号码快速登录
     * api/v1/sams/sams-user/authorization/mobile_sim_auth
     */
    @POST("api/v1/sams/sams-user/authorization/mobile_sim_auth")
    suspend fun loginBySimAuth(@Body body: RequestBody): DataResponse<LoginModel>

    /**
     * 获取会员卡信息(/sams-user/membership/mem_card_page_info)
     */
    @GET("api/v1/sams/sams-user/membership/mem_card_page_info")
    suspend fun getMemberCardPageInfo(): DataResponse<MemberCardDetailsData>

    /**
     * 绑定手机号码：/sams-user/user/bind_mobile
     */
    @POST("api/v1/sams/sams-user/user/bind_mobile")
    suspend fun bindMobile(@Body body: RequestBody): DataResponse<LoginModel>
    
    /**
     * 获取用户身份信息
     */
    @GET("api/v1/sams/sams-user/user/get_user_identity")
    suspend fun getUserIdentity(): DataResponse<UserIdentityData>

    /**
     * 获取底部Banner
     *
     */
    @POST("api/v1/sams/channel/portal/AdgroupData/queryAdgroup")
    suspend fun queryChannelAdvert(@Body body: RequestBody): DataResponse<AdvertModel>

    /**
     * 查询用户常用地址列表：/sams-user/receiver_address/address_list
     */
    @GET("/api/v1/sams/sams-user/receiver_address/address_list")
    suspend fun getReceiverAddressList(): DataResponse<AddressItem>


    /**
     *获取屏幕推广数据
     */
    @POST("api/v1/sams/sams-user/screen_promotion/get")
    suspend fun getScreenPromotion(@Body body: RequestBody): DataResponse<AdvertisingModel>

    /**
     * 获取帮助中心
     */
    @GET("/api/v1/sams/sams-user/help-center/list")
    suspend fun getHelpCenterList(): DataResponse<HelpCenterData>

    /**
     * 查询搜索框热词
     */
    @POST("api/v1/sams/configuration/searchTextConf/queryList")
    suspend fun querySearchTextConfList(@Body body: RequestBody): DataResponse<ArrayList<SearcModel>>

    /**
     * 获取用户搜索历史
     */
    @POST("api/v1/sams/goods-portal/searchHistory/queryHistory")
    suspend fun getSearchHistory(@Body body: RequestBody): DataResponse<SearHistoryData>
    
    /**
     * 查询热词
     */
    @POST("api/v1/sams/configuration/hotwordsStore/queryList")
    suspend fun querySearchHotwords(@Body body: RequestBody): DataResponse<ArrayList<SearcFoundModel>>

    /**
     * 清空搜索历史
     */
    @POST("api/v1/sams/goods-portal/searchHistory/clear")
    suspend fun clearSearchHistory(@Body body: RequestBody): DataResponse<Any>
    
    /**
     * 搜索关键词建议
     */
    @POST("api/v1/sams/goods-portal/spu/searchKeyword")
    suspend fun searchKeywords(@Body body: RequestBody): DataResponse<ArrayList<SearchKeywordModelItem>>
    
    /**
     * 商品查询
     */
    @POST("api/v1/sams/goods-portal/spu/search")
    suspend fun searchGoods(@Body body: RequestBody): DataResponse<SearchGoodsResultModel>

    /**
     * 搜索历史删除一条
     */
    @POST("api/v1/sams/goods-portal/searchHistory/remove")
    suspend fun removeSearchHistory(@Body body: RequestBody): DataResponse<Any>


    /**
     * 查询推荐词
     */
    @POST("api/v1/sams/goods-portal/spu/searchRecommendPool")
    suspend fun getSearchRecommendPool(@Body body: RequestBody): DataResponse<SearchRecommendedModel>

    /**
     *传地点返回对应分页装修数据
     * */
    @POST("api/v1/sams/decoration/portal/show/homePageRecommendByLocation")
    suspend fun getHomePageRecommendByLocation(@Body body: RequestBody): DataResponse<HomeData>

    /**
     * 获取页面模块装修数据
     */
    @POST("/api/v1/sams/decoration/portal/show/getPageModuleData")
    suspend fun getPageModuleData(@Body body: RequestBody): DataResponse<HomeData>
}
