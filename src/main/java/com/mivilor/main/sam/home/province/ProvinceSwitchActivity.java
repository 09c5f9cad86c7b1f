/*
 * Hosts the province switch fragment with the action bar hidden. It blocks a plain back press
 * until an address has been saved, and offers a preset default address before it closes.
 */
package com.mivilor.main.sam.home.province;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.R;

public class ProvinceSwitchActivity extends MainActivity{
	private Fragment proviceFragment;
	private Toast exitToast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_main_fragment_container);
		getSupportActionBar().hide();
		// After recreation the fragment manager has already restored the fragment, so it is only
		// looked up here, which avoids adding a second copy.
		if(savedInstanceState == null){
			handleIntent();
		}else {
			proviceFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		initViews();
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void handleIntent() {
		proviceFragment = new ProvinceSwitchFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, proviceFragment)
				.commit();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true in both branches consumes the back key, so the base class never
			// finishes the activity on its own.
			if (!Settings.isAddressEverSaved()) {
				showDialg();
			} else {
				finish();
				overridePendingTransition(R.anim.push_enter_up, R.anim.push_exit_up);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void showDialg(){
    	String message = getResources().getString(R.string.locate_dialog_set_default_addr);
    	String positiveText = getResources().getString(R.string.locate_dialog_btn_reset);
    	String negativeText=getResources().getString(R.string.locate_dialog_btn_ok);
    	DialogUtil.showDialog(this, message, null, negativeText, positiveText,new DialogUtil.PositiveButtonClickListener() {
			
			@Override
			public void setPositiveButton(DialogInterface dialog, int index) {
				// 默认北京 北京 直辖
				Settings.setAddressId(ProvinceSwitchActivity.this, 2L, 1000L, -1L);
				Settings.setSelectedProvinceName("北京市");
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", null);
                dialog.dismiss();
				finish();
                overridePendingTransition(R.anim.push_enter_up, R.anim.push_exit_up);
			}
		}, new DialogUtil.NegativeButtonClickListener() {
			
			@Override
			public void setNegativeButton(DialogInterface dialog, int index) {

			}
		}, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
    }
}
