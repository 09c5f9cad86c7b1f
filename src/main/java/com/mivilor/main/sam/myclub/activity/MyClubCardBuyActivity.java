/*
 * Shows the member's club card details and starts payment for the card order. Card data comes
 * either from the "showVo" intent extra or from the member-info request sent in onCreate;
 * handleMessage code 101 stores the first returned entry in mShowVo and fills the four text views
 * through initData. Tapping the buy button requests the order detail for mShowVo's order id.
 * handleMessage's ORDER_DETAIL case turns that reply into a parameter map that opens the
 * payment-type route. Back navigation depends on the "from" URL parameter.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.util.DateFormatUtil;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.vo.ShowVo;
import com.mivilor.main.sam.myclub.vo.order.OnlineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 购买会籍卡页
 *
 */
public class MyClubCardBuyActivity extends MainActivity {

	private TextView mUserName;
	private TextView mCardType;
	private TextView mRegistDate;
	private TextView mExpireDate;

	private RelativeLayout mQuestionLayout;

	private Button mBuyBtn;
	/**
	 * Card data used by both the buy button and initData. It starts as the intent extra, may be
	 * null, and is replaced by the first entry of a code 101 reply.
	 */
	private ShowVo mShowVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_card_buy_layout);

		setActionBar();
		mTitleName.setText(R.string.myclub_card);

		// Views are bound before the request is sent, so initData, called from the reply, always
		// has its text views. mShowVo taken from the intent is not drawn here; the views are only
		// filled after a reply.
		handleIntent();
		initViews();

		MyClubServiceUtil.getMemberInfoRequst(handler);
	}

	@Override
	public void initViews() {
		mUserName = (TextView) findViewById(R.id.myclub_card_buy_membership_user_name_txt);
		mCardType = (TextView) findViewById(R.id.myclub_card_buy_membership_type_txt);
		mRegistDate = (TextView) findViewById(R.id.myclub_card_buy_membership_register_date);
		mExpireDate = (TextView) findViewById(R.id.myclub_card_buy_membership_expire_date);

		mQuestionLayout = (RelativeLayout) findViewById(R.id.myclub_card_buy_activity_question_layout);
		mQuestionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the card guide web page through the router, passing the page address as
				// the "url" parameter and this screen's route as the source.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS");
				Intent intent = getUrlIntent(
						"sam://web", "sam://myclubcardguide", params);
				startActivity(intent);
			}
		});

		mBuyBtn = (Button) findViewById(R.id.myclub_card_buy_activity_btn);
		mBuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 会籍信息尚未加载时不发起请求
				if (mShowVo == null) {
					return;
				}
				// The order id is sent as a string; handleMessage's ORDER_DETAIL case turns a
				// detail result into the payment screen.
				OrderRequestUtils.sendOrderDetailRequest(handler,
						String.valueOf(mShowVo.getOrderId()));
			}
		});
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public void handleIntent() {
		// Null when the extra is absent, and the buy button then does nothing until a code 101
		// reply sets mShowVo.
		mShowVo = (ShowVo) getIntent().getSerializableExtra("showVo");
	}

	@Override
	public void onBackPressed() {
		handleGoBack();
	}
	
	/**
	 * With no "from" parameter, or when coming from the club card route, the screen just closes.
	 * Any other source opens the my-info route without finishing this activity.
	 */
	private void handleGoBack() {
		if (getUrlParam().get("from") == null || getUrlParam().get("from").equals("sam://myclubsamcard")) {
			finish();
		}else {
			Intent intent = getUrlIntent("sam://myinfo", "sam://myclubcardbuy", null);
			startActivity(intent);
		}
	}
	
	/**
	 * Copies each non-null ShowVo field into its text view. Null fields leave the view's current
	 * text, so a later reply only overwrites what it supplies.
	 */
	private void initData() {
		if(mShowVo != null){
			if (mShowVo.getUserName() != null) {
				mUserName.setText(mShowVo.getUserName());
			}
			if (mShowVo.getCardType() != null) {
				mCardType.setText(getCardType(mShowVo.getCardType()));
			}
			if (mShowVo.getStartDate() != null) {
				mRegistDate.setText(DateFormatUtil.dateToString(mShowVo.getStartDate()));
			}
			if (mShowVo.getExpireDate() != null) {
				mExpireDate.setText(DateFormatUtil.dateToString(mShowVo.getExpireDate()));
			}
		}
	}

	/**
	 * Maps a numeric card type string to one of three labels by range: 1–9 the first, 10–19 the
	 * second, 21–99 the third. Empty text, unparseable text and any other number, such as 20 or
	 * 150, give an empty label.
	 */
	private String getCardType(String type) {
		String cardType = "";
		if (!TextUtils.isEmpty(type)) {
			int typeInt = 0;
			try {
				typeInt = Integer.parseInt(type);
			} catch (NumberFormatException e) {
			}
			if (typeInt >= 1 && typeInt <= 9) {
				cardType = "公司卡";
			} else if (typeInt >= 10 && typeInt <= 19) {
				cardType = "主卡";
			} else if (typeInt >= 21 && typeInt <= 99) {
				cardType = "副卡、亲友卡";
			}
		}
		return cardType;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 会籍卡详情
		case 101: {
			// The first list entry is taken as the member's card. An empty or failed result leaves
			// mShowVo and the views unchanged.
			ResultVO<List<ShowVo>> showVoList = (ResultVO<List<ShowVo>>) msg.obj;
			if (showVoList != null && showVoList.isOKHasData()) {
				List<ShowVo> resultData = showVoList.getData();
				if (resultData != null && resultData.size() > 0) {
					mShowVo = resultData.get(0);
					if (mShowVo != null) {
						initData();
					}
				}
			}

			break;
		}
		// 订单详情请求
		case OrderRequestUtils.ORDER_DETAIL: {
			// Only a non-null order inside the service result reaches choosePayMethod. If any
			// layer is missing, the reply is dropped without feedback.
			ResultVO<ServiceResultVo<OnlineOrderVo>> detailVO = (ResultVO<ServiceResultVo<OnlineOrderVo>>) msg.obj;
			if (detailVO != null && detailVO.isOKHasData()) {
				ServiceResultVo<OnlineOrderVo> srVo = detailVO.getData();
				if (srVo != null) {
					OnlineOrderVo ooVo = srVo.getResult();
					if (ooVo != null) {
						choosePayMethod(ooVo);
					}
				}
			}
			break;

		}
		default:
			break;
		}
	}

	/**
	 * 选择支付方式
	 *
	 * @param onlineOrderVo
	 */
	private void choosePayMethod(OnlineOrderVo onlineOrderVo) {
		// Each non-null order field becomes a string parameter, so the payment screen sees only
		// the keys that are present. The amount uses BigDecimal's string form, so 299.00 stays
		// "299.00".
		String orderCode = onlineOrderVo.getOrderCode();
		Long orderId = onlineOrderVo.getSoId();
		Integer orderType = onlineOrderVo.getOrderType();
		Long merchantId = onlineOrderVo.getMerchantId();
		BigDecimal amount = onlineOrderVo.getCalOrderAmount();
		Double deliveryFee = onlineOrderVo.getOrderDeliveryFee();
		
		HashMap<String, String> params = new HashMap<String, String>();
		if (orderCode != null) {
			params.put("orderCode", onlineOrderVo.getOrderCode());
		}
		if (orderId != null) {
			params.put("orderId", String.valueOf(orderId));
		}
		if (orderType != null) {
			params.put("orderType", String.valueOf(orderType));
		}
		if (merchantId != null) {
			params.put("merchantId", String.valueOf(merchantId));
		}
		if (amount != null) {
			params.put("amount", String.valueOf(amount));
		}
		if (deliveryFee != null) {
			params.put("deliveryFee", String.valueOf(deliveryFee));
		}
		// Always added, as "true" or "false".
		params.put("isMembershipOrder", String.valueOf(isMembershipOrder(onlineOrderVo)));
		
		Intent intent = getUrlIntent("sam://choosepaymenttype",
				"myclubcardbuy", params);
		startActivity(intent);
	}
	
	/**
	 * 是否是购买会籍卡订单
	 * 
	 * @return
	 */
	private boolean isMembershipOrder(OnlineOrderVo onlineOrderVo) {
		// True only when the product type equals one of the two listed codes. A null order or a
		// null type gives false.
		if (onlineOrderVo != null) {
			Long prodType = onlineOrderVo.getOrderProdType();
			if (prodType != null) {
				if (prodType.equals(100010001L)
						|| prodType.equals(100010002L)) {
					return true;
				}
			}
		}
		return false;
	}
}
