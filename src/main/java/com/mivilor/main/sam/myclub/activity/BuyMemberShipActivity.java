/*
 * Shows the personal membership purchase screen. It reads a member object and a user object from
 * the launching intent and forwards both to the fill-in-info screen when the buy button is tapped.
 * The question row opens a guide web page. Two text views get a fixed character range turned into
 * a tappable blue link: the phone range offers to dial customer service, and the store range opens
 * another web page.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.vo.MemberVo;
import com.mivilor.main.sam.myclub.vo.UserVo;

import java.util.HashMap;

public class BuyMemberShipActivity extends MainActivity {
	private RelativeLayout mBuyPersonalMmebershipQuestionLayout;
	private Button mBuyPersonalMmebershipBtn;
	private TextView mBuyPersonalMmebershipPhoneText;
	private TextView mBuyPersonalMmebershipStoreText;
	/**
	 * Set from intent extras in handleIntent and passed on unchanged with the same keys. Each is
	 * null when the launching intent lacks that extra.
	 */
	private MemberVo memberVo;
	private UserVo userVo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		// The layout must be in place before initViews, because findViewById looks views up in the
		// content view and would otherwise return null.
		setContentView(R.layout.buy_membership_activity);
		// Extras are read before any view is wired, so the buy button always forwards values taken
		// from this launch.
		handleIntent();
		setActionBar();
		mTitleName.setText(R.string.myclub_card_buy_membership);
		initViews();
	}

	@Override
	public void initViews() {
		mBuyPersonalMmebershipQuestionLayout = (RelativeLayout) findViewById(R.id.myclub_card_buy_personal_membership_question_layout);
		mBuyPersonalMmebershipBtn = (Button) findViewById(R.id.myclub_card_buy_personal_membership_btn);
		mBuyPersonalMmebershipPhoneText = (TextView) findViewById(R.id.myclub_card_buy_personal_membership_phone_text);
		mBuyPersonalMmebershipStoreText = (TextView) findViewById(R.id.myclub_card_buy_personal_membership_store_text);
		setOnclickListener(mBuyPersonalMmebershipQuestionLayout);
		setOnclickListener(mBuyPersonalMmebershipBtn);
		// Both highlight helpers style the text the layout already holds, so their fixed offsets
		// depend on that text's wording.
		highlightPhone(mBuyPersonalMmebershipPhoneText);
		highlightText(mBuyPersonalMmebershipStoreText);
	}

	@Override
	public void handleIntent() {
		memberVo = (MemberVo) getIntent().getSerializableExtra("memberVo");
		userVo = (UserVo) getIntent().getSerializableExtra("userVo");
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.myclub_card_buy_personal_membership_btn) {
			Intent intent=new Intent(this,BuyMemberFillUserInfoActivity.class);
			intent.putExtra("memberVo", memberVo);
			intent.putExtra("userVo", userVo);
			startActivity(intent);
		} else if (viewId == R.id.myclub_card_buy_personal_membership_question_layout) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS?mp=1&mycid=1000");
			// getUrlIntent takes a route, a source route and a parameter map, and the page address
			// travels as the "url" parameter.
			Intent intent = getUrlIntent("sam://web", "sam://myclubcardguide", params);
			startActivity(intent);
		}
		// Runs after either branch and also for views matched by neither.
		super.onClick(v);
	}
	/**
	 * Makes characters 8 to 19 of the view's current text clickable, 12 in all, since the end
	 * offset is exclusive. The text must be at least 20 characters long, or setSpan throws
	 * IndexOutOfBoundsException.
	 */
	public void highlightPhone(TextView remarkTv) {
		// Without LinkMovementMethod the TextView never routes taps to a ClickableSpan.
		remarkTv.setMovementMethod(LinkMovementMethod.getInstance());
		String text = remarkTv.getText().toString();
		int start = 8;
		int end = 20;
		SpannableString ss = new SpannableString(text);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Opens a cancelable action sheet with a single item. Choosing it fires
				// ACTION_DIAL, which opens the dialer with the number filled in rather than
				// placing the call.
				new ActionSheetDialog(BuyMemberShipActivity.this).builder()
						.setTitle("客服工作时间    每日9:00-22:00        400-000-0000")
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem("呼叫", ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {// 添加一个选项
									@Override
									public void onClick(int which) {
										Intent intent = new Intent(
												Intent.ACTION_DIAL, Uri
												.parse("tel:4000000000"));
										startActivity(intent);
									}
								}).show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The super call applies the default link styling first, then the color and
				// underline are overridden.
				super.updateDrawState(ds);
				ds.setColor(getResources()
						.getColor(R.color.color_007ac5));
				ds.setUnderlineText(false); // 设置是否显示下划线
			}
		};
		ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Paints a white background over the same range so the link shows no other highlight
		// color.
		ss.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.color_ffffff)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remarkTv.setText(ss);
	}
	
	/**
	 * Same pattern as highlightPhone, but for characters 34 to 39, six in all. The text must be at
	 * least 40 characters long.
	 */
	public void highlightText(TextView remarkTv) {
		remarkTv.setMovementMethod(LinkMovementMethod.getInstance());
		String text = remarkTv.getText().toString();
		int start = 34;
		int end = 40;
		SpannableString ss = new SpannableString(text);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("url", "http://cms.shop.example/sale/ZkkXXBbFbyO");
				Intent intent = getUrlIntent("sam://web", "sam://myclubcardguide", params);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources()
						.getColor(R.color.color_007ac5));
				ds.setUnderlineText(false); // 设置是否显示下划线
			}
		};
		ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.color_ffffff)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remarkTv.setText(ss);
	}
}
