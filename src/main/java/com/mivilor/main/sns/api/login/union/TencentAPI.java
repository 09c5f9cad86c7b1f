/*
 * Runs Tencent QQ login in two ways: it either starts a caller-chosen activity for a web login, or
 * runs the SDK login and delivers the outcome in a caller-supplied Message. init must run before
 * the SDK login because it creates the Tencent instance. The QQAuth instance is static, shared by
 * all instances and created only while it is null. The SDK callback flows through BaseUiListener
 * into the anonymous subclass, which extracts openid and access_token. doComplete then packs them
 * into the message's Bundle under the UNION_* keys.
 */
package com.mivilor.main.sns.api.login.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯QQ联合登录
 * 
 * 
 */
public class TencentAPI {
	public static final String mAppid = "YOUR_QQ_APP_ID";
	private static QQAuth mQQAuth;
	public static final String UNION_RESULT = "union_result";
	public static final String UNION_ACCESS_TOKEN = "union_access_token";
	public static final String UNION_OPEN_ID = "union_open_id";
	private Tencent mTencent;
	private static final String SCOPE = "get_user_info,"
			+ "get_simple_userinfo," + "get_user_profile,"
			+ "get_app_friends," + "upload_photo" ;

	/**
	 * QQ初始化
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {

		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(mAppid, AppContext.APP);
		}
		Lg.d(mQQAuth == null ? "初始化失败" : "初始成功");

		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, AppContext.APP);
		}
		Lg.d(mTencent == null ? "初始化失败" : "初始成功");
	}

	/**
	 * WebQQ登录
	 * 
	 * @param activity
	 * @param targetCalss
	 *            登录结果页
	 */
	public void login(Activity activity, int requestCode, Class targetCalss) {

		Intent qqWebLogin = new Intent(activity, targetCalss);
		qqWebLogin.putExtra("title", "QQ登录");
		qqWebLogin.putExtra("loginType", "tencent");
		activity.startActivityForResult(qqWebLogin, requestCode);
	}



	/**
	 * QQ登录，登录结果通过 msg 发送
	 */
	public void login(Activity activity, Message msg) {

		IUiListener loginListener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				boolean isSuccess = false;
				String openid = null;
				String accessToken = null;
				if (values != null) {
					try {
						openid = values.getString("openid");
						accessToken = values.getString("access_token");
						Lg.d("Tencent login", openid);
						// Success needs both values to be non-empty. If access_token is absent,
						// getString throws, openid may already be set and isSuccess stays false.
						isSuccess = !TextUtils.isEmpty(openid)
								&& !TextUtils.isEmpty(accessToken);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Lg.d("Tencent login", isSuccess);
				// The call is qualified because the inner doComplete(JSONObject) would hide the
				// outer four-argument method from an unqualified call.
				TencentAPI.this.doComplete(isSuccess, openid, accessToken, msg);
			}
		};
		
		mTencent.login(activity, SCOPE, loginListener);
	}
	
	/**
	 * 获取结果
	 * 
	 * @param isSuccess
	 * @param openId
	 * @param accessToken
	 * @param msg
	 */
	private void doComplete(boolean isSuccess, String openId,
			String accessToken, Message msg) {
		Lg.d("doComplete");
		Bundle bundle = new Bundle();
		bundle.putBoolean(UNION_RESULT, isSuccess);
		bundle.putString(UNION_ACCESS_TOKEN, accessToken);
		bundle.putString(UNION_OPEN_ID, openId);
		msg.setData(bundle);

		// A message without a target handler gets its data but is not sent.
		if (msg.getTarget() != null) {
			msg.sendToTarget();
		}

	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Lg.d("登录完成");
			try {
				// A response that is not a JSONObject throws here and is only printed, so the
				// caller's message is never sent.
				doComplete((JSONObject) response);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Lg.d("登录失败");
			// Error and cancel both pass null, which reaches the caller as a failure with null
			// openid and token.
			doComplete(null);
		}

		@Override
		public void onCancel() {
			Lg.d("取消登录");
			doComplete(null);
		}
	}

}
