/*
 * Horizontal pager of product images built from a list of image strings given to BitmapUtil.
 * setData stores the list and installs a fresh PicsPagerAdapter, which creates one image view per
 * page. Tapping a page opens ProductLargerImageActivity with the whole list, the tapped index and
 * a vertical offset from getAnimDeltaY. setData must run before the adapter is used, since
 * getCount reads mProductPics.
 */
package com.mivilor.main.sam.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.detail.ProductLargerImageActivity;

import java.util.ArrayList;

public class ProductDetailPicsView extends ViewPager {

	private Context mContext;
	private ArrayList<String> mProductPics;
	private PicsPagerAdapter adapter;
	private String fromPage;



	public ProductDetailPicsView(Context context) {
		super(context);
		mContext = context;
	}

	public ProductDetailPicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setData(ArrayList<String> productPics,String fromPage) {
		this.fromPage=fromPage;
		// A null list hides the pager and keeps any previous list, while an empty list shows the
		// pager with zero pages.
		if(productPics == null) {
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
			mProductPics = productPics;
			// A new adapter on every call makes the pager rebuild its pages from the new list.
			adapter= new PicsPagerAdapter();
			setAdapter(adapter);
		}
	}

	/**
	 * Pixels between the pager's current top, measured below the status bar, and the top it would
	 * have if centered in the area below the status bar. For a 1920 screen, a 60 status bar, a
	 * pager 600 high and a pager top at 300, startY is 240, targetY is (1920-600-60)/2 = 630 and
	 * the result is -390. A context that is not an Activity gives 0.
	 */
	private int getAnimDeltaY(View view,Context context){

		int deltaY=0 ;
		int [] location =new int[2];
		view.getLocationOnScreen(location);
		if (context instanceof Activity) {  // 全屏或者非全屏
			Rect frame = new Rect();
			((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible window frame is taken as the status bar height.
			int statusBarHeight = frame.top;
			int startY = location[1]-statusBarHeight;
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			int targetY=(screenHeight-getHeight()-statusBarHeight)/2;
			deltaY= startY-targetY;
		}
		return deltaY;
	}

	public class PicsPagerAdapter extends PagerAdapter{

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are added as plain views, so the key object is the view itself, which matches
			// isViewFromObject.
			View view =(View)object;
			container.removeView(view);
		}


		@Override
		public int getCount() {
			return mProductPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) { // 加载显示每个子视图
			RectImageView imageView=new RectImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.argb(0xff, 0xd3, 0xd3, 0xd3));
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			BitmapUtil.getInstance().display(imageView,mProductPics.get(position),true, true);

			container.addView(imageView, 0);
			imageView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent =new Intent(getContext(),ProductLargerImageActivity.class);
					intent.putStringArrayListExtra("productImgs",mProductPics);
					// position is captured as final, so each page's click reports its own index.
					intent.putExtra("picIndex",position);
					// The offset is computed at click time, from wherever the pager sits on screen
					// at that moment.
					intent.putExtra("anim_delta_y",getAnimDeltaY(ProductDetailPicsView.this,getContext()));
					getContext().startActivity(intent);
				}

			});
			return imageView;
		}

	}	
}
