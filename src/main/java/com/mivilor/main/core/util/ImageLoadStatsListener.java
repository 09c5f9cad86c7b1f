/*
 * Wraps Universal Image Loader's listener callbacks so a subclass gets its own onStarted,
 * onLoaded, onFailed and onCancelled hooks. Before each hook runs, load timing is collected.
 * onLoadingStarted records the start time in a shared field. The complete and failed callbacks
 * measure elapsed time from it and pass cost, speed, URL or host label and error text to
 * reportImageLoad, which checks the current network type. Because the start time is a single
 * field, one instance should serve one load at a time, or the timings of overlapping loads mix.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;

import java.util.Arrays;

/**
 * 
 * @description: 图片加载的事件监听器
 */
public abstract class ImageLoadStatsListener implements ImageLoadingListener {
	
	private String[] ignoredNetTypes={"","",
			"",""};

	/**
	 * Set only by onLoadingStarted; the complete and failed callbacks assume it ran first for the
	 * same load.
	 */
	private long loadStartTime;

	public abstract void onStarted(String imageUri, View view);

	public abstract void onLoaded(String imageUri,View view, Bitmap loadedImage);

	public abstract void onFailed(String imageUri,View view, FailReason failReason);

	public abstract void onCancelled(String imageUri,View view);

	private void reportImageLoad(String costTime, String speedKbS,String url,String errorMsg) {
		String netType = getNetworkType();
		// 仅查询网络类型，不做上报
		if (Arrays.asList(ignoredNetTypes).contains(netType)) {
		}
	}

    /**
     * Classifies the active connection through AppContext.context, which must already be set.
     * Wi-Fi gives "wifi", and known mobile subtypes map to fixed labels grouped by generation.
     * Unknown mobile subtypes give their subtype name unless it matches one of the listed names.
     * No connection, or a connected type that is neither Wi-Fi nor mobile, gives the fixed
     * fallback label.
     */
    public String getNetworkType(){
    	ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()){
            if (info.getType() == ConnectivityManager.TYPE_WIFI){
                return "wifi";
            }else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                String subTypeName=info.getSubtypeName();
                switch (info.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return   "";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return  "";
                    default:
                        break;
                }
                if (subTypeName.equalsIgnoreCase("TD-SCDMA")||
                		subTypeName.equalsIgnoreCase("")
                		||subTypeName.equalsIgnoreCase("")) {
                    return  "";
                }else
                {
                    return subTypeName;
                }
            }
        }else{
        	return  "";
       }
        return "";
    }

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onCancelled(imageUri,view);
	}

	@Override
	public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {

		// Timing is skipped when there is no target view, but the subclass hook below is still
		// called.
		if(view != null){
			long elapsedTime = AppContext.currentTimeMillis() - loadStartTime;
			if(!TextUtils.isEmpty(imageUri)){

				long i = loadedImage.getByteCount();

				// Speed is kilobytes per second, from bytes divided by 1024 over milliseconds
				// divided by 1000. For example, 204800 bytes in 500 ms gives 200 / 0.5 = 400.
				long speedKbs = (long) (i/1024f/(elapsedTime/1000f));

				// Only loads slower than 20 ms are passed on, which also keeps a near-zero elapsed
				// time from producing a huge speed.
				if(elapsedTime>20){
					String costTime = ""+elapsedTime;
					String speed = ""+speedKbs;

					reportImageLoad(costTime, speed,imageUri,"");
				}

			}
		}
		
		onLoaded(imageUri,view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		if(view!=null){
			long elapsedTime = AppContext.currentTimeMillis() - loadStartTime;
			String asset=null;
			if(!TextUtils.isEmpty(imageUri)){
				String[] imgArray=imageUri.split("\\.");
				if(imgArray.length>0){
					asset=imgArray[0].replace("http://", "");
				}
			}
			
			if(!TextUtils.isEmpty(asset))
			{
				String costTime = ""+elapsedTime;
				String speed = "";
				// When the fail reason or its type is missing, UNKNOWN is passed as the error
				// text.
				if(failReason!=null&&failReason.getType()!=null)
					reportImageLoad(costTime, speed,asset,failReason.getType().toString());
				else
					reportImageLoad(costTime, speed,asset,FailReason.FailType.UNKNOWN.toString());
			}
		}
		
		onFailed(imageUri,view, failReason);
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The start time must be recorded before the hook runs, so the later complete or failed
		// callback measures from this moment.
		loadStartTime = AppContext.currentTimeMillis();
		onStarted(imageUri,view);
	}
}
