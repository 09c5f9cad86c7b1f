/*
 * Gets the device location from the AMap location SDK and keeps the latest fix in a static field
 * and as JSON in SharedPreferences. setAMapMyLocation first loads the cached fix, so the getters
 * can answer at once, and then asks for "lbs" updates. The first update that setLocation accepts
 * replaces the fix, stops tracking and writes the cache. The getters return 0.0 or null while no
 * fix is known.
 */
package cn.velveren.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import cn.velveren.app.entity.product.GPSLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.neweggcn.lib.json.Gson;

/**
 * 使用GPS定位工具类
 */
public class GPSUtil {
    private static final String GPSUTIL_CACHE_FILE_KEY="GPSUTIL_CACHE_FILE";
    private static final String GPSUTIL_CACHE_DATA_KEY="GPSUTIL_CACHE_DATA";
    private static LocationManagerProxy mLocationManagerProxy = null;
    private static AMapLocationListener mAMapLocationListener = null;
    private static GPSLocation mOldGPSLocation = null;
    
    
    public static void setAMapMyLocation(final Context context) {
    	try{
	    	/*先读取保存于本地的最后一次定位信息，
	    	 * 当后台刷新定位成功，就保存最新信息
	    	 */
	    	mOldGPSLocation = getCacheLocation(context);
	    	mLocationManagerProxy = LocationManagerProxy.getInstance(context);
	
	    	mLocationManagerProxy.setGpsEnable(true);
	    	
	    	// Updates are requested only when the "lbs" provider is enabled. Otherwise only the
	    	// cached fix is available.
	    	if (mLocationManagerProxy.isProviderEnabled("lbs")){
	        	
	        	mAMapLocationListener = new AMapLocationListener(){
	    			@Override
	    			public void onLocationChanged(Location arg0) {
	    			}
					@Override
					public void onProviderDisabled(String arg0) {						
					}
					@Override
					public void onProviderEnabled(String arg0) {						
					}
					@Override
					public void onStatusChanged(String arg0, int arg1, Bundle arg2) {						
					}
					@Override
					public void onLocationChanged(AMapLocation arg0) {
						setLocation(arg0,context);
					}
	    		};    		
	    		// The minimum interval is 5000 ms and the minimum distance 10. Tracking ends after
	    		// the first accepted fix, so these only apply until then.
	    		mLocationManagerProxy.requestLocationUpdates("lbs", 5000, 10, mAMapLocationListener);
	    	}
	    	
	    	
    	}catch(Exception e){
    		// Any exception ends tracking and releases the proxy.
    		stopLocation();
    	}
    }	
    
    public static double getLatitude() {
    	return mOldGPSLocation != null ? mOldGPSLocation.getLatitude() : 0.0;
	}

	public static double getLongitude() {
		return mOldGPSLocation != null ? mOldGPSLocation.getLongitude() : 0.0;
	}

	public static String getProvince() {
		return mOldGPSLocation != null ? mOldGPSLocation.getProvince() : null;
	}

	public static String getCity() {
		return mOldGPSLocation != null ? mOldGPSLocation.getCity() : null;
	}

	public static String getDistrict() {
		return mOldGPSLocation != null ? mOldGPSLocation.getDistrict() : null;
	}

	private static void setLocation(AMapLocation location,Context context) {
		// A fix with zero latitude or zero longitude is ignored.
		if (location != null && location.getLatitude() != 0&& location.getLongitude() != 0) {
			// Without a usable cached fix, the update is taken unconditionally. Otherwise it must
			// not be older than the cached one. For example, with a cached time of 1000, an update
			// at 900 is skipped and listening continues.
			if(mOldGPSLocation == null || getLatitude() == 0 || getLongitude() == 0 ){
				setResult(location,context);
			} else {
				if(location.getTime() >= mOldGPSLocation.getTime()) {
					setResult(location,context);
				}				
			}		
		}
	}

	private static void setResult(AMapLocation one,Context context) {
		mOldGPSLocation = getGPSLocation(one);
		// Tracking stops on the first accepted fix, so each setAMapMyLocation call gives at most
		// one new fix.
		stopLocation();
		setCacheLocation(context,mOldGPSLocation);
	}
	
	/*结束当前位置跟踪*/
	private static void stopLocation() {
		if (mLocationManagerProxy != null) {
			if (mAMapLocationListener != null) {
				mLocationManagerProxy.removeUpdates(mAMapLocationListener);
			}
			// The listener is removed before the proxy is destroyed. Both fields are then cleared,
			// even when the proxy was already null.
			mLocationManagerProxy.destory();
		}
		mAMapLocationListener = null;
		mLocationManagerProxy = null;
	}
	
	private static GPSLocation getGPSLocation(AMapLocation location) {
		GPSLocation gpslLocation = new GPSLocation();
		gpslLocation.setProvince(location.getProvince());
		gpslLocation.setCity(location.getCity());
		gpslLocation.setDistrict(location.getDistrict());
		gpslLocation.setLatitude(location.getLatitude());
		gpslLocation.setLongitude(location.getLongitude());
		gpslLocation.setTime(location.getTime());
				
		return gpslLocation;
	}
 
	private static void setCacheLocation(Context context,GPSLocation gpslocation) {
		SharedPreferences mysherPreferences = context.getSharedPreferences(GPSUTIL_CACHE_FILE_KEY, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=mysherPreferences.edit();
		 //将定位信息以JSON形式保存
		 Gson gson= new Gson(); 
		 // The fix is stored as Gson JSON under one key. getCacheLocation reads that same key and
		 // parses it back into a GPSLocation.
		 editor.putString(GPSUTIL_CACHE_DATA_KEY, gson.toJson(gpslocation));
         editor.commit();
	}
	
	public static GPSLocation getCacheLocation(Context context) {
		SharedPreferences mysherPreferences = context.getSharedPreferences(GPSUTIL_CACHE_FILE_KEY, Context.MODE_PRIVATE);
		String locationString = mysherPreferences.getString(GPSUTIL_CACHE_DATA_KEY, "");
		Gson gson= new Gson();
		GPSLocation location = gson.fromJson(locationString, GPSLocation.class);
		
		return location;
	}
}
