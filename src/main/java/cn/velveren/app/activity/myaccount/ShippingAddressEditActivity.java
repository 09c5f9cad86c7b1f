/*
 * Lets a customer add a new shipping address or edit or delete a saved one, and choose its
 * province, city and town from three linked pickers. In edit mode a content resolver loads the
 * saved address and fills the fields. Then background tasks load provinces, the cities of the
 * chosen province and the towns of the chosen city, in that order, and pick the saved id at each
 * level. In add mode the same chain starts with -1 ids and picks first entries. User picks restart
 * the chain from the changed level, and all tasks share one progress dialog and one error field.
 */
package cn.velveren.app.activity.myaccount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.AddressCityInfo;
import cn.velveren.app.entity.myaccount.AddressCityListInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceListInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressDetailInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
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

/**
 * Serves as the item-selected listener for all three spinners. Province and city picks start
 * loads. The town pick is only read when the address is saved.
 */
public class ShippingAddressEditActivity extends BaseActivity implements android.widget.AdapterView.OnItemSelectedListener {
	private EditText mShippingAddressContactEditText;
	private EditText mShippingAddressCellPhoneEditText;
	private EditText mShippingAddressPhoneEditText;
	private EditText mShippingAddressAddressEditText;
	private EditText mShippingAddressZipCodeEditText;
	/**
	 * Each spinner's adapter reports the province, city or town id as the item id, and the code
	 * reads those ids back instead of positions.
	 */
	private Spinner mShippingAddressProvinceSpinner;
	private Spinner mShippingAddressCitySpinner;
	private Spinner mShippingAddressTownSpinner;
	/**
	 * Hidden in add mode. In edit mode it opens a delete confirmation.
	 */
	private Button mShippingAddressDeleteButton;
	
	/**
	 * On load it is set from getIsDefault() == 1. On save, checked is sent as 1 and unchecked as
	 * 0.
	 */
	private CheckBox mShippingAddressIsDefaultCheckBox;

	/**
	 * Stays at its field default of 0 when the intent carries no id.
	 */
	private int mAddressId;// 收货地址id
	private Context mContext;
	/**
	 * Delete confirmation dialog. onStop drops the reference.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * One progress dialog for the whole province, city and town chain. The step that ends the
	 * chain dismisses it. Selection handlers make a new one only when none is showing.
	 */
	private ProgressDialog mDialog;

	/**
	 * Each adapter is replaced every time its level is reloaded.
	 */
	private ProvinceSpinnerAdapter mProvinceAdapter;
	private CitySpinnerAdapter mCityAdapter;
	private TownSpinnerAdapter mTownAdapter;
	
	/**
	 * Both are refreshed only after a town load succeeds. A later failed city or town load puts
	 * the spinners back to them.
	 */
	private int mPreProvincePosition;//前一个省spinner选项的位置
	private int mPreCityPosition;//前一个市spinner选项的位置
	/**
	 * True until setSpinnerListener runs. In edit mode this holds off the listeners until the
	 * saved selections are applied, so those selections are not handled as user picks that reload
	 * cities and towns with -1 ids.
	 */
	private boolean mIsFirstCreate;
	/**
	 * Resolver for the edit-mode detail load.
	 */
	private CBContentResolver<ShippingAddressDetailInfo> mResolver = null;
	private LinearLayout mLoadingView;
	private LinearLayout mErrorView;
	private boolean mIsEdit;
	/**
	 * Intent extra keys for the address id and the edit flag.
	 */
	public static final String SHIPPING_ADDRESS_EDIT_ID = "SHIPPING_ADDRESS_EDIT_ID";
	public static final String IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG = "IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG";
	/**
	 * Shared by all background tasks. A task sets it in doInBackground when it fails, and it is
	 * shown as a toast when that task returns null.
	 */
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// The -1 default means the extra is absent. The id is copied only when it is present.
			if (getIntent().getIntExtra(SHIPPING_ADDRESS_EDIT_ID, -1) != -1) {
				mAddressId = getIntent().getIntExtra(SHIPPING_ADDRESS_EDIT_ID, -1);
			}
			// The screen is in edit mode only when the flag is present and true. Otherwise it
			// creates a new address.
			if (getIntent().getBooleanExtra(IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG, false)) {
				mIsEdit = getIntent().getBooleanExtra(IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG, false);
			}
		}
		// Both modes use the same layout and Save action. Only the title differs.
		if (mIsEdit) {
			putContentView(R.layout.myaccount_shipping_address_edit, R.string.myaccount_shippingaddress_edit_title);
			showRightNormalButton("保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled before the request so repeated taps cannot send the
					// save twice. The save task turns it back on when the server returns a
					// description or the request fails.
					if (setEditTextErrorMsg()) {
						getRightIconButton().setEnabled(false);
						saveShippingAddress();
					}
				}
			});
		} else {
			putContentView(R.layout.myaccount_shipping_address_edit, R.string.myaccount_shippingaddress_add_title);
			// 只显示保存按钮
			showRightNormalButton("保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (setEditTextErrorMsg()) {
						getRightIconButton().setEnabled(false);
						saveShippingAddress();
					}
				}
			});
		}
		// Must be set before any load starts. setSpinnerListener clears it.
		mIsFirstCreate = true;
		mContext = this;
		// Made early. getAreaData makes a new one if onStop has dropped it.
		mDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));

		// Binds every view field. It must run before setButtons and before any load, because both
		// use these fields.
		getView();
		ScrollView scrollContainer = (ScrollView) getWindow()
				.findViewById(R.id.myaccount_shipping_address_edit_content_layout);
		// Each drag clears window focus, which takes focus out of the edit fields while scrolling.
		// Returning false leaves the touch to the ScrollView so it still scrolls.
		scrollContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});

		setButtons();
		// 请求地址数据
		if (mIsEdit) {
			getData(mAddressId);
		} else {
			// Add mode has no detail to load, so the state views are hidden and the listeners are
			// attached now. The first adapter selections then drive the city and town loads.
			mLoadingView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			mShippingAddressDeleteButton.setVisibility(View.GONE);
			setSpinnerListener();
			// -1 at every level means first entries are picked.
			getAreaData(-1, -1, -1);
		}
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);

		String userName = "";
		String userType = "";
		CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		if (customerInfo != null) {
			userName = customerInfo.getName();
			userType = customerInfo.getSamsMemberTypeStr();
		}
		cdata.put("pagename", "我的山姆:编辑收货地址");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
	}

	/**
	 * 判断手机号是否为空
	 * 
	 * @param phone
	 * @return
	 */
	private boolean isPhoneNotNull(String phone) {
		// True for a non-null string that StringUtil.isEmpty does not count as empty. The null
		// test runs first, so isEmpty is never given null.
		return phone != null && !StringUtil.isEmpty(phone);
	}

	/**
	 * 验证手机号是否是正确格式
	 * 
	 * @param phone
	 * @return boolean
	 */
	private boolean isPhoneValid(String phone) {
		return isPhoneNotNull(phone) && validatePhone(phone);
	}

	/**
	 * 验证手机号是否是正确格式
	 * 
	 * @param str
	 * @return boolean
	 */
	private boolean validatePhone(String str) {

		// Exactly 11 digits with a leading 1. 13812345678 matches, while 1381234567 (ten digits)
		// and 23812345678 do not. The pattern is compiled again on every call.
		String regExString = "^1\\d{10}$";
		Pattern pattern = Pattern.compile(regExString);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Checks the form and puts an error on each bad field, using HTML-coloured text, and returns
	 * false if any check fails. Every check runs, so all bad fields are marked at once. Each
	 * failure requests focus, so the last failing check gets it. The order is address, zip code,
	 * cell phone, contact, so an empty contact always takes focus. Values are trimmed only here;
	 * saveShippingAddress reads them untrimmed.
	 */
	private boolean setEditTextErrorMsg() {
		boolean isValid = true;
		String contact = mShippingAddressContactEditText.getText().toString().trim();
		String cellPhone = mShippingAddressCellPhoneEditText.getText().toString().trim();
		// 固定电话没有设置
		String phone = mShippingAddressPhoneEditText.getText().toString().trim();
		String address = mShippingAddressAddressEditText.getText().toString().trim();
		String zipcode = mShippingAddressZipCodeEditText.getText().toString().trim();

		// The empty field's own hint is used as its error text.
		if (isEmpty(address)) {
			mShippingAddressAddressEditText.setError(Html.fromHtml("<font color=#434343>"
					+ mShippingAddressAddressEditText.getHint() + "</font>"));
			mShippingAddressAddressEditText.requestFocus();
			isValid = false;
		}

		if (isEmpty(zipcode)) {
			mShippingAddressZipCodeEditText.setError(Html.fromHtml("<font color=#434343>"
					+ mShippingAddressZipCodeEditText.getHint() + "</font>"));
			mShippingAddressZipCodeEditText.requestFocus();
			isValid = false;
		}
		// Cell phone is optional. An empty value passes, and a non-empty one must pass
		// validatePhone.
		if (isPhoneNotNull(cellPhone) && !isPhoneValid(cellPhone)) {
			mShippingAddressCellPhoneEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_register_userphone_error_tip) + "</font>"));
			mShippingAddressCellPhoneEditText.requestFocus();
			isValid = false;
		}
		if (isEmpty(contact)) {
			mShippingAddressContactEditText.setError(Html.fromHtml("<font color=#434343>"
					+ mShippingAddressContactEditText.getHint() + "</font>"));
			mShippingAddressContactEditText.requestFocus();
			isValid = false;
		}

		return isValid;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back always asks first. On confirm it opens the address list and then runs the inherited
	 * back handling, which finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		String finalPageTitle;
		if (mIsEdit) {
			finalPageTitle = getResources().getString(R.string.myaccount_shippingaddress_edit_title);
		} else {
			finalPageTitle = getResources().getString(R.string.myaccount_shippingaddress_add_title);
		}
		// The current page title, edit or add, is formatted into the exit message template.
		String exitAlertMessage = StringUtil.format(
				getResources().getString(R.string.myaccount_shippingaddress_exit_alert_message), finalPageTitle);

		AlertDialog alertDialog = DialogUtil.getConfirmAlertDialog(this, null, exitAlertMessage,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this,
								ShippingAddressListActivity.class, 0);
						ShippingAddressEditActivity.super.onBackPressed();
					}
				});
		alertDialog.show();
	}

	/**
	 * 重新加载数据
	 * @param id
	 */
	private void getData(final int id) {
		// The query uses the signed-in customer's id, so it dereferences getCustomer() and expects
		// a signed-in customer.
		mResolver = new CBContentResolver<ShippingAddressDetailInfo>() {

			@Override
			public ShippingAddressDetailInfo query() throws JsonParseException, IOException, ServiceException {
				return new MyAccountService().getShippingAddressDetailInfo(CustomerAccountManager.getInstance()
						.getCustomer().getId(), id);
			}

			@Override
			public void onLoaded(ShippingAddressDetailInfo result) {
				// On success the text fields are filled first. The area chain then starts with the
				// saved province, city and town ids, so each spinner ends on the stored value. The
				// town id is taken from the current city object.
				if (result != null) {
					setData(result);
					int provinceId = result.getCurrentProvince().getProvinceId();
					int cityId = result.getCurrentCity().getCityId();
					int townId = result.getCurrentCity().getTownId();
					// 写三级联动
					getAreaData(provinceId, cityId, townId);
				} else {
					Log.i("test", "result is null");
				}
			}

		};
		// 添加数据状态观察者对象，并对view进行初始化配置
		ContentStateObserver observer = new ContentStateObserver();
		// The three ids name the content, loading and error views inside the activity's content
		// root.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.myaccount_shipping_address_edit_content_layout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		// The resolver is made visible before the query starts.
		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	/**
	 * 通过接口获取省份所有信息并配置省份的spinner
	 */
	protected void getAreaData(final int provinceId, final int cityId, final int townId) {
		// onStop may have set the shared dialog to null.
		if (mDialog == null) {
			mDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
		}
		// An exception from show is swallowed, and the load goes on without a dialog.
		try {
			mDialog.show();
		} catch (Exception e) {
		}
		new AsyncTask<Void, Void, AddressProvinceListInfo>() {

			@Override
			protected AddressProvinceListInfo doInBackground(Void... params) {

				// Each kind of failure maps to its own message in errorMessage. Returning null
				// tells onPostExecute that the load failed.
				try {
					return new MyAccountService().getProvinceList();
				} catch (JsonParseException e) {
					errorMessage = getResources().getString(R.string.json_error_message);
					e.printStackTrace();
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.web_io_error_message);
					e.printStackTrace();
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getResources().getString(R.string.web_client_error_message);
					} else {
						errorMessage = getResources().getString(R.string.web_server_error_message);
					}
					e.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPostExecute(AddressProvinceListInfo result) {

				if (result != null) {
					// 省份列表
					List<String> provinceNameList = new ArrayList<String>();
					// Names are collected in list order, so adapter position i is province i of
					// the result. getItemId and getPositionById rely on that.
					for (int i = 0; i < result.getAddressProvinceInfolist().size(); i++) {
						provinceNameList.add(result.getAddressProvinceInfolist().get(i)
								.getProvinceName());
					}
					// List转成数组
					String[] provinceNames = new String[provinceNameList.size()];
					provinceNameList.toArray(provinceNames);
					mProvinceAdapter = new ProvinceSpinnerAdapter(mContext, provinceNames, result);
					mShippingAddressProvinceSpinner.setAdapter(mProvinceAdapter);
					// 默认显示省份，根据id获取对应位置
					int provincePos = mProvinceAdapter.getPositionById(provinceId);
					// A saved id that is not in the list is only logged. The chain stops at this
					// level.
					if (provinceId != -1) {// 新建页面provinceid为-1
						if (provincePos != -1) {
							mShippingAddressProvinceSpinner.setSelection(provincePos);
							getCityData(provinceId, cityId, townId);
						} else {
							Log.i("test", "未找到对应ID的省份");
						}
					} else {
						mShippingAddressProvinceSpinner.setSelection(0);
					}
				} else {
					// On failure the dialog is dismissed and a toast shown only when a message was
					// recorded.
					if (errorMessage != null) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						MyToast.show(ShippingAddressEditActivity.this, errorMessage);
					}

				}

			}
		}.execute();
	}

	/**
	 * 获取省份对应下的市信息并配置市的spinner
	 */
	protected void getCityData(final int provinceId, final int cityId, final int townId) {

		// Second step. It fetches the rows for the province, where each row has both city and town
		// fields, keeps one row per city and builds the city adapter.
		new AsyncTask<Void, Void, AddressCityListInfo>() {

			@Override
			protected AddressCityListInfo doInBackground(Void... params) {

				try {
					return new MyAccountService().getCityList(provinceId);
				} catch (JsonParseException e) {
					errorMessage = getResources().getString(R.string.json_error_message);
					e.printStackTrace();
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.web_io_error_message);
					e.printStackTrace();
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getResources().getString(R.string.web_client_error_message);
					} else {
						errorMessage = getResources().getString(R.string.web_server_error_message);
					}
					e.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPostExecute(AddressCityListInfo result) {
				if (result != null) {
					// An empty list ends the chain here. So this branch attaches the listeners
					// when still in the first-load state and dismisses the dialog.
					if (result.getAddressCityInfoList() == null || result.getAddressCityInfoList().size() == 0) {
						Log.i("test", "城市列表为空");
						if (mIsFirstCreate) {
							setSpinnerListener();
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					} else {
						List<AddressCityInfo> cityList = result.getAddressCityInfoList();
						// cityList列表会有相同的消除相同的
						List<AddressCityInfo> distinctCityList = new ArrayList<AddressCityInfo>();
						for (int i = 0; i < cityList.size(); i++) {
							if (i == 0) {
								distinctCityList.add(cityList.get(i));
							} else {
								int preId = distinctCityList.get(distinctCityList.size() - 1).getCityId();
								int nowId = cityList.get(i).getCityId();
								if (preId != nowId) {
									distinctCityList.add(cityList.get(i));
								}
							}
						}
						// 城市列表
						List<String> cityNameList = new ArrayList<String>();
						for (int i = 0; i < distinctCityList.size(); i++) {
							cityNameList.add(distinctCityList.get(i).getCityName());
						}
						// List转成数组
						String[] cityNames = new String[cityNameList.size()];
						cityNameList.toArray(cityNames);
						// The adapter keeps provinceId so that a later city pick can request towns
						// for the right province.
						mCityAdapter = new CitySpinnerAdapter(mContext, cityNames, distinctCityList, provinceId);
						mShippingAddressCitySpinner.setAdapter(mCityAdapter);
						// 选择对应的城市
						if (cityId != -1) {// 新建页面cityid为-1
							int cityPos = mCityAdapter.getPositionById(cityId);
							if (cityPos != -1) {
								mShippingAddressCitySpinner.setSelection(cityPos);
							} else {
								Log.i("test", "未找到对应ID城市");
							}
						} else {
							mShippingAddressCitySpinner.setSelection(0);
						}
						// Towns are loaded directly only when a saved town is being restored.
						// Otherwise the city selection event loads them.
						if (townId != -1) {
							getTownData(provinceId, cityId, townId);
						}

					}
				} else {
					if (errorMessage != null) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						// On failure the province spinner goes back to the last position whose
						// towns loaded.
						mShippingAddressProvinceSpinner.setSelection(mPreProvincePosition);
						MyToast.show(ShippingAddressEditActivity.this, errorMessage);
					}

				}

			}
		}.execute();
	}

	/**
	 * 获取市对应下的所有区信息并配置区的spinner
	 */
	protected void getTownData(final int provinceId, final int cityId, final int townId) {
		// Third step. It fetches the province's city list again and keeps the rows whose city id
		// equals cityId, and each kept row's town name becomes one town entry. Given rows (city 5,
		// town 51), (city 5, town 52), (city 7, town 71) and cityId 5, the spinner shows towns 51
		// and 52.
		new AsyncTask<Void, Void, AddressCityListInfo>() {

			@Override
			protected AddressCityListInfo doInBackground(Void... params) {

				try {
					return new MyAccountService().getCityList(provinceId);
				} catch (JsonParseException e) {
					errorMessage = getResources().getString(R.string.json_error_message);
					e.printStackTrace();
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.web_io_error_message);
					e.printStackTrace();
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getResources().getString(R.string.web_client_error_message);
					} else {
						errorMessage = getResources().getString(R.string.web_server_error_message);
					}
					e.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPostExecute(AddressCityListInfo result) {
				super.onPostExecute(result);
				//避免页面加载时的设置省监听
				if (mIsFirstCreate) {
					setSpinnerListener();
				}
				if (result != null) {

					if (result.getAddressCityInfoList() == null || result.getAddressCityInfoList().size() == 0) {
						Log.i("test", "区县列表为空");
					} else {
						// 区县列表
						List<AddressCityInfo> cityList = result.getAddressCityInfoList();
						List<AddressCityInfo> townList = new ArrayList<AddressCityInfo>();
						// 根据city的id找到对应的town
						for (int i = 0; i < cityList.size(); i++) {
							int mCityId = cityList.get(i).getCityId();
							if (mCityId == cityId) {
								townList.add(cityList.get(i));
							}
						}
						List<String> townNameList = new ArrayList<String>();
						for (int i = 0; i < townList.size(); i++) {
							townNameList.add(townList.get(i).getTownName());
						}
						// List转成数组
						String[] townNames = new String[townNameList.size()];
						townNameList.toArray(townNames);
						mTownAdapter = new TownSpinnerAdapter(mContext, townNames, townList);
						mShippingAddressTownSpinner.setAdapter(mTownAdapter);
						//如果前两个spinner选择会出错返回上一个值
						mPreProvincePosition = mProvinceAdapter.getPositionById(provinceId);
						mPreCityPosition = mCityAdapter.getPositionById(cityId);
						// 选择对应的区县
						if (townId != -1) {// 新建页面townid为-1
							int townPos = mTownAdapter.getPositionById(townId);
							if (townPos != -1) {
								mShippingAddressTownSpinner.setSelection(townPos);
							} else {
								Log.i("test", "未找到对应ID区县");
							}
						} else {
							mShippingAddressTownSpinner.setSelection(0);
						}
					}
				} else {
					// On failure the city spinner goes back to the last position whose towns
					// loaded.
					if (errorMessage != null) {
						mShippingAddressCitySpinner.setSelection(mPreCityPosition);
						MyToast.show(ShippingAddressEditActivity.this, errorMessage);
					}
				}

				// Dismissed in every case, because this step ends every chain that reaches the
				// town level, whether it succeeds or fails.
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		}.execute();
	}

	/**
	 * Registers this activity with all three spinners and ends the first-load state. From then on,
	 * selection changes go to onItemSelected.
	 */
	protected void setSpinnerListener() {
		mShippingAddressProvinceSpinner.setOnItemSelectedListener(this);
		mShippingAddressCitySpinner.setOnItemSelectedListener(this);
		mShippingAddressTownSpinner.setOnItemSelectedListener(this);		
		mIsFirstCreate = false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.myaccount_shipping_address_edit_province_spinner:
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
				try {
					mDialog.show();
				} catch (Exception e) {

				}
			}
			// getItemId gives the province id, not the position.
			int provinceId = (int) mProvinceAdapter.getItemId(position);
			getCityData(provinceId, -1, -1);
			break;
		case R.id.myaccount_shipping_address_edit_city_spinner:
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
				try {
					mDialog.show();
				} catch (Exception e) {

				}
			}
			int cityId = (int) mCityAdapter.getItemId(position);
			// The province id comes from the city adapter, so towns are requested for the province
			// these cities were loaded for.
			getTownData(mCityAdapter.getCitysProvinceId(), cityId, -1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Delete acts only in edit mode, and only after confirmation.
	 */
	private void setButtons() {
		mShippingAddressDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsEdit) {
					mAlertDialog = DialogUtil.getConfirmAlertDialog(ShippingAddressEditActivity.this, getResources()
							.getString(R.string.myaccount_shippingaddress_alert_dialog_title), getResources()
							.getString(R.string.myaccount_shippingaddress_delete_alert_message),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteShippingAddress();
								}
							});
					mAlertDialog.show();
				}
			}
		});

	}

	/**
	 * Same test as isPhoneNotNull, inverted.
	 */
	protected boolean isEmpty(String str) {

		return (str == null || StringUtil.isEmpty(str));
	}

	/**
	 * Deletes mAddressId for the signed-in customer. Status 1 opens the address list with -1 under
	 * the checkout address key. The server's description is shown whether or not the delete
	 * succeeded.
	 */
	protected void deleteShippingAddress() {
		if (mIsEdit) {
			new AsyncTask<Void, Void, CommonResultInfo>() {

				@Override
				protected CommonResultInfo doInBackground(Void... params) {
					try {
						return new MyAccountService().removeShippingAddress(CustomerAccountManager.getInstance()
								.getCustomer().getId(), mAddressId);
					} catch (JsonParseException e) {
						errorMessage = getResources().getString(R.string.json_error_message);
						e.printStackTrace();
					} catch (IOException e) {
						errorMessage = getResources().getString(R.string.web_io_error_message);
						e.printStackTrace();
					} catch (ServiceException e) {
						if (e.isClientError()) {
							errorMessage = getResources().getString(R.string.web_client_error_message);
						} else {
							errorMessage = getResources().getString(R.string.web_server_error_message);
						}
						e.printStackTrace();

					}
					return null;
				}

				@Override
				protected void onPostExecute(CommonResultInfo result) {
					if (result != null) {
						if (result.getStatus() == 1) {
							Bundle bundle = new Bundle();
							bundle.putInt("checkout shipping address id", -1);
							IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this,
									ShippingAddressListActivity.class, bundle, 0);
						}
						if (result.getDescription() != null) {
							MyToast.show(mContext, result.getDescription());
						}
					} else {
						if (errorMessage != null) {
							MyToast.show(ShippingAddressEditActivity.this, errorMessage);
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Reads the form on the UI thread into finals for the background task, and sends the values
	 * untrimmed. townId is the id of the selected town. With nothing selected, getSelectedItemId
	 * returns AdapterView.INVALID_ROW_ID, which is Long.MIN_VALUE and becomes 0 after the int
	 * cast.
	 */
	protected void saveShippingAddress() {
		final String contact = mShippingAddressContactEditText.getText().toString();
		final String cellPhone = mShippingAddressCellPhoneEditText.getText().toString();
		final String phone = mShippingAddressPhoneEditText.getText().toString();
		final String address = mShippingAddressAddressEditText.getText().toString();
		final String zipCode = mShippingAddressZipCodeEditText.getText().toString();
		final int townId = (int) mShippingAddressTownSpinner.getSelectedItemId();
		final int isDefaultValue;
		if (mShippingAddressIsDefaultCheckBox.isChecked()) {
			isDefaultValue = 1;
		} else {
			isDefaultValue = 0;
		}

		// Create and update build the same request. Update also sets sysNo to mAddressId.
		if (!mIsEdit) {
			// 保存（创建）这个收货地址
			new AsyncTask<Void, Void, CommonResultInfo>() {

				@Override
				protected CommonResultInfo doInBackground(Void... params) {

					try {
						ShippingAddressInfo info = new ShippingAddressInfo();
						info.setContact(contact);
						info.setPhone(phone);
						info.setCellPhone(cellPhone);
						info.setAddressAreaID(townId);
						info.setZipCode(zipCode);
						info.setAddress(address);
						info.setIsDefault(isDefaultValue);

						return new MyAccountService().createShippingAddress(CustomerAccountManager.getInstance()
								.getCustomer().getId(), info);
					} catch (JsonParseException e) {
						errorMessage = getResources().getString(R.string.json_error_message);
						e.printStackTrace();
					} catch (IOException e) {
						errorMessage = getResources().getString(R.string.web_io_error_message);
						e.printStackTrace();
					} catch (ServiceException e) {
						if (e.isClientError()) {
							errorMessage = getResources().getString(R.string.web_client_error_message);
						} else {
							errorMessage = getResources().getString(R.string.web_server_error_message);
						}
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(CommonResultInfo result) {
					// The button is disabled again when the result arrives. It is turned back on
					// when a description is present or the request failed, so the user can retry.
					// On a success with no description it stays disabled while the list opens.
					getRightIconButton().setEnabled(false);

					if (result != null) {
						// Status 1 means success: a toast is shown and the address list opens.
						if (result.getStatus() == 1) {
							MyToast.show(mContext, "收货地址已保存");

							Bundle bundle = new Bundle();
							bundle.putInt("checkout shipping address id", mAddressId);
							IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this,
									ShippingAddressListActivity.class, -1);
						}
						if (result.getDescription() != null) {
							getRightIconButton().setEnabled(true);
							MyToast.show(mContext, result.getDescription());
						}
					} else {
						if (errorMessage != null) {
							getRightIconButton().setEnabled(true);
							MyToast.show(ShippingAddressEditActivity.this, errorMessage);
						}
					}
				}
			}.execute();
		} else {
			// 更新收货地址
			new AsyncTask<Void, Void, CommonResultInfo>() {

				@Override
				protected CommonResultInfo doInBackground(Void... params) {

					try {
						ShippingAddressInfo info = new ShippingAddressInfo();
						info.setContact(contact);
						info.setPhone(phone);
						info.setCellPhone(cellPhone);
						info.setAddressAreaID(townId);
						info.setZipCode(zipCode);
						info.setAddress(address);
						info.setIsDefault(isDefaultValue);
						// Tells the server which stored address to update.
						info.setSysNo(mAddressId);
						return new MyAccountService().updateShippingAddress(CustomerAccountManager.getInstance()
								.getCustomer().getId(), info);
					} catch (JsonParseException e) {
						errorMessage = getResources().getString(R.string.json_error_message);
						e.printStackTrace();
					} catch (IOException e) {
						errorMessage = getResources().getString(R.string.web_io_error_message);
						e.printStackTrace();
					} catch (ServiceException e) {
						if (e.isClientError()) {
							errorMessage = getResources().getString(R.string.web_client_error_message);
						} else {
							errorMessage = getResources().getString(R.string.web_server_error_message);
						}
						e.printStackTrace();
					}
					return null;

				}

				@Override
				protected void onPostExecute(CommonResultInfo result) {
					// Same button handling as the create path: disabled first, then turned back on
					// when there is a description or an error.
					getRightIconButton().setEnabled(false);

					if (result != null) {
						if (result.getStatus() == 1) {
							MyToast.show(mContext, "收货地址已保存");

							Bundle bundle = new Bundle();
							// Update hands the edited id back to the list under the checkout
							// address key.
							bundle.putInt("checkout shipping address id", mAddressId);
							IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this,
									ShippingAddressListActivity.class, bundle, -1);
						}
						if (result.getDescription() != null) {
							getRightIconButton().setEnabled(true);
							MyToast.show(mContext, result.getDescription());
						}
					} else {
						if (errorMessage != null) {
							getRightIconButton().setEnabled(true);
							MyToast.show(ShippingAddressEditActivity.this, errorMessage);
						}
					}
				}
			}.execute();
		}

	}

	/**
	 * Looks up every view field. onCreate calls it once, before anything uses them.
	 */
	private void getView() {
		mShippingAddressContactEditText = (EditText) this.findViewById(R.id.myaccount_shipping_address_edit_contact_edittext);
		mShippingAddressCellPhoneEditText = (EditText) this.findViewById(R.id.myaccount_shipping_address_edit_cellphone_edittext);
		mShippingAddressPhoneEditText = (EditText) this.findViewById(R.id.myaccount_shipping_address_edit_phone_edittext);
		mShippingAddressAddressEditText = (EditText) this.findViewById(R.id.myaccount_shipping_address_edit_address_edittext);
		mShippingAddressZipCodeEditText = (EditText) this.findViewById(R.id.myaccount_shipping_address_edit_zipcode_edittext);
		
		mShippingAddressProvinceSpinner = (Spinner) findViewById(R.id.myaccount_shipping_address_edit_province_spinner);
		mShippingAddressCitySpinner = (Spinner) findViewById(R.id.myaccount_shipping_address_edit_city_spinner);
		mShippingAddressTownSpinner = (Spinner) findViewById(R.id.myaccount_shipping_address_edit_town_spinner);
		
		mShippingAddressDeleteButton = (Button) this.findViewById(R.id.myaccount_shipping_address_edit_delete_button);

		mShippingAddressIsDefaultCheckBox = (CheckBox) this.findViewById(R.id.myaccount_shipping_address_edit_isdefault_checkbox);
		mLoadingView = (LinearLayout) this.findViewById(R.id.loading);
		mErrorView = (LinearLayout) this.findViewById(R.id.error);
	}

	/**
	 * Fills only the text fields and the default flag. Spinner values are restored separately
	 * through the area chain.
	 */
	private void setData(ShippingAddressDetailInfo result) {
		mShippingAddressContactEditText.setText(result.getShippingAddressInfo().getContact());
		mShippingAddressCellPhoneEditText.setText(result.getShippingAddressInfo().getCellPhone());
		mShippingAddressPhoneEditText.setText(result.getShippingAddressInfo().getPhone());

		mShippingAddressAddressEditText.setText(result.getShippingAddressInfo().getAddress());
		mShippingAddressZipCodeEditText.setText(result.getShippingAddressInfo().getZipCode());
		mShippingAddressIsDefaultCheckBox.setChecked(result.getShippingAddressInfo().getIsDefault() == 1);
		
	}
	
	@Override
	protected void onStop() {
		// Dropped, unless still showing, so the next load creates fresh dialogs for the current
		// window. A showing dialog is kept so the loading chain can dismiss it.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = null;
		}
		mAlertDialog = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Province adapter. The names array and the province list run in parallel, so position i is
	 * both the name and the id of province i.
	 */
	public class ProvinceSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
		private Context mContext;
		private String[] mProvinceNames;
		private AddressProvinceListInfo mInfo;
		private Drawable checkedIcon;
		private Drawable unCheckedIcon;

		public ProvinceSpinnerAdapter(Context context, String[] provinceNames, AddressProvinceListInfo infos) {
			super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, provinceNames);
			this.mContext = context;
			this.mInfo = infos;
			this.mProvinceNames = provinceNames;
			// Drop-down rows show a check icon for the selected entry and an empty box for the
			// rest. The box takes the check icon's size, so all rows line up.
			checkedIcon = getResources().getDrawable(R.drawable.check_box);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			unCheckedIcon = getResources().getDrawable(R.drawable.box);
			unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		}

		@Override
		public int getCount() {
			return mProvinceNames.length;
		}

		@Override
		public String getItem(int position) {
			return mProvinceNames[position];
		}

		/**
		 * Linear search that returns the first position with the given id, or -1. Callers treat -1
		 * as not found.
		 */
		public int getPositionById(int id) {
			int pos = -1;
			for (int i = 0; i < mInfo.getAddressProvinceInfolist().size(); i++) {
				if (mInfo.getAddressProvinceInfolist().get(i).getProvinceId() == id) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		@Override
		public long getItemId(int position) {
			// Returning the province id makes getSelectedItemId and the id passed to
			// onItemSelected report ids instead of positions.
			return mInfo.getAddressProvinceInfolist().get(position).getProvinceId();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			// Reads the spinner's current selection each time a row is drawn, so the check mark
			// follows the latest pick every time the list opens.
			int selectedPos = mShippingAddressProvinceSpinner.getSelectedItemPosition();
			if (selectedPos == position) {
				view.setCompoundDrawables(null, null, checkedIcon, null);
			} else {
				view.setCompoundDrawables(null, null, unCheckedIcon, null);
			}

			return view;
		}
	}

	/**
	 * City adapter over the list with one row per city. It also keeps the province the cities
	 * belong to.
	 */
	public class CitySpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
		private Context mContext;
		private String[] mCityNames;
		private List<AddressCityInfo> mCityInfos;
		private Drawable checkedIcon;
		private Drawable unCheckedIcon;
		private int mProvinceId;

		public CitySpinnerAdapter(Context context, String[] cityNames, List<AddressCityInfo> cityInfos, int provinceId) {
			super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, cityNames);
			this.mContext = context;
			this.mCityInfos = cityInfos;
			this.mProvinceId = provinceId;
			this.mCityNames = cityNames;
			checkedIcon = getResources().getDrawable(R.drawable.check_box);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			unCheckedIcon = getResources().getDrawable(R.drawable.box);
			unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		}

		@Override
		public int getCount() {
			return mCityNames.length;
		}

		@Override
		public String getItem(int position) {
			return mCityNames[position];
		}

		public int getPositionById(int id) {
			int pos = -1;
			for (int i = 0; i < mCityInfos.size(); i++) {
				if (mCityInfos.get(i).getCityId() == id) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		/**
		 * Private, but the enclosing activity can still call it. onItemSelected uses it to request
		 * towns.
		 */
		private int getCitysProvinceId() {
			return mProvinceId;
		}

		@Override
		public long getItemId(int position) {

			// Returns the city id, which the city branch of onItemSelected passes on as cityId.
			return mCityInfos.get(position).getCityId();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			TextView view = (TextView) super.getDropDownView(position, convertView, parent);

			int selectedPos = mShippingAddressCitySpinner.getSelectedItemPosition();
			if (selectedPos == position) {
				view.setCompoundDrawables(null, null, checkedIcon, null);
			} else {
				view.setCompoundDrawables(null, null, unCheckedIcon, null);
			}

			return view;
		}
	}

	/**
	 * Town adapter. Its item id is the town id, which saveShippingAddress sends as the address
	 * area id.
	 */
	public class TownSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
		private Context mContext;
		private String[] mTownNames;
		private List<AddressCityInfo> mTownInfo;
		private Drawable checkedIcon;
		private Drawable unCheckedIcon;

		public TownSpinnerAdapter(Context context, String[] townNames, List<AddressCityInfo> infos) {
			super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, townNames);
			this.mContext = context;
			this.mTownInfo = infos;
			this.mTownNames = townNames;
			checkedIcon = getResources().getDrawable(R.drawable.check_box);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			unCheckedIcon = getResources().getDrawable(R.drawable.box);
			unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		}

		@Override
		public int getCount() {
			return mTownNames.length;
		}

		@Override
		public String getItem(int position) {
			return mTownNames[position];
		}

		public int getPositionById(int id) {
			int pos = -1;
			for (int i = 0; i < mTownInfo.size(); i++) {
				// Matches on town ids. The rows given to this adapter all share one city.
				if (mTownInfo.get(i).getTownId() == id) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		@Override
		public long getItemId(int position) {

			return mTownInfo.get(position).getTownId();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			// Same selection marking as the province and city adapters, checked against the town
			// spinner.
			int selectedPos = mShippingAddressTownSpinner.getSelectedItemPosition();
			if (selectedPos == position) {
				view.setCompoundDrawables(null, null, checkedIcon, null);
			} else {
				view.setCompoundDrawables(null, null, unCheckedIcon, null);
			}

			return view;
		}
	}
}
