/*
 * Lists coupons in a ListView, reusing row views through a ViewHolder stored in each row's tag.
 * The activity passed in must be a ShoppingCouponActivity, because getView reads its
 * couponQueryType on every call to choose the unused, expired or used row background. Each row
 * shows the coupon name, an optional spend-threshold line, an optional validity range and the
 * amount.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingCouponActivity;
import com.mivilor.main.sam.myclub.bean.CouponQueryType;
import com.mivilor.main.sam.myclub.vo.MyUnusedCouponVo;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

	private List<MyUnusedCouponVo> list;
	ShoppingCouponActivity mContext;

	/**
	 * The cast throws ClassCastException for any other activity type. The list is kept by
	 * reference, so getCount and getView see later changes to it.
	 */
	public MyCouponAdapter(List<MyUnusedCouponVo> list, Activity context) {
		this.list = list;
		mContext = (ShoppingCouponActivity) context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		MyUnusedCouponVo couponBeanVo;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// is taken back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_coupon_item, null);
			viewHolder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.my_coupon_layout);
			viewHolder.couponName = (TextView) convertView.findViewById(R.id.my_coupon_name_tv);
			viewHolder.couponSale = (TextView) convertView.findViewById(R.id.my_coupon_promotion_tv);
			viewHolder.couponValidDate = (TextView) convertView.findViewById(R.id.my_coupon_valid_tv);
			viewHolder.couponValue = (TextView) convertView.findViewById(R.id.my_coupon_value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		couponBeanVo = list.get(position);
		// If the query type matches none of the three cases, the row keeps the background of
		// whatever coupon it last showed.
		if (mContext.couponQueryType == CouponQueryType.UNUSED) {
			viewHolder.couponLayout.setBackgroundResource(R.drawable.myclub_coupon_unused);
		} else if (mContext.couponQueryType == CouponQueryType.EXPIRED) {
			viewHolder.couponLayout.setBackgroundResource(R.drawable.myclub_coupon_expired);
		} else if (mContext.couponQueryType == CouponQueryType.USED) {
			viewHolder.couponLayout.setBackgroundResource(R.drawable.myclub_coupon_used);
		}
		viewHolder.couponName.setText(couponBeanVo.getActiveAllName());
		// "#.##" drops trailing zeros and keeps at most two decimals, so 10.0 becomes "10" and 9.5
		// becomes "9.5". The same string is reused for the value label at the end.
		DecimalFormat df = new DecimalFormat("#.##");
		String cv = df.format(couponBeanVo.getAmount());
		// The threshold line appears only when the threshold is non-null and its integer part is
		// not zero. A threshold of 100 with an amount of 20 shows "满￥100减￥20"; a threshold of 0.5
		// has integer part 0, so the line is cleared.
		if (couponBeanVo.getThreshold() != null && !Integer.valueOf(0).equals(couponBeanVo.getThreshold().intValue())) {

			DecimalFormat df2 = new DecimalFormat("#.##");
			String fullAmount = df2.format(couponBeanVo.getThreshold());
			viewHolder.couponSale.setText("满￥" + fullAmount + "减￥" + cv);
		} else {
			viewHolder.couponSale.setText("");
		}

		// Both dates must be present for the range to be shown, and each is formatted as
		// year.month.day. Clearing the text otherwise stops a recycled row from showing another
		// coupon's dates.
		DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		if (couponBeanVo.getStartDate() != null && couponBeanVo.getEndDate() != null) {
			String canUseDate = "有效期 : " + dateFormat.format(couponBeanVo.getStartDate()) + "至" + dateFormat.format(couponBeanVo.getEndDate());
			viewHolder.couponValidDate.setText(canUseDate);
		} else {
			viewHolder.couponValidDate.setText("");
		}

		viewHolder.couponValue.setText("￥" + cv);
		return convertView;
	}

	/**
	 * One holder per inflated row, saved in the row's tag so findViewById runs only once per row.
	 */
	static class ViewHolder {
		RelativeLayout couponLayout;
		TextView couponName;
		TextView couponSale;
		TextView couponValue;
		TextView couponValidDate;
	}

}
