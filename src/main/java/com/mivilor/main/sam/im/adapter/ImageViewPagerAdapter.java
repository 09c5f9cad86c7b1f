/*
 * Supplies one zoomable image page per path. Each bitmap is decoded by ImageFileUtil.getBigPic,
 * bounded by the screen size read once in the constructor. Every created view is recorded in
 * viewMap by position, and destroyItem recycles that page's bitmap before removing the view. The
 * path list is the caller's own list, so getCount reflects entries added after construction.
 */
package com.mivilor.main.sam.im.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velveren.app.view.PhotoView;
import com.mivilor.main.sam.im.utils.ImageFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageViewPagerAdapter extends PagerAdapter {

	int screenWidth = 0;
	int screenHeight = 0;
	LinearLayout.LayoutParams mParams = null;
	
	private ArrayList<String> imgPathList;

	private Activity activity;

	/**
	 * Position-to-view map. destroyItem does not remove entries, so the owning activity can walk
	 * it in onDestroy; instantiateItem overwrites the entry when a page is rebuilt.
	 */
	Map<Integer, ImageView> viewMap;
	
	

	public ImageViewPagerAdapter(Activity act, ArrayList<String> views) {
		activity = act;
		imgPathList = views;

		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;
		
		viewMap = new HashMap<Integer, ImageView>();

		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return imgPathList != null ? imgPathList.size() : 0 ;
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		Bitmap bitmap = ImageFileUtil.getBigPic(imgPathList.get(position), screenWidth, screenHeight);
		PhotoView photoView = new PhotoView(activity);
		photoView.setImageBitmap(bitmap);
		((ViewPager) container).addView(photoView, 0);
		// Replaces any earlier view stored for this position.
		viewMap.put(position, photoView);
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself.
		return (view == object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		// The view is looked up by position in viewMap, not taken from the object argument.
		ImageView detroyView = viewMap.get(position);


		BitmapDrawable  drawable = (BitmapDrawable) detroyView.getDrawable();
		Bitmap bmp = drawable.getBitmap();
		if(bmp != null && ! bmp.isRecycled()){
			bmp.recycle();
		}
		
		((ViewPager) container).removeView(detroyView);

	}
	
	public Map<Integer, ImageView> getViewMap() {
		return viewMap;
	}
	
	public void setViewMap(Map<Integer, ImageView> viewMap) {
		this.viewMap = viewMap;
	}
}
