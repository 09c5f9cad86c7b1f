/*
 * Lets a LoginCallback travel in a login intent. The callback stays in a static map in this
 * process, and only its integer key is written to the parcel. Unparcelling looks the callback up
 * by that key, and OnLogined removes the entry before running it.
 */
package cn.velveren.app.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.entity.myaccount.CustomerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a LoginCallback to the login screen: the callback stays in this process, the parcel carries
 * its key.
 */
public class OnLoginListener implements CustomerAccountManager.OnCheckLoginListener {
	private static final Map<Integer, LoginCallback> CALLBACKS = new HashMap<Integer, LoginCallback>();
	private static int sNextKey;

	private final LoginCallback mCallback;
	private final int mKey;

	public OnLoginListener(LoginCallback callback) {
		mCallback = callback;
		synchronized (CALLBACKS) {
			// Keys start at 1 and grow under the lock, so each listener gets its own.
			mKey = ++sNextKey;
			CALLBACKS.put(mKey, callback);
		}
	}

	private OnLoginListener(int key) {
		mKey = key;
		synchronized (CALLBACKS) {
			// A key with no entry, as in another process or after OnLogined, gives a null
			// callback, and OnLogined then does nothing.
			mCallback = CALLBACKS.get(key);
		}
	}

	@Override
	public void OnLogined(CustomerInfo customer, Bundle bundle) {
		synchronized (CALLBACKS) {
			CALLBACKS.remove(mKey);
		}
		if (mCallback != null) {
			mCallback.OnLogined(customer, bundle);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mKey);
	}

	public static final Parcelable.Creator<OnLoginListener> CREATOR = new Parcelable.Creator<OnLoginListener>() {
		public OnLoginListener createFromParcel(Parcel in) {
			return new OnLoginListener(in.readInt());
		}

		public OnLoginListener[] newArray(int size) {
			return new OnLoginListener[size];
		}
	};
}
