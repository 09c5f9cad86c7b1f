/*
 * Collects free-text feedback, shows how many of 500 characters remain, and posts it to the
 * feedback service. A TextWatcher updates the counter after every edit, and onClick checks the
 * text before it is sent. feedBack sends it with its own Handler.Callback rather than the
 * activity's shared handler. The screen closes once the reply is handled, whatever its outcome.
 */
package com.mivilor.main.sam.myclub.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends MainActivity {
	private Button mSubmitBtn;
	private TextView mFeedbackNum;
	private EditText mContentET;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_feedback_activity);
		initActionBar();
		handleIntent();
		initViews();
	}

	private void initActionBar() {
		setActionBar();
		mTitleName.setText("意见反馈");
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable backIcon = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(),
				backIcon.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(backIcon, null, null, null);

		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		mSubmitBtn = (Button) findViewById(R.id.feed_back_submit);
		mFeedbackNum = (TextView) findViewById(R.id.feedback_num);
		mContentET = (EditText) findViewById(R.id.feed_back_et);
		mContentET.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Counts the trimmed text, so leading and trailing spaces are free; e.g. "  hello
				// " counts 5 and the counter reads 495. Past the limit the number goes negative,
				// 520 characters showing -20, and onClick refuses to send.
				int feedLen = mContentET.getText().toString().trim().length();
				if (feedLen > 0) {
					mFeedbackNum.setText("" + (500 - feedLen));
				} else {
					mFeedbackNum.setText("500");
				}
			}
		});
		setOnclickListener(mSubmitBtn);
		// The text box is registered too, but onClick only acts on the submit button's id, so taps
		// on the box do nothing there.
		setOnclickListener(mContentET);
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feed_back_submit) {
			// The empty check, the 500 limit and the sent content all use the
			// trimmed text.
			if (!TextUtils.isEmpty(mContentET.getText().toString().trim())) {
				if (mContentET.getText().toString().trim().length() <= 500) {
					feedBack(mContentET.getText().toString().trim());
				} else {
					UiUtil.showToast("提交字数不能大于500");
				}
			} else {
				UiUtil.showToast("提交内容不能为空");
			}
		}
	}

	private void feedBack(String content) {
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		// type is fixed at 7 and the text goes under the key "FeedbackContext"; no progress
		// indicator is shown while the request runs.
		param.put("type", Integer.valueOf(7));
		param.put("FeedbackContext", content);
		reqTask.applyParam("/samservice/mobile/addFeedback", param,
				new TypeToken<ResultVO<Map<String, String>>>() {
				}.getType());
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				ResultVO<Map<String, String>> result = (ResultVO<Map<String, String>>) msg.obj;
				// A reply passing isOKHasData is read as a map: resultCode "1" thanks the user and
				// any other code shows resultInfo. A reply failing the check shows the failure
				// toast.
				if (result.isOKHasData()) {
					String resultCode = result.getData().get("resultCode");
					String resultStr = result.getData().get("resultInfo");
					if (resultCode.equals("1")) {
						UiUtil.showToast("感谢您的反馈");
					} else {
						UiUtil.showToast(resultStr);
					}
				} else {
					UiUtil.showToast("反馈失败");
				}
				// finish runs on every path, so the screen closes after success, server refusal or
				// failure alike. Returning false lets the Handler's own handleMessage run as well.
				finish();
				return false;
			}
		});
		reqTask.execute();
	}

	@Override
	public void onResume() {
		super.onResume();

		MyClubTracker.trackFeedback();
	}
}
