/*
 * Lets the user bind or unbind a sina account. initDate reads the stored accounts through
 * AccountManager into mSinaBinded, and initView then sets the button text and background from that
 * flag, so initDate must run first. A click while bound deletes the stored entry and refreshes
 * both. A click while unbound prepares the sina OAuth configuration and opens
 * AuthorizationActivity with request code 1, and an OK result from it triggers the same refresh.
 */
package cn.velveren.app.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.OAuthConfigUtil;

import java.util.List;

/**
 * 功能：帐号绑定页面
 */
public class AccountBindingActivity extends BaseActivity {

	TextView mSinaButton;
	TextView mSinaTextView;

	/**
	 * Recomputed from storage by every initDate call. initView and the click handler both read it.
	 */
	boolean mSinaBinded = false;
	String mSinaAccountString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_account_binding, "账户绑定");

		mSinaTextView = (TextView) findViewById(R.id.accountbinding_textview_sina);
		mSinaButton = (TextView) findViewById(R.id.accountbinding_button_sina);

		initDate();
		initView();
		initEvent();
	}

	private void initEvent() {

		// 绑定sina微博
		final OAuthConfigUtil conf = OAuthConfigUtil.getInstance();
		// Reads mSinaBinded at click time, so the choice always reflects the last initDate.
		mSinaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSinaBinded) {
					// 取消绑定sina微博
					new AccountManager(AccountBindingActivity.this)
							.Delete("sina");
					MyToast.show(AccountBindingActivity.this, "已解绑");
					initDate();
					initView();
				} else {
					conf.initSinaData();
					// 绑定sina微博
					Intent i = new Intent(AccountBindingActivity.this,
							AuthorizationActivity.class);
					// Request code 1 is the value onActivityResult checks for.
					startActivityForResult(i, 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed authorization leaves the state unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			mSinaButton.setText(getString(R.string.account_binding_undo));
			// AuthorizationActivity stores the account before returning RESULT_OK, so re-reading
			// storage here picks up the new binding.
			initDate();
			initView();
		}
	}

	// 初始化绑定状态
	private void initDate() {

		// Reset first, so a deleted account reads as unbound when no entry matches.
		mSinaBinded = false;

		List<SNSAccountInfo> list = new AccountManager(this).GetList();
		for (int i = 0; i < list.size(); i++) {
			// The channel is matched ignoring case. If several entries match, the last one's user
			// name is kept.
			if (list.get(i).getChannel().equalsIgnoreCase("sina")) {
				mSinaBinded = true;
				mSinaAccountString = list.get(i).getUserName();
			}
		}

	}

	// 初始化UI
	private void initView() {
		if (mSinaBinded) {
			mSinaButton.setText(getString(R.string.account_binding_undo));
			mSinaButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_smal_gray));
		} else {
			mSinaButton.setText(getString(R.string.account_binding_do));
			mSinaButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_small_green));
		}
	}

}
