/*
 * Fills a list of shipping receivers, one row each, and lets the user either pick one (CHOOSER
 * mode) or manage them (EDITOR mode). Rows are drawn from receiverDTOList, which the constructor
 * and notifyChange fill from a ShoppingReceiverDTOList. The row marked as chosen is the one whose
 * id equals curItemId, or one whose checked flag is set. Button taps do not change data locally:
 * they send requests through ApiUtil with the shared Handler and message codes, show the host
 * activity's progress, and leave the refresh to later notifyChange or setCurItemId calls.
 */
package com.mivilor.main.sam.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTO;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTOList;

import java.util.ArrayList;
import java.util.List;

public class CheckoutReceiverAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingReceiverDTO> receiverDTOList = new ArrayList<ShoppingReceiverDTO>();
	private Handler handler;
	/**
	 * Keeps -1 unless the incoming list carries a selected receiver with a non-null id.
	 */
	private long selectedReceiverId = -1;
	private String fastBuyFlag = "";
	// last result item.
	public volatile Long curItemId;
	private long selectedProId = 0;


	private CheckoutReceiverListView.AddressMode mAddressMode = CheckoutReceiverListView.AddressMode.CHOOSER;
	
	public CheckoutReceiverAdapter(Context context, ShoppingReceiverDTOList receiverDTOList, Handler handler,
			String fastBuyFlag, long erstId) {
		this.context = context;
		this.handler = handler;
		// curItemId must be non-null before any row is drawn, because getView calls compareTo on
		// it and passes it to compareTo.
		this.curItemId = erstId;
		// With no receiver list the adapter keeps its empty ArrayList, so getCount returns 0.
		if(receiverDTOList.getReceiverDTOs() != null) {
			this.receiverDTOList = receiverDTOList.getReceiverDTOs();
		}
		
		if(receiverDTOList.getReceiverDTO() != null && receiverDTOList.getReceiverDTO().getId() != null) {
			this.selectedReceiverId = receiverDTOList.getReceiverDTO().getId();
		}
		this.fastBuyFlag = fastBuyFlag;
	}
	
	/**
	 * Empties the rows first, so a null argument leaves an empty list. selectedReceiverId keeps
	 * its old value when the new data carries no selected receiver.
	 */
	public void notifyChange(ShoppingReceiverDTOList receiverDTOListVO) {
		this.receiverDTOList.clear();
		if(receiverDTOListVO != null) {
			if(receiverDTOListVO.getReceiverDTO() != null && receiverDTOListVO.getReceiverDTO().getId() != null) {
				this.selectedReceiverId = receiverDTOListVO.getReceiverDTO().getId();
			}

			if(receiverDTOListVO.getReceiverDTOs() != null) {
				this.receiverDTOList.addAll(receiverDTOListVO.getReceiverDTOs());
			}
		}
		this.notifyDataSetChanged();
	}

	public long getSelectedProId() {
		return selectedProId;
	}

	public void setSelectedProId(long selectedProId) {
		this.selectedProId = selectedProId;
	}

	@Override
	public int getCount() {
		return receiverDTOList.size();
	}

	@Override
	public ShoppingReceiverDTO getItem(int position) {
		return receiverDTOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so they change when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_checkout_address_item, parent, false);
			holder.mainLayout = (LinearLayout)convertView.findViewById(R.id.pay_checkout_address_item_main_layout);
			holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.pay_checkout_address_item_selected_checkbox);
			holder.usualTag = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_usual_tag);
			holder.receiverName = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_name);
			holder.receiverMobile = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_mobile);
			holder.receiverAddress = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_address);
			holder.editButton = (ImageView) convertView.findViewById(R.id.pay_checkout_address_item_edit_button);
			holder.usualButton = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_set_usual_button);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.pay_checkout_address_item_delete_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// show checkbox
		final ShoppingReceiverDTO receiverDTO = getItem(position);
		// A row is drawn as selected if it is the current item or carries the checked flag. The
		// flag is cleared here, so it affects only the next drawing of that row.
		if(receiverDTO.getId().compareTo(this.curItemId) == 0 || receiverDTO.getChecked()) {
			holder.selectedCheckBox.setButtonDrawable(R.drawable.pay_checkout_checked);
			holder.selectedCheckBox.setClickable(true);
			holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			//重置该地址为非选中状态
			if(receiverDTO.getChecked()){
				receiverDTO.setChecked(false);
			}
		} else if(receiverDTO.getId() != this.curItemId || !receiverDTO.getChecked()){
			holder.selectedCheckBox.setButtonDrawable(R.drawable.pay_checkout_unchecked);
			holder.selectedCheckBox.setClickable(false);
			holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
		}
		
		holder.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the row that is already current do nothing.
				if(curItemId.compareTo(receiverDTO.getId()) != 0) {
					// prov and city are different with last time.
					if (context  instanceof CheckoutReceiverListActivity) {
						// If the receiver's province or city differs from the stored Settings
						// values, the activity remembers the tapped receiver and area, and a
						// coverage check is sent with code 1016. Otherwise the receiver is saved
						// with code 1002.
						if (receiverDTO.getProvinceId() != Settings.getProvinceId().longValue()
								|| receiverDTO.getCityId() != Settings.getCityId().longValue()) {
							CheckoutReceiverListActivity context = (CheckoutReceiverListActivity)CheckoutReceiverAdapter.this.context;
							context.setTouchAddressId(receiverDTO.getProvinceId(), receiverDTO.getCityId(), receiverDTO.getCityName());
							context.setTmpClickReceiverDTO(receiverDTO);
							ApiUtil.siteCanCovered(handler, 1016, receiverDTO.getProvinceId(), receiverDTO.getCityId());
						} else {
							if (receiverDTO.getProvinceId() == Settings.getProvinceId().longValue()
									&& receiverDTO.getCityId() == Settings.getCityId().longValue()) {
								// save current selected receiver
								ApiUtil.saveReceiver(handler, 1002, receiverDTO, fastBuyFlag);
							}
						}
					}
					
					// Runs for every tap on a non-current row; showProgress casts context, so the
					// host must be a CheckoutReceiverListActivity.
					showProgress();
					notifyDataSetChanged();
				}
			}
		});
		
		if(!TextUtils.isEmpty(receiverDTO.getDefaultAddr())){
			holder.usualTag.setVisibility(View.VISIBLE);
		} else {
			holder.usualTag.setVisibility(View.GONE);
		}
		
		holder.receiverName.setText(receiverDTO.getName());
		String mobile = receiverDTO.getMobileNum();
		String landLine = receiverDTO.getPhoneNum();
		if(!TextUtils.isEmpty(mobile)){
			// Keeps the first 3 characters and everything from index 9, so a number needs at least
			// 9 characters. For example, an 11-digit number 13812345678 shows as "138 **** 78".
			mobile = mobile.substring(0,  3) + " **** " + mobile.substring(9);
			holder.receiverMobile.setText(mobile);
		} else if(TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(landLine)){
			// Only 11- and 12-character landlines are masked, each keeping its last 2 characters.
			// For example, "010-1234567" becomes "010 **** 67"; other lengths are shown in full.
			if((landLine.length() - 11) == 0){//固定电话（区号3位 号码7位 -）
				landLine = landLine.substring(0,  3) + " **** " + landLine.substring(9);
			}else if((landLine.length() - 12) == 0){//固定电话（区号4位 号码7位 -）
				landLine = landLine.substring(0,  3) + " **** " + landLine.substring(10);
			}
			holder.receiverMobile.setText(landLine);
		}
		// getAddress must be non-null; spaces inside the street address are stripped before it is
		// joined after the province, city and county names.
		String addr = receiverDTO.getProvinceName() + " " + receiverDTO.getCityName() + " " + receiverDTO.getCountyName() + " "+receiverDTO.getAddress().replaceAll(" ", "");
		holder.receiverAddress.setText(addr);
		
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CheckoutAddressManageActivity.class);
				// Opens the manage screen in edit mode (operatorFlag 2) with this receiver;
				// context must be an Activity so the result for request 2002 returns to it.
				intent.putExtra("operatorFlag", 2);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				intent.putExtra("editReceiver", receiverDTO);
				((Activity)context).startActivityForResult(intent, 2002);
			}
		});
		holder.usualButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Makes this receiver the default; the trailing 1 is passed through to ApiUtil.
				// Setting the default and deleting share message code 1008.
				ApiUtil.saveReceiver(handler, 1008, receiverDTO, fastBuyFlag, 1);
				showProgress();
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Long addressId = receiverDTO.getId();
				// Deletion sends the receiver id as a string; the adapter's list stays as it is
				// until new data arrives.
				ApiUtil.deleteReceiver(handler, 1008, addressId.toString(), fastBuyFlag, 0);
				showProgress();
			}
		});
		
		// The edit button is INVISIBLE rather than GONE in CHOOSER mode, so it still takes up
		// space in the row. In EDITOR mode the set-default button appears only for addresses that
		// are not already the default.
		switch (mAddressMode) {
		case CHOOSER:
			holder.selectedCheckBox.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.usualButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.INVISIBLE);
			break;
		case EDITOR:
			holder.selectedCheckBox.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(receiverDTO.getDefaultAddr())){
				holder.usualButton.setVisibility(View.GONE);
			} else {
				holder.usualButton.setVisibility(View.VISIBLE);
			}
			holder.editButton.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}
	
	/**
	 * Stored as the row view's tag, so a recycled row reuses its child views without another
	 * findViewById lookup.
	 */
	private class ViewHolder {
		private LinearLayout mainLayout;
		private CheckBox selectedCheckBox;
		private TextView usualTag;
		private TextView receiverName;
		private TextView receiverMobile;
		private TextView receiverAddress;
		private ImageView editButton;
		private TextView usualButton;
		private TextView deleteButton;
	}
	
	private CheckoutReceiverListActivity getCheckoutReceiverListActivity() {
		// Throws ClassCastException if the adapter was built with any other Context.
		return (CheckoutReceiverListActivity)context;
	}
	
	private void showProgress() {
		getCheckoutReceiverListActivity().showProgress();
	}

	public CheckoutReceiverListView.AddressMode getAddressMode() {
		return mAddressMode;
	}

	public void setAddressMode(CheckoutReceiverListView.AddressMode mAddressMode) {
		this.mAddressMode = mAddressMode;
		// Redraws all rows so the buttons match the new mode.
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged or notifyChange for the new
	 * selection to show.
	 */
	public void setCurItemId(Long id) {
		this.curItemId = id;
	}
}
