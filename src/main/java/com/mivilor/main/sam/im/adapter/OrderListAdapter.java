/*
 * Shows order rows in two layouts, general and mobile, chosen per item by getItemViewType from its
 * business and order type codes. getView reuses the holder tagged on a recycled row or inflates
 * the layout for the type, then binds order number, amount, creation day and one product preview.
 * addItems appends to the caller's list and refreshes the view.
 */
package com.mivilor.main.sam.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.im.constants.OrderTypeConstant;
import com.mivilor.main.sam.im.vo.MyMobileOrderForIMSimpleVo;
import com.mivilor.main.sam.myclub.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<MyMobileOrderForIMSimpleVo> orderList;
	private Context mContext;
	
	public OrderListAdapter(List<MyMobileOrderForIMSimpleVo> orderList, Context context) {
	    this.orderList = orderList;
	    this.mContext = context;
    }
	
	@Override
    public int getCount() {
	    return orderList.size();
    }

	@Override
    public MyMobileOrderForIMSimpleVo getItem(int position) {
	    return orderList.get(position);
    }

	@Override
    public long getItemId(int position) {
	    // Every row reports id 0.
	    return 0;
    }
	
	public void addItems(final List<MyMobileOrderForIMSimpleVo> addList) {
		orderList.addAll(addList);
		notifyDataSetChanged();
	}
	

	@Override
	public int getItemViewType(int position) {
		MyMobileOrderForIMSimpleVo myMobileOrderVo = getItem(position);
		if (myMobileOrderVo!=null ) {
			// Integer.valueOf(...).equals avoids unboxing, so a null code is simply unequal.
			// Business type 14 is checked first: business type 14 with order type 0 gives a mobile
			// row.
			if(Integer.valueOf(14).equals(myMobileOrderVo.getBusinessType())){
				return OrderTypeConstant.MOBILE_ORDER;
			}else if(Integer.valueOf(0).equals(myMobileOrderVo.getOrderType())
					||Integer.valueOf(11).equals(myMobileOrderVo.getOrderType())){
				return OrderTypeConstant.GENERAL_ORDER;
			}else if(Integer.valueOf(9).equals(myMobileOrderVo.getOrderType())){
				return OrderTypeConstant.MOBILE_ORDER;   
			}else{
				return OrderTypeConstant.GENERAL_ORDER;
			}
			
		}else{
			// A null item falls back to the general layout.
			return OrderTypeConstant.GENERAL_ORDER;
		}

	}

	@Override
	public int getViewTypeCount() {
		// The ListView keeps a recycle pool per type, and every value getItemViewType returns must
		// be below this count.
		return 4;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder=null;
	    MobileViewHolder mobileViewHolder=null;
	    int type = getItemViewType(position);
	    LayoutInflater inflater= LayoutInflater.from(mContext);
	    

		// The ListView only hands back a row recycled from the same view type, so the tag cast
		// matches the holder class for that type.
		if (convertView != null && convertView.getTag() != null) {
			if(type == OrderTypeConstant.GENERAL_ORDER){
				holder = (ViewHolder) convertView.getTag();
			}else if(type == OrderTypeConstant.MOBILE_ORDER){
				mobileViewHolder = (MobileViewHolder) convertView.getTag();
			}
		}else if(type == OrderTypeConstant.GENERAL_ORDER){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.im_order_general_list_item, null);
			holder = initViewHolder(convertView, holder);
			convertView.setTag(holder);
		}else if (type == OrderTypeConstant.MOBILE_ORDER || convertView.getTag() == null) {
			mobileViewHolder = new MobileViewHolder();
			convertView = inflater.inflate(R.layout.im_order_mobile_list_item, null);
			mobileViewHolder = initMobileViewHolder(convertView, mobileViewHolder);
			convertView.setTag(mobileViewHolder);
		}
		 
		// Binding runs for reused and new rows alike, overwriting all shown fields.
		MyMobileOrderForIMSimpleVo myMobileOrderVo = orderList.get(position);
	    if(type==OrderTypeConstant.GENERAL_ORDER){
	    	setGeneralOrderUI(myMobileOrderVo, holder);
	    }else if(type==OrderTypeConstant.MOBILE_ORDER){
	    	setMobileOrderUI(myMobileOrderVo, mobileViewHolder);
	    }
	    return convertView;
    }

	private ViewHolder initViewHolder(View convertView,
            ViewHolder viewHolder) {
		viewHolder.orderNOTextview = (TextView)convertView.findViewById(R.id.im_general_order_no_tv);
		viewHolder.orderCreateTimeTextView = (TextView)convertView.findViewById(R.id.im_general_order_create_time_tv);
		viewHolder.productPreviewsLayout = (LinearLayout)convertView.findViewById(R.id.im_general_order_product_previews_ll);
		viewHolder.orderPriceTextView = (TextView)convertView.findViewById(R.id.im_general_order_price_tv);
		viewHolder.myorderPackageTextView = (TextView)convertView.findViewById(R.id.im_general_order_package_tv);
		viewHolder.myorderProductsTextView = (TextView)convertView.findViewById(R.id.im_general_order_products_tv);
		viewHolder.orderDeliveryFeeInfoTv = (TextView) convertView.findViewById(R.id.im_general_order_delivery_fee_tv);
		return viewHolder;
	}
	
	private MobileViewHolder initMobileViewHolder(View convertView,
			MobileViewHolder mobileViewHolder) {
		mobileViewHolder.orderNOTextview = (TextView)convertView.findViewById(R.id.im_mobile_order_no_tv);
		mobileViewHolder.orderCreateTimeTextView = (TextView)convertView.findViewById(R.id.im_mobile_order_create_time_tv);
		mobileViewHolder.productPreviewsLayout = (LinearLayout)convertView.findViewById(R.id.im_mobile_order_product_previews_ll);
		mobileViewHolder.orderPriceTextView = (TextView)convertView.findViewById(R.id.im_mobile_order_price_tv);
		return mobileViewHolder;
	}

	class ViewHolder  {
        TextView orderNOTextview;
        TextView orderCreateTimeTextView;
        LinearLayout productPreviewsLayout;
        TextView orderPriceTextView;
        TextView myorderPackageTextView;
        TextView myorderProductsTextView;
        LinearLayout myOrderListItemLayout;
        TextView orderDeliveryFeeInfoTv;
    }


    class MobileViewHolder {
        TextView orderNOTextview;
        TextView orderCreateTimeTextView;
        LinearLayout productPreviewsLayout;
        TextView orderPriceTextView;
        LinearLayout myOrderListItemLayout;
    }
    
	private void setGeneralOrderUI(MyMobileOrderForIMSimpleVo myMobileOrderVo, ViewHolder viewHolder) {
		
		viewHolder.orderNOTextview.setText("订单编号 "+myMobileOrderVo.getOrderCode());
		viewHolder.myorderPackageTextView.setText(myMobileOrderVo.getPackageNum()+ "个包裹");
		viewHolder.myorderProductsTextView.setText("(共"+myMobileOrderVo.getProductCount()+"件)");
		viewHolder.orderPriceTextView.setText("￥"+myMobileOrderVo.getOrderAmount());
		// A new formatter is built on each bind; it prints only the day in year-month-day form.
		viewHolder.orderCreateTimeTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(myMobileOrderVo.getOrderCreateTime()));
		// The fee note is shown when the delivery fee is null or zero and hidden for any other
		// amount, such as 8.0.
		if(myMobileOrderVo.getOrderDeliveryFee() != null && myMobileOrderVo.getOrderDeliveryFee().doubleValue() != 0){
			viewHolder.orderDeliveryFeeInfoTv.setVisibility(View.GONE);
		}else{
			viewHolder.orderDeliveryFeeInfoTv.setVisibility(View.VISIBLE);
		}
		
		String productPassportId = myMobileOrderVo.getProductPicPath();
		ArrayList<String> imgUrls = new ArrayList<String>();
		// The single product picture path is wrapped in a one-element list, so each row shows
		// exactly one preview.
		imgUrls.add(productPassportId);
		// Without a business type the previews container is cleared.
		if(myMobileOrderVo.getBusinessType() !=null){
			setUpGoodsPreviewImgs(viewHolder.productPreviewsLayout, imgUrls,myMobileOrderVo.getBusinessType());
		}else{
			viewHolder.productPreviewsLayout.removeAllViews();
		}
	}
	
	private void setMobileOrderUI(MyMobileOrderForIMSimpleVo myMobileOrderVo, MobileViewHolder mobileViewHolder) {
		
		mobileViewHolder.orderNOTextview.setText("订单编号 "+myMobileOrderVo.getOrderCode());
		mobileViewHolder.orderPriceTextView.setText("￥"+myMobileOrderVo.getOrderAmount());
		mobileViewHolder.orderCreateTimeTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(myMobileOrderVo.getOrderCreateTime()));
		
		String productPassportId = myMobileOrderVo.getProductPicPath();
		ArrayList<String> imgUrls = new ArrayList<String>();
		imgUrls.add(productPassportId);
		
		// Same rule as general rows: no business type clears any previews left from a recycled
		// row.
		if(myMobileOrderVo.getBusinessType() !=null){
			setUpGoodsPreviewImgs(mobileViewHolder.productPreviewsLayout, imgUrls, myMobileOrderVo.getBusinessType());
		}else{
			mobileViewHolder.productPreviewsLayout.removeAllViews();
		}
	}
	
	/**
	 * 显示商品预览的图片
	 * 
	 * @param linearLayout
	 *            图片容纳的容器
	 * @param imageUrls
	 * @param businessType
	 */
	private void setUpGoodsPreviewImgs(LinearLayout linearLayout, ArrayList<String> imageUrls, int businessType) {
		// 先移除已经加上去的视图。
		linearLayout.removeAllViews();

		// Each thumbnail is inflated with attachToRoot false and then added explicitly, so the
		// parent's layout params apply.
		for (String url : imageUrls) {
			LinearLayout goodsImg = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.im_order_package_tracks_item_goods_img, linearLayout, false);
			linearLayout.addView(goodsImg);
			ImageView iv = (ImageView) goodsImg.findViewById(R.id.im_order_productdetail_interested_image);
			ImageView iv2 = (ImageView) goodsImg.findViewById(R.id.im_order_productdetail_type_icon);
			
        	// The type icon appears only for business type 1.
        	if (1 == businessType) {
        		iv2.setVisibility(View.VISIBLE);
        	} else {
        		iv2.setVisibility(View.GONE);
        	}
			url = BitmapUtil.replaceUri(url, 90);
			BitmapUtil.getInstance().display(iv, url, false);

			// A 5 px right padding separates consecutive thumbnails.
			goodsImg.setPadding(0, 0, 5, 0);
		}

	}
}
