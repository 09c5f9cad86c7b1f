/*
 * Reacts to a finished login by asking the account service, on a background thread, to register an
 * arrival notice for one item. It then reports the outcome both as a toast and as an app-wide
 * broadcast. The item ID is the only state; it goes through the parcel, so the listener can be
 * handed over and rebuilt by CREATOR. OnLogined starts the task and returns at once, and the
 * result is handled later in onPostExecute.
 */
package cn.velveren.app.listener;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 当商品缺货，用户点击添加到货通知时，用户没登录，弹出登录框，用户登录成功，
 * 这是登录弹出框的一个监听器，当用户登录成功后获得通知，执行添加到货通知的操作并广播结果
 */
public class AddProductNotifyListener implements CustomerAccountManager.OnCheckLoginListener {
	
	/**
	 * Item to subscribe. It is the single int written to and read from the parcel.
	 */
	private int mItemID;
	
	/**
	 * Broadcast action sent after every attempt; receivers must match this exact string.
	 */
	public static final String ADD_TO_ARRIVAL_NOTICE_BROADCAST_ACTION = "wm_add_to_arrival_notice_broadcast";
	/**
	 * Extra key under which the broadcast carries the same message string that was shown in the
	 * toast.
	 */
	public static final String ADD_TO_ARRIVAL_NOTICE_RESULT = "wm_add_to_arrval_notice_result";
	
	/**
	 * Used only by CREATOR, which sets mItemID right after construction.
	 */
	private AddProductNotifyListener() {
	}
	
	public AddProductNotifyListener(int itemID) {
		mItemID = itemID;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mItemID);
	}

	public static final Parcelable.Creator<AddProductNotifyListener> CREATOR = new Parcelable.Creator<AddProductNotifyListener>() {
		public AddProductNotifyListener[] newArray(int size) {
			return new AddProductNotifyListener[size];
		}
		
		// Reads in the same order writeToParcel wrote, which here is a single int.
		public AddProductNotifyListener createFromParcel(Parcel source) {
			AddProductNotifyListener listener = new AddProductNotifyListener();
			listener.mItemID = source.readInt();
			return listener;
		}
	};

	public void OnLogined(final CustomerInfo customer, Bundle bundle) {
		new AsyncTask<Void, Void, CommonResultInfo>(){

			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				try {
					// Any of the three caught failures is logged and ends in a null result, which
					// onPostExecute treats as a generic failure.
					return new MyAccountService().addProductNotify(customer.getId(), mItemID);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(CommonResultInfo result) {
				// Status 1 gives the success text. Status 0 gives the server's error message if it
				// is not blank, otherwise a fixed "already added" text. Any other status leaves
				// the message empty, and the empty toast and broadcast still go out.
				String message = "";
				if(null != result) {
					if(result.getStatus() == 1) {
						message = "已成功添加到到货通知";
					} else if(result.getStatus() == 0) {
						if(null != result.getErrorMessage() && !"".equals(result.getErrorMessage().trim())) {
							message = result.getErrorMessage();
						} else {
							message = "添加到货通知失败\n该商品已经添加到货通知";
						}
					}
				} else {
					message = "添加到货通知失败";
				}
				MyToast.show(BaseApp.instance(), message);
				
				// Sent for every outcome, so receivers must read the message rather than assume
				// success.
				Intent intent = new Intent(ADD_TO_ARRIVAL_NOTICE_BROADCAST_ACTION);
				intent.putExtra(ADD_TO_ARRIVAL_NOTICE_RESULT, message);
				BaseApp.instance().sendBroadcast(intent);
			}
			
		}.execute();

	}

}
