/*
 * Listener handed to CustomerAccountManager's login check that continues the checkout flow. After
 * a login it clears the application's first-in-checkout flag. When a customer is present, it
 * broadcasts INTENT_ACTION_GO_CHECKOUT so a receiver can open checkout. It carries no fields, so
 * its Parcelable methods write nothing and CREATOR simply builds a fresh instance.
 */
package cn.velveren.app.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;

public class GoCheckOutListener implements CustomerAccountManager.OnCheckLoginListener
{

	/**
	 * Receivers must register for exactly this action string to react to the broadcast.
	 */
	public final static String INTENT_ACTION_GO_CHECKOUT = "user forced logined action for go checkout";

	@Override
	public void OnLogined(CustomerInfo customerInfo, Bundle bundle)
	{
		if (BaseApp.instance().isIsFirstInCheckout())
		{
			BaseApp.instance().setIsFirstInCheckout(false);
		}
		// A null customer still clears the flag but sends no broadcast.
		if (customerInfo != null)
		{
			Intent intent = new Intent(INTENT_ACTION_GO_CHECKOUT);
			BaseApp.instance().sendBroadcast(intent);
		}

	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Nothing is written because the class holds no state to restore.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

	}

	public static final Parcelable.Creator<GoCheckOutListener> CREATOR = new Parcelable.Creator<GoCheckOutListener>()
	{
		@Override
		public GoCheckOutListener createFromParcel(Parcel source)
		{
			return new GoCheckOutListener();
		}

		@Override
		public GoCheckOutListener[] newArray(int size)
		{
			return new GoCheckOutListener[size];
		}
	};

}
