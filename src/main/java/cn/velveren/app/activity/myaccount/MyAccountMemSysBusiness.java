/*
 * Shows the business membership plan with a registration fee taken from the launching Intent, and
 * lets the user start the membership application. onCreate sets the layout, reads the
 * BUNDLE_REGISTER_PRICE extra into registerPrice, and then lays out the views. That order matters
 * because the price text is formatted from registerPrice. Tapping the apply image opens
 * RegisterMembershipActivity with BUNDLE_IS_BUSINESS set to true.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.IntentUtil;

/**
 * 我的山姆，子栏目：商业会员
 * 选择商业会员制度
 */
public class MyAccountMemSysBusiness extends BaseActivity {

	/**
	 * 注册费用
	 */
	private String registerPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.myaccount_member_sys_business, "会籍制度");
		// Must run before layoutContentView so that getPriceString sees the passed price. When
		// there is no Intent or no extras, registerPrice stays null.
		this.getExtras();
		this.layoutContentView();
	}

	/*
	 * 布局界面元素
	 */
	private void layoutContentView() {
		this.layoutApplyImageView();
		this.layoutPriceTextView();
	}

	/*
	 * 布局申请按钮
	 */
	private void layoutApplyImageView() {
		ImageView applyView = (ImageView) this.findViewById(R.id.business_mem_imageview);
		
		applyView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startRegisterMembershipActivity();
			}
		});
	}	
	
	/*
	 * 布局价格文本
	 */
	private void layoutPriceTextView() {
		TextView priceTextView = (TextView) this.findViewById(R.id.myaccount_member_priceTextView);
		priceTextView.setText(getPriceString());
	}
	
	/*
	 * 获取上一个Activty传递的参数
	 */
	private void getExtras() {
		Intent intent = this.getIntent();
		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.registerPrice = bundle.getString("BUNDLE_REGISTER_PRICE");
			}
		}
	}
	
	/*
	 * 启动申请商业会员Activity
	 */
	private void startRegisterMembershipActivity() {
		Bundle bundle = new Bundle();
		// True marks the application as a business membership; the personal screen sends false
		// under the same key.
		bundle.putBoolean("BUNDLE_IS_BUSINESS", true);
		
		IntentUtil.redirectToNextActivity(this, RegisterMembershipActivity.class, bundle);
	}

	/*
	 * 获取注册费用文本
	 */
	private String getPriceString() {
		return String.format(this.getResources().getString(R.string.myaccount_register_price),
				this.registerPrice);
	}
}
