/*
 * Sends club membership and card requests. Each method gets a fresh Request from AppContext and
 * gives it an endpoint path, an optional parameter map and a Gson type for the expected ResultVO
 * payload. It then marks the request POST, pairs it with the caller's Handler and one of the codes
 * below, and calls execute. The methods return void, so the outcome has to be picked up through
 * that Handler.
 */
package com.mivilor.main.sam.myclub.util;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.vo.BindVo;
import com.mivilor.main.sam.myclub.vo.IsMemberVo;
import com.mivilor.main.sam.myclub.vo.RegistVo;
import com.mivilor.main.sam.myclub.vo.ShowVo;
import com.mivilor.main.sam.myclub.vo.UnBindVo;

import java.util.HashMap;
import java.util.List;

public class MyClubServiceUtil {
	/**
	 * Each request method passes exactly one of these codes to setCallBack together with the
	 * caller's Handler.
	 */
	public static final int IS_MEMBER 		= 100;
	public static final int SHOW 			= 101;
	public static final int CHECK 			= 102;
	public static final int BIND 			= 103;
	public static final int REGIST 			= 103;
	public static final int UNBIND 			= 105;
	public static final int RECEIVE_ENTITY_CARD 	= 106;
	public static final int MAKE_ECARD 		 = 107;
	public static final int SMS_CODE		 = 108;

	/**
	 * 判断用户是否是会员
	 */
	public static void isMemberRequst(Handler handler){
		Request request= AppContext.newRequest();
		// The anonymous TypeToken subclass keeps the full generic type ResultVO<IsMemberVo>, which
		// a plain class literal would erase. No parameter map is sent for this call.
		request.applyParam("/samservice/samclubvip/isMember", null, new TypeToken<ResultVO<IsMemberVo>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, IS_MEMBER);
		request.execute();
	}
	
	/**
	 * 获取该用户的会员权益信息
	 */
	public static void getMemberInfoRequst(Handler handler){
		Request request= AppContext.newRequest();
		// The payload type is a list here, so the reply is described as ResultVO<List<ShowVo>>
		// rather than a single object.
		request.applyParam("/samservice/samclubvip/show", null, new TypeToken<ResultVO<List<ShowVo>>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, SHOW);
		request.execute();
	}

	/**
	 * 权益卡校验
	 */
	public static void getCheckRequst(Handler handler,String samcardno){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		// The card number goes in unchanged; a null is stored as a null entry, since HashMap
		// accepts null values.
		params.put("samcardno", samcardno);
		// This endpoint's payload is declared as a bare Integer, not a value object.
		request.applyParam("/samservice/samclubvip/check_v2",params, new TypeToken<ResultVO<Integer>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, CHECK);
		request.execute();
	}

	/**
	 * 权益卡绑定
	 */
	public static void getBindRequst(Handler handler,String samcardno,String startdate){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("samcardno", samcardno);
		// startdate is passed as the caller's string, with no formatting or checking here.
		params.put("startdate", startdate);
		request.applyParam("/samservice/samclubvip/bind_v2",params, new TypeToken<ResultVO<BindVo>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, BIND);
		request.execute();
	}

	/**
	 * 泡泡券开卡
	 */
	public static void getRegistRequst(Handler handler, String userrealname, String cellphone,
                                       String recommondid, Integer certtype, String certno, int ordertype) {
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("userrealname", userrealname);
		params.put("cellphone", cellphone);
		// recommondid is left out entirely when it is null or empty, since TextUtils.isEmpty
		// covers both. Every other field is put even when null.
		if (!TextUtils.isEmpty(recommondid)) {
			params.put("recommondid", recommondid);
		}
		params.put("certtype", certtype);
		params.put("certno", certno);
		params.put("ordertype",ordertype);
		// The session value is read from Settings each time this method runs.
		params.put("sessionid", Settings.getSessionValue());
		// This fixed version string is sent with every regist request.
		params.put("interfaceversion","2.1.0");
		request.applyParam("/samservice/samclubvip/regist",params, new TypeToken<ResultVO<RegistVo>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, REGIST);
		request.execute();
	}

	/**
	 * 泡泡券解绑
	 */
	public static void getUnbindRequest(Handler handler, String samcardno) {
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("samcardno", samcardno);
		// sitetype is a fixed 3 on every unbind call.
		params.put("sitetype", 3);
		request.applyParam("/samservice/samclubvip/unbind",params, new TypeToken<ResultVO<UnBindVo>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, UNBIND);
		request.execute();
	}

	/**
	 * 泡泡券实体卡领取
	 */
	public static void getReceiverEntityCardRequest(Handler handler,String samcardno){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("samcardno", samcardno);
		request.applyParam("/samservice/samclubvip/receiveEntityCard",params, new TypeToken<ResultVO<Boolean>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, RECEIVE_ENTITY_CARD);
		request.execute();
	}

	/**
	 * 泡泡券领取电子卡图片
	 */
	public static void getMakeECardRequest(Handler handler,String picurl,String samcardno){
		Request request= AppContext.newRequest();
		HashMap<String, Object> params= new HashMap<String, Object>();
		params.put("picurl", picurl);
		params.put("samcardno", samcardno);
		request.applyParam("/samservice/samclubvip/makeECard",params, new TypeToken<ResultVO<Boolean>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, MAKE_ECARD);
		request.execute();
	}

	/**
	 * 发送验证号
	 */
	public static void sendGetSmsCodeRequest(Handler handler,String mobile,String msg,int type){
		Request request= AppContext.newRequest();
		HashMap<String, Object> param= new HashMap<String, Object>();
		param.put("mobile",mobile);
		param.put("msg",msg);
		param.put("type",type);
		// Unlike the other methods, this one targets the /samservice/mobile path instead of
		// /samservice/samclubvip.
		request.applyParam("/samservice/mobile/sendSMS", param, new TypeToken<ResultVO<Boolean>>(){}.getType());
		request.setHttpMethod("post");
		request.setCallBack(handler, SMS_CODE);
    	request.execute();
    }
}
