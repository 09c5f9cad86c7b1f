/*
 * Shows and edits a logged-in customer's personal contact details and, for business members, their
 * company details. Once login is confirmed, the screen loads the customer's detail record and
 * fills the read-only identity fields and the editable contact fields. For business members only,
 * it also reveals the company form and loads a two-level company type list into a spinner. The
 * company form's visibility is the shared switch: validation checks company fields only while the
 * form is visible, and the save request carries company data only then. Saving validates the
 * input, sends contact and optional company data, and shows the server's reply text.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CompanyType;
import cn.velveren.app.entity.myaccount.CompanyTypeList;
import cn.velveren.app.entity.myaccount.CompanyTypeParent;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.RegisterCompanyInfo;
import cn.velveren.app.entity.myaccount.SpinnerData;
import cn.velveren.app.entity.myaccount.UIContactInfo;
import cn.velveren.app.entity.myaccount.UIContractAddressInfo;
import cn.velveren.app.entity.myaccount.UICustomerDetailInfo;
import cn.velveren.app.entity.myaccount.UICustomerDetailRequestInfo;
import cn.velveren.app.entity.myaccount.UISamsMemberCompanyInfo;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.ui.weidget.CustomSpinner;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyaccountBasicInfo extends BaseActivity {

	ScrollView mScrollView;
	
	private TextView nameTextView;
	private TextView IDNumberTextView;
	private TextView birthdayTextView;
	private EditText phoneEditText;// 固定电话
	private EditText zipEditText;// 邮编
	private EditText cellphoneEditText;// 手机
	private AreaPicker personalAreaPicker;// 联系地址
	private EditText addressEditText;// 详细地址

	private TextView mPersonalTitleTextView;
	
	private TextView mCompanyTitleTextView;
	private LinearLayout mCompanyForm;
	private EditText mCompanyNameEditText;
	private CustomSpinner mCompanyTypeCustomSpinner;
	private EditText mCompanyIdentityEditText;

	private AreaPicker companyAreaPicker;
	private EditText mCompanyAddressEditText;
	private EditText mCompanyPhoneEditText;
	private EditText mCompanyZipEditText;
	private EditText mCompanyFaxEditText;

	private ProgressDialog mProgressDialog;

	/**
	 * Detail record from the last load; the company type spinner callbacks read it to preselect
	 * the customer's saved company type.
	 */
	private UICustomerDetailInfo mCustomerDetailInfo;

	/**
	 * Company type tree from the server; it stays null until the first fetch returns, and
	 * setCompanyInfo uses that null to decide whether to fetch.
	 */
	private CompanyTypeList mCompanyTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When checkLogin returns false, none of the layout, save button or data loading below is
		// set up here.
		boolean isLogin = checkLogin(this, MyaccountBasicInfo.class);

		if (isLogin) {
			putContentView(R.layout.myaccount_basic_info,
					R.string.myaccount_basic_info);

			// The save button only starts saveCustomerDeatailInfo; nothing is sent unless
			// checkCriteriaData passes.
			showRightNormalButton("保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveCustomerDeatailInfo();
				}
			});
			// 初始化数据
			getView();
			// Runs after getView because its onLoaded writes straight into the view fields that
			// getView assigns.
			getCustomerDetailInfo();
		}
	}
	
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// The customer may be null here; then the name and member type values are put as empty
		// strings rather than being left out.
		CustomerInfo ci = CustomerAccountManager.getInstance().getCustomer();
		String customerName = "";
		String langValue = "";
		if (ci != null) {
			customerName = ci.getName();
			langValue = ci.getSamsMemberTypeStr();
		}
		// These page labels are fixed; only prop25 and evar6 change with the customer.
		cdata.put("pagename", "我的山姆:编辑个人信息");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", customerName);
		cdata.put("evar6", langValue);
	}

	private void getView() {
		mScrollView = (ScrollView) findViewById(R.id.myaccount_basic_scrollview);
		mPersonalTitleTextView = (TextView) findViewById(R.id.myaccount_personaltitle);
		this.nameTextView = (TextView) findViewById(R.id.basicinfo_name_textview);// 姓名
		this.IDNumberTextView = (TextView) findViewById(R.id.basicinfo_idnumber_textview);// 证件号码
		this.birthdayTextView = (TextView) findViewById(R.id.basicinfo_birthday_textview);// 出生日期

		this.phoneEditText = (EditText) findViewById(R.id.basicinfo_phone_edittext);// 固定电话
		this.zipEditText = (EditText) findViewById(R.id.basicinfo_zip_edittext);// 邮编
		this.cellphoneEditText = (EditText) findViewById(R.id.basicinfo_cellphone_edittext);// 手机

		this.personalAreaPicker = (AreaPicker) findViewById(R.id.myaccount_register_bizaccount_personal_areapicker);// 联系地址
		this.addressEditText = (EditText) findViewById(R.id.basicinfo_address_edittext);// 详细地址
		mCompanyTitleTextView = (TextView) findViewById(R.id.myaccount_companytitle);
		mCompanyForm = (LinearLayout) findViewById(R.id.myaccount_register_bizaccount_companyform);
		mCompanyNameEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_name);
		mCompanyTypeCustomSpinner = (CustomSpinner) findViewById(R.id.myaccount_register_bizaccount_company_type);
		mCompanyIdentityEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_commercialinstrument);
		mCompanyAddressEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_address);
		mCompanyPhoneEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_telephone);
		mCompanyZipEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_zip);
		mCompanyFaxEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_fax);
		companyAreaPicker = (AreaPicker) findViewById(R.id.myaccount_register_bizaccount_company_areapicker);
		
		mScrollView.scrollTo(0, 0);
	}

	private void getCustomerDetailInfo() {
		// The dialog opened here is closed at the start of onLoaded.
		showProgressDialog();
		new MyAsyncTask<UICustomerDetailInfo>(this) {

			@Override
			public UICustomerDetailInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {

				// The customer id is read from the account manager at the moment the service is
				// called.
				return new MyAccountService().getCustomerDetailInfo(CustomerAccountManager.getInstance()
						.getCustomer().getId());
			}

			@Override
			public void onLoaded(UICustomerDetailInfo result) throws Exception {

				closeProgressDialog();
				// Stored before the null check, so a null result also replaces any earlier record
				// with null.
				mCustomerDetailInfo = result;

				if (result != null) {
					String nameString = result.getName();

					// An empty name or birthday is shown as "--"; the ID number and contact fields
					// are set as received.
					if (StringUtil.isEmpty(nameString)) {
						nameString = "--";
					}
					nameTextView.setText(nameString);
					IDNumberTextView.setText(result.getIDNumber());
					// Turns the numeric ID type into its label; see setCartType.
					setCartType(result.getIDType());
					String birthday = result.getBirthday();

					if (StringUtil.isEmpty(birthday)) {
						birthday = "--";
					}
					birthdayTextView.setText(birthday);
					phoneEditText.setText(result.getPhone());
					zipEditText.setText(result.getDwellZip());
					cellphoneEditText.setText(result.getCellPhone());
					addressEditText.setText(result.getAddress());
					UIContractAddressInfo contactAddressInfo = result
							.getContractAddress();

					if (contactAddressInfo != null) {
						// Each level defaults to -1 and is taken only when the level above it was
						// valid, so a missing province leaves all three at -1. For example,
						// province 5, city 0 and area 12 give setData(5, -1, -1), because the area
						// is ignored once the city is rejected.
						int provinceId = -1;
						int cityId = -1;
						int areaId = -1;

						if (contactAddressInfo.getCurrentProvince() != null
								&& contactAddressInfo.getCurrentProvince()
										.getProvinceId() > 0) {
							provinceId = contactAddressInfo
									.getCurrentProvince().getProvinceId();
							if (contactAddressInfo.getCurrentCity() != null
									&& contactAddressInfo.getCurrentCity()
											.getCityId() > 0) {
								cityId = contactAddressInfo.getCurrentCity()
										.getCityId();
								if (contactAddressInfo.getCurrentAreaId() > 0) {
									areaId = contactAddressInfo
											.getCurrentAreaId();
								}
							}
						}
						// When the record has no contact address at all, the picker is left
						// untouched.
						personalAreaPicker.setData(provinceId, cityId, areaId);
					}
					
					// The company section is handled last, after mCustomerDetailInfo is set,
					// because the company type callbacks read it.
					setCompanyInfo(result);
				}
			}

		}.executeTask();
	}

	private void setCompanyInfo(UICustomerDetailInfo result) {
		// Only business members see the company form. Its visibility set here later decides
		// whether checkCriteriaData validates company fields and whether saveCustomerDeatailInfo
		// sends them.
		if(result.getSamsMemberInfo() != null &&result.getSamsMemberInfo().isBizMember()){
			// The company type list is fetched only when none is cached yet.
			if(mCompanyTypeList == null){
				getCompanyType();
			}
			mPersonalTitleTextView.setVisibility(View.VISIBLE);
			mCompanyTitleTextView.setVisibility(View.VISIBLE);
			mCompanyForm.setVisibility(View.VISIBLE);
			UISamsMemberCompanyInfo companyInfo = result.getSamsMemberInfo().getCompanyInfo();
			
			// With no company info, the form is shown but stays empty.
			if (companyInfo != null) {
				mCompanyIdentityEditText.setText(companyInfo.getCompanyIDNumber());
				mCompanyNameEditText.setText(companyInfo.getCompanyName());
				
				UIContractAddressInfo contactAddressInfo = companyInfo
						.getContractAddress();

				if (contactAddressInfo != null) {
					// Same cascading rule as the personal address: each id is kept only when the
					// levels above it are valid, otherwise it stays -1.
					int provinceId = -1;
					int cityId = -1;
					int areaId = -1;

					if (contactAddressInfo.getCurrentProvince() != null
							&& contactAddressInfo.getCurrentProvince()
									.getProvinceId() > 0) {
						provinceId = contactAddressInfo
								.getCurrentProvince().getProvinceId();
						if (contactAddressInfo.getCurrentCity() != null
								&& contactAddressInfo.getCurrentCity()
										.getCityId() > 0) {
							cityId = contactAddressInfo.getCurrentCity()
									.getCityId();
							if (contactAddressInfo.getCurrentAreaId() > 0) {
								areaId = contactAddressInfo
										.getCurrentAreaId();
							}
						}
					}
					companyAreaPicker.setData(provinceId, cityId, areaId);
				}
				mCompanyAddressEditText.setText(companyInfo.getCompanyDetailedAddress());
				mCompanyPhoneEditText.setText(companyInfo.getCompanyTelephone());
				mCompanyZipEditText.setText(companyInfo.getCompanyZip());
				mCompanyFaxEditText.setText(companyInfo.getCompanyFax());
			}
		}else{
			// Non-members lose both section titles as well as the form, so the page shows only the
			// personal fields, without headings.
			mPersonalTitleTextView.setVisibility(View.GONE);
			mCompanyTitleTextView.setVisibility(View.GONE);
			mCompanyForm.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the ID type label into its view, which is looked up here rather than in getView.
	 * Values 1 to 6 map to fixed labels; any other value, such as 0, leaves the label blank.
	 */
	private void setCartType(int idType) {

		TextView cartTypeTextView = (TextView) findViewById(R.id.basicinfo_card_type_textview);// 证件类型
		String text = "";

		switch (idType) {
		case 1:
			text = "身份证";
			break;

		case 2:
			text = "护照";
			break;

		case 3:
			text = "港澳通行证";
			break;

		case 4:
			text = "居住证";
			break;

		case 5:
			text = "学生证";
			break;

		case 6:
			text = "军官证";
			break;
		}
		cartTypeTextView.setText(text);
	}

	private void showProgressDialog() {
		// Each call builds a new dialog and replaces the stored reference, so closeProgressDialog
		// only reaches the most recent one.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this,
					getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
			// Prevent the following exception if activity was closed.
			// android.view.WindowManager$BadTokenException:
			// Unable to add window -- token
			// android.os.BinderProxy@43ee3070 is not valid; is your activity
			// running?
		}
	}

	private void closeProgressDialog() {
		try {
			// Skips a dialog that was never created or is already hidden; any error while
			// dismissing is ignored, as in showProgressDialog.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the trimmed text, or null when the view or its text is null.
	 */
	private String getEditText(EditText editText) {
		return editText != null && editText.getText() != null ? editText.getText().toString().trim() : null;
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first failure, showing a message and
	 * returning false; true means every check passed. A failing personal field shows its own hint
	 * as the message and takes focus, while a failing company field shows a fixed message and
	 * focus does not move.
	 */
	private boolean checkCriteriaData() {
		String zip = getEditText(this.zipEditText);
		String cellphone = getEditText(this.cellphoneEditText);
		String address = getEditText(this.addressEditText);
		String phone = getEditText(this.phoneEditText);
		// Reads the same zip field as zip above; one value feeds the empty check and the other the
		// format check.
		String zipCode = getEditText(this.zipEditText);

		// validatePhone accepts an empty value, so the mobile number is optional but must be 1
		// followed by ten digits when given.
		if (this.validatePhone(cellphone) == false) {
			MyMessageBox.show(this, this.cellphoneEditText.getHint().toString());
			this.cellphoneEditText.requestFocus();
			return false;
		} else if (StringUtil.isEmpty(zip)) {
			MyMessageBox.show(this, this.zipEditText.getHint().toString());
			this.zipEditText.requestFocus();
			return false;
		} else if (this.isZipCode(zipCode) == false) {
			MyMessageBox.show(this, this.zipEditText.getHint().toString());
			this.zipEditText.requestFocus();
			
			return false;
		} else if (StringUtil.isEmpty(phone)) {
			MyMessageBox.show(this, this.phoneEditText.getHint().toString());
			this.phoneEditText.requestFocus();
			return false;
		} else if (this.isPhoneNO(phone) == false) {
			MyMessageBox.show(this, this.phoneEditText.getHint().toString());
			this.phoneEditText.requestFocus();
			return false;
		} else if (StringUtil.isEmpty(address)) {
			MyMessageBox.show(this, this.addressEditText.getHint().toString());
			this.addressEditText.requestFocus();
			return false;
		}
		// Company checks run only while the company form is shown, that is, for business members;
		// the fax field is never checked.
		if(mCompanyForm.getVisibility() == View.VISIBLE){
			String companyName = getEditText(this.mCompanyNameEditText);
			if(StringUtil.isEmpty(companyName)){
				MyMessageBox.show(this, "请输入公司名称。");
				return false;
			}
			// Key 0 is the "请选择" placeholder that getChildList puts first, so 0 means no company
			// type was picked.
			if(mCompanyTypeCustomSpinner.getSelectedItemKey2() == 0){
				MyMessageBox.show(this, "请选择公司类型。");
				return false;
			}
			String companyIdentity = getEditText(this.mCompanyIdentityEditText);
			if(StringUtil.isEmpty(companyIdentity)){
				MyMessageBox.show(this, "请输入公司营业执照。");
				return false;
			}

			// Only a positive area id passes.
			if(companyAreaPicker.getareaid() <= 0){
				MyMessageBox.show(this, "请选择公司所在地区。");
				return false;
			}

			String companyAddress = getEditText(this.mCompanyAddressEditText);
			if(StringUtil.isEmpty(companyAddress)){
				MyMessageBox.show(this, "请输入公司地址。");
				return false;
			}
			String companyPhone = getEditText(this.mCompanyPhoneEditText);
			if(StringUtil.isEmpty(companyPhone)){
				MyMessageBox.show(this, "请输入公司联系电话。");
				return false;
			}
			if(!isPhoneNO(companyPhone)){
				MyMessageBox.show(this, "公司联系电话格式不正确。");
				return false;
			}
			String companyZip = getEditText(this.mCompanyZipEditText);
			if(StringUtil.isEmpty(companyZip)){
				MyMessageBox.show(this, "请输入公司邮编。");
				return false;
			}
			if(!isZipCode(companyZip)){
				MyMessageBox.show(this, "公司邮编格式不正确。");
				return false;
			}
		}
		return true;
	}

	// 验证电话号码是否正确
	private boolean isPhoneNO(final String phoneNO) {
		// Null or empty input returns false. Otherwise the pattern accepts either a 3 or 4 digit
		// area code, a dash, 7 or 8 digits and an optional dash plus a 3 or 4 digit extension, or
		// a mobile number of 1 and ten digits. For example, 010-1234567 and 0755-12345678-123
		// match, while 12345678 without an area code does not.
		boolean isPhone = false;
		if (phoneNO != null && !"".equals(phoneNO)) {

			Pattern p1;
			Matcher m1;

			// The anchors bind only to the outer ends of the alternation, but matches() needs the
			// whole string to match anyway, so each alternative must cover the full input.
			String s = "^\\d{3,4}-\\d{7,8}(-\\d{3,4})?|1\\d{10}$";
			p1 = Pattern.compile(s);
			m1 = p1.matcher(phoneNO);
			isPhone = m1.matches();
		}
		return isPhone;
	}

	/**
	 * 验证邮政编码
	 * 
	 * @param zipcode
	 * @return
	 */
	private boolean isZipCode(final String zipcode) {
		// Null or empty input returns false.
		boolean isZipCode = false;
		if (zipcode != null && !"".equals(zipcode)) {

			// Six digits with a nonzero first digit: 100000 passes, while 012345 and 10000 fail.
			String regExx = "^[1-9][0-9]{5}$";

			Pattern p = Pattern.compile(regExx);
			Matcher m = p.matcher(zipcode);
			isZipCode = m.matches();
		}

		return isZipCode;
	}

	/**
	 * 验证手机
	 * 
	 * @param phone
	 * @return
	 */
	private boolean validatePhone(final String phone) {

		// Starts as true so that null or empty input is accepted; only a non-empty value is
		// tested.
		boolean isPhone = true;
		if (phone != null && !"".equals(phone)) {
			// Exactly eleven digits beginning with 1: 13800000000 passes and 2380000000 fails.
			String regExString = "^1\\d{10}$";

			Pattern pattern = Pattern.compile(regExString);
			Matcher matcher = pattern.matcher(phone);
			isPhone = matcher.matches();
		}

		return isPhone;
	}

	private void saveCustomerDeatailInfo() {
		if (checkCriteriaData()) {
			// Personal values are read once here into finals that callService uses.
			final String phone = this.phoneEditText.getText().toString().trim();
			final String zip = this.zipEditText.getText().toString().trim();
			final String cellphone = this.cellphoneEditText.getText()
					.toString().trim();
			final String address = this.addressEditText.getText() != null ? this.addressEditText.getText().toString().trim() : null;
			final int addressId = this.personalAreaPicker.getareaid();

			showProgressDialog();
			new MyAsyncTask<CommonResultInfo>(this) {

				@Override
				public CommonResultInfo callService() throws IOException,
						JsonParseException, BizException, ServiceException {

					UICustomerDetailRequestInfo requestInfo = new UICustomerDetailRequestInfo();
					String id = CustomerAccountManager.getInstance().getCustomer().getId();
					requestInfo.setPhone(phone);
					requestInfo.setCellPhone(cellphone);
					requestInfo.setZip(zip);
					requestInfo.setAddressAreaID(addressId);
					requestInfo.setAddress(address);
					UIContactInfo contactInfo =  new UIContactInfo();
					contactInfo.setContactInfo(requestInfo);
					// Stays null unless the company form is shown, so non-members send contact
					// info with no company info.
					RegisterCompanyInfo companyInfo = null;
					if(mCompanyForm.getVisibility() == View.VISIBLE){
						companyInfo = new RegisterCompanyInfo();
						// Company values are read inside callService, not captured with the
						// personal ones above.
						String companyName = getEditText(mCompanyNameEditText);
						String companyIdentity = getEditText(mCompanyIdentityEditText);
						String companyAddress = getEditText(mCompanyAddressEditText);
						String companyPhone = getEditText(mCompanyPhoneEditText);
						String companyZip = getEditText(mCompanyZipEditText);
						String companyFax = getEditText(mCompanyFaxEditText);
						// The second spinner's keys come from getSpinnerData in setMap, which is
						// given each child type's id.
						int companyType = (int)mCompanyTypeCustomSpinner.getSelectedItemKey2();
						int areaSysNo = companyAreaPicker.getareaid();
						companyInfo.setCompanyName(companyName);
						companyInfo.setCompanyIDNumber(companyIdentity);
						companyInfo.setCompanyDetailedAddress(companyAddress);
						companyInfo.setCompanyTelephone(companyPhone);
						companyInfo.setCompanyZip(companyZip);
						companyInfo.setCompanyFax(companyFax);
						companyInfo.setCompanyType(companyType);
						companyInfo.setCompanyArea(areaSysNo);
					}
					contactInfo.setCompanyInfo(companyInfo);
					return new MyAccountService()
							.saveCustomerDetailInfo(id, contactInfo);
				}

				@Override
				public void onLoaded(CommonResultInfo result) throws Exception {
					// call in main thread
					closeProgressDialog();
					// Any non-null reply has its description shown without its outcome being
					// checked; a null result shows nothing.
					if (result != null) {
						MyMessageBox.show(MyaccountBasicInfo.this,
								result.getDescription());
					}
				}
			}.executeTask();
		}
	}
	/**
	 * Registers the child-level data source first, then loads the type tree and fills the parent
	 * spinner. The callback receives a parent key, fills the second spinner with that parent's
	 * children and selects the child whose key equals the customer's saved company type.
	 */
	private void getCompanyType(){
		mCompanyTypeCustomSpinner.setSpinnerTwoDataSource(new CustomSpinner.SpinnerTwoDataSource() {

			@Override
			public void getDataSource(int key, String value) {
				List<SpinnerData> data = getChildList(key);
				mCompanyTypeCustomSpinner.setAdapter2(data);
				// Index i counts the placeholder at 0, so a match on the first child selects
				// position 1.
				for(int i = 0 ; i < data.size() ; i ++){
					if(mCustomerDetailInfo.getSamsMemberInfo().getCompanyInfo() != null && mCustomerDetailInfo.getSamsMemberInfo().getCompanyInfo().getCompanyType() == data.get(i).getKey()){
						mCompanyTypeCustomSpinner.setSelection2(i);
					}
				}
			}
		});
		// This is a separate dialog from the one getCustomerDetailInfo opened; its onLoaded has
		// already closed that one before calling setCompanyInfo.
		showProgressDialog();
		new MyAsyncTask<CompanyTypeList>(this){

			@Override
			public CompanyTypeList callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new MyAccountService().getCompanyType();
			}

			@Override
			public void onLoaded(CompanyTypeList result) throws Exception {
				closeProgressDialog();
				// Cached before getParentList runs, because getParentList builds the parent items
				// from this field.
				mCompanyTypeList = result;
				mCompanyTypeCustomSpinner.setAdapter1(getParentList());
				
				if(mCompanyTypeList != null && mCompanyTypeList.getUICustomerTypeInfoParentsList() != null && mCompanyTypeList.getUICustomerTypeInfoParentsList().size() > 0){
					for(int i = 0 ; i < mCompanyTypeList.getUICustomerTypeInfoParentsList().size() ; i++){
						CompanyTypeParent parentType = mCompanyTypeList.getUICustomerTypeInfoParentsList().get(i);
						List<CompanyType> list = parentType.getUICustomerTypeInfoChildList();
						if(list != null){
							for(int j = 0 ; j < list.size() ; j++){
								CompanyType ct = list.get(j);
								if(mCustomerDetailInfo.getSamsMemberInfo().getCompanyInfo() != null && mCustomerDetailInfo.getSamsMemberInfo().getCompanyInfo().getCompanyType() == ct.getId()){
									// Selects the parent group that holds the saved company type;
									// i + 1 skips the placeholder, so the second parent group is
									// position 2.
									mCompanyTypeCustomSpinner.setSelection1(i + 1);
								}
							}
						}
					}
				}
			}
		}.executeTask();
	}
	
	/*
	 * 父类下拉框数据源
	 */
	private List<SpinnerData> getParentList() {
		// Always starts with the key 0 placeholder, then adds one item per parent type with its id
		// and name; with no list, only the placeholder is returned.
		List<SpinnerData> list = new ArrayList<SpinnerData>();
		list.add(mCompanyTypeCustomSpinner.getSpinnerData(0, "请选择"));

		if (mCompanyTypeList != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList() != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList().size() > 0) {
			for (CompanyTypeParent companyTypeParent : mCompanyTypeList.getUICustomerTypeInfoParentsList()) {
				list.add(mCompanyTypeCustomSpinner.getSpinnerData(companyTypeParent.getId(),
						companyTypeParent.getName()));
			}
		}
		return list;
	}

	/*
	 * 子类下拉框数据源，根据父类id获取所有子类
	 */
	private List<SpinnerData> getChildList(int parentid) {
		// Builds the placeholder plus the children of the first parent whose id equals parentid.
		// For parentid 3 with children A and B this gives 请选择, A, B; with no matching parent it
		// gives only the placeholder.
		List<SpinnerData> list = new ArrayList<SpinnerData>();
		list.add(mCompanyTypeCustomSpinner.getSpinnerData(0, "请选择"));
		if (mCompanyTypeList != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList() != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList().size() > 0) {
			for (CompanyTypeParent companyTypeParent : mCompanyTypeList.getUICustomerTypeInfoParentsList()) {
				if (companyTypeParent.getId() == parentid) {
					list = setMap(list, companyTypeParent.getUICustomerTypeInfoChildList());
					return list;
				}
			}
		}
		return list;
	}

	/* 子类数据源差入到父类数据源中 */
	private List<SpinnerData> setMap(List<SpinnerData> list, List<CompanyType> listMap) {
		// Appends to the given list in place and returns that same list; a null or empty child
		// list leaves it unchanged.
		if (listMap != null && listMap.size() > 0) {
			for (CompanyType companyType : listMap) {
				list.add(mCompanyTypeCustomSpinner.getSpinnerData(companyType
						.getId(), companyType.getName()));
			}
		}
		return list;
	}
}
