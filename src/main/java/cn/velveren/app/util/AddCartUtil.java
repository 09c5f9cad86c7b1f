/*
 * Adds products to the shopping cart through ProductService.plusShoppingCartProduct, run inside a
 * MyAsyncTask while a shared progress dialog is shown. The single-product overloads wrap a product
 * code or sysno in a one-element list. They send nothing when the code is empty or the number is
 * not positive. If a listener is given, it receives the service result. Otherwise each returned
 * item goes into the Cart singleton and a toast reports success or failure. showProgressDialog
 * creates or reuses the static dialog, and closeProgressDialog dismisses it and clears the field,
 * both on success and on error.
 */
package cn.velveren.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import cn.velveren.app.R;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.UIShoppingCartProduct;
import cn.velveren.app.entity.product.UIShoppingCartProductView;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddCartUtil{
	/**
	 * The dialog is created with the context of the call that shows it, and is released when
	 * it is closed.
	 */
	private static ProgressDialog mProgressDialog;
	
	public static void addCart(final Context context,final List<UIShoppingCartProduct> list,final AddCartListener listener){
		
		// The dialog is shown before the task is built, so it covers the whole service call. Both
		// onLoaded and the error handler close it again.
		showProgressDialog(context);
		MyAsyncTask<List<UIShoppingCartProductView>> task = new MyAsyncTask<List<UIShoppingCartProductView>>(context) {

			@Override
			public List<UIShoppingCartProductView> callService()
					throws IOException, JsonParseException, BizException,
					ServiceException {
				ProductService service = new ProductService();
				return service.plusShoppingCartProduct(list);
			}

			@Override
			public void onLoaded(List<UIShoppingCartProductView> result)
					throws Exception {
				
				closeProgressDialog();
				// Without a listener, the result is applied to the local Cart here. With a
				// listener, the caller gets the raw result and no Cart change or toast happens in
				// this class.
				if(listener==null){
					if(result!=null&&result.size()>0){
						boolean isAdd = false;
						for(UIShoppingCartProductView item:result){							
							// Each returned view adds its sysno with the buy quantity reported by
							// the service.
							Cart.getInstance().add(item.getProductSysno(), item.getBuyQuantity());
							isAdd = true;
						}	
						
						if(isAdd){
							MyToast.show(context, context.getResources().getString(R.string.product_detail_addtocart_success));
						}
					}else{
						// A null or empty result counts as a failure and shows the same toast as
						// the error handler.
						MyToast.show(context, "加入购物车失败");
					}
				}else{
					listener.onLoaded(result);
				}			
			}

		};
		
		
		// On any task error the dialog is closed and the failure toast shown. The listener is not
		// called, so a caller with a listener gets no callback on failure.
		task.setOnError(new MyAsyncTask.OnError() {
			
			@Override
			public void handleError(Exception ex) {
				closeProgressDialog();
				MyToast.show(context, "加入购物车失败");
			}

		});

		task.executeTask();
	}
	
	public static void addCart(final Context context,final String productCode){
		addCart(context, productCode,null);
	}
	
	public static void addCart(final Context context,final int productSysNo){
		addCart(context, productSysNo,null);
	}
	
	/**
	 * StringUtil.isEmpty decides whether the call happens at all. An empty code shows no dialog,
	 * sends no request and calls no callback.
	 */
	public static void addCart(final Context context,final String productCode,final AddCartListener listener){		
		if(!StringUtil.isEmpty(productCode)){
			final List<UIShoppingCartProduct> list = new ArrayList<UIShoppingCartProduct>();
			UIShoppingCartProduct product = new UIShoppingCartProduct();
			product.setProductCode(productCode);
			list.add(product);  
			addCart(context,list,listener);
		}
		
	}
	
	/**
	 * Only positive sysno values are sent. For 0 or a negative number this returns silently.
	 */
	public static void addCart(final Context context,final int productSysNo, final AddCartListener listener){		
		if(productSysNo>0){
			final List<UIShoppingCartProduct> list = new ArrayList<UIShoppingCartProduct>();
			UIShoppingCartProduct product = new UIShoppingCartProduct();
			product.setProductSysno(productSysNo);
			list.add(product);  
			addCart(context,list,listener);
		}
		
	}
	
	private static void showProgressDialog(Context context) {
		// Errors while building or showing the dialog are caught and ignored, so addCart still
		// runs the task, only without a dialog.
		try{
			// If a dialog is still set from an earlier call, it is reused. For example, two quick
			// addCart calls share one dialog, and whichever finishes first closes it and clears
			// the field.
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil
						.getProgressDialog(
								context,
								context.getResources()
										.getString(R.string.loading_message_tip));
			}
			mProgressDialog.show();
		}catch(Exception e){
			
		}
	}

	private static void closeProgressDialog() {
		try{
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}catch(Exception e){
		}
		// The field is cleared even if dismiss threw, so the next showProgressDialog builds a new
		// dialog from that caller's context.
		mProgressDialog = null;
		
	}	
}
