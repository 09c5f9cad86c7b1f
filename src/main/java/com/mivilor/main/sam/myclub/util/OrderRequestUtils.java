/*
 * Builds and sends the order-related network requests for the club screens, each as one static
 * call that returns immediately. Each method fills a parameter map, wraps it with
 * ParamHelper.jsonParam under a method name, and applies it to a fresh Request from
 * AppContext.newRequest together with an endpoint path and a Gson TypeToken for the expected
 * ResultVO reply. The reply is routed back through a Handler Message whose what is one of the
 * constants below. Some methods also attach a Bundle so the handler knows which order, filter or
 * id the reply belongs to. The calls run in a fixed order: applyParam, then optionally
 * setHttpMethod, then setCallBack, then execute.
 */
package com.mivilor.main.sam.myclub.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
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

/**
 * 订单请求
 */
public class OrderRequestUtils {


    /**
     * Message.what codes that the handler switches on; ORDER_ONLINE is shared by the all-orders
     * and awaiting-comment lists because both replies parse to the same type.
     */
    public static final int ORDER_ONLINE = 1;
    public static final int ORDER_CANCEL_JUDGE = 2;
    public static final int ORDER_OFFLINE = 3;
    public static final int ORDER_TRACK_LOG = 4;
    public static final int ORDER_TRANSFER_ACCOUNT_INFO = 5;
    public static final int ORDER_DETAIL = 6;
    public static final int ORDER_INVOICE_INFO = 7;
    public static final int ORDER_CANCEL_REASON = 8;
    public static final int ORDER_CANCEL = 9;
    public static final int ORDER_DELETE = 10;
    public static final int SWITCH_PMID = 11;

    /**
     * Page size is fixed at 10 and startPosition is the row offset. An orderStatus of -1 sends an
     * empty status list, isHistory is sent only when it is 0 or 1, and historyNum or
     * hisCurrentPage equal to -1 are left out; for example (h, 0, -1, 2, -1, -1) sends only
     * startPosition 0, pageSize 10 and an empty orderStatusList.
     */
    public static void sendOnlineOrderRequest(Handler handler, int startPosition, int orderStatus, int isHistory, int historyNum, int hisCurrentPage) {
        List<Integer> orderStatusList = new ArrayList<Integer>();
        // -1 means no status filter
        if(orderStatus!=-1){
            orderStatusList.add(orderStatus);
        }
        Request request = AppContext.newRequest();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("startPosition", startPosition);
        map.put("pageSize", 10);
        map.put("orderStatusList", orderStatusList);
        if (isHistory == 0 || isHistory == 1) {
            map.put("isHistory", isHistory);
        }
        if (historyNum != -1) {
            map.put("historyNum", historyNum);
        }
        if (hisCurrentPage != -1) {
            map.put("hisCurrentPage", hisCurrentPage);
        }
        // The requested status, including -1, is echoed in the message data so the handler can
        // tell which status filter this page was fetched for.
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", orderStatus);
        // obtainMessage takes a pooled Message already targeted at this handler; the request sends
        // it back once the reply arrives.
        Message message = handler.obtainMessage(ORDER_ONLINE);
        message.setData(bundle);
        request.applyParam("/samservice/mysammobile/order/getOnlineOrderInfoList", ParamHelper.jsonParam("getOnlineOrderInfoList", map), new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(message);
        request.execute();
    }


    /**
     * Uses the same paging and history rules as the all-orders list but applies no status filter.
     * The reply comes back under ORDER_ONLINE with no orderStatus bundle, and no HTTP method is
     * set here.
     */
    public static void sendOnlineUncommentOrderRequest(Handler handler, int startPosition, int isHistory, int historyNum, int hisCurrentPage) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("startPosition", startPosition);
        map.put("pageSize", 10);
        if (isHistory == 0 || isHistory == 1) {
            map.put("isHistory", isHistory);
        }
        if (historyNum != -1) {
            map.put("historyNum", historyNum);
        }
        if (hisCurrentPage != -1) {
            map.put("hisCurrentPage", hisCurrentPage);
        }
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/getAwaitCommentOrderInfoList", ParamHelper.jsonParam("getAwaitCommentOrderInfoList", map), new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
        }.getType());
        request.setCallBack(handler, ORDER_ONLINE);
        request.execute();
    }


    /**
     * Default page size used by the three-argument offline overload.
     */
    public static final int OFFLINE_ORDER_COUNT = 50;

    /**
     * A status is added only when orderStatus is greater than 0, so both 0 and -1 send an empty
     * status list; membershipCode goes into the map unchanged.
     */
    public static void sendOfflineOrderRequest(Handler handler, Long membershipCode, int startPosition, int pageSize, int orderStatus) {

        ArrayList<Integer> lists = new ArrayList<Integer>();
        if(orderStatus>0){
            lists.add(orderStatus);
        }
        Request request = AppContext.newRequest();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("membershipCode", membershipCode);
        map.put("startPosition", startPosition);
        map.put("pageSize", pageSize);
        map.put("orderStatusList", lists);
        request.applyParam("/samservice/mysammobile/order/getOfflineOrderInfoList", ParamHelper.jsonParam("getOfflineOrderInfoList", map), new TypeToken<ResultVO<ServiceResultVo<OfflineOrderVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_OFFLINE);
        request.execute();
    }


    /**
     * For example, (h, code, 0) asks for rows 0 to 49 with pageSize 50 and, since -1 is not
     * positive, no status filter.
     */
    public static void sendOfflineOrderRequest(Handler handler, Long membershipCode, int startPosition) {
        sendOfflineOrderRequest(handler, membershipCode, startPosition, OFFLINE_ORDER_COUNT, -1);
    }

    /**
     * 获取订单状态跟踪服务
     *
     * @param handler
     * @param orderCode
     */
    public static void sendOrderTrackRequest(Handler handler, String orderCode) {
        // The endpoint takes a list of codes, so the single code is wrapped in a one-element list.
        // The reply is a map keyed by order code, and the code is also put in the message data so
        // the handler can pick out its own entry.
        List<String> orderCodeList = new ArrayList<String>();
        orderCodeList.add(orderCode);
        Map<String, Object> map = new HashMap<String, Object>();
        // Log level is always sent as 0.
        map.put("logLevel", 0);
        map.put("orderCodeList", orderCodeList);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/getOrderStatusTrackByOrderCodeList", ParamHelper.jsonParam("getOrderStatusTrackByOrderCodeList", map), new TypeToken<ResultVO<ServiceResultVo<Map<String,List<OrderStatusTrackVo>>>>>() {
        }.getType());
        request.setHttpMethod("get");
        Message message = handler.obtainMessage(ORDER_TRACK_LOG);
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", orderCode);
        message.setData(bundle);
        request.setCallBack(message);
        request.execute();
    }

    /**
     * 获取线下转账信息
     *
     * @param handler
     * @param appId
     */
    public static void sendTransferInfoRequest(Handler handler, String appId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The app id is given a fixed prefix, for example "123" becomes "SAM_123"; a null appId
        // yields "SAM_null" because String.format prints null as text.
        map.put("appId", String.format("SAM_%s", appId));
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/pay/getSamTransferBankInfo", ParamHelper.jsonParam("getSamTransferBankInfo", map), new TypeToken<ResultVO<ServiceResultVo<TransferAccountInfoVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_TRANSFER_ACCOUNT_INFO);
        request.execute();
    }

    /**
     * 获取订单详情
     *
     * @param handler
     * @param orderCode
     */
    public static void sendOrderDetailRequest(Handler handler, String orderCode) {
        // The single code is wrapped in a list, and the extra-info flag 1 and site type 2 are
        // constant values in every detail request.
        List<String> orderCodeList = new ArrayList<String>();
        orderCodeList.add(orderCode);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderCodeList", orderCodeList);
        map.put("isNeedExtInfo", 1);
        map.put("siteType", 2);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/getSamOrderDetail", ParamHelper.jsonParam("getSamOrderDetail", map), new TypeToken<ResultVO<ServiceResultVo<OnlineOrderVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_DETAIL);
        request.execute();
    }

    /**
     * 获取发票
     *
     * @param handler
     * @param soId
     */
    public static void sendInvoiceInfoRequest(Handler handler, Long soId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("soId", soId);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/invoice/getOrderInvonice", ParamHelper.jsonParam("getOrderInvonice", map), new TypeToken<ResultVO<ServiceResultVo<InvoiceVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_INVOICE_INFO);
        request.execute();
    }

    /**
     * 订单取消判断
     */
    public static void sendJudgeOrderCancelRequest(Handler handler, Long soId) {
        // Asks whether the order can be cancelled before any cancel is sent. It reuses the cancel
        // endpoint's parameter shape with a fixed reason id 1 and a fixed remark instead of the
        // user's choice, and the reply is a single Integer.
        List<Long> soIdList = new ArrayList<Long>();
        soIdList.add(soId);
        Map<String, Object> map = new HashMap<String, Object>();
        // The user name is read from UserInfo at the moment of the call, not cached.
        map.put("userName", UserInfo.getUserName());
        map.put("cancelReasonId", 1);
        map.put("orderCsRemark", "\u8ba2\u5355\u8be6\u60c5\u9875-\u5224\u65ad\u662f\u5426\u80fd\u53d6\u6d88");
        map.put("soIdList", soIdList);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/isCanCancelOrder", ParamHelper.jsonParam("isCanCancelOrder", map), new TypeToken<ResultVO<ServiceResultVo<Integer>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_CANCEL_JUDGE);
        request.execute();
    }

    /**
     * 获取订单取消原因
     *
     * @param handler
     */
    public static void sendOrderCancelReasonRequest(Handler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Reason type is always 1, so only that category of cancel reasons is listed.
        map.put("reasonType", 1);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/getCancelReasonRemarkList", ParamHelper.jsonParam("getCancelReasonRemarkList", map), new TypeToken<ResultVO<ServiceResultVo<OrderCancelReasonVo>>>() {
        }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ORDER_CANCEL_REASON);
        request.execute();
    }

    /**
     * Performs the real cancel with the reason id and remark the caller supplies; apply is passed
     * through unchanged, the soId is wrapped in a one-element list, and no HTTP method is set.
     */
    public static void sendCancelOrderRequest(Handler handler, Long soId, Integer cancelReasonId, String orderCsRemark, int apply) {
        List<Long> soIdList = new ArrayList<Long>();
        soIdList.add(soId);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userName", UserInfo.getUserName());
        map.put("cancelReasonId", cancelReasonId);
        map.put("orderCsRemark", orderCsRemark);
        map.put("soIdList", soIdList);
        map.put("apply", apply);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/order/cancelOrderForSam", ParamHelper.jsonParam("cancelOrderForSam", map), new TypeToken<ResultVO<ServiceResultVo<OrderCancelVo>>>() {
        }.getType());
        request.setCallBack(handler, ORDER_CANCEL);
        request.execute();
    }


    /**
     * 删除订单
     *
     * @param handler
     * @param orderId
     */
    public static void sendDeleteOrderRequest(Handler handler, Long orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        Request request = AppContext.newRequest();
        // The reply is parsed as an Integer result and delivered under ORDER_DELETE with no extra
        // message data.
        request.applyParam("/samservice/mysammobile/order/deleteSamOrderForMobile", ParamHelper.jsonParam("deleteSamOrderForMobile", map), new TypeToken<ResultVO<ServiceResultVo<Integer>>>() {
        }.getType());
        request.setCallBack(handler, ORDER_DELETE);
        request.execute();
    }

    /**
     * Sends the new id as pmInfoId together with the current province and city from Settings and a
     * fixed siteId of 3. The JSON method name "SwitchPmid" differs from the last segment of the
     * path.
     */
    public static void sendSwitchPmidRequest(Handler handler,Long pmid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pmInfoId", pmid);
        map.put("provinceId", Settings.getProvinceId());
        map.put("cityId", Settings.getCityId());
        map.put("siteId", 3);

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/pss/samSwitchPmid", ParamHelper.jsonParam("SwitchPmid", map), new TypeToken<ResultVO<ServiceResultVo<Long>>>() {
        }.getType());
        Bundle b = new Bundle();
        // The id just sent is stored as oldPmid for the handler. pmid must not be null, because
        // unboxing it for putLong throws a NullPointerException before the request is sent.
        b.putLong("oldPmid", pmid);
        Message message = handler.obtainMessage(SWITCH_PMID);
        message.setData(b);

        request.setCallBack(message);
        // This is the only request here set to "post".
        request.setHttpMethod("post");
        request.execute();
    }
}
