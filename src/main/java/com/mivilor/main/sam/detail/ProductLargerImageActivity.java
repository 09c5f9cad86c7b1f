/*
 * Full-screen viewer that pages through product images. The image URLs and the starting index come
 * either from URL parameters, with the list as a JSON string array, or from intent extras. A
 * vertical offset from the anim_delta_y extra drives both animations: the pager slides in from
 * that offset once the starting image has loaded, and slides back to it before the screen finishes
 * on a back press or a tap on any image. An empty or missing list finishes the screen at once.
 */
package com.mivilor.main.sam.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.detail.util.ImgLoadingListener;
import com.mivilor.main.sam.detail.view.TouchImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductLargerImageActivity extends MainActivity {

	private static final int ANIM_DURITION = 500;

	private ViewPager mPager;
	private PagerAdapter mAdapter;
	private TextView currentPageNum, totalPageNUm;
	private ArrayList<String> mProductImgs = new ArrayList<String>();
	/**
	 * Index of the page on screen, updated by the page listener. mInitPosition keeps the starting
	 * value so the enter animation waits for that page's image specifically.
	 */
	private int picIndex = 0;
	private int mAnimDeltaY = 0;
	/**
	 * Set on the first completed load of the starting image, so the enter animation plays only
	 * once even if that page is rebuilt and its image loads again.
	 */
	private boolean isImgLoadOver = false;
	private int mInitPosition = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_larger_image);
		handleIntent();
		initViews();
	}

	@Override
	public void handleIntent() {
		HashMap<String, String> param = getUrlParam();
		// A non-empty parameter map means the screen was opened by link; otherwise the values are
		// read as intent extras. The offset below is read from the extras in both cases.
		if (param.size() > 0) {
			String productImgsStr = param.get("productImgs");
			if(!TextUtils.isEmpty(productImgsStr)) {
				mProductImgs = DataHelper.gson.fromJson(productImgsStr, new TypeToken<ArrayList<String>>() {
				}.getType());
			}
			if(!TextUtils.isEmpty(param.get("picIndex"))) {
				picIndex = Integer.valueOf(param.get("picIndex"));
			}
		} else {
			mProductImgs = getIntent().getStringArrayListExtra("productImgs");
			picIndex = getIntent().getIntExtra("picIndex", 0);
		}
		mInitPosition = picIndex;
		mAnimDeltaY = getIntent().getIntExtra("anim_delta_y", 0);
		// finish() only schedules the close, so onCreate still goes on to initViews, which is why
		// that method checks for a null list.
		if (mProductImgs == null || mProductImgs.size() <= 0) {
			finish();
		}
	}

	@Override
	public void initViews() {
		if (mProductImgs == null) {
			return;
		}
		currentPageNum = (TextView) findViewById(R.id.pager_num);
		totalPageNUm = (TextView) findViewById(R.id.pager_num_total);

		// Shown 1-based, so a start index of 0 displays page 1.
		currentPageNum.setText(picIndex + 1 + "");
		totalPageNUm.setText(mProductImgs.size() + "");
		mPager = ((ViewPager) findViewById(R.id.pager));
		mAdapter = new ViewPagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(picIndex);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				picIndex = position;
				currentPageNum.setText(picIndex + 1 + "");

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void onClose() {
		// Moves the pager down by mAnimDeltaY pixels, or up if the value is negative. fillAfter
		// keeps the pager at that end point so it does not jump back before the activity is gone.
		TranslateAnimation mTransAnim = new TranslateAnimation(0, 0, 0, mAnimDeltaY);
		mTransAnim.setDuration(ANIM_DURITION);
		mTransAnim.setFillAfter(true);
		mPager.startAnimation(mTransAnim);
		mTransAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation paramAnimation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				finish();
				// Turns off the window exit transition, since the slide has already played the
				// exit.
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called; the screen finishes only when the exit animation ends.
		onClose();
	}
	
	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
			// instead of keeping existing ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(view);
		}

		@Override
		public int getCount() {
			return mProductImgs.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View view;
			// Each page inflates a fresh item view; no views are reused across pages.
			view = getLayoutInflater().inflate(R.layout.product_detail_larger_image_item,
					null);
			TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageId);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onClose();
				}
			});
			ViewPager pViewPager = (ViewPager) container;

			pViewPager.addView(view, 0);
			BitmapUtil.getInstance().display(imageView, mProductImgs.get(position),
					new ImgLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							// Slide the pager in once the initially selected image has loaded
							if(!isImgLoadOver && mInitPosition == position) {
								isImgLoadOver = true;
								TranslateAnimation mTransAnim = new TranslateAnimation(0, 0, mAnimDeltaY, 0);
								mTransAnim.setDuration(ANIM_DURITION);
								mPager.startAnimation(mTransAnim);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}

					});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across recreation, so the starting page
			// is taken again from the launch data.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

}
