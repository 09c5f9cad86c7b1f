/*
 * Walks the checkout under Robolectric against a reset ShopServer, signed in as a test user. The
 * cart's submit opens CheckoutActivity. The pick-up store, time wheel, address, delivery slot,
 * payment, voucher and invoice screens are each built from the intent the checkout or store screen
 * started for a result. Their result intents are then fed back with receiveResult. Robolectric
 * does not launch started activities, so each hop takes the next started intent from the shadow
 * and builds the target itself. Assertions read the server's mivilorShop and mivilorClub JSON to
 * see what each screen saved. tearDown resets MivilorState and the Settings time offset that one
 * test shifts.
 */
package com.mivilor.main.sam.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.google.gson.JsonObject;
import com.mivilor.main.component.activity.DoubleWheelActivity;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.cart.CartActivity;
import com.mivilor.main.sam.cart.MivilorCartTest;
import com.mivilor.main.sam.pay.bank.WapOnlinePayActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's checkout on the stand-in server: cart, checkout, submit, online pay that leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCheckoutTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        // The server is reset per test, so the order, cart, voucher and receiver counts asserted
        // below all start from the same data.
        server.reset();
        MivilorState.reset();
        UserInfo.setToken("test-user");
    }

    @After
    public void tearDown() {
        MivilorState.reset();
        // The offset goes back to 0 because the session test moves it two days ahead, and later
        // tests would otherwise run with that shift.
        com.mivilor.main.core.datastorage.bean.Settings.setDelatTime(0);
    }

    private static boolean shows(Activity activity, String text) {
        // Searches the whole decor view through MivilorCartTest.findText, so matching text
        // anywhere in the window counts.
        return MivilorCartTest.findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Whether the last screen that activity started for a result is of that class. */
    private static boolean opened(Activity activity, Class<?> screen) {
        // Peeking leaves the intent in the shadow's queue, so a later
        // getNextStartedActivityForResult still returns it.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        return next != null && new android.content.ComponentName(activity, screen).equals(next.intent.getComponent());
    }

    /** The checkout as the cart's submit button opens it. */
    private static CheckoutActivity openCheckout() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                com.mivilor.main.core.app.AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> shows(cart, "Fresh milk 1L"));
        Finger.tap(cart.findViewById(R.id.cart_submit_btn));
        Await.ticking(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent toCheckout = shadowOf(cart).getNextStartedActivity();
        assertEquals("sam", toCheckout.getData().getScheme());
        assertEquals("checkout", toCheckout.getData().getHost());

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, toCheckout).setup().get();
        // Returns only once the checkout has loaded the checked line from the server.
        Await.ticking(() -> shows(checkout, "Fresh milk 1L"));
        return checkout;
    }

    @Test
    public void theCartsCheckoutSubmitsAnOrderThatPaymentLeavesUnpaid() throws Exception {
        CheckoutActivity checkout = openCheckout();
        assertTrue("the checked item shows", shows(checkout, "Fresh milk 1L"));
        assertTrue("the receiver shows", shows(checkout, "Dana Lee"));
        Finger.tap(checkout.findViewById(R.id.pay_checkout_bottom_submit));
        JsonObject shop = server.data().getAsJsonObject("mivilorShop");
        com.google.gson.JsonArray orders = server.data().getAsJsonObject("mivilorClub").getAsJsonArray("orders");
        // The wait ends when the server holds three orders, the two from the reset plus this one,
        // and the checkout has finished.
        Await.ticking(() -> orders.size() == 3 && checkout.isFinishing());
        assertEquals("the order joins the two seeded ones", 3, orders.size());
        // Only the checked line leaves the cart, so the one unchecked line remains.
        assertEquals("the unchecked line stays", 1, shop.getAsJsonArray("cart").size());

        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertNotNull(toPay);
        assertEquals("waponlinepay", toPay.getData().getHost());
        Activity pay = Robolectric.buildActivity(WapOnlinePayActivity.class, toPay).setup().get();
        Await.ticking(pay::isFinishing);
        // The online pay screen finishes on its own here. orders.get(2), the new order appended
        // last, keeps paid false.
        assertTrue("the pay screen gives up", pay.isFinishing());
        assertFalse("the order stays unpaid",
                orders.get(2).getAsJsonObject().get("paid").getAsBoolean());
        Activity myOrders = Robolectric.buildActivity(com.mivilor.main.sam.myclub.activity.order.OrderActivity.class).setup().get();
        ListView rows = com.mivilor.main.sam.myclub.MivilorClubOrdersTest.orders(myOrders);
        // The order list sits behind a header adapter, so the count comes from the wrapped
        // adapter: 2 + 1 = 3.
        assertEquals("my orders list it with the seeded two", 3,
                ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aCheckoutLinkThatNamesNoSourceShowsTheOrder() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                com.mivilor.main.core.app.AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> shows(cart, "Fresh milk 1L"));
        Finger.tap(cart.findViewById(R.id.cart_submit_btn));
        Await.ticking(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // the cart's link to the checkout, as a link from outside the app gives it: without the source
        Intent link = new Intent(Intent.ACTION_VIEW, shadowOf(cart).getNextStartedActivity().getData());
        // Only the URI survives in this fresh ACTION_VIEW intent, so any extras the cart added are
        // dropped, and the checkout must still find the checked item.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, link).setup().get();
        Await.ticking(() -> shows(checkout, "Fresh milk 1L"));
        assertTrue("the checked item shows", shows(checkout, "Fresh milk 1L"));
    }

    @Test
    public void aCheckoutADayLaterSendsTheSessionOfThatDay() throws Exception {
        openCheckout();
        com.mivilor.main.core.datastorage.bean.Settings.setDelatTime(2 * android.text.format.DateUtils.DAY_IN_MILLIS); // the session rolls over
        // The second checkout runs with Settings' clock offset two days ahead. The server's
        // checkout state keeps the sessionId of the latest request, and it must match the session
        // value Settings now gives.
        openCheckout();
        JsonObject state = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout");
        assertEquals(com.mivilor.main.core.datastorage.bean.Settings.getSessionValue(), state.get("sessionId").getAsString());
    }

    @Test
    public void aStoreIsChosenForPickUpAndThePickUpPaysNoDeliveryFee() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_delivery_selfpickup));
        // Choosing pick-up starts the store list for a result. Taking that intent consumes it
        // before the store screen is built from it.
        Intent toStores = shadowOf(checkout).getNextStartedActivityForResult().intent;
        Activity stores = Robolectric.buildActivity(CheckoutSelfFetchActivity.class, toStores).setup().get();
        ListView list = (ListView) stores.findViewById(R.id.pay_checkout_self_fetch_listview);
        Await.ticking(() -> list.getChildCount() > 0);
        // Tapping a store row makes the store screen save a pick-up receiver on the server and
        // then open the day-and-time wheel.
        Finger.tap(list.getChildAt(0).findViewById(R.id.pay_checkout_choose_selfpickup_item_layout));
        JsonObject state = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout");
        com.google.gson.JsonArray receivers = state.getAsJsonArray("receivers");
        Await.ticking(() -> receivers.get(receivers.size() - 1).getAsJsonObject().get("selfPickUp").getAsInt() == 1 && opened(stores, DoubleWheelActivity.class)); // the cart's start of the checkout is still on the host's list
        // The last receiver in the array is the one just saved, so its address is compared with
        // the store's.
        assertEquals("the store's address is the pick-up receiver's", "1 North Road", receivers.get(receivers.size() - 1).getAsJsonObject().get("address").getAsString());
        Intent toTime = shadowOf(stores).getNextStartedActivityForResult().intent; // the pick-up day and time
        Activity time = Robolectric.buildActivity(DoubleWheelActivity.class, toTime).setup().get();
        // Confirming the wheel without turning it keeps its first offered slot. The result is
        // handed to the store screen, whose row then shows a time ending in 09:00-12:00.
        Finger.tap(time.findViewById(R.id.confirm_btn));
        shadowOf(stores).receiveResult(toTime, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        Await.ticking(() -> ((TextView) list.getChildAt(0).findViewById(R.id.pay_checkout_selfpickup_time)).getText().toString().endsWith("09:00-12:00"));
        Finger.tap(stores.findViewById(R.id.pay_checkout_self_fetch_ensure_button)); // taken once the time is saved
        // The store screen's result goes back to the checkout, which then requests its totals
        // again.
        shadowOf(checkout).receiveResult(toStores, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        TextView toPay = (TextView) checkout.findViewById(R.id.pay_checkout_bottom_amount);
        Await.ticking(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && "19.8".contentEquals(toPay.getText())); // the checkout asked again
        // With pick-up, 19.8 is the milk alone. After switching back to home delivery the total
        // becomes 29.8, so the delivery fee is 29.8 - 19.8 = 10.
        assertEquals("the milk's amount to pay", "19.8", toPay.getText().toString());
        assertFalse("no delivery fee row", checkout.findViewById(R.id.pay_checkout_delivery_fee_layout).isShown());
        Finger.tap(checkout.findViewById(R.id.pay_checkout_delivery_sam)); // back to home delivery, which asks for an address
        // Switching to home delivery shows a dialog, and its address entry is found by its text
        // inside the dialog's own window and tapped.
        Finger.tap(MivilorCartTest.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择地址"));
        Intent toAddresses = shadowOf(checkout).getNextStartedActivityForResult().intent;
        Activity addresses = Robolectric.buildActivity(CheckoutReceiverListActivity.class, toAddresses).setup().get();
        assertTrue("the member's delivery address is offered", shows(addresses, "Dana Lee"));
        com.mivilor.main.core.datastorage.bean.Settings.setProvinceId(1L); // the member shops in her address's region
        com.mivilor.main.core.datastorage.bean.Settings.setCityId(1L);
        ListView rows = addresses.findViewById(R.id.pay_checkout_receiver_listiview);
        // The first address row comes after the list's header views, so its child index is
        // getHeaderViewsCount().
        Finger.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        Await.ticking(addresses::isFinishing);
        shadowOf(checkout).receiveResult(toAddresses, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // The wait needs both the dialog gone and the total back at 29.8, that is 19.8 plus the 10
        // fee.
        Await.ticking(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && "29.8".contentEquals(toPay.getText()));
        assertTrue("home delivery again, with its fee", checkout.findViewById(R.id.pay_checkout_delivery_sam).isSelected() && "29.8".contentEquals(toPay.getText()));
    }

    @Test
    public void theChosenStoreIsTakenAfterAStoreWasRefusedForAMissingName() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_delivery_selfpickup));
        Intent toStores = shadowOf(checkout).getNextStartedActivityForResult().intent;
        Activity stores = Robolectric.buildActivity(CheckoutSelfFetchActivity.class, toStores).setup().get();
        ListView list = (ListView) stores.findViewById(R.id.pay_checkout_self_fetch_listview);
        Await.ticking(() -> list.getChildCount() > 0);
        android.widget.EditText name = stores.findViewById(R.id.pay_checkout_self_fetch_receiver_name);
        name.setText("");
        // With the receiver name cleared, the store tap is refused with a toast. The toast is
        // waited for before the name is put back.
        Finger.tap(list.getChildAt(0).findViewById(R.id.pay_checkout_choose_selfpickup_item_layout));
        Await.ticking(() -> "the receiver needs a name and an address".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        name.setText("Dana Lee");
        // The second tap on the same row succeeds and goes through the time wheel as in the
        // pick-up test. The ensure button then finishes the store screen.
        Finger.tap(list.getChildAt(0).findViewById(R.id.pay_checkout_choose_selfpickup_item_layout));
        Await.ticking(() -> opened(stores, DoubleWheelActivity.class));
        Intent toTime = shadowOf(stores).getNextStartedActivityForResult().intent;
        Activity time = Robolectric.buildActivity(DoubleWheelActivity.class, toTime).setup().get();
        Finger.tap(time.findViewById(R.id.confirm_btn));
        shadowOf(stores).receiveResult(toTime, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        Await.ticking(() -> ((TextView) list.getChildAt(0).findViewById(R.id.pay_checkout_selfpickup_time)).getText().toString().endsWith("09:00-12:00"));
        Finger.tap(stores.findViewById(R.id.pay_checkout_self_fetch_ensure_button));
        Await.ticking(stores::isFinishing);
        assertTrue("the store goes back to the checkout", stores.isFinishing());
    }

    @Test
    public void thePickerOffersThePickUpTimeSavedForTheLaterDay() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_delivery_selfpickup));
        Intent toStores = shadowOf(checkout).getNextStartedActivityForResult().intent;
        JsonObject state = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout");
        long day = 24L * 3600 * 1000; // the stand-in's second day, as it counts its days
        // Today's time is rounded down to a whole day since the epoch, then two days are added and
        // the result is formatted in the default time zone as yyyy-MM-dd.
        String later = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() / day * day + 2 * day));
        state.addProperty("deliveryMethodId", 50002); // picked up before: the later day's afternoon
        state.addProperty("deliveryDate", later);
        state.addProperty("deliveryTime", "14:00-18:00");
        // The earlier pick-up is written into the server state before the store screen is built,
        // so the store screen's own requests see it.
        Activity stores = Robolectric.buildActivity(CheckoutSelfFetchActivity.class, toStores).setup().get();
        ListView list = (ListView) stores.findViewById(R.id.pay_checkout_self_fetch_listview);
        Await.ticking(() -> list.getChildCount() > 0);
        Finger.tap(list.getChildAt(0).findViewById(R.id.pay_checkout_choose_selfpickup_item_layout));
        Await.ticking(() -> opened(stores, DoubleWheelActivity.class));
        Intent toTime = shadowOf(stores).getNextStartedActivityForResult().intent;
        Activity time = Robolectric.buildActivity(DoubleWheelActivity.class, toTime).setup().get();
        Finger.tap(time.findViewById(R.id.confirm_btn)); // the offered time is kept
        shadowOf(stores).receiveResult(toTime, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        TextView shown = (TextView) list.getChildAt(0).findViewById(R.id.pay_checkout_selfpickup_time);
        Await.ticking(() -> shown.getText().toString().endsWith("14:00-18:00"));
        // The shown time starts with that later date, and the server still holds the same date
        // after the wheel's result.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith(later));
        assertEquals(later, state.get("deliveryDate").getAsString().trim());
    }

    @Test
    public void aTapBelowTheLastAddressChoosesNone() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_receiver_layout));
        Activity addresses = Robolectric.buildActivity(CheckoutReceiverListActivity.class,
                shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = addresses.findViewById(R.id.pay_checkout_receiver_listiview);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // The tap point is halfway between the last row's bottom and the list's bottom, inside the
        // list but on no row.
        Finger.tapAt(rows, rows.getWidth() / 2f, (last.getBottom() + rows.getHeight()) / 2f); // the list's empty space
        assertFalse("the screen stays", addresses.isFinishing());
        assertTrue("the addresses stay", shows(addresses, "Dana Lee"));
    }

    @Test
    public void aDeliveryTimeIsChosenAtTheCheckout() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_delivery_choose_time_layout));
        Activity times = Robolectric.buildActivity(CheckoutDeliveryTimeActivity.class,
                shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) times.findViewById(R.id.pay_checkout_sam_delivery_listview);
        // Waits for at least four rows and takes the fourth (index 3). The first 10 characters of
        // its date text are what the server must store.
        Await.ticking(() -> list.getChildCount() > 3);
        View last = list.getChildAt(3);
        String date = ((TextView) last.findViewById(R.id.pay_checkout_choose_time_item_date)).getText().toString().substring(0, 10);
        Finger.tap(last.findViewById(R.id.pay_checkout_choose_time_item_checkbox)); // the slot's tick
        JsonObject state = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout");
        Await.ticking(times::isFinishing);
        // Ticking the fourth row saves its 14:00-18:00 slot and its date, and finishes the slot
        // screen.
        assertEquals("14:00-18:00", state.get("deliveryTime").getAsString());
        assertEquals(date, state.get("deliveryDate").getAsString());
    }

    @Test
    public void aPaymentMethodIsChosenAtTheCheckout() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_payment_method_layout));
        Intent toChoose = shadowOf(checkout).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(ChoosePaymentActivity.class, toChoose).setup().get();
        ListView banks = choose.findViewById(R.id.choose_bank_listview);
        Await.ticking(() -> shows(choose, "WeChat Pay") && shows(choose, "Pay at the store"));
        // Both a usable and a refused method must load, and the refused one shows its
        // address-limit reason inside the bank list.
        assertTrue("the refused payment tells why", MivilorCartTest.findText(banks, "收货地址限制不支持该支付方式").isShown());
        Finger.tap(MivilorCartTest.findText(banks, "WeChat Pay"));
        Finger.tap(choose.findViewById(R.id.pay_checkout_choose_payment_ensure_button));
        // The ensure button finishes the chooser at once, with no wait, before its result is
        // handed back.
        assertTrue(choose.isFinishing());
        shadowOf(checkout).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        JsonObject state = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout");
        TextView method = (TextView) checkout.findViewById(R.id.pay_checkout_payment_method_text);
        // WeChat Pay is stored on the server as gatewayId 2, and the checkout's payment row shows
        // its name.
        Await.ticking(() -> state.get("gatewayId").getAsInt() == 2 && "WeChat Pay".contentEquals(method.getText()));
        assertEquals("WeChat Pay is kept for the order", 2, state.get("gatewayId").getAsInt());
    }

    @Test
    public void aVoucherTheOrderReachesIsUsedAtTheCheckout() throws Exception {
        CheckoutActivity checkout = openCheckout();
        View voucherRow = checkout.findViewById(R.id.pay_checkout_voucher_layout);
        Finger.tap(voucherRow);
        Intent toVouchers = shadowOf(checkout).getNextStartedActivityForResult().intent;
        CheckoutVoucherActivity vouchers = Robolectric.buildActivity(CheckoutVoucherActivity.class, toVouchers).setup().get();
        ListView list = (ListView) vouchers.findViewById(R.id.pay_checkout_coupon_list);
        Await.ticking(() -> list.getChildCount() == 2);
        // Exactly two vouchers are offered, counted both as list children and in the adapter.
        assertEquals(2, list.getAdapter().getCount());
        Finger.tap(list.getChildAt(0));
        JsonObject coupon = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout").getAsJsonArray("coupons").get(0).getAsJsonObject();
        // Tapping the first voucher marks coupons[0] used on the server before the ensure button
        // returns to the checkout.
        Await.ticking(() -> coupon.get("used").getAsBoolean());
        Finger.tap(vouchers.findViewById(R.id.pay_checkout_voucher_ensure));
        shadowOf(checkout).receiveResult(toVouchers, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
        // Once the voucher result is back, the checkout shows the discount as -￥5.
        Await.ticking(() -> shows(checkout, "-￥5"));
        assertTrue("the checkout takes the voucher off", shows(checkout, "-￥5"));
    }

    @Test
    public void anInvoiceAskedForThroughItsRowIsKeptForTheOrder() throws Exception {
        CheckoutActivity checkout = openCheckout();
        Finger.tap(checkout.findViewById(R.id.pay_checkout_invoice_layout));
        Activity invoice = Robolectric.buildActivity(CheckoutInvoiceActivity.class,
                shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
        Finger.tap(invoice.findViewById(R.id.pay_checkout_invoice_detail_need));
        ((android.widget.EditText) invoice.findViewById(R.id.pay_checkout_invoice_detail_title)).setText("Dana Lee Trading");
        Finger.tap(invoice.findViewById(R.id.pay_checkout_invoice_detail_submit));
        JsonObject kept = server.data().getAsJsonObject("mivilorShop").getAsJsonObject("checkout").getAsJsonObject("invoice");
        // The need switch is tapped before the title is typed. The wait ends when the server keeps
        // that title and the invoice screen has finished, and need is then true.
        Await.ticking(() -> kept.has("title") && "Dana Lee Trading".equals(kept.get("title").getAsString()) && invoice.isFinishing());
        assertTrue(kept.get("need").getAsBoolean());
    }

    @Test
    public void theMembershipPurchasesFinishLeadsToTheCard() throws Exception {
        Activity finish = Robolectric.buildActivity(PayCheckoutMemberShipFinishActivity.class).setup().get();
        Finger.tap(finish.findViewById(R.id.pay_checkout_buy_membership_look_for));
        // Built without an intent, the finish screen's look-for button starts a link whose host is
        // myclubcard.
        assertEquals("myclubcard", shadowOf(finish).getNextStartedActivity().getData().getHost());
    }
}
