/*
 * Saves the current cart to the server with CartService.saveToCassandra, only when
 * CustomerAccountManager reports a signed-in customer. The request carries the Cart singleton's
 * items and the gifts from SharedSelectedUtil. An activity set earlier through setWorkActivity
 * shows a loading message during the call and closes it on success or error. On success the cart's
 * data-changed flag is cleared. On error the flag stays as it was.
 */
package cn.velveren.app.util;

import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.entity.cart.SOGiftMaster;
import cn.velveren.app.webservice.CartService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 购物车异步保存类
 */
public class CartSaveUtil {
	/**
	 * This field is static and is not cleared in this class. It keeps the last activity passed to
	 * setWorkActivity until another call, for example with null, replaces it.
	 */
	private static BaseActivity mWorkingActivity=null;//正在工作中的Activity
	
	/**
	 * 设置需要等待的Activity
	 */
	public static void setWorkActivity(BaseActivity baseActivity){
		mWorkingActivity=baseActivity;
	}
	
	/**
	 * 异步保存购物车
	 */
	public static void saveService() {		
		if(CustomerAccountManager.getInstance().getCustomer() == null)
			return;
		if(mWorkingActivity != null)
			mWorkingActivity.showLoading("正在处理，请稍候...");
		
		
		
		// The task is given the application instance as its context, not mWorkingActivity.
		MyAsyncTask<CartInfo> task = new MyAsyncTask<CartInfo>(
				BaseApp.instance()) {

			@Override
			public CartInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				CartParams cartParams = new CartParams();
				
				ArrayList<SOGiftMaster> selectedGiftlist = SharedSelectedUtil
						.getSharedSelectedGift();

				cartParams.setSelectedGiftList(selectedGiftlist);
				// Cart items and selected gifts are read when callService runs, not when
				// saveService is called.
				cartParams.setCartItems(Cart.getInstance().getCartItems());
				CartService service = new cn.velveren.app.webservice.CartService();
				return service.saveToCassandra(cartParams);
			}

			@Override
			public void onLoaded(CartInfo result) throws Exception {
				if(mWorkingActivity != null)
					mWorkingActivity.closeLoading();
				//保存成功后重置购物车数据变更标志
				Cart.getInstance().setCartDataChanged(false);
			}
		};

		task.setOnError(new MyAsyncTask.OnError() {

			@Override
			public void handleError(Exception ex) {
				if(mWorkingActivity != null)
					mWorkingActivity.closeLoading();
			}

		});

		task.executeTask();

	}
}
