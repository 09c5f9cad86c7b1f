/*
 * Asks the user whether to switch to a located city, which arrives as JSON in the "addressVO" URL
 * parameter. Confirming writes the province, when one is present, and the city into Settings and
 * sends EVENT_PROVINCE_CHANGE. Confirm, keep and cancel each close the activity. A missing or
 * empty parameter, or JSON that parses to null, ends the activity before any dialog is shown.
 */
package com.mivilor.main.sam.home.province;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.home.province.vo.AddressVO;

import java.text.MessageFormat;

/**
 * 定位城市后弹出提示用户是否切换
 */
public class ProvinceAlertActivity extends MainActivity {
	private AddressVO addressVO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		initViews();
	}

	@Override
	public void handleIntent() {
		// handleIntent runs from onCreate before initViews, so the dialog is shown while the
		// activity is still being created.
		String str = getUrlParam().get("addressVO");
		if(!TextUtils.isEmpty(str)){
			// The shared gson instance builds the AddressVO; a null result finishes the activity
			// without showing a dialog.
			addressVO = DataHelper.gson.fromJson(str,
					AddressVO.class);
			if(addressVO !=null) {
				showDialog(addressVO);
			}else {
				finish();
			}
		}else{
			finish();
		}
	}

	@Override
	public void initViews() {

	}

	private void showDialog( final AddressVO addressVO) {
		// The city name fills both placeholders {0} and {1} of the message format.
		String strMsg = MessageFormat.format(this.getString(R.string.locate_dialog_update_addr), addressVO.getCity().getCityName(),addressVO.getCity().getCityName());
		String strOK = getResources().getString(R.string.locate_dialog_btn_ok);
		String strCancel  =	getResources().getString(R.string.locate_dialog_btn_keep_now);
		DialogUtil.showDialog(this,strMsg, null, strOK,strCancel, new DialogUtil.PositiveButtonClickListener() {
			@Override
			public void setPositiveButton(DialogInterface dialog, int whichButton) {
				// The province is optional, but the city's id and name are always written, so
				// getCity must not be null.
				if(addressVO.getProvince() !=null){
					Settings.setProvinceId(addressVO.getProvince().getProvinceId());
					Settings.setSelectedProvinceName(addressVO.getProvince().getProvinceName());
				}
				Settings.setCityId(addressVO.getCity().getId());//cityid
				Settings.setSelectedCityName(addressVO.getCity().getCityName());//市名
				// The event is sent after the Settings writes, so anything that handles it reads
				// the new province and city.
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE",null);
				ProvinceAlertActivity.this.close();
			}
		}, new DialogUtil.NegativeButtonClickListener() {
			@Override
			public void setNegativeButton(DialogInterface dialog, int whichButton) {
				ProvinceAlertActivity.this.close();
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ProvinceAlertActivity.this.close();
			}
		});

	}

	/**
	 * Any touch that reaches the activity itself finishes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * The finish call is posted to the inherited handler, so it runs after the dialog callback
	 * that called close has returned.
	 */
	private void close() {
		handler.post(new Runnable() {
			@Override
			public void run() {
			ProvinceAlertActivity.this.finish();
			}
		});

	}
}
