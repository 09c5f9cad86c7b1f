/*
 * Sends requests to the product-experience (review) endpoints. Each static method gets a new
 * request from AppContext and fills a HashMap of parameters. It then sets the path and an
 * anonymous Gson TypeToken that gives the ResultVO type the reply is parsed into. Finally it
 * attaches the caller's Handler with a fixed integer code for that method (160, 130, 140, 150, 100
 * or 170) and executes the request. Nothing is returned and no state is kept between calls.
 */
package com.mivilor.main.sam.myclub.api;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.myclub.vo.CanCommentVo;
import com.mivilor.main.sam.myclub.vo.EvalAlterVo;
import com.mivilor.main.sam.myclub.vo.EvalResultAddVo;
import com.mivilor.main.sam.myclub.vo.EvalResultVo;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.util.HashMap;
import java.util.List;

public class ClubExperienceApi {

	/**
	 * 获取可评价服务
	 */
	public static void queryCanCommentProducts(Handler handler,
			long productId) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("", productId);
		// soType and mcsiteid are fixed at 1 and 3, so only the product id changes from call to
		// call.
		params.put("soType", 1);
		params.put("mcsiteid", 3);
		// The anonymous TypeToken subclass keeps the full generic type
		// ResultVO<List<CanCommentVo>>, which a plain class literal would lose to erasure.
		request.setRequest("/samservice/mobile-pe/getCanCommentPeProductsBySoId",
				params, new TypeToken<ResultVO<List<CanCommentVo>>>() {
				}.getType());
		request.setHandler(handler, 160);
		request.setMethod("post");
		request.execute();
	}

	/**
	 * 添加购物体验
	 */
	public static void addExperience(Handler handler,long orderId,long merchantId,String productName ,long productId,long soId,
			long extendCode,long productType,int rating,String content,String labelIds) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String ,Object> params = new HashMap<String, Object>();
		// The keys come from the map, not from the parameter names. orderId is sent as productId
		// and productName as userId. extendCode and productType fill the two productCombine
		// fields.
		params.put("productId", orderId);
		params.put("merchantId", merchantId);
		params.put("userId",productName);
		params.put("", productId);
		params.put("", soId);
		params.put("productCombineId", extendCode);
		params.put("productCombineType", productType);
		params.put("content", content);
		params.put("ishidename", 0);// 设置匿名属性
		params.put("rate",rating);// 添加评价级别
		params.put("labelnames",labelIds);// 添加标签
		// Here the site id goes out as the string "3", while queryCanCommentProducts puts the int
		// 3.
		params.put("mcsiteid", "3");

		request.setRequest("/samservice/mobile-pe/addExp", params,
				new TypeToken<ResultVO<Long>>() {
				}.getType());
		request.setHandler(handler, 130);
		request.setMethod("post");
		request.execute();
	}

	/**
	 * 添加购物体验追加
	 * @param handler
	 * @param content 追加内容
	 * @param pid 评价id
	 */
	public static void addExperienceAppend(Handler handler,long pid,String content) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String ,Object> params = new HashMap<String, Object>();
		// pid names the existing experience that the appended text is added to. The reply is
		// parsed as ResultVO<Boolean>.
		params.put("productexperienceid", pid);
		params.put("content", content);
		params.put("mcsiteid", "3");

		request.setRequest("/samservice/mobile-pe/addPeAppend", params,
				new TypeToken<ResultVO<Boolean>>() {
				}.getType());
		request.setHandler(handler, 140);
		request.setMethod("post");
		request.execute();
	}

	/**
	 * 修改购物体验
	 * @param handler
	 * @param pId 评价id
	 * @param content 内容
	 * @param score 总评分
	 * @param qualityScore 质量评分
	 * @param expresspeedScore 配送评分
	 * @param serviceScore 服务评分
	 */
	public static void modifyExperience(Handler handler,long pId,String content,
			int score,int qualityScore,int expresspeedScore,int serviceScore) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String ,Object> params = new HashMap<String, Object>();
		// Each score is sent under a lowercase key. expresspeedScore is the one whose key differs:
		// it goes out as deliveryscore.
		params.put("productexperienceid", pId);
		params.put("content", content);
		params.put("score", score);
		params.put("qualityscore", qualityScore);
		params.put("servicescore",  serviceScore);
		params.put("deliveryscore",  expresspeedScore);
		params.put("mcsiteid", "3");

		request.setRequest("/samservice/mobile-pe/modifyPe", params,
				new TypeToken<ResultVO<EvalAlterVo>>() {
				}.getType());
		request.setHandler(handler, 150);
		request.setMethod("post");
		request.execute();
	}

	/**
	 * 查询用户以评论的购物体验列表
	 * @param handler
	 * @param userId 待查询用户id
	 * @param page 页码
	 * @param pageSize 分页长度
	 */
	public static void queryMyCommentedList(Handler handler,String userId,int page,int pageSize) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String ,Object> params = new HashMap<String, Object>();
		// page and pageSize are sent unchanged as pageno and pagesize. No default or bounds check
		// is applied here.
		params.put("userid", userId);
		params.put("mcsiteid", "3");
		params.put("pageno", page);
		params.put("pagesize",  pageSize);

		request.setRequest("/samservice/mobile-pe/myCommentedList", params,
				new TypeToken<ResultVO<EvalResultVo<ProductExperience>>>() {
				}.getType());
		request.setHandler(handler, 100);
		// This is the only request in the file sent with GET; every other method here posts.
		request.setMethod("get");
		request.execute();
	}

	/**
	 * 查询购物体验详情
	 * @param handler
	 * @param peId 传过来Id
	 */
	public static void queryExperienceById(Handler handler,long peId) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String ,Object> params = new HashMap<String, Object>();
		params.put("mcsiteid", "3");
		// The reply is parsed as EvalResultAddVo wrapping ProductExperience, not the EvalResultVo
		// wrapper that queryMyCommentedList uses.
		params.put("peid", peId);

		request.setRequest("/samservice/mobile-pe/queryPeById", params,
				new TypeToken<ResultVO<EvalResultAddVo<ProductExperience>>>() {
				}.getType());
		request.setHandler(handler, 170);
		request.setMethod("post");
		request.execute();
	}


}
