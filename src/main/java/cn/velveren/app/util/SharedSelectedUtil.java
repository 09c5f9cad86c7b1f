/*
 * Saves the cart's chosen gift list across screens. The list is stored as a single JSON string
 * under CART_PARAMS_SHARA_KEY, in a preferences file named by CART_SELECT_GIFT_KEY, and read back
 * with a TypeToken so it comes back as an ArrayList of SOGiftMaster.
 */
package cn.velveren.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.cart.SOGiftMaster;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedSelectedUtil {

	public static final String CART_SELECT_GIFT_KEY = "CART_SELECT_GIFT"; 
			
	public static final String CART_PARAMS_SHARA_KEY = "CART_PARAMS_SHARA"; 

	public static void setSharedSelectedGift(List<SOGiftMaster> list) {
		SharedPreferences mysherPreferences = BaseApp.instance().getSharedPreferences(CART_SELECT_GIFT_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mysherPreferences.edit();
		// Each call replaces the whole stored list instead of merging with it.
		editor.putString(CART_PARAMS_SHARA_KEY, new Gson().toJson(list));
		editor.commit();
	}

	public static ArrayList<SOGiftMaster> getSharedSelectedGift() {
		SharedPreferences mySharePreference = BaseApp.instance().getSharedPreferences(CART_SELECT_GIFT_KEY,
				Context.MODE_PRIVATE);
		String select = mySharePreference.getString(CART_PARAMS_SHARA_KEY,
				"");
		ArrayList<SOGiftMaster> list =null;
		// A missing or empty value returns null rather than an empty list, so callers must check
		// for null.
		if(select!=null&&!"".equals(select)){
			Type type = new TypeToken<ArrayList<SOGiftMaster>>() {}.getType();
			list =  new Gson().fromJson(select, type);
		}
		return list;
	}
}
