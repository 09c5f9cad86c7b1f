/*
 * Shows a full-screen, swipeable set of images, with the list of image addresses and the starting
 * index taken from the launching intent. A "current/total" counter sits in the right title button.
 * onCreate connects the pager to an adapter over that list and keeps the counter in step as pages
 * change. The volume keys move one page forward or back, and the left button closes the screen.
 */
package com.mivilor.main.sam.detail.comment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.view.MyViewPager;

import java.util.ArrayList;

/**
 * 
 * @describe  查看原图
 */
public class CommentPicAvtivity extends MainActivity implements
		View.OnClickListener {

	public static final String IMG_URLS = "img_urls";
	public static final String IMG_INDEX = "img_index";
	
	private int m_imageIdx;
	private String m_imageUrl;
	private ArrayList<String> m_imageUrls;
	
	private TextView rightBtn;
	private View leftBtn;
	private MyViewPager mViewPager;
	private ViewPagerAdapter vpAdapter;

	@Override
	public void handleIntent() {

	}

    public void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so it applies to the window the base class
    	// creates.
    	setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.product_comment_pic_activity);
        
        m_imageUrls = getIntent().getStringArrayListExtra(IMG_URLS);
        m_imageIdx = getIntent().getIntExtra(IMG_INDEX, 0);
        
        mViewPager = (MyViewPager) findViewById(R.id.myviewpager);
		leftBtn = findViewById(R.id.left_btn);
		rightBtn = (TextView) findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(this);
		vpAdapter=new ViewPagerAdapter(m_imageUrls,this);
		mViewPager.setAdapter(vpAdapter);
		mViewPager.setCurrentItem(m_imageIdx);
		// The counter is 1-based: a starting index of 2 with 5 images shows "3/5".
		rightBtn.setText((m_imageIdx+1)+"/"+m_imageUrls.size());
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				rightBtn.setText((position+1)+"/"+m_imageUrls.size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
    }
    
    @Override
    public void initViews() {
    	
    }
    
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume down goes to the next page and volume up to the previous one; returning true
			// keeps the key from reaching the default volume handling.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1), true);
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() - 1), true);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Consumes the matching key-up events so that volume presses are handled only by
			// onKeyDown.
			return true;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
