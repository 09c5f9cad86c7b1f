/*
 * Builds and fires the checkout and pay network requests, with one static method per server call.
 * Each method gets a fresh Request from AppContext, fills in its parameters, and names the
 * ApiConst path and the Gson type the reply is parsed into. It then attaches the caller's Handler
 * and int tag and calls execute. The methods return nothing, so any result has to come back
 * through what setCallBack wires up. Most checkout calls send a flat map carrying sessionId from
 * Constants, fastBuyFlag and a fixed mobileBizType, while the three pay calls send one value
 * object through ParamHelper.jsonParam. No state is kept between calls.
 */
package com.mivilor.main.sam.pay.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.pay.vo.MyyhdOnLinePayInputVo;
import com.mivilor.main.sam.pay.vo.MyyhdServiceResult;
import com.mivilor.main.sam.pay.vo.SamMyDefaultGatewayInVo;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentOutputVo;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentUrlOutputVo;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingDelivery;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTO;
import com.mivilor.main.sam.pay.vo.SiteCanCoveredVo;

import java.util.HashMap;

public class ApiUtil
{

    /**
     * Sentinel for the isDefault argument of saveReceiver: the default flag is taken from the
     * receiver's getDefaultAddr instead of from the caller.
     */
    public static final int FLAG_USE_DEFAULT_RECEIVER_IN_VO = -1;

    /**
     * Sent as defaultReceiver "0".
     */
    public static final int FLAG_NON_USE_DEFAULT = 0;

    /**
     * Sent as defaultReceiver "1".
     */
    public static final int FLAG_IS_USE_DEFAULT = 1;

    public static void createOrder(Handler mHandler, int mark, String fastBuyFlag,String checkboxStr)
    {
        // Sends exactly the parameters showOrder sends and differs from it only in the path. The
        // reply is parsed as ResultVO<ShoppingCheckoutDTO>.
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // TextUtils.isEmpty is true for null as well as "", so either one sends fastBuyFlag "0",
        // and any other text is passed on unchanged. The same defaulting repeats in each checkout
        // call below that sends fastBuyFlag.
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        param.put("checkboxStr", checkboxStr);
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType", "6");
        // The empty anonymous TypeToken subclass keeps the full generic type at runtime, which
        // Gson needs to parse the nested ResultVO. A plain class literal would lose the type
        // argument to erasure.
        req.applyParam(ApiConst.CREATE_ORDER, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    public static void showOrder(Handler mHandler, int mark, String fastBuyFlag, String checkboxStr)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        param.put("checkboxStr", checkboxStr);
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType", "6");
        req.applyParam(ApiConst.SHOW_ORDER, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    /**
     * Passes FLAG_USE_DEFAULT_RECEIVER_IN_VO, so the receiver's own getDefaultAddr decides the
     * defaultReceiver flag.
     */
    public static void saveReceiver(Handler mHandler, int mark, ShoppingReceiverDTO recever, String fastBuyFlag)
    {
        saveReceiver(mHandler, mark, recever, fastBuyFlag, FLAG_USE_DEFAULT_RECEIVER_IN_VO);
    }

    /**
     * Sends only province, city and sessionId, with no fastBuyFlag or mobileBizType. The ids go in
     * as long values, not text, and the reply is parsed as SiteCanCoveredVo rather than a checkout
     * DTO.
     */
    public static void siteCanCovered(final Handler mHandler, final int where, long toProvinceId, long toCityId){
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("toProvinceId",toProvinceId);
        param.put("toCityId",toCityId);
        param.put("sessionId", Constants.getSessionId());
        reqTask.applyParam(ApiConst.SITE_CAN_COVERED, param, new TypeToken<ResultVO<SiteCanCoveredVo>>(){}.getType());
        reqTask.setCallBack(mHandler, where);
        reqTask.execute();
    }

    /**
     * recever must be non-null, because its getters are called without a check. An isDefault of -1
     * derives the flag from the receiver. Any other value is sent unchecked as its decimal text,
     * so 0 gives "0", 1 gives "1" and 7 gives "7".
     */
    public static void saveReceiver(Handler mHandler, int mark, ShoppingReceiverDTO recever, String fastBuyFlag, int isDefault)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        param.put("receiverName", recever.getName());
        param.put("address1", recever.getAddress());
        param.put("provinceID", recever.getProvinceId());
        param.put("cityID", recever.getCityId());
        //如果countyId==0，表示用户没有选择区县,countyId的有效范围 > 0
        if(recever.getCountyId() != 0){
            param.put("countyID", recever.getCountyId());
        }
        String arr = "";
        // With isDefault -1, a getDefaultAddr of "true" gives the flag "1", and null or "" gives
        // "0". Only emptiness is tested, so any non-empty text, "0" included, gives "1".
        if (isDefault == FLAG_USE_DEFAULT_RECEIVER_IN_VO)
        {
            if (!TextUtils.isEmpty(recever.getDefaultAddr()))
            {
                arr = FLAG_IS_USE_DEFAULT + "";
            }
            else
            {
                arr = FLAG_NON_USE_DEFAULT + "";
            }
        }
        else
        {
            arr = String.valueOf(isDefault);
        }

        param.put("defaultReceiver", arr);
        param.put("phone", recever.getPhoneNum());
        param.put("mobile", recever.getMobileNum());
        param.put("id", recever.getId());
        param.put("selfPickUp", recever.getSelfPickUp());
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType", "6");
        // siteSource and mobileBizType are fixed values and are not read from the receiver.
        param.put("siteSource", "22");

        // These two flags go out as the Integer 1, while deleteReceiver sends the same keys as the
        // string "1".
        param.put("onlySave",1);
        param.put("onlySaveAndNeedReturnDTO",1);

        req.applyParam(ApiConst.SAVE_RECEIVER, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    /**
     * Names the receiver by the key receiverId, where saveReceiver uses id, and sends isSelfPickUp
     * as the given int.
     */
    public static void deleteReceiver(Handler mHandler, int mark, String id, String fastBuyFlag, int isSelfPickUp)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("receiverId", id);
        param.put("mobileBizType","6");
        param.put("onlySave","1");
        param.put("onlySaveAndNeedReturnDTO","1");
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        param.put("siteSource", "22");
        param.put("sessionId", Constants.getSessionId());
        param.put("isSelfPickUp",isSelfPickUp);
        req.applyParam(ApiConst.DELETE_RECEIVER, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    /**
     * del must be non-null. A selfFetchId of -1 means none and leaves that key out, while any
     * other value, zero included, is sent.
     */
    public static void saveDelivery(Handler mHandler, int mark, ShoppingDelivery del, String receiveDate,
                                    String receiveTime, long selfFetchId, String fastBuyFlag)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("deliveryMethodId", del.getId());
        param.put("deliveryServiceType", del.getDeliveryServiceType());
        param.put("deliveryId", del.getDeliveryId());
        // Date and time are sent only as a pair. If either is null or empty, neither key is put,
        // so a date with an empty time sends no delivery date at all.
        if (!TextUtils.isEmpty(receiveDate) && !TextUtils.isEmpty(receiveTime))
        {
            param.put("deliveryDate", receiveDate);
            param.put("deliveryTime", receiveTime);
        }
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        param.put("mobileBizType","6");
        param.put("sessionId", Constants.getSessionId());
        if (selfFetchId != -1)
        {
            param.put("selfFetchId", selfFetchId);
        }
        req.applyParam(ApiConst.SAVE_DELIVERY, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    public static void savePayment(Handler mHandler, int mark, int id, String fastBuyFlag, int gatewayId)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // id goes out as methodId, and gatewayId is always put, whatever its value.
        param.put("methodId", id);
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType","6");
        param.put("gatewayId",gatewayId);
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        req.applyParam(ApiConst.SAVE_PAYMENT, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        // This call uses POST, as do saveInvoice, submitOrder and saveSelfFech. The other calls
        // keep whatever method Request uses when none is set.
        req.setHttpMethod("post");
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    public static void saveInvoice(Handler mHandler, int mark, boolean needInvoice,
                                   HashMap<String, String> invoice, String fastBuyFlag)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // When needInvoice is true, invoice must be non-null, because HashMap.putAll throws on
        // null. When it is false the map is ignored and may be null.
        if (needInvoice)
        {
            param.put("needInvoice", "1");
            // putAll runs after needInvoice is put, so an invoice entry with that key replaces it.
            // sessionId, mobileBizType and fastBuyFlag are put afterwards, so they win over
            // invoice entries with the same names.
            param.putAll(invoice);
        }
        else
        {
            param.put("needInvoice", "0");
        }
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType", "6");
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }

        req.applyParam(ApiConst.SAVE_INVOICE, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setHttpMethod("post");
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    public static void submitOrder(Handler mHandler, int mark, String token, String orderRemark, String fastBuyFlag)
    {
        Request req = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The token goes out under the key rdcheck. A null or empty orderRemark leaves that key
        // out rather than sending empty text.
        param.put("rdcheck", token);
        param.put("sessionId", Constants.getSessionId());
        param.put("mobileBizType", "6");
        if (!TextUtils.isEmpty(fastBuyFlag))
        {
            param.put("fastBuyFlag", fastBuyFlag);
        }
        else
        {
            param.put("fastBuyFlag", "0");
        }
        if (!TextUtils.isEmpty(orderRemark))
        {
            param.put("orderRemark", orderRemark);
        }
        req.applyParam(ApiConst.SUBMIT_ORDER, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>()
        {
        }
                .getType());
        req.setHttpMethod("post");
        req.setCallBack(mHandler, mark);
        req.execute();
    }

    //获取支付链接
    public static void getPayUrlByOrderCode(Handler mHandler, int where, MyyhdOnLinePayInputVo vo)
    {
        // The body is the whole vo, serialized by ParamHelper.jsonParam under the name
        // getSamPaymentUrlInfo, and no sessionId or fastBuyFlag is added here. The reply is
        // wrapped twice, with ResultVO around MyyhdServiceResult.
        Request reqTask = AppContext.newRequest();
        reqTask.applyParam(ApiConst.GET_PAY_URL_BY_ORDER_CODE, ParamHelper.jsonParam("getSamPaymentUrlInfo", vo),
                new TypeToken<ResultVO<MyyhdServiceResult<SamMyOnlinePaymentUrlOutputVo>>>(){}.getType());
        reqTask.setCallBack(mHandler, where);
        reqTask.execute();
    }

    /**
     * The vo passed in is changed in place: an orderType of -1 becomes null before the JSON is
     * built, and the caller sees that change afterwards.
     */
    public static void getPayOnlineBankList(final Handler mHandler, final int where, MyyhdOnLinePayInputVo vo)
    {
        Request req = AppContext.newRequest();
        // getOrderType is tested against null first, because comparing a null value with -1 would
        // unbox it and throw. An orderType of -1 becomes null, while 0 or null is left as it is.
        if (vo != null && vo.getOrderType() != null && vo.getOrderType() == -1) {
            vo.setOrderType(null);
        }
        req.applyParam(ApiConst.getPayOnlineBankList, ParamHelper.jsonParam("getSamOnlineGatewayAndDefault", vo),
                new TypeToken<ResultVO<MyyhdServiceResult<SamMyOnlinePaymentOutputVo>>>()
                {}.getType());
        req.setCallBack(mHandler, where);
        req.execute();
    }

    /**
     * Wraps the two arguments in a new SamMyDefaultGatewayInVo serialized as
     * saveSamMyDefaultGateway. The reply carries a Boolean inside MyyhdServiceResult.
     */
    public static void saveDefaultGateway(final Handler mHandler,final int where,long gatewayId, String payGatewayCode){
        Request reqTask = AppContext.newRequest();
        SamMyDefaultGatewayInVo samMyDefaultGatewayInVo = new SamMyDefaultGatewayInVo();
        samMyDefaultGatewayInVo.setGatewayId(gatewayId);
        samMyDefaultGatewayInVo.setPayGatewayCode(payGatewayCode);
        reqTask.applyParam(ApiConst.saveDefaultGateway, ParamHelper.jsonParam("saveSamMyDefaultGateway", samMyDefaultGatewayInVo),
                new TypeToken<ResultVO<MyyhdServiceResult<Boolean>>>(){}.getType());
        reqTask.setCallBack(mHandler, where);
        reqTask.execute();
    }

    /**
     * Sends only the four given values over POST, with no sessionId, fastBuyFlag or mobileBizType.
     * Key names go out exactly as written, selfFechId included.
     */
    public static void saveSelfFech(Handler mHandler, int where,long checkedDeliveryMethodId,String selfFetchName,String selfFetchPhone,long selfFechId){
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("checkedDeliveryMethodId",checkedDeliveryMethodId);
        param.put("selfFetchName",selfFetchName);
        param.put("selfFetchPhone", selfFetchPhone);
        param.put("selfFechId", selfFechId);

        reqTask.applyParam(ApiConst.SAVE_SELF_FETCH_ADDR, param, new TypeToken<ResultVO<ShoppingCheckoutDTO>>(){}.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(mHandler, where);
        reqTask.execute();
    }

}
