/*
 * Records analytics events through tracking methods inherited from Analytics. Most methods fire
 * one fixed event and take no input. The indexed and detailed variants add 1 to a list position,
 * turn it into a string and route it through commandBetaTriple or commandBetaFull. Those two put
 * the event name, pmId and position into fixed argument slots of the inherited long-argument
 * tracking calls. No state is kept.
 */
package com.mivilor.main.sam.myclub.command;

import com.mivilor.main.core.tracker.Analytics;

/**
 * 统计埋点命令
 */
public class ClubCommands extends Analytics {

	/**生活服务订单详情*/
	public static void commandA() {
		trackEvent("");
	}

	/**事业部离线订单详情*/
	public static void commandB() {
		trackEvent("");
	}

	/**事业部在线订单详情*/
	public static void commandC() {
		trackEvent("");
	}

	/**生活服务搜索结果*/
	public static void commandD() {
		trackEvent("");
	}

	/**商超搜索结果*/
	public static void commandE() {
		trackEvent("");
	}

	/**品牌商品列表搜索页*/
	public static void commandF() {
		trackEvent("");
	}

	/**特殊品类营养品男用品搜索页*/
	public static void commandG() {
		// Goes through commandBetaTriple to reach the parameterized tracker instead of calling
		// trackEvent.
		commandBetaTriple("", "", "");
	}

	/**在线购物车*/
	public static void commandH() {
		trackEventWithLabels("", "", "");
	}

	/**支持退换货服务*/
	public static void commandI() {
		trackEvent("");
	}

	/**支持品质保障*/
	public static void commandJ() {
		trackEvent("");
	}

	/**支持全国九城配送*/
	public static void commandK() {
		trackEvent("");
	}

	/**支持生鲜冷链配送*/
	public static void commandL() {
		trackEvent("");
	}


	/**搜索结果*/
	public static void commandAlpha() {
		trackEventWithLabels("", "", "");
	}

	/**搜索结果在列表列表中位置*/
	public static void commandAlphaIndexed(int pos) {
		// The position is sent as one-based text: pos 0 becomes "1" and pos 4 becomes "5".
		commandBetaTriple("", "", "" + (pos + 1));
	}

	/**商品列表搜索词*/
	public static void commandAlphaDetailed(int pos, String keyword, String eventName) {
		// keyword and eventName pass straight through; only the position is rewritten as one-based
		// text.
		commandBetaFull("", "", "" + (pos + 1), keyword, eventName);
	}

	/**商品详情搜索词*/
	public static void commandAlphaPair(String keyword, String eventName) {
		commandBetaFull("", "", "", keyword, eventName);
	}

	/**活动页*/
	public static void commandBeta() {
		trackEvent("");
	}

	/**活动页对应的商品在列表中位置*/
	public static void commandBetaIndexed(int pos) {
		commandBetaTriple("", "", "" + (pos + 1));
	}

	/**搜索词*/
	public static void commandBetaDetailed(int pos, String keyword, String eventName) {
		commandBetaFull("", "", "" + (pos + 1), keyword, eventName);
	}

	/**活动名，活动位置，活动商品位置*/
	public static void commandBetaTriple(final String eventName, final String pmId, final String position) {
		// Argument order matters here. The event name comes first, then thirteen nulls, then a
		// fixed value, with pmId and position as the last two of seventeen arguments. Shifting any
		// of them moves the value into a different parameter of the tracker.
		trackEventWithParams(eventName,null,null,null,null,null,null,null,null,null,null,null,null,null,
			"",
			pmId,
			position);
	}

	/**活动名，活动编码，活动位置，关键字，引擎搜索或者站内搜索*/
	public static void commandBetaFull(final String eventName, final String pmId, final String position,
									   final String keyword, final String eventName2) {
		// String.valueOf turns a null keyword, pmId, position or eventName2 into the text "null"
		// instead of passing null. keyword is the eighth of nineteen arguments, and eventName2 is
		// the last.
		trackEventWithExtendedParams(eventName,null,null,null,null,null, null,
				String.valueOf(keyword),
				null,null,null,null,null,null,
				"",
				String.valueOf(pmId),
				String.valueOf(position),
				null,
				String.valueOf(eventName2));
	}

	/**频道ID*/
	public static void commandGamma(int pos) {
		// Reuses the same path as the position methods: pos + 1 as text, passed into
		// commandBetaTriple.
		commandBetaTriple("", "", "" + (pos + 1));
	}

	/**频道状态，频道详情*/
	public static void commandGammaDetailed(int pos, String status, String detail) {
		// status and detail go into commandBetaFull's keyword slot and second event-name slot.
		commandBetaFull("", "", "" + (pos + 1), status, detail);
	}

	/**商品加入购物车*/
	public static void commandH2() {
		trackEventWithLabels("", "", "");
	}

	/**商品加入购物车*/
	public static void commandI2() {
		trackEventWithLabels("", "", "");
	}

	/**商品加入购物车*/
	public static void commandJ2() {
		trackEventWithLabels("", "", "");
	}

	/**删除购物车商品*/
	public static void commandK2() {
		trackEvent("");
	}

	/**结算*/
	public static void commandL2() {
		trackEventWithLabels("", "", "");
	}

	/**品牌墙*/
	public static void commandM() {
		trackEventWithLabels("", "", "");
	}

	/**品类*/
	public static void commandN() {
		trackEventWithLabels("", "", "");
	}

	/**点击品类*/
	public static void commandO() {
		trackEvent("");
	}

	/**品牌商品列表*/
	public static void commandP() {
		trackEvent("");
	}

	/**服务介绍区域*/
	public static void commandQ() {
		trackEventWithLabels("", "", "");
	}

	/**详情信息*/
	public static void commandR() {
		trackEvent("");
	}

	/**产品评论*/
	public static void commandS() {
		trackEvent("");
	}

	/**品牌专区*/
	public static void commandT() {
		trackEvent("");
	}

	/**重发短信*/
	public static void commandU() {
		trackEvent("");
	}

	/**交易方式, 支付方式, 配送方式, 提交订单*/
	public static void commandV() {
		trackEvent("");
	}

	public static void commandW() {
		trackEvent("");
	}

	public static void commandX() {
		trackEvent("");
	}

	public static void commandY() {
		trackEvent("");
	}

	public static void commandZ() {
		trackEvent("");
	}

	/**消息中心*/
	public static void onMessageCenterOpened() {
		trackEvent("");
	}

	/**客服消息列表*/
	public static void onServiceMessageListShown() {
		trackEvent("");
	}
}
