package com.mivilor.main.sns.api.login.union;

import android.app.Activity;
import android.content.Intent;

/**
 * 新浪微博联合登录
 * 
 */
public class WeiboAPI {

	/**
	 * 新浪微博初始化
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {

	}

	/**
	 * 新浪微博网页登录
	 * 
	 * @param activity
	 * @param reqeustCode
	 * @param targetCalss
	 *            登录结果页
	 */
	public void login(Activity activity, int reqeustCode, Class targetCalss) {

		// The target page reads the "title" and "loginType" extras, and its result returns under
		// reqeustCode.
		Intent webLogin = new Intent(activity, targetCalss);
		webLogin.putExtra("title", "新浪微博登录");
		webLogin.putExtra("loginType", "sina");
		activity.startActivityForResult(webLogin, reqeustCode);

	}

}
