/*
 * Lists best-selling products related to the one passed in as product_detail_info, and opens a
 * product screen when a row is tapped. onCreate sets up the inflater, image loader and list view.
 * getData then builds a resolver whose query asks ProductService for the hot-sale list by the
 * product's C3Sysno and ID. onLoaded either hands a non-empty list to setListView, which attaches
 * a BestSellAdapter, or shows an empty message. A ContentStateObserver links the resolver to the
 * content layout and the loading and error views. BestSellAdapter recycles rows through a
 * ViewHolder stored as the view tag.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * 同类畅销榜
 * 
 * 
 */
public class ProductDetailBestSellActivity extends BaseActivity {

	/**
	 * Shared by every row for loading product images; created once in onCreate.
	 */
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;

	private ListView mMyaccountmybestSellListView;
	private CBContentResolver<List<ProductInfo>> mResolver;

	private ProductDetailsInfo mProductDetailsInfo;

	private ContentStateObserver mObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_best_sell_layout,
				R.string.product_detail_best_sell_title);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.get(this);

		// findView must run before getData, which hides and later fills the list view.
		findView();
		mProductDetailsInfo = (ProductDetailsInfo) getIntent()
				.getSerializableExtra("product_detail_info");
		getData();
	}

	private void findView() {
		mMyaccountmybestSellListView = (ListView) findViewById(R.id.myaccount_my_best_sell_listview);
	}

	private void getData() {
		// The list stays hidden until a non-empty result arrives.
		mMyaccountmybestSellListView.setVisibility(View.GONE);

		mResolver = new CBContentResolver<List<ProductInfo>>() {

			@Override
			public List<ProductInfo> query() throws IOException,
					ServiceException, BizException {
				ProductService ps = new ProductService();
				return ps.getHotSaleProductList(
						mProductDetailsInfo.getC3Sysno(),
						mProductDetailsInfo.getID());
			}

			@Override
			public void onLoaded(List<ProductInfo> result) {
				// Null and empty results both take the empty-message branch.
				if (result != null && result.size() > 0) {
					setListView(result);
				} else {
					TextView emptyTextView = (TextView) findViewById(R.id.product_detail_best_sell_empty_layout);
					emptyTextView.setVisibility(View.VISIBLE);
					mMyaccountmybestSellListView.setVisibility(View.GONE);
				}

			}
		};

		// The observer switches between the best-sell layout, the loading view and the error view,
		// all found under the activity's content root.
		mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content),
				R.id.product_detail_best_sell_linearlayout, R.id.loading,
				R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	private void setListView(List<ProductInfo> list) {
		mMyaccountmybestSellListView.setVisibility(View.VISIBLE);
		BestSellAdapter adapter = new BestSellAdapter(list);
		mMyaccountmybestSellListView.setAdapter(adapter);
	}

	/**
	 * 商品列表适配器
	 * 
	 * 
	 */
	private class BestSellAdapter extends BaseAdapter {

		/**
		 * Adapter over the fetched list; a null list gives zero rows and a null item.
		 */
		private List<ProductInfo> productInfoList;

		public BestSellAdapter(List<ProductInfo> productInfoList) {
			this.productInfoList = productInfoList;
		}

		@Override
		public int getCount() {
			return this.productInfoList != null ? this.productInfoList.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return this.productInfoList != null ? this.productInfoList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item is read straight from the list; getView is only asked for positions below
			// getCount.
			final ProductInfo info = this.productInfoList.get(position);

			ViewHolder holder = null;
			// A recycled row with a ViewHolder tag reuses its looked-up views. Otherwise a new row
			// is inflated, and its views are found once and cached in the tag.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.product_detail_best_sell_list_cell, null);
				holder.productDetailBestSellProductImageView = (ImageView) convertView
						.findViewById(R.id.product_detail_best_sell_product_image);
				holder.productDetailBestSellProductTitleTextView = (TextView) convertView
						.findViewById(R.id.product_detail_best_sell_product_title);
				holder.productDetailBestSellProductPriceTextView = (TextView) convertView
						.findViewById(R.id.product_detail_best_sell_product_price);

				convertView.setTag(holder);
			}

			fillData(holder, info);

			// The click listener is replaced on every bind, so a recycled row opens the product it
			// now shows, passed as the product_code extra.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtil.redirectToNextActivity(
							ProductDetailBestSellActivity.this,
							ProductActivity.class, "product_code",
							info.getCode());
				}
			});
			return convertView;
		}

		/**
		 * 填充框架
		 * 
		 * @param holder
		 * @param info
		 */
		private void fillData(ViewHolder holder, ProductInfo info) {
			this.setImageView(holder.productDetailBestSellProductImageView,
					info.getImageUrl());
			holder.productDetailBestSellProductTitleTextView.setText(info
					.getTitle());
			// Point types 0 and 1 show the current price plus the cash rebate, e.g. 100.0 and 5.0
			// give priceToString(105.0). Type 2 shows the point cost with the 积分 suffix, e.g. 500
			// becomes 500积分.
			if (info.getPrice() != null) {
				switch (info.getPrice().getPointType()) {
				case 0:
				case 1:
					holder.productDetailBestSellProductPriceTextView
							.setText(StringUtil.priceToString(info.getPrice()
									.getCurrentPrice()
									+ info.getPrice().getCashRebate()));
					break;
				case 2:
					holder.productDetailBestSellProductPriceTextView
							.setText(String
									.valueOf(info.getPrice()
											.getPointExchange())
									+ "积分");
					break;
				}
			} else {
				// A missing price still shows a formatted zero.
				holder.productDetailBestSellProductPriceTextView
						.setText(StringUtil.priceToString(0.0));
			}
		}

		/**
		 * 填充图片
		 * 
		 * @param imageView
		 * @param imageUrl
		 */
		private void setImageView(ImageView imageView, String imageUrl) {
			// If the image URL is null, or its converted URL is null, the default image stays, so a
			// recycled row does not keep the previous product's image.
			imageView.setImageResource(R.drawable.loadingimg_s);
			if (imageUrl != null) {
				// The stored image path is converted by ImageUrlUtil before binding.
				String url = ImageUrlUtil.getImageUrl(imageUrl);
				if (url != null) {
					ImageLoader.BindResult br = mImageLoader.bind(imageView, url, null);
					// 当图片不在缓存区或在缓存区又无法获取图片时，将显示默认图片
					if (br != ImageLoader.BindResult.OK) {
						imageView.setImageResource(R.drawable.loadingimg_s);
					}
				}
			}
		}

		/**
		 * Caches a row's image, title and price views so that getView avoids repeated lookups.
		 */
		private class ViewHolder {
			ImageView productDetailBestSellProductImageView;
			TextView productDetailBestSellProductTitleTextView;
			TextView productDetailBestSellProductPriceTextView;
		}

	}

}
