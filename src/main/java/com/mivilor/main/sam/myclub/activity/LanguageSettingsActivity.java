package com.mivilor.main.sam.myclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivilor.main.component.dialog.DialogUtils;
import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.store.prefs.LocationPrefs;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.LanguageSettingsAdapter;

public class LanguageSettingsActivity extends MainActivity {

	private ListView listView;
	private LanguageSettingsAdapter adapter;
	private View leftOperationView;

	/**
	 * Fills the list from the language string array; the adapter maps a row position to the
	 * language value that gets stored.
	 */
	public void initLanguageList() {
		listView = (ListView) findViewById(R.id.languages_list);

		String[] languages = getResources().getStringArray(R.array.myclub_settings_languages);
		adapter = new LanguageSettingsAdapter(languages, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.language_checkbox);
				// Tapping the language that is already checked does nothing; only a different
				// language opens the confirmation dialog.
				if (!checkBox.isChecked()) {
					DialogUtils.showAlertDialog(LanguageSettingsActivity.this,
										 getString(R.string.myclub_language_settings_dialog_title),
										 getString(R.string.myclub_language_settings_dialog_msg),
										 getString(R.string.myclub_language_settings_dialog_yes),
										 getString(R.string.myclub_language_settings_dialog_no),
										 new DialogUtils.PositiveClickListener() {
											  @Override
											  public void onClick(DialogInterface dialog,
																		  int which) {
												  dialog.dismiss();
												  String language = LanguageSettingsActivity.this.adapter.getLanguage(position);
												  // The language and the changed flag are written
												  // before the process is killed below; moved after
												  // the kill they would never run.
												  Storage.put(ClientInfo.LANGUAGE_KEY, language);
												  LocationPrefs.setLanguageChanged(true);
												  adapter.notifyDataSetChanged();

												  // Restart the app so the new language takes effect
												  Intent intent = getUrlIntent("sam://home", "sam://languagesettings", null);
												  // The home screen is launched before the kill so
												  // that a fresh process comes up and picks up the
												  // stored language.
												  startActivity(intent);
												  Process.killProcess(Process.myPid());
											  }
										  },
										 new DialogUtils.NegativeClickListener() {
											  @Override
											  public void onClick(DialogInterface dialog,
																		  int which) {
												  dialog.dismiss();
											  }
										  });

				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.language_settings_activity_layout);
		setActionBar();

		leftOperationView = findViewById(R.id.left_operation_tv);
		initLanguageList();
		mTitleName.setText(getString(R.string.samclub_language_setting_text));
	}
}
