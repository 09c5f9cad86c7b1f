/*
 * Shows one fragment screen for the member area. On first creation it passes a new
 * BottomNavigateFragment to setBottomFragment, inflates the layout, hides the action bar and
 * places a new MyClubFragment in the container. On recreation it keeps the fragment that the
 * fragment manager restored. The lifecycle callbacks only log, and the back key closes the screen
 * without an exit animation.
 */
package com.mivilor.main.sam.myclub.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mivilor.main.component.BottomNavigateFragment;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.fragment.MyClubFragment;

/**
 * 我的会员
 */
public class MyClubActivity extends MainActivity {
	private AbstractFragment myclubFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBottomFragment(new BottomNavigateFragment());
		setContentView(R.layout.myclub_main);
		getSupportActionBar().hide();
		// A null bundle means a first launch. Otherwise the container already holds the restored
		// fragment, so initViews is skipped to avoid replacing it with a fresh instance.
		if(savedInstanceState==null){
			handleIntent();
			initViews();
		}else{
			Fragment fragment =  getSupportFragmentManager().findFragmentById(R.id.fragment_container_myclub);
			// The cast assumes that whatever sits in the container is an AbstractFragment.
			if(myclubFragment==null && fragment!=null){
				myclubFragment = (AbstractFragment) fragment;
			}
		}
		
		Lg.e("=========onCreate===========>");
	}

	@Override
	public void handleIntent() {

	}

	@Override
	public void initViews() {
		myclubFragment = new MyClubFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container_myclub,
				myclubFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onStart() {
		Lg.e("=========onStart===========>");
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Lg.e("=========onResume===========>");
	}

	@Override
	public void onPause() {
		super.onPause();
		Lg.e("=========onPause==========>");
	}

	@Override
	public void onStop() {
		super.onStop();
		Lg.e("=========onStop===========>");
	}

	@Override
	public void onDestroy() {
		Lg.e("=========onDestroy==========>");
		super.onDestroy();
	}

	/*
	 * 点击物理返回按钮,直接结束该activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a held back key. Passing 0, 0
		// right after finish suppresses the exit animation, and super still receives the event
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// 承接上一页的效果
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
