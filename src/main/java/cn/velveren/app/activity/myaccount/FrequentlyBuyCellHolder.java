/*
 * Builds and fills the rows of a frequently bought products list. generateView inflates the row
 * layout and caches its child views in a holder stored as the view's tag. fillData reads that tag
 * back, so it only works on views made by generateView. It fills in the image, title, price and
 * list name, then sets three handlers: the cart icon adds the product to the cart or opens its
 * product page, a tap on the row opens the product page, and a long press deletes the item from
 * its list through MyAccountService and refreshes the hosting activity on success.
 */
package cn.velveren.app.activity.myaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.ServiceMessage;
import cn.velveren.app.entity.myaccount.UIAlwaysBuyProduct;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.AddCartUtil;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.List;

/**
 * View holder whose fields are assigned once in generateView and read again on each fillData call
 * for the same row.
 */
public class FrequentlyBuyCellHolder {

	public ImageView mDefaultImageView;

	public TextView mNameTextView;

	public TextView mPriceTextView;

	public TextView mCategoryTextView;

	public ImageView mAddToCartImageView;

	public FrequentlyBuyCellHolder() {

	}

	public static View generateView(LayoutInflater layoutInflater) {

		FrequentlyBuyCellHolder holder = new FrequentlyBuyCellHolder();
		View convertView = layoutInflater.inflate(R.layout.myaccount_frequently_buy_list_cell,
				null);
		holder.mDefaultImageView = (ImageView) convertView
				.findViewById(R.id.myaccount_frequently_buy_list_cell_image);
		holder.mNameTextView = (TextView) convertView
				.findViewById(R.id.myaccount_frequently_buy_list_cell_name);
		holder.mPriceTextView = (TextView) convertView
				.findViewById(R.id.myaccount_frequently_buy_list_cell_price);
		holder.mAddToCartImageView = (ImageView) convertView
				.findViewById(R.id.myaccount_frequently_buy_list_cell_btncart);
		holder.mCategoryTextView = (TextView) convertView
				.findViewById(R.id.myaccount_frequently_buy_list_cell_category);
		// Storing the holder in the tag lets fillData skip the findViewById lookups on each
		// rebind, and fillData's cast depends on it.
		convertView.setTag(holder);
		return convertView;
	}

	public static void fillData(View convertView, final UIAlwaysBuyProduct info,
			final Activity activity) {

		// Needs a view made by generateView: any other tag fails the cast, and a missing tag
		// leaves holder null.
		FrequentlyBuyCellHolder holder = (FrequentlyBuyCellHolder) convertView.getTag();

		final Context context = convertView.getContext();

		String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 100);
		ImageLoader.BindResult bindResult = ImageLoader.get(context).bind(holder.mDefaultImageView,
				imageUrl, null);
		// Any bind result other than OK puts the loading placeholder in the view, so a reused row
		// does not keep showing the previous product's picture.
		if (bindResult != ImageLoader.BindResult.OK) {
			holder.mDefaultImageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.loadingimg_m));
		}

		holder.mNameTextView.setText(info.getProductTitle());
		holder.mPriceTextView.setText(info.getPriceText());
		holder.mCategoryTextView.setText(info.getListName());
		// Listeners are replaced on every fillData, so a reused row acts on the item it now shows,
		// not on an earlier one.
		holder.mAddToCartImageView.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {

				// With the flag at 0 the product code goes straight to AddCartUtil. Any other
				// value opens ProductActivity with the code under "product_code" instead.
				if (info.getWhetherExistPersonalProperty() == 0){
					AddCartUtil.addCart(context, info.getProductCode());
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("product_code", info.getProductCode());
					IntentUtil.redirectToNextActivity(context, ProductActivity.class, bundle);
				}

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap navigates only when the item's product-click flag is true; otherwise the
				// tap does nothing.
				if (info.isIsProcutClick()) {
					Bundle bundle = new Bundle();
					bundle.putString("product_code", info.getProductCode());
					IntentUtil.redirectToNextActivity(context, ProductActivity.class, bundle);
				}
			}
		});

		convertView.setLongClickable(true);
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v){
		        // The removal runs only from the dialog's click listener, so a long press on its
		        // own deletes nothing.
		        AlertDialog mAlertDialog = DialogUtil.getConfirmAlertDialog(context, "温馨提示", "确认将该商品从常购清单中移除吗？",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	new MyAsyncTask<ServiceMessage<List<UIAlwaysBuyProduct>>>(context) {
		                    		
		    						@Override
		    						public ServiceMessage<List<UIAlwaysBuyProduct>> callService() throws IOException,
		    								JsonParseException, BizException, ServiceException {
		    							
		    		                    // Sends a delete action for this product, passing its
		    		                    // sysno as a string together with the sysno of the list it
		    		                    // belongs to.
		    		                    return new MyAccountService().GenerateCustomerBuyProduct(
		    		                    		"delete",Integer.toString(info.getProductSysno()),info.getListSysNo());
		    						}

		    						@Override
		    						public void onLoaded(ServiceMessage<List<UIAlwaysBuyProduct>> result) throws Exception {
		    						
		    							// A nonzero code is a failure and its description is
		    							// shown. On 0 the host is refreshed, which needs activity
		    							// to be a FrequentlyBuyActivity or the cast throws.
		    							if (result.getCode() != 0) {
		    								MyToast.show(context, result.getDescription());
		    							} else {
		    								MyToast.show(context, "删除成功!");
		    								((FrequentlyBuyActivity) activity).refresh();
		    							}
		    						}
		                    	}.executeTask();
		                    }
		                });
			        mAlertDialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire when the finger lifts.
					return true;
				}
			
		});
	}

}
