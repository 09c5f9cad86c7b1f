package com.mivilor.main.sam.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.detail.view.SamImagePageIndicator;
import com.mivilor.main.sam.detail.vo.ProductBuyerVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailBuyandBuy {

	public List<ProductBuyerVo> list = new ArrayList<ProductBuyerVo>();
	/**
	 * Kept as a float so that list.size() / SIZE divides without truncation before rounding up.
	 * MyGridViewAdapter has its own int SIZE of 3, which must stay equal to this one or the page
	 * count and the slices stop lining up.
	 */
	public static final float SIZE = 3;
	private Context context;
	private ViewPager viewPager;
	private List<GridView> mGridViews;
	private SamImagePageIndicator circleLayout;
	private int i = 0;
	private int PageCount;

	public ProductDetailBuyandBuy(Context context, ViewPager viewPager, List<ProductBuyerVo> list,
			SamImagePageIndicator circleLayout) {
		this.circleLayout = circleLayout;
		this.context = context;
		this.viewPager = viewPager;
		this.list = list;
	}

	public void show() {
		initGridview();
		MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(context, mGridViews);
		viewPager.setAdapter(mAdapter);
		// Runs after setAdapter so the indicator attaches to a pager that already has its pages,
		// starting at page 0.
		circleLayout.setViewPager(viewPager, 0, PageCount);
	}

	private void initGridview() {
		// Example: 7 products give 7 / 3.0 = 2.33, rounded up to 3 pages holding 3, 3 and 1 items;
		// an empty list gives 0 pages and an empty pager.
		PageCount = (int) Math.ceil(list.size() / SIZE);
		mGridViews = new ArrayList<GridView>();
		for (int i = 0; i < PageCount; i++) {
			GridView gridview = new GridView(context);
			gridview.setAdapter(new MyGridViewAdapter(context, i));
			gridview.setNumColumns((int) SIZE);
			mGridViews.add(gridview);
		}
	}

	/**
	 * Every page GridView is built up front and kept in the list, so destroyItem only detaches a
	 * view and instantiateItem can re-add the same instance. The view itself serves as the page
	 * key, which is why isViewFromObject compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<GridView> mGridViews;

		public MyViewPagerAdapter(Context context, List<GridView> mGridViews) {

			this.mGridViews = mGridViews;
		}

		@Override
		public int getCount() {
			return mGridViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			((ViewPager) container).addView(mGridViews.get(position));
			return mGridViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public class MyGridViewAdapter extends BaseAdapter {
		private List<ProductBuyerVo> mList;
		public static final int SIZE = 3;
		private Context context;
		TextView mTvName;
		ImageView mIvIcon;
		TextView mTvPrice;

		public MyGridViewAdapter(Context context, int page) {
			this.context = context;
			mList = new ArrayList<ProductBuyerVo>();
			// Page 2 of 7 products gives start 6 and end 9; the list.size() bound stops the copy
			// after index 6, so the last page holds one item.
			int start = page * SIZE;
			int end = start + SIZE;
			for (int i = start; i < list.size() && i < end; i++) {
				mList.add(list.get(i));
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the grid offers one. The view lookups below still run
			// on every call, and the three view fields end up holding only the most recently bound
			// row.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.product_detail_buyandbuy_item, null);
			}
			mIvIcon = (ImageView) convertView.findViewById(R.id.product_img);
			mTvName = (TextView) convertView.findViewById(R.id.product_title);
			mTvPrice = (TextView) convertView.findViewById(R.id.product_price);
			ProductBuyerVo vo = mList.get(position);
			// Copied to a final local so the click listener opens this row's product.
			final long pmId = vo.getPmId();
			mTvName.setText(vo.getCnName());
			BitmapUtil.getInstance().display(mIvIcon, vo.getPicUrl(),
					context.getResources().getDrawable(R.drawable.myclub_product_default_icon), true, false);
			mTvPrice.setText("¥" + vo.getCurrentPrice());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("pmid", Long.toString(pmId));
					Intent intent = AppContext.getUrlIntent("sam://productdetail", null, param);
					// Needed because startActivity is called on the context passed in, which need
					// not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
