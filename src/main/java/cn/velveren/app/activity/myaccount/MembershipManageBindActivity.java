/*
 * Collects a membership card number entered twice, plus a date, and submits them as a bind
 * request. The title-bar save button routes to onClick, which checks the fields in order and then
 * calls bindCard. bindCard shows a loading message and sends a MemberCardBindRequest through
 * MemberCardService in a MyAsyncTask, then passes the reply to showBindCardResult. On status 1 it
 * redirects to MembershipManageActivity with code 12 and finishes; otherwise it shows the server's
 * description or a generic error toast.
 */
package cn.velveren.app.activity.myaccount;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.membercard.MemberCardBindRequest;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MemberCardService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class MembershipManageBindActivity extends BaseActivity implements
		View.OnClickListener {

	EditText cardNoEditText;
	EditText cardNo2EditText;
	/**
	 * Filled only by the date picker's callback in the form year-MM-dd.
	 */
	EditText cardDateEditText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.myaccount_mem_card_bind, "帐户绑定");

		// Registering this activity as the save button's listener makes onClick(View) the save
		// handler; the date field has its own listener and does not reach it.
		showRightNormalButton("保存", this);

		findView();
	}
	
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		
		CustomerInfo userInfo = CustomerAccountManager.getInstance().getCustomer();
        String userName = "";
        String userType = "";
        if (userInfo != null) {
            userName = userInfo.getName();
            userType = userInfo.getSamsMemberTypeStr();
        }
        
		cdata.put("pagename", "我的山姆:会籍管理会籍卡绑定");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
	}

	/**
	 * Checks run in order (number, confirmation, match, date) and the first failure shows its
	 * toast and returns, so only one message appears per tap.
	 */
	public void onClick(View v) {
		String cardNo = cardNoEditText.getText().toString().trim();
		if (StringUtil.isEmpty(cardNo)) {
			MyToast.show(this, getString(R.string.mem_card_bind_no_tip));
			return;
		}

		String cardNo2 = cardNo2EditText.getText().toString().trim();
		if (StringUtil.isEmpty(cardNo2)) {
			MyToast.show(this, getString(R.string.mem_card_bind_no2_tip));
			return;
		}

		// The comparison ignores case, so "ab12" and "AB12" are accepted as matching.
		if (!cardNo.equalsIgnoreCase(cardNo2)) {
			MyToast.show(this, getString(R.string.mem_card_bind_no_not_equal_tip));
			return;
		}

		String cardDate = cardDateEditText.getText().toString().trim();
		if (StringUtil.isEmpty(cardDate)) {
			MyToast.show(this, getString(R.string.mem_card_bind_date_tip));
			return;
		}
		
		// Only the first field's trimmed number is sent; the confirmation field serves just for
		// the check above.
		bindCard(cardNo, cardDate);
	}

	private void findView() {
		cardNoEditText = (EditText) findViewById(R.id.mem_card_bind_cardno);

		cardNo2EditText = (EditText) findViewById(R.id.mem_card_bind_cardno2);

		cardDateEditText = (EditText) findViewById(R.id.mem_card_bind_carddate);
		cardDateEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The picker opens on the device's current date, not on any date already in the
				// field.
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(
						MembershipManageBindActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker dp,
									int year, int month, int dayOfMonth) {
								// DatePicker months are zero-based, so month 2 and day 5 become
								// "03" and "05" after adding one and zero-padding.
								int m = month + 1;
								String mString = "";
								if (m < 10) {
									mString = "0" + String.valueOf(m);
								} else {
									mString = String.valueOf(m);
								}
								String dString = "";
								if (dayOfMonth < 10) {
									dString = "0" + String.valueOf(dayOfMonth);
								} else {
									dString = String.valueOf(dayOfMonth);
								}
								cardDateEditText.setText(String.valueOf(year)
										+ "-" + mString + "-" + dString);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}

	private void bindCard(String cardNo, String cardDate) {
		showLoading("正在保存，请稍候...");

		final MemberCardBindRequest request = new MemberCardBindRequest();
		request.setCardNo(cardNo);
		request.setCardDate(cardDate);

		new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MemberCardService service = new MemberCardService();
				return service.bindSamsCard(request);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				// The loading message is closed before the result is handled, so it also goes away
				// when a toast follows.
				closeLoading();

				showBindCardResult(result);
			}
		}.execute();

	}

	private void showBindCardResult(CommonResultInfo result) {
		// A null result shows no message at all.
		if (result != null) {
			if (result.getStatus() == 1) {
				// 12: result code telling the management page the card was bound
				IntentUtil.redirectToMainActivity(this,
						MembershipManageActivity.class, 12);

				finish();
			} else if (!StringUtil.isEmpty(result.getDescription())) {
				MyToast.show(this, result.getDescription());
			} else {
				MyToast.show(this, getString(R.string.mem_card_bind_error_tip));
			}
		}
	}
}
