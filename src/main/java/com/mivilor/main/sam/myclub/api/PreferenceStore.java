/*
 * Opens a private SharedPreferences file under the given name and keeps it together with an editor
 * taken from it.
 */
package com.mivilor.main.sam.myclub.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;	
	
	public PreferenceStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	};
}
