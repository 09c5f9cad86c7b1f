package com.mivilor.main.core.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

public class PromotionUtil {
	

	public static void handleCmsAdsClick(final Activity activity,final String appLinkUrl,String from){
		Lg.d("appLinkUrl",appLinkUrl,from);
		// Null or empty links are ignored without any navigation.
		if(!TextUtils.isEmpty(appLinkUrl)){
			Intent intent = AppContext.getUrlIntent(appLinkUrl,TextUtils.isEmpty(from)?"PromotionUtil":from, null);
			if(isNeedLogin(appLinkUrl)){
				AppContext.startActivityForLogin(activity, intent);
			}else{
				activity.startActivity(intent);
			}
		}
	}
	
	private static boolean isNeedLogin(String appLinkUrl){
		boolean needLogin=appLinkUrl.startsWith("sam://package");
		Lg.d("isNeedLogin", needLogin);
		return needLogin;
	}

}
