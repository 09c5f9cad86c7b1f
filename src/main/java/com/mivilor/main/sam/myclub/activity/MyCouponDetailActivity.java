/*
 * Shows one unused coupon passed as the "coupon_detail" extra: its name, threshold offer, value,
 * validity period, scope and usage rules. onCreate reads the coupon before initViews, which needs
 * it to fill the views; handleIntent does nothing here. Each field is written only when present,
 * so missing values leave the layout's own text. The exception is the offer line, which is set to
 * an empty string when the threshold or amount is missing.
 */
package com.mivilor.main.sam.myclub.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.MyUnusedCouponVo;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class MyCouponDetailActivity extends MainActivity {

	private TextView mUseRangeTv;
	private TextView mUseRuleTv;
	private TextView mUseRuleSubTv;
	private TextView mCouponNameTv;
	private TextView mCouponSaleTv;
	private TextView mCouponValidDateTv;
	private TextView mCouponValueTv;

	private MyUnusedCouponVo couponVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_coupon_detail);
		// Read here rather than in handleIntent. A missing extra leaves couponVo null, and every
		// view keeps its layout text.
		couponVo = (MyUnusedCouponVo) getIntent().getSerializableExtra(
				"coupon_detail");
		initActionBar();
		handleIntent();
		initViews();
	}

	private void initActionBar() {
		setActionBar();
		mTitleName.setText("详情");
		// The back control is recolored blue with a matching icon. setBounds uses the drawable's
		// minimum size because setCompoundDrawables draws nothing without bounds.
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable1, null, null, null);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only closes this screen.
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		mUseRangeTv = (TextView) findViewById(R.id.coupon_detail_support_description);
		mUseRuleTv = (TextView) findViewById(R.id.coupon_detail_rule_description);
		mUseRuleSubTv = (TextView) findViewById(R.id.coupon_detail_rule_sub);
		mCouponNameTv = (TextView) findViewById(R.id.my_coupon_name_tv);
		mCouponSaleTv = (TextView) findViewById(R.id.my_coupon_promotion_tv);
		mCouponValidDateTv = (TextView) findViewById(R.id.my_coupon_valid_tv);
		mCouponValueTv = (TextView) findViewById(R.id.my_coupon_value);
		if (couponVo != null) {
			String fullMinus = "";
			// 满金额多少元可以使用 （满2000减60）
			if (couponVo.getThreshold() != null
					&& couponVo.getAmount() != null) {
				// The "#.##" pattern drops trailing zeros and keeps at most two decimals. A
				// threshold of 2000 and an amount of 60 produce an offer text containing 2000 and
				// 60, and 12.346 shows as 12.35.
				DecimalFormat df = new DecimalFormat("#.##");
				String cv = df.format(couponVo.getAmount());
				String ts = df.format(couponVo.getThreshold());
				fullMinus = "满￥" + ts + "减￥" + cv;
			}
			mCouponSaleTv.setText(fullMinus);

			// 使用范围
			if (couponVo.getCouponUserType() != null) {
				// The type is unboxed to int here, which the null check above guards.
				mUseRangeTv
						.setText(this.getCouPonScope(couponVo.getCouponUserType()));
			}

			// 不适用说明与使用规则
			if (couponVo.getUnsuitableDiscribe() != null) {
				mUseRuleTv.setText(couponVo.getUnsuitableDiscribe());
			}
			if (couponVo.getUseRule() != null) {
				mUseRuleSubTv.setText(couponVo.getUseRule());
			}

			// 优惠券名称
			if (couponVo.getActiveAllName() != null) {
				mCouponNameTv.setText(couponVo.getActiveAllName());
			}
			// 有效期
			if (couponVo.getStartDate() != null
					&& couponVo.getEndDate() != null) {
				// Both start and end are required. Each is shown as a four-digit year, month and
				// day joined by dots.
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy.MM.dd");
				String canUseDate = "有效期 : "
						+ dateFormat.format(couponVo.getStartDate()) + "至"
						+ dateFormat.format(couponVo.getEndDate());
				mCouponValidDateTv.setText(canUseDate);
			}
			// 优惠券价值
			if (couponVo.getAmount() != null) {
				// Uses the same pattern as the offer line, so the value and the offer amount read
				// alike.
				DecimalFormat df = new DecimalFormat("#.##");
				String cv = df.format(couponVo.getAmount());
				mCouponValueTv.setText("￥" + cv);
			}

		}
	}

	@Override
	public void handleIntent() {

	}

	/**
	 * 适用范围描述
	 * 
	 * @param couponUserType
	 *            0、6：全场通用，1：限指定商品，3：限指定品牌
	 * @return
	 */
	private String getCouPonScope(int couponUserType) {
		// Types 0 and 6 share the store-wide label, while 1 and 3 append the coupon's product or
		// brand list as it stands. Any other type returns an empty string, which clears the range
		// view.
		String describe = "";
		switch (couponUserType) {
		case 0:
			describe = "全场通用";
			break;
		case 6:
			describe = "全场通用";
			break;
		case 1:
			describe = "限指定商品:" + couponVo.getSuitableProducts();
			break;
		case 3:
			describe = "限指定品牌:" + couponVo.getSuitableBrands();
			break;
		default:
			break;
		}
		return describe;
	}
}
