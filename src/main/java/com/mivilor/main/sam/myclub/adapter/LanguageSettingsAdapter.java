/*
 * Shows one row per language name with a checkbox, and ticks each row whose code matches the code
 * saved in Storage under ClientInfo.LANGUAGE_KEY. Row labels come from the caller's array and row
 * codes come from LANGUAGE_VALUES by position, so the two arrays must line up index for index.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.sam.myclub.R;

/**
 * 语言设置列表：第一项跟随系统，其后依次为简体中文、英文，勾选当前保存的语言
 */
public class LanguageSettingsAdapter extends BaseAdapter {
	/**
	 * Language code for each row position; index 0 holds the empty string, which is the code for
	 * the first row.
	 */
	private static final String[] LANGUAGE_VALUES = {"", "zh", "en"};
	private final String[] languages;
	private final Context context;

	public LanguageSettingsAdapter(String[] languages, Context context) {
		this.languages = languages;
		this.context = context;
	}

	public String getLanguage(int position) {
		// Positions past the end of the code table also give "", the same code as row 0.
		return position < LANGUAGE_VALUES.length ? LANGUAGE_VALUES[position] : "";
	}

	@Override
	public int getCount() {
		return languages.length;
	}

	@Override
	public String getItem(int position) {
		return languages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.language_settings_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.language_name)).setText(languages[position]);
		// The saved code is read again on every getView call, so a redraw shows the current stored
		// choice. A null result is treated like "", which ticks the row whose code is "".
		String saved = Storage.getString(ClientInfo.LANGUAGE_KEY, "");
		((CheckBox) convertView.findViewById(R.id.language_checkbox)).setChecked(getLanguage(position).equals(saved == null ? "" : saved));
		return convertView;
	}
}
