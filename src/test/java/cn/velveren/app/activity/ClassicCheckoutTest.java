package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.cart.CartCouponsActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.checkout.InvoiceActivity;
import cn.velveren.app.activity.checkout.PaymentActivity;
import cn.velveren.app.activity.checkout.PickupSelfAddressListActivity;
import cn.velveren.app.activity.checkout.ThankYouActivity;
import cn.velveren.app.activity.myaccount.MyOrderActivity;
import cn.velveren.app.activity.myaccount.ShippingAddressEditActivity;
import cn.velveren.app.activity.myaccount.ShippingAddressListActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.weidget.ButtonNum;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's checkout, signed in, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicCheckoutTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        // Emptied before signing in, so each test's Cart.add calls are the only lines in the cart.
        Cart.getInstance().empty();
        Member.classicSignIn();
    }

    @Test
    public void checkoutWithPaymentAndInvoiceMakesAnOrderThatStaysUnpaid() throws Exception {
        // Product 1002, quantity 2: goods of ¥25.00 on the checkout page, per the amounts asserted
        // below.
        Cart.getInstance().add(1002, 2);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TextView payment = checkout.findViewById(R.id.checkout_payment_value);
        TextView address = checkout.findViewById(R.id.checkout_shippingaddress_button);
        waitFor(() -> payment.getText().toString().equals("货到付款"));
        assertTrue(address.getText().toString().contains("龙岗大道1号"));
        // Goods 25, home delivery 10: the total is what the order charges.
        assertEquals("¥25.00", ((TextView) checkout.findViewById(R.id.checkout_bottom_productamount_value)).getText().toString());
        assertEquals("¥10.00", ((TextView) checkout.findViewById(R.id.checkout_bottom_shippingamount_value)).getText().toString());
        assertEquals("¥35.00", ((TextView) checkout.findViewById(R.id.checkout_bottom_amount_total_value)).getText().toString());

        // Payment type: online, Alipay.
        Finger.tap(checkout.findViewById(R.id.checkout_payment_button));
        // Taking the intent also removes it from the record, and the same intent is passed to
        // receiveResult so that the result comes back under the request code it was started with.
        Intent toPayment = shadowOf(checkout).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
        TextView online = pay.findViewById(R.id.checkout_paymentlist_payonline_label);
        // The online label only gets its listener once the payment options have loaded, and a tap
        // before that would do nothing.
        waitFor(() -> online.hasOnClickListeners());
        Finger.tap(online);
        LinearLayout alipay = pay.findViewById(R.id.checkout_payment_online_alipay);
        Finger.tap(alipay.getChildAt(0).findViewById(R.id.checkout_payment_cell_radioButton));
        waitFor(pay::isFinishing);
        // Delivers the pay screen's result to checkout's onActivityResult, which the wait on the
        // payment text below depends on.
        shadowOf(checkout).receiveResult(toPayment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> payment.getText().toString().equals("支付宝"));

        // A common invoice with its title.
        Finger.tap(checkout.findViewById(R.id.checkout_invoice_value));
        Intent toInvoice = shadowOf(checkout).getNextStartedActivity();
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
        // radion_button2 is the choice that shows the title field; the invoice test below shows it
        // hidden under radion_button1.
        Finger.tap(invoice.findViewById(R.id.radion_button2));
        ((EditText) invoice.findViewById(R.id.checkout_invoice_edittext)).setText("深圳某公司");
        Finger.tap(invoice.findViewById(R.id.btn_right_normal_btn));
        // The result is handed back with no wait, so the invoice screen must have set it on the
        // tap.
        shadowOf(checkout).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        TextView invoiceText = checkout.findViewById(R.id.checkout_invoice_value);
        assertTrue(invoiceText.getText().toString().contains("深圳某公司"));

        // Shipping time: the stand-in offers no time ranges, so delivery within seven days.
        Finger.tap(checkout.findViewById(R.id.checkout_shipping_time_button));
        TextView time = checkout.findViewById(R.id.checkout_shipping_time_value);
        waitFor(() -> time.getText().toString().equals("七日内送达"));

        // Submit, confirm: the thank-you page tells the new order.
        Finger.tap(checkout.findViewById(R.id.checkout_button_submitorder));
        // Runs the main looper's pending work so that the confirm dialog exists before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(checkout::isFinishing);
        Intent toThanks = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), toThanks.getComponent().getClassName());
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, toThanks).setup().get();
        // The seed already holds order 100001, so the new order is 100002 and is the second
        // classicOrders row read below.
        assertEquals("100002", ((TextView) thanks.findViewById(R.id.checkout_thankyou_orderid_textview)).getText().toString());
        // Zero lines are left: the cart was emptied once the order was placed.
        assertEquals(0, Cart.getInstance().getTotalQuantity());
        JsonObject order = server.data().getAsJsonArray("classicOrders").get(1).getAsJsonObject();
        assertEquals("深圳某公司", order.getAsJsonObject("InvoiceInfo").get("Name").getAsString());
        // The stored pay type must be 2 after the online Alipay choice made above.
        assertEquals(2, order.get("PayTypeID").getAsInt());
        // 25 of goods plus 10 of home delivery gives the 35.0 the server stores as the order
        // amount.
        assertEquals(35.0, order.get("SOAmount").getAsDouble(), 0.001);

        // Paying goes to Alipay's stand-in, which never pays: the user is told Alipay's answer.
        Finger.tap(thanks.findViewById(R.id.checkout_thankyou_button_pay));
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));

        // My orders lists the new order as unpaid, with its Pay now.
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> shows(orders, "100002"));
        // findView gives the view showing the order id. The loop climbs its parents until one
        // holds a pay button, which is the order's row, so the status read next is this order's
        // and not 100001's.
        View row = ClassicShopJobsTest.findView(orders.getWindow().getDecorView(), "100002");
        while (row.findViewById(R.id.myaccount_myorder_listview_cell_pay_button) == null) {
            row = (View) row.getParent();
        }
        assertEquals("待支付", ((TextView) row.findViewById(R.id.myaccount_myorder_listview_cell_status_textview)).getText().toString());
        assertTrue(row.findViewById(R.id.myaccount_myorder_listview_cell_pay_button).isShown());
    }

    @Test
    public void anAddressAddedAtCheckoutIsListedWithItsAreaAndChosen() throws Exception {
        Cart.getInstance().add(1002, 2);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TextView address = checkout.findViewById(R.id.checkout_shippingaddress_button);
        // The default address has to be on the page before its button is tapped.
        waitFor(() -> address.getText().toString().contains("龙岗大道1号"));
        Finger.tap(address);
        Intent toList = shadowOf(checkout).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ShippingAddressListActivity.class, toList).setup().get();
        waitFor(() -> shows(list, "龙岗大道1号"));
        // On the address list, the right-hand title button opens the form for a new address.
        Finger.tap(list.findViewById(R.id.btn_right_normal_btn));
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ShippingAddressEditActivity.class, toEdit).setup().get();
        Spinner town = edit.findViewById(R.id.myaccount_shipping_address_edit_town_spinner);
        // Waits until the town spinner has entries, so the new address is saved with an area
        // picked.
        waitFor(() -> town.getAdapter() != null && town.getAdapter().getCount() > 0);
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_contact_edittext)).setText("李四");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_cellphone_edittext)).setText("13900000004");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_address_edittext)).setText("福田路4号");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_zipcode_edittext)).setText("518002");
        Finger.tap(edit.findViewById(R.id.btn_right_normal_btn));
        waitFor(edit::isFinishing);
        // Two hand-backs in turn: the form's result goes to the list, and later the list's goes to
        // checkout, each under the intent that started it.
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> shows(list, "福田路4号"));
        View row = ClassicShopJobsTest.findView(list.getWindow().getDecorView(), "福田路4号");
        // The row puts the province, city and town names, joined by single spaces, ahead of the
        // street.
        assertTrue(((TextView) row).getText().toString().contains("广东省 深圳市 龙岗区"));
        // Tapping a row picks that address and closes the list with it as the result.
        Finger.tap(row);
        waitFor(list::isFinishing);
        shadowOf(checkout).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> address.getText().toString().contains("李四"));
        // Checkout shows the chosen address with its area names in the same form as the list.
        assertTrue(address.getText().toString().contains("广东省 深圳市 龙岗区 福田路4号"));
    }

    @Test
    public void aCartLinesMinusAndPlusOpenTheListOfQuantities() throws Exception {
        Cart.getInstance().add(1002, 2);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料"));
        ButtonNum quantity = cart.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
        assertEquals(2, quantity.getNum());
        // The cart's right-hand title button switches the lines to editing, the state in which
        // minus and plus react.
        Finger.tap(cart.findViewById(R.id.btn_right_normal_btn));
        // Minus does not change the quantity by itself; it opens a dialog listing the quantities
        // to choose from.
        Finger.tap(quantity.findViewById(R.id.button_num_minus_linearlayout));
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        Finger.tap(Await.drawn(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)));
        // Cancelling closes the list without a choice, so the quantity is still 2 when plus is
        // tapped.
        assertFalse(list.isShowing());
        Finger.tap(quantity.findViewById(R.id.button_num_add_linearlayout));
        list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        assertEquals("3", list.getListView().getAdapter().getItem(2));
        // The list starts at 1: "3" sits at index 2, and the current quantity 2 is checked at
        // index 1.
        assertEquals(1, list.getListView().getCheckedItemPosition());
    }

    @Test
    public void anAcceptedCouponIsTakenOffAtCheckoutToo() throws Exception {
        // Product 1001, quantity 1: goods of ¥59.00, the coupon's product.
        Cart.getInstance().add(1001, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒"));
        View row = cart.findViewById(R.id.cart_product_coupons_textview);
        // The coupon text has no listener of its own; the loop climbs to the first ancestor that
        // has one, the tappable coupon row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        Intent toCoupons = shadowOf(cart).getNextStartedActivity();
        Activity coupons = Robolectric.buildActivity(CartCouponsActivity.class, toCoupons).setup().get();
        ((EditText) coupons.findViewById(R.id.cart_coupons_code_edittext)).setText("SAVE10");
        Finger.tap(coupons.findViewById(R.id.cart_coupons_code_button));
        // The result is handed back at once; the wait below on the total is what shows the cart
        // took it.
        shadowOf(cart).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        TextView total = cart.findViewById(R.id.cart_product_total_amount_textview);
        // 59 less the coupon's 10 gives the ¥49.00 cart total.
        waitFor(() -> total.getText().toString().equals("¥49.00"));

        Finger.tap(cart.findViewById(R.id.cart_go_check_button));
        // Waits until the start to checkout is recorded; peek leaves the intent in place so that
        // the next line can take it.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TextView amount = checkout.findViewById(R.id.checkout_bottom_amount_total_value);
        // Goods 59, less the coupon's 10, and home delivery 10.
        waitFor(() -> amount.getText().toString().equals("¥59.00"));
    }

    @Test
    public void theInvoiceNameIsAskedOnlyForAStandardInvoice() throws Exception {
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // The invoice title's block, hidden while the first invoice type is chosen.
        View name = invoice.findViewById(R.id.layout_normal);
        assertFalse(name.isShown());
        RadioButton standard = invoice.findViewById(R.id.radion_button2);
        Finger.tap(standard);
        assertTrue(name.isShown());
        Finger.tap(invoice.findViewById(R.id.btn_right_normal_btn));
        EditText field = invoice.findViewById(R.id.checkout_invoice_edittext);
        // The save puts the field's own hint on it as the error, so a save with the title empty
        // does not go through.
        assertEquals(field.getHint().toString(), String.valueOf(field.getError()));

        // Going back to the first type unchecks the standard one and hides the title again.
        Finger.tap(invoice.findViewById(R.id.radion_button1));
        assertFalse(standard.isChecked());
        assertFalse(name.isShown());
    }

    @Test
    public void pickupAddressListOffersTheStoresPickupPoints() throws Exception {
        // Built with no extras, the list still loads the store's pickup points.
        Activity list = Robolectric.buildActivity(PickupSelfAddressListActivity.class).setup().get();
        ListView addresses = list.findViewById(R.id.pickupSelfAddressListActivity_addressListView);
        waitFor(() -> addresses.getAdapter() != null);
        assertEquals(1, addresses.getAdapter().getCount());
        // The adapter can have its row before the list has laid out a child for it, so this waits
        // for the child that is tapped.
        waitFor(() -> addresses.getChildCount() == 1);
        Finger.tap(addresses.getChildAt(0));
        // Tapping a point sets RESULT_OK and closes the list at once, with no wait needed.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
