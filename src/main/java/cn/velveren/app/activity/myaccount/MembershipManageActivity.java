/*
 * Shows the logged-in customer's membership card details and lets them start a renewal or rebind a
 * card. onCreate checks login, inflates the layout, then calls getView and getData. getData builds
 * a CBContentResolver whose query fetches the member info and whose onLoaded feeds initUI, while a
 * ContentStateObserver switches between the content, loading and error views. initUI fills the
 * text views and uses the renewal flag and card status to pick the renew button, the valid layout
 * or the invalid layout. Renewing adds annual-fee items to the cart, and a bound card reported
 * through onActivityResult triggers getData again.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.SamsStoreHelper;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.CustomerSamMember;
import cn.velveren.app.entity.myaccount.ShoppingItem;
import cn.velveren.app.entity.myaccount.UISamsMemberInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

public class MembershipManageActivity extends BaseActivity {

	/**
	 * Filled by getView; initUI writes to these fields, so getView must run before any data
	 * arrives.
	 */
	private Button renewButton;
	private TextView nameTextView;
	private TextView typeTextView;
	private TextView noTextView;
	private TextView attendDateTextView;
	private TextView expireDateTextView;
	private TextView statusTextView;

	/**
	 * Created lazily on the first renew tap and reused for later taps.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Replaced with a new resolver on every getData call, including the reload after a successful
	 * bind.
	 */
	private CBContentResolver<UISamsMemberInfo> mResolver = null;

	/** 页面初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only when checkLogin returns true are the layout, views and data load set up; otherwise
		// every view field stays null.
		if (checkLogin(this, MembershipManageActivity.class)) {
			putContentView(R.layout.myaccount_membership_management,
					R.string.myaccount_membership_management);

			// Order matters: getData's onLoaded calls initUI, which dereferences the fields that
			// getView assigns.
			getView();
			getData();
		}
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		// Adds this page's tracking keys to the map from the base class, using empty strings for
		// name and type when no customer is stored.
		super.setPageLoadData(cdata);
		
		CustomerInfo userInfo = CustomerAccountManager.getInstance().getCustomer();
        String userName = "";
        String userType = "";
        if (userInfo != null) {
            userName = userInfo.getName();
            userType = userInfo.getSamsMemberTypeStr();
        }
        
		cdata.put("pagename", "我的山姆:会籍管理");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
	}
	
	/**
	 * Builds its own tracking map rather than reusing setPageLoadData's, adding the switched
	 * store's short name as prop1 and evar2, and is called only after renewal fee items were added
	 * to the cart.
	 */
	private void trackActionRenew() {
		CustomerInfo userInfo = CustomerAccountManager.getInstance().getCustomer();
        String userName = "";
        String userType = "";
        if (userInfo != null) {
            userName = userInfo.getName();
            userType = userInfo.getSamsMemberTypeStr();
        }
        SamsStoreInfo curStore = BaseService.getSwitchedStore();
        String storeName = curStore.getShortName();
	
	    HashMap<String, Object> cdata = new HashMap<String, Object>();
	    
		cdata.put("pagename", "我的山姆:会籍管理续卡完成");
		cdata.put("channel", "我的山姆");
        cdata.put("prop1", storeName);
		cdata.put("evar2", storeName);
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("evar43", getEvar43());
		cdata.put("evar54", StringUtil.getFormatDate());
		cdata.put("prop25", userName);
        cdata.put("evar6", userType);
        
        // The state name passed to trackState is the same pagename value stored in the map.
        Analytics.trackState(cdata.get("pagename").toString(), cdata);
	}

	private void getView() {
		nameTextView = (TextView) this.findViewById(R.id.mem_card_name_textview);
		typeTextView = (TextView) this.findViewById(R.id.mem_card_type_textview);
		noTextView = (TextView) this.findViewById(R.id.mem_card_no_textview);
		attendDateTextView = (TextView) this.findViewById(R.id.mem_card_attend_date_textview);
		expireDateTextView = (TextView) this.findViewById(R.id.mem_card_expire_date_textview);
		statusTextView = (TextView) this.findViewById(R.id.mem_card_status_textview);
		renewButton = (Button) this.findViewById(R.id.btn_mem_card_renew);
	}

	private void getData() {
		// The query always asks for the current customer's record by id; a null result skips
		// initUI, so the views keep whatever they showed before.
		mResolver = new CBContentResolver<UISamsMemberInfo>() {
			@Override
			public UISamsMemberInfo query() throws IOException,
					ServiceException, BizException {
				MyAccountService service = new MyAccountService();
				return service.getSamaMemberInfo(
						CustomerAccountManager.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(UISamsMemberInfo result) {
				super.onLoaded(result);

				if (result != null) {
					initUI(result);
				}
			}
		};

		// The observer is bound to the activity's content root and told which child ids are the
		// content, loading and error views, so it can swap them as the resolver's state changes.
		ContentStateObserver mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.mem_card_manage_layout,
				R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		// Visibility is set before startQuery so the observer shows loading and result states for
		// this query.
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	private void initUI(UISamsMemberInfo memberInfo) {
		// Spaces are stripped from the name, so "Li Ming" is shown as "LiMing".
		nameTextView.setText(memberInfo.getName().replace(" ", ""));
		typeTextView.setText(memberInfo.getCardType());
		noTextView.setText(memberInfo.getCardNumber());
		attendDateTextView.setText(memberInfo.getCardRegisterDate());
		expireDateTextView.setText(memberInfo.getCardExpireDate());
		statusTextView.setText(memberInfo.getCardStatus());

		if (memberInfo.getIsShowRenewalBtn()) {
			renewButton.setVisibility(View.VISIBLE);
			findViewById(R.id.mem_card_valid_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.mem_card_invalid_layout).setVisibility(View.GONE);

			// The listener is set each time initUI runs with the flag true, replacing any listener
			// set by an earlier load.
			renewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					showProgressDialog();

					new MyAsyncTask<CustomerSamMember>(MembershipManageActivity.this) {

						@Override
						public CustomerSamMember callService() throws IOException,
								JsonParseException, BizException, ServiceException {
							MyAccountService service = new MyAccountService();
							return service.getSamMember();
						}

						@Override
						public void onLoaded(CustomerSamMember result)
								throws Exception {
							closeProgressDialog();

							// A renewal counts only when the message data, trimmed, equals
							// "SUCCESS" (so " SUCCESS " also passes) and the item list is
							// non-empty; a success with no items shows nothing and is not tracked.
							if (result != null && result.getMessage() != null) {
								if (result.getMessage().getData() != null
										&& "SUCCESS".equals(result.getMessage()
												.getData().trim())) {
									if (result.getShoppingItemList() != null
											&& result.getShoppingItemList().size() > 0) {
										for (ShoppingItem item : result
												.getShoppingItemList()) {
											// Each returned item goes into the cart with its own
											// id and quantity.
											SamsStoreHelper.addCartAnnualFee(
													MembershipManageActivity.this,
													item.getID(), item
															.getQuantity());
										}

										// The status text is changed locally and the button
										// hidden, which blocks a second tap until the page
										// reloads; the server record is not queried again here.
										statusTextView.setText("处理中");
										renewButton.setVisibility(View.GONE);

										MyToast.show(
												MembershipManageActivity.this,
												"您的续卡会费会添加到您的购物车中。完成结账后，您的续卡申请才算完成。");
										
										trackActionRenew();
									}
								} else if (result.getMessage().getDescription() != null
										&& !"".equals(result.getMessage().getDescription().trim())) {
									MyToast.show(MembershipManageActivity.this,
											result.getMessage().getDescription());
								}
							}
						}
					}.executeTask();
				}
			});
		} else {
			renewButton.setVisibility(View.GONE);

			View validView = findViewById(R.id.mem_card_valid_layout);
			View invalidView = findViewById(R.id.mem_card_invalid_layout);
			
			// Without the renewal flag, an expired or deleted card shows the invalid layout with
			// the two hints; any other status shows the valid layout without the button.
			if ("已过期".equals(memberInfo.getCardStatus()) || "已删除".equals(memberInfo.getCardStatus())) {
				validView.setVisibility(View.GONE);
				invalidView.setVisibility(View.VISIBLE);
				
				TextView tips1TextView = (TextView) findViewById(R.id.mem_card_invalid_tip1);
				// Html.fromHtml turns the underline and font-colour tags into styled text in the
				// TextView.
				tips1TextView.setText(Html.fromHtml("如您持有有效的山姆会籍，请进行<u><font color='#82B348'>帐户绑定</font></u>"));

				TextView tips2TextView = (TextView) findViewById(R.id.mem_card_invalid_tip2);
				tips2TextView.setText(Html.fromHtml("如没有，欢迎<u><font color='#82B348'>申请成为山姆会员</font></u>"));
			} else {
				validView.setVisibility(View.VISIBLE);
				invalidView.setVisibility(View.GONE);
			}
		}
	}

	/** 显示进度框 */
	private void showProgressDialog() {
		// Any exception while creating or showing the dialog is ignored, so the renewal request
		// still runs without a progress dialog.
		try {
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			}

			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/** 关闭进度框 */
	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that exists and is showing, so calling this when no dialog
			// was ever shown is harmless.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/** 帐户绑定 */
	public void onClickBind(View view) {
		// Request code 1 is passed, but onActivityResult looks only at the result code.
		IntentUtil.redirectToSubActivity(this, MembershipManageBindActivity.class, 1);
	}

	/** 申请新卡 */
	public void onClickRequest(View view) {
		Bundle bundle = new Bundle();
		// The "recreate" mode value is handed to the registration screen in the bundle.
		bundle.putString("mode", "recreate");
		IntentUtil.redirectToNextActivity(this, RegisterForBizAccountActivity.class, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 12: card bound successfully
		if (resultCode == 12) {
			MyToast.show(this, getString(R.string.mem_card_bind_success_tip));

			// Reloading rebuilds the resolver and observer, so the page reflects the newly bound
			// card.
			getData();
		}
	}
}
