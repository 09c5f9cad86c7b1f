/*
 * This activity lets a customer apply for a membership card, either as an individual (personal
 * tab) or together with a company (company tab). It first fetches the membership fee and only then
 * binds and wires the form. Submitting builds a CompanyRegisterInfo from the fields and runs
 * personal checks, then company checks when the company tab is active, then requires the agreement
 * toggle. In normal mode the info is handed to RegisterForBizAccountSetUserInfoActivity. In
 * "recreate" mode the form is prefilled from the customer's stored details, and the info is posted
 * to MemberCardService, with the returned items added to the cart. The five option toggles keep
 * their on/off state as a Boolean view tag, which register reads.
 */
package cn.velveren.app.activity.myaccount;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.home.SamsStoreHelper;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.myaccount.CompanyRegisterInfo;
import cn.velveren.app.entity.myaccount.CompanyType;
import cn.velveren.app.entity.myaccount.CompanyTypeList;
import cn.velveren.app.entity.myaccount.CompanyTypeParent;
import cn.velveren.app.entity.myaccount.PersonalMemberRegisterInfo;
import cn.velveren.app.entity.myaccount.RegisterCompanyInfo;
import cn.velveren.app.entity.myaccount.SpinnerData;
import cn.velveren.app.entity.myaccount.UIBindSamsMember;
import cn.velveren.app.entity.myaccount.UIContractAddressInfo;
import cn.velveren.app.entity.myaccount.UICustomerDetailInfo;
import cn.velveren.app.entity.myaccount.UISamsMemberCompanyInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomDialog;
import cn.velveren.app.ui.weidget.CustomSpinner;
import cn.velveren.app.ui.weidget.OnDialogListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MemberCardService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申请会员卡界面
 */
public class RegisterForBizAccountActivity extends BaseActivity {

	/**
	 * Used only as the log tag when the fetched fee is printed.
	 */
	private String TAG = this.getClass().getName();
	private EditText mNamEditText;
	private EditText mAddressEditText;
	private Spinner idTypeSpinner;
	private EditText mIdentityNoEditText;
	private EditText mTellPhonEditText;
	private EditText mZipEditText;
	private EditText mRecommendEditText;
	private EditText mCellPhonEditText;
	private EditText mCompanyNameEditText;
	private EditText mCompanyIdentityEditText;
	private EditText mCompanyAddressEditText;
	private EditText mCompanyPhoneEditText;
	private EditText mCompanyZipEditText;
	private CustomSpinner mCompanyTypeCustomSpinner;
	private EditText mCompanyFaxEditText;
	/**
	 * The text shows the chosen date for reading, while the view's tag holds the parsed Date that
	 * register actually submits; a null tag means no birthday was picked.
	 */
	private EditText mBrithdayEditText;
	/**
	 * getareaid() returning zero or less is treated as "no area chosen" by both validators and by
	 * setCompanyForm; setData(-1, -1, -1) is used wherever nothing is preset.
	 */
	private AreaPicker personalAreaPicker;
	private AreaPicker companyAreaPicker;

	private LinearLayout companyFormLayout;
	private LinearLayout companyoptionFormLayout;
	private LinearLayout personaloptionFormLayout;
	private LinearLayout savepersonalinfooptiontitleLayout;
	/**
	 * These image views act as checkboxes: a tag of Boolean true means on, and a null or false tag
	 * counts as off in every reader.
	 */
	private ImageView savepersonalinfooptioniImageView;
	private ImageView savecompayinfooptioniImageView;
	private ImageView saveAddressForPersonalImageView;
	private ImageView saveAddressForCompanyImageView;
	private ImageView agreementImageView;

	private TextView companytitletTextView;
	private TextView addresstitleTextView;
	private TextView undercardtitleTextView;
	private TextView descriptionTextView;
	private TextView mAgreenmentTextView;

	private Button tabPersonalButton;
	private Button tabCompanyButton;
	private Button submitButton;
	/**
	 * One instance serves all five toggles, so its onClick tells them apart by view id where
	 * needed.
	 */
	private OptionClickListener optionClickListener;

	/** 证件类型选项 **/
	final String[] mIdTypeList = { "身份证", "护照", "港澳通行证", "居住证", "学生证", "军官证" };

	/** 是否选择公司会员 **/
	private boolean isSelectCompany;
	/** 再次重申会员模式 **/
	private Boolean mIsRecreate = false;

	/**
	 * Null until getCompanyType's call returns; getParentList and getChildList both read it, and a
	 * null value leaves the spinners with only the placeholder entry.
	 */
	private CompanyTypeList mCompanyTypeList;
	/**
	 * At most one dialog is kept here, because showProgressDialog closes any previous one before
	 * opening a new one.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_register_bizaccount, "办理会员卡");
		// None of the view fields are bound yet; layoutContentView binds them only once the fee
		// string arrives, so no handler in this class can run before then.
		requestRegisterMembershipTask();
	}

	private void requestRegisterMembershipTask() {
		// The resolver's query asks the account service for the membership fee string, and
		// onLoaded passes that string on to build the form.
		CBContentResolver<String> mResolver = new CBContentResolver<String>() {

			@Override
			public String query() throws IOException, ServiceException,
					BizException {

				MyAccountService mService = new MyAccountService();
				return mService.getRegisterMembershipMoney();
			}

			@Override
			public void onLoaded(String result) {
				super.onLoaded(result);
				showOutputDataString(TAG, result);
				layoutContentView(result);
			}
		};
		ContentStateObserver mObserver = new ContentStateObserver();
		// The observer gets the content root and the ids of the main, loading and error layouts,
		// together with the resolver whose state it follows.
		mObserver.setView(
				getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.myaccount_register_bizaccount_mainLayout,
				R.id.loading,
				R.id.error);
		mObserver.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	/**
	 * Binds every view, puts the fee into both tab labels and the agreement link, wires all
	 * handlers, fills the ID-type spinner, then picks the mode from the "mode" extra and the tab
	 * from the "selectedTab" extra.
	 */
	private void layoutContentView(final String membershipPrice) {

		mNamEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_name);
		mRecommendEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_recommendedid);
		mIdentityNoEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_credentials);
		mBrithdayEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_brithday);
		mAddressEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_address);
		mTellPhonEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_telephone);
		mCellPhonEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_cellphone);
		mZipEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_zip);
		mCompanyNameEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_name);
		mCompanyTypeCustomSpinner = (CustomSpinner) findViewById(R.id.myaccount_register_bizaccount_company_type);
		mCompanyIdentityEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_commercialinstrument);
		mCompanyAddressEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_address);
		mCompanyPhoneEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_telephone);
		mCompanyZipEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_company_zip);
		mCompanyFaxEditText = (EditText) findViewById(R.id.myaccount_register_bizaccount_personal_fax);
		idTypeSpinner = (Spinner) findViewById(R.id.myaccount_register_bizaccount_personal_customeridtype);
		tabPersonalButton = (Button) findViewById(R.id.myaccount_register_bizaccount_tabpersonal);
		// Both tab labels come from format strings whose specifier is filled with the fetched fee.
		setButtonText(tabPersonalButton,
				R.string.myaccount_register_bizaccount_tabpersonal,
				membershipPrice);
		tabCompanyButton = (Button) findViewById(R.id.myaccount_register_bizaccount_tabcompany);
		setButtonText(tabCompanyButton,
				R.string.myaccount_register_bizaccount_tabcompany,
				membershipPrice);
		companytitletTextView = (TextView) findViewById(R.id.myaccount_register_bizaccount_companytitle);
		companyFormLayout = (LinearLayout) findViewById(R.id.myaccount_register_bizaccount_companyform);
		addresstitleTextView = (TextView) findViewById(R.id.myaccount_register_bizaccount_addresstitle);
		personaloptionFormLayout = (LinearLayout) findViewById(R.id.myaccount_register_bizaccount_address_personaloption);
		companyoptionFormLayout = (LinearLayout) findViewById(R.id.myaccount_register_bizaccount_address_companyoption);
		undercardtitleTextView = (TextView) findViewById(R.id.myaccount_register_bizaccount_undercardtitle);
		descriptionTextView = (TextView) findViewById(R.id.myaccount_register_bizaccount_undercarddescription);
		personalAreaPicker = (AreaPicker) findViewById(R.id.myaccount_register_bizaccount_personal_areapicker);
		companyAreaPicker = (AreaPicker) findViewById(R.id.myaccount_register_bizaccount_company_areapicker);
		savepersonalinfooptiontitleLayout = (LinearLayout) findViewById(R.id.myaccount_register_bizaccount_savepersonalinfooptiontitle);
		savepersonalinfooptioniImageView = (ImageView) findViewById(R.id.myaccount_register_bizaccount_savepersonalinfooptionbtn);
		savecompayinfooptioniImageView = (ImageView) findViewById(R.id.myaccount_register_bizaccount_savecompanyinfooptionbtn);
		saveAddressForPersonalImageView = (ImageView) findViewById(R.id.myaccount_register_bizaccount_address_personaloptionbtn);
		saveAddressForCompanyImageView = (ImageView) findViewById(R.id.myaccount_register_bizaccount_address_companyoptionbtn);
		agreementImageView = (ImageView) findViewById(R.id.myaccount_register_bizaccount_agreement_btn);
		// The same listener is attached to all five toggles below, including the agreement toggle
		// that register checks before submitting.
		optionClickListener = new OptionClickListener();
		savepersonalinfooptioniImageView
				.setOnClickListener(optionClickListener);
		savecompayinfooptioniImageView.setOnClickListener(optionClickListener);
		saveAddressForPersonalImageView
				.setOnClickListener(optionClickListener);
		saveAddressForCompanyImageView.setOnClickListener(optionClickListener);
		agreementImageView.setOnClickListener(optionClickListener);

		tabPersonalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPersonalForm();
			}
		});
		tabCompanyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCompanyForm();
			}
		});
		mAgreenmentTextView = (TextView) findViewById(R.id.myaccount_register_bizaccount_agreement);
		mAgreenmentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement screen always receives the type "personal" and the fee, whichever
				// tab is active.
				Bundle mBundle = new Bundle();
				mBundle.putString(RegisterAgreementActivity.TYPESTRING,
						"personal");
				mBundle.putString(
						RegisterAgreementActivity.INTENT_MEMBERSHIP_PRICE,
						membershipPrice);
				IntentUtil.redirectToNextActivity(
						RegisterForBizAccountActivity.this,
						RegisterAgreementActivity.class, mBundle);
			}
		});

		submitButton = (Button) findViewById(R.id.myaccount_register_bizaccount_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});

		mBrithdayEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(
						RegisterForBizAccountActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// DatePicker months are zero-based, so 1 is added: a month index
								// of 2 is shown as 3月.
								mBrithdayEditText.setText(year + "年"
										+ (month + 1) + "月" + dayOfMonth + "日");
								try {
									// The tag is parsed from "year-month-day-";
									// SimpleDateFormat.parse reads from the start and does not
									// require the whole string to be used, so the trailing dash is
									// ignored and a Date is still produced.
									mBrithdayEditText
											.setTag(new SimpleDateFormat(
													"yyyy-MM-dd").parse(year
													+ "-" + (month + 1) + "-"
													+ dayOfMonth + "-"));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								// Clears an earlier "please enter your birthday" error set by
								// validatePersonalInfo.
								mBrithdayEditText.setError(null);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		// The list position plus one becomes the submitted ID type, so position 0 (身份证) is type 1,
		// the only type whose number format validatePersonalInfo checks.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mIdTypeList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		idTypeSpinner.setAdapter(adapter);
		Intent intent = getIntent();
		String mode = intent.getStringExtra("mode");

		// In recreate mode the area pickers are preset only by getCustomerDetailInfo's response,
		// and only when it carries a contract address.
		if ("recreate".equals(mode)) {
			mIsRecreate = true;
			getCustomerDetailInfo();
		} else {
			// In a new application both pickers start with no province, city or area preset.
			personalAreaPicker.setData(-1, -1, -1);
			companyAreaPicker.setData(-1, -1, -1);
		}

		// selectedTab 为 biz 时显示公司的tab，否则显示个人的tab
		if ("biz".equals(intent.getStringExtra("selectedTab"))) {
			// Choosing the company tab here can also start the company-type download, because
			// setCompanyForm loads the types when none are cached.
			setCompanyForm();
		} else {
			setPersonalForm();
		}

		// Focus goes to the name field whichever tab was shown.
		mNamEditText.requestFocus();
	}

	private void setButtonText(Button button, int StringId,
			final String membershipPrice) {
		// String.format substitutes the fee into the resource's format specifier.
		String text = String.format(getResources().getString(StringId),
				membershipPrice);
		button.setText(text);
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		// The superclass entries are kept and these page-tracking keys are added on top, all with
		// the same page label.
		super.setPageLoadData(cdata);
		cdata.put("pagename", "注册信息");
		cdata.put("channel", "注册信息");
		cdata.put("prop4", "注册信息");
		cdata.put("prop7", "注册信息");
		cdata.put("prop8", "注册信息");
		cdata.put("prop9", "注册信息");
	}

	/** 公司类型 **/
	private void getCompanyType() {
		// When a first-level type is chosen, the spinner calls back with its key, and the second
		// level is rebuilt from that parent's children.
		mCompanyTypeCustomSpinner
				.setSpinnerTwoDataSource(new CustomSpinner.SpinnerTwoDataSource() {

					@Override
					public void getDataSource(int key, String name) {
						mCompanyTypeCustomSpinner
								.setAdapter2(getChildList(key));

					}
				});

		// setCompanyForm and setCompanyInfo call this when no list is cached yet. The list fills the
		// first level of the spinner.
		showProgressDialog();
		// onLoaded closes the progress dialog, caches the list for later child lookups, and fills
		// the first spinner level.
		new MyAsyncTask<CompanyTypeList>(RegisterForBizAccountActivity.this) {

			@Override
			public CompanyTypeList callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MyAccountService myAccountService = new MyAccountService();
				return myAccountService.getCompanyType();
			}

			@Override
			public void onLoaded(CompanyTypeList result) throws Exception {
				closeProgressDialog();
				mCompanyTypeList = result;
				mCompanyTypeCustomSpinner.setAdapter1(getParentList());
			}

		}.executeTask();
	}

	/**
	 * The list always starts with a placeholder of key 0 ("请选择"), so key 0 means nothing chosen; a
	 * null or empty type list yields only that placeholder.
	 */
	private List<SpinnerData> getParentList() {
		List<SpinnerData> list = new ArrayList<SpinnerData>();
		list.add(mCompanyTypeCustomSpinner.getSpinnerData(0, "请选择"));
		if (mCompanyTypeList != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList() != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList().size() > 0) {
			for (CompanyTypeParent parent : mCompanyTypeList
					.getUICustomerTypeInfoParentsList()) {
				list.add(mCompanyTypeCustomSpinner.getSpinnerData(
						parent.getId(), parent.getName()));
			}
		}
		return list;
	}

	/**
	 * Finds the first parent whose id equals parentId and appends its children; the placeholder
	 * key 0 or an unknown id leaves just the placeholder, which keeps the second-level key at 0
	 * and fails validateCompanyInfo.
	 */
	private List<SpinnerData> getChildList(int parentId) {
		List<SpinnerData> list = new ArrayList<SpinnerData>();
		list.add(mCompanyTypeCustomSpinner.getSpinnerData(0, "请选择"));
		if (mCompanyTypeList != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList() != null
				&& mCompanyTypeList.getUICustomerTypeInfoParentsList().size() > 0) {
			for (CompanyTypeParent parent : mCompanyTypeList
					.getUICustomerTypeInfoParentsList()) {
				if (parent.getId() == parentId) {
					setMap(list, parent.getUICustomerTypeInfoChildList());
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Appends to the list it is given and returns that same list; a null or empty child list adds
	 * nothing.
	 */
	private List<SpinnerData> setMap(List<SpinnerData> spinnerData,
			List<CompanyType> list) {
		if (list != null && list.size() > 0) {
			for (CompanyType companyType : list) {
				spinnerData.add(mCompanyTypeCustomSpinner.getSpinnerData(
						companyType.getId(), companyType.getName()));
			}
		}
		return spinnerData;
	}

	/**
	 * The whole request is built from trimmed field text first and validated afterwards, so the
	 * validators see exactly what would be sent.
	 */
	protected void register() {
		CompanyRegisterInfo info = new CompanyRegisterInfo();
		info.setName(mNamEditText.getText().toString().trim());
		info.setRecommendedByCustomerID(mRecommendEditText.getText().toString()
				.trim());
		// Spinner positions are zero-based while ID types start at 1, hence the added one.
		info.setDBCustomerIDType(idTypeSpinner.getSelectedItemPosition() + 1);
		info.setCustomerIDNumber(mIdentityNoEditText.getText().toString()
				.trim());
		// The tag was set only by the date dialog or by the recreate prefill; if neither ran, this
		// is null and validation stops at the birthday.
		info.setBirthDay((Date) mBrithdayEditText.getTag());
		info.setAddressAreaID(personalAreaPicker.getareaid());
		info.setAddress(mAddressEditText.getText().toString().trim());
		info.setPhone(mTellPhonEditText.getText().toString().trim());
		info.setCellPhone(mCellPhonEditText.getText().toString().trim());
		info.setZip(mZipEditText.getText().toString().trim());

		// Saving the address and making it the default are separate toggles, but turning the
		// default on forces the save flag too: save off and default on gives save 1 and default 1.
		if (savepersonalinfooptioniImageView.getTag() != null
				&& ((Boolean) savepersonalinfooptioniImageView.getTag())) {
			info.setSavePersonalAddress(1);
		} else {
			info.setSavePersonalAddress(0);
		}
		if (saveAddressForPersonalImageView.getTag() != null
				&& ((Boolean) saveAddressForPersonalImageView.getTag())) {
			info.setIsDefaultAddress(1);
			info.setSavePersonalAddress(1);
		} else {
			info.setIsDefaultAddress(0);
		}

		// Company fields are read only on the company tab; on the personal tab the info carries no
		// company part.
		if (isSelectCompany) {
			RegisterCompanyInfo companyInfo = new RegisterCompanyInfo();
			companyInfo.setCompanyName(mCompanyNameEditText.getText()
					.toString().trim());
			// The second spinner level's key is the company type id; 0 means the placeholder is
			// still selected.
			companyInfo.setCompanyType((int) mCompanyTypeCustomSpinner
					.getSelectedItemKey2());
			companyInfo.setCompanyIDNumber(mCompanyIdentityEditText.getText()
					.toString().trim());
			companyInfo.setCompanyDetailedAddress(mCompanyAddressEditText
					.getText().toString().trim());
			companyInfo.setCompanyTelephone(mCompanyPhoneEditText.getText()
					.toString().trim());
			companyInfo.setCompanyZip(mCompanyZipEditText.getText().toString()
					.trim());
			companyInfo.setCompanyFax(mCompanyFaxEditText.getText().toString()
					.trim());
			companyInfo.setCompanyArea(companyAreaPicker.getareaid());

			if (savecompayinfooptioniImageView.getTag() != null
					&& ((Boolean) savecompayinfooptioniImageView.getTag())) {
				companyInfo.setSaveCompanyAddress(1);
			} else {
				companyInfo.setSaveCompanyAddress(0);
			}
			// Same rule as the personal toggles: a default company address is always also saved.
			if (saveAddressForCompanyImageView.getTag() != null
					&& ((Boolean) saveAddressForCompanyImageView.getTag())) {
				companyInfo.setIsDefaultAddress(1);
				companyInfo.setSaveCompanyAddress(1);
			} else {
				companyInfo.setIsDefaultAddress(0);
			}
			info.setCompanyInfo(companyInfo);

			// Each validator stops at its first failure and shows one message, so personal errors
			// are reported before any company error, and the agreement is checked last.
			if (validatePersonalInfo(info)) {
				if (validateCompanyInfo(companyInfo)) {
					if (agreementImageView.getTag() != null
							&& ((Boolean) agreementImageView.getTag())) {
						register2Service(info);
					} else {
						MyToast.show(RegisterForBizAccountActivity.this,
								"请选择同意山姆会籍使用条款");
					}
				}
			}
		} else {
			// On the personal tab only the personal checks and the agreement decide whether the
			// request goes out.
			if (validatePersonalInfo(info)) {
				if (agreementImageView.getTag() != null
						&& ((Boolean) agreementImageView.getTag())) {
					register2Service(info);
				} else {
					MyToast.show(RegisterForBizAccountActivity.this,"请选择同意山姆会籍使用条款");
				}
			}
		}
	}

	/**
	 * A positive code is shown as a toast with the returned description; otherwise each returned
	 * shopping item is added to the cart as an annual fee, and a dialog leads to the home screen
	 * and closes this activity.
	 */
	private void processRecreateResult(UIRecreateMemberResult result) {
		if (result.getmCode() > 0) {
			MyToast.show(this, result.getmDescription());
		} else if (result.getShoppingItemList() != null) {
			for (ShoppingItemInfo itemInfo : result.getShoppingItemList()) {
				SamsStoreHelper.addCartAnnualFee(this, itemInfo.getID(),
						itemInfo.getQuantity());
			}

			final CustomDialog mIfNotMemberDialog = new CustomDialog(this);
			// The dialog's only button closes it, opens HomeActivity and finishes this screen so
			// it is not left on the back stack.
			mIfNotMemberDialog
					.setCustomDialog(
							"恭喜您！您已成功办理山姆会籍。山姆会费已自动添加到您的购物车中。在您完成结算后，我们将向您发送会员卡换领函。您可凭函到访山姆实体店办理会员卡!",
							"开始购物", new OnDialogListener() {

								@Override
								public void onDialogClick(View view) {
									mIfNotMemberDialog.close();
									IntentUtil.redirectToNextActivity(
											RegisterForBizAccountActivity.this,
											HomeActivity.class);
									finish();
								}
							});
			mIfNotMemberDialog.show();
		}
	}

	/**
	 * In recreate mode the request is sent from here; otherwise the collected info moves on to the
	 * next registration step.
	 */
	private void register2Service(CompanyRegisterInfo info) {
		if (mIsRecreate) {
			final UIBindSamsMember samsMemberInfo = new UIBindSamsMember();
			samsMemberInfo.setPersonalMember(info);

			// The company part is detached from the personal info so it travels only as the
			// company member; on the personal tab an empty company object is sent in its place.
			RegisterCompanyInfo companyInfo = info.getCompanyInfo();
			info.setCompanyInfo(null);
			if (companyInfo == null) {
				companyInfo = new RegisterCompanyInfo();
			}
			samsMemberInfo.setCompanyMember(companyInfo);

			// The member type sent is 34 on the company tab and 42 on the personal tab.
			if (isSelectCompany) {
				samsMemberInfo.setDBMemberType(34);
			} else {
				samsMemberInfo.setDBMemberType(42);
			}
			// The result goes to processRecreateResult, which decides between an error toast and
			// the cart-and-dialog path.
			new MyAsyncTask<UIRecreateMemberResult>(
					RegisterForBizAccountActivity.this) {

				@Override
				public UIRecreateMemberResult callService() throws IOException,
						JsonParseException, BizException, ServiceException {
					return new MemberCardService().reCreateSamsCard(samsMemberInfo);
				}

				@Override
				public void onLoaded(UIRecreateMemberResult result)
						throws Exception {
					processRecreateResult(result);
				}
			}.execute();

		} else {
			// Here the company part stays nested inside the serialized info, and the flag tells
			// the next screen which tab was used.
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("BIZ_STRING", info);
			mBundle.putBoolean("ISREGISTERCOMPANY_STRING", isSelectCompany);

			IntentUtil.redirectToNextActivity(this,
					RegisterForBizAccountSetUserInfoActivity.class, mBundle);
		}
	}

	/**
	 * Fields are checked in a fixed order and only the first failure is reported; an error on a
	 * text field also moves focus there, while a missing area can only be shown as a toast.
	 */
	private boolean validatePersonalInfo(PersonalMemberRegisterInfo info) {
		boolean valid = false;
		if (StringUtil.isEmpty(info.getName())) {
			setErrorTip(mNamEditText, "请输入您的姓名！");
		} else if (info.getBirthDay() == null) {
			setErrorTip(mBrithdayEditText, "请输入您的生日！");
		} else if (info.getAddressAreaID() <= 0) {
			MyToast.show(RegisterForBizAccountActivity.this, "请选择地区！");
		} else if (StringUtil.isEmpty(info.getCustomerIDNumber())) {
			setErrorTip(mIdentityNoEditText, "请输入证件号码！");
		} else if (info.getDBCustomerIDType() == 1
				&& !StringUtil.isIdentityNo(info.getCustomerIDNumber())) {
			setErrorTip(mIdentityNoEditText, "身份证号码格式有误！");
		} else if (StringUtil.isEmpty(info.getAddress())) {
			setErrorTip(mAddressEditText, "请输入您的地址！");
		} else if (StringUtil.isEmpty(info.getPhone())) {
			setErrorTip(mTellPhonEditText, "请输入电话号码！");
		} else if (!validatePhone(info.getPhone())) {
			setErrorTip(mTellPhonEditText, "请输入正确的电话号码！");
		} else if (StringUtil.isEmpty(info.getZip())) {
			setErrorTip(mZipEditText, "请输入邮编！");
		} else if (!validateZip(info.getZip())) {
			setErrorTip(mZipEditText, "请输入正确的邮编！");
		} else if (!StringUtil.isEmpty(info.getCellPhone())) {
			if (!validatePhone(info.getCellPhone())) {
				setErrorTip(mCellPhonEditText, "请输入正确的手机号码！");
			} else {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Same first-failure order as validatePersonalInfo; the company type is read from the spinner
	 * rather than from info, and the fax is not checked.
	 */
	private boolean validateCompanyInfo(RegisterCompanyInfo info) {
		boolean valid = false;
		if (StringUtil.isEmpty(info.getCompanyName())) {
			setErrorTip(mCompanyNameEditText, "请输入您的公司名称！");
		} else if ((mCompanyTypeCustomSpinner.getSelectedItemKey2() == 0)) {
			MyToast.show(this, "请选择公司类型");
		} else if (StringUtil.isEmpty(info.getCompanyIDNumber())) {
			setErrorTip(mCompanyIdentityEditText, "请输入您的营业执照编号！");
		} else if (info.getCompanyArea() <= 0) {
			MyToast.show(RegisterForBizAccountActivity.this, "请选择公司所在地区！");
		} else if (StringUtil.isEmpty(info.getCompanyDetailedAddress())) {
			setErrorTip(mCompanyAddressEditText, "请输入详细地址！");
		} else if (StringUtil.isEmpty(info.getCompanyTelephone())) {
			setErrorTip(mCompanyPhoneEditText, "请输入公司电话！");
		} else if (!validatePhone(info.getCompanyTelephone())) {
			setErrorTip(mCompanyPhoneEditText, "请输入正确的电话号码！");
		} else if (StringUtil.isEmpty(info.getCompanyZip())) {
			setErrorTip(mCompanyZipEditText, "请输入邮编！");
		} else if (!validateZip(info.getCompanyZip())) {
			setErrorTip(mCompanyZipEditText, "请输入正确的邮编！");
		} else {
			valid = true;
		}
		return valid;
	}

	protected void setPersonalForm() {
		// This flag decides in register which fields are read and validated, and in
		// register2Service which member type is sent.
		isSelectCompany = false;
		tabPersonalButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.lefttab));
		tabCompanyButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.righttab));
		tabPersonalButton.setTextColor(getResources().getColor(R.color.white));
		tabCompanyButton.setTextColor(getResources().getColor(R.color.blue_cc));

		// The personal tab shows the personal layout and the submit layout, and hides the company
		// layout and the title, address-option and description sections.
		findViewById(R.id.myaccount_register_personalLayout).setVisibility(
				View.VISIBLE);
		findViewById(R.id.myaccount_register_submitButtonLayout)
				.setVisibility(View.VISIBLE);
		findViewById(R.id.myaccount_register_companyLayout).setVisibility(
				View.GONE);
		companytitletTextView.setVisibility(View.GONE);
		companyFormLayout.setVisibility(View.GONE);
		addresstitleTextView.setVisibility(View.GONE);
		personaloptionFormLayout.setVisibility(View.GONE);
		companyoptionFormLayout.setVisibility(View.GONE);
		undercardtitleTextView.setVisibility(View.GONE);
		descriptionTextView.setVisibility(View.GONE);
		savepersonalinfooptiontitleLayout.setVisibility(View.GONE);
	}

	protected void setCompanyForm() {
		// The company tab hides the personal layout and the submit layout and shows the company
		// layout.
		isSelectCompany = true;
		tabPersonalButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.lefttab02));
		tabCompanyButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.righttab02));
		tabPersonalButton.setTextColor(getResources().getColor(R.color.blue_cc));
		tabCompanyButton.setTextColor(getResources().getColor(R.color.white));

		findViewById(R.id.myaccount_register_personalLayout).setVisibility(
				View.GONE);
		findViewById(R.id.myaccount_register_submitButtonLayout).setVisibility(
				View.GONE);

		findViewById(R.id.myaccount_register_companyLayout).setVisibility(
				View.VISIBLE);
		// The company types, and the company's areas while none is chosen, are loaded when the
		// Company tab is first chosen.
		if (mCompanyTypeList == null) {
			getCompanyType();
		}
		if (companyAreaPicker.getareaid() <= 0) {
			companyAreaPicker.setData(-1, -1, -1);
		}
	}

	/** 验证电话合法性 */
	private boolean validatePhone(String phone) {
		// Accepts either a 3–4 digit area code, a dash and a 7–8 digit number with an optional
		// dash and 3–4 digit extension (such as 010-12345678 or 0755-1234567-123), or 11 digits
		// starting with 1. matches() must consume the whole string, so text around either form
		// fails.
		String regEx = "^\\d{3,4}-\\d{7,8}(-\\d{3,4})?|1\\d{10}$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	private boolean validateZip(String zip) {
		// Exactly six digits: "100000" passes, while "10000" or "1000000" fail.
		String regEx = "^[0-9]{6}$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(zip);
		return m.matches();
	}

	/** 输入错误时显示错误 */
	private void setErrorTip(TextView view, String msg) {
		// The message is shown as a styled error on the field, and focus moves there so the user
		// lands on the field that failed.
		view.setError(Html
				.fromHtml("<font color=#434343>" + msg + "</color>"));
		view.requestFocus();
	}

	private void showProgressDialog() {
		try {
			// Any dialog still showing is closed first, and exceptions from creating or showing
			// the dialog are dropped so loading goes on without it.
			closeProgressDialog();
			mProgressDialog = DialogUtil
					.getProgressDialog(
							RegisterForBizAccountActivity.this,
							getResources().getString(
									R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that exists and is showing, so calling this twice or before
			// any show does nothing.
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {

		}

	}

	private void getCustomerDetailInfo() {
		showProgressDialog();
		// Loads the logged-in customer's stored details and fills the personal fields, the
		// personal area picker and then the company fields; the progress dialog closes before any
		// field is touched.
		new MyAsyncTask<UICustomerDetailInfo>(
				RegisterForBizAccountActivity.this) {

			@Override
			public UICustomerDetailInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MyAccountService myAccountService = new MyAccountService();
				return myAccountService
						.getCustomerDetailInfo(CustomerAccountManager
								.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(UICustomerDetailInfo result) throws Exception {
				closeProgressDialog();
				if (result != null) {
					// 个人信息
					String nameString = result.getName();
					mNamEditText.setText(nameString);
					mIdentityNoEditText.setText(result.getIDNumber());
					// Stored ID types are 1-based like the submitted ones, so one is subtracted to
					// get the spinner position; values above the six listed types leave the
					// selection as it is.
					if (result.getIDType() <= mIdTypeList.length) {
						idTypeSpinner.setSelection(result.getIDType() - 1);
					}
					String birthday = result.getBirthday();
					mBrithdayEditText.setText(birthday);
					// The stored birthday text is shown as it is, while the tag gets it parsed as
					// yyyy-MM-dd so register can submit a Date without the user reopening the
					// picker.
					mBrithdayEditText.setTag(new SimpleDateFormat("yyyy-MM-dd")
							.parse(birthday));

					mTellPhonEditText.setText(result.getPhone());
					mZipEditText.setText(result.getDwellZip());
					mCellPhonEditText.setText(result.getCellPhone());
					mAddressEditText.setText(result.getAddress());

					// 个人地址信息
					UIContractAddressInfo contractAddressInfo = result
							.getContractAddress();
					if (contractAddressInfo != null) {
						// Each level is kept only when the level above it is present and positive,
						// so province 5 with no city gives (5, -1, -1) and no area is preset.
						int currentProvinceId = -1;
						int currentCityId = -1;
						int currentAreaId = -1;
						if (contractAddressInfo.getCurrentProvince() != null
								&& contractAddressInfo.getCurrentProvince()
										.getProvinceId() > 0) {
							currentProvinceId = contractAddressInfo
									.getCurrentProvince().getProvinceId();
							if (contractAddressInfo.getCurrentCity() != null
									&& contractAddressInfo.getCurrentCity()
											.getCityId() > 0) {
								currentCityId = contractAddressInfo
										.getCurrentCity().getCityId();

								if (contractAddressInfo.getCurrentAreaId() > 0) {
									currentAreaId = contractAddressInfo
											.getCurrentAreaId();
								}
							}
						}
						personalAreaPicker.setData(currentProvinceId,
								currentCityId, currentAreaId);
					}
					// 公司信息
					setCompanyInfo(result);
				}
			}
		}.executeTask();
	}

	private void setCompanyInfo(UICustomerDetailInfo result) {

		// Company fields are prefilled only for a customer whose stored membership is a business
		// one; for anyone else they stay empty.
		if (result.getSamsMemberInfo() != null
				&& result.getSamsMemberInfo().isBizMember()) {
			// The types are fetched so the company spinner can be used, but the stored company
			// type is not selected here.
			if (mCompanyTypeList == null) {
				getCompanyType();
			}
			UISamsMemberCompanyInfo companyInfo = result.getSamsMemberInfo()
					.getCompanyInfo();
			if (companyInfo != null) {
				mCompanyIdentityEditText.setText(companyInfo
						.getCompanyIDNumber());
				mCompanyNameEditText.setText(companyInfo.getCompanyName());

				UIContractAddressInfo contractAddressInfo = companyInfo
						.getContractAddress();
				// The same province, city and area cascade as the personal address, applied to the
				// company picker.
				if (contractAddressInfo != null) {
					int currentProvinceId = -1;
					int currentCityId = -1;
					int currentAreaId = -1;
					if (contractAddressInfo.getCurrentProvince() != null
							&& contractAddressInfo.getCurrentProvince()
									.getProvinceId() > 0) {
						currentProvinceId = contractAddressInfo
								.getCurrentProvince().getProvinceId();
						if (contractAddressInfo.getCurrentCity() != null
								&& contractAddressInfo.getCurrentCity()
										.getCityId() > 0) {
							currentCityId = contractAddressInfo
									.getCurrentCity().getCityId();

							if (contractAddressInfo.getCurrentAreaId() > 0) {
								currentAreaId = contractAddressInfo
										.getCurrentAreaId();
							}
						}
					}
					companyAreaPicker.setData(currentProvinceId,
							currentCityId, currentAreaId);
				}
				mCompanyAddressEditText.setText(companyInfo
						.getCompanyDetailedAddress());
				mCompanyPhoneEditText
						.setText(companyInfo.getCompanyTelephone());
				mCompanyZipEditText.setText(companyInfo.getCompanyZip());
				mCompanyFaxEditText.setText(companyInfo.getCompanyFax());
			}
		}
	}

	private class OptionClickListener implements View.OnClickListener {

		/**
		 * Flips the clicked toggle between on (icon_item_selected, tag true) and off
		 * (icon_item_select, tag false); a toggle with no tag yet counts as off and turns on.
		 */
		@Override
		public void onClick(View v) {

			ImageView imageView = (ImageView) v;

			if (imageView.getTag() != null
					&& ((Boolean) imageView.getTag()) == true) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_item_select));
				imageView.setTag(false);
			} else {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_item_selected));
				imageView.setTag(true);
			}

			// The personal and company default-address toggles exclude each other: clicking either
			// one always turns the other off, even when the click itself turns the clicked one
			// off.
			if (v.getId() == R.id.myaccount_register_bizaccount_address_personaloptionbtn) {
				saveAddressForCompanyImageView.setTag(false);
				saveAddressForCompanyImageView
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_item_select));
			} else if (v.getId() == R.id.myaccount_register_bizaccount_address_companyoptionbtn) {
				saveAddressForPersonalImageView.setTag(false);
				saveAddressForPersonalImageView
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_item_select));
			}

		}
	}
}
