/*
 * Starts the given activity for a result with an Alipay login title and loginType "alipay"; init
 * does nothing.
 */
package com.mivilor.main.sns.api.login.union;

import android.app.Activity;
import android.content.Intent;

public class AlipayAPI {

	public void init(Activity activity) {

	}

	/**
	 * 支付宝登录
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public void login(Activity activity, int requestCode ,Class targetCalss ) {
		
		Intent alipayWebLogin = new Intent(activity, targetCalss);
		alipayWebLogin.putExtra("title", "支付宝登录");
		alipayWebLogin.putExtra("loginType", "alipay");
		activity.startActivityForResult(alipayWebLogin, requestCode);

	}
}
