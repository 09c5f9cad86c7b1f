/*
 * Supplies the rows of a delivery-address list, drawing each address from an internal list filled
 * by setData. Each row shows the receiver name, the joined region and street text, and a masked
 * mobile number, or the landline number when there is no mobile. The default address is marked in
 * its row. The set-default and delete buttons call back into the owning DeliveryAddressActivity,
 * which the constructor must receive. After each call they return that activity's slide list to
 * its normal state.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.DeliveryAddressActivity;
import com.mivilor.main.sam.myclub.view.AddressSlideListView;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;

import java.util.ArrayList;
import java.util.List;

public class DeliverAddresslistAdapter extends BaseAdapter {
	DeliveryAddressActivity mContext;
	LayoutInflater mInflater;

	private List<InsertOrUpdateAddressInputVo> myaddresslist = new ArrayList<InsertOrUpdateAddressInputVo>();
	/**
	 * Holds the id of the address most recently deleted from a row; each delete click clears it
	 * first, so it keeps at most one id.
	 */
	private List<Long> delSingleaddress = new ArrayList<Long>();

	/**
	 * Starts in chooser mode; setListMode replaces it and asks the list to redraw.
	 */
	private AddressSlideListView.ListMode listMode = AddressSlideListView.ListMode.CHOOSER;

	public DeliverAddresslistAdapter(Activity context) {
		// The cast throws ClassCastException for any other Activity, because the row buttons call
		// methods and a field of DeliveryAddressActivity.
		mContext = (DeliveryAddressActivity) context;
		mInflater = LayoutInflater.from(mContext);
    }

	@Override
	public int getCount() {
		return myaddresslist != null ? myaddresslist.size() : 0;
	}

	@Override
	public InsertOrUpdateAddressInputVo getItem(int position) {
		return myaddresslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		final InsertOrUpdateAddressInputVo data = myaddresslist.get(position);
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and cached in the tag, so recycled rows skip findViewById.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.myclub_deliver_address_list_item,null);
			viewHolder.addressinfo=(RelativeLayout)convertView.findViewById(R.id.address_info);
			viewHolder.addressusedfre=(TextView)convertView.findViewById(R.id.address_usedfrequent);
			viewHolder.userName=(TextView)convertView.findViewById(R.id.address_user_name);
			viewHolder.detailaddress=(TextView)convertView.findViewById(R.id.detail_address);
			viewHolder.phoneNmb=(TextView)convertView.findViewById(R.id.phone_number_text);
			viewHolder.addressDelete=(Button)convertView.findViewById(R.id.single_delete_btn);
			viewHolder.commonbtn=(Button)convertView.findViewById(R.id.common_address_btn);
			convertView.setTag(viewHolder);

		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// An isDefault value of 1 marks the default address: its label is shown, the set-default
		// button is hidden, and the info area is painted with color -1, which is opaque white.
		if (Integer.valueOf(1).equals(data.getIsDefault().intValue())) {
			viewHolder.addressusedfre.setVisibility(View.VISIBLE);
			viewHolder.commonbtn.setVisibility(View.GONE);
			viewHolder.addressinfo.setBackgroundColor(-1);
		} else {
			viewHolder.addressusedfre.setVisibility(View.GONE);
			viewHolder.commonbtn.setVisibility(View.VISIBLE);
		}

		viewHolder.commonbtn.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
            	// data is the final item captured for this binding, so the button acts on the
            	// address this view was last bound to, even after the view is recycled.
            	mContext.updateGoodReceiverList(data);
            	mContext.slideaddressList.turnToNormal();
             }
		});

		viewHolder.userName.setText(data.getReceiveName());
		// Unlike the other parts, the county name and the street line are joined without a space
		// between them.
		viewHolder.detailaddress.setText(data.getProvinceName() + " "
				+ myaddresslist.get(position).getCityName() + " "
				+ myaddresslist.get(position).getCountyName()
				+ myaddresslist.get(position).getAddress1());
		 if (data.getReceiverMobile() != null) {
   		  String phone = data.getReceiverMobile();
			// Keeps the first three characters and everything from index 9 on; for 13812345678
			// this gives 138******78.
			String maskNumber = phone.substring(0, 3)+ "******"+ phone.substring(9, phone.length());
			viewHolder.phoneNmb.setText(maskNumber);
   		}
		else{
		viewHolder.phoneNmb.setText(data.getReceiverPhone());
		    }
		viewHolder.addressDelete.setOnClickListener(new View.OnClickListener() {
		    @Override
            public void onClick(View view) {
		    	delSingleaddress.clear();
	     	    delSingleaddress.add(data.getId());
			    mContext.deleteDeliverAddressItem(data.getId());
			    mContext.slideaddressList.turnToNormal();
			}	
		});
		return convertView;
	}

	static class ViewHolder{
		RelativeLayout addressinfo;//整个地址
		TextView addressusedfre;   //是否是默认
		TextView userName;         //用户姓名
		TextView detailaddress;    //详细地址
		TextView phoneNmb;         //电话号码
		Button commonbtn;          //选中地址
		Button addressDelete;      //删除地址
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen here; a null or empty list leaves the adapter empty. No redraw is requested by
	 * this method.
	 */
	public void setData(List<InsertOrUpdateAddressInputVo> list) {
		myaddresslist.clear();
		if (CollectionUtils.isNotEmpty(list))
			for (int i = 0; i < list.size(); i++)
				myaddresslist.add(list.get(i));
	}

	public void setListMode(AddressSlideListView.ListMode listMode) {
		this.listMode = listMode;
		this.notifyDataSetChanged();
	}

}
