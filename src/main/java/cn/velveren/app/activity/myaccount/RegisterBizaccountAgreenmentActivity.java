/*
 * Shows the membership registration agreement screen, which loads the registration price from a
 * web service and offers three tap targets. onCreate starts the price query and then wires the
 * buttons. When the price arrives, the loaded callback stores it in registerPrice and formats it
 * into the personal, business and cost text views. The two membership buttons pass the stored
 * price on to their screens in a bundle, while the shopping button leaves through BaseApp. Until a
 * non-null price arrives, registerPrice stays null, so the bundle carries null.
 */
package cn.velveren.app.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;

public class RegisterBizaccountAgreenmentActivity extends BaseActivity implements View.OnClickListener {
	
	private String TAG = getClass().getName();
	/**
	 * Key under which getPriceBundle stores the price string for the personal and business
	 * membership screens.
	 */
	public static final String BUNDLE_REGISTER_PRICE = "BUNDLE_REGISTER_PRICE";
    

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        putContentView(R.layout.myaccount_register_bizaccount_agreenment,
    			R.string.myaccount_register_bizaccount_agreement_button);
        requestRegisterMembershipTask();
        layoutContentView();
    }
    
    private void layoutContentView(){
    	findViewById(R.id.membership_personalImageView).setOnClickListener(this);
    	findViewById(R.id.membership_businessImageView).setOnClickListener(this);
    	findViewById(R.id.membership_register_shopping_button).setOnClickListener(this);
    }

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.membership_personalImageView:
			// Each membership screen receives a fresh bundle built from whatever price is stored
			// at the moment of the tap.
			IntentUtil.redirectToNextActivity(this, MyAccountMemSysPersonal.class, getPriceBundle());
			break;
		case R.id.membership_businessImageView:
			IntentUtil.redirectToNextActivity(this, MyAccountMemSysBusiness.class, getPriceBundle());
			break;
		case R.id.membership_register_shopping_button:
			BaseApp.redirectSamsStoreMap(this);
			break;
		}
	}
	
    
	/**
	 * Request Data From Webservice
	 */
	private void requestRegisterMembershipTask() {
		CBContentResolver<String> mResolver = new CBContentResolver<String>() {

			@Override
			public String query() throws IOException, ServiceException, BizException {
				return new MyAccountService().getRegisterMembershipMoney();
			}

			// A null result leaves registerPrice and the price views untouched; any other string
			// replaces the stored price and reformats all three views.
			public void onLoaded(final String result) {
				super.onLoaded(result);
				showOutputDataString(TAG, result);
				if (result != null) {
					registerPrice = result;
					setAllPriceView();
				}
			}
		};

		ContentStateObserver mObserver = new ContentStateObserver();
		// The observer is given the activity's content root together with the ids of the main
		// scroll view, the loading view and the error view, and it is attached to the resolver
		// before the query starts.
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.myaccount_register_mainScrollView, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	
	/**
	 * Price text as returned by the service; it is null until the first non-null result is loaded.
	 */
	private String registerPrice;
	
	private void setAllPriceView() {
		TextView personalTextView = (TextView)findViewById(R.id.membership_personalPriceTextView);
		TextView businessTextView = (TextView)findViewById(R.id.membership_businessPriceTextView);
		TextView onlyNeedTextView = (TextView)findViewById(R.id.membership_onlyNeed2TextView);
		personalTextView.setText(getPersonalAndBusinessString());
		businessTextView.setText(getPersonalAndBusinessString());
		onlyNeedTextView.setText(getOnlyNeedString());
	}
	
	private String getPersonalAndBusinessString() {
		String original = getResources().getString(R.string.myaccount_register_personal_members_money_label);
		// The personal and business labels share this one format resource, so both show the same
		// text.
		return String.format(original, registerPrice);
	}
	
	private String getOnlyNeedString() {
		String original = getResources().getString(R.string.myaccount_register_members_cost_value);
		return String.format(original, registerPrice);
	}
	
	private Bundle getPriceBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_REGISTER_PRICE, registerPrice);
		return bundle;
	}

	
}
