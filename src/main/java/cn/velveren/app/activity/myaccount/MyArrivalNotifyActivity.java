/*
 * Lists the logged-in customer's arrival notifications page by page and opens a product on tap. A
 * long press deletes a notification after confirmation, and a notification is also deleted
 * silently once its product is added to the cart. onCreate requires login; then getData builds a
 * resolver that fetches pages of PAGE_SIZE items and posts each result to mHandler, which switches
 * between the list and the empty layout. mCurrentPageNumber is shared by the resolver and the
 * handler: query advances it and the handler reads it. The inner adapter binds each row and owns
 * the buy button, while deleteNofity removes rows from the adapter's list only after the server
 * confirms.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.ProductNotifyInfo;
import cn.velveren.app.entity.myaccount.ProductNotifyItemInfo;
import cn.velveren.app.entity.product.UIShoppingCartProductView;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.AddCartListener;
import cn.velveren.app.util.AddCartUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 到货通知
 */
public class MyArrivalNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/** View **/
	private ListView mMyArrivalNotifyListView;
	/**
	 * Shown in place of the list when the first page comes back empty or when the last row has
	 * been deleted.
	 */
	private LinearLayout mMyArrivalNotifyEmptyViewLayout;

	/** Data **/
	private MyArrivalNotifyAdapter mAdapter;
	/**
	 * Fetches one page per query call. It is shared with the scroll listener, so every page load
	 * goes through the same counter.
	 */
	private CBCollectionResolver<ProductNotifyItemInfo> mResolver;
	private int mEditModePosition = -1;
	/**
	 * Next page to request, counted from 1. query sets it to the returned page number plus one,
	 * and only when that page had items.
	 */
	private int mCurrentPageNumber = 1;
	private static final int PAGE_SIZE = 10;

	/**
	 * Created in onCreate, so its messages are handled on the UI thread no matter which thread
	 * runs query.
	 */
	private Handler mHandler;
	private final static int MSG_NOTIFY_GET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check fails nothing below runs, so no layout, handler or query is set up.
		if (this.checkLogin(this, MyArrivalNotifyActivity.class)) {
			this.putContentView(R.layout.myaccount_myarrival, R.string.myaccount_myarrivalnotify_title);
			this.findview();
			
			// Must exist before getData is called, because the first query posts its result here.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch(msg.what) {
					case MSG_NOTIFY_GET:
						ProductNotifyInfo productNotifyInfo = (ProductNotifyInfo)msg.obj;
						if(productNotifyInfo == null || productNotifyInfo.getList() == null 
								|| productNotifyInfo.getList().size() == 0) {
							// The page counter only advances after a non-empty page, so it is
							// still 1 when no earlier page had items.
							if(mCurrentPageNumber == 1) {
								setEmptyViewVisible();
							}
						} else {
							// Any non-empty page, including later ones, brings the list back into
							// view.
							setEmptyViewInvisible();
						}
						break;
					}
					return false;
				}
			});
			this.getData();
		}

	}
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// With no stored customer, the tracking values for customer name and member type are sent
		// as empty strings.
		CustomerInfo ci = CustomerAccountManager.getInstance().getCustomer();
		String customerId = "";
		String samsMemberType = "";
		if(ci != null) {
			customerId = ci.getName();
			samsMemberType = ci.getSamsMemberTypeStr();
		}
		cdata.put("pagename", "我的山姆:到货通知");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", customerId);
		cdata.put("evar6", samsMemberType);
	}
	/*
	 * 初始化控件
	 */
	private void findview() {
		mMyArrivalNotifyListView = (ListView) findViewById(R.id.myaccount_myarrival_listview); 
		mMyArrivalNotifyEmptyViewLayout = (LinearLayout) findViewById(R.id.myaccount_myarrival_listview_empty_layout);
	}
	
	/**
	 * 设置EmptyView可见
	 */
	protected void setEmptyViewVisible() {
		mMyArrivalNotifyListView.setVisibility(View.GONE);
		mMyArrivalNotifyEmptyViewLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置EmptyView不可见
	 */
	protected void setEmptyViewInvisible() {
		mMyArrivalNotifyListView.setVisibility(View.VISIBLE);
		mMyArrivalNotifyEmptyViewLayout.setVisibility(View.GONE);
	}

	/*
	 * 获取到货通知列表数据
	 */
	private void getData() {
		mResolver = new CBCollectionResolver<ProductNotifyItemInfo>() {
			@Override
			public HasCollection<ProductNotifyItemInfo> query() throws IOException, ServiceException {
				ProductNotifyInfo infos = new MyAccountService().getProductNotifyList(
						CustomerAccountManager.getInstance().getCustomer().getId(),PAGE_SIZE,mCurrentPageNumber);
				if(infos!=null&&infos.getNotifyInfoList()!=null&&infos.getNotifyInfoList().size()>0) {
					// Takes the page number reported by the server rather than adding one to the
					// local counter. On an empty page the counter is left unchanged, so a repeat
					// query asks for the same page.
					mCurrentPageNumber=infos.getPageInfo().getPageNumber()+1;
				}
				Message msg = new Message();
				msg.what = MSG_NOTIFY_GET;
				msg.obj = infos;
				// Sent after the counter update, so the handler sees the advanced value when it
				// decides whether an empty result means an empty list.
				mHandler.sendMessage(msg);
				return infos;
			}
		};
		mAdapter = new MyArrivalNotifyAdapter(this);
		mMyArrivalNotifyListView.setAdapter(mAdapter);
		mMyArrivalNotifyListView.setOnItemClickListener(this);
		mMyArrivalNotifyListView.setOnItemLongClickListener(this);
		CollectionStateObserver observer = new CollectionStateObserver();
		mAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(mAdapter);
		mAdapter.startQuery(mResolver);
		// Passes the same adapter and resolver, so further pages requested on scroll reuse query
		// and mCurrentPageNumber.
		mMyArrivalNotifyListView.setOnScrollListener(
				new MyDecoratedAdapter.ListScrollListener(mAdapter,mResolver));
		
	}

	/**
	 * 删除到货通知
	 * 
	 * @param productID
	 *            到货通知的id
	 * @param isShowMessage
	 *            是否显示message
	 */
	private void deleteNofity(final int productID, final boolean isShowMessage) {
		final MyAsyncTask<CommonResultInfo> task = new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
				// The customer id is read from CustomerAccountManager at call time, and the
				// CommonResultInfo returned here is what onLoaded handles.
				return new MyAccountService().deleteProductNotify(CustomerAccountManager.getInstance().getCustomer().getId(),productID);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				if (result != null) {
					// Status 1 means the server deleted the notification and status 0 shows a
					// failure toast. Any other status, or a null result, is ignored.
					if (result.getStatus() == 1) {
						Collection<ProductNotifyItemInfo> items = mAdapter.getList();
						boolean removed = false;
						for(ProductNotifyItemInfo item:items) {
							if(item.getID() == productID) {
								items.remove(item);
								removed = true;
								// Leaving the loop right after remove keeps the for-each iterator
								// from running on again over a collection that has been modified.
								break;
							}
						}
						// 列表中没有该商品时不做任何处理
						if (!removed) {
							return;
						}
						// Deleting the last remaining row swaps in the empty layout.
						if(items.size() <= 0) {
							setEmptyViewVisible();
						}
						mAdapter.notifyDataSetChanged();
						if (isShowMessage) {
							MyToast.show(MyArrivalNotifyActivity.this, MyArrivalNotifyActivity.this.getResources().getString(
									R.string.myaccount_mywishlist_delete_success_message));
						}
					} else if (result.getStatus() == 0) {
						if (isShowMessage) {
							MyToast.show(MyArrivalNotifyActivity.this, MyArrivalNotifyActivity.this.getResources().getString(
									R.string.myaccount_mywishlist_delete_failure_message));
						}
					}
				}
			}
		};
		// An error shows a toast only when isShowMessage is true and the task provides a non-blank
		// message. Silent deletions after adding to the cart show nothing.
		task.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {
				if (isShowMessage) {
					if (task.getErrorMessage() != null && !"".equals(task.getErrorMessage().trim())) {
						MyToast.show(MyArrivalNotifyActivity.this, task.getErrorMessage());
					}
				} 
			}
		});
		task.executeTask();
	}

	/**
	 * 确认后删除选中商品的到货通知
	 * 
	 * @param productID
	 *            商品id
	 */
	private void deleteSelectedItem(final int productID) {
		String title = "提示";
		String message = "确认删除此商品?";
		DialogUtil.getConfirmAlertDialog(this, title, message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the dialog's confirm button triggers the delete, and this path
						// always shows the result toast.
						deleteNofity(productID, true);
				}
			}).show();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		final int productId = mAdapter.getItem(position).getID();
		deleteSelectedItem(productId);
		// Returning true consumes the long press, so onItemClick does not also open the product
		// page.
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the product page keyed by the row's product code under product_code.
		IntentUtil.redirectToNextActivity(this, ProductActivity.class, "product_code",
				mAdapter.getItem(position).getCode());
		
	}


	/**
	 * 到货通知Adapter ， 见newNormalView 方法
	 */
	private class MyArrivalNotifyAdapter extends MyDecoratedAdapter<ProductNotifyItemInfo> {
		
		private ImageLoader mImageLoader;
		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyArrivalNotifyAdapter(Context context, final List<ProductNotifyItemInfo> list) {
			super(context, list);
			currentContext = context;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public MyArrivalNotifyAdapter(Context context) {
			super(context);
			currentContext = context;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The loader that fillControllerData uses to bind row images.
			mImageLoader = ImageLoader.get(currentContext);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			final View view = inflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button on the error row calls the base adapter's retry.
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row carries its ViewHolder as its tag, so the five child lookups run only
			// when a row is first inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {

				// Reuses the wish list cell layout; the ids looked up below belong to that layout.
				convertView = inflater.inflate(R.layout.myaccount_mywishlist_listview_cell, null);

				holder = new ViewHolder();
				holder.productPhotoImageView = (ImageView) convertView
						.findViewById(R.id.myaccount_mywishlist_product_photo_imageview);
				holder.productNameTextView = (TextView) convertView
						.findViewById(R.id.myaccount_mywishlist_produdct_name_textview);
				holder.currentPriceTextView = (TextView) convertView
						.findViewById(R.id.myaccount_mywishlist_product_price);
				holder.goAddtoCartButton = (ImageView) convertView
						.findViewById(R.id.myaccount_mywishlist_go_addtocart_imageView);
				holder.outOfStockTextView = (TextView) convertView.findViewById(R.id.myaccount_outofstock_textview);
				convertView.setTag(holder);
			}
			fillControllerData(holder, position);
			return convertView;
		}

		private void fillControllerData(ViewHolder holder, int position) {
			final ProductNotifyItemInfo data = getItem(position);

			// 加载商品图片
			String photoId = ImageUrlUtil.getImageUrl(data.getImageUrl());
			if (photoId != null) {
				ImageLoader.BindResult result = mImageLoader.bind(holder.productPhotoImageView,
						photoId, null);
				// Any bind result other than OK puts the loadingimg_m placeholder into the image
				// view.
				if (!result.equals(ImageLoader.BindResult.OK)) {
					holder.productPhotoImageView.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.loadingimg_m));
				}
			}
			
			// Operation 1 shows the buy button; any other value shows the out-of-stock text. Both
			// branches set the visibility of both views, because rows are recycled and may still
			// carry the other state.
			if (data.getOperation() == 1) {
				
				// 显示“去购买”按钮
				holder.goAddtoCartButton.setVisibility(View.VISIBLE);
				holder.outOfStockTextView.setVisibility(View.GONE);

				// The listener is replaced on every bind, so it always captures the data for this
				// row.
				holder.goAddtoCartButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Products whose WhetherExistPersonalProperty is 0 go straight to the
						// cart; any other value opens the product page instead.
						if(data.getWhetherExistPersonalProperty()==0){
							AddCartUtil.addCart(MyArrivalNotifyActivity.this, data.getCode(), new AddCartListener() {
								@Override
								public void onLoaded(List<UIShoppingCartProductView> results) {
									boolean isAdd = false;
									if(results != null && results.size() > 0) {
										for(UIShoppingCartProductView item : results) {
											// Each returned cart line is added to the Cart
											// singleton with its product sysno and quantity.
											Cart.getInstance().add(item.getProductSysno(),item.getBuyQuantity());
											isAdd = true;
										}
										if(isAdd) {
											// After a successful add, the notification is deleted
											// with isShowMessage false, so only the add-to-cart
											// toast is shown.
											deleteNofity(data.getID(), false);
											MyToast.show(MyArrivalNotifyActivity.this, 
													MyArrivalNotifyActivity.this.getResources().getString(R.string.product_detail_addtocart_success));
										}
									} else {
										// A null or empty result list counts as a failed add, and
										// the notification is kept.
										MyToast.show(MyArrivalNotifyActivity.this, "加入购物车失败");
									}
								}
							});
						}else{
							Bundle bundle = new Bundle();
							bundle.putString("product_code", data.getCode());
							IntentUtil.redirectToNextActivity(MyArrivalNotifyActivity.this,ProductActivity.class,bundle);
						}
					}
				});
			} 
			else {
				
				//显示“缺货”文本
				holder.goAddtoCartButton.setVisibility(View.GONE);
				holder.outOfStockTextView.setVisibility(View.VISIBLE);
				holder.outOfStockTextView.setText("缺货中");
			}

			holder.productNameTextView.setText(data.getTitle());
			
			//当产品支持积分兑换
			if(2 == data.getPrice().getPointType())
			{
				// Raising a zero or negative cash rebate to 100.0 changes the item object itself,
				// so the new value stays for later binds and for any other reader of this item.
				// The text shown in this branch uses only the point amount.
				if(data.getPrice().getCashRebate() <= 0)
					data.getPrice().setCashRebate(100.0);
				
				String pointStr = StringUtil.getPointToString(data.getPrice().getPointExchange());
				holder.currentPriceTextView.setText(pointStr + MyArrivalNotifyActivity.this.getString(R.string.product_list_credit_exchange));
			}
			else  //普通价格
			{
				// The shown price is the current price plus the cash rebate; for example, 50.0 and
				// 5.0 give 55.0 before priceToString formats it.
				holder.currentPriceTextView.setText(StringUtil.priceToString(
						data.getPrice().getCurrentPrice()+data.getPrice().getCashRebate()));
			}
			
		}
		

		/**
		 * Holds the row's child views so that newNormalView can skip findViewById on recycled
		 * rows.
		 */
		private final class ViewHolder {
			TextView currentPriceTextView;
			TextView productNameTextView;
			ImageView productPhotoImageView;
			ImageView goAddtoCartButton;
			TextView outOfStockTextView;
		}

	}

}
