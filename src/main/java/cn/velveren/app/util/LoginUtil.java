/*
 * Logs the user out by first removing the home-page annual-fee state and then clearing each place
 * the session is held: the app's customer, the static authentication value, the account manager
 * and the "CustomerInfo" preferences file.
 */
package cn.velveren.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.SamsStoreHelper;

public class LoginUtil {

	/**
	 * 退出登录
	 * 
	 * @param activity
	 */
	public static void exitLogin(Context activity) {
		// 主页年费会员去掉
		SamsStoreHelper.clearAnnualFee(activity);
		
		setLogOutAccountData(activity);
	}

	/**
	 * 清除登陆信息
	 * 
	 * @param activity
	 */
	private static void setLogOutAccountData(Context activity) {
		BaseApp.instance().setCustomerInfo(null);
		PersistenceKey.AUTHENTICATION_VALUE = null;

		CustomerAccountManager.getInstance().setAuthenticationKey(null);
		CustomerAccountManager.getInstance().setCustomer(null);
		SharedPreferences pref = activity.getSharedPreferences("CustomerInfo",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the stored customer data is already gone when
		// exitLogin returns.
		pref.edit().clear().commit();
		BaseApp.instance().saveUnionCustomerName("");
	}
}
