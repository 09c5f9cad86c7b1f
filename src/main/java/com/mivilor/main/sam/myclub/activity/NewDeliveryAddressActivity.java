/*
 * Lets the user create a new delivery address or edit or delete an existing one. The launching
 * intent decides the mode: extra "firstadd" equal to 2 means edit, with the existing address in
 * extra "addvo"; any other value means create. Typed fields, the default-address switch and the
 * region picked in AddressWheelActivity (returned on request 10002) all go into myAddressdata.
 * saveAddresss validates the input, then posts an add or an update; the delete row posts a delete.
 * Each request reports back through handler with its own what code, which handleMessage switches
 * on to show a toast and close the screen on success.
 */
package com.mivilor.main.sam.myclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.activity.AddressWheelActivity;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.GoodReceiverInputVo;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;

import java.util.HashMap;
import java.util.regex.Pattern;

public class NewDeliveryAddressActivity extends MainActivity {
	/**
	 * Message codes given to Request.setCallBack; handleMessage uses them to tell update, delete
	 * and add responses apart.
	 */
	private final int UPDATERAYBUYGOODRECEIVER = 100;
	private final int DEL_DELIVERY_ADDRESS_ITEM = 101;
	private final int ADDGOODRECEIVER = 110;// 添加新收货地址
	private TextView mSetaddress, mSetcommonadd;
	private EditText mSetphonenmb, mSetconsignee,
			mSetcontactnmb, mSetdetailedadd;
	private Button savebtn, tgbbtncommon;
	private RelativeLayout deletebtnadd;
	/**
	 * Toggled by the switch and sent as 1 or 0 on save; it starts true only in edit mode when the
	 * passed address has isDefault 1.
	 */
	boolean isDefault = false;
	/**
	 * Set only from the region picker result; the getLongExtra fallback keeps the previous id when
	 * an extra is missing.
	 */
	long provinceId, cityId, countyId;
	/**
	 * 2 means edit; read from the intent with default 1, so a launch without the extra opens
	 * create mode.
	 */
	private int firstadd;// 判断是新建还是编辑地址
	/**
	 * The address being built or edited. onCreate replaces it, the picker result writes the region
	 * into it, and saveAddresss writes the typed fields before it is sent.
	 */
	private InsertOrUpdateAddressInputVo myAddressdata = new InsertOrUpdateAddressInputVo();
	private GoodReceiverInputVo upAddress = new GoodReceiverInputVo();
	private String provinceName = "";
	private String cityName = "";
	private String countyName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_new_delivery_address_layout);
		setActionBar();
		Intent intent = getIntent();
		// The value must be set before initViews, which fills the form only when firstadd is 2.
		firstadd = intent.getIntExtra("firstadd", 1);
		Log.e("是否编辑", String.valueOf(firstadd));
		if (firstadd == 2) {
			mTitleName.setText("修改收货地址");
			// In edit mode the object from the caller becomes the working address, so its id and
			// region go back unchanged unless a new region is picked.
			myAddressdata = (InsertOrUpdateAddressInputVo) intent
					.getSerializableExtra("addvo");
		} else {
			mTitleName.setText("新建收货地址");
			myAddressdata = new InsertOrUpdateAddressInputVo();
		}
		// Must run after myAddressdata is chosen above, because edit mode copies its fields into
		// the views.
		initViews();
		handleIntent();
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first or the back icon would not show.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable1, null, null, null);
	}

	@Override
	public void initViews() {
		mSetconsignee = (EditText) findViewById(R.id.setting_consignee);// 收货人姓名
		// Only name, region and detailed address are watched, so the save button's enabled state
		// ignores the two phone fields; saveAddresss checks those.
		mSetconsignee.addTextChangedListener(textWatcher);
		mSetphonenmb = (EditText) findViewById(R.id.setting_phone_number);// 手机号码
		mSetcontactnmb = (EditText) findViewById(R.id.myclub_contact_number);// 联系电话
		mSetaddress = (TextView) findViewById(R.id.myclub_address);// 修改省/市/县的地址
		mSetaddress.addTextChangedListener(textWatcher);
		setOnclickListener(mSetaddress);
		mSetdetailedadd = (EditText) findViewById(R.id.myclub_detailed_address);// 详细地址
		mSetdetailedadd.addTextChangedListener(textWatcher);
		mSetcommonadd = (TextView) findViewById(R.id.myclub_common_address);// 设为常用收货地址
		tgbbtncommon = (Button) findViewById(R.id.tgbtn_com_address);// 设为常用收货地址开关
		setOnclickListener(tgbbtncommon);
		deletebtnadd = (RelativeLayout) findViewById(R.id.delete_address_btn);// 删除收货地址按钮
		setOnclickListener(deletebtnadd);
		savebtn = (Button) findViewById(R.id.myclub_save_btn);
		setOnclickListener(savebtn);
		// The watchers are already attached, so these setText calls also run canSaveAddress and
		// enable saving when all three watched fields are filled.
		if (firstadd == 2) {
			mSetconsignee.setText(myAddressdata.getReceiveName());
			// A null mobile or phone is shown as an empty field.
			if (myAddressdata.getReceiverMobile() != null) {
				mSetphonenmb.setText(myAddressdata.getReceiverMobile());
			} else {
				mSetphonenmb.setText("");
			}
			if (myAddressdata.getReceiverPhone() != null) {
				mSetcontactnmb.setText(myAddressdata.getReceiverPhone());
			} else {
				mSetcontactnmb.setText("");
			}
			// Same space-separated "province city county" format that onActivityResult writes
			// after a pick.
			mSetaddress.setText(myAddressdata.getProvinceName() + " "
					+ myAddressdata.getCityName() + " "
					+ myAddressdata.getCountyName());
			mSetdetailedadd.setText(myAddressdata.getAddress1());
			// 设置是否是默认地址
			if (myAddressdata.getIsDefault() == 1) {
				isDefault = true;
				tgbbtncommon.setBackgroundResource(R.drawable.myclub_setting_take_on);// 常用地址图片
			} else {
				tgbbtncommon.setBackgroundResource(R.drawable.myclub_setting_take_off);// 常用地址图片
			}
			// The delete row is shown only when editing, since a new address has no id to delete.
			deletebtnadd.setVisibility(View.VISIBLE);
		} else {
			deletebtnadd.setVisibility(View.GONE);
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The enabled and clickable state is changed only here, so until a watched text
			// changes the button keeps the state the layout gives it.
			if (canSaveAddress()) {
				savebtn.setEnabled(true);
				savebtn.setClickable(true);
			} else {
				savebtn.setEnabled(false);
				savebtn.setClickable(false);
			}
		}
	};

	/**
	 * True only when name, region and detailed address are all non-empty; the null checks cover
	 * views not yet looked up.
	 */
	private boolean canSaveAddress() {
		boolean valid = true;
		if (mSetconsignee == null || TextUtils.isEmpty(UiUtil.getText(mSetconsignee))) {
			valid = false;
		} else if (mSetaddress == null || TextUtils.isEmpty(UiUtil.getText(mSetaddress))) {
			valid = false;
		} else if (mSetdetailedadd == null || TextUtils.isEmpty(UiUtil.getText(mSetdetailedadd))) {
			valid = false;
		}
		return valid;
	}

	public static boolean isNumeric(String str) {
		// "*" also matches the empty string: "" and "123" give true, "12a" gives false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static boolean isAllChar(String str) {
		// "+" needs at least one ASCII letter: "" and "ab1" give false, "Ab" gives true.
		Pattern pattern = Pattern.compile("[a-zA-Z]+");
		return pattern.matcher(str).matches();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.myclub_save_btn) {
			saveAddresss();
		} else if (id == R.id.myclub_address) {
			// 修改地址
			AddressWheelActivity.show(this, 10002);
		} else if (id == R.id.tgbtn_com_address) {
			// Only the local flag and the switch image change here; the value reaches
			// myAddressdata on save.
			isDefault = !isDefault;
			tgbbtncommon
					.setBackgroundResource(isDefault ? R.drawable.myclub_setting_take_on
							: R.drawable.myclub_setting_take_off);
		} else if (id == R.id.delete_address_btn) {
			// Deletes by the id of the address passed in for editing; the row is only visible in
			// that mode.
			deleteDeliverAddressItem(myAddressdata.getId());
		}
	}

	public void saveAddresss() {
		String consigneestr = mSetconsignee.getText().toString().trim();// 收货人姓名
		String phonenmb = mSetphonenmb.getText().toString().trim();// 手机号码
		String contactnmb = mSetcontactnmb.getText().toString().trim();// 固定电话
		String addressStr = mSetaddress.getText().toString().trim();// 地址+地区
		// All spaces are removed, so "A 1 Rd" becomes "A1Rd", and the 80-character limit below
		// counts the text after removal.
		String detailedaddrs = mSetdetailedadd.getText().toString().trim()
				.replaceAll(" ", "");// 详细地址
		// Checks run in order and the first failure shows its toast; nothing is sent until all
		// pass.
		if (consigneestr.length() < 1) {
			UiUtil.showToast("收货人姓名不能为空！");
		} else if (contactnmb.length() < 1 && phonenmb.length() < 1) {
			UiUtil.showToast("手机号或者联系电话不能为空！");
		}else if (addressStr.length() < 1) {
			UiUtil.showToast("省/市/区不能为空！");
		} else if (detailedaddrs.length() < 1) {
			UiUtil.showToast("详细地址不能为空！");
		} else if (detailedaddrs.length() > 80) {
			UiUtil.showToast("请输入不大于80个字符!");
		} else {
			// Only typed fields and the default flag are copied here; region ids and names are
			// already in myAddressdata from the picker or the passed address.
			myAddressdata.setReceiveName(consigneestr);
			myAddressdata.setAddress1(detailedaddrs);
			myAddressdata.setIsDefault(isDefault ? 1 : 0);
			myAddressdata.setReceiverMobile(phonenmb);
			myAddressdata.setReceiverPhone(contactnmb);
			if (firstadd == 2) {
				updateGoodReceiver();
			} else {
				addGoodReceiver();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10002:
			if (resultCode == Activity.RESULT_OK) {
				// Each id falls back to its current value, so an extra missing from the result
				// keeps the earlier choice.
				provinceId = data.getLongExtra("province_id",
						provinceId);
				provinceName = data
						.getStringExtra("province_name");
				cityId = data.getLongExtra("city_id", cityId);
				cityName = data.getStringExtra("city_name");
				countyId = data.getLongExtra("county_id",
						countyId);
				countyName = data
						.getStringExtra("county_name");
				mSetaddress.setText(provinceName + " " + cityName + " "
						+ countyName);// 省/市/区
				// The picked region is stored at once, so saveAddresss sends it without reading it
				// again.
				myAddressdata.setCountyId(countyId);
				myAddressdata.setCityId(cityId);
				Log.e("城市id", String.valueOf(cityId));
				myAddressdata.setProvinceId(provinceId);
				myAddressdata.setCityName(cityName);
				myAddressdata.setCountyName(countyName);
				myAddressdata.setProvinceName(provinceName);
				setCountyNameHighLight(provinceName, cityName, countyName);
			}
			break;
		}
	}

	private void setCountyNameHighLight(String provinceName2,
			String cityName2, String countyName2) {
		// The offset where the county name starts: for province "AB" and city "CDE" it is 2 + 3 +
		// 2 separators = 7.
		final int AddressCount = provinceName2.length() + cityName2.length() + 2;
		mSetaddress.setText(provinceName2 + " " + cityName2 + " " + countyName2);
	}

	@Override
	public void handleIntent() {

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATERAYBUYGOODRECEIVER://修改地址接口
			ResultVO<MySamServiceResult<Boolean>> output = (ResultVO<MySamServiceResult<Boolean>>) msg.obj;
			// Success requires a non-null response with return code "0"; only then is the boolean
			// result read.
			if (output != null && "0".equals(output.getRtn_code())) {
				boolean success = output.getData().getResult();
				if (success == true) {
					UiUtil.showToast("更新成功！");
					finish();
				}
			} else {
				if (output != null) {
					// A server message takes priority; when it is empty, two known return codes
					// get specific texts and all other codes get a generic failure text.
					if (TextUtils.isEmpty(output.getRtn_msg())) {
						String rtn_code = output.getRtn_code();
						if(rtn_code.equals("SMMYD00708006")){
							UiUtil.showToast("错误的详细地址信息，请修改");
						}else if(rtn_code.equals("SMMYD00708007")){
							UiUtil.showToast("收货人信息不正确，请修改");
						}else {
							UiUtil.showToast("修改地址失败，请重新尝试");
						}
						
					} else {
						UiUtil.showToast(output.getRtn_msg());
					}
				}
			}
			break;
		case DEL_DELIVERY_ADDRESS_ITEM:
			// 如果删除成功则关闭当前页面
			ResultVO<MySamServiceResult> resData = (ResultVO<MySamServiceResult>) msg.obj;
			// The result is read only when isOKHasData holds; the progress dialog is closed either
			// way.
			if (resData.isOKHasData()) {
				Boolean result = (Boolean) resData.getData().getResult();
				if (result) {
					UiUtil.showToast("删除成功");
					finish();
				} else {
					UiUtil.showToast("删除失败");
				}
			}
			cancelProgress();
			break;
		case ADDGOODRECEIVER:
			ResultVO<MySamServiceResult<Boolean>> output2 = (ResultVO<MySamServiceResult<Boolean>>) msg.obj;
			if (output2 != null && "0".equals(output2.getRtn_code())) {
				boolean success = output2.getData().getResult();
				if (success == true) {
					UiUtil.showToast("添加成功！");
					// After adding, the address list screen is started and this screen is closed.
					Intent intent = new Intent(NewDeliveryAddressActivity.this,
							DeliveryAddressActivity.class);
					startActivity(intent);
					finish();
				} else {
					UiUtil.showToast("新建地址失败，请重新尝试");
				}
			} else {
				if (output2 != null) {
					Lg.e("错误原因： ", output2.getRtn_code(), output2.getRtn_msg(),
							output2.getRtn_ext());
					if (TextUtils.isEmpty(output2.getRtn_msg())) {
						String rtn_code = output2.getRtn_code();
						if(rtn_code.equals("SMMYD00708006")){
							UiUtil.showToast("错误的详细地址信息，请修改");
						}else if(rtn_code.equals("SMMYD00708007")){
							UiUtil.showToast("收货人信息不正确，请修改");
						}else {
							UiUtil.showToast("新建地址失败，请重新尝试");
						}
						
					} else {
						UiUtil.showToast(output2.getRtn_msg());
					}
				} else {
					UiUtil.showToast("新建地址失败，请重新尝试");
				}
			}
			// Closes the progress dialog that addGoodReceiver opened, whatever the outcome.
			cancelProgress();
			break;
		}
	}

	private void addGoodReceiver() {
		showProgress();
		// A new object is filled from myAddressdata, with the country fixed to id 1 and "中国", a
		// fixed recode name and no address id.
		InsertOrUpdateAddressInputVo input = new InsertOrUpdateAddressInputVo();
		input.setAddress1(myAddressdata.getAddress1());
		input.setCityId(myAddressdata.getCityId());
		Log.e("城市id保存", String.valueOf(myAddressdata.getCityId()));
		input.setCityName(myAddressdata.getCityName());
		input.setCountryId(new Long(1));
		input.setCountryName("中国");
		input.setCountyId(myAddressdata.getCountyId());
		input.setCountyName(myAddressdata.getCountyName());
		input.setIsDefault(myAddressdata.getIsDefault());
		input.setProvinceId(myAddressdata.getProvinceId());
		input.setProvinceName(myAddressdata.getProvinceName());
		input.setReceiveName(myAddressdata.getReceiveName());
		input.setReceiverMobile(myAddressdata.getReceiverMobile());
		input.setReceiverPhone(myAddressdata.getReceiverPhone());
		input.setRecodeName("mobileinsertaddress");
		Log.e("RecodeName", String.valueOf(myAddressdata.getRecodeName()));
		input.setPostCode(myAddressdata.getPostCode());
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> param = ParamHelper.jsonParam("addGoodReceiver",
				input);
		// mc_site_id is added next to the JSON-wrapped address rather than inside it.
		param.put("mc_site_id", 3);
		reqTask.applyParam(
				"/samservice/mysammobile/address/addGoodReceiver",
				param, // 参数
				new TypeToken<ResultVO<MySamServiceResult>>() {
				}.getType());// 用于解析响应数据
		reqTask.setHttpMethod("post");
		// The response comes back to handleMessage under ADDGOODRECEIVER.
		reqTask.setCallBack(handler, ADDGOODRECEIVER);
		reqTask.execute();
	}

	// 修改地址
	private void updateGoodReceiver() {
		Request reqTask = AppContext.newRequest();
		// Sends myAddressdata itself, including the id and any fields that came with the address
		// being edited; no progress dialog is opened for this request.
		HashMap<String, Object> param = ParamHelper.jsonParam("updateGoodReceiver",
				myAddressdata);
		param.put("mc_site_id", 3);
		reqTask.applyParam(
				"/samservice/mysammobile/address/updateGoodReceiver",
				param, // 参数
				new TypeToken<ResultVO<MySamServiceResult<Boolean>>>() {
				}.getType());// 用于解析响应数据
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(handler, UPDATERAYBUYGOODRECEIVER);
		reqTask.execute();
	}

	public void deleteDeliverAddressItem(Long goodReciverId) {
		showProgress();
		Request reqTask = AppContext.newRequest();
		// Unlike add and update, mc_site_id here goes inside the map that is wrapped as
		// "delAddress".
		HashMap<String, Object> param = new HashMap<>();
		param.put("goodReciverId", goodReciverId);
		param.put("mc_site_id", 3);
		reqTask.applyParam(
				"/samservice/mysammobile/address/delGoodReceiver",
				ParamHelper.jsonParam("delAddress", param),// 参数
				new TypeToken<ResultVO<MySamServiceResult>>() {
				}.getType());// 用于解析响应数据
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(handler, DEL_DELIVERY_ADDRESS_ITEM);
		reqTask.execute();
	}
}
