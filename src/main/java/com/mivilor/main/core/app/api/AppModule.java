package com.mivilor.main.core.app.api;

public class AppModule {

	/**
	 * A prefix test for this value also matches HOST_WEBCONTAINERFRAGMENT on the next line.
	 */
	public static final String HOST_WEB = "sam://web";//访问网页
	public static final String HOST_WEBCONTAINERFRAGMENT = "sam://webcontainerfragment";//tab 中嵌套mweb
	public static final String HOST_SHARE = "sam://share";//分享
	public static final String HOST_SCAN = "sam://scan"; // 二维码扫描
	public static final String HOST_LOGIN = "sam://login";//登陆
	public static final String HOST_PRODUCTDETAIL = "sam://productdetail";//商品详情
	/**
	 * Distinct from HOST_PRODUCTDETAIL: the host here is only detail.
	 */
	public static final String HOST_DETAIL = "sam://detail";
	public static final String HOST_REGISTER = "sam://register";//注册
	/**
	 * The host is activateuseremail, so a search for register in the values will not find it.
	 */
	public static final String HOST_REGISTER_SUCCESS = "sam://activateuseremail";//注册成功发送邮件提示页面
	public static final String HOST_REQUIRED_CAPTCHA = "sam://captcha";//验证码
	public static final String HOST_BABYCENTER = "sam://babycenter";//宝宝信息
	public static final String HOST_BABYALBUM = "sam://babyalbum";//宝宝相册化
	public static final String HOST_INDEX = "sam://index";//tab
	public static final String HOST_HOME = "sam://home";//主页
	/**
	 * The value's host is callcenter.
	 */
	public static final String HOST_IM = "sam://callcenter";//呼叫中心
	public static final String HOST_CATEGORY = "sam://category";//分类
	public static final String HOST_TRANSFER_INFORM = "sam://transferinform"; // 转场
	public static final String HOST_DAILYBUY = "sam://dailybuy";//每日一淘
	public static final String HOST_GROUPONHOME = "sam://grouponhome";//团购
	public static final String HOST_GROUPONSUMMARY = "sam://grouponsummary";//团购详情
	public static final String HOST_GROUPONSOON = "sam://grouponsoon";//明日预告
	public static final String HOST_HEROGROUPON = "sam://herogroupon";//团购活动
	public static final String HOST_ROCK = "sam://rock";//摇一摇
	public static final String HOST_NATIVECMS = "sam://nativecms"; //活动运营配置页面
	public static final String HOST_ADDCART = "sam://addcart";//加入购物车
	/**
	 * Uses an underscore in its host, as do the two groupon values further down; exact matching
	 * must keep it.
	 */
	public static final String HOST_GIFTCARD_CHECKOUT = "sam://giftcard_checkout";//礼品卡购物车去结算页面
	public static final String HOST_CART = "sam://cart";//购物车
	public static final String HOST_SHOPPINGLIST = "sam://shoppinglist";//购物单
	/**
	 * This value is a prefix of the two checkout values on the next lines.
	 */
	public static final String HOST_CHECKOUT = "sam://checkout";//结算
	public static final String HOST_CHECKOUT_ADRESS_MANAGE = "sam://checkoutaddressmanage";
	public static final String HOST_CHECKOUT_RECEVIVER_LIST = "sam://checkoutreceiverlist";
	/**
	 * The host keeps mixed case, as do orderDetail and raybuyDetail, so a comparison that
	 * lowercases the incoming URI would never match it.
	 */
	public static final String HOST_FLASH_ORDER_CONFRIM = "sam://flashBuyOrderConfirm";
	public static final String HOST_MYCOUPON = "sam://coupon";//优惠券
	public static final String HOST_NEWDELIVERYADDRESS = "sam://newdeliveryaddress";
	public static final String HOST_PRODUCTSERIALS = "sam://productserials";
	public static final String HOST_FLASHBUY_HOME = "sam://flashbuyhome";//限时抢购
	public static final String HOST_FLASHBUYPRODUCTDETAIL = "sam://flashbuyproductdetail";//限时抢购详情
	public static final String HOST_FLASHBUYPRODUCTLIST = "sam://flashbuyproductlist";//限时抢购列表
	/**
	 * The host is orderlist.
	 */
	public static final String HOST_MYORDER = "sam://orderlist";//我的订单列表
	public static final String HOST_ORDERDETAIL = "sam://orderDetail";//订单详情
	public static final String HOST_BINDPHONE = "sam://bindphone";//绑定手机
	public static final String HOST_COMMENTUPLOADPIC = "sam://commentuploadpic";
	public static final String HOST_GET_COUPON = "sam://getcoupon";
	public static final String HOST_ISHARE = "sam://ishare";//八圈分享
	public static final String HOST_MYPOINT = "sam://mypoint";//我的积分
	/**
	 * The host is myinfo.
	 */
	public static final String HOST_MYCLUB = "sam://myinfo";//我的信息
	public static final String HOST_MYFAVORITE = "sam://myfavorite";//我的收藏
	public static final String HOST_FOOTPRINT = "sam://footprint";//我的足迹
	public static final String HOST_COMMENTLIST = "sam://commentlist"; // 点评列表
	public static final String HOST_MESSAGECENTER = "sam://messagecenter";
	public static final String HOST_CHOOSEPAYMENTTYPE = "sam://choosepaymenttype"; // 支付方式选择
	/**
	 * The value is siteswitch; the provinceswitch value belongs to HOST_PROVINCEALERT on the next
	 * line.
	 */
	public static final String HOST_PROVINCESWITCH = "sam://siteswitch";
	public static final String HOST_PROVINCEALERT = "sam://provinceswitch";
	public static final String HOST_MY_EVALUATION = "sam://myevaluation"; // 我的评论
	public static final String HOST_MYMEDAL = "sam://mymedal"; // 我的徽章
	/**
	 * This value is a prefix of myclubcardbuy and myclubcardguide.
	 */
	public static final String HOST_MY_CLUB_CARD = "sam://myclubcard";  // 芒果卡
	public static final String HOST_MY_CLUB_SAM_CARD = "sam://myclubsamcard";
	public static final String HOST_MY_CLUB_CARD_BUY = "sam://myclubcardbuy";
	public static final String HOST_SETTINGS = "sam://mysettings";
	public static final String HOST_MY_CLUB_BIND_CARD = "sam://bindcard";
	public static final String HOST_MOBILECHARGE = "sam://mobilecharge"; //移动充值
	public static final String HOST_WAPONLINEPAY = "sam://waponlinepay";
	public static final String HOST_SALESPROMOTION = "sam://salespromotion";
	//芒果俱乐部
	public static final String HOST_MY_CLUB_CARD_GUIDE = "sam://myclubcardguide";//非会员引导也
	/**
	 * This value is a prefix of buymembershipfilluserinfo on the next line.
	 */
	public static final String HOST_MY_CLUB_BUY_MEMBER = "sam://buymembership";//购买会员
	public static final String HOST_BUY_MEMBERSHIP_FILL_USER_INFO = "sam://buymembershipfilluserinfo";//购买会员填写信息
	//品牌团购
	public static final String HOST_BRANDGROUPON = "sam://brandgroupon";
	//品牌团购商品清单页
	public static final String HOST_BRANDGROUPONDETAIL = "sam://brandgroupondetail";
	//商品系列
	public static final String HOST_PRODUCTGROUPON = "sam://productgroupon";

	public static final String HOST_RAYBUY_DETAIL = "sam://raybuyDetail";

	public static final String HOST_RAYBUY_CHECKORDER = "sam://raybuycheckorder";

	public static final String HOST_MYBALANCE = "sam://mybalance"; // 余额

    public static final String HOST_GROUPON_CHECKORDER = "sam://groupon_checkorder"; // 团购

    public static final String HOST_GROUPON_FASTORDER = "sam://groupon_fastorder";

	public static final String HOST_H5GAME = "sam://h5game";
	/**
	 * 包裹详情
	 */
	public static final String HOST_PACKAGE_DETAIL = "sam://packageDetail";
	
	/**
	 * APP端云购商品列表接口
	 */
	public static final String HOST_PACKAGE = "sam://package";
	
	/**
	 * 支付完成
	 */
	public static final String HOST_PAY_COMPLETED = "sam://paycompleted";
	
	/**
	 * 搜索
	 */
	public static final String HOST_SEARCH = "sam://search";
	
	/**
	 * Begins with the HOST_SEARCH value, so a prefix check for that one must come after this one.
	 */
	public static final String HOST_SEARCHHISTORY = "sam://searchhistory";

	public static final String HOST_SHOP_CATEGORY = "sam://shopcategory";
	
	public static final String HOST_SINGLE_WHEEL_CHOOSER = "sam://singlewheelchooser";
	
	public static final String HOST_DOUBLE_WHEEL_CHOOSER = "sam://doublewheelchooser";
	
	public static final String HOST_DATE_WHEEL_CHOOSER = "sam://datewheelchooser";
	
	/**
	 * 省市区三重选择器
	 */
	public static final String HOST_ADDRESS_WHEEL_CHOOSER = "sam://addresswheelchooser";
}
