/*
 * Wraps the WeChat SDK for login and web-page sharing. getIWXAPI lazily creates and registers one
 * IWXAPI against the application context. The two builders produce a SendAuth login request or a
 * SendMessageToWX share request, and callAPi sends either kind when WeChat is installed. Otherwise
 * callAPi shows a dialog whose confirm button opens a web page in a browser. All members are
 * static, and the API object is cached in a public static field.
 */
package com.mivilor.main.sns.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享API
 * 
 * 
 */
public class WechatAPI {
	/**
	 * 微信开放平台的 AppID
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Filled on the first getIWXAPI call; every sending path goes through that method.
	 */
	public static IWXAPI wXApi;

	/**
	 * 返回IWXAPI
	 * 
	 * @return
	 */
	public static IWXAPI getIWXAPI() {
		// Created and registered once; later calls return the cached object without calling
		// registerApp again.
		if (wXApi == null) {
			wXApi = WXAPIFactory.createWXAPI(AppContext.APP, APP_ID);
			wXApi.registerApp(APP_ID);
		}
		return wXApi;
	}

	/**
	 * 返回调用微信登录API需要的参数
	 * 
	 * @return
	 */
	public static SendAuth.Req getLoginAPIParams() {
		SendAuth.Req req = new SendAuth.Req();
		// Requests the snsapi_userinfo scope, and the state is always the fixed string none.
		req.scope = "snsapi_userinfo";
		req.state = "none";
		return req;
	}

	/**
	 * 返回调用分享信息的到好友或者朋友圈的参数
	 * 
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的内容
	 * @param link
	 *            分享的链接
	 * @param icon
	 *            分享的icon
	 * @param sendToWxOrFriendCircle
	 *            false发送到朋友，true发送到朋友圈
	 * @return
	 */
	public static SendMessageToWX.Req getSendMessageAPIParams(String title, String content, String link, Bitmap icon, boolean sendToWxOrFriendCircle) {

		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = link;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		localWXMediaMessage.title = title;
		localWXMediaMessage.description = content;
		// icon must not be null. It is scaled to exactly 128 by 128 whatever its aspect ratio, and
		// the scaled copy is recycled once its bytes are taken.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(icon, 128, 128, true);
		localWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// The current system time, as a string, tags the request.
		localReq.transaction = String.valueOf(AppContext.getSystemTime());
		localReq.message = localWXMediaMessage;
		// true selects WXSceneTimeline, the friend circle; false selects WXSceneSession, a chat
		// with a friend.
		localReq.scene = sendToWxOrFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;  

		return localReq;
	}

	/**
	 * 已安装微信时发送请求，否则提示下载安装微信
	 * 
	 * @param requset
	 */
	public static void callAPi(Activity activity, BaseReq requset) {
		IWXAPI mWXApi = getIWXAPI();
		// Requests go out only when WeChat is installed. Otherwise a dialog appears, and the
		// request is dropped whatever the user picks.
		if (mWXApi.isWXAppInstalled()) {
			Lg.d("\u8c03\u7528\u5fae\u4fe1API");
			mWXApi.sendReq(requset);
		} else {
			DialogUtil.showDialog(activity, "\u63d0\u793a", "\u60a8\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u662f\u5426\u73b0\u5728\u4e0b\u8f7d\u5b89\u88c5\uff1f", "\u786e\u5b9a", "\u53d6\u6d88",
					new DialogUtil.PositiveButtonClickListener() {
						@Override
						public void setPositiveButton(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("http://weixin.qq.com"));
							// Required because the activity is started from the application
							// context, which has no task of its own.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppContext.APP.startActivity(intent);
						}
					}, null);
		}
	}

	private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. Recycling comes after
		// compress because the bytes are already in the stream by then.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
