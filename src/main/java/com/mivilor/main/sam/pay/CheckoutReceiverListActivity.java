/*
 * Shows the buyer's saved delivery addresses during checkout and lets them pick one or switch into
 * an address-editing mode. Self-pickup entries are removed from each incoming receiver list
 * (intent, server replies, child-screen results) before it reaches the adapter. Tapping a row
 * either saves it as the checkout address (request 1002) when its province and city match those in
 * Settings, or first asks the server whether the new region is covered (request 1016). Replies
 * come back through handleMessage, switched on those same numbers. Outcomes reach the caller
 * through setResult with a "saveReceiver" extra, and a region change is written to Settings and
 * broadcast by sendCast before navigating away.
 */
package com.mivilor.main.sam.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutResult;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTO;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTOList;
import com.mivilor.main.sam.pay.vo.SiteCanCoveredVo;

import java.util.Iterator;
import java.util.List;

/**
 * 确认订单    -》<b>选择收货地址画面</b>
 */
public class CheckoutReceiverListActivity extends MainActivity {

    /**
     * 更新收货地址,并且更新默认收货地址
     */
	public static final int RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY = 257;
	/**
	 * Set when a save reply carries a checkout error. It reaches the caller only if no later step
	 * replaces the result before the screen closes.
	 */
	public static final int RESULT_CODE_UPDATE_RECEIVER_LIST_ERR = 258;
	/**
     * 更新收货地址，但是没更新默认收货地址
     */
	public static final int RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY_AND_NOT_UPDATE_DEFAULT_ADDR = 259;

	/**  收货地址列表 */
	private CheckoutReceiverListView receiverListView;
	/**   收货地址列表适配器 */
	private CheckoutReceiverAdapter receiverAdapter;
	/**  收货地址列表数据 */
	private ShoppingReceiverDTOList shoppingReceiverDTOList;
	/**
	 * Replaced in handleIntent by the intent extra, which may be null. The value "1" picks the
	 * membership flow in the 1016 dialog, and the flag is also forwarded to saveReceiver and to
	 * the address manage screen.
	 */
	private String fastBuyFlag = "";

	/**
	 * Assigned only at the end of initViews. The mode listener registered earlier reads it only on
	 * a later mode change, so the order is harmless.
	 */
	private TextView mAddressOperationBtn;
	/** 选择的收货地址 */
	private volatile long touchProvinceId;
	/**
	 * These region fields hold the last tapped row's province and city, or values given through
	 * setTouchAddressId; sendCast copies them into Settings and into the broadcast.
	 */
	private volatile String touchCityName;
	private volatile long touchCityId;
	/**
	 * 点中的条目
	 */
	private ShoppingReceiverDTO mTmpClickReceiverDTO = null;
    /** 是否续费 **/
	private boolean isRenew = false;
	/**
	 * Zero means the caller gave no address to show, so initViews falls back to the id of the
	 * first entry.
	 */
	private long showAddressId = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and action bar must be set up before the title and operation views below are
		// touched.
		super.onCreate(savedInstanceState);

		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.pay_checkout_receiver_list);
		setActionBar();
		
		mTitleName.setText(getString(R.string.checkout_receiver_list_choose_delivery_title));
		mRightOperationTv.setVisibility(View.VISIBLE);
		setOnclickListener(mLeftOperationTv);
		
		// handleIntent must run before initViews, because initViews reads the list that
		// handleIntent loads and filters.
		handleIntent();
		initViews();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Tracks each time the screen returns to the foreground, not only on first creation.
        PayTracker.track_generalordersubmit_address();
    }

    /**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		receiverListView = (CheckoutReceiverListView)findViewById(R.id.pay_checkout_receiver_listiview);
		// Needs at least one entry left after self-pickup rows are removed; an empty list makes
		// get(0) throw IndexOutOfBoundsException.
		Long id = shoppingReceiverDTOList.getReceiverDTOs().get(0).getId();
		shoppingReceiverDTOList.getReceiverDTOs().get(0).setChecked(true);
		receiverAdapter = new CheckoutReceiverAdapter(this,
				shoppingReceiverDTOList, handler, fastBuyFlag,showAddressId==0?id:showAddressId);
		receiverListView.setAdapter(receiverAdapter);
		receiverAdapter.notifyDataSetChanged();

		receiverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, final int position, long itemId) {
				final ShoppingReceiverDTO shoppingReceiverDTO = (ShoppingReceiverDTO) parent.getItemAtPosition(position);
					
					// The tapped region is kept so that the 1016 reply and sendCast can use it
					// after the asynchronous coverage check.
					touchProvinceId = shoppingReceiverDTO.getProvinceId();
                    touchCityName = shoppingReceiverDTO.getCityName();
					touchCityId = shoppingReceiverDTO.getCityId();
					mTmpClickReceiverDTO = shoppingReceiverDTO;
					if (shoppingReceiverDTO.getSelfPickUp()>0) {
						// The tracked position is 1-based: the row at position 0 is reported as
						// "1".
						PayTracker.track_address_list("1",""+(position+1));
					}else{
						PayTracker.track_address_list("2",""+(position+1));
					}
					// A row outside the current Settings region needs a coverage check first; a
					// row in the same region is saved directly.
					if (shoppingReceiverDTO.getProvinceId() != Settings.getProvinceId() || shoppingReceiverDTO.getCityId() != Settings.getCityId()) {
						ApiUtil.siteCanCovered(handler, 1016, touchProvinceId, touchCityId);
					} else {
						if (shoppingReceiverDTO.getProvinceId() == Settings.getProvinceId() && shoppingReceiverDTO.getCityId() == Settings.getCityId()) {
							ApiUtil.saveReceiver(handler, 1002, mTmpClickReceiverDTO , fastBuyFlag);
						}
					}
					// The progress indicator is shown for either request; both reply cases call
					// cancelProgress.
					showProgress();
			}
		});

		receiverListView.setOnAddressModeChangeListener(new CheckoutReceiverListView.OnAddressModeChangeListener() {

			@Override
			public void onChange(CheckoutReceiverListView.AddressMode addressMode) {
				switch (addressMode) {
					// Editor mode turns the bottom button into "add address" and retitles the
					// screen for management.
					case EDITOR :
						mAddressOperationBtn.setText(R.string.checkout_add_address);
						mTitleName.setText(R.string.checkout_title_manage_address);
						break;
					case CHOOSER :
						// Chooser mode resets the list view and restores the choosing title and
						// the "manage" button text.
						receiverListView.turnToNormal();
						mAddressOperationBtn.setText(R.string.checkout_manage_address);
						mTitleName.setText(getString(R.string.checkout_receiver_list_choose_delivery_title));
						break;
				}
				// The adapter is told the mode in every case, so its rows can render for choosing
				// or editing.
				receiverAdapter.setAddressMode(addressMode);
			}
		});

		mAddressOperationBtn = (TextView) findViewById(R.id.checkout_address_mgr_btn);
		setOnclickListener(mAddressOperationBtn);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.left_operation_tv) {
			onBackPressed();
		} else if (view.getId() == R.id.checkout_address_mgr_btn) {
			switch (receiverListView.getAddressMode()) {
				case EDITOR :
					// At 20 or more entries only a toast is shown; below that the manage screen
					// opens for adding (operatorFlag 1), and its result returns under request
					// 2011.
					if (shoppingReceiverDTOList != null&&shoppingReceiverDTOList.getReceiverDTOs() != null&&shoppingReceiverDTOList.getReceiverDTOs().size() >= 20) {
						UiUtil.showToast("收货地址大于20个，请删除后再添加!");
					} else {
						Intent intent = new Intent(this, CheckoutAddressManageActivity.class);
							intent.putExtra("operatorFlag", 1);
							intent.putExtra("fastBuyFlag", fastBuyFlag);
							startActivityForResult(intent, 2011);
					}
					break;
				case CHOOSER :
					// In chooser mode the same button switches the list into editor mode instead.
					receiverListView.switchMode();
					break;
			}
		}
	}

	/**
	 * 设置点中的省市
	 * @param provinceId 省份Id
	 * @param cityId 城市 Id
	 * @param cityName 城市名称
	 */
	public void setTouchAddressId(long provinceId, long cityId, String cityName) {
		// Lets code outside the item listener set the region that sendCast later writes and
		// broadcasts.
		this.touchProvinceId = provinceId;
		this.touchCityId = cityId;
		this.touchCityName = cityName;
	}
	public void setTmpClickReceiverDTO(ShoppingReceiverDTO shoppingReceiverDTO){
		mTmpClickReceiverDTO = shoppingReceiverDTO ;
	}
	
	@Override
	public void onBackPressed() {
		// Back in editor mode returns to chooser mode; only in chooser mode does it close the
		// screen.
		switch (receiverListView.getAddressMode()) {
			case EDITOR :
				receiverListView.switchMode();
				break;
			case CHOOSER:
				finish();
				break;
		}
	}

	@Override
	public void handleIntent() {
		// removeSelfPickAddress reads the list without a null check, so this extra has to be
		// present.
		shoppingReceiverDTOList = (ShoppingReceiverDTOList) getIntent().getSerializableExtra("shoppingReceiverDTOList");
		
		removeSelfPickAddress(shoppingReceiverDTOList);
		fastBuyFlag = getIntent().getStringExtra("fastBuyFlag");
        // Boolean.valueOf gives true only for "true" in any letter case; a missing extra yields
        // false.
        isRenew = Boolean.valueOf(getIntent().getStringExtra("isRenew"));
		showAddressId = getIntent().getLongExtra("showAddressId",0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Replies arriving after the screen has finished are dropped, so no views or results are
		// touched.
		if(this.isFinished())return;
		switch (msg.what) {
			case 1002 :
				cancelProgress();
				final ResultVO<ShoppingCheckoutDTO> resultVO = (ResultVO<ShoppingCheckoutDTO>)msg.obj;
				// A reply without OK status or data shows a generic save error and leaves the
				// screen as it is.
				if (resultVO.isOKHasData()) {
					ShoppingCheckoutDTO mobileCheckoutDTO = resultVO.getData();
		        	ShoppingCheckoutResult<?> checkoutResult = mobileCheckoutDTO.getCheckoutError();//不为null，肯定失败，而且是另外的提示重新选择地址的错误
		        	
					if(mobileCheckoutDTO.getReceiverDTOList()!=null){
						removeSelfPickAddress(mobileCheckoutDTO.getReceiverDTOList());
					}
					//成功则回到上一页刷新接口；否则不改任何信息，且显示后台抛出的错误；
					if (checkoutResult != null) {
						if (checkoutResult.getMsg() != null) {
							// Known server error codes map to fixed messages; any other code shows
							// the server's own message.
							if("003004500016".equals(checkoutResult.getCode())){
								UiUtil.showToast("您购买的商品在当前区域不销售");
							}else if("003003400007".equals(checkoutResult.getCode())){
								UiUtil.showToast("地址默认时参数不对");
							}else if("003003400019".equals(checkoutResult.getCode())){
								UiUtil.showToast("当前地址不支持配送,请重新选择！");
							}else if("003003400020".equals(checkoutResult.getCode())){
								UiUtil.showToast("选择的地址和配送方式不一致！");
							}else if("003004500008".equals(checkoutResult.getCode())){
								UiUtil.showToast("保存配送方式失败，请刷新后重试");
							}else if("003004500009".equals(checkoutResult.getCode())){
								UiUtil.showToast("地您保存的配送方式不存在");
							}else if("003004510009".equals(checkoutResult.getCode())){
								UiUtil.showToast("您保存的配送方式与当前地址不匹配!");
							}else if("003004500016".equals(checkoutResult.getCode())){
								UiUtil.showToast("您购买的商品在当前区域不销售");
							}else if("003004510101".equals(checkoutResult.getCode())){
								UiUtil.showToast("选择该收货地址，您购买的商品的库存或价格会发生变化。请返回购物车或者选择其他地址");
							}else if("003004510103".equals(checkoutResult.getCode())){
								UiUtil.showToast("您的收货地址暂不支持配送，换个地址吧");
							}else if("003004510104".equals(checkoutResult.getCode())){
								UiUtil.showToast("当前地址不在这家店的配送范围，请去另外一家店看看");
							}else if("003004500007".equals(checkoutResult.getCode())) {
								UiUtil.showToast("您购买的商品在当前区域不支持配送");
							}else{
								UiUtil.showToast(checkoutResult.getMsg());
							}
						} else {
							// An error with no message falls back to the generic save-failure
							// text.
							UiUtil.showToast(getString(R.string.checkout_save_receiver_fail));
						}
						
						// The screen stays open so another address can be chosen.
						setResult(RESULT_CODE_UPDATE_RECEIVER_LIST_ERR);
					} else {
						// On success the whole checkout DTO goes back to the caller and the screen
						// finishes.
						Intent intent = new Intent();
						intent.putExtra("saveReceiver", mobileCheckoutDTO);
						setResult(RESULT_OK, intent);
						finish();
						if (mobileCheckoutDTO.getReceiverDTOList() != null && mobileCheckoutDTO.getReceiverDTOList().getReceiverDTO() != null) {
							receiverAdapter.setCurItemId(mobileCheckoutDTO.getReceiverDTOList().getReceiverDTO().getId());
						}
					}
				} else {
					UiUtil.showToast(getString(R.string.checkout_save_receiver_error));
				}
				break;
			// No call in this class posts 1008; the handler is also passed to the adapter.
			case 1008 :
				cancelProgress();
				ResultVO<ShoppingCheckoutDTO> saveAsUsualVo = (ResultVO<ShoppingCheckoutDTO>)msg.obj;
				if (saveAsUsualVo.isOKHasData()) {
					ShoppingCheckoutDTO mobileCheckoutDTO = saveAsUsualVo.getData();
		        	ShoppingCheckoutResult<?> checkoutResult = mobileCheckoutDTO.getCheckoutError();//不为null，肯定失败，而且是另外的提示重新选择地址的错误
		        	
		        	if (checkoutResult != null) {
		        		 // 根据流程状态进行相应处理
		            	if (checkoutResult.getMsg() != null) {
		            		// With a message-bearing error, the list and result update only when
		            		// the step is CONFIRMING_DELIVERY and a list is present; other such
		            		// errors change nothing and show no toast.
		            		if("CONFIRMING_DELIVERY".equalsIgnoreCase(mobileCheckoutDTO.getCurrentStep()) && mobileCheckoutDTO.getReceiverDTOList() != null) {
		            			shoppingReceiverDTOList= mobileCheckoutDTO.getReceiverDTOList();
		            			removeSelfPickAddress(shoppingReceiverDTOList);
		            			receiverAdapter.notifyChange(shoppingReceiverDTOList);
		            			Intent intent = new Intent();
		            			intent.putExtra("saveReceiver", mobileCheckoutDTO);
		            			setResult(RESULT_OK, intent);
		            		}
		            	} else {
		            		UiUtil.showToast(getString(R.string.checkout_update_receiver_fail));
		            	}
		            	
		        	} else {
		        		// On success the list is refreshed only when the reply carries one, but
		        		// the result is set either way.
		        		if (mobileCheckoutDTO.getReceiverDTOList() != null) {
		        			shoppingReceiverDTOList= mobileCheckoutDTO.getReceiverDTOList();
		        			removeSelfPickAddress(shoppingReceiverDTOList);
		        			receiverAdapter.notifyChange(shoppingReceiverDTOList);
		        		}
		        		Intent intent = new Intent();
		        		intent.putExtra("saveReceiver", mobileCheckoutDTO);
		        		setResult(RESULT_OK, intent);
		        	}
					// After any reply with data the list view is reset, whether or not an error
					// was reported.
					receiverListView.turnToNormal();
				} else {
					UiUtil.showToast(getString(R.string.checkout_save_receiver_error));
				}				
				break;
			case 1016:
				cancelProgress();
				ResultVO<SiteCanCoveredVo> siteCanCoveredVoResultVO =(ResultVO<SiteCanCoveredVo>)msg.obj;
				if(siteCanCoveredVoResultVO.isOKHasData()){
					final SiteCanCoveredVo siteCanCoveredVo = siteCanCoveredVoResultVO.getData();
					// When the region is covered and a row was tapped, a confirmation dialog
					// appears; otherwise a toast is shown and onBackPressed runs, which closes the
					// screen in chooser mode.
					if(siteCanCoveredVo.isCovered() && mTmpClickReceiverDTO != null){
							// Flag "1" takes the membership path: confirming applies the region
							// and opens the club card screen when renewing, or the membership
							// sign-up screen otherwise, then finishes.
							if (fastBuyFlag != null && !TextUtils.isEmpty(fastBuyFlag) && fastBuyFlag.equals("1")) {
								if(fastBuyFlag.equals("1")){
									DialogUtil.showDialog(CheckoutReceiverListActivity.this, "", "选择其它省市地址之后，您购买的商品及价格可能会发生变化，点击“切换地址”将自动跳转回到上一个页面", "切换地址", "取消", new DialogUtil.PositiveButtonClickListener() {

										@Override
										public void setPositiveButton(
												DialogInterface dialog, int which) {
											if (touchProvinceId == 0 || touchCityId == 0) {
												dialog.dismiss();
												UiUtil.showToast("ES GIBT EIN ERROR UEBER DIE STARSS");
											}
											sendCast();
											if(isRenew) {
		                                        startActivity(getUrlIntent("sam://myclubcard", "checkoutreceiverlist", null));
		                                    }else{
		                                        startActivity(getUrlIntent("sam://buymembershipfilluserinfo", "checkoutreceiverlist", null));
		                                    }
		                                    
		                                    finish();
		                            
										}
									}, 
									new DialogUtil.NegativeButtonClickListener() {
										
										@Override
										public void setNegativeButton(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});	
								}
							} else {
								// Any other flag sends the buyer to the cart after applying the
								// region; this branch does not finish the screen itself.
								DialogUtil.showDialog(CheckoutReceiverListActivity.this, "", "选择其它省市地址之后，您购买的商品及价格可能会发生变化，点击“切换地址”将自动跳转回到购物车", "切换地址", "取消", new DialogUtil.PositiveButtonClickListener() {

									@Override
									public void setPositiveButton(
											DialogInterface dialog, int which) {
										if (touchProvinceId == 0 || touchCityId == 0) {
											dialog.dismiss();
										}
										// The region is stored and broadcast before the next
										// screen starts, so that screen sees the new Settings
										// values.
										sendCast();

										Intent intent = getUrlIntent("sam://cart", "checkoutreceiverlist", null); 
				                        startActivity(intent);
									}
								}, 
								new DialogUtil.NegativeButtonClickListener() {
									
									@Override
									public void setNegativeButton(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});	
							}
					}else{
						UiUtil.showToast("当前地址不支持配送");
						onBackPressed();
					}
				}else{
					UiUtil.showToast(getString(R.string.checkout_save_receiver_error));
					onBackPressed();
				}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(this.isFinished())return;
		switch (requestCode) {
			// Requests 2002 and 2011 share handling; this class itself only starts 2011.
			case 2002 :
			case 2011 :
				// Each of the three accepted result codes replaces and filters the list, refreshes
				// the adapter and forwards the same code and DTO to the caller. Only the RESULT_OK
				// path checks the list for null.
				if (resultCode == RESULT_OK) {
					ShoppingCheckoutDTO checkoutDTO=(ShoppingCheckoutDTO)data.getSerializableExtra("saveReceiver");
					if (checkoutDTO.getReceiverDTOList() != null) {
						shoppingReceiverDTOList=checkoutDTO.getReceiverDTOList();
						removeSelfPickAddress(shoppingReceiverDTOList);
						receiverAdapter.notifyChange(shoppingReceiverDTOList);
					}
					Intent intent = new Intent();
					intent.putExtra("saveReceiver", checkoutDTO);
					setResult(RESULT_OK, intent);
				} else if (resultCode == RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY) {
					ShoppingCheckoutDTO checkoutDTO=(ShoppingCheckoutDTO)data.getSerializableExtra("saveReceiver");
					shoppingReceiverDTOList=checkoutDTO.getReceiverDTOList();
					removeSelfPickAddress(shoppingReceiverDTOList);
					receiverAdapter.notifyChange(shoppingReceiverDTOList);
					Intent intent = new Intent();
					intent.putExtra("saveReceiver", checkoutDTO);
					setResult(RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY, intent);
				}else if(resultCode == RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY_AND_NOT_UPDATE_DEFAULT_ADDR){
					ShoppingCheckoutDTO checkoutDTO = (ShoppingCheckoutDTO) data
							.getSerializableExtra("saveReceiver");
					shoppingReceiverDTOList = checkoutDTO.getReceiverDTOList();
					removeSelfPickAddress(shoppingReceiverDTOList);
					receiverAdapter.notifyChange(shoppingReceiverDTOList);
					Intent intent = new Intent();
					intent.putExtra("saveReceiver", checkoutDTO);
					setResult(RESULT_CODE_UPDATE_RECEIVER_LIST_ONLY_AND_NOT_UPDATE_DEFAULT_ADDR, intent);
				}
				break;
		}
	}
	
	/**
	 * Works on the given list in place, so the caller's object loses its self-pickup entries.
	 * Entries with selfPickUp 0, 1, 0 leave two rows.
	 */
	private void removeSelfPickAddress(ShoppingReceiverDTOList shoppingReceiverDTOList){
		List<ShoppingReceiverDTO> receiverDTOList = shoppingReceiverDTOList.getReceiverDTOs();
		// Removing through the iterator avoids the ConcurrentModificationException that
		// list.remove inside a for-each loop would cause.
		for(Iterator<ShoppingReceiverDTO> it=receiverDTOList.iterator();it.hasNext();){
			ShoppingReceiverDTO tempReceiver = it.next();
			if(tempReceiver.getSelfPickUp()>0){
				it.remove();
			}
		}
	}

	private void sendCast() {
		// Settings are updated before the broadcast, so receivers that read Settings see the new
		// region.
		Settings.setProvinceId(touchProvinceId);
        Settings.setSelectedCityName(touchCityName);
        Settings.setCityId(touchCityId);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The action is this class's name, so receivers have to filter on that exact string.
		intent.setAction(CheckoutReceiverListActivity.class.getName());
		intent.putExtra("touchSelectedCityName", touchCityName);
		intent.putExtra("touchProvinceId", touchProvinceId);
        intent.putExtra("touchCityId", touchCityId);
        sendBroadcast(intent);
	}

}
