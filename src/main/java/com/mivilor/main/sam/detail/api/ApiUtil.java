/*
 * Wraps the product detail screen's backend calls. Each request method builds a parameter map,
 * gets a new Request from AppContext, and gives it an endpoint path plus a Gson TypeToken for the
 * ResultVO payload. It then ties the request to the caller's Handler with one of the HANDLER_MSG
 * codes and executes it. None of these methods returns the server's answer; the caller reads it
 * from the Handler message whose code matches the request. Most detail queries add the user's
 * province and city from Settings and a fixed site id, while the comment and favorite calls switch
 * to POST. getAddressName instead reads a local address table through a ContentResolver and
 * returns the name directly.
 */
package com.mivilor.main.sam.detail.api;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.detail.vo.CommentLabelVO;
import com.mivilor.main.sam.detail.vo.CommentPage;
import com.mivilor.main.sam.detail.vo.DetailPromotionLevelVo;
import com.mivilor.main.sam.detail.vo.ProductBuyerVo;
import com.mivilor.main.sam.detail.vo.ProductDescVO;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;
import com.mivilor.main.sam.detail.vo.ProductFavoriteVo;
import com.mivilor.main.sam.detail.vo.ProductMyServiceResult;
import com.mivilor.main.sam.detail.vo.SamCountyVo;
import com.mivilor.main.sam.detail.vo.SuitProductVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiUtil {
    /**
     * Message codes passed to setCallBack. Every value here differs, so one Handler can switch on
     * msg.what to route all of these responses.
     */
    public static final int HANDLER_MSG_GETPRODUCTDETAIL = 10000;   //获取商品基本信息Tag
    public static final int HANDLER_MSG_GETPMDISIDCINFO = 10001;    //获取商品服务信息Tag
    public static final int HANDLER_MSG_GETPMPROMOTION = 10002;    //获取商品优惠信息Tag
    public static final int HANDLER_MSG_GETPRODUCTDESC = 10003;    //获取商品详情信息Tag
    public static final int HANDLER_MSG_GETPRODUCTCOMMENT = 10004;    //获取商品评价信息Tag
    public static final int HANDLER_MSG_GETCOMBINEPRODUCTINFO = 10005;    //获取商品套装信息Tag
    public static final int HANDLER_MSG_CHECKUSERISFAVORITE = 10006; //检查该商品是否已收藏
    public static final int HANDLER_MSG_ADDSAMPRODUCTFAVORITE = 10007; //添加该商品的收藏
    public static final int HANDLER_MSG_DELETESAMPRODUCTFAVORITE = 10008; //删除收藏
    public static final int HANDLER_MSG_KEEPPRICEREMINDADAPTER = 10011; //设置降价提醒
    public static final int HANDLER_MSG_ADDPMARRIVAL = 100121; //订阅到货通知
    public static final int HANDLER_MSG_CHECKPMARRIVALEXIST = 10012; //查询是否订阅过该商品到货通知
    public static final int HANDLER_MSG_CANCELPMARRIVAL = 100122; //取消订阅到货通知
    public static final int HANDLER_MSG_FINDCOUNTYSBYCITYID = 100123; //查询县信息
    public static final int HANDLER_MSG_GETPRODUCTCOMMENTLABLE = 100041;    //获取商品评价标签信息Tag
    public static final int HANDLER_MSG_GETPRODUCTBUYER = 100124; //买家还买
    public static final int HANDLER_MSG_ADDCART = 10010;    //购物车数量Tag

    /**
     * Fetches the basic product record for pmId, parsed as a ResultVO of ProductDetailVO, with the
     * province and city from Settings sent alongside.
     */
    public static void getProductDetail(Context context, Handler handler, long pmId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmId", pmId);
        param.put("provinceId", Settings.getProvinceId());
        param.put("cityId", Settings.getCityId(context));
        param.put("siteid", "3");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/detail/getProductDetail", param
                , new TypeToken<ResultVO<ProductDetailVO>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETPRODUCTDETAIL);
        request.execute();
    }

    /**
     * Sends the same parameter set as getProductDetail. The response type is ResultVO with a
     * wildcard, so no concrete payload class is declared for the handler.
     */
    public static void getPMDisIdcInfo(Context context, Handler handler, long pmId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmId", pmId);
        param.put("provinceId", Settings.getProvinceId());
        param.put("cityId", Settings.getCityId(context));
        param.put("siteid", "3");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/detail/getPMDisIdcInfo?", param
                , new TypeToken<ResultVO<?>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETPMDISIDCINFO);
        request.execute();
    }

    /**
     * Sends the same query parameters as the other detail calls; the payload is declared as a list
     * of DetailPromotionLevelVo entries.
     */
    public static void getPMPromotion(Context context, Handler handler, long pmId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmId", pmId);
        param.put("provinceId", Settings.getProvinceId());
        param.put("cityId", Settings.getCityId(context));
        param.put("siteid", "3");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/detail/getPMPromotion?", param
                , new TypeToken<ResultVO<List<DetailPromotionLevelVo>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETPMPROMOTION);
        request.execute();
    }

    public static void getProductDesc(Context context, Handler handler, long pmId) {
        // A zero pmId sends no request at all, so the handler never gets a
        // HANDLER_MSG_GETPRODUCTDESC message for it and callers must not wait on one.
        if (pmId == 0) {
            return;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmId", pmId);
        param.put("provinceId", Settings.getProvinceId());
        param.put("cityId", Settings.getCityId(context));
        param.put("siteid", "3");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/detail/getProductDesc?", param
                , new TypeToken<ResultVO<List<ProductDescVO>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETPRODUCTDESC);
        request.execute();
    }

    /**
     * Loads the first page of comments, ten per page, for all comment types ("total") by POST.
     * getProductCommentList reuses the same endpoint and message code for later pages and filters.
     */
    public static void getProductComment(Handler handler, long productId, long merchantId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("productId", productId);
        input.put("merchantId", merchantId);
        input.put("pageNo", 1);
        input.put("pageSize", 10);
        input.put("commentFlag", "total");
        input.put("mcsiteid", "3");
        reqTask.applyParam("/samservice/mobile-pe/detailPeList", input
                , new TypeToken<ResultVO<CommentPage>>() {
                }.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, HANDLER_MSG_GETPRODUCTCOMMENT);
        reqTask.execute();
    }

    /**
     * Posts for the list of comment labels of the product, answered under
     * HANDLER_MSG_GETPRODUCTCOMMENTLABLE.
     */
    public static void getProductCommentLable(Handler handler, long productId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("productId", productId);
        input.put("mcsiteid", "3");
        reqTask.applyParam("/samservice/mobile-pe/detailLabelList", input
                , new TypeToken<ResultVO<List<CommentLabelVO>>>() {
                }.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, HANDLER_MSG_GETPRODUCTCOMMENTLABLE);
        reqTask.execute();

    }

    // commentFlag 为 "labels" 时按标签查询
    public static void getProductCommentList(Handler handler, long productId, long merchantId, int currentPage, int pageSize, String commentFlag, Long mainProId, Long commentLableId) {
        // Pages through comments on the same endpoint as getProductComment. With commentFlag
        // "labels" the server receives commentFlag "total" plus mainprodid and labelId, so the
        // label filter narrows all comments. Any other flag is sent unchanged, and the label ids
        // are left out.
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("productId", productId);
        input.put("merchantId", merchantId);
        input.put("pageNo", currentPage);
        input.put("pageSize", pageSize);
        if ("labels".equals(commentFlag)) {
            input.put("mainprodid", mainProId);
            input.put("labelId", commentLableId);
            input.put("commentFlag", "total");
        } else {
            input.put("commentFlag", commentFlag);
        }
        input.put("mcsiteid", "3");
        reqTask.applyParam("/samservice/mobile-pe/detailPeList", input
                , new TypeToken<ResultVO<CommentPage>>() {
                }.getType());
        reqTask.setHttpMethod("post");

        // A prepared Message replaces the plain handler-and-code callback so the reply carries the
        // caller's original commentFlag in its Bundle. In label mode the server only saw "total",
        // so this lets the handler tell which list, including "labels", a page belongs to.
        Message msg = handler.obtainMessage(HANDLER_MSG_GETPRODUCTCOMMENT);
        Bundle bundle = new Bundle();
        bundle.putString("commentFlag", commentFlag);
        msg.setData(bundle);

        reqTask.setCallBack(msg);
        reqTask.execute();
    }

    /**
     * Asks whether this pm entry and product are already a favorite of the user. The map is passed
     * through ParamHelper.jsonParam under the method name instead of going straight to applyParam,
     * and the reply is a ProductMyServiceResult of string pairs.
     */
    public static void checkUserIsFavorite(Handler handler, long pmId, long productId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("pminfoId", pmId);
        input.put("productId", productId);
        reqTask.applyParam("/samservice/mysammobile/favorite/checkUserIsContainsFavorite",
                ParamHelper.jsonParam("checkUserIsFavorite", input),
                new TypeToken<ResultVO<ProductMyServiceResult<HashMap<String, String>>>>() {
                }.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, HANDLER_MSG_CHECKUSERISFAVORITE);
        reqTask.execute();
    }

    /**
     * Adds the favorite using the same id pair and jsonParam wrapping as checkUserIsFavorite; the
     * reply carries a ProductFavoriteVo.
     */
    public static void addSamProductFavorite(Handler handler, long pmId, long productId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("pminfoId", pmId);
        input.put("productId", productId);
        reqTask.applyParam("/samservice/mysammobile/favorite/addSamProductFavorite",
                ParamHelper.jsonParam("addSamProductFavorite", input),
                new TypeToken<ResultVO<ProductMyServiceResult<ProductFavoriteVo>>>() {
                }.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, HANDLER_MSG_ADDSAMPRODUCTFAVORITE);
        reqTask.execute();
    }

    public static void deleteSamProductFavorite(Handler handler, long favoriteId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> input = new HashMap<String, Object>();
        // The endpoint takes a list of favorite ids; a one-element list removes just this one.
        List<Long> favoriteIds = new ArrayList<Long>();
        favoriteIds.add(favoriteId);
        input.put("favoriteIds", favoriteIds);
        reqTask
                .applyParam(
                        "/samservice/mysammobile/favorite/batchDeleteSamFavotites",
                        ParamHelper.jsonParam("deleteSamProductFavorite",
                                input),
                        new TypeToken<ResultVO<ProductMyServiceResult<?>>>() {
                        }.getType());
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, HANDLER_MSG_DELETESAMPRODUCTFAVORITE);
        reqTask.execute();
    }

    /**
     * Unlike the other detail queries, only pmId and province are sent, with no city or site id;
     * the payload maps keys to lists of SuitProductVO.
     */
    public static void getCombineProductInfo(Handler handler, long pmid) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmId", pmid);
        param.put("provinceId", Settings.getProvinceId());

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/detail/getCombineProductInfo", param
                , new TypeToken<ResultVO<HashMap<String, List<SuitProductVO>>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETCOMBINEPRODUCTINFO);
        request.execute();
    }

    /**
     * Registers a price-drop reminder. Keys use snake_case here, unlike the camelCase detail
     * calls, and merchantId is a boxed Long that may be placed in the map as null.
     */
    public static void keepPriceRemindAdapter(Handler handler, long productId, Long merchantId, String price, String mobile) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("product_id", productId);
        param.put("merchant_id", merchantId);
        param.put("price", price);
        param.put("mobile", mobile);
        param.put("mc_site_id", "3");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/priceRemind/addPriceRemindAdapter", param
                , new TypeToken<ResultVO<HashMap<String, String>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_KEEPPRICEREMINDADAPTER);
        request.execute();
    }


    public static void addpmArrival(Handler handler, long pminfoid, long productId, String mobile) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pminfoid", pminfoid);
        param.put("product_id", productId);
        // The notice list holds a single entry carrying the mobile number as its noticeAddress,
        // built as a Gson JsonObject rather than a map.
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("notice_type", "2");
        jsonObject.addProperty("noticeAddress", mobile);
        list.add(jsonObject);
        param.put("pmarrival_notice_list", list);
        param.put("mcsiteid", "3"); // 触点编号(标志触点来源)
        param.put("sitetype", "1");

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/pmArrival/addpmArrival", param
                , new TypeToken<ResultVO<HashMap<String, Object>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_ADDPMARRIVAL);
        request.execute();

    }

    /**
     * Cancels the arrival notice by sending pminfoid as the only element of the ids list.
     */
    public static void cancelpmArrival(Handler handler, long pminfoid, long productId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        List<Long> ids = new ArrayList<Long>();
        ids.add(pminfoid);

        param.put("ids", ids);
        param.put("mcsiteid", "3"); // 触点编号(标志触点来源)

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/pmArrival/cancelpmArrival", param
                , new TypeToken<ResultVO<HashMap<String, String>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_CANCELPMARRIVAL);
        request.execute();
    }

    /**
     * Checks for an existing arrival subscription, using the same pminfoid, product_id and
     * mcsiteid keys that addpmArrival sends; the payload maps keys to raw lists.
     */
    public static void checkPmArrivalExist(Handler handler, long pminfoid, long productId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pminfoid", pminfoid);
        param.put("product_id", productId);
        param.put("mcsiteid", "3"); // 触点编号(标志触点来源)

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/pmArrival/checkPmArrivalExist", param
                , new TypeToken<ResultVO<HashMap<String, List>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_CHECKPMARRIVALEXIST);
        request.execute();

    }

    /**
     * Looks up a name in the local address table by level and sid, reading the name column of the
     * first matching row. Returns null when the cursor is null, has no rows or the query throws;
     * the cursor is closed in finally on every path.
     */
    public static String getAddressName(Context context, int level, long addressId) {
        String address = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Thestoredb.AddressData.CONTENT_URI, null,
                    "level = ? and sid = ?",
                    new String[]{String.valueOf(level),
                            String.valueOf(addressId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                address = cursor.getString(cursor
                        .getColumnIndex("name"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return address;
    }

    /*查询购物车数量*/
    public static void countCart(Handler handler) {
        // Asks for the cart count with the cart session id kept in Storage under "cart.session_id"
        // and a mobileBizType of 6; the reply arrives under HANDLER_MSG_ADDCART.
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("sessionId", Storage.getString("cart.session_id", ""));
        hashMap.put("mobileBizType", 6);
        reqTask.applyParam("/samservice/cart/countCart", hashMap, new TypeToken<ResultVO<CountCartVO>>() {
        }.getType());
        reqTask.setCallBack(handler, HANDLER_MSG_ADDCART);
        reqTask.execute();
    }

    //查询县信息
    public static void findCountysByCityId(Handler handler, long cityId) {
        // Sends the city id under the lowercase key cityid and receives the counties of that city
        // as SamCountyVo entries.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("cityid", cityId);

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mobile/findCountysByCityId", param
                , new TypeToken<ResultVO<List<SamCountyVo>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_FINDCOUNTYSBYCITYID);
        request.execute();

    }

    //买家还买
    public static void getProductBuyer(Context context, Handler handler, long siteid, long productid, long merchantid, long pageid, long sectionid) {
        // Requests the products other buyers also bought. siteid is sent as the fixed string "3"
        // and province comes from Settings, while the product, merchant, page and section ids come
        // from the arguments.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("siteid", "3");
        param.put("provinceid", Settings.getProvinceId());
        param.put("productid", productid);
        param.put("merchantid", merchantid);
        param.put("pageid", pageid);
        param.put("sectionid", sectionid);

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/brain/buyandbuy", param
                , new TypeToken<ResultVO<List<ProductBuyerVo>>>() {
                }.getType());
        request.setCallBack(handler, HANDLER_MSG_GETPRODUCTBUYER);
        request.execute();
    }
}
