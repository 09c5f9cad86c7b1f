/*
 * Requests one location fix from the Baidu location client and delivers it as a LocationVO in a
 * Handler message. requestLocation builds a fresh instance, which lazily creates the client,
 * registers its listener and starts it. The listener logs and stores the address and rejects
 * results that are not network or GPS fixes or that fall in the excluded region. It then saves the
 * coordinates and stops the client before sending the message. Static helpers open the province
 * switch screen and map province names to one-based ids through a string array resource.
 */
package com.mivilor.main.core.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.LocationVO;

import java.util.HashMap;

public class LocationUtil {

	/**
	 * Message obtained from the caller's Handler; it is sent at most once and then cleared.
	 */
	private Message mCallback;
	private LocationClient mLocationClient;
	private BDLocationListener mBDLocationListener;

	/**
	 * The private constructor is only ever given TYPE_CALLBACK, so callBack always takes its
	 * delivery branch.
	 */
	private int type = TYPE_CALLBACK;
	private static final int TYPE_CALLBACK = 0;

	private LocationUtil(int type) {
		this.type = type;
	}

	private void initClient() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A 5000 ms scan span would repeat fixes, but the listener stops the client after its
		// first result.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		// Built on the application context, so the client holds no activity.
		mLocationClient = new LocationClient(AppContext.APP);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Obtaining the message up front fixes its target Handler and what value (handerId) before any
	 * result arrives.
	 */
	private void location(Handler handler, int handerId) {
		mCallback = handler.obtainMessage(handerId);
		location();
	}

	private void location() {
		if (mLocationClient == null) {
			initClient();
		}
		if (mBDLocationListener == null) {
			mBDLocationListener = new MyLocationListenner();
			mLocationClient.registerLocationListener(mBDLocationListener);
		}

		// A fresh instance always takes the start branch; requestLocation only runs if the same
		// instance is reused while its client is still started.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	/**
	 * Unregisters before stopping and drops both references, so a later location() call rebuilds
	 * the client and listener from scratch.
	 */
	private void stopLocation() {
		if (mLocationClient != null) {
			if (mBDLocationListener != null) {
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
				mBDLocationListener = null;
			}
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
			mLocationClient = null;
		}
	}

	/**
	 * loc is null when the fix failed or was rejected, so the receiving Handler must check obj for
	 * null.
	 */
	private void callBack(LocationVO loc) {
		if (type == TYPE_CALLBACK) {
			if (mCallback != null) {
				mCallback.obj = loc;
				mCallback.sendToTarget();
				mCallback = null;
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
	 * context rather than from an Activity.
	 */
	public static void showDailog(LocationVO location) {
		HashMap<String, String> param=new HashMap<String,String>();
		param.put("location", DataHelper.gson.toJson(location));
		Intent intent = AppContext.getUrlIntent("sam://provinceswitch", null, param);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.APP.startActivity(intent);
	}

	public static void requestLocation(Handler handler, int handlerId) {
		new LocationUtil(TYPE_CALLBACK).location(handler, handlerId);
	}

	/**
	 * Coordinates are written as decimal strings both to persistent settings and to the shared
	 * client info.
	 */
	private void updateCurrentTitude(double la, double ln){
		Settings.setLatitude(Double.toString(la));
		Settings.setLongitude(Double.toString(ln));
		AppContext.getClientInfo().setLatitude(Double.toString(la));
		AppContext.getClientInfo().setLongitude(Double.toString(ln));
	}

	/**定位SDK监听函数**/
	private class MyLocationListenner  implements BDLocationListener {

		/**
		 * Whatever the outcome, this stops the client and sends the message, so each instance
		 * reports once.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			if (location != null) {
				Lg.d("location.getAddrStr", location.getAddrStr());
			    Lg.d("location.getDistrict", location.getDistrict());//获取区县

			    Lg.d("location.getAltitude", location.getAltitude());
			    Lg.d("location.getCityCode", location.getCityCode());
			    Lg.d("location.getCoorType", location.getCoorType());
			    Lg.d("location.getLocType", location.getLocType());
			    Lg.d("location.getCity", location.getCity());
			    Lg.d("location.getProvince", location.getProvince());
			    Lg.d("location.getLatitude", location.getLatitude());
			    Lg.d("location.getLongitude", location.getLongitude());
			    Lg.d("location.getStreet", location.getStreet());

			    // These last-location names are saved before validation, so even rejected results
			    // overwrite them.
			    Settings.setLastlocationProvinceName(location.getProvince());
				Settings.setLastlocationCityName(location.getCity());
				Settings.setLastlocationCountyName(location.getDistrict());
			    if(!TextUtils.isEmpty(location.getProvince())){
				    StringBuilder builderAddress = new StringBuilder();
				    // Joins the non-empty parts with dashes: province P, city C, empty district,
				    // street S and number N gives P-C-S-N.
				    builderAddress.append(location.getProvince())
				    .append(TextUtils.isEmpty(location.getCity()) ? "": "-"+location.getCity())
				    .append(TextUtils.isEmpty(location.getDistrict()) ? "": "-"+location.getDistrict())
				    .append(TextUtils.isEmpty(location.getStreet()) ? "": "-"+location.getStreet())
				    .append(TextUtils.isEmpty(location.getStreetNumber()) ? "": "-"+location.getStreetNumber())
				    ;
				    Settings.setLastlocationAddress(builderAddress.toString());
			    }

				Lg.d("location.getStreet", location.getStreet());
				Lg.d("location.getStreetNumber", location.getStreetNumber());
				//只接受网络或GPS定位结果，定位到台湾也按失败处理
				if(location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation){

					if((location.getCity() != null && location.getCity().contains("台湾")) || (location.getProvince() != null && location.getProvince().contains("台湾")) ){
						Lg.d("定位到台湾", "假装定位失败");
						location = null;
					}
				}else{
					Lg.d("非网络和GPS定位", "假装定位失败");
					location = null;
				}
			}else{
				Lg.d("真的定位失败了");
			}

			LocationVO myLocationInfo = null;

			if(location != null){
				myLocationInfo = new LocationVO();
				myLocationInfo.setAddrStr(location.getAddrStr());
				myLocationInfo.setDistrict(location.getDistrict());
				myLocationInfo.setAltitude(location.getAltitude());
				myLocationInfo.setCityCode(location.getCityCode());
				myLocationInfo.setCoorType(location.getCoorType());
				myLocationInfo.setLocType(location.getLocType());
				myLocationInfo.setCity(location.getCity());
				// Removes every 省 and 市 character, and a missing province becomes an empty string,
				// while OriginProvinceName keeps the raw value.
				myLocationInfo.setProvince(location.getProvince() != null ? location.getProvince().replace("省", "").replace("市", ""): "");
				myLocationInfo.setLatitude(location.getLatitude());
				myLocationInfo.setLongitude(location.getLongitude());
				myLocationInfo.setOriginProvinceName(location.getProvince());
				myLocationInfo.setStreet(location.getStreet());
				myLocationInfo.setStreetNumber(location.getStreetNumber());
				updateCurrentTitude(location.getLatitude(), location.getLongitude());
			}

			// The client is torn down before the message is sent, so no further fixes reach this
			// listener.
			stopLocation();
			callBack(myLocationInfo);
		}

	}

	/**
	 * Returns the one-based position of the first exact match, or 0 when nothing matches
	 * (including a null name); a match at index 4 returns 5.
	 */
	public static long getProvinceID(String name, int resId) {
		String[] provinces = AppContext.APP.getResources().getStringArray(resId);
		long provinceId  = 0;
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i].equals(name)) {
				provinceId = i+1;
				break;
			}
		}
		return provinceId;
	}

	/**
	 * Inverse of getProvinceID for ids 1 to 32: id 5 reads array index 4, and any other id returns
	 * an empty string without loading the array.
	 */
	public static String getProvinceName(long provinceId, int resId) {
		String name = "";
		int id = Long.valueOf(provinceId).intValue();
		if (id > 0 && id < 33) {
			String[] provinces = AppContext.APP.getResources().getStringArray(resId);
			name = provinces[id-1];
		}
		return name;
	}

}
