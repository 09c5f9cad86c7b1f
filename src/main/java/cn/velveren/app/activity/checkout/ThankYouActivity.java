/*
 * Shows the order-confirmation screen after an order is submitted, using the CreateSOResultInfo
 * and the from-checkout flag that onCreate reads from the launching intent. onCreate fills in the
 * order numbers, amount and payment type, switches between online-pay and pay-on-arrival wording,
 * and builds the recommended-product row. setPageLoadData reads the same intent extras plus
 * checkout shipping data into the page-tracking map. onClick and onBackPressed then route the user
 * onward, using the result fields and the from-checkout flag that onCreate stored.
 */
package cn.velveren.app.activity.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.myaccount.MyOrderActivity;
import cn.velveren.app.activity.myaccount.OrderDetailActivity;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.entity.checkout.CheckoutOrderInfo;
import cn.velveren.app.entity.checkout.CreateSOResultInfo;
import cn.velveren.app.entity.checkout.DiscountInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.entity.product.RecommendInfo;
import cn.velveren.app.framework.pay.PayUtils;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;

import com.google.android.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThankYouActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for a boolean; when the extra is absent the screen behaves as if it was not
	 * opened from checkout.
	 */
	public static String Is_From_Checkout = "Is_From_Checkout";
	/**
	 * Order result passed in the intent; may be null, in which case onCreate leaves the order
	 * views unfilled and the buttons do nothing for pay or see-order.
	 */
	private CreateSOResultInfo mResultInfo;
	/**
	 * Decides where back and see-order lead: to the cart and order detail flow when true, to the
	 * grouped order list when false.
	 */
	private Boolean mIsFromCheckout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsFromCheckout = getIntent().getBooleanExtra(Is_From_Checkout, false);
		mResultInfo = (CreateSOResultInfo) getIntent().getExtras().getSerializable("checkout result data");
		putContentView(R.layout.checkout_thankyou, R.string.checkout_thank_you_title);

		Button btnPay = (Button) findViewById(R.id.checkout_thankyou_button_pay);
		Button btnSeeOrder = (Button) findViewById(R.id.checkout_thankyou_button_seeorder);
		Button btnGoHome = (Button) findViewById(R.id.checkout_thankyou_button_contineshopping);
		TextView tvPayTip = (TextView) findViewById(R.id.checkout_thankyou_payment_tip);
		btnPay.setOnClickListener(this);
		btnSeeOrder.setOnClickListener(this);
		btnGoHome.setOnClickListener(this);

		TextView tvSubmitOrderSuccess = (TextView) findViewById(R.id.checkout_thankyou_title_textview);
		TextView tvOrderId = (TextView) findViewById(R.id.checkout_thankyou_orderid_textview);
		TextView tvPrice = (TextView) findViewById(R.id.checkout_thankyou_payamount_textview);
		TextView tvPayment = (TextView) findViewById(R.id.checkout_thankyou_payment_textview);
		final TextView tvPayTipPart2 = (TextView) findViewById(R.id.checkout_thankyou_payment_tip_part2);
		// With no result the text views keep their layout defaults and the recommendation
		// container is never set up.
		if (mResultInfo != null) {
            // A split order shows every sub-order number joined by commas, for example sub-orders
            // 101 and 102 give "101,102"; otherwise the single top-level number is shown.
            if (mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() > 0) {
                String soNumber = String.valueOf(mResultInfo.getSubOrders().get(0).getSONumber());
                for (int i = 1; i < mResultInfo.getSubOrders().size(); i++) {
                    soNumber += "," + String.valueOf(mResultInfo.getSubOrders().get(i).getSONumber());
                }
                tvOrderId.setText(soNumber);
            } else {
                int soNumber = mResultInfo.getSONumber();
                tvOrderId.setText(String.valueOf(soNumber));
            }
			tvPrice.setText(StringUtil.priceToString(mResultInfo.getSOAmount()));
			tvPayment.setText(mResultInfo.getPayTypeName());
			// The online-pay case shows the pay button and the second tip line; the pay-on-arrival
			// case hides both and uses the plain success title.
			if (mResultInfo.isIsShowPayType()) {
				tvPayTip.setText(getResources().getString(R.string.checkout_thankyou_payment_online_tip));
				btnPay.setVisibility(View.VISIBLE);
				tvSubmitOrderSuccess.setText(getResources().getString(R.string.checkout_thankyou_submitorder_success_onlinepay));
				tvPayTipPart2.setVisibility(View.VISIBLE);
			} else {
				tvPayTip.setText(getResources().getString(R.string.checkout_thankyou_payment_afterarrive_tip));
				btnPay.setVisibility(View.GONE);
				tvSubmitOrderSuccess.setText(getResources().getString(R.string.checkout_thankyou_submitorder_success));
				tvPayTipPart2.setVisibility(View.GONE);
			}
			generateRecomandView();
		}
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// Reads the result from the intent again instead of relying on the field, so tracking data
		// does not depend on onCreate having run first.
		mResultInfo = (CreateSOResultInfo) getIntent().getExtras().getSerializable("checkout result data");
		CheckOutBaseUtil checkutBaseUtil = new CheckOutBaseUtil(this);
		String productString = "";
		String evar41 = "";
		String state = "";
		String area = "";
		String zip = "";
		String coupolCode = getIntent().getStringExtra("checkout_coupon_code");
		String evar53 = checkutBaseUtil.getShipTypeName();

		String product = "purchase";
		CheckOutResponseInfo checkOutResponseInfo = (CheckOutResponseInfo) getIntent().getSerializableExtra("checkout_response_info");
		if (checkOutResponseInfo != null) {
			// 产品ID,数量,小计金额,折扣金额,产品CODE,类别名字
			List<Integer> productIDList = new ArrayList<Integer>();
			// Shopping rows can repeat a product ID, so each ID is reported once; productIDList
			// records the IDs already written and later rows with that ID are skipped.
			for (ShoppingItemInfo item : checkOutResponseInfo.getShoppingItem()) {
				if (productIDList.contains(item.getID())) {
					continue;
				}
				// Discount is the value of the first DiscountInfo whose ID matches the product, or
				// 0 when none matches or the result has no discounts.
				double discountTotal = 0;
				if (mResultInfo != null && mResultInfo.getDiscount() != null) {
					for (DiscountInfo discountInfo : mResultInfo.getDiscount()) {
						if (discountInfo.getID() == item.getID()) {
							discountTotal = discountInfo.getDiscount();
							break;
						}
					}
				}
				int quantity = 0;
				double price = 0;
				// Sums every row with the same ID: rows with quantity 2 and 1 at final price 10
				// give quantity 3 and price 30.
				for (ShoppingItemInfo itemInfo : checkOutResponseInfo.getShoppingItem()) {
					if (itemInfo.getID() == item.getID()) {
						quantity += itemInfo.getQuantity();
						price += itemInfo.getQuantity() * itemInfo.getPrice().getFinalPrice();
					}
				}
				// Each entry begins with a comma so entries can be appended without checking for
				// the first one; the leading comma is removed after the loop.
				String productInfo = StringUtil.format(",;{0};{1};{2};event15={3};evar21={4}|evar22={5}", item.getID(), quantity, price, discountTotal, item.getCode(),
						item.getC3Name());
				productString += productInfo;
				productIDList.add(item.getID());
			}
		}
		if (productString.length() > 0) {
			// Drops only the first separator, so ",;7;..." becomes ";7;..." while the commas
			// between later entries stay.
			productString = productString.substring(1);
		}
		if (mResultInfo != null) {
			// Builds the same comma-joined order number string that onCreate shows, for the evar41
			// field.
			if (mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() > 0) {
				evar41 = String.valueOf(mResultInfo.getSubOrders().get(0).getSONumber());
				for (int i = 1; i < mResultInfo.getSubOrders().size(); i++) {
					evar41 = evar41 + "," + String.valueOf(mResultInfo.getSubOrders().get(i).getSONumber());
				}
			} else {
				evar41 = String.valueOf(mResultInfo.getSONumber());
			}

			// Online-pay orders add the event23 marker to the product value, giving
			// "purchase,event23"; other orders send just "purchase".
			if (mResultInfo.isIsShowPayType()) {
				product = product + ",event23";
			}
		}
		// Payment type name is empty when there is no result, so the map never receives a null
		// from this field.
		String evar4 = mResultInfo != null ? mResultInfo.getPayTypeName() : "";
		ShippingAddressInfo shippingInfo = checkutBaseUtil.getShippingAddressInfo();
		if (shippingInfo != null) {
			zip = shippingInfo.getZipCode();
			String shippingAddress = shippingInfo.getReceiveArea();
			if (shippingAddress != null) {
				// State and area are taken only when the receive area splits on single spaces into
				// exactly three parts, for example "A B C" gives state B and area C; any other
				// shape leaves both empty.
				String[] array = shippingAddress.split(" ");
				if (array != null && array.length == 3) {
					state = array[1];
					area = array[2];
				}
			}
		}
		cdata.put("pagename", "购物流程:订单提交成功");
		cdata.put("channel", "购物流程:订单提交成功");
		cdata.put("prop4", "购物流程:订单提交成功");
		cdata.put("evar4", evar4);
		cdata.put("evar39", area);
		cdata.put("evar40", state);
		cdata.put("evar41", evar41);
		cdata.put("evar53", evar53);
		cdata.put("evar55", coupolCode);

		cdata.put("prop7", "购物流程:订单提交成功");
		cdata.put("prop8", "购物流程:订单提交成功");
		cdata.put("prop9", "购物流程:订单提交成功");
		cdata.put("state", state);
		cdata.put("zip", zip);
		cdata.put("product", product);
		cdata.put("&&products", productString);
	}

	/**
	 * Add recommand product view into container
	 * 
	 */
	private void generateRecomandView() {
		View container = findViewById(R.id.checkout_thankyou_recommand_container);
		// The container is hidden when there is no result or the recommendation list is null or
		// empty.
		if (mResultInfo == null || mResultInfo.getRecommendProductList() == null || mResultInfo.getRecommendProductList().size() <= 0) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
			LinearLayout listLinearLayout = (LinearLayout) container.findViewById(R.id.checkout_thankyou_recommand_list);
			// Clears earlier rows so a repeated call does not add the recommendations twice.
			listLinearLayout.removeAllViews();

			ImageLoader imageLoader = ImageLoader.get(this);
			LayoutInflater inflater = getLayoutInflater();
			for (RecommendInfo info : mResultInfo.getRecommendProductList()) {
				// Inflated without a parent and added to the list below, one item view per
				// recommendation.
				View itemView = inflater.inflate(R.layout.checkout_thankyou_recommand_item, null);
				ImageView imageView = (ImageView) itemView.findViewById(R.id.checkout_recommand_image);
				TextView priceTextView = (TextView) itemView.findViewById(R.id.checkout_recommand_price);
				TextView nameTextView = (TextView) itemView.findViewById(R.id.checkout_recommand_name);
				String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 96);
				ImageLoader.BindResult bindResult = imageLoader.bind(imageView, imageUrl, null);
				// Any bind result other than OK shows the loading placeholder drawable in the
				// image view.
				if (bindResult != ImageLoader.BindResult.OK) {
					imageView.setImageResource(R.drawable.loadingimg_m);
				}
				String price = StringUtil.priceToString(info.getPrice().getCurrentPrice());
				priceTextView.setText(price);
				nameTextView.setText(info.getName());
				listLinearLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Coming from checkout, back opens the cart instead of returning to the checkout screens
		// behind this one.
		if (mIsFromCheckout) {
			IntentUtil.redirectToNextActivity(ThankYouActivity.this, CartActivity.class);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkout_thankyou_button_pay:
			if (mResultInfo != null) {
				// Pays against the top-level order number unless there is exactly one sub-order,
				// in which case that sub-order's number is used; with several sub-orders the
				// top-level number is kept.
				int soNumber = mResultInfo.getSONumber();
                if (mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() == 1) {
                    soNumber = mResultInfo.getSubOrders().get(0).getSONumber();
                }
				PayUtils
						.startPay(ThankYouActivity.this, soNumber, mResultInfo.getSOAmount(), mResultInfo.getPayTypeID(), BaseService.getSwitchedStore().getID());
			}
			break;
		case R.id.checkout_thankyou_button_contineshopping:
			IntentUtil.redirectToNextActivity(ThankYouActivity.this, HomeActivity.class);
			break;
        case R.id.checkout_thankyou_button_seeorder:
            if (mResultInfo != null) {
                // From checkout with exactly one sub-order, opens that order's detail page
                // directly; from checkout with several or no sub-orders, opens the order list.
                if (mIsFromCheckout && mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("myaccount orderdetail id", mResultInfo.getSubOrders().get(0).getSONumber());
                    IntentUtil.redirectToNextActivity(this, OrderDetailActivity.class, bundle);
                } else if (mIsFromCheckout) {
                    IntentUtil.redirectToNextActivity(ThankYouActivity.this, MyOrderActivity.class);
                } else {
                    // Not from checkout: opens the order list with the group-list flag set to
                    // true.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("MY_ORDER_SELECT_GROUP_LIST", true);
                    IntentUtil.redirectToNextActivity(ThankYouActivity.this, MyOrderActivity.class, bundle);
                }
            }
            break;
		}
	}

}
