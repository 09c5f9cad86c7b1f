/*
 * Sends order-related requests, which all follow one pattern. A method builds a parameter map and
 * wraps it with ParamHelper.jsonParam under an operation name. It sets the path and a Gson reply
 * type, always ResultVO around ServiceResultVo, and executes a request taken from AppContext. The
 * caller's Handler is attached either through setHandler with a fixed code or, in three methods,
 * through a Message obtained from it with that code. Those Messages carry a Bundle with the call's
 * key input. No state is kept between calls.
 */
package com.mivilor.main.sam.myclub.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.myclub.vo.order.InvoiceVo;
import com.mivilor.main.sam.myclub.vo.order.OfflineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OnlineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OrderCancelReasonVo;
import com.mivilor.main.sam.myclub.vo.order.OrderCancelVo;
import com.mivilor.main.sam.myclub.vo.order.OrderStatusTrackVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;
import com.mivilor.main.sam.myclub.vo.order.TransferAccountInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubOrderApi {
	
	
	/** 获取取消订单原因 */
	public static void queryCancelReasons(Handler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("reasonType", 1);
		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/order/getCancelReasonRemarkList",
				ParamHelper.jsonParam("getCancelReasonRemarkList", params),
				new TypeToken<ResultVO<ServiceResultVo<OrderCancelReasonVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setHandler(handler, 8);
		request.execute();
	}
	
	/**
	 * 查询待评论的订单信息
	 *
	 * @param handler
	 * @param startPosition
	 * @param isHistory
	 * @param historyNum
	 * @param hisCurrentPage
	 */
	public static void queryAwaitCommentOrders(Handler handler,
			int startPosition, int isHistory, int historyNum, int hisCurrentPage) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startPosition", startPosition);
		params.put("pageSize", 10);
		// Sentinel values decide what is sent. isHistory is sent only when it is 0 or 1, and
		// historyNum and hisCurrentPage are sent unless they are -1. For example, (isHistory 0,
		// historyNum 2, hisCurrentPage -1) sends isHistory=0 and historyNum=2 but no
		// hisCurrentPage.
		if (isHistory == 0 || isHistory == 1) {
			params.put("isHistory", isHistory);
		}
		if (historyNum != -1) {
			params.put("historyNum", historyNum);
		}
		if (hisCurrentPage != -1) {
			params.put("hisCurrentPage", hisCurrentPage);
		}
		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/order/getAwaitCommentOrderInfoList",
				ParamHelper.jsonParam("getAwaitCommentOrderInfoList",
						params),
				new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
				}.getType());
		// Code 1 is also used by queryOnlineOrders, and both replies parse as OnlineOrderVo. A
		// Handler serving both cannot tell them apart by that code alone; only queryOnlineOrders
		// adds an orderStatus Bundle.
		request.setHandler(handler, 1);
		request.execute();
	}
	

	/**
	 * 查询指定在线订单状态的订单列表
	 * 
	 * @param handler
	 * @param startPosition
	 *            条目起始位置
	 * @param orderStatus
	 *            订单状态
	 * @param historyNum
	 * @param isHistory
	 * @param hisCurrentPage
	 */
	public static void queryOnlineOrders(Handler handler, int startPosition,
			int orderStatus, int isHistory, int historyNum, int hisCurrentPage) {
		// An orderStatus of -1 still sends orderStatusList, but empty. Any other value, including
		// 0, becomes the list's single element.
		List<Integer> orderStatusList = new ArrayList<Integer>();
		if (orderStatus != -1) {
			orderStatusList.add(orderStatus);
		}
		NetRequest request = AppContext.getNetRequest();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startPosition", startPosition);
		// Page size is fixed at 10 and startPosition is an item offset, so the third page starts
		// at 20.
		params.put("pageSize", 10);
		params.put("orderStatusList", orderStatusList);
		if (isHistory == 0 || isHistory == 1) {
			params.put("isHistory", isHistory);
		}
		if (historyNum != -1) {
			params.put("historyNum", historyNum);
		}
		if (hisCurrentPage != -1) {
			params.put("hisCurrentPage", hisCurrentPage);
		}
		// The Bundle keeps the raw orderStatus, even -1, on the Message obtained with code 1.
		// setMessage attaches that Message in place of setHandler. handler must be non-null, or
		// obtainMessage throws before any request is built.
		Bundle bundle = new Bundle();
		bundle.putInt("orderStatus", orderStatus);
		Message msg = handler.obtainMessage(1);
		msg.setData(bundle);

		request.setRequest(
				"/samservice/mysammobile/order/getOnlineOrderInfoList",
				ParamHelper.jsonParam("getOnlineOrderInfoList", params),
				new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setMessage(msg);
		request.execute();
	}


	/**
	 * 获取订单发票信息
	 * 
	 * @param handler
	 * @param orderId
	 *            订单ID
	 */
	public static void queryOrderInvoice(Handler handler, Long orderId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", orderId);
		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/invoice/getOrderInvonice",
				ParamHelper.jsonParam("getOrderInvonice", params),
				new TypeToken<ResultVO<ServiceResultVo<InvoiceVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setHandler(handler, 7);
		request.execute();
	}

	/**
	 * 查询离线订单
	 * 
	 * @param handler
	 * @param membershipCode
	 * @param startPosition
	 */
	public static void queryOfflineOrders(Handler handler,
			Long membershipCode, int startPosition) {
		// Fixes pageSize at 50 and passes orderStatus -1, which the paged method turns into an
		// empty status list.
		queryOfflineOrdersPaged(handler, membershipCode, startPosition,
				50, -1);
	}

	/**
	 * 查询离线订单（支持分页查询）
	 * 
	 * @param handler
	 * @param membershipCode
	 * @param startPosition
	 * @param pageSize
	 * @param orderStatus
	 *            订单状态
	 */
	public static void queryOfflineOrdersPaged(Handler handler,
			Long membershipCode, int startPosition, int pageSize,
			int orderStatus) {
		List<Integer> orderStatusList = new ArrayList<Integer>();
		// Only positive statuses filter. 0 or any negative value leaves orderStatusList empty,
		// whereas in queryOnlineOrders only -1 does.
		if (orderStatus > 0) {
			orderStatusList.add(orderStatus);
		}
		NetRequest request = AppContext.getNetRequest();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("membershipCode", membershipCode);
		params.put("startPosition", startPosition);
		params.put("pageSize", pageSize); // 默认50
		params.put("orderStatusList", orderStatusList);

		request.setRequest(
				"/samservice/mysammobile/order/getOfflineOrderInfoList",
				ParamHelper.jsonParam("getOfflineOrderInfoList", params),
				new TypeToken<ResultVO<ServiceResultVo<OfflineOrderVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setHandler(handler, 3);
		request.execute();
	}

	/**
	 * 取消订单
	 * 
	 * @param handler
	 * @param orderId
	 * @param cancelReasonId
	 * @param orderCsRemark
	 * @param operation
	 */
	public static void cancelOrder(Handler handler, Long orderId,
			Integer cancelReasonId, String orderCsRemark,  int operation) {
		// The single order id is wrapped in a one-element list. userName is read from UserInfo
		// when the call is made, not passed in.
		List<Long> ocs = new ArrayList<Long>();
		ocs.add(orderId);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName",  UserInfo.getUserName());
		params.put("cancelReasonId", cancelReasonId);
		params.put("orderCsRemark",  orderCsRemark);
		params.put("", ocs);
		params.put("apply",  operation);
		NetRequest request = AppContext.getNetRequest();

		request.setRequest("/samservice/mysammobile/order/cancelOrderForSam",
				ParamHelper.jsonParam("cancelOrderForSam", params),
				new TypeToken<ResultVO<ServiceResultVo<OrderCancelVo>>>() {
				}.getType());
		// As in queryAwaitCommentOrders and deleteOrder, there is no setMethod call, so
		// NetRequest's default method applies.
		request.setHandler(handler, 9);
		request.execute();
	}

	/**
	 * 查询订单状态轨迹
	 * 
	 * @param orderCode
	 *            订单编码
	 */
	public static void queryOrderStatusTrack(Handler handler, String orderCode) {
		List<String> orderCodes = new ArrayList<String>();
		orderCodes.add(orderCode);
		Map<String, Object> params = new HashMap<String, Object>();
		// Exactly one order code is queried, with logLevel fixed at 0. The reply is parsed as a
		// map from string keys to lists of OrderStatusTrackVo.
		params.put("logLevel", 0);
		params.put("orderCodeList", orderCodes);

		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/order/getOrderStatusTrackByOrderCodeList",
				ParamHelper.jsonParam(
						"getOrderStatusTrackByOrderCodeList", params),
				new TypeToken<ResultVO<ServiceResultVo<Map<String, List<OrderStatusTrackVo>>>>>() {
				}.getType());
		request.setMethod("get");

		// Code 4 goes on a Message whose Bundle holds orderCode, so the code that was queried is
		// attached to the request itself.
		Message msg = handler.obtainMessage(4);
		Bundle bd = new Bundle();
		bd.putString("orderCode", orderCode);
		msg.setData(bd);
		request.setMessage(msg);
		request.execute();
	}

	/**
	 * 删除订单
	 * 
	 * @param orderId
	 *            订单ID
	 */
	public static void deleteOrder(Handler handler, Long orderId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/order/deleteSamOrderForMobile",
				ParamHelper.jsonParam("deleteSamOrderForMobile", params),
				new TypeToken<ResultVO<ServiceResultVo<Integer>>>() {
				}.getType());
		request.setHandler(handler, 10);
		request.execute();
	}

	/**
	 * 获取转账汇款账号信息
	 * 
	 * @param appId
	 *            订单号
	 */
	public static void queryTransferBankInfo(Handler handler, String appId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", String.format("", appId));

		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/pay/getSamTransferBankInfo",
				ParamHelper.jsonParam("getSamTransferBankInfo", params),
				new TypeToken<ResultVO<ServiceResultVo<TransferAccountInfoVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setHandler(handler, 5);
		request.execute();
	}

	/**
	 * 订单绑定时 根据旧pmid，获取新pmid
	 * 
	 * @param handler
	 * @param oldPmid
	 */
	public static void switchPmid(Handler handler, Long oldPmid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", oldPmid);
		// Province and city are read from LocationPrefs when the call is made, and siteId is fixed
		// at 3. The jsonParam name is SwitchPmid, while the path ends in samSwitchPmid.
		params.put("provinceId",LocationPrefs.getProvinceId());
		params.put("cityId", LocationPrefs.getCityId());
		params.put("siteId", 3);
		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/pss/samSwitchPmid",
				ParamHelper.jsonParam("SwitchPmid", params),
				new TypeToken<ResultVO<ServiceResultVo<Long>>>() {
				}.getType());

		Bundle bd = new Bundle();
		// putLong unboxes oldPmid, so a null Long throws NullPointerException here. That happens
		// after the request is configured but before it executes.
		bd.putLong("oldPmid", oldPmid);
		Message msg = handler.obtainMessage(11);
		msg.setData(bd);
		request.setMessage(msg);
		request.setMethod("post");
		request.execute();
	}

	/**
	 * 查询订单详情
	 * 
	 * @param handler
	 * @param orderCode
	 */
	public static void queryOrderDetail(Handler handler, String orderCode) {
		List<String> orderCodes = new ArrayList<String>();
		orderCodes.add(orderCode);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderCodeList", orderCodes);
		// isNeedExtInfo is fixed at 1 and siteType at 2; only the single order code changes.
		params.put("isNeedExtInfo", 1);
		params.put("siteType", 2);

		NetRequest request = AppContext.getNetRequest();
		request.setRequest(
				"/samservice/mysammobile/order/getSamOrderDetail",
				ParamHelper.jsonParam("getSamOrderDetail", params),
				new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
				}.getType());
		request.setMethod("get");
		request.setHandler(handler, 6);
		request.execute();
	}
}
