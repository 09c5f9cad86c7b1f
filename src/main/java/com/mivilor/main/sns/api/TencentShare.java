/*
 * Shares text, images and links through the Tencent SDK to Tencent Weibo, Qzone and QQ friends,
 * and reports the outcome to a caller-supplied Handler as SHARE_SUCCESS or SHARE_FAILED messages.
 * getInstance keeps one shared instance. The constructor writes the SDK objects into the static
 * fields mTencent and mQQAuth, while a later getInstance call only swaps the Activity and the
 * static mHandler, so results go to the handler from the most recent call. Each share method
 * builds a parameter Bundle or Weibo request and passes a BaseUiListener, whose callbacks turn the
 * response's ret and msg into a handler message. BaseApiListener does the same for request-style
 * calls and can also start re-authorisation.
 */
package com.mivilor.main.sns.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.connect.auth.QQAuth;
import com.tencent.t.Weibo;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.utils.HttpUtils;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.dialog.ShareUtil;
import com.mivilor.main.core.log.Lg;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentShare {
	/**
	 * Activity handed to every SDK call; getInstance replaces it on each later call.
	 */
	private Activity mActivity;
	public static final int SHARE_SUCCESS = 0;
	public static final int SHARE_FAILED = 1;
	/**
	 * 主要获取QQ登录获取当前用户的 openID和 access token
	 */
	public static QQAuth mQQAuth;
	/**
	 * Static and assigned only in the constructor, so it holds the objects created for the first
	 * instance.
	 */
	public static Tencent mTencent;
	/**
	 * 分享的图片路径
	 */
	String filePath;

	/**
	 * handler 消息传递
	 */
	private static Handler mHandler = null;

	// 腾讯分享初始化
	public TencentShare(Activity activity, Handler handler) {
		mActivity = activity;

		// Both SDK objects are built from the application context, not from the activity itself.
		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
				mActivity.getApplicationContext());
		mQQAuth = QQAuth.createInstance("YOUR_TENCENT_APP_ID",
				mActivity.getApplicationContext());

		mHandler = handler;
	}

	private static TencentShare sInstance = null;

	/**
	 * Synchronized so that concurrent first calls build a single instance. Later calls never rerun
	 * the constructor; they only replace the activity and the handler.
	 */
	public synchronized static TencentShare getInstance(Activity Activity,
			Handler handler) {
		if (sInstance == null) {
			sInstance = new TencentShare(Activity, handler);
		} else {
			sInstance.mActivity = Activity;
			mHandler = handler;
		}
		return sInstance;
	}


	/**
	 * 检查会话是否有效且已有 openid
	 * @return
	 */
	private boolean ready() {
		// shareToQQWeibo shares directly only when this is true, and otherwise logs in first.
		return mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}

	/**
	 * 分享文字和图片到腾讯微博，未授权时先登录
	 */
	public void shareToQQWeibo(final String text,final String picture, final String link ) {
		// The Weibo object takes the QQAuth token at call time, and the login callback below
		// reuses this same object.
		final Weibo mWeibo = new Weibo(mActivity, mQQAuth.getQQToken());
		// Drops the first eight characters of the URI string, so a string shorter than eight
		// characters throws StringIndexOutOfBoundsException. The login callback reads the filePath
		// field when it runs, not a local copy.
		filePath = ShareUtil.getShareImageUri(picture).toString();
		// 截掉 uri 的前缀，只保留文件路径
		 filePath = filePath.substring(8);
		Log.e("\u56fe\u7247\u7684\u8def\u5f84\uff1a", " " + filePath);

		if (ready()) {
			mWeibo.sendPicText(text, filePath,new BaseUiListener());
		} else {
			// Logs in with scope add_pic_t. This listener overrides doComplete, so the login
			// response itself posts no handler message; only the share below reports to the
			// handler.
			mQQAuth.login(mActivity,"add_pic_t", new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					Log.e("\u672a\u767b\u9646\u6216\u6ca1\u6709openid ", "login complete");
					try {
						String msg = values.getString("msg");
						int ret = values.getInt("ret");
						// A response missing msg, ret or openid throws JSONException, which is
						// caught below, so nothing is shared and no message is sent.
						String openid = values.getString("openid");
						Log.e("\u6388\u6743\u6210\u529f", "ret = " + ret);
						// Only ret 0 with an empty msg goes on to share; every other login result
						// ends here without a handler message.
						if (ret == 0 && "".equalsIgnoreCase(msg)) {
							UiUtil.showLongToast("\u6b63\u5728\u5206\u4eab...");
							if (mQQAuth != null && mQQAuth.isSessionValid()) {
								Log.e("mQQAuth", "mQQAuth.getQQToken()="
										+ mQQAuth.getQQToken());

								mWeibo.sendPicText(text, filePath,
										new BaseUiListener() {
											@Override
											protected void doComplete(
													JSONObject values) {
												// super.doComplete posts SHARE_SUCCESS or
												// SHARE_FAILED first, and a msg of ok then also
												// shows a toast.
												super.doComplete(values);
												try {
													String msg = values
															.getString("msg");
													if ("ok".equalsIgnoreCase(msg)) {
														UiUtil
																.showLongToast("\u5206\u4eab\u6210\u529f\uff0c\u5feb\u53bb\u7ed1\u5b9a\u7684\u817e\u8baf\u5fae\u535a\u8d26\u53f7\u770b\u770b\u5427");

													}
												}catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * 分享到QZONE
	 */
	public void shareToQZONE(String title, String ImageUrl, String text, String targetUrl) {
		final Bundle params = new Bundle();
		Lg.e("shareToQZONE\u5206\u4eab\u7684\u662f\uff1a  " + ImageUrl + " " + text + " " + targetUrl);

		params.putString("title", title);
		params.putString("summary", text);
		params.putString("targetUrl",targetUrl);
		// Only the case-sensitive prefixes http: and https: count as network images, which go in
		// as a one-element list under imageUrl. Anything else, null included, is resolved through
		// ShareUtil.getShareImageUri and trimmed the same way as in shareToQQWeibo.
		if(ImageUrl!=null&&(ImageUrl.startsWith("http:")||ImageUrl.startsWith("https:"))){
			// 网络图片
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(ImageUrl);
			params.putStringArrayList("imageUrl", arrayList);
		}else{
			filePath = ShareUtil.getShareImageUri(ImageUrl).toString();
			// 截掉 uri 的前缀，只保留文件路径
			 filePath = filePath.substring(8);
			 params.putString("imageLocalUrl", filePath);

		}
		mTencent.shareToQzone(mActivity, params, new BaseUiListener());

	}

	/**
	 * 分享给QQ好友
	 */
	public void shareToQQFriend(String title, String ImageUrl, String text, String targetUrl){
		final Bundle params = new Bundle();
		Lg.e("shareToQQFriend\u5206\u4eab\u7684\u662f\uff1a  " + ImageUrl + " " + text + " "
				+ targetUrl);

		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("targetUrl", targetUrl);
		// Uses the same network-image test as shareToQZONE, but here imageUrl is a single string
		// rather than a list.
		if(ImageUrl!=null&&(ImageUrl.startsWith("http:")||ImageUrl.startsWith("https:"))){
			// 网络图片
			params.putString("imageUrl", ImageUrl);
		}else{
			filePath = ShareUtil.getShareImageUri(ImageUrl).toString();
			// 截掉 uri 的前缀，只保留文件路径
			 filePath = filePath.substring(8);
			 params.putString("imageLocalUrl", filePath);

		}
		mTencent.shareToQQ(mActivity, params, new BaseUiListener());
	}

	/**
	 * Inner class, so it reports through the shared static mHandler, whichever handler was set
	 * most recently.
	 */
	public class BaseUiListener implements IUiListener {

		
		@Override
		public void onCancel() {
			// A cancelled share posts no handler message.
			Log.e("BaseUiListener", "onCancel");
		}

		/**
		 * 根据返回的 ret 和 msg 通知分享成功或失败
		 */
		protected void doComplete(JSONObject values) {
			try {
				// ret 0 with msg ok in any case means success, so {"ret":0,"msg":"OK"} posts
				// SHARE_SUCCESS. ret 0 with any other msg, or a nonzero ret, posts SHARE_FAILED. A
				// response without ret, or with ret 0 but no msg, throws and posts nothing.
				int ret = values.getInt("ret");
				
				if (ret == 0) {
					String msg = values.getString("msg");
					if ("ok".equalsIgnoreCase(msg)) {
						
						Message message = new Message();
						message.what = SHARE_SUCCESS;
						mHandler.sendMessage(message);

					} else {
						Message message = new Message();
						message.what = SHARE_FAILED;
						mHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = SHARE_FAILED;
					mHandler.sendMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		@Override
		public void onComplete(Object arg0) {
			Log.e("BaseUiListener", "onComplete");
			// Assumes the SDK delivers a JSONObject; any other type throws ClassCastException
			// here.
			doComplete((JSONObject) arg0);
		}

		@Override
		public void onError(UiError e) {

			Log.e("BaseUiListener", "onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
			// Every SDK error is reported as SHARE_FAILED, and its code and detail are only
			// logged.
			Message message = new Message();
			message.what = SHARE_FAILED;
			mHandler.sendMessage(message);
		}
	}

	public class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Activity mActivity;

		/**
		 * Holds its own activity and scope, used only when a re-authorisation is needed.
		 */
		public BaseApiListener(Activity activity, String scope, boolean needReAuth) {
			mActivity = activity;
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		
		@Override
		public void onComplete(JSONObject response) {
			Log.e("onComplete\u8fd9\u662f\u4ec0\u4e48:", response.toString());
			doComplete(response);
		}

		protected void doComplete(JSONObject response) {
			Log.e("\u8fd4\u56de\u7684json\u6570\u636e", " response= " + response);

			try {
				int ret = response.getInt("ret");
				// ret 100030 posts no handler message. When mNeedReAuth is true, reAuth runs on
				// this listener's activity's UI thread with the stored scope, and its outcome
				// reaches the handler through a BaseUiListener.
				if (ret == 100030) {
					// 需要重新授权
					if (mNeedReAuth) {
						Runnable r = new Runnable() {

							@Override
							public void run() {
								mTencent.reAuth(mActivity, mScope, new BaseUiListener());
							}
						};
						mActivity.runOnUiThread(r);
					}
				} else if (ret == 0) {
					// Same rule as BaseUiListener: msg ok, in any case, is success and any other
					// msg is failure.
					String msg = response.getString("msg");
					if ("ok".equalsIgnoreCase(msg)) {
						Message message = new Message();
						message.what = SHARE_SUCCESS;
						mHandler.sendMessage(message);
					} else {
						
						Message message = new Message();
						message.what = SHARE_FAILED;
						mHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = SHARE_FAILED;
					mHandler.sendMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response is only logged, and no handler message is sent.
				Lg.e("sharetest", response.toString());
			}
		}


		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0) {

		}

		@Override
		public void onJSONException(JSONException arg0) {

		}

		@Override
		public void onIOException(IOException arg0) {

		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {

		}


		@Override
		public void onUnknowException(Exception arg0) {

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
		}
	}
}
