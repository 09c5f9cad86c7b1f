/*
 * Issues product-review requests and offers lenient string-to-value helpers. Each request method
 * builds a Request from AppContext and fills a parameter map that always includes mcsiteid. It
 * then attaches a Gson type for the ResultVO payload and the caller's Handler with one of the
 * codes below, sets the HTTP method and executes. The methods return void, so results must be read
 * through that Handler. getMyCommentedList uses GET and the rest use POST. getBoolean, getLong and
 * getDouble swallow parse failures and fall back to false, 0 or 0.0.
 */
package com.mivilor.main.sam.myclub.util;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.vo.CanCommentVo;
import com.mivilor.main.sam.myclub.vo.EvalAlterVo;
import com.mivilor.main.sam.myclub.vo.EvalResultAddVo;
import com.mivilor.main.sam.myclub.vo.EvalResultVo;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.util.HashMap;
import java.util.List;

public class MyEvaluationUtil {
	/**
	 * Each request method pairs exactly one of these codes with the caller's Handler in
	 * setCallBack.
	 */
	public static final int MY_COMMENTED_LIST 	= 100;
	public static final int CAN_COMMENT_PROD 	= 120;
	public static final int ADD_COMMENT 		= 130;
	public static final int APPEND_COMMENT 		= 140;
	public static final int MODIFY_COMMENT 		= 150;
	public static final int CANCOMMENT_PEPRODUCTS_BY_SOID 		= 160;
	public static final int QUERY_COMMENT 		= 170;
	
	/**
	 * 我评论的商品列表
	 */
	public static void getMyCommentedList(Handler handler,String userId, int pagenum,int pageSize){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("userid", userId);
		params.put("mcsiteid", "3");
		// pageno and pagesize are forwarded as given, with no range check, so zero or negative
		// values are sent unchanged.
		params.put("pageno", pagenum);
		params.put("pagesize", pageSize);
		request.applyParam("/samservice/mobile-pe/myCommentedList", params, new TypeToken<ResultVO<EvalResultVo<ProductExperience>>>(){}.getType());
		request.setCallBack(handler, MY_COMMENTED_LIST);
		request.setHttpMethod("get");
    	request.execute();
	}

	/**
	 * 用户可以评价商品的列表
	 */
	public static void getCanComment(Handler handler,long userId){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		// userId is a long here, while getMyCommentedList takes it as a String; both are sent
		// under the key userid.
		params.put("userid", userId);
		params.put("mcsiteid", "3");
		request.applyParam("/samservice/mobile-pe/canCommentProd", params, new TypeToken<ResultVO<List<CanCommentVo>>>(){}.getType());
		request.setCallBack(handler, CAN_COMMENT_PROD);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * 添加评论和打分
	 */
	public static void setAddComment(Handler handler,long productId,long merchantId,String userId,long soId,long soItemId,long productCombineId,long productCombineType,int score,String content,String labelnames){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("merchantId", merchantId);
		params.put("userId", userId);
		params.put("soId", soId);
		params.put("soItemId", soItemId);
		params.put("productCombineId", productCombineId);
		params.put("productCombineType", productCombineType);
		params.put("content", content);
		// ishidename is always 0 for added comments, and no argument can change it.
		params.put("ishidename", 0);
		// The score argument is sent under the key rate, whereas setModifyComment sends its
		// overall score as score.
		params.put("rate", score);
		params.put("labelnames", labelnames);
		params.put("mcsiteid", "3");
		request.applyParam("/samservice/mobile-pe/addExp", params, new TypeToken<ResultVO<Long>>(){}.getType());
		request.setCallBack(handler, ADD_COMMENT);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * 追加评论
	 */
	public static void setAppendComment(Handler handler,long productexperienceid,String content){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("productexperienceid", productexperienceid);
		params.put("content", content);
		params.put("mcsiteid", "3");
		request.applyParam("/samservice/mobile-pe/addPeAppend", params, new TypeToken<ResultVO<Boolean>>(){}.getType());
		request.setCallBack(handler, APPEND_COMMENT);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * 修改评论和打分
	 */
	public static void setModifyComment(Handler handler,long productexperienceid,String content,int score,int qualityscore,int deliveryscore,int servicescore){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("productexperienceid", productexperienceid);
		params.put("content", content);
		// The edit carries the overall score plus three separate sub-scores, which addExp does not
		// send.
		params.put("score", score);
		params.put("qualityscore", qualityscore);
		params.put("deliveryscore", deliveryscore);
		params.put("servicescore", servicescore);
		params.put("mcsiteid", "3");
		request.applyParam("/samservice/mobile-pe/modifyPe", params, new TypeToken<ResultVO<EvalAlterVo>>(){}.getType());
		request.setCallBack(handler, MODIFY_COMMENT);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * 单个商品的添加评论
	 */
	public static void getSingleProduct(Handler handler,long soid){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("soId", soid);
		params.put("soType", 1);
		// mcsiteid goes in as the integer 3 here, not the string "3" the other methods send;
		// soType is a fixed 1.
		params.put("mcsiteid", 3);
		request.applyParam("/samservice/mobile-pe/getCanCommentPeProductsBySoId", params, new TypeToken<ResultVO<List<CanCommentVo>>>(){}.getType());
		request.setCallBack(handler, CANCOMMENT_PEPRODUCTS_BY_SOID);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * 根据评论id获取对应的评论
	 */
	public static void getMyCommentedById(Handler handler,long peid){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("mcsiteid", "3");
		params.put("peid", peid);
		request.applyParam("/samservice/mobile-pe/queryPeById", params, new TypeToken<ResultVO<EvalResultAddVo<ProductExperience>>>(){}.getType());
		request.setCallBack(handler, QUERY_COMMENT);
		request.setHttpMethod("post");
    	request.execute();
	}

	/**
	 * This returns true only for "true" in any letter case. Anything else, including null, "yes"
	 * or "1", gives false.
	 */
	public static boolean getBoolean(String value){
		boolean valueFlag = false;
		try{
			valueFlag = Boolean.parseBoolean(value);
		}catch(Exception e){
			// 解析失败时返回默认值
		}
		return valueFlag;
	}
	/**
	 * Any value Long.valueOf rejects gives 0: null, empty, "12.5", " 7" with spaces, or anything
	 * past the long range such as 9223372036854775808. A parsed "0" and a failure therefore look
	 * the same.
	 */
	public static long  getLong(String value){
		long valueFlag = 0L;
		try{
			valueFlag = Long.valueOf(value).longValue();
		}catch(Exception e){
			// 解析失败时返回默认值
		}
		return valueFlag;
	}
	/**
	 * Failures, including null, give 0.0. Surrounding whitespace is trimmed, and "NaN" or
	 * "Infinity" parse to those special values rather than falling back.
	 */
	public static double getDouble(String value){
		double valueFlag = 0.0D;
		try{
			valueFlag = Double.valueOf(value);
		}catch(Exception e){
			// 解析失败时返回默认值
		}
		return valueFlag;
	}
}
