/*
 * Wraps the app's account-related server endpoints as blocking calls. Each public method builds a
 * URL from one of two inherited host strings with Android's Uri.Builder and sends a JSON body, a
 * form body or no body through request helpers inherited from BaseService. It then turns the
 * returned text into entity objects with Gson. Most methods parse the reply straight into one
 * class. Login, the registrations, the password change and cell-phone validation instead test a
 * status or data field and wrap the outcome in a ServiceRequestResult. Each call creates its own
 * builder and parser, so no state carries over between calls apart from the log tag.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.ServiceMessage;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.UploadResult;
import cn.velveren.app.entity.myaccount.AddressCityListInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceListInfo;
import cn.velveren.app.entity.myaccount.AvailableProductNotifyCount;
import cn.velveren.app.entity.myaccount.BindingMemberRegisterInfo;
import cn.velveren.app.entity.myaccount.CellPhoneValidationCriteria;
import cn.velveren.app.entity.myaccount.CellPhoneValidationDataInfo;
import cn.velveren.app.entity.myaccount.CellPhoneValidationResultInfo;
import cn.velveren.app.entity.myaccount.CompanyRegisterInfo;
import cn.velveren.app.entity.myaccount.CompanyTypeList;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.CustomerSamMember;
import cn.velveren.app.entity.myaccount.CustomerSamMemberProduct;
import cn.velveren.app.entity.myaccount.FeeOneRegisterInfo;
import cn.velveren.app.entity.myaccount.HelpCenterHelpSubCategory;
import cn.velveren.app.entity.myaccount.LoginResultInfo;
import cn.velveren.app.entity.myaccount.MemberShipCardBasicInfo;
import cn.velveren.app.entity.myaccount.MyReviewInfos;
import cn.velveren.app.entity.myaccount.NPollInfo;
import cn.velveren.app.entity.myaccount.OrderDetailsInfo;
import cn.velveren.app.entity.myaccount.OrderListInfo;
import cn.velveren.app.entity.myaccount.PersonalMemberRegisterInfo;
import cn.velveren.app.entity.myaccount.PollSubmitInfo;
import cn.velveren.app.entity.myaccount.ProductNotifyInfo;
import cn.velveren.app.entity.myaccount.ProductNotifySubmitInfo;
import cn.velveren.app.entity.myaccount.SOVoidReasonInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressDetailInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.entity.myaccount.UIAlwaysBuyList;
import cn.velveren.app.entity.myaccount.UIAlwaysBuyProduct;
import cn.velveren.app.entity.myaccount.UIContactInfo;
import cn.velveren.app.entity.myaccount.UICustomerDetailInfo;
import cn.velveren.app.entity.myaccount.UIGoodsCouponInfo;
import cn.velveren.app.entity.myaccount.UIHelpCenterInfo;
import cn.velveren.app.entity.myaccount.UIProductPriceNotify;
import cn.velveren.app.entity.myaccount.UIQueryAlwaysBuy;
import cn.velveren.app.entity.myaccount.UISamsMemberInfo;
import cn.velveren.app.entity.myaccount.UIValidCouponInfo;
import cn.velveren.app.entity.myaccount.UIVirtualCouponInfo;
import cn.velveren.app.entity.myaccount.ValidationPhoneCriteria;
import cn.velveren.app.entity.myaccount.ValidationResultInfo;
import cn.velveren.app.entity.myaccount.VoucherInfo;
import cn.velveren.app.entity.myaccount.WishListInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.StringUtil;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Every method returns only after its helper call, or in upload its own HTTP execute, has produced
 * the response text, so the caller chooses the thread. Transport and server failures arrive as
 * IOException or ServiceException and parse failures as JsonParseException, except in upload,
 * which declares plain Exception.
 */
public class MyAccountService extends BaseService {

    /**
     * Taken from the runtime class, so an instance of a subclass logs under the subclass name. It
     * is handed to showServiceUrlLog and showServicePostString by the few methods that log their
     * URL or body.
     */
    private String TAG = getClass().getName();

    /**
     * /login.egg
     * @throws JsonParseException
     * @throws IOException
     * @throws ServiceException
     * */
    public ServiceRequestResult login(String loginName, String psw)
                                                            throws IOException,
                                                            JsonParseException,
                                                            ServiceException {
        // path() replaces whatever path the host string carried. It keeps slashes but encodes
        // other reserved characters, which is how every path below is attached to the host.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/login.egg");
        String path = b.build().toString();
        // Both fields are URL-encoded as UTF-8, so a password such as a&b=c is sent as a%26b%3Dc
        // and cannot split into extra form fields.
        String result = loginPost(path, "name=" + URLEncoder.encode(loginName, "utf-8")
                                        + "&password=" + URLEncoder.encode(psw, "utf-8"));
        Gson gson = new Gson();
        ServiceRequestResult requestResult = null;
        // The reply is first read as a successful login. Only a status of exactly 1 counts as
        // success; any other status, or a null parse, sends the same text down the error path.
        LoginResultInfo resultInfo = gson.fromJson(result, LoginResultInfo.class);
        if (resultInfo == null || resultInfo.getLoginStatus() != 1) {
            if (result != null) {
                // In Java source "\\r\\n" is the four characters backslash, r, backslash, n. So
                // this removes escaped line breaks inside JSON strings, not raw CR/LF bytes,
                // before the text is read again.
                result = result.replace("\\r\\n", "");
            }
            // The error result is taken from the server's own fields, so its code and message are
            // whatever the server sent. If this parse yields null, the caller receives null.
            requestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            // Success is normalised to code "000" with the LoginResultInfo as payload. The
            // registration methods and changePassword follow the same convention, so a caller can
            // test the code alone.
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }

    /**
     * /Customers/{customerID}/CellPhoneValidation/
     * @throws IOException
     * @throws ServiceException
     * @throws JsonParseException
     */
    public ServiceRequestResult validateCellPhone(String customerId, CellPhoneValidationCriteria criteria)
                                                                                         throws IOException,
                                                                                         JsonParseException,
                                                                                         ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/Customers/" + customerId + "/CellPhoneValidation/");
        String path = b.build().toString();

        // The body is a form template with numbered placeholders. StringUtil.format fills them
        // from the cell phone, confirm key and process values of criteria.
        String requestbodyString = "cellphone={0}&confirmKey={1}&process={2}";

        requestbodyString = StringUtil.format(requestbodyString,
                                              criteria.getCellPhone(),
                                              criteria.getConfirmKey(),
                                              criteria.getProcess());

        // The third argument is true here, as it is for every form-encoded body this class sends
        // through create or update. JSON bodies use false or the two-argument overload.
        String result = create(path, requestbodyString, true);
        Gson gson = new Gson();
        // Two reply shapes are accepted. One is a wrapper whose data object sits inside it; the
        // other is the data object itself at the top level.
        CellPhoneValidationResultInfo resultInfo = gson.fromJson(result,
                                                                 CellPhoneValidationResultInfo.class);
        ServiceRequestResult requestResult = null;
        if (resultInfo == null || resultInfo.getCellPhoneValidationDataInfo() == null) {

            // The fallback parses the same text again as the bare data object. If that also yields
            // null the method returns null, because unlike login no error ServiceRequestResult is
            // built here.
            CellPhoneValidationDataInfo cellPhoneValidationDataInfo = gson.fromJson(result,
                                                                                    CellPhoneValidationDataInfo.class);
            if (cellPhoneValidationDataInfo != null) {
                requestResult = new ServiceRequestResult();
                requestResult.setCode("000");
                requestResult.setObj(cellPhoneValidationDataInfo);
            }
        }
        else {
            // In this branch the wrapper becomes the payload, not its inner data object. Callers
            // must check the payload's class to know which of the two shapes they received.
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }

    /**
     * /FeeOneRegister.egg
     * @throws JsonParseException
     * @throws IOException
     * @throws ServiceException
     * */
    public ServiceRequestResult register(FeeOneRegisterInfo info)
                                                                 throws IOException,
                                                                 JsonParseException,
                                                                 ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/FeeOneRegister.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        // The whole registration object is serialised to JSON. The same Gson instance is later
        // used to parse the reply.
        String body = gson.toJson(info);
        String result = create(path, body, false);

        ServiceRequestResult requestResult = null;
        // The registration reply is read as a login result. Status 1 is treated as success exactly
        // as in login, with the LoginResultInfo returned as payload and code "000".
        LoginResultInfo resultInfo = gson.fromJson(result, LoginResultInfo.class);
        if (resultInfo == null || resultInfo.getLoginStatus() != 1) {
            if (result != null) {
                // The same escaped-line-break cleanup as in login runs before the reply is read as
                // an error result.
                result = result.replace("\\r\\n", "");
            }
            requestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }

    /**
     * /BindingMemberRegister.egg
     * @throws JsonParseException
     * @throws IOException
     * @throws ServiceException
     * */
    public ServiceRequestResult bindingMemberRegister(BindingMemberRegisterInfo info)
                                                                       throws IOException,
                                                                       JsonParseException,
                                                                       ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/BindingMemberRegister.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        // Request and reply handling match register exactly; only the endpoint path and the
        // serialised info class differ.
        String body = gson.toJson(info);
        String result = create(path, body, false);

        ServiceRequestResult requestResult = null;
        LoginResultInfo resultInfo = gson.fromJson(result, LoginResultInfo.class);
        if (resultInfo == null || resultInfo.getLoginStatus() != 1) {
            if (result != null) {
                result = result.replace("\\r\\n", "");
            }
            requestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }

    /**
     * /PersonalMemberRegister.egg
     * @throws JsonParseException
     * @throws IOException
     * @throws ServiceException
     * */
    public ServiceRequestResult personalMemberRegister(PersonalMemberRegisterInfo info)
                                                                       throws IOException,
                                                                       JsonParseException,
                                                                       ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/PersonalMemberRegister.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        String body = gson.toJson(info);
        // Same flow as register: the JSON body is sent with false, and a login-status check turns
        // the reply into a ServiceRequestResult.
        String result = create(path, body, false);

        ServiceRequestResult requestResult = null;
        LoginResultInfo resultInfo = gson.fromJson(result, LoginResultInfo.class);
        if (resultInfo == null || resultInfo.getLoginStatus() != 1) {
            if (result != null) {
                result = result.replace("\\r\\n", "");
            }
            requestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }

    /**
     * /CompanyMemberRegister.egg
     * @throws JsonParseException
     * @throws IOException
     * @throws ServiceException
     * */
    public ServiceRequestResult CompanyMemberRegister(CompanyRegisterInfo info)
                                                                       throws IOException,
                                                                       JsonParseException,
                                                                       ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/CompanyMemberRegister.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        String body = gson.toJson(info);
        // Same flow as register. The company registration object is serialised whole, so every
        // field it exposes to Gson ends up in the body.
        String result = create(path, body, false);

        ServiceRequestResult requestResult = null;
        LoginResultInfo resultInfo = gson.fromJson(result, LoginResultInfo.class);
        if (resultInfo == null || resultInfo.getLoginStatus() != 1) {
            if (result != null) {
                result = result.replace("\\r\\n", "");
            }
            requestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            requestResult = new ServiceRequestResult();
            requestResult.setCode("000");
            requestResult.setObj(resultInfo);
        }
        return requestResult;
    }
    /**
     * 修改登录密码 (WebService) /customers/{customerID}/changepassword
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public ServiceRequestResult changePassword(String customerID, String psw, String newPsw)
                                                                                            throws IOException,
                                                                                            JsonParseException,
                                                                                            ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/changepassword");
        String path = b.build().toString();

        // Both passwords are URL-encoded in UTF-8. The field names oldPassword and newpassword
        // differ in capitalisation and are sent exactly as written.
        String requestbodyString = "oldPassword=" + URLEncoder.encode(psw, "utf-8") + "&newpassword="
                                   + URLEncoder.encode(newPsw, "utf-8");

        // This is the only call to the update helper in this class; the other writes go through
        // create or delete.
        String result = update(path, requestbodyString, true);
        ServiceRequestResult serviceRequestResult = null;
        Gson gson = new Gson();
        // Success here means a CommonResultInfo with status 1, wrapped with code "000". Any other
        // status goes through the same cleanup and error parse as login.
        CommonResultInfo requestResultInfo = gson.fromJson(result, CommonResultInfo.class);
        if (requestResultInfo == null || requestResultInfo.getStatus() != 1) {
            if (result != null) {
                result = result.replace("\\r\\n", "");
            }
            serviceRequestResult = gson.fromJson(result, ServiceRequestResult.class);
        }
        else {
            serviceRequestResult = new ServiceRequestResult();
            serviceRequestResult.setCode("000");
            serviceRequestResult.setObj(requestResultInfo);
        }
        return serviceRequestResult;
    }

    /**
     * 根据ID取得用户信息
     * (WebService) /customers/{customerID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CustomerInfo getCustomerInfo(String customerID) throws IOException,
                                                          JsonParseException,
                                                          ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID);
        String path = b.build().toString();
        String result = read(path);


        // The reply is parsed into CustomerInfo with no status check. An error body therefore
        // yields an object holding whatever fields happen to match, not an exception.
        return new Gson().fromJson(result, CustomerInfo.class);
    }

    /**
     * 获取订单详情(WebService)
     * /customers/{customerID}/orders.egg/{soNumber}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */

    public OrderDetailsInfo getOrderDetails(String customerID, int soNumber) throws IOException,
                                                                            JsonParseException,
                                                                            ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The order number is written as decimal text. Customer c1 with order 1234 gives
        // /customers/c1/orders.egg/1234.
        b.path("/customers/" + customerID + "/orders.egg/" + String.valueOf(soNumber));
        String path = b.build().toString();
        // The full URL is logged under the class tag before the request is made.
        showServiceUrlLog(TAG, path);
        String result = read(path);

        return new Gson().fromJson(result, OrderDetailsInfo.class);
    }

    /**
     * 订单查询 (WebService)
     * /customers/{customerID}/orders.egg/{pageNumber}/{pageSize}/{queryType}[/{soType}]
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public OrderListInfo getOrders(String customerID, int pageNumber, int pageSize, int queryType,String soType)
                                                                                           throws IOException,
                                                                                           JsonParseException,
                                                                                           ServiceException {

        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();

        // The order-type segment is optional. When StringUtil.isEmpty reports soType empty, no
        // segment is added and the path ends at queryType.
        String type="";
        if(!StringUtil.isEmpty(soType)){
        	// soType is trimmed before it is added, so " 5 " becomes the segment "5".
        	type="/"+soType.trim();
        }
        // Customer c1, page 1, size 10, queryType 0 and soType "5" give
        // /customers/c1/orders.egg/1/10/0/5. Without soType the path is
        // /customers/c1/orders.egg/1/10/0.
        b.path("/customers/" + customerID + "/orders.egg/" + pageNumber + "/" + pageSize + "/"
               + String.valueOf(queryType)+type);
        String path = b.build().toString();
        showServiceUrlLog(TAG, path);
        String result = read(path);

        return new Gson().fromJson(result, OrderListInfo.class);
    }

    /**
     * 取消订单 (WebService)
     * /customers/{customerID}/cancelorder.egg/{soNumber}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */

    public CommonResultInfo voidSO(String customerID, int soNumber, int reasonID, String descString)
                                                                                                      throws IOException,
                                                                                                      JsonParseException,
                                                                                                      ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/cancelorder.egg/" + String.valueOf(soNumber));
        String path = b.build().toString();

        // The free-text reason is URL-encoded in UTF-8, which turns spaces into plus signs.
        descString = URLEncoder.encode(descString, "utf-8");
        // Reason 3 with the description "too late" produces reasonID=3&content=too+late. The
        // numeric reason needs no encoding.
        String requestbodyString = "reasonID=" + String.valueOf(reasonID) + "&" + "content="
                                   + descString;

        // The cancellation goes through create as a form body. The reply is returned as a
        // CommonResultInfo with no status interpretation, so the caller must read its status.
        String result = create(path, requestbodyString, true);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * 收藏商品(WebService)
     * /customers/{customerID}/favorite.egg
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CommonResultInfo addProductWishList(String customerID, int itemID) throws IOException,
                                                                             JsonParseException,
                                                                             ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/favorite.egg/");
        String path = b.build().toString();
        // For itemID 123 the body is {"ProductID":123}. An int needs no quoting or escaping, so
        // plain concatenation produces valid JSON.
        String body = "{\"ProductID\":" + String.valueOf(itemID) + "}";
        // The two-argument create carries the JSON body here, matching the other JSON posts in
        // this class.
        String result = create(path, body);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * 取消收藏(WebService)
     * /customers/{customerID}/favorite.egg/{itemID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CommonResultInfo deleteProductWishList(String customerID, int itemID)
                                                                                throws IOException,
                                                                                JsonParseException,
                                                                                ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Removal addresses the item by its ID as the last path segment and sends no body, for
        // example /customers/c1/favorite.egg/123.
        b.path("/customers/" + customerID + "/favorite.egg/" + String.valueOf(itemID));

        String path = b.build().toString();
        String result = delete(path);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * 商品是否已经收藏(WebService)
     * /customers/{customerID}/IsFavorited.egg?ProductID=
     * {ProductID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CommonResultInfo isProductFavorited(String customerID, int productId)
                                                                               throws IOException,
                                                                               JsonParseException,
                                                                               ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/IsFavorited.egg");
        // appendQueryParameter encodes the value and adds it after the path, giving
        // /customers/c1/IsFavorited.egg?ProductID=123 for product 123.
        b.appendQueryParameter("ProductID", String.valueOf(productId));

        String path = b.build().toString();

        String result = read(path);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * 获取商品收藏列表 (WebService)
     * /customers/{customerID}/wishlist/{pageNumber}/{pageSize}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public WishListInfo getWishListInfoList(String customerID, int pageSize, int pageNumber)
                                                                                            throws IOException,
                                                                                            JsonParseException,
                                                                                            ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The URL puts the page number before the page size, the reverse of the parameter order. A
        // call with pageSize 20 and pageNumber 1 requests /customers/c1/wishlist/1/20.
        b.path("/customers/" + customerID + "/wishlist/" + pageNumber + "/" + pageSize);

        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, WishListInfo.class);
    }

    /**
     * 获得配送信息详细情况(WebService)
     * /customers/{customerID}/
     * shippingaddress.egg/{shippingaddressID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public ShippingAddressDetailInfo getShippingAddressDetailInfo(String customerID,
                                                                  int shippingAddressID)
                                                                                        throws IOException,
                                                                                        JsonParseException,
                                                                                        ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The address ID is the last path segment, so one address is fetched in full rather than
        // as part of the list.
        b.path("/customers/" + customerID + "/shippingaddress.egg/"
               + String.valueOf(shippingAddressID));

        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, ShippingAddressDetailInfo.class);
    }

    /**
     * 获得配送地址列表 (WebService)
     * /customers/{customerID}/shippingaddress.egg
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public List<ShippingAddressInfo> getShippingAddressList(String customerID) throws IOException,
                                                                              JsonParseException,
                                                                              ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/shippingaddress.egg");

        String path = b.build().toString();
        String result = read(path);
        // A null or empty reply returns null before parsing. Callers must handle null separately
        // from an empty list.
        if (result == null || result.equals("")) {
            return null;
        }
        else {
            // The anonymous TypeToken subclass keeps the List<ShippingAddressInfo> type that
            // erasure would otherwise lose. Gson can then build ShippingAddressInfo elements
            // instead of generic maps.
            Type type = new TypeToken<List<ShippingAddressInfo>>() {
            }.getType();
            return new Gson().fromJson(result, type);
        }
    }

    /**
     * 更新配送地址 (WebService)
     * /customers/{customerID}/shippingaddress.egg
     * /{shippingaddressID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CommonResultInfo updateShippingAddress(String customerID,
                                                  ShippingAddressInfo shippingAddress)
                                                                                      throws IOException,
                                                                                      JsonParseException,
                                                                                      ServiceException {

        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The target address is chosen by the sysNo of the object passed in, so that object must
        // carry the ID of an existing address.
        b.path("/customers/" + customerID + "/shippingaddress.egg/"
               + String.valueOf(shippingAddress.getSysNo()));

        Gson gson = new Gson();
        String path = b.build().toString();

        // The whole address object is serialised, so the server receives every field, not only the
        // changed ones.
        String body = gson.toJson(shippingAddress);

        // The update is sent through create. It differs from createShippingAddress only by the
        // sysNo segment in the path.
        String result = create(path, body);

        return gson.fromJson(result, CommonResultInfo.class);
    }

    /**
     * 移除配送地址 (WebService)
     * /customers/{customerID}/shippingaddress.egg/
     * {shippingaddressID}
     * @throws ServiceException
     * @throws JsonParseException
     * @throws IOException
     * */
    public CommonResultInfo removeShippingAddress(String customerID, int shippAddrId)
                                                                                     throws IOException,
                                                                                     JsonParseException,
                                                                                     ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The path has no leading slash. With a scheme and host present, the builder makes it
        // absolute, so the URL matches the form used elsewhere.
        b.path("customers/" + customerID + "/shippingaddress.egg/" + String.valueOf(shippAddrId));

        String path = b.build().toString();
        String result = delete(path);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /customers/{customerID}/shippingaddress.egg/
     * @param customerID
     * @param addressInfo
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo createShippingAddress(String customerID, ShippingAddressInfo addressInfo)
                                                                                                    throws IOException,
                                                                                                    JsonParseException,
                                                                                                    ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // No address ID appears in the path; the trailing slash ends right after the endpoint
        // name.
        b.path("customers/" + customerID + "/shippingaddress.egg/");

        Gson gson = new Gson();
        String path = b.build().toString();
        String body = gson.toJson(addressInfo);
        String result = create(path, body);

        return gson.fromJson(result, CommonResultInfo.class);
    }

    public AddressProvinceListInfo getProvinceList() throws IOException,
                                                    JsonParseException,
                                                    ServiceException {
        // Area lookups use the WWW host, unlike the account endpoints, which use the SSL host.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        b.path("/Systemaddressarea.egg");

        String path = b.build().toString();

        // areaType 0 selects the province list from the endpoint that getCityList also calls.
        String bodyParams = "areaType=0";

        String result = create(path, bodyParams, true);

        return new Gson().fromJson(result, AddressProvinceListInfo.class);
    }

    public AddressCityListInfo getCityList(int provinceID) throws IOException,
                                                          JsonParseException,
                                                          ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        b.path("/Systemaddressarea.egg");
        String path = b.build().toString();
        // areaType 1 plus a province ID asks the same endpoint for cities. Province 5 gives
        // areaType=1&provinceID=5.
        String params = "areaType=1&provinceID=" + String.valueOf(provinceID);

        String result = create(path, params, true);

        return new Gson().fromJson(result, AddressCityListInfo.class);
    }

    /**
     * /Customers/{customerID}/MyVoucher.egg
     * @param customerId
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public List<VoucherInfo> getEggTicketList(String customerId) throws IOException,
                                                                JsonParseException,
                                                                ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/Customers/" + customerId + "/MyVoucher.egg");

        String path = b.build().toString();
        String result = read(path);

        // Unlike getShippingAddressList there is no empty-body check, so an empty reply goes
        // straight to the list parse.
        Type type = new TypeToken<List<VoucherInfo>>() {
        }.getType();

        return new Gson().fromJson(result, type);
    }


    /**
     * /customers/{customerID}/productnotify.egg
     * @param customerID
     * @param itemID
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo addProductNotify(String customerID, int itemID) throws IOException,
                                                                           JsonParseException,
                                                                           ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/customers/" + customerID + "/productnotify.egg/");
        String path = b.build().toString();
        // The body is built the same way as in addProductWishList. Item 123 gives
        // {"ProductID":123}.
        String body = "{\"ProductID\":" + String.valueOf(itemID) + "}";

        String result = create(path, body);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /customers/{customerID}/productnotify.egg/{pageNum}/{pageSize}
     * @param customerID
     * @param pageSize
     * @param pageNumber
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public ProductNotifyInfo getProductNotifyList(String customerID, int pageSize, int pageNumber)
                                                                                                  throws IOException,
                                                                                                  JsonParseException,
                                                                                                  ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // As with the wish list, the page number comes before the page size in the URL, even
        // though the parameters are declared the other way round.
        b.path("/customers/" + customerID + "/productnotify.egg/" + String.valueOf(pageNumber)
               + "/" + String.valueOf(pageSize));

        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, ProductNotifyInfo.class);
    }

    /**
     * /customers/{customerID}/productnotifycalculator.egg
     * @param customerID
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public AvailableProductNotifyCount getAvailableProductNotifyCount(String customerID)
                                                                                        throws IOException,
                                                                                        JsonParseException,
                                                                                        ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // This path returns a count object rather than a list of notifications.
        b.path("/customers/" + customerID + "/productnotifycalculator.egg");

        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, AvailableProductNotifyCount.class);
    }

    /**
     * /customers/{customerID}/productnotify.egg/{sysNo}
     * @param customerID
     * @param sysNo
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo deleteProductNotify(String customerID, int sysNo) throws IOException,
                                                                             JsonParseException,
                                                                             ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The notification is removed by its sysNo in the path. That value comes from the
        // notification records, not from the product ID used to add one.
        b.path("/customers/" + customerID + "/productnotify.egg/" + String.valueOf(sysNo));

        String path = b.build().toString();
        String result = delete(path);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /orders.egg/voidreasons
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public List<SOVoidReasonInfo> getSOVoidReasonList() throws IOException,
                                                       JsonParseException,
                                                       ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();

        b.path("/orders.egg/voidreasons");

        String path = b.build().toString();
        String result = read(path);

        // The TypeToken keeps the SOVoidReasonInfo element type, for the same reason as in
        // getShippingAddressList.
        Type type = new TypeToken<List<SOVoidReasonInfo>>() {}.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * /Info/{customerId}/MembershipBasicInfo
     * @param customerId
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public MemberShipCardBasicInfo getMemberShipCardBasicInfo(String customerId)
                                                                                throws IOException,
                                                                                JsonParseException,
                                                                                ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();

        // This path is relative and starts with Info, not with customers like most account paths.
        b.path("Info/" + customerId + "/MembershipBasicInfo");
        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, MemberShipCardBasicInfo.class);
    }
    
    /**
     * /Customers/{customerID}/orders.egg/{pageIndex}/{pageSize}/0/13/4 - 评论列表
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public MyReviewInfos getMyReviewInfos(String customerID, int pageIndex, int pageSize) throws IOException, JsonParseException, ServiceException{
    	
    	Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
    	// The base path is set first; appendPath then encodes and adds each segment after it. Page
    	// 2 of size 10 yields Customers/{id}/orders.egg/2/10/0/13/4 after the host.
    	b.path("Customers/" + customerID + "/orders.egg");
    	b.appendPath(String.valueOf(pageIndex));
    	b.appendPath(String.valueOf(pageSize));
    	b.appendPath(String.valueOf(0));//orderSearchField
    	b.appendPath(String.valueOf(13));//OrderExtendStatus
    	// This final segment is fixed and is always sent with the other two constant segments.
    	b.appendPath(String.valueOf(4));
    	String path=b.build().toString();
    	String result=read(path);
    	return new Gson().fromJson(result, MyReviewInfos.class);
    }


    public UISamsMemberInfo getSamaMemberInfo(String customerId) throws IOException,
                                                                 JsonParseException,
                                                                 ServiceException {

        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The URL is logged before the read, as in getOrders and getOrderDetails.
        b.path("customers/" + customerId + "/samscard.egg");
        String path = b.build().toString();
        showServiceUrlLog(TAG, path);
        String result = read(path);
        return new Gson().fromJson(result, UISamsMemberInfo.class);

    }


    public UICustomerDetailInfo getCustomerDetailInfo(String customerId) throws IOException,
                                                                        JsonParseException,
                                                                        ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The customer ID follows the endpoint name here, rather than sitting between a customers
        // segment and the endpoint.
        b.path("CustomerDetail.egg/" + customerId);
        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, UICustomerDetailInfo.class);
    }

    public CommonResultInfo saveCustomerDetailInfo(String customerId, UIContactInfo info)
                                                                                         throws IOException,
                                                                                         JsonParseException,
                                                                                         ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Contact details are saved through update.egg using the create helper, with a trailing
        // slash after the endpoint.
        b.path("Customers/" + customerId + "/update.egg/");
        String path = b.build().toString();

        Gson gson = new Gson();
        // The whole contact object is serialised as the JSON body.
        String body = gson.toJson(info);
        String result = create(path, body);

        return gson.fromJson(result, CommonResultInfo.class);
    }

    public List<HelpCenterHelpSubCategory> getHelpCenterHelpSubCategory() throws IOException,
                                                                         JsonParseException,
                                                                         ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // This overload takes no argument and returns the category list. The String overload below
        // fetches one category's content.
        b.path("/GetHelpCenterCategorys.egg");

        String path = b.build().toString();

        String result = read(path);
        Gson gson = new Gson();
        // A TypeToken is again needed to build HelpCenterHelpSubCategory elements rather than
        // maps.
        Type type = new TypeToken<List<HelpCenterHelpSubCategory>>() {
        }.getType();
        return gson.fromJson(result, type);
    }

    public UIHelpCenterInfo getHelpCenterHelpSubCategory(String sysNo) throws IOException,
                                                                      JsonParseException,
                                                                      ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The category sysNo is added after the endpoint via path(), so a slash inside it would
        // form an extra segment.
        b.path("GetHelpCenterInfos.egg/" + sysNo);
        String path = b.build().toString();

        String result = read(path);
        Gson gson = new Gson();
        return gson.fromJson(result, UIHelpCenterInfo.class);
    }

    public ValidationResultInfo validationEmail(String customerId, String email)
                                                                                throws IOException,
                                                                                JsonParseException,
                                                                                ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // appendPath adds to whatever path the host string already holds, unlike the path() calls
        // elsewhere, which replace it.
        b.appendPath("Info");
        b.appendPath(customerId);
        b.appendPath("ValidateEmail.egg");
        // The email becomes a single encoded segment, so characters such as '/' inside it cannot
        // split the path.
        b.appendPath(email);

        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, ValidationResultInfo.class);
    }

    public ValidationResultInfo validationPhone(String customerId, ValidationPhoneCriteria criteria)
                                                                                                   throws IOException,
                                                                                                   JsonParseException,
                                                                                                   ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.appendPath("Info");
        b.appendPath(customerId);
        // Same segment building as validationEmail, but the phone criteria travel as a JSON body
        // instead of in the path.
        b.appendPath("ValidatePhone.egg");

        String path = b.build().toString();
        Gson gson = new Gson();
        String body = gson.toJson(criteria);
        // The reply is parsed into the same ValidationResultInfo class as email validation.
        String result = create(path, body);

        return gson.fromJson(result, ValidationResultInfo.class);
    }

    /**
     * Bypasses the inherited helpers and builds its own multipart POST. The file at the given
     * local path is sent as the upload part, and the JSON reply is parsed into UploadResult.
     */
    public UploadResult upload(String path) throws Exception {

        // A new client is created for each call and shut down in the finally block below, so no
        // connection is kept between uploads.
        HttpClient httpClient = new DefaultHttpClient();

        // Creating the localContext object
        HttpContext localContext = new BasicHttpContext();

        // build the http path
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/UploadImage.egg");
        String url = b.build().toString();

        showServiceUrlLog(TAG, url);

        HttpPost httpPost = new HttpPost(url);

        // The authentication key comes from the shared CustomerAccountManager instance. It must be
        // set by a login before the request can carry it.
        String key = CustomerAccountManager.getInstance().getAuthenticationKey();
        if (key != null && key.length() > 0) {
            httpPost.addHeader("X-Newegg-Authentication", key);
            // Both headers are added only when a key exists. Without one, the request still gets a
            // multipart content type, because the client takes it from the entity.
            httpPost.addHeader("content-type",
                               "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
        }

        // The boundary here must match the one in the explicit content-type header above.
        // Otherwise the server would split the body at the wrong marker.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                                                     "----------ThIs_Is_tHe_bouNdaRY_$",
                                                     Charset.defaultCharset());
        // The action value is fixed. The filekey field names the part that carries the file, which
        // is why the file part below uses the same name.
        entity.addPart("action", new StringBody("samsavtar"));
        entity.addPart("filekey", new StringBody("uploadfile"));
        // The file is sent as generic binary content whatever its actual type, and its bytes are
        // read from disk when the request is written.
        FileBody file = new FileBody(new File(path), "application/octet-stream");
        entity.addPart("uploadfile", file);
        httpPost.setEntity(entity);

        // The entity is logged under the class tag before execute.
        showServicePostString(TAG, entity);

        try {
            HttpResponse resp = httpClient.execute(httpPost, localContext);

            StringBuilder s = new StringBuilder();
            // The reply is decoded as UTF-8 regardless of any charset the server declares.
            BufferedReader br = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(),
                                                                         "UTF-8"));
            try {
                String sResponse;
                // readLine drops line terminators, so a multi-line reply is joined into one line.
                // That is harmless for JSON structure but removes raw line breaks.
                while ((sResponse = br.readLine()) != null) {
                    s = s.append(sResponse);
                }
            } finally {
                // The reader is closed even if reading fails, before the outer finally shuts the
                // client down.
                br.close();
            }
            Gson gson = new Gson();
            return gson.fromJson(s.toString(), UploadResult.class);
        } finally {
            // Shutting down the connection manager in finally releases the per-call client even
            // when execute, reading or parsing throws.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * /PhoneValidationRegister.egg/{cellphone}
     * @param cellphone
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo PhoneValidationRegister(String cellphone) throws IOException,
                                                                     JsonParseException,
                                                                     ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The phone number becomes the last path segment through path(), with no body sent.
        b.path("/PhoneValidationRegister.egg" + "/" + cellphone);
        String path = b.build().toString();
        String result = read(path);

        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /RegisterSendProduct.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CustomerSamMemberProduct RegisterSendProduct() throws IOException,
                                                         JsonParseException,
                                                         ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("RegisterSendProduct.egg");
        String path = b.build().toString();
        // An empty string is posted, so the request carries no parameters and the server decides
        // what to return.
        String body = "";
        String result = create(path, body);
        return new Gson().fromJson(result, CustomerSamMemberProduct.class);
    }

    /**
     * /CompanyType.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CompanyTypeList getCompanyType() throws IOException,
                                           JsonParseException,
                                           ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // A plain read with no parameters, parsed into CompanyTypeList.
        b.path("CompanyType.egg");
        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, CompanyTypeList.class);
    }

    /**
     * /SamMember.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CustomerSamMember getSamMember() throws IOException,
                                           JsonParseException,
                                           ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("SamMember.egg");
        String path = b.build().toString();
        String body = "";
        // Like RegisterSendProduct, this posts an empty body and parses the reply into a single
        // object.
        String result = create(path, body);
        return new Gson().fromJson(result, CustomerSamMember.class);
    }

    /**
     * /Poll.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public NPollInfo getPoll() throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The poll is fetched with a read. SubPoll sends the answers back as JSON.
        b.path("Poll.egg");
        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, NPollInfo.class);
    }

    /**
     * /SubPoll.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo SubPoll(PollSubmitInfo info) throws IOException,
                                                        JsonParseException,
                                                        ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("SubPoll.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        // The submission object is serialised whole as the JSON body.
        String body = gson.toJson(info);
        String result = create(path, body);
        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /Customers/{customerID}/QueryVoucher.egg/{searchType}/{pageIndex}
     * @param customerId
     * @param serchType
     * @param pageIndex
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public UIGoodsCouponInfo getCouponListInfo(String customerId, int serchType, int pageIndex)
                                                                                               throws IOException,
                                                                                               JsonParseException,
                                                                                               ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Search type and page index are concatenated as decimal text, so type 1 and page 2 give
        // /Customers/{id}/QueryVoucher.egg/1/2.
        b.path("/Customers/" + customerId + "/QueryVoucher.egg/" + serchType + "/" + pageIndex);

        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, UIGoodsCouponInfo.class);
    }

    /**
     * /Customers/{customerID}/QueryVoucher.egg/{searchType}/{pageIndex}
     * @param customerId
     * @param serchType
     * @param pageIndex
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public UIVirtualCouponInfo getVirtualCouponInfo(String customerId, int serchType, int pageIndex)
                                                                                                    throws IOException,
                                                                                                    JsonParseException,
                                                                                                    ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The URL is built exactly as in getCouponListInfo; only the class the reply is parsed
        // into differs. The caller must pass a serchType whose reply fits UIVirtualCouponInfo.
        b.path("/Customers/" + customerId + "/QueryVoucher.egg/" + serchType + "/" + pageIndex);

        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, UIVirtualCouponInfo.class);
    }

    /**
     * /Customers/{customerID}/QueryVoucher.egg/{searchType}/{pageIndex}
     * @param customerId
     * @param serchType
     * @param pageIndex
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public UIValidCouponInfo getValidCouponInfo(String customerId, int serchType, int pageIndex)
                                                                                                 throws IOException,
                                                                                                 JsonParseException,
                                                                                                 ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Same URL scheme again, parsed into UIValidCouponInfo, so the search type again decides
        // which shape comes back.
        b.path("/Customers/" + customerId + "/QueryVoucher.egg/" + serchType + "/" + pageIndex);

        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, UIValidCouponInfo.class);
    }

    /**
     * /QueryPriceNotify.egg/{pageIndex}
     * @param pageIndex
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public UIProductPriceNotify QueryPriceNotify(int pageIndex) throws IOException,
                                                               JsonParseException,
                                                               ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Only the page index appears in the path; no customer segment is added, unlike
        // getProductNotifyList.
        b.path("QueryPriceNotify.egg/" + pageIndex);

        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, UIProductPriceNotify.class);
    }

    /**
     * /SubProductNotify.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo SubmitProductNotify(ProductNotifySubmitInfo info) throws IOException,
                                                                             JsonParseException,
                                                                             ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // The submission object is serialised as JSON and sent with the two-argument create.
        b.path("SubProductNotify.egg");
        String path = b.build().toString();
        Gson gson = new Gson();
        String body = gson.toJson(info);
        String result = create(path, body);
        return new Gson().fromJson(result, CommonResultInfo.class);
    }

    /**
     * /GenerateAlwaysBuy.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public ServiceMessage<List<UIAlwaysBuyList>> GenerateAlwaysBuy(String action, String name, String sysNo) throws IOException,
                                               JsonParseException,
                                               ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("GenerateAlwaysBuy.egg");
        String path = b.build().toString();
        
        // The caller passes name URL-encoded already, so "&" or "=" in it arrive as one field.
        String requestbodyString = "Action=" + action + "&ListName=" + name + "&ListSysno=" + sysNo;

        // The list action is posted as a form body with the flag true.
        String result = create(path, requestbodyString, true);
        // This empty message is kept only if the wrapped parse below throws. The bare-list
        // fallback then stores its result in it.
        ServiceMessage<List<UIAlwaysBuyList>> resultInfo = new ServiceMessage<List<UIAlwaysBuyList>>();
        try {
        	// The reply is tried first as a message wrapping a list. If this returns without
        	// throwing, that object is returned as is, even if it is null.
        	resultInfo = new Gson().fromJson(result, new TypeToken<ServiceMessage<List<UIAlwaysBuyList>>>(){}.getType());
        } catch (Exception e) {
        	// On any exception the same text is read as a bare list of UIAlwaysBuyList. If this
        	// parse also fails, its exception leaves the method.
        	resultInfo.setData(new Gson().fromJson(result, new TypeToken<List<UIAlwaysBuyList>>(){}.getType()));
		}
        return resultInfo;
    }

    /**
     * /GenerateCustomerBuyProduct.egg
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public ServiceMessage<List<UIAlwaysBuyProduct>> GenerateCustomerBuyProduct(String action, String product,String list) throws IOException,
                                                           JsonParseException,
                                                           ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("GenerateCustomerBuyProduct.egg");
        String path = b.build().toString();
        
        // For action "add", product "12" and list "3" the body is
        // Action=add&ProductSysNo=12&ListSysno=3; the values are concatenated as given.
        String requestbodyString = "Action=" + action + "&ProductSysNo=" + product + "&ListSysno=" + list;
        
        String result = create(path, requestbodyString, true);
        ServiceMessage<List<UIAlwaysBuyProduct>> resultInfo = new ServiceMessage<List<UIAlwaysBuyProduct>>();
        try {
        	// Same two-stage parse as GenerateAlwaysBuy: first the wrapped message, then a bare
        	// list of products stored into the empty message if the first parse throws.
        	resultInfo = new Gson().fromJson(result, new TypeToken<ServiceMessage<List<UIAlwaysBuyProduct>>>(){}.getType());
        } catch (Exception e) {
        	resultInfo.setData(new Gson().fromJson(result, new TypeToken<List<UIAlwaysBuyProduct>>(){}.getType()));
		}
        return resultInfo;
    }

    /**
     * /QueryCustomerBuy.egg/{filterSysNo}/{pageNum}
     * @return
     * @throws IOException
     * @throws JsonParseException
     * @throws ServiceException
     */
    public UIQueryAlwaysBuy QueryCustomerBuy(int mFilterSysNo, int mPageNum) throws IOException,
                                                                         JsonParseException,
                                                                         ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        // Filter 0 and page 1 produce /QueryCustomerBuy.egg/0/1 after the host.
        b.path("QueryCustomerBuy.egg/" + mFilterSysNo + "/" + mPageNum);
        String path = b.build().toString();
        String result = read(path);
        return new Gson().fromJson(result, UIQueryAlwaysBuy.class);
    }

     public List<String> getProductReviewScoreItems(int productId) throws IOException,
     JsonParseException, ServiceException {
     Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
     b.path("ProductReviewScoreItems.egg");
     // The product ID is appended as its own encoded segment after the endpoint name.
     b.appendPath(String.valueOf(productId));
     String path = b.build().toString();

     new Gson();
     // The type token for List<String> is built before the read, since the parse needs the generic
     // type; the order of these two steps does not matter.
     Type type = new TypeToken<List<String>>() {
     }.getType();
     String result = read(path);

     return new Gson().fromJson(result, type);
     }

     public CommonResultInfo activateCoupon(String couponNumber) throws IOException,
                                                                 JsonParseException,
                                                                 ServiceException {
         // Coupon activation uses the WWW host with a form body.
         Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
         b.path("/ActivateCoupon.egg");
         String path = b.build().toString();
         Gson gson = new Gson();
         // The coupon code is concatenated into the form as given. Code ABC123 gives
         // couponCode=ABC123.
         String params = "couponCode=" + couponNumber;
         String result = create(path, params, true);

         return gson.fromJson(result, CommonResultInfo.class);
     }

    public String getRegisterMembershipMoney() throws ServiceException, IOException {
        // The membership price is read from the WWW host and the URL is logged first.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        b.path("/MemberShipPrice.egg");
        String path = b.build().toString();
        showServiceUrlLog(TAG, path);
        String result = read(path);
        // The reply is expected to be a JSON string literal, so a body of "12.5" in quotes comes
        // back as the text 12.5 without the quotes.
        return new Gson().fromJson(result, String.class);
    }

}
