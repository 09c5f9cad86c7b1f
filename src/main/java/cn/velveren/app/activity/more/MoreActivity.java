/*
 * Shows a menu list built from a string-array resource, with each row paired with an icon from
 * images, and routes taps by row position. Rows 0 to 2 open the settings, help and about screens,
 * row 3 shows a dialog that offers to open the dialer, and row 4 asks for confirmation before
 * ending the process. setPageLoadData fills a map of page-tracking values for the base class, and
 * adds the customer's name and member type when a customer is signed in. The adapter and the click
 * handler both depend on row positions following the order of the array resource.
 */
package cn.velveren.app.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.AboutActivity;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Icons are indexed by row position in filllData, so their order must match
	 * R.array.more_list_array.
	 */
	private int[] images = { R.drawable.setting, R.drawable.help, R.drawable.info };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more, R.string.more_title);

		ListView moreList = (ListView) findViewById(R.id.morelist_list);
		ListVIewAdapter moreListAdapter = new ListVIewAdapter(getListStrings(),
				this);
		moreList.setOnItemClickListener(this);
		moreList.setAdapter(moreListAdapter);
	}

	/**
	 * Adds tracking keys to cdata after the base class has put in its own. The name and
	 * member-type values stay empty strings when no customer is signed in.
	 */
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);

		CustomerInfo customerInfo = CustomerAccountManager.getInstance()
				.getCustomer();

		String userName = "";
		String userType = "";

		if (customerInfo != null) {

			userName = customerInfo.getName();
			userType = customerInfo.getSamsMemberTypeStr();
		}

		cdata.put("pagename", "我的山姆:更多");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
	}
	

	/**
	 * Copies the resource array into a list. An empty array gives null instead of an empty list.
	 */
	private List<String> getListStrings() {

		String[] arrayStrings = getResources().getStringArray(
				R.array.more_list_array);

		List<String> listStrings = new ArrayList<String>();

		for (String item : arrayStrings) {
			listStrings.add(item);
		}

		if (listStrings == null || listStrings.size() <= 0) {

			listStrings = null;
		}

		return listStrings;
	}

	/**
	 * Reached through showDialog(position) from onItemClick, so the id here is 3. The same dialog
	 * is built for any id, and only its positive button starts callUs.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.more_phone_call_title)
				.setMessage(R.string.more_phone_call_message)
				.setPositiveButton(R.string.more_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								callUs();
							}
						})
				.setNegativeButton(R.string.more_cancel, null).create();

	}

	/**
	 * call us
	 */
	private void callUs() {

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		// On a device without a telephony radio (PHONE_TYPE_NONE) the empty statement does
		// nothing. Otherwise the dialer opens with the number URI from resources. ACTION_DIAL only
		// fills in the number and places no call.
		int type = tm.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_NONE)
			;
		else {
			Intent intent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse(MoreActivity.this.getResources().getString(
							R.string.more_telephone_num)));

			startActivity(intent);

		}
	}

	/**
	 * kill the current process
	 */
	private void killProcessAndExit() {
		// The task moves to the background first, so the home screen shows, and then the app's own
		// process is killed. System.exit runs only if killProcess has not already ended the
		// process.
		this.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * build exit confirm dialog
	 * 
	 * @return Dialog
	 */
	private Dialog buildExitConfirmDialog() {
		// Only the positive button ends the process. The negative button just dismisses the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");

		builder.setMessage("确认离开山姆会员商店？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				killProcessAndExit();
			}
		});
		builder.setNegativeButton("取消", null);

		return builder.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the more_list_array resource. Any position above 4 falls
		// through the switch and does nothing.
		switch (position) {
		case 0:
			IntentUtil.redirectToNextActivity(this, SettingsActivity.class);
			break;
		case 1:
			IntentUtil.redirectToNextActivity(this,
					MoreHelpListActivity.class);
			break;
		case 2:
			IntentUtil.redirectToNextActivity(this, AboutActivity.class);
			break;
		case 3:
			showDialog(position);

			break;
		case 4:
			buildExitConfirmDialog().show();
			break;
		}
	}

	/**
	 * Caches the three child views of a row so that a recycled row skips findViewById.
	 */
	private static class MoreListViewHolder {
		TextView moreListItemTitle;
		ImageView moreListItemImg;
		View lineView;

	}

	private class ListVIewAdapter extends BaseAdapter {

		private List<String> listStrings;
		private Context context;

		public ListVIewAdapter(List<String> listStrings, Context context) {
			this.listStrings = listStrings;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return listStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and onItemClick uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater layoutInflater = LayoutInflater.from(context);
			MoreListViewHolder viewHolder;
			// A new row is inflated when there is no view to recycle or the recycled view has no
			// holder tag. Otherwise the tagged holder is reused.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new MoreListViewHolder();
				convertView = layoutInflater.inflate(R.layout.more_list_cell,
						null);

				viewHolder.moreListItemTitle = (TextView) convertView
						.findViewById(R.id.more_list_title);
				viewHolder.moreListItemImg = (ImageView) convertView
						.findViewById(R.id.more_list_cell_img);
				viewHolder.lineView = convertView
						.findViewById(R.id.more_list_cell_line_view);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MoreListViewHolder) convertView.getTag();
			}

			filllData(position, viewHolder);

			return convertView;
		}

		private void filllData(int position, MoreListViewHolder viewHolder) {

			viewHolder.moreListItemTitle.setText(listStrings.get(position));
			viewHolder.moreListItemImg.setImageResource(images[position]);
			// Only the last row hides its divider. Other rows must set it back to VISIBLE, because
			// a recycled view may still be GONE from an earlier last-row bind.
			if (position == listStrings.size() - 1) {
				viewHolder.lineView.setVisibility(View.GONE);
			} else {
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}

		}
	}

}
