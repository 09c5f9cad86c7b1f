/*
 * Lets the user add a shipping receiver or edit one passed in, then saves it in two server round
 * trips. onCreate wires the views, reads the intent and fills the form. On save, the form values
 * go into receiverDTO and a coverage check goes out for the province and city. Its reply (message
 * 1016) sends the save request only if the site is covered. The save reply (message 1002) is
 * sorted by checkout error code: finish with a result, show a toast and stay, or show a dialog
 * that opens another screen. The region comes from AddressWheelActivity through request code 2009,
 * and receiverDTO is the state shared by every step.
 */
package com.mivilor.main.sam.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.activity.AddressWheelActivity;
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

public class CheckoutAddressManageActivity extends MainActivity {

	private EditText receiverNameText;
	private EditText receiverMobileText;
	private EditText receiverPhoneText;
	private LinearLayout provinceLayout;
	private TextView cityText;
	/**
	 * 2 means edit the receiver passed as "editReceiver"; a missing extra gives 1, and
	 * handleIntent treats any value other than 2 as add mode.
	 */
	private int operatorFlag = 1;
	/**
	 * Stays "" unless the intent carries a non-null "from" extra.
	 */
	private String from = "";

	private TextView bottomSaveText;

	/**
	 * The receiver being built. It is the intent's object in edit mode and a new one in add mode.
	 * onClick and onActivityResult write into it, and sendCast reads it.
	 */
	private ShoppingReceiverDTO receiverDTO;

	/**
	 * Region ids sent with the save. Edit mode seeds them from the edited receiver so a save
	 * without re-picking keeps the old region. Add mode leaves them null until the picker returns.
	 */
	private volatile Long provinceId;
	private volatile Long cityId;
	private volatile Long countyId;
	private volatile Long chooseProvinceId;
	private volatile Long chooseCityId;
	private volatile Long chooseCountyId;

	private String provinceName = "";
	private String cityName = "";
	private String countyName = "";
	/**
	 * Read with getStringExtra, so it may be null; the checks use TextUtils.isEmpty and
	 * "1".equals. The value "1" picks the second dialog and its different next screens.
	 */
	private String fastBuyFlag = "";

	/**
	 * Boolean.valueOf gives true only for the text "true", ignoring case, and false for null, so a
	 * missing extra means false.
	 */
	private boolean isRenew = false;

	private EditText detailAddressText;

	private CheckBox saveAsUsualCheckbox;
	
	/**
	 * Captured at the save click so the coverage reply can send it to saveReceiver; it refers to
	 * the same object as receiverDTO.
	 */
	private ShoppingReceiverDTO mTmpClickReceiverDTO = null;

	/**
	 * Set only when a 1016 reply reports coverage and the save goes out. In the 1002 reply it
	 * chooses between the switch-address dialog and a plain toast.
	 */
	private boolean isCovered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: loadData writes into views created by initViews and reads receiverDTO
		// and operatorFlag set by handleIntent, so running it earlier would hit null fields.
		super.onCreate(savedInstanceState);

		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.pay_checkout_address_edit);
		setActionBar();

		mTitleName.setText(getString(R.string.checkout_add_receiver_title));
		setOnclickListener(mLeftOperationTv);
		initViews();
		handleIntent();
		loadData();
	}

	@Override
	public void initViews() {
		receiverNameText = (EditText) findViewById(R.id.pay_checkout_edit_address_name);
		// Only name, region text and detail address get the watcher, matching the three fields
		// canSaveAddress checks; mobile and phone edits never change the save button.
		receiverNameText.addTextChangedListener(textWatcher);
		receiverMobileText = (EditText) findViewById(R.id.pay_checkout_edit_address_mobile);
		receiverPhoneText = (EditText) findViewById(R.id.pay_checkout_edit_address_phone);
		provinceLayout = (LinearLayout) findViewById(R.id.pay_checkout_edit_address_province_layout);
		setOnclickListener(provinceLayout);
		cityText = (TextView) findViewById(R.id.pay_checkout_edit_address_province);
		cityText.addTextChangedListener(textWatcher);
		detailAddressText = (EditText) findViewById(R.id.pay_checkout_edit_address_address);
		detailAddressText.addTextChangedListener(textWatcher);
		saveAsUsualCheckbox = (CheckBox) findViewById(R.id.pay_checkout_edit_address_save_as_usual);
		bottomSaveText = (TextView) findViewById(R.id.pay_checkout_edit_address_save);
		setOnclickListener(bottomSaveText);
	}

	private String mCityName;

	@Override
	public void onClick(View v) {
		// The save path does not save directly: it copies the form and current region ids into
		// receiverDTO, then asks whether the site covers the province and city. The actual save is
		// sent from case 1016.
		if (v.getId() == R.id.pay_checkout_edit_address_save) {

			// 保存收获地址
			String receiverName = UiUtil.getText(receiverNameText);
			String receiverMobile = UiUtil.getText(receiverMobileText);
			String receiverPhone = UiUtil.getText(receiverPhoneText);
			String receiverDetailAddress = UiUtil.getAddress(detailAddressText);

			StringBuffer sb = new StringBuffer();
			String errorMsg = sb.toString();
			if (!TextUtils.isEmpty(errorMsg)) {
				UiUtil.showToast(errorMsg);
			} else {
				receiverDTO.setName(receiverName);
				receiverDTO.setMobileNum(receiverMobile);
				receiverDTO.setPhoneNum(receiverPhone);
				receiverDTO.setAddress(receiverDetailAddress);
				receiverDTO.setProvinceId(provinceId);
				receiverDTO.setCityId(cityId);
				receiverDTO.setCountyId(countyId);
				// "1" marks the default address and "" clears it; loadData treats any non-empty
				// value as checked.
				if (saveAsUsualCheckbox.isChecked()) {
					receiverDTO.setDefaultAddr("1");
				} else {
					receiverDTO.setDefaultAddr("");
				}

				mTmpClickReceiverDTO = receiverDTO;
				
				showProgress();
				
				// The reply arrives in handleMessage as what 1016, where the progress shown above
				// is cancelled.
				ApiUtil.siteCanCovered(handler, 1016,
						receiverDTO.getProvinceId(), receiverDTO.getCityId());
			}
		} else if (v.getId() == R.id.pay_checkout_edit_address_province_layout) {
			// Passes the current ids so the picker can start from them; its result returns to
			// onActivityResult with request code 2009.
			AddressWheelActivity.showViaUrl(this, 2009,
					"CheckoutAddressManageActivity", provinceId, cityId,
					countyId);
		} else if (v.getId() == R.id.left_operation_tv) {
			finish();
		}
	}

	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		operatorFlag = intent.getIntExtra("operatorFlag", 1);
		// In edit mode the ids are copied from the passed receiver, so onClick sends the original
		// region unless the picker changes it.
		if (operatorFlag == 2) {
			// edit receiver
			receiverDTO = ((ShoppingReceiverDTO) intent
					.getSerializableExtra("editReceiver"));
			if (receiverDTO != null) {
				provinceId = receiverDTO.getProvinceId();
				cityId = receiverDTO.getCityId();
				countyId = receiverDTO.getCountyId();
			}
			mTitleName.setText(getString(R.string.checkout_edit_receiver_title));
			PayTracker.trackReceiverAddressEditPage();
		} else {
			// add receiver
			receiverDTO = new ShoppingReceiverDTO();
			mTitleName.setText(getString(R.string.checkout_add_receiver_title));
			PayTracker.trackReceiverAddressEditNewsPage();
		}
		if (intent.getStringExtra("from") != null) {
			from = intent.getStringExtra("from");
		}
		fastBuyFlag = intent.getStringExtra("fastBuyFlag");
		isRenew = Boolean.valueOf(getIntent().getStringExtra("isRenew"));
	}

	private void loadData() {
		if (operatorFlag == 2) { // edit receiver
			receiverNameText.setText(receiverDTO.getName());
			receiverMobileText.setText(receiverDTO.getMobileNum());
			if (!TextUtils.isEmpty(receiverDTO.getPhoneNum())) {
				receiverPhoneText.setText(receiverDTO.getPhoneNum());
			}
			mCityName = receiverDTO.getCityName();
			// The three names are joined with no separator, so province "A", city "B" and county
			// "C" display as "ABC".
			cityText.setText(receiverDTO.getProvinceName()
					+ receiverDTO.getCityName() + receiverDTO.getCountyName());
			detailAddressText.setText(receiverDTO.getAddress());
			if (!TextUtils.isEmpty(receiverDTO.getDefaultAddr())) {
				saveAsUsualCheckbox.setChecked(true);
			} else {
				saveAsUsualCheckbox.setChecked(false);
			}
			// The setText calls above already fire the watcher; this explicit check settles the
			// button state for edit mode.
			if (canSaveAddress()) {
				bottomSaveText.setEnabled(true);
			} else {
				bottomSaveText.setEnabled(false);
			}
		} else if (operatorFlag == 1) { // add address
			// In add mode the button stays disabled until the watcher finds name, region and
			// address all filled.
			bottomSaveText.setEnabled(false);
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (canSaveAddress()) {
				bottomSaveText.setEnabled(true);
				bottomSaveText.setClickable(true);
			} else {
				bottomSaveText.setEnabled(false);
				bottomSaveText.setClickable(false);
			}
		}
	};

	private boolean canSaveAddress() {
		// Returns true only when name, region text and detail address are all non-empty. A null
		// view counts as empty, so before initViews runs the result is false.
		boolean result = true;
		if (receiverNameText == null
				|| TextUtils.isEmpty(UiUtil.getText(receiverNameText))) {
			result = false;
		}
		if (cityText == null
				|| TextUtils.isEmpty(UiUtil.getText(cityText))) {
			result = false;
		}
		if (detailAddressText == null
				|| TextUtils.isEmpty(UiUtil.getText(detailAddressText))) {
			result = false;
		}
		return result;
	}

	@Override
	public void handleMessage(Message msg) {
		// Replies that arrive after the activity is finishing are dropped, so no dialog or result
		// is set on a closing screen.
		if (isFinished()) {
			return;
		}
		switch (msg.what) {
		// update current receiver.
		case 1002:
			// Reply to saveReceiver. On success, self-pickup receivers are removed from the
			// returned list first. A null checkout error then returns RESULT_OK with the checkout
			// DTO; otherwise the error code picks the outcome.
			bottomSaveText.setClickable(true);
			cancelProgress();
			@SuppressWarnings("unchecked")
			ResultVO<ShoppingCheckoutDTO> resultVO = (ResultVO<ShoppingCheckoutDTO>) msg.obj;
			if (resultVO.isOKHasData()) {
				cancelProgress();
				final ShoppingCheckoutDTO mobileCheckoutDTO = resultVO.getData();
				ShoppingCheckoutResult<?> checkoutResult = mobileCheckoutDTO
						.getCheckoutError();
				if (mobileCheckoutDTO.getReceiverDTOList() != null) {
					// removeSelfPickAddress changes the list inside the DTO in place, so every
					// result sent back from here carries the filtered list.
					removeSelfPickAddress(mobileCheckoutDTO
							.getReceiverDTOList());
				}
				if (checkoutResult != null) {
					if ("003003400009".equals(checkoutResult.getCode())) {// 不在服务范围

						// The two dialog conditions below are complementary: the first runs when
						// fastBuyFlag is empty or not "1", the second when it is "1". Exactly one
						// dialog appears, and the case always returns here.
						if (isCovered) {
							if (TextUtils.isEmpty(fastBuyFlag) || !fastBuyFlag.equals("1")) {
								DialogUtil
								.showDialog(
										this,
										"",
										"\u9009\u62e9\u5176\u5b83\u7701\u5e02\u5730\u5740\u4e4b\u540e\uff0c\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u53ca\u4ef7\u683c\u53ef\u80fd\u4f1a\u53d1\u751f\u53d8\u5316\uff0c\u70b9\u51fb\u201c\u5207\u6362\u5730\u5740\u201d\u5c06\u81ea\u52a8\u8df3\u8f6c\u56de\u5230\u8d2d\u7269\u8f66",
										"\u5207\u6362\u5730\u5740",
										"\u53d6\u6d88",
										new DialogUtil.PositiveButtonClickListener() {
											@Override
											public void setPositiveButton(
													DialogInterface dialog,
													int which) {
												if (receiverDTO
														.getProvinceId() == 0L
														&& receiverDTO
														.getCityId() == 0L) {
													dialog.dismiss();
												}
												// The positive button broadcasts the new region,
												// returns the checkout DTO as RESULT_OK, opens the
												// cart route and finishes.
												sendCast();
												hideInputMethod(receiverNameText);
												hideInputMethod(receiverMobileText);
												hideInputMethod(receiverPhoneText);
												hideInputMethod(receiverNameText);
												Intent i = new Intent();
												i.putExtra("saveReceiver",
														mobileCheckoutDTO);
												setResult(RESULT_OK, i);
												startActivity(getUrlIntent("sam://cart", "checkoutaddressmanage", null));
												finish();
											}
										},
										new DialogUtil.NegativeButtonClickListener() {
											@Override
											public void setNegativeButton(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
							}
							if ("1".equals(fastBuyFlag)) {
								DialogUtil
								.showDialog(
										this,
										"",
										"\u9009\u62e9\u5176\u5b83\u7701\u5e02\u5730\u5740\u4e4b\u540e\uff0c\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u53ca\u4ef7\u683c\u53ef\u80fd\u4f1a\u53d1\u751f\u53d8\u5316\uff0c\u70b9\u51fb\u201c\u5207\u6362\u5730\u5740\u201d\u5c06\u81ea\u52a8\u8df3\u8f6c\u56de\u5230\u4e0a\u4e00\u4e2a\u9875\u9762",
										"\u5207\u6362\u5730\u5740",
										"\u53d6\u6d88",
										new DialogUtil.PositiveButtonClickListener() {
											@Override
											public void setPositiveButton(
													DialogInterface dialog,
													int which) {
												if (receiverDTO
														.getProvinceId() == 0L
														|| receiverDTO
														.getCityId() == 0L) {
													UiUtil.showToast("ES GIBT EIN ERROR UEBER DIE STARSS");
													dialog.dismiss();
												}
												// The fast-buy path sets no result. After the
												// broadcast it opens the club card route when
												// isRenew is true, otherwise the membership info
												// route.
												sendCast();
												if (isRenew) {
													startActivity(getUrlIntent("sam://myclubcard", "checkoutaddressmanage", null));
												} else {
													startActivity(getUrlIntent("sam://buymembershipfilluserinfo", "checkoutaddressmanage", null));
												}
												
												finish();
											}
										},
										new DialogUtil.NegativeButtonClickListener() {
											@Override
											public void setNegativeButton(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
							}
						} else {
							UiUtil.showToast(getString(R.string.checkout_current_address_not_covered));
						}
						
						
						return;
					}
					
					// Codes handled only by a toast leave the activity open so the user can change
					// the address and save again.
					if ("003003400003".equals(checkoutResult.getCode())) {
						UiUtil.showToast(checkoutResult.getMsg());
						return;
					}
					
					// These branches, like those for 003004500016 and 003003400019, return the
					// checkout DTO with result code 257 through saveAddWhenErr and close, so the
					// caller still gets the updated checkout.
					if ("003004500007".equals(checkoutResult.getCode())) {
						UiUtil.showToast("\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u5728\u5f53\u524d\u533a\u57df\u4e0d\u652f\u6301\u914d\u9001");
						saveAddWhenErr(mobileCheckoutDTO);
						finish();
						return;
					}
					
					if ("003003400004".equals(checkoutResult.getCode())) {
						UiUtil.showToast(checkoutResult.getMsg());
						return;
					}
					if("003001000002".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u8ba2\u5355\u5df2\u8fc7\u671f");
						return;
					}
					
					
					// 配送区域或商品不存在错误
					if ("003004500016".equals(checkoutResult.getCode())) {
						UiUtil.showToast("\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u5728\u5f53\u524d\u533a\u57df\u4e0d\u9500\u552e");
						saveAddWhenErr(mobileCheckoutDTO);
						finish();
						return;
					}
					
					if("003003400007".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u5730\u5740\u9ed8\u8ba4\u65f6\u53c2\u6570\u4e0d\u5bf9");
						return;
					}
					
					if("003003400019".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u5f53\u524d\u5730\u5740\u4e0d\u652f\u6301\u914d\u9001,\u8bf7\u91cd\u65b0\u9009\u62e9\uff01");
						saveAddWhenErr(mobileCheckoutDTO);
						finish();
						return;
					}
					
					if("003003400020".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u9009\u62e9\u7684\u5730\u5740\u548c\u914d\u9001\u65b9\u5f0f\u4e0d\u4e00\u81f4\uff01");
						return;
					}
					
					if("003004500008".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u4fdd\u5b58\u914d\u9001\u65b9\u5f0f\u5931\u8d25\uff0c\u8bf7\u5237\u65b0\u540e\u91cd\u8bd5");
						return;
					}
					
					
					if("003004500009".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u5730\u60a8\u4fdd\u5b58\u7684\u914d\u9001\u65b9\u5f0f\u4e0d\u5b58\u5728");
						return;
					}
					if("003004510009".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u60a8\u4fdd\u5b58\u7684\u914d\u9001\u65b9\u5f0f\u4e0e\u5f53\u524d\u5730\u5740\u4e0d\u5339\u914d!");
						return;
					}
					if("003004510101".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u9009\u62e9\u8be5\u6536\u8d27\u5730\u5740\uff0c\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u7684\u5e93\u5b58\u6216\u4ef7\u683c\u4f1a\u53d1\u751f\u53d8\u5316\u3002\u8bf7\u8fd4\u56de\u8d2d\u7269\u8f66\u6216\u8005\u9009\u62e9\u5176\u4ed6\u5730\u5740");
						return;
					}
					if("003004510103".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u60a8\u7684\u6536\u8d27\u5730\u5740\u6682\u4e0d\u652f\u6301\u914d\u9001\uff0c\u6362\u4e2a\u5730\u5740\u5427");
						return;
					}
					if("003004510104".equals(checkoutResult.getCode())){
						UiUtil.showToast("\u5f53\u524d\u5730\u5740\u4e0d\u5728\u8fd9\u5bb6\u5e97\u7684\u914d\u9001\u8303\u56f4\uff0c\u8bf7\u53bb\u53e6\u5916\u4e00\u5bb6\u5e97\u770b\u770b");
						return;
					}
					if ("003004500007".equals(checkoutResult.getCode())) {
						UiUtil.showToast("\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u5728\u5f53\u524d\u533a\u57df\u4e0d\u652f\u6301\u914d\u9001");
						return;
					}
					
					// For any other code the server message is shown. The screen closes with 257
					// only when the checkout step is CONFIRMING_DELIVERY and a receiver list came
					// back; otherwise it stays open.
					UiUtil.showToast(checkoutResult.getMsg());
					if ("CONFIRMING_DELIVERY"
							.equalsIgnoreCase(mobileCheckoutDTO
									.getCurrentStep())
							&& mobileCheckoutDTO.getReceiverDTOList() != null) {
						
						Intent intent = new Intent();
						intent.putExtra("saveReceiver", mobileCheckoutDTO);
						setResult(257, intent);
						finish();
						hideInputMethod(receiverNameText);
						hideInputMethod(receiverMobileText);
						hideInputMethod(receiverPhoneText);
						hideInputMethod(receiverNameText);
					}
				} else {
					// A null checkout error means the save went through, so the caller gets the
					// checkout DTO with RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("saveReceiver", mobileCheckoutDTO);
					setResult(RESULT_OK, intent);
					finish();
					hideInputMethod(receiverNameText);
					hideInputMethod(receiverMobileText);
					hideInputMethod(receiverPhoneText);
					hideInputMethod(receiverNameText);
					return;
				}
			} else {
				// A reply without OK status and data only shows a toast and keeps the form for
				// another try.
				UiUtil.showToast(getString(R.string.checkout_save_receiver_error));
			}
			return;
			
		case 1016:
			// Reply to the coverage check started in onClick; the save request goes out only when
			// the site is covered and a receiver was captured.
			cancelProgress();

			@SuppressWarnings("unchecked")
			ResultVO<SiteCanCoveredVo> siteCanCoveredVoResultVO = (ResultVO<SiteCanCoveredVo>) msg.obj;
			if (siteCanCoveredVoResultVO.isOKHasData()) {
				SiteCanCoveredVo siteCanCoveredVo = siteCanCoveredVoResultVO.getData();
				
				if (siteCanCoveredVo.isCovered() && mTmpClickReceiverDTO != null) {
					// isCovered is recorded after the save request goes out, and the 1002 reply
					// reads it later.
					ApiUtil.saveReceiver(handler, 1002, mTmpClickReceiverDTO, fastBuyFlag);
					isCovered = siteCanCoveredVo.isCovered();
				} else {
					UiUtil.showToast("\u5f53\u524d\u5730\u5740\u4e0d\u652f\u6301\u914d\u9001");
				}
				
			} else {
				// When the coverage request itself fails, the screen is left through onBackPressed
				// and nothing is saved.
				UiUtil.showToast(getString(R.string.checkout_save_receiver_error));
				onBackPressed();
			}
			break;
		}
	}

	/**
	 * 当发生错误时候 设置返回值，保持地址变更
	 * 
	 * @param dto
	 */
	private void saveAddWhenErr(ShoppingCheckoutDTO dto) {
		// Result code 257 is also used by the CONFIRMING_DELIVERY fallback, which lets the caller
		// tell these returns from RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("saveReceiver", dto);
		setResult(257,
				intent);
	}

	private void hideInputMethod(View view) {
		// A null view is skipped, so the UiUtil call only ever gets a real view.
		if (view != null) {
			UiUtil.hideInputMethod(view);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2009:
				// A cancelled picker leaves the previous region unchanged. When the picker omits
				// an id, getLongExtra returns the fallbacks 1, 1 and 3.
				if (resultCode == RESULT_OK) {
					provinceId = data.getLongExtra("province_id", 1);
					provinceName = data.getStringExtra("province_name");
					cityId = data.getLongExtra("city_id", 1);
					cityName = data.getStringExtra("city_name");
					countyId = data.getLongExtra("county_id", 3);
					countyName = data.getStringExtra("county_name");
		
					chooseProvinceId = data.getLongExtra("province_id", 1);
					chooseCityId = data.getLongExtra("city_id", 1);
					chooseCountyId = data.getLongExtra("county_id", 3);
		
					receiverDTO.setProvinceId(provinceId);
					receiverDTO.setProvinceName(provinceName);
					receiverDTO.setCityId(cityId);
					receiverDTO.setCityName(cityName);
					receiverDTO.setCountyId(countyId);
					receiverDTO.setCountyName(countyName);
					// Setting the region text fires the watcher, which re-checks whether the save
					// button can be enabled.
					cityText.setText(receiverDTO.getProvinceName()
								+ receiverDTO.getCityName()
								+ receiverDTO.getCountyName());
				}
			break;
			default:
		}
	}

	private void removeSelfPickAddress(ShoppingReceiverDTOList shoppingReceiverDTOList) {
		// getReceiverDTOs must not return null. Entries are removed through the iterator so the
		// list can shrink during the loop without a ConcurrentModificationException.
		List<ShoppingReceiverDTO> receiverDTOList = shoppingReceiverDTOList
				.getReceiverDTOs();
		for (Iterator<ShoppingReceiverDTO> iterator = receiverDTOList
				.iterator(); iterator.hasNext();) {
			ShoppingReceiverDTO tempReceiver = iterator.next();
			// Any receiver with selfPickUp above zero is dropped; a list with selfPickUp values 0,
			// 2, 0 keeps two entries.
			if (tempReceiver.getSelfPickUp() > 0) {
				iterator.remove();
			}
		}
		
	}

	private void sendCast() {
		// Called only from the dialog positive buttons. It stores the receiver's province, city
		// name and city id in Settings first, then broadcasts the same values under the receiver
		// list action.
		Settings.setProvinceId(receiverDTO.getProvinceId());
		Settings.setSelectedCityName(receiverDTO.getCityName());
		Settings.setCityId(receiverDTO.getCityId());

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.mivilor.main.sam.pay.CheckoutReceiverListActivity");
		intent.putExtra("touchSelectedCityName", receiverDTO.getCityName());
		intent.putExtra("touchProvinceId", receiverDTO.getProvinceId());
		intent.putExtra("touchCityId", receiverDTO.getCityId());
		sendBroadcast(intent);
	}
	
}
