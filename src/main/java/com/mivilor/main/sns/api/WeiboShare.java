/*
 * Shares a picture, text and title to Sina Weibo. shareWeiBo hands the share to the installed
 * Weibo client when there is one. Otherwise it reuses a stored OAuth token, or runs SSO
 * authorization first, and then posts through the status upload API. The picture, text and title
 * are kept in instance fields so that AuthListener can post them once authorization completes, so
 * shareWeiBo must run before any authorization callback. Results reach the static handler as
 * message what 1 for failure and 3 for success, and the host activity must forward
 * onActivityResult here so SSO can finish.
 */
package com.mivilor.main.sns.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.dialog.ShareUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

/**
 * 新浪微博分享
 * 
 */
public class WeiboShare {
	private static final boolean isUseSinaSSO = true; // 是否用新浪的SSO授权
	
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY"; // 新浪微博公钥
	private static final String REDIRECTURL = "http://weibo.shop.example/weibo/unionLoginAction.action";
	
	private static final String WEIBO_SCOPE = "email,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,"
			+ "invitation_write";

	private static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";

	private SsoHandler mSsoHandler;
	/**
	 * Static, so each new WeiboShare replaces the handler that every instance, and the static
	 * sendMessage, report to.
	 */
	private static Handler mHandler;

	public WeiboShare(Handler handler) {
		mHandler = handler;
	}
	
	String picture;
	String text;
	String title;
	
	public void shareWeiBo(Activity activity,String picture,String text,String title){
		this.picture=picture;
		this.text=text;
		this.title=title;
		
		// On this branch the client carries out the post, and no message is sent to the handler.
		if (ShareUtil.isClientInstalled(SINA_WEIBO_PACKAGE)) {
			Lg.d("已经安装客户端 , 直接打开微博客户端进行分享");
			// 直接通过主客户端发布图文消息
			ShareUtil.shareWeiboViaClient(activity, SINA_WEIBO_PACKAGE, picture, text, title);
			
		}else{
			UiUtil.showToast("没有安装此应用");
			Lg.d("没有安装客户端");
			
			Lg.d("先判断是否已经获取有效的accessToken");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(AppContext.APP);
			// A missing token and an expired token both lead to authorization; the post is then
			// made from AuthListener.onComplete.
			if (accessToken == null || !accessToken.isSessionValid()) {
				Lg.d("未获取有效的AccessToken");
				// 进行授权
				authorize(activity,title, text, picture, null);
			}else{
				Lg.d("已获取有效的AccessToken");
				// 直接通过获取的AccessToken发布图文消息
				sendMessage(accessToken,title, text, picture, null);
			}
		}
	}
	

	// 新浪微博授权分享
	private void authorize(Activity activity,String title, String text,
			String ImageUrl, String picId) {
		WeiboAuth mWeiboAuth = new WeiboAuth(activity, CONSUMER_KEY,
				REDIRECTURL, WEIBO_SCOPE);

		Lg.d("通过新浪微博SSO授权");
		// Kept in a field because onActivityResult must pass the SSO result back to this same
		// handler.
		mSsoHandler = new SsoHandler(activity, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 授权回调监听器
	 * 
	 * 
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Lg.d("授权完成");
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// The token is saved only when it is valid, so later shares skip authorization until
			// it expires.
			if (mAccessToken.isSessionValid()) {
				// 保存AccessToken 和 快速授权的时间
				AccessTokenKeeper.writeAccessToken(AppContext.APP,
						mAccessToken);
				Lg.d("授权成功",
						mAccessToken.getExpiresTime(),
						mAccessToken.getUid(),
						mAccessToken.isSessionValid());

				// 分享图文消息
				sendMessage(mAccessToken,title, text, picture, null);
			} else {
				String code = values.getString("code");
				Lg.d("授权失败 ， code=", code);
				// 给Handler发送消息,主线程更新UI
				UiUtil.showToast("授权失败 ");
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCancel() {
			// Cancelling sends no handler message, unlike failed authorization and exceptions.
			Lg.d("取消授权操作");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Lg.d("授权异常");

			// 给Handler发送消息,主线程更新UI
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 发送微博消息
	 * 
	 * @param accessToken
	 * @param text
	 * @param ImageUrl
	 *            图片网络路径
	 */
	public static void sendMessage(Oauth2AccessToken accessToken,
			String title, String text, String ImageUrl, String picId) {
		Lg.d("调用分享接口");

		StatusesAPI statusesAPI = new StatusesAPI(accessToken);
		// The status body joins title and text with one space, e.g. title "Sale" and text "Today"
		// are posted as "Sale Today".
		statusesAPI.uploadUrlText(title + " " + text, ImageUrl, picId, null, null,
				new RequestListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
						Lg.d("发布微博出现错误");
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String arg0) {
						Lg.d("发布微博完成");
						UiUtil.showToast("发布微博完成");
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Lg.d("onActivityResult");
		// SSO 授权回调
		if (mSsoHandler != null) {
			// This is null until authorize has run, so results that arrive earlier are ignored.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
