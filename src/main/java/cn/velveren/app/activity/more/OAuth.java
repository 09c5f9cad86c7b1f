/*
 * Keeps one process-wide instance that builds the authorization URL for the current social-login
 * provider and turns that provider's token response into an SNSAccountInfo. setAccountInfo chooses
 * its parser from the provider named in OAuthConfigUtil: a JSON body for "sina" and an
 * ampersand-separated key=value string for "qq". getAccountInfo returns the last parsed result,
 * which is null before the first non-empty token.
 */
package cn.velveren.app.activity.more;

import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.util.OAuthConfigUtil;

import java.util.Date;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuth{

	
	private static OAuth instance;
	
	private SNSAccountInfo accountInfo;
	
	/**
	 * 单例 获得全局唯一实例
	 * 
	 * @return
	 */
	public static synchronized OAuth getInstance() {

		// Created lazily on the first call. The method is synchronized so two threads cannot
		// create two instances.
		if (instance == null) {
			instance = new OAuth();
		}
		return instance;
	}
	
	public String getAuthorizUrl(){
		OAuthConfigUtil config = OAuthConfigUtil.getInstance();
		
		// Asks for the mobile display and the authorization-code response type, with client id and
		// callback taken from the config.
		String authoriz_url = config.getAuthoriz_token_url() + 
				"?display=mobile&client_id="+config.getAppKey() + 
				"&response_type=code&redirect_uri="+config.getCallBackUrl();
		return authoriz_url;
	}
	
	/**
	 * 设置用户账户信息
	 * @param oauthToken
	 */
	public void setAccountInfo(String oauthToken){

		// An empty token keeps the previous accountInfo. A null token throws NullPointerException
		// here.
		if(oauthToken.length() != 0){
			accountInfo = new SNSAccountInfo();
			
			OAuthConfigUtil config = OAuthConfigUtil.getInstance();
			
			if(config.getCurWeibo() == "sina"){
				try {
					JSONObject json = new JSONObject(oauthToken);

					accountInfo.setAccessToken(json
							.optString("access_token"));
					accountInfo.setUserId(json.optString("uid"));
					// expires_in is in seconds, so it is multiplied by 1000 and added to the
					// current time. For example, 3600 gives an expiry one hour ahead, and a
					// missing key reads as 0, which is an expiry of now.
					accountInfo.setExpiresDate(new java.util.Date(System
							.currentTimeMillis()
							+ json.optLong("expires_in") * 1000));
					accountInfo.setChannel("sina");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}	
			}else if(config.getCurWeibo() == "qq"){

				// Fields are read by position, not by key: 0 access token, 1 expiry seconds, 2
				// refresh token, 3 open id, 4 user id, 5 user name. Each value is the second piece
				// after splitting on '='. A string with fewer than six parts throws
				// ArrayIndexOutOfBoundsException.
				String [] accountString = oauthToken.split("&");
				
				accountInfo.setAccessToken(accountString[0].split("=")[1]);
				accountInfo.setRefulshToken(accountString[2].split("=")[1]);
				accountInfo.setUserId(accountString[4].split("=")[1]);
				// The 1000L makes the product a long, so a large second count cannot overflow int.
				accountInfo.setExpiresDate(new Date(System.currentTimeMillis() + Integer.parseInt(accountString[1].split("=")[1]) * 1000L));
				accountInfo.setOpenId(accountString[3].split("=")[1]);
				accountInfo.setUserName(accountString[5].split("=")[1]);
				accountInfo.setChannel("qq");
				
				
			}

		}
	}
	
	/**
	 * 获取用户账户信息
	 * @return
	 */
	public SNSAccountInfo getAccountInfo(){
		return accountInfo;
	}
	
	
}
