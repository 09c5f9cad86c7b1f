/*
 * Shows the user's delivery addresses in a slide list and lets them open one, start a new one,
 * delete one, or send one as the default. Each action builds a request with AppContext.newRequest.
 * Its reply comes back to handleMessage through the shared handler, tagged with one of the three
 * what codes. Every request method calls showProgress and every handled reply calls
 * cancelProgress, so the two stay paired. The list is fetched again after a successful delete or
 * update and on each resume.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.DeliverAddresslistAdapter;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.AddressSlideListView;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.myclub.vo.MobileInputVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;
import com.mivilor.main.sam.myclub.vo.SamServiceListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryAddressActivity extends MainActivity {

	/**
	 * Filled only by clear and addAll in handleMessage and never replaced after initViews, so the
	 * adapter and the item click listener keep working on the same list object.
	 */
	private List<InsertOrUpdateAddressInputVo> myaddresslist = new ArrayList<InsertOrUpdateAddressInputVo>();
	private DeliverAddresslistAdapter deliveryadapter;
	/**
	 * Count taken from the last successful list reply. It decides whether "新增" is refused (20 or
	 * more) and which firstadd flag the new-address screen receives.
	 */
	private int addressNum;

	/**
	 * Message what codes that route each reply in handleMessage back to the request that produced
	 * it; each request method passes its own code to setCallBack.
	 */
	final private int GETDELIVERYADDRESSLIST = 10;
	final private int DEL_DELIVERY_ADDRESS_ITEM = 11;
	final private int UPDATERAYBUYGOODRECEIVER = 22;

	public AddressSlideListView slideaddressList;
	/**
	 * Reused for every default update; updateGoodReceiverList overwrites each field it sends
	 * before the request body is built.
	 */
	private InsertOrUpdateAddressInputVo upAddress = new InsertOrUpdateAddressInputVo();
	private LinearLayout addressNullView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_delivery_layout);
		initActionBar();
		handleIntent();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume keeps the rows current after coming back from the address
		// screen opened by a row tap.
		getGoodReceiverList();

		MyClubTracker.trackAddressList();
	}

	private void initActionBar() {
		setActionBar();
		mTitleName.setTextColor(getResources().getColor(R.color.black_333333));
		mTitleName.setText("收货地址");
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable backIcon = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(),
				backIcon.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(backIcon, null, null, null);

		mRightOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		mRightOperationTv.setText("新增");
		mRightOperationTv.setVisibility(View.VISIBLE);
		setOnclickListener(mRightOperationTv);

		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {

		addressNullView = (LinearLayout) this
				.findViewById(R.id.address_nullview);

		myaddresslist = new ArrayList<InsertOrUpdateAddressInputVo>();
		slideaddressList = (AddressSlideListView) findViewById(R.id.delivery_address_list);
		deliveryadapter = new DeliverAddresslistAdapter(this);
		slideaddressList.setAdapter(deliveryadapter);
		slideaddressList.switchMode();
		slideaddressList
				.setOnItemClickListener(new OnAddressListItemClickListener(
						myaddresslist));
		// When the list reports a switch to EDITOR it is turned back to normal at once; the
		// adapter is then given the mode this listener received.
		slideaddressList
				.setOnListModeChangeListener(new AddressSlideListView.OnListModeChangeListener() {
					@Override
					public void onChange(AddressSlideListView.ListMode mode) {
						switch (mode) {
						case EDITOR:
							slideaddressList.turnToNormal();
							break;
						}
						deliveryadapter.setListMode(mode);
					}
				});
	}

	@Override
	public void handleIntent() {
		getGoodReceiverList();
	}

	class OnAddressListItemClickListener implements AdapterView.OnItemClickListener {

		private List<InsertOrUpdateAddressInputVo> mList;

		public OnAddressListItemClickListener(
				List<InsertOrUpdateAddressInputVo> addressList) {
			this.mList = addressList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guards the -1 position. Otherwise the index goes straight into myaddresslist, which
			// is the list handed to the adapter by setData.
			if (position != -1) {
				InsertOrUpdateAddressInputVo addvo = myaddresslist
						.get(position);
				Intent intent = new Intent(DeliveryAddressActivity.this,
						NewDeliveryAddressActivity.class);
				// firstadd 2 goes out together with the chosen row under "addvo"; the add button
				// below sends 1 or 0 and no address.
				intent.putExtra("firstadd", 2);
				intent.putExtra("addvo", addvo);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_operation_tv) {
			if (addressNum >= 20) {
				UiUtil.showToast("收货地址大于20个，请删除后再添加!");
			} else {
				// With 0 addresses firstadd is 1, and with 1 to 19 it is 0; e.g. 5 stored
				// addresses send 0. Either way this screen finishes, so it is rebuilt and
				// refetched when opened again.
				if (addressNum == 0) {
					Intent intent = new Intent(this,
							NewDeliveryAddressActivity.class);
					intent.putExtra("firstadd", 1);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this,
							NewDeliveryAddressActivity.class);
					intent.putExtra("firstadd", 0);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case GETDELIVERYADDRESSLIST:
			ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>> output = (ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>) msg.obj;
			// A non-null reply with rtn_code "0" is success; a null reply or any other code falls
			// to the toast and empty page, leaving addressNum at its earlier value.
			if (output != null && "0".equals(output.getRtn_code())) {
				if (output.getData() != null) {
					List<InsertOrUpdateAddressInputVo> mdeliveryaddressList = output
							.getData().getResultList();
					// An empty or missing result list counts as no addresses: the rows are
					// cleared, addressNum goes to 0 so the add button sends firstadd 1, and the
					// empty view is shown.
					if (mdeliveryaddressList != null
							&& mdeliveryaddressList.size() > 0) {
						myaddresslist.clear();
						myaddresslist.addAll(mdeliveryaddressList);
						this.addressNum = myaddresslist.size();
						deliveryadapter.setData(myaddresslist);
						deliveryadapter.notifyDataSetChanged();
						slideaddressList.turnToNormal();
						addressNullView.setVisibility(View.GONE);
						slideaddressList.setVisibility(View.VISIBLE);
					} else {
						myaddresslist.clear();
						this.addressNum = 0;
						deliveryadapter.setData(myaddresslist);
						deliveryadapter.notifyDataSetChanged();
						showEmptyPage();
					}
				} else {
					// With no data object the old rows stay in myaddresslist and addressNum keeps
					// its value; only the views switch to the empty page.
					showEmptyPage();
				}
			} else {
				UiUtil.showToast("接口异常");
				showEmptyPage();
			}
			cancelProgress();
			break;
		case DEL_DELIVERY_ADDRESS_ITEM:
			ResultVO<MySamServiceResult> resData = (ResultVO<MySamServiceResult>) msg.obj;
			// Only a reply passing isOKHasData is read; any other reply shows nothing, though the
			// progress is still cancelled. The result is cast to Boolean, and true starts a fresh
			// list fetch so the deleted row drops out.
			if (resData.isOKHasData()) {
				Boolean result = (Boolean) resData.getData().getResult();
				if (result) {
					UiUtil.showToast("删除成功");
					getGoodReceiverList();
				} else {
					UiUtil.showToast("删除失败");
				}
			}
			cancelProgress();
			break;

		case UPDATERAYBUYGOODRECEIVER:
			ResultVO<MySamServiceResult> output1 = (ResultVO<MySamServiceResult>) msg.obj;
			if (output1.isOKHasData()) {
				Boolean flag = (Boolean) output1.getData().getResult();
				// True refetches the list so the new default is shown; false shows the server's
				// rtn_msg.
				if (flag) {
					getGoodReceiverList();
				} else {
					UiUtil.showToast(output1.getRtn_msg());
				}
			}
			cancelProgress();
			break;
		}
	}

	private void showEmptyPage() {
		addressNullView.setVisibility(View.VISIBLE);
		slideaddressList.setVisibility(View.GONE);
	}

	/**
	 * Posts a delete for the address with this id, using the key spelled goodReciverId and
	 * mc_site_id fixed at 3 like the other two requests; the reply is handled under
	 * DEL_DELIVERY_ADDRESS_ITEM.
	 */
	public void deleteDeliverAddressItem(Long recid) {
		showProgress();
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goodReciverId", recid);
		param.put("mc_site_id", 3);
		reqTask.applyParam("/samservice/mysammobile/address/delGoodReceiver",
				ParamHelper.jsonParam("delAddress", param),
				new TypeToken<ResultVO<MySamServiceResult>>() {
				}.getType());
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(handler, DEL_DELIVERY_ADDRESS_ITEM);
		reqTask.execute();
	}

	/**
	 * Copies avo's fields into upAddress but forces isDefault to 1 and the country to id 1 named
	 * "中国" whatever avo holds; the reply is handled under UPDATERAYBUYGOODRECEIVER.
	 */
	public void updateGoodReceiverList(InsertOrUpdateAddressInputVo avo) {
		showProgress();
		upAddress.setId(avo.getId());// 地址ID
		upAddress.setIsDefault(1);// 设默认地址
		upAddress.setReceiveName(avo.getReceiveName());
		upAddress.setAddress1(avo.getAddress1());
		upAddress.setReceiverMobile(avo.getReceiverMobile());
		upAddress.setReceiverPhone(avo.getReceiverPhone());
		upAddress.setCountryId(1L);
		upAddress.setCountryName("中国");
		upAddress.setUserId(avo.getUserId());
		upAddress.setIsDefaultAddr(avo.getIsDefaultAddr());
		upAddress.setSeckillType(avo.getSeckillType());
		upAddress.setAddressType(avo.getAddressType());
		upAddress.setCityId(avo.getCityId());
		upAddress.setCityName(avo.getCityName());
		upAddress.setCountyId(avo.getCountyId());
		upAddress.setCountyName(avo.getCountyName());
		upAddress.setPostCode(avo.getPostCode());
		upAddress.setProvinceId(avo.getProvinceId());
		upAddress.setProvinceName(avo.getProvinceName());
		upAddress.setRecodeName(avo.getRecodeName());
		upAddress.setIsNeedInvoice(avo.getIsNeedInvoice());
		Request reqTask = AppContext.newRequest();
		// Unlike the other two requests, mc_site_id is added to the map jsonParam returns rather
		// than to the input map.
		HashMap<String, Object> param = ParamHelper.jsonParam("updateGoodReceiver",
				upAddress);
		param.put("mc_site_id", 3);
		reqTask.applyParam("/samservice/mysammobile/address/updateGoodReceiver",
				param,
				new TypeToken<ResultVO<MySamServiceResult<Boolean>>>() {
				}.getType());
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(handler, UPDATERAYBUYGOODRECEIVER);
		reqTask.execute();
	}

	/**
	 * Fetches the address list with a GET; the reply is parsed as a ResultVO of
	 * SamServiceListResult and handled under GETDELIVERYADDRESSLIST.
	 */
	private void getGoodReceiverList() {
		showProgress();
		MobileInputVo inputVo = new MobileInputVo();
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("mc_site_id", 3);
		reqTask.applyParam("/samservice/mysammobile/address/getGoodReceiverList",
				ParamHelper.jsonParam("getGoodReceiverList", bodyMap),
				new TypeToken<ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>>() {
				}.getType());
		reqTask.setHttpMethod("get");
		reqTask.setCallBack(handler, GETDELIVERYADDRESSLIST);
		reqTask.execute();
	}

}
