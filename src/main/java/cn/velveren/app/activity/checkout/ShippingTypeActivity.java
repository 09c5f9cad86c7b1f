/*
 * Loads the shipping methods available for the current checkout order, shows them as rows, and
 * lets the user pick one before confirming. CheckOutBaseUtil supplies the request info and the
 * currently chosen id, and the confirm button hands the new id back to it and reloads checkout
 * data. The service call runs through a CBContentResolver watched by a ContentStateObserver. Rows
 * with isGetSelf 3 are listed directly, while rows with isGetSelf 1 or 2 are gathered under one
 * synthetic "自提点" header row. Selection is tracked by tagging the visible check image "selected"
 * and storing its ship type id in mShippingTypeId.
 */
package cn.velveren.app.activity.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.checkout.CheckOutRequestInfo;
import cn.velveren.app.entity.checkout.ShippingTypeDetailInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
* One-page checkout——ShippingType
*/

public class ShippingTypeActivity extends BaseActivity
{
	private CheckOutBaseUtil mCheckOutBaseUtil ;
	private CheckOutRequestInfo mCheckOutRequestInfo ;
	/**
	 * Id of the chosen shipping method; values of 0 or below mean no valid choice, which the
	 * confirm button rejects.
	 */
	private int mShippingTypeId = -1 ;
	private CBContentResolver<List<ShippingTypeDetailInfo>> mResolver = null;
	private ContentStateObserver mObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState) ;	
		putContentView(R.layout.checkout_shipping_type, R.string.checkout_shipping_type_title) ;
		// The listener reads mCheckOutBaseUtil only when clicked, so assigning that field a few
		// lines later is enough. While the util reports it is loading, taps are ignored.
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!mCheckOutBaseUtil.isIsLoading())
				{
					// 未选中有效的配送方式时，给出相应提示。
					if (mShippingTypeId <= 0)
					{
						MyMessageBox.show(ShippingTypeActivity.this, getResources().getString(R.string.checkout_shipping_type_remind_label)) ;
					}
					else
					{
						mCheckOutBaseUtil.setShipTypeID(mShippingTypeId) ;
						mCheckOutBaseUtil.getCheckoutData() ;
					}
				}
			}
		}) ;
		mCheckOutBaseUtil = new CheckOutBaseUtil(this) ;
		// Must run before getShippingTypeData, because the resolver's query sends
		// mCheckOutRequestInfo to the service.
		mCheckOutRequestInfo = mCheckOutBaseUtil.setCheckoutRequestInfo() ;
		// 获取当前被选中的配送方式ID，用于列表中的默认选中。
		mShippingTypeId = mCheckOutBaseUtil.getShippingTypeId() ;
		getShippingTypeData() ;
	}

	/**
	 * 对获取的配送方式数据进行处理，无数据时显示提示语句，提取自提点信息，添加自提点选项等。
	 */
	private void setShippingTypeDataFromSource(List<ShippingTypeDetailInfo> shippingTypeDetailInfos)
	{
		// A null or empty list shows the empty message instead of rows. onLoaded never passes null
		// here, so in practice only an empty list reaches this branch.
		if (shippingTypeDetailInfos == null || shippingTypeDetailInfos.size() == 0)
		{
			TextView checkout_shiptype_empty = (TextView) findViewById(R.id.checkout_shiptype_empty) ;
			checkout_shiptype_empty.setVisibility(View.VISIBLE) ;
			checkout_shiptype_empty.setText("没有可选择的配送方式。") ;
		}
		else
		{
			final LinearLayout containerLayout = (LinearLayout) findViewById(R.id.checkout_shipping_type_layout) ;
			List<ShippingTypeDetailInfo> getBySelList = new ArrayList<ShippingTypeDetailInfo>() ;
			List<ShippingTypeDetailInfo> thirdPartList = new ArrayList<ShippingTypeDetailInfo>() ;

			// 区分自提点和非自提点，分别放入各自的列表
			for (int i = 0 ; shippingTypeDetailInfos != null && i < shippingTypeDetailInfos.size() ; i++)
			{
				ShippingTypeDetailInfo info = shippingTypeDetailInfos.get(i) ;
				// Entries whose isGetSelf is not 1, 2 or 3 go into neither list and are not shown.
				if (info.getIsGetSelf() == 3)
				{
					// 3：非自提点。
					thirdPartList.add(info) ;
				}
				else if (info.getIsGetSelf() == 1 || info.getIsGetSelf() == 2)
				{
					// 1或者2：自提点。
					getBySelList.add(info) ;
				}
			}

			// 将自提点添加为一个Item，统一显示列表
			if (getBySelList.size() > 0)
			{
				// The header gets id 0, so generateRow attaches no click listener and it cannot be
				// selected. Its price of 0 makes fillListViewData show the free label.
				ShippingTypeDetailInfo firstCity = new ShippingTypeDetailInfo() ;
				firstCity.setShipTypeId(0) ;
				firstCity.setShipTypeName("自提点") ;
				firstCity.setShippingPrice(0) ;
				// The header is appended last, so the self-pickup rows added after the loop sit
				// directly below it. For example, 2 third-party and 3 self-pickup methods give 4
				// rows here, with the header at index 3.
				thirdPartList.add(firstCity) ;
			}
			
			int index = 0 ;

			// 获取第三方配送LinearLayout组件的引用
			LinearLayout thirdLayout = (LinearLayout) findViewById(R.id.checkout_shipping_type_third_layout) ;
			
			// 添加第三方配送方式的行
			for(ShippingTypeDetailInfo item : thirdPartList)
			{
				View rowView = generateRow(item, true, containerLayout) ;
				thirdLayout.addView(rowView) ;

				//设置底部线条的显示或隐藏
				View line = rowView.findViewById(R.id.checkout_bottom_line) ;
				// The bottom divider is hidden on the last row only. For 4 rows, indexes 0 to 2
				// show it and index 3 hides it.
				if (index != thirdPartList.size() - 1)
				{
					line.setVisibility(View.VISIBLE) ;
				}
				else
				{
					line.setVisibility(View.GONE) ;
				}
				index ++ ;
			}

			// 添加自提点配送方式的行
			if (getBySelList.size() > 0)
			{
				int innerIndex = 0;
				// The self-pickup rows share one inflated inner layout, which is appended to
				// containerLayout after all of them are added.
				LinearLayout innerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.checkout_shipping_type_listview_cell_inner, null) ;

				for(ShippingTypeDetailInfo item : getBySelList)
				{
					// Self-pickup rows are built with showPrice false, so their price text is
					// hidden.
					View rowView = generateRow(item, false, containerLayout) ;
					innerLayout.addView(rowView) ;

					//设置底部线条的显示或隐藏
					View line = rowView.findViewById(R.id.checkout_bottom_line) ;
					if (innerIndex != getBySelList.size() - 1)
					{
						line.setVisibility(View.VISIBLE) ;
					}
					else
					{
						line.setVisibility(View.GONE) ;
					}
					innerIndex ++ ;
				}
				containerLayout.addView(innerLayout) ;
			}
		}
	}
	
	/**
	 * 配送方式生成一行
	 */
	private View generateRow(final ShippingTypeDetailInfo info, Boolean showPrice, final LinearLayout containerLayout)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		View convertView = inflater.inflate(R.layout.checkout_shipping_type_listview_cell, null) ;
		final ListViewHolder holder = new ListViewHolder() ;
		holder.itemImageView = (ImageView) convertView.findViewById(R.id.checkout_shipping_type_listview_imageview) ;
		holder.itemTextView = (TextView) convertView.findViewById(R.id.checkout_shipping_type_listview_text) ;
		holder.itemPriceTextView = (TextView) convertView.findViewById(R.id.checkout_shipping_type_expandlist_groupitem_price_text) ;
		if (showPrice)
		{
			holder.itemPriceTextView.setVisibility(View.VISIBLE) ;
		}
		else
		{
			holder.itemPriceTextView.setVisibility(View.GONE) ;
		}
		fillListViewData(info, holder) ;

		// Only real methods (id above 0) are clickable, which excludes the synthetic header.
		if (info.getShipTypeId() > 0)
		{
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The lookup covers only views under containerLayout. Clearing the previous
					// "selected" tag keeps a single tagged check image for the next lookup.
					View checkImageView = containerLayout.findViewWithTag("selected") ;
					if (checkImageView != null)
					{
						checkImageView.setVisibility(View.INVISIBLE) ;
						checkImageView.setTag("") ;
					}
					holder.itemImageView.setVisibility(View.VISIBLE) ;
					holder.itemImageView.setTag("selected") ;
					mShippingTypeId = info.getShipTypeId() ;
				}
			}) ;
		}
		return convertView ;
	}

	/**
	 * ListView附加数据。
	 */
	private void fillListViewData(ShippingTypeDetailInfo info, ListViewHolder viewHolder)
	{
		String title = info.getShipTypeName() ;
		viewHolder.itemTextView.setText(title) ;

		// 根据配送费的不同，绑定不同的数据，在绑定的同时，设置对应的配送费颜色。
		if (info.getShippingPrice() > 0)
		{
			// A positive price is formatted by StringUtil and shown in dark gray. Zero or negative
			// prices show the free label in green.
			viewHolder.itemPriceTextView.setText(StringUtil.priceToString(info.getShippingPrice())) ;
			viewHolder.itemPriceTextView.setTextColor(getResources().getColor(R.color.checkout_darkgray)) ;
		}
		else
		{
			viewHolder.itemPriceTextView.setText(getResources().getString(R.string.checkout_bottom_shippingamount_free_label)) ;
			viewHolder.itemPriceTextView.setTextColor(getResources().getColor(R.color.checkout_green)) ;
		}

		// Marks the row that matches the id loaded in onCreate, so the current method appears
		// ticked when the list first draws.
		if (mShippingTypeId == info.getShipTypeId())
		{
			viewHolder.itemImageView.setVisibility(View.VISIBLE) ;
			// 用来记录tag
			viewHolder.itemImageView.setTag("selected") ;
		}
		else
		{
			viewHolder.itemImageView.setVisibility(View.GONE) ;

			// 用来记录tag
			viewHolder.itemImageView.setTag("") ;
		}
	}
	/**
	 * Holds the image and text views of one generated row so the click listener can update its own
	 * check image.
	 */
	private static class ListViewHolder
	{
		ImageView itemImageView ;
		TextView itemTextView ;
		private TextView itemPriceTextView ;
	}
	
	private void getShippingTypeData()
	{
		// query performs the service call, and onLoaded renders the result; a null result leaves
		// the list unbuilt.
		mResolver = new CBContentResolver<List<ShippingTypeDetailInfo>>()
		{
			@Override
			public List<ShippingTypeDetailInfo> query() throws JsonParseException, IOException, ServiceException, BizException
			{
				return new CheckOutService().getShippingTypeList(mCheckOutRequestInfo) ;
			}
			@Override
			public void onLoaded(List<ShippingTypeDetailInfo> result)
			{
				if (result != null)
				{
					setShippingTypeDataFromSource(result) ;
				}
			}
		} ;		
		mObserver = new ContentStateObserver();
		// The observer is given the activity's content root plus the ids of the list, loading and
		// error views.
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),R.id.checkout_shipping_type_layout,
				R.id.loading, R.id.error);
		// The resolver is attached to the observer before startQuery is called.
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
}
