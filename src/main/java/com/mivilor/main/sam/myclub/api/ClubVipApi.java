/*
 * Sends the membership-card requests, every one as POST. Each method gets a request from
 * AppContext and passes either a HashMap of lowercase keys or null when no input is sent. It sets
 * the path and the Gson reply type inside ResultVO, and attaches the caller's Handler with a code
 * for that method. Calls are independent, and no state is kept here.
 */
package com.mivilor.main.sam.myclub.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.myclub.vo.BindVo;
import com.mivilor.main.sam.myclub.vo.IsMemberVo;
import com.mivilor.main.sam.myclub.vo.RegistVo;
import com.mivilor.main.sam.myclub.vo.ShowVo;
import com.mivilor.main.sam.myclub.vo.UnBindVo;

import java.util.HashMap;
import java.util.List;

public class ClubVipApi {

	public static void queryIsMember(Handler handler) {
		NetRequest request = AppContext.getNetRequest();
		// Passes null rather than an empty map as params; queryCardList does the same.
		request.setRequest("/samservice/samclubvip/isMember", null,
				new TypeToken<ResultVO<IsMemberVo>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 100);
		request.execute();
	}

	/**
	 * 检查会员卡号是否是会员
	 * @param samCardNo
	 */
	public static void checkCardNo(Handler handler, String samCardNo) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The card number goes out unchanged under samcardno. The reply is a bare Integer inside
		// ResultVO.
		map.put("samcardno", samCardNo);
		request.setRequest("/samservice/samclubvip/check_v2", map,
				new TypeToken<ResultVO<Integer>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 102);
		request.execute();
	}

	/**
	 * 绑定已有卡号的用户
	 * @param samCardNo
	 * @param startDate
	 */
	public static void bindCard(Handler handler, String samCardNo, String startDate) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("samcardno", samCardNo);
		// startDate is sent under startdate exactly as the caller's string, without parsing.
		map.put("startdate", startDate);
		request.setRequest("/samservice/samclubvip/bind_v2", map,
				new TypeToken<ResultVO<BindVo>>() {
				}.getType());
		request.setMethod("post");
		// Code 103 is also used by registMember, so a Handler shared by both gets the same code
		// for binding and registration replies.
		request.setHandler(handler, 103);
		request.execute();
	}

	/**
	 * 请求效验码
	 * @param cellPhone 手机号码
	 * @param checkType 短信类型
	 *
	 */
	public static void sendSmsCode(Handler handler, String cellPhone,String smsMsg,int checkType) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		// smsMsg and checkType go out as msg and type. The reply is only a Boolean.
		param.put("mobile",cellPhone);
		param.put("msg",smsMsg);
		param.put("type",checkType);
		request.setRequest("/samservice/mobile/sendSMS", param, new TypeToken<ResultVO<Boolean>>() {
		}.getType());
		request.setMethod("post");
		request.setHandler(handler, 108);
		request.execute();
	}

	/**
	 *
	 *注册成为连锁超市会员
	 * @param handler
	 * @param realName  用户真实姓名
	 * @param cellPhone 用户手机号码
	 * @param commondId 推荐号码
	 * @param certType 证件类型
	 * @param certNo 证件号码
	 * @param createType 创建方式
	 * @param receiverId 收货地址编号
	 */
	public static void registMember(Handler handler, String realName,
			String cellPhone, String commondId, Integer certType,
			String certNo,int createType, String receiverId) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userrealname",realName);
		param.put("cellphone", cellPhone);
		// When commondId is null or empty (TextUtils.isEmpty), recommondid is left out entirely
		// rather than sent blank.
		if(!TextUtils.isEmpty(commondId)){
			param.put("recommondid", commondId);
		}
		param.put("certtype", certType);
		param.put("certno", certNo);
		param.put("ordertype",createType);
		// createType travels as ordertype. sessionid is read from LocationPrefs when the call is
		// made, and interfaceversion is fixed at 2.1.0. receiverId is put into the map even when
		// it is null.
		param.put("sessionid",LocationPrefs.getSessionId());
		param.put("interfaceversion", "2.1.0");
		param.put("receiverId", receiverId);
		request.setRequest("/samservice/samclubvip/regist",
				param, new TypeToken<ResultVO<RegistVo>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 103);
		request.execute();
	}

	/**
	 * 查询会员会员卡信息
	 * @param handler
	 */
	public static void queryCardList(Handler handler) {
		NetRequest request = AppContext.getNetRequest();
		request.setRequest("/samservice/samclubvip/show", null,
				new TypeToken<ResultVO<List<ShowVo>>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 101);
		request.execute();
	}

	/**
	 * 解绑卡号
	 * @param handler
	 * @param samsamCardNo
	 */
	public static void unbindCard(Handler handler, String samsamCardNo) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("samcardno", samsamCardNo);
		// sitetype is fixed at 3 for unbinding. The card number uses the same samcardno key as
		// checkCardNo and bindCard.
		map.put("sitetype", 3);
		request.setRequest("/samservice/samclubvip/unbind", map,
				new TypeToken<ResultVO<UnBindVo>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 105);
		request.execute();

	}

	/**
	 * 领取实体卡
	 * @param handler
	 * @param samCardNo
	 */
	public static void receiveEntityCard(Handler handler, String samCardNo) {
		NetRequest request = AppContext.getNetRequest();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Sends the same single samcardno parameter as checkCardNo, but with code 106 and its own
		// path.
		map.put("samcardno", samCardNo);
		request.setRequest("/samservice/samclubvip/receiveEntityCard", map,
				new TypeToken<ResultVO<Integer>>() {
				}.getType());
		request.setMethod("post");
		request.setHandler(handler, 106);
		request.execute();
	}

}
