/*
 * Lets the user send written feedback with a contact email to the service. The send button hides
 * the keyboard and validates the email and then the content; only when both pass does it build a
 * FeedBackCriteria and start requestService. That request runs on an AsyncTask while a progress
 * dialog is shown. A status of 1 shows a success toast and closes the screen, and every failure
 * shows a toast instead.
 */
package cn.velveren.app.activity.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.FeedBackCriteria;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

public class FeedBackActivity extends BaseActivity {
	private EditText mFeedBackContentEditText;
	private EditText mEmailEditText;

	/**
	 * Created and shown in requestService, then dismissed in onPostExecute once the request ends.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_feed_back_layout, R.string.more_feedback);
		mEmailEditText = (EditText) findViewById(R.id.more_feedback_emailaddress);
		mFeedBackContentEditText = (EditText) findViewById(R.id.more_feedback_content);
		// The email field is prefilled only when a customer is logged in and that customer's email
		// is non-null and non-empty.
		if (CustomerAccountManager.getInstance().getCustomer() != null) {
			String loginName = CustomerAccountManager
					.getInstance().getCustomer().getEmail();
			if (loginName != null && !loginName.equals("")) {
				mEmailEditText.setText(loginName);
			}
		}
		// Clicking this button runs the whole validate-and-send flow.
		showRightNormalButton("发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedBack(v.getId());

			}
		});
	}

	/**
	 * Checks run in order: empty email, then email format, then empty content. The first one that
	 * fails sets an error and focus on its field and stops, so the user sees only one error at a
	 * time.
	 */
	private void sendFeedBack(int viewId) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mFeedBackContentEditText.getWindowToken(), 0);

		// Trimmed first, so an email of only spaces counts as empty.
		String emailAddress = mEmailEditText.getText().toString().trim();
		if (StringUtil.isEmpty(emailAddress)) {
			mEmailEditText.setError(getString(R.string.more_feedback_emailaddress_error));
			mEmailEditText.requestFocus();
		} else if (!StringUtil.isEmail(emailAddress)) {
			mEmailEditText.setError(getString(R.string.more_feedback_emailinvaild));
			mEmailEditText.requestFocus();
		} else {
			String feedbackContent = mFeedBackContentEditText.getText().toString().trim();
			if (StringUtil.isEmpty(feedbackContent)) 
			{
				mFeedBackContentEditText.requestFocus();
				mFeedBackContentEditText.setError(getString(R.string.more_feedback_content_error));
			} else 
			{
				
				requestService(getSendContent(viewId));
			}
		}
	}
	
	/**
	 * Builds the feedback request with device details and the URL-encoded content.
	 */
	private FeedBackCriteria getSendContent(int viewId) {
		// The customer name stays null when nobody is logged in. The email is taken again from the
		// field rather than from the account.
		CustomerInfo customer = CustomerAccountManager.getInstance()
				.getCustomer();
		String customerName = null;
		if (customer != null) {
			customerName = customer.getName();
		}
		FeedBackCriteria feedBackCriteria = new FeedBackCriteria();
		feedBackCriteria.setCustomerName(customerName);
		feedBackCriteria.setmEail(mEmailEditText.getText().toString().trim());
		// Each device line ends with " \n ", and the encoded user text comes last. For example, a
		// 720 by 1280 screen at density 2.0 gives the lines "Resolution- 720 * 1280" and "Density-
		// 2.00".
		StringBuffer sendBuffer = new StringBuffer();
		sendBuffer.append("AppVersion: " + getCurrentVersion() + " \n ");
		sendBuffer.append("System- Android OS " + android.os.Build.VERSION.RELEASE + " \n ");
		sendBuffer.append("Device Model- " + getDevice() + " \n ");
		sendBuffer.append("Resolution- " + getResolution() + " \n ");
		sendBuffer.append("Density- " + getDensity() + " \n ");
		sendBuffer.append("Content- ");
		// If URL encoding throws, the content still goes out, ending with "Content- " and nothing
		// after it.
		try {
			sendBuffer.append(StringUtil.encodeURL(mFeedBackContentEditText.getText().toString().trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		feedBackCriteria.setContent(sendBuffer.toString());
		feedBackCriteria.setFrom("android");
		return feedBackCriteria;
	}
	
	
	/**
	 * Returns null if the package lookup fails, so the header would read "AppVersion: null".
	 */
	private String getCurrentVersion() {
		String clientVersion = null;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			clientVersion = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return clientVersion;
	}

	private String getDevice() {
		String devicesString = android.os.Build.MODEL;
		// Only a model string of exactly "sdk" is replaced with the fixed label.
		if (devicesString.equals("sdk"))
			devicesString = "Android Simulator";
		return devicesString;
	}

	private String getResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + " * " + dm.heightPixels;

	}

	private String getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The value is formatted with two decimals, so a density of 1.5 becomes "1.50".
		return String.format("%1.2f", dm.density);
	}
	
	private void requestService(final FeedBackCriteria feedBackCriteria) {
		mDialog = DialogUtil.getProgressDialog(this, "正在发送...");
		mDialog.show();
		new AsyncTask<Void, Void, CommonResultInfo>() {
			// Set on the background thread and read in onPostExecute. Each caught exception type
			// maps to its own message string.
			String errorMessage;
			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				try {
					CommonService commonService = new CommonService();
					return commonService.sendFeedback(feedBackCriteria);
				} catch (JsonParseException e) {
					errorMessage = getResources().getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					// ServiceException is split into a client error message and a server error
					// message.
					if (e.isClientError()) {
						errorMessage = getResources().getString(R.string.web_client_error_message);
					} else {
						errorMessage = getResources().getString(R.string.web_server_error_message);
					}
				}
				// Reached only after a caught exception, so a null result from here always comes
				// with errorMessage set.
				return null;
			}
			@Override
			protected void onPostExecute(CommonResultInfo result) {
				super.onPostExecute(result);
				// The dialog is dismissed before the result is handled, whatever the outcome.
				if (mDialog!=null)
				{
					mDialog.dismiss();
				}
				// Only status 1 counts as success and closes the screen. A non-null result with
				// any other status shows the server error message.
				if (result != null && result.getStatus() == 1) {
					MyToast.show(FeedBackActivity.this,getString(R.string.more_feedback_sendsuccess));
					finish();
				} else {
					// A null result with no errorMessage can only come from sendFeedback returning
					// null. In that case no toast appears.
					if (errorMessage == null && result != null) {
						errorMessage = getResources().getString(R.string.web_server_error_message);
					}
					if (errorMessage != null) {
						MyToast.show(FeedBackActivity.this, errorMessage);
					}
				}
			}

		}.execute();
	}
}
