/*
 * Keeps the signed-in user's session data as static accessors over the shared Storage key-value
 * store. Most setters write the Base64 text of the value's default-charset bytes, and most getters
 * decode whatever is stored under the key, passing an empty-string default when nothing is stored.
 * The login token is also cached in a static field, and isLogin depends on that cache through
 * getToken. clearAll resets the session values but leaves the last login username, tracker user id
 * and cart pmid in storage.
 */
package com.mivilor.main.core.datastorage.bean;

import android.text.TextUtils;

import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.secure.Base64Encoder;

public class UserInfo{
	private static final long serialVersionUID = -4943766781637906605L;
	/**
	 * 用户登录成功后，服务器会颁发一段token凭证，用于验证当前用户身份
	 */
	private static String sToken = null;
	/**
	 * 该token存于磁盘上，用于自动登录
	 */
	private static final String AUTO_TOKEN = "core.autoToken";
	/**
	 * 用户当前存的用户名
	 */
	private static final String USERNAME = "core.userName";
	/**
	 * 用户上次登录的用户名
	 */
	private static final String LAST_LOGIN_USERNAME = "core.lastLoginUsername";
	/**
	 * 用户的上一次登录方式
	 */
	private static final String UIONLOGINTYPE = "core.UionLoginType";
	/**
	 * 终端用户标识符
	 */
	private static final String END_USER_ID = "core.endUserId";
	/**
	 * SAM卡卡号
	 */
	private static final String SAM_CARD_NO = "core.samCardNo";
	/**
	 * 跟踪用的用户标识
	 */
	private static final String TRACKER_USERID = "core.tracker_userId";
	/**
	 * 上次添加到购物车中的pmid
	 */
	private static final String LAST_ADD_CART_PMID = "core.pmId";

	/**
	 * Storage key for the session token, separate from AUTO_TOKEN, so clearing one key does not
	 * touch the other.
	 */
	private static final String USERTOKEN = "core.userToken";

	/**
	 * Goes through getToken, so a token saved by an earlier run still counts as logged in after
	 * the in-memory copy is lost.
	 */
	public static boolean isLogin(){
		return !TextUtils.isEmpty(getToken());
	}
	/**
	 * 退出登录时不清掉lastloginusername
	 */
	public static void clearAll() {
		setAutoToken(null);
		setToken(null);
		setUserName(null);
		setUionLoginType(null);
		setEndUserId(null);
		setSamCardNo(null);
	}
	/**
	 * token缓存在内存中，为空时从磁盘读取
	 */
	public static synchronized String getToken() {
		// TextUtils.isEmpty treats both null and "" as empty, so while no non-empty token is
		// cached, every call reads and decodes storage again.
		if(TextUtils.isEmpty(sToken)){
			sToken = new String(Base64Encoder.decode(Storage.getString(USERTOKEN, "")));
		}
		return sToken;
	}

	/**
	 * Holds the same class lock as getToken, so a reader never sees the cache updated without the
	 * stored copy. A null token clears the cached value and writes null to storage; any other
	 * value is Base64-encoded before it is stored.
	 */
	public static synchronized void setToken(String token) {
		sToken = token;
		if(token != null){
			Storage.put(USERTOKEN,Base64Encoder.encodeToString(sToken.getBytes()));
		}else{
			Storage.put(USERTOKEN,null);
		}
	}

	public static String getAutoToken() {
		return new String(Base64Encoder.decode(Storage.getString(AUTO_TOKEN,"")));
	}

	public static void setAutoToken(String autoToken) {
		if(autoToken != null){
			Storage.put(AUTO_TOKEN,Base64Encoder.encodeToString(autoToken.getBytes()));
		}else{
			Storage.put(AUTO_TOKEN,null);
		}
	}

	public static String getUserName() {
		return new String(Base64Encoder.decode(Storage.getString(USERNAME,"")));
	}

	/**
	 * A null name is stored as an empty string rather than null, and the other Base64-encoded
	 * setters below follow the same pattern.
	 */
	public static void setUserName(String name) {
		if(name != null){
			Storage.put(USERNAME,Base64Encoder.encodeToString(name.getBytes()));
		}else{
			Storage.put(USERNAME,"");
		}
	}

	public static String getLastLoginUserName() {
		return new String(Base64Encoder.decode(Storage.getString(LAST_LOGIN_USERNAME,"")));
	}

	public static void setLastLoginUserName(String name) {
		if(name != null){
			Storage.put(LAST_LOGIN_USERNAME,Base64Encoder.encodeToString(name.getBytes()));
		}else{
			Storage.put(LAST_LOGIN_USERNAME,"");
		}
	}

	public static String getEndUserId() {
		return new String(Base64Encoder.decode(Storage.getString(END_USER_ID,"")));
	}

	public static void setEndUserId(String str) {
		if(str != null){
			Storage.put(END_USER_ID,Base64Encoder.encodeToString(str.getBytes()));
		}else{
			Storage.put(END_USER_ID,"");
		}
	}

	public static String getSamCardNo() {
		return new String(Base64Encoder.decode(Storage.getString(SAM_CARD_NO,"")));
	}

	public static void setSamCardNo(String str) {
		if(str != null){
			Storage.put(SAM_CARD_NO,Base64Encoder.encodeToString(str.getBytes()));
		}else{
			Storage.put(SAM_CARD_NO,"");
		}
	}

	public static String getTrackerUserId() {
		return new String(Base64Encoder.decode(Storage.getString(TRACKER_USERID,"")));
	}

	public static void setTrackerUserId(String str) {
		if(str != null){
			Storage.put(TRACKER_USERID,Base64Encoder.encodeToString(str.getBytes()));
		}else{
			Storage.put(TRACKER_USERID,"");
		}
	}

	public static String getPmId() {
		return new String(Base64Encoder.decode(Storage.getString(LAST_ADD_CART_PMID,"")));
	}

	public static void setPmId(String str) {
		if(str != null){
			Storage.put(LAST_ADD_CART_PMID,Base64Encoder.encodeToString(str.getBytes()));
		}else{
			Storage.put(LAST_ADD_CART_PMID,"");
		}
	}

	public static final String LOGIN_TYPE_WALLET = "alipay_wallet",
	LOGIN_TYPE_ALIPAY = "alipay",
	LOGIN_TYPE_SAM = "sam",
	LOGIN_TYPE_TENCENT = "tencent",
	LOGIN_TYPE_WECHAT = "wechat",
	LOGIN_TYPE_SINA = "sina";

	public static void setUionLoginType(String str){
		// Stored as given, without Base64, unlike the other values; getUionLoginType returns it
		// unchanged with an empty-string default.
		Storage.put(UIONLOGINTYPE, str);
	}

	public static String  getUionLoginType() {
		return Storage.getString(UIONLOGINTYPE, "");
	}
}
