/*
 * Contract for an HTTP request. Callers set the URL, the parameters and the type the response is
 * parsed into. They may also set the method (GET or POST), cache time, socket timeout and token
 * encryption, and register a Handler-based callback before calling execute. Setters return Request
 * so calls can be chained.
 */
package com.mivilor.main.core.net.request;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Type;
import java.util.HashMap;

public interface Request {

	/**
	 * GET and POST are the values passed to setHttpMethod.
	 */
	public static final String GET = "get";

	public static final String POST = "post";
	
	public Request setCallBack(Handler.Callback handler);

	/**
	 * 设置handler，请求结束后通知处理
	 * 
	 * @param handler
	 * @param reqID
	 * @return
	 */
	public Request setCallBack(Handler handler, int reqID);

	public Request setCallBack(Message msg);

	public void cancel();

	/**
	 * 设置请求地址、参数及返回类型
	 * 
	 * @param httpUrl
	 * @param params
	 * @param returnType
	 * @return
	 */
	public Request applyParam(String httpUrl, HashMap<String, Object> params, Type returnType);

	public Request setHttpMethod(String httpMethod);

	public Request execute();

	/**
	 * 设置缓存时间
	 * 
	 * @param timeInMillis
	 *             缓存时间(毫秒标识)
	 * @return
	 */
	public Request setCacheTime(long timeInMillis);

	public Request setUseSecurityToken(final boolean isUseSecUt);

	public Request setSoTimeOut(final int timeOutMs);
}
