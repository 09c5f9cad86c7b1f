/*
 * Shows the user's delivery addresses in a list, where they can pick one or switch into an editing
 * mode. On create it reads the launch extras and wires up the list and buttons. Each onResume
 * posts an address-changed event through the shared handler. handleMessage then receives the list
 * result and rebuilds the adapter with the address to highlight; set-default and delete results
 * trigger another refresh the same way. Tapping a row either opens the membership fill-in page or
 * returns the address as this activity's result, then finishes and broadcasts the choice. The list
 * view's mode, CHOOSER or EDITOR, decides the title, the manage button's text and what back does.
 */
package com.mivilor.main.sam.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.cart.adapter.AddressListAdapter;
import com.mivilor.main.sam.cart.event.CartEvents;
import com.mivilor.main.sam.cart.view.CartReceiverListView;
import com.mivilor.main.sam.cart.view.output.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;
import com.mivilor.main.sam.myclub.vo.SamServiceListResult;
import com.mivilor.main.sam.pay.CheckoutAddressManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartReceiverListActivity extends MainActivity{
	
	private volatile long provinceId;
	
	private volatile long cityId;
	
	private volatile String cityName;
	
	/**
	 * Overwritten by readIntentExtras, so it can be null when the extra is absent; it is passed on
	 * to the address manager and the adapter.
	 */
	private String fastBuyFlag="";
	
	/**
	 * Address to highlight, taken from the "showAddressId" extra; 0 means none was given, so the
	 * first loaded address is highlighted instead.
	 */
	private long addressId = 0;
	
	private boolean renewFlag=false;
	
	/**
	 * Null until the first list result arrives, so the 20-address limit in openAddressManager is
	 * skipped before then.
	 */
	private List<InsertOrUpdateAddressInputVo> addresses;
	
	private AddressListAdapter addressAdapter;
	
	private CartReceiverListView addressListView;

	private TextView manageButton;
	
	private InsertOrUpdateAddressInputVo selectedAddress = null;

	private final int requestCode=22;
	
	/**
	 * Read from the launch URL parameters; only "buycard" changes what a row tap does.
	 */
	private String from = "";

	private void initTitleBar() {
		setActionBar();

		mRightOperationTv.setTextColor(getResources().getColor(ResIds.color.blue_007AC5));
		mRightOperationTv.setText(getString(ResIds.string.cart_create_address));
		mRightOperationTv.setVisibility(View.VISIBLE);
		setOnclickListener(mRightOperationTv);	

		
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    finish();
			}
		});
	}

	private void openAddressManager() {
		// Caps saved addresses at 20: with 20 a toast asks the user to delete some, while 19 still
		// opens the manager.
		if (addresses != null && addresses.size() >= 20) {
			UiUtil.showShortToast(getString(ResIds.string.cart_please_del_some_address));
			return;
		}

		Intent intent = new Intent(this, CheckoutAddressManageActivity.class);
		intent.putExtra("operatorFlag", 1);
		intent.putExtra("fastBuyFlag", fastBuyFlag);
		// Started for a result under request code 260; onResume reloads the list when the user
		// comes back.
		startActivityForResult(intent, 260);
	}
	
	private void saveSelectedAddress() {
		CartUtils.sendAddressChangedBroadcast(this, selectedAddress);
	}
	
	public void readIntentExtras() {
		fastBuyFlag=getIntent().getStringExtra("fastBuyFlag");
		// Boolean.valueOf(String) is true only for "true" in any letter case, so a missing extra
		// gives false.
		renewFlag=Boolean.valueOf(getIntent().getStringExtra("isRenew"));
		addressId=getIntent().getLongExtra("showAddressId", 0);
		// May be null when the URL has no "from" parameter; the "buycard".equals check in
		// onAddressItemSelected accepts that.
		from = getUrlParam().get("from");
	}

	public void setLocation(long provinceId, long cityId, String cityName) {
		this.provinceId=provinceId;
		this.cityId = cityId;
		this.cityName = cityName;		
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops results that arrive after the activity has finished.
		if (isFinished())
			return;
		switch (msg.what) {
			case 257:// 设置默认地址结果
				ResultVO result = (ResultVO)msg.obj;
				// A reply without data only dismisses the progress dialog; on success the list is
				// reloaded so the new default shows.
				if (result.isOKHasData()) {
					MySamServiceResult tp = (MySamServiceResult) result.getData();
					if ((Boolean) tp.getResult()) {
						CartEvents.sendAddressChanged(handler);
					} else {
						UiUtil.showShortToast(result.getRtn_msg());
					}
				}
				cancelProgress();
				break;
			case 258:// 删除地址结果
				ResultVO result2 = (ResultVO)msg.obj;
				if (result2.isOKHasData()) {
					MySamServiceResult tp = (MySamServiceResult) result2.getData();
					if ((Boolean) tp.getResult()) {
						UiUtil.showShortToast(getString(ResIds.string.cart_del_success));
						CartEvents.sendAddressChanged(handler);
					} else {
						UiUtil.showShortToast(getString(ResIds.string.cart_del_failed));
					}
				}
				cancelProgress();
				break;
			case CartEvents.ADDRESS_LIST:// 加载地址列表
				ResultVO resultMsg = (ResultVO) msg.obj;
				// A return code of "0" marks success; a null or failed reply shows an interface
				// error toast.
				if (resultMsg != null && "0".equals(resultMsg.getRtn_code())) {
					if (resultMsg.getData() != null) {
						SamServiceListResult data = (SamServiceListResult)resultMsg.getData();
						List<InsertOrUpdateAddressInputVo> result3 = data.getResultList();
						Long selectedId;
						// A non-empty list offers its first id as the fallback highlight; an empty
						// list gets an empty ArrayList and id 0.
						if (result3 != null && result3.size() > 0) {
                            addresses = result3;
	    					selectedId = addresses.get(0).getId();
	    				} else {
	    					addresses = new ArrayList<InsertOrUpdateAddressInputVo>();
	    					selectedId = 0L;
	    				}
						// Example: with no showAddressId (0) and a first address id of 15, row 15
						// is highlighted; with showAddressId 7, id 7 is used whatever the list
						// order.
						addressAdapter = new AddressListAdapter(CartReceiverListActivity.this, addresses, handler, fastBuyFlag, addressId==0?selectedId.longValue():addressId);
						addressListView.setAdapter(addressAdapter);
						// Copies the view's current mode so a reload during editing keeps the
						// adapter in EDITOR.
						addressAdapter.setAddressMode(addressListView.getAddressMode());
						addressAdapter.notifyDataSetChanged();
					}
				} else {
					UiUtil.showShortToast(getString(ResIds.string.cart_interface_exception));
				}
				cancelProgress();
				break;
			default:
				break;
			}
	}

	public void onAddressItemSelected(AdapterView<?> parent, int position){
		if (parent == null)
			return;
		InsertOrUpdateAddressInputVo receiver = (InsertOrUpdateAddressInputVo) parent.getItemAtPosition(position);
		if (receiver == null) {
			return;
		}
		
		// Records the chosen address's location in the shared fields before leaving.
		provinceId=receiver.getProvinceId();
		String str = receiver.getCityName();
		cityName = str;
		cityId = receiver.getCityId();
		selectedAddress = receiver;

		// In the membership-purchase flow the chosen id is forwarded to the fill-in page rather
		// than returned to the caller.
		if("buycard".equals(from)){
			HashMap<String, String> o = new HashMap<String, String>();
	        o.put("receiverId", String.valueOf(receiver.getId()));
	        Intent intent = getUrlIntent("sam://buymembershipfilluserinfo", this.getClass().getName(),o);
	        startActivity(intent);
	        
		} else {
            Intent intent = new Intent();
    		intent.putExtra("receiverId", String.valueOf(receiver.getId()));
    		intent.putExtra("receiver", selectedAddress);
    		setResult(RESULT_OK, intent);
		}
		// finish() does not stop this method, so the address-changed broadcast below is still
		// sent.
		finish();
		saveSelectedAddress();
	}

	/** 
	 * 设置选择的收件人
	 */
	public void setSelectedAddress(InsertOrUpdateAddressInputVo receiver) {
		this.selectedAddress = receiver;
	}
	
	public void initViews() {
		addressListView = (CartReceiverListView) findViewById(ResIds.id.pay_checkout_receiver_listiview);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onAddressItemSelected(parent, position);
			}
		});
		addressListView.setOnAddressModeChangeListener(new CartReceiverListView.OnAddressModeChangeListener() {
			@Override
			public void onAddressModeChanged(CartReceiverListView.AddressMode mode) {
				if (mode != null) {
					switch (mode) {
					case EDITOR:
						manageButton.setText(ResIds.string.cart_add_address);
						mTitleName.setText(ResIds.string.cart_title_manage_address);

						break;
					case CHOOSER:
						// Closes any row left swiped open while editing.
						addressListView.resetSwipe();
						manageButton.setText(ResIds.string.cart_manage_address);
						mTitleName.setText(getString(ResIds.string.cart_receiver_list_choose_delivery_title));

						break;
					}
					// The adapter is null until the first list load, so only the view's mode
					// changes before then.
					if (addressAdapter != null) {
						addressAdapter.setAddressMode(mode);
					}
				}
			}
		});

		manageButton = (TextView) findViewById(ResIds.id.checkout_address_mgr_btn);
		setOnclickListener(manageButton);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves EDITOR for CHOOSER, and only closes the screen from CHOOSER.
		switch (addressListView.getAddressMode()) {
		case EDITOR:
			addressListView.toggleAddressMode();
			break;
		case CHOOSER:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResIds.id.left_operation_tv) {
			onBackPressed();
		} else if (v.getId() == ResIds.id.checkout_address_mgr_btn) {
			// The same button adds an address in EDITOR but switches to EDITOR from CHOOSER.
			switch (addressListView.getAddressMode()) {
			case EDITOR:
				openAddressManager();
				break;
			case CHOOSER:
				addressListView.toggleAddressMode();
				break;
			}
		} else if(v.getId() == ResIds.id.right_operation_tv) {
				openAddressManager();
		} 
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(ResIds.layout.action_bar_view);
		setContentView(ResIds.layout.cart_receiver_list);
		initTitleBar();
		mTitleName.setText(getString(ResIds.string.cart_receiver_list_choose_delivery_title));
		mRightOperationTv.setVisibility(View.VISIBLE);
		setOnclickListener(mLeftOperationTv);
		readIntentExtras();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list every time the screen becomes visible, including the first time and
		// after returning from the address manager.
		CartEvents.sendAddressChanged(handler);
	}
}
