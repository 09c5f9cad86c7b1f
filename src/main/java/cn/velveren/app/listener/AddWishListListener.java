/*
 * After login, shows a non-cancellable progress dialog and adds one item to the customer's wish
 * list through MyAsyncTask. When the result arrives, it dismisses the dialog, shows a toast and
 * broadcasts the outcome. The item ID is the only state kept across parceling; the dialog field
 * lives only between OnLogined and onLoaded. On success the broadcast also carries the Bundle
 * passed to OnLogined, so receivers get back whatever the caller put in it.
 */
package cn.velveren.app.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 当前用户没有登录，点击“添加到收藏”时，弹出登录窗口，当登录成功后，得到通知，执行添加商品到收藏定表的操作
 */
public class AddWishListListener implements CustomerAccountManager.OnCheckLoginListener {
	
	/**
	 * Created in OnLogined and dismissed in onLoaded. It is not parceled, so a rebuilt instance
	 * starts with null here.
	 */
	private ProgressDialog mLoadingDialog;
	/**
	 * Broadcast action sent after every attempt, whether it succeeded or not.
	 */
	public static final String ADD_WISH_LIST_ACTION = "after add wish list action";
	/**
	 * Boolean extra: true only when the service returned status 1.
	 */
	public static final String ADD_WISH_LIST_RESULT = "whether this request is success";
	/**
	 * Extra holding the caller's Bundle, added only on success.
	 */
	public static final String ADD_WISHLIST_DATA_KEY = "add to wish list data";
	
	/**
	 * Only field written to the parcel.
	 */
	private int mItemID;
	
	/**
	 * Used only by CREATOR, which fills mItemID afterwards.
	 */
	private AddWishListListener(){
		
	}
	
	public AddWishListListener(int itemID) {
		mItemID = itemID;
	}
	

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mItemID);
	}
	
	public static final Parcelable.Creator<AddWishListListener> CREATOR = new Parcelable.Creator<AddWishListListener>() {
		
		public AddWishListListener[] newArray(int size) {
			return new AddWishListListener[size];
		}

		// Reads the single int that writeToParcel wrote.
		public AddWishListListener createFromParcel(Parcel source) {
			AddWishListListener listener = new AddWishListListener();
			listener.mItemID = source.readInt();
			return listener;
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {

		// Any exception while building or showing the dialog is swallowed, so the request still
		// runs. In that case mLoadingDialog may be null or not showing, which onLoaded checks for.
		try {
			mLoadingDialog = DialogUtil.getProgressDialog(BaseApp.instance(), BaseApp.instance().getResources().getString(R.string.loading_message_tip));
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();
			
		} catch (Exception e) {
		}
		
		// The request goes in callService; its result arrives in onLoaded.
		MyAsyncTask<CommonResultInfo> addWishiListTask = new MyAsyncTask<CommonResultInfo>(BaseApp.instance()) {
			
			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new MyAccountService().addProductWishList(customer.getId() ,mItemID);
			}
			
			@Override
			public void onLoaded(CommonResultInfo info) throws Exception {
				// The null and isShowing checks plus the swallowed exception keep a missing or
				// already-gone dialog from stopping the toast and broadcast below.
				try{
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
				}catch( Exception e){}
				
				Intent intent = new Intent(ADD_WISH_LIST_ACTION);
				// Only status 1 counts as success. A null info or any other status is reported
				// with the "already in wish list" text and a false result.
				if (info !=null && info.getStatus() == 1) {
					intent.putExtra(ADD_WISHLIST_DATA_KEY, bundle);
					intent.putExtra(ADD_WISH_LIST_RESULT, true);
					MyToast.show(BaseApp.instance(), BaseApp.instance()
							.getResources().getString(R.string.product_detail_addtofavorites_success));
				}else {
					intent.putExtra(ADD_WISH_LIST_RESULT, false);
					MyToast.show(BaseApp.instance(), BaseApp.instance().getResources().getString(R.string.product_detail_isinwishlist_title));					
				}

				// Reached in both branches, so exactly one broadcast follows each onLoaded call.
				BaseApp.instance().sendBroadcast(intent);
			}
			
		};
		addWishiListTask.executeTask();
	
	}

}
