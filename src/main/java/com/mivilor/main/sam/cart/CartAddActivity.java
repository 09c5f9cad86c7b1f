/*
 * An activity that reads its URL parameters, sends one cart request chosen by addType, and then
 * closes. handleIntent copies the parameters into fields and decides whether to show a progress
 * spinner and whether dialog mode applies. It then dispatches: 1 adds a normal product, 4 adds a
 * batch, 6 does a fast buy that opens checkout, and -1 replaces a serial product; any other value
 * sends no request. Each request callback cancels the progress and finishes unless isNeedDialog is
 * set. Add results (types 1 and 4) update the stored cart session id and broadcast EVENT_CARTADD
 * with a return code.
 */
package com.mivilor.main.sam.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.cart.view.output.ShoppingCartBaseOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加到购物车Activity。
 * 
 */
public class CartAddActivity extends MainActivity {

    /**
     * These defaults are replaced in handleIntent by map lookups, so a parameter absent from the
     * URL leaves its field null, not the default written here.
     */
    private String from = "";
    private String addType;
    private String progressStatus;
    private String pmId = "0";
    private String ybPmIds  = "0";
    private String num = "1";
    private String oldItemId = "0";
    private String backendgiftid = "0";
    // 是否需要页面提示$NeedTip
    private String needTip = "1";
    // 展示价格$ShowPrice
    private String showPrice = "0";
    // 操作类别$OpType
    private String opType = "1";
    // 促销ID$PromotionId
    private String promotionId = "0";
    // 促销层级ID$PromotionLevelId
    private String promotionLevelId = "0";
    // 商家id$MerchantId
    private String merchantId = "0";
    // 用逗号分割的套餐信息,支持批量加入购物车。
    private String pmIdStr = "";
    /**
     * Set for web launches or order-detail batch adds; while true, the request callbacks skip
     * their own finish call, though handleResult can still finish.
     */
    private boolean isNeedDialog = false;
    /**
     * Extra parameters merged into every request map; replaced in handleIntent when a customParams
     * JSON string is supplied.
     */
    private Map<String, String> customParams = new HashMap<String, String>();

    // 延保商品id
    private String extendedWarrantyPmIds = "";


    /**
     * Compared with "true" in handleResult; when it matches, a successful add shows no toast and
     * does not finish there.
     */
    private String isAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public void handleIntent() {
        HashMap<String, String> urlParam = getUrlParam();
        from = urlParam.get("from");
        addType = urlParam.get("addType");

        progressStatus = urlParam.get("progressStatus");
        // Progress is shown unless progressStatus is exactly hideProgress; a null or empty value
        // also shows it.
        if (TextUtils.isEmpty(progressStatus) || !progressStatus.equals("hideProgress")) {
            showProgress();
        }
        if ("web".equals(from) || ("4".equals(addType) && "sam://orderDetail".equals(from))) {
            isNeedDialog = true;
        }
        pmId = urlParam.get("pmId");
        ybPmIds = urlParam.get("ybPmIds");
        backendgiftid = urlParam.get("backendgiftid");
        oldItemId = urlParam.get("oldItemId");
        pmIdStr = urlParam.get("pmIdStr");
        num = urlParam.get("num");

        opType = urlParam.get("opType");
        promotionId = urlParam.get("promotionId");
        promotionLevelId = urlParam.get("promotionLevelId");
        merchantId = urlParam.get("merchantId");

        showPrice = urlParam.get("showPrice");
        needTip = urlParam.get("needTip");
        extendedWarrantyPmIds = urlParam.get("extendedWarrantyPmIds");
        isAnim = urlParam.get("isAnim");

        String customParam = urlParam.get("customParams");
        if (!TextUtils.isEmpty(customParam)) {
            // The JSON is parsed as a String-to-Object map and cast raw, so its values keep
            // whatever types Gson produced, despite the field's String value type, and go into the
            // request maps as such.
            customParams = (Map) DataHelper.gson.fromJson(customParam, new TypeToken<Map<String, Object>>(){}.getType());
        }

        // Each branch first checks its id parameter; hasPmId and hasPmIdStr show a toast and
        // finish the activity themselves when it is missing.
        if ("1".equals(addType)) {
            if (hasPmId()) {
                addNormalProduct();
            }
        } else if ("4".equals(addType)) {
            if (hasPmIdStr()) {
                addBatch();
            }
        }else if("6".equals(addType)){
            if (hasPmId()) {
                addFastBuyNormal();
            }
        }else if("-1".equals(addType)){
            if (hasPmId()) {
                replaceSerial();
            }
        }
    }

    /**
     * The response body is not inspected here: any non-null reply broadcasts EVENT_CARTADD with
     * code 0, and the session id is not updated.
     */
    private void replaceSerial() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Long.valueOf throws NumberFormatException if pmId is not a plain integer; hasPmId only
        // rules out null or empty.
        hashMap.put("pmId", Long.valueOf(pmId));
        hashMap.put("sessionId", CartUtil.getSessionId());
        // An absent or empty num sends a quantity of 1; showPrice and needTip are sent only when
        // present.
        if (!TextUtils.isEmpty(num)) {
            hashMap.put("num", Integer.valueOf(num));
        }else{
            hashMap.put("num", 1);
        }
        if(!TextUtils.isEmpty(showPrice)){
        	hashMap.put("showPrice", Double.valueOf(showPrice));
		}
        if(!TextUtils.isEmpty(needTip)){
        	hashMap.put("needTip", Integer.valueOf(needTip));
		}
        // Custom parameters go in last, so a key such as num inside customParams overrides the
        // value set above; the other request builders follow the same order.
        if (customParams != null && customParams.size() > 0) {
            hashMap.putAll(customParams);
        }
        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("/samservice/cart/replaceSerialProduct", hashMap,
                new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
                }.getType());
        reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                cancelProgress();
                if (null != msg.obj) {
                	String rtnCode = "0";
                    AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_CARTADD", rtnCode);
				}
				if (!isNeedDialog) {
					finish();
				}
                return false;

            }
        });
        reqTask.execute();
	}

	/**
	 * 模拟直接购买
	 */
	private void addFastBuyNormal() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pmId", Long.valueOf(pmId));
		hashMap.put("sessionId", CartUtil.getSessionId());
		if (!TextUtils.isEmpty(num)) {
			hashMap.put("num", Integer.valueOf(num));
		}else{
			hashMap.put("num", 1);
		}
		if(!TextUtils.isEmpty(showPrice)){
			hashMap.put("showPrice", Double.valueOf(showPrice));
		}
		if(!TextUtils.isEmpty(needTip)){
			hashMap.put("needTip", Integer.valueOf(needTip));
		}
		if (customParams != null && customParams.size() > 0) {
			hashMap.putAll(customParams);
		}
		Request reqTask = AppContext.newRequest();
		reqTask.applyParam("/samservice/cart/fastBuyNormal", hashMap,
				new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
				}.getType());
		reqTask.setCallBack(new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				cancelProgress();
				if (null != msg.obj) {
	                final ResultVO<ShoppingCartBaseOutput> output = (ResultVO<ShoppingCartBaseOutput>) msg.obj;
	                if (CartUtil.isOutputSuccess(output)) {
	                	HashMap<String, String> hashMap = new HashMap<String, String>();
	                	hashMap.put("fastBuyFlag", "0");
	                	hashMap.put("sessionId", CartUtil.getSessionId());
	                	Intent intent = getUrlIntent("yhd://checkout", "cart", hashMap);
	                	startActivity(intent);
	                }else{
	                	UiUtil.showToast("购买失败");
	                }
	            }
				if (!isNeedDialog) {
					finish();
				}
				return false;
			}
		});
		reqTask.execute();
	
	}

    /**
     * 正常商品加入购物车
     */
    private void addNormalProduct() {
        // Repeats the check made in handleIntent, so for addType 1 showProgress is called a second
        // time.
        if (TextUtils.isEmpty(progressStatus) || !progressStatus.equals("hideProgress")) {
            showProgress();
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("pmId", Long.valueOf(pmId));
        hashMap.put("sessionId", CartUtil.getSessionId());
        // Business and site type are fixed at 6, and only this request sends them.
        hashMap.put("mobileBizType", 6);
        hashMap.put("mobileSiteType", 6);
        if (!TextUtils.isEmpty(num)) {
            hashMap.put("num", Integer.valueOf(num));
        }else{
        	hashMap.put("num", 1);
        }
        if(!TextUtils.isEmpty(showPrice)){
        	hashMap.put("showPrice", Double.valueOf(showPrice));
		}
        if(!TextUtils.isEmpty(needTip)){
        	hashMap.put("needTip", Integer.valueOf(needTip));
		}
        if (customParams != null && customParams.size() > 0) {
            hashMap.putAll(customParams);
        }
        // Two warranty keys may be sent: extendedWarrantyPmIds carries the raw string, and
        // extendedwarrantypmids is built from ybPmIds below.
        if (!TextUtils.isEmpty(extendedWarrantyPmIds)) {
            hashMap.put("extendedWarrantyPmIds", extendedWarrantyPmIds);
        }
        //延保商品加入购物车时直接带入延保pmid
        //逗号隔开的字符串
        if (!TextUtils.isEmpty(ybPmIds)) {
            // The whole ybPmIds string becomes one list element, so "11,12" is sent as the single
            // entry "11,12" and is not split at its commas.
            List<String> byPmIdsList = new ArrayList<String>();
            byPmIdsList.add(ybPmIds);
            hashMap.put("extendedwarrantypmids",byPmIdsList);
        }
        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("/samservice/cart/addNormal", hashMap,
                new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
                }.getType());
        reqTask.setCallBack(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                cancelProgress();
                if (null != msg.obj) {
                    handleResult(msg.obj);
				}
				// handleResult may already have finished the activity; this call covers the cases
				// where it did not, unless dialog mode is on.
				if (!isNeedDialog) {
					finish();
				}
                return false;
            }
        });
        reqTask.execute();

    }

    /**
     * 批量加入购物车
     */
    private void addBatch() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // pmIdStr is passed through unchanged as pmIdNums, and batches send no quantity, price or
        // tip fields.
        hashMap.put("pmIdNums", pmIdStr);
        hashMap.put("sessionId", CartUtil.getSessionId());
        if (customParams != null && customParams.size() > 0) {
            hashMap.putAll(customParams);
        }
        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("/samservice/cart/addBatch", hashMap,
                new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
                }.getType());
        reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                cancelProgress();
                if (null != msg.obj) {
                    handleResult(msg.obj);
				}
				if (!isNeedDialog) {
					finish();
				}
                return false;
            }
        });
        reqTask.execute();
    }

    /**
     * 判断是否存在pmId参数，如果不存在，显示加入购物车失败页面。
     * 
     * @return 是否存在pmId参数
     */
    private boolean hasPmId() {
        // Null and empty both count as missing here.
        if (TextUtils.isEmpty(pmId)) {
            Lg.e("缺少pmId参数！");
            UiUtil.showToast("加入购物车失败");
            cancelProgress();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 判断是否存在pmIdStr参数，如果不存在，显示加入购物车失败页面。
     * 
     * @return 是否存在pmIdStr参数
     */
    private boolean hasPmIdStr() {
        if (TextUtils.isEmpty(pmIdStr)) {
            Lg.e("缺少pmIdStr参数！");
            UiUtil.showToast("加入购物车失败");
            cancelProgress();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 处理加入购物车的结果
     * 
     * @param obj
     */
    protected void handleResult(Object obj) {
    	// The code stays 0 on success and takes the server's rtn_code on failure; it is broadcast
    	// at the end in every case.
    	String rtnCode = "0";
        ResultVO<ShoppingCartBaseOutput> addProductResult = (ResultVO<ShoppingCartBaseOutput>) obj;
        // Any session id in the response is stored before the success check, so even a failed add
        // updates it.
        if (null != addProductResult && null != addProductResult.getData()
                && null != addProductResult.getData().getSessionId()) {
            CartUtil.setSessionId(addProductResult.getData().getSessionId());
        }
        if (CartUtil.isOutputSuccess(addProductResult)) {
            CartUtil.setSessionIdForOutPut(addProductResult);
            // A successful add whose source is flashbuyhome shows nothing and does not finish
            // here; the callback's own finish may still close it.
            if ("sam://flashbuyhome".equals(from)) {

            } else {
            	if (isNeedDialog) {
            		
            	}
            	if (!"true".equals(isAnim)) {
            		UiUtil.showToast("加入购物车成功");
            		finish();
            	}
                
            }
        } else {
        	
            // The server's limit text is shown when present, except that a batch add from order
            // detail gets a fixed out-of-stock message; an empty text falls back to the generic
            // failure toast.
            String limitDesc = CartUtil.getDialogMsg(addProductResult);
            rtnCode = addProductResult.getRtn_code();
            if(!TextUtils.isEmpty(limitDesc)){
                if ("4".equals(addType) && "sam://orderDetail".equals(from)) {
                    UiUtil.showToast("部分商品暂时缺货，无法加入到购物车");
				}else{
					 UiUtil.showToast(limitDesc);
				}
            }else{
                UiUtil.showToast("加入购物车失败");
            }

            // A failure always finishes, regardless of dialog mode.
            finish();
        }
        AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_CARTADD", rtnCode);
    }

    @Override
    public void initViews() {

    }

}
