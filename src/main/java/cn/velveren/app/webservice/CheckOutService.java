/*
 * Sends checkout requests and turns each JSON reply into entity objects or a BizException. Each
 * call builds a fresh URL from RESTFUL_SERVICE_HOST_SSL or RESTFUL_SERVICE_HOST_WWW. It serializes
 * its argument with Gson and passes URL and body to the inherited create, or just the URL to read,
 * then parses the returned text. A reply may be either the expected payload or an error object, so
 * several methods parse the same text once per shape and raise the error's code and description as
 * a BizException. The class keeps no state of its own beyond TAG.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.checkout.CheckOutRequestInfo;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.entity.checkout.CreateSOResultInfo;
import cn.velveren.app.entity.checkout.PayTypeCheckCriteria;
import cn.velveren.app.entity.checkout.PayTypeInfo;
import cn.velveren.app.entity.checkout.PaymentInfo;
import cn.velveren.app.entity.checkout.ShippingTypeDetailInfo;
import cn.velveren.app.entity.checkout.ShippingTypeResultInfo;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 此类用于处理所有结算相关的请求(弹性购物车除外）
 */
public class CheckOutService extends BaseService {

    /**
     * Class name used as the log tag by the instance methods that call showServiceUrlLog and
     * showServicePostString; the static methods below cannot reach it and log nothing.
     */
    private String TAG = this.getClass().getName();

    /**
     * 获取配送方式列表
     *
     * @param checkOutInfo 商品集合对象
     * @return 配送方式列表UI对象
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws java.io.IOException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public List<ShippingTypeDetailInfo> getShippingTypeList(CheckOutRequestInfo checkOutInfo) throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/shiptype.egg";
        // path() replaces the whole path of the host URL, so any path already in
        // RESTFUL_SERVICE_HOST_SSL is dropped and the endpoint is exactly /shiptype.egg.
        b.path(path);
        String url = b.build().toString();
        Gson gson = new Gson();
        // The reply is kept as text because it is parsed up to twice below, first as an error
        // object and then as a list.
        String jsonString = create(url, gson.toJson(checkOutInfo));

        ServiceRequestResult result = null;
        // A reply that is a JSON list cannot be read as ServiceRequestResult; that
        // JsonParseException is swallowed here and result stays null, so only an object-shaped
        // reply is checked for an error code.
        try {
            result = gson.fromJson(jsonString, ServiceRequestResult.class);
        } catch (JsonParseException e) {
        }
        // Any code other than "000" becomes a BizException; an object whose code is "000", or a
        // null result, falls through to the list parse.
        if (result != null && !"000".equals(result.getCode())) {
            throw new BizException(result.getCode(), result.getDescription());
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ShippingTypeDetailInfo elements rather than untyped values.
        Type type = new TypeToken<List<ShippingTypeDetailInfo>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * 获取配送方式列表
     *
     * @param checkOutInfo 商品集合对象
     * @return 配送方式列表UI对象
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public ShippingTypeResultInfo getShippingTypeResultInfo(CheckOutRequestInfo checkOutInfo) throws IOException, JsonParseException, ServiceException, BizException {
        // Same endpoint as getShippingTypeList, but the reply is read as a single
        // ShippingTypeResultInfo, and the URL and request are logged first.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/shiptype.egg";
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        Gson gson = new Gson();
        showServicePostString(TAG, checkOutInfo);
        String jsonString = create(url, gson.toJson(checkOutInfo));
        //可能返回错误信息
        ShippingTypeResultInfo resultInfo = gson.fromJson(jsonString, ShippingTypeResultInfo.class);
        // A missing result or a status of 0 sends the same text through a second parse as
        // ServiceRequestResult, and its code and description are thrown; if that parse yields
        // null, resultInfo is still returned and may itself be null.
        if (resultInfo == null || resultInfo.getStatus() == 0) {
            ServiceRequestResult result = gson.fromJson(jsonString, ServiceRequestResult.class);
            if (result != null) {
                throw new BizException(result.getCode(), result.getDescription());
            }
        }
        return resultInfo;
    }

    /**
     * 获取支付方式
     *
     * @param checkOutInfo 获取支付方式列表
     * @return 支付方式列表UI对象
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public List<PayTypeInfo> getPayTypeList(CheckOutRequestInfo checkOutInfo) throws IOException, JsonParseException, ServiceException, BizException {

        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/paytype.egg";
        b.path(path);
        String url = b.build().toString();
        Gson gson = new Gson();
        // Unlike the shipping calls, this one tries the list shape first and reads the error shape
        // only when that fails.
        String jsonString = create(url, gson.toJson(checkOutInfo));
        //UI端处理错误哈
        Type type = new TypeToken<List<PayTypeInfo>>() {
        }.getType();
        List<PayTypeInfo> result = null;
        try {
            result = gson.fromJson(jsonString, type);
        } catch (JsonParseException e) {
            // Reached when the reply is not a JSON list; a JsonParseException from this second
            // parse propagates to the caller, and newlines are stripped from the description
            // before it goes into the BizException.
            ServiceRequestResult requestResult = gson.fromJson(jsonString, ServiceRequestResult.class);
            if (requestResult != null) {
                throw new BizException(requestResult.getCode(), requestResult.getDescription().replace("\n", ""));
            }
        }
        // Null when the list parse failed and the error object also parsed to null.
        return result;
    }

    /**
     * 验证支付方式合法性
     *
     * @param payTypeID 支付方式ID
     * @param criteria
     * @return 通用het结果UI对象
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public CommonResultInfo checkPayType(int payTypeID, PayTypeCheckCriteria criteria) throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The pay type ID is a path segment under the same endpoint as getPayTypeList, e.g. ID 3
        // posts the criteria to /paytype.egg/3.
        String path = "/paytype.egg/" + payTypeID;
        b.path(path);
        String url = b.build().toString();
        Gson gson = new Gson();
        // No status or code is checked here; whatever CommonResultInfo the reply parses to is
        // returned.
        String jsonString = create(url, gson.toJson(criteria));
        //可能返回异常，UI端处理下哈
        return gson.fromJson(jsonString, CommonResultInfo.class);
    }

    /**
     * 结算
     *
     * @param checkOutInfo 购物篮信息请求对象
     * @return 结算信息响应结果UI对象
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public CheckOutResponseInfo checkout(CheckOutRequestInfo checkOutInfo) throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/checkout.egg";
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        Gson gson = new Gson();
        String jsonString = create(url, gson.toJson(checkOutInfo));
        //可能返回错误信息，UI端注意啊
        CheckOutResponseInfo responseInfo = gson.fromJson(jsonString, CheckOutResponseInfo.class);
        // The request is logged only after the reply has been parsed.
        showServicePostString(TAG, checkOutInfo);
        if (responseInfo != null) {
            // Only a reply with no shopping item and an error code above 0 is thrown, e.g. code 2
            // with a null ShoppingItem gives BizException("2", description); a reply carrying both
            // items and an error message is returned for the caller to inspect.
            if (responseInfo.getShoppingItem() == null && responseInfo.getErrorMsg() != null && responseInfo.getErrorMsg().getCode() > 0) {
                throw new BizException(String.valueOf(responseInfo.getErrorMsg().getCode()), responseInfo.getErrorMsg().getDescription());
            }
        }
        return responseInfo;
    }

    /**
     * 下达订单
     *
     * @param checkOutInfo 结算信息请求对象
     * @return 创建订单结果信息UI对象
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public CreateSOResultInfo createOrder(CheckOutRequestInfo checkOutInfo) throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/ordersv1.egg";
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        showServicePostString(TAG, checkOutInfo);
        Gson gson = new Gson();
        String jsonString = create(url, gson.toJson(checkOutInfo));
        CreateSOResultInfo resultInfo = gson.fromJson(jsonString, CreateSOResultInfo.class);
        // An SONumber of 0 is taken as no order created and handled as in
        // getShippingTypeResultInfo: the text is reparsed as ServiceRequestResult and thrown if
        // that parse gives an object.
        if (resultInfo == null || resultInfo.getSONumber() == 0) {
            ServiceRequestResult result = gson.fromJson(jsonString, ServiceRequestResult.class);
            if (result != null) {
                throw new BizException(result.getCode(), result.getDescription());
            }
        }
        return resultInfo;
    }

    /**
     * 支付日志合法化处理
     *
     * @param paymentInfo
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public void createPaymentLog(PaymentInfo paymentInfo) throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "/paymentlog.egg";
        b.path(path);

        String url = b.build().toString();
        Gson gson = new Gson();
        String jsonString = create(url, gson.toJson(paymentInfo));
        CommonResultInfo resultInfo = gson.fromJson(jsonString, CommonResultInfo.class);
        //需要处理下UI端
        if (resultInfo != null && resultInfo.getStatus() != 1) {
            throw new BizException(String.valueOf(resultInfo.getCode()), resultInfo.getDescription());
        }
    }

    /**
     * 请求订做信息说明列表
     *
     * @return JSON对象，由UI层自行解析
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public static String requestSpecialOrderData() throws IOException, JsonParseException, ServiceException, BizException {
        // Static and without a request body: the URL on the WWW host is fetched with read and the
        // raw JSON text is returned unparsed.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/SpecialOrder.egg";
        b.path(path);
        String url = b.build().toString();
        return read(url);
    }

    /**
     * 请求必须自取商品列表
     *
     * @return JSON对象，由UI层自行解析
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public static String requestMustPickupSelf() throws IOException, JsonParseException, ServiceException, BizException {
        // Same pattern as requestSpecialOrderData, with a different endpoint.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/MustPickupSelf.egg";
        b.path(path);
        String url = b.build().toString();
        return read(url);
    }

    /**
     * 获取当前门店自取地址信息
     *
     * @return JSON对象，由UI层自行解析
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public String requestMustPickupSelfAddress() throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        // The store comes from BaseService's switched store, e.g. store ID 5 gives
        // /PickupSelfAdds.egg/5; as an instance method it can also log the URL through TAG.
        String storeId = String.valueOf(BaseService.getSwitchedStore().getID());
        String path = "/PickupSelfAdds.egg/" + storeId;
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        return read(url);
    }

}
