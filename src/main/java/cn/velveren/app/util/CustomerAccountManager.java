package cn.velveren.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import cn.velveren.app.entity.myaccount.CustomerInfo;

/**
 * Holds the signed-in customer and the authentication key that the web service sends back, and
 * runs an action at once when the customer is signed in, or after the login screen otherwise.
 */
public class CustomerAccountManager {
	private static final CustomerAccountManager INSTANCE = new CustomerAccountManager();

	private CustomerInfo mCustomer;
	private String mAuthenticationKey;

	/** Runs once the customer is signed in; handed to the login screen in its intent. */
	public interface OnCheckLoginListener extends Parcelable {
		void OnLogined(CustomerInfo customer, Bundle bundle);
	}

	public static CustomerAccountManager getInstance() {
		return INSTANCE;
	}

	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setCustomer(CustomerInfo customer) {
		mCustomer = customer;
	}

	public String getAuthenticationKey() {
		return mAuthenticationKey;
	}

	public void setAuthenticationKey(String key) {
		mAuthenticationKey = key;
	}

	public boolean isCustomerLogined() {
		return mCustomer != null && mCustomer.getId() != null;
	}

	/**
	 * Runs the listener with the bundle at once when the customer is signed in; else opens the login
	 * screen, which runs it after a successful login.
	 */
	public void checkLogin(Activity activity, Class<?> loginClass, OnCheckLoginListener listener, Bundle bundle) {
		if (isCustomerLogined()) {
			if (listener != null) {
				listener.OnLogined(mCustomer, bundle);
			}
			return;
		}
		Intent intent = new Intent(activity, loginClass);
		intent.putExtra("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", listener);
		intent.putExtra("INTENT_ONLOGIN_CALLBACK_PARAMS", bundle);
		activity.startActivity(intent);
	}
}
