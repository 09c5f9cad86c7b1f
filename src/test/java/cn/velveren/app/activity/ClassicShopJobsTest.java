/*
 * Walks the main jobs through the screens under Robolectric, against ShopServer's JSON data:
 * signing in, searching and filtering, the cart with its coupons and gifts, categories and
 * cancelling an order. Each test starts from reset server data, an empty cart and no signed-in
 * customer, then builds each screen from the intent the one before started and feeds results back
 * by hand. The static helpers here are shared with the other Classic tests: shows and findView
 * look for visible text, reach scrolls a view into the window, type fills a field found by its
 * hint, and waitFor polls until a condition holds or fails the test.
 */
package cn.velveren.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.cart.CartCouponsActivity;
import cn.velveren.app.activity.cart.CartGiftListActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.checkout.GiftItemActivity;
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.myaccount.MyOrderActivity;
import cn.velveren.app.activity.myaccount.OrderCancelActivity;
import cn.velveren.app.activity.myaccount.OrderDetailActivity;
import cn.velveren.app.activity.product.ProductFilterActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.weidget.CustomTabView;
import cn.velveren.app.util.CustomerAccountManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's jobs through its screens, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicShopJobsTest {

    @Before
    public void startServer() {
        // Resets the server's data so edits made by one test do not reach the next.
        ShopServer.start().reset();
        Cart.getInstance().empty();
        // Signing out here makes each test start as a guest; tests that need a member sign in
        // themselves.
        CustomerAccountManager.getInstance().setCustomer(null);
    }

    @Test
    public void loginWithTheRightPasswordSignsInAndTheWrongOneIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.string.myaccount_login_username_error_empty_tip, "vip001");
        EditText password = type(login, R.string.myaccount_login_userpassword_error_empty_tip, "wrong");
        Finger.tap(login.findViewById(R.id.myaccount_login_button_login));
        // The toast appears only once the login answer is back, so the check waits for any toast
        // before reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CustomerAccountManager.getInstance().isCustomerLogined());

        // The same screen is used again with the right password, so the user name typed above
        // stays in place.
        password.setText("123456");
        Finger.tap(login.findViewById(R.id.myaccount_login_button_login));
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        assertEquals("vip001", CustomerAccountManager.getInstance().getCustomer().getId());
    }

    @Test
    public void aSignInNotRememberedStillFillsTheUserNameNextTime() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.string.myaccount_login_username_error_empty_tip, "vip001");
        type(login, R.string.myaccount_login_userpassword_error_empty_tip, "123456");
        // The remember control is tapped before signing in; the next login screen must still fill
        // the user name but not the password.
        Finger.tap(login.findViewById(R.id.myaccount_login_action_remember));
        Finger.tap(login.findViewById(R.id.myaccount_login_button_login));
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        // The customer is signed out, so the new login screen below opens as if for a later visit.
        CustomerAccountManager.getInstance().setCustomer(null);

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("vip001", ((EditText) again.findViewById(R.id.myaccount_login_editext_username)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.myaccount_login_editext_userpassword)).getText().toString());
    }

    @Test
    public void searchListsTheMatchingProductsAndTheChosenPriceRangeNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY, "饮料");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // The heading "饮料(2)" means the keyword matched two products.
        waitFor(() -> shows(list, "饮料(2)"));
        assertFalse("only the matching products are listed", shows(list, "洗衣液"));
        Finger.tap(list.findViewById(R.id.btn_right_normal_btn));
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(ProductFilterActivity.class, toFilter).setup().get();
        assertTrue(shows(filter, "价格:") && shows(filter, "Reset"));
        Finger.tap(filter.findViewById(R.id.product_filter_group_itemLayout));
        // Picking the price range "10元以下(1)" leaves one product, and the filter returns that
        // choice as its result.
        Finger.tap(findView(filter.getWindow().getDecorView(), "10元以下(1)"));
        Finger.tap(filter.findViewById(R.id.btn_right_normal_btn));
        // Robolectric does not pass a result between separately built activities, so the filter's
        // result intent is delivered to the list by hand with result code 1.
        shadowOf(list).receiveResult(toFilter, 1, shadowOf(filter).getResultIntent());
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // With one product left, the list is expected to open that product's page, here A1003.
        assertEquals("A1003", shadowOf(list).getNextStartedActivity().getStringExtra("product_code"));
    }

    @Test
    public void aHotWordOfTheSearchTabListsItsProducts() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> shows(search, "坚果"));
        TextView word = (TextView) findView(search.getWindow().getDecorView(), "坚果");
        // The hot word's view must be wider than its measured text, so the word is not cut off.
        assertTrue("the hot word is wide enough to read", word.getWidth() > word.getPaint().measureText("坚果"));
        Finger.tap(word);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("坚果", next.getStringExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY));
    }

    @Test
    public void cartShowsWhatWasAddedAndEmptiesWhenRemovedAndOffersTheLogIn() throws Exception {
        // Two of good 1002 at 12.50 each give the expected total of 25.00.
        Cart.getInstance().add(1002, 2);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料")
                && ((TextView) cart.findViewById(R.id.cart_vendor_product_num_textview)).getText().toString().endsWith("2"));
        assertTrue(shows(cart, "Total: ¥25.00"));
        // As a guest, the cart's sync button starts the login screen.
        Finger.tap(cart.findViewById(R.id.cart_login_syn_button));
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        View edit = cart.findViewById(R.id.btn_right_normal_btn);
        Finger.tap(edit);
        Finger.tap(cart.findViewById(R.id.cart_vendor_product_item_del_linearlayout));
        Finger.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The edit button is tapped again to leave edit mode before the cart is checked as empty.
        Finger.tap(edit);
        waitFor(() -> cart.findViewById(R.id.cart_empty).isShown());
        assertFalse(shows(cart, "橙汁饮料"));
        // Once empty, the cart shows neither the good nor the goods amount label.
        assertFalse(shows(cart, cart.getString(R.string.amount_goods_label)));
    }

    @Test
    public void anEditedCartLineIsKeptInTheWishList() throws Exception {
        Member.classicSignIn();
        Cart.getInstance().add(1002, 1);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料"));
        Finger.tap(cart.findViewById(R.id.btn_right_normal_btn));
        // In edit mode, the favourite control on the line sends the good to the wish list, which
        // the server then holds by ID 1002.
        Finger.tap(cart.findViewById(R.id.cart_vendor_product_item_favor_linearlayout));
        waitFor(() -> ShopServer.start().data().getAsJsonArray("classicWishList").toString().contains("\"ID\":1002"));
    }

    @Test
    public void aCartSaveTheServerFailsClosesItsLoading() throws Exception {
        Member.classicSignIn();
        Cart.getInstance().add(1002, 1);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料"));
        // The handler registered for the cart-save POST throws, so the save that follows the
        // removal fails on the server side.
        ShopServer.start().on("POST", "/SaveToCassandra.egg", r -> {
            throw new IllegalStateException("down");
        });
        Finger.tap(cart.findViewById(R.id.btn_right_normal_btn));
        Finger.tap(cart.findViewById(R.id.cart_vendor_product_item_del_linearlayout));
        Finger.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The progress dialog is up right after confirming; the wait below needs it closed even
        // though the save failed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartCouponsAskForACodeTellARefusedOneAndTakeOffAnAcceptedOne() throws Exception {
        Member.classicSignIn();
        Cart.getInstance().add(1001, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒"));
        Activity coupons = openCoupons(cart, "");
        EditText code = coupons.findViewById(R.id.cart_coupons_code_edittext);
        // An empty code leaves the coupons screen open and puts the "Coupon code" error on the
        // field.
        assertEquals("Coupon code", String.valueOf(code.getError()));
        assertFalse(coupons.isFinishing());

        coupons = openCoupons(cart, "BAD1");
        // Any shown alert whose message starts with "BAD1优惠券无效" counts, since other dialogs may
        // also have been shown.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("BAD1优惠券无效")));

        openCoupons(cart, "SAVE10");
        TextView total = cart.findViewById(R.id.cart_product_total_amount_textview);
        // One good 1001 at 59.00 less the SAVE10 coupon's 10.00 gives a total of ¥49.00.
        waitFor(() -> total.getText().toString().equals("¥49.00"));
        assertEquals("¥-10.00", ((TextView) cart.findViewById(R.id.cart_product_coupons_textview)).getText().toString());
        // A null code only opens the screen, so its second tab can be checked for the coupon's
        // rule.
        coupons = openCoupons(cart, null);
        Finger.tap(((CustomTabView) coupons.findViewById(R.id.cart_coupons_custom_view)).getItemView(1));
        assertTrue(shows(coupons, "满50减10"));
    }

    @Test
    public void aGiftPromotionsGiftIsOfferedInTheCartAndAtCheckout() throws Exception {
        Member.classicSignIn();
        // Two of good 1001 are added, and the gift promotion is expected to offer 苏打饮料 for that
        // cart.
        Cart.getInstance().add(1001, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒"));
        Finger.tap(cart.findViewById(R.id.cart_product_gift_linearlayout));
        Activity gifts = Robolectric.buildActivity(CartGiftListActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        assertTrue(shows(gifts, "苏打饮料"));

        Activity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        View checkoutGifts = checkout.findViewById(R.id.checkout_product_giftlist_detail_layout);
        // The checkout's gift detail must show exactly one gift row.
        waitFor(() -> checkoutGifts.isShown() && ((ViewGroup) checkoutGifts).getChildCount() == 1);
        Finger.tap(checkout.findViewById(R.id.checkout_product_giftlist_layout));
        assertEquals(GiftItemActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the cart's coupons and, unless code is null, sends that code back to the cart. */
    private static Activity openCoupons(CartActivity cart, String code) {
        View row = cart.findViewById(R.id.cart_product_coupons_textview);
        // The coupons text may have no click handler, so the walk climbs to the nearest ancestor
        // that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        Intent toCoupons = shadowOf(cart).getNextStartedActivity();
        Activity coupons = Robolectric.buildActivity(CartCouponsActivity.class, toCoupons).setup().get();
        if (code != null) {
            ((EditText) coupons.findViewById(R.id.cart_coupons_code_edittext)).setText(code);
            Finger.tap(coupons.findViewById(R.id.cart_coupons_code_button));
            // The coupons screen's result code and intent are passed to the cart by hand, since
            // Robolectric does not hand results over itself.
            shadowOf(cart).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        }
        return coupons;
    }

    @Test
    public void everyTopCategoryShowsAndOpensItsProducts() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        LinearLayout cells = categories.findViewById(R.id.category_list);
        // More than two cells means the category list has loaded past any fixed cells.
        waitFor(() -> shows(categories, "食品饮料") && cells.getChildCount() > 2);
        // The last cell is expected to open a product list too.
        Finger.tap(cells.getChildAt(cells.getChildCount() - 1));
        assertEquals(ProductListActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(findView(categories.getWindow().getDecorView(), "食品饮料"));
        Intent next = shadowOf(categories).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        ListView products = list.findViewById(R.id.product_list_listview);
        // 食品饮料 opens a list of exactly three products.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 3);
        waitFor(() -> shows(list, "坚果礼盒"));
    }

    static boolean shows(Activity activity, String text) {
        // Idling the main looper first runs the UI work already posted, so the answer the screen
        // has received is laid out before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        return findView(view, text) != null;
    }

    /**
     * Depth-first, returning the first shown TextView, buttons and fields included, whose text
     * contains the given text; a part such as "饮料" also matches "橙汁饮料".
     */
    static View findView(View view, String text) {
        // A view inside a hidden parent is not shown either, so hidden subtrees never match even
        // though the walk still enters them.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the screen that scrolls the view, as a user does, until the view lies in the window. */
    static <T extends View> T reach(T view) {
        // The walk starts at the parent, so the view itself is never taken for its scroller.
        View scroller = view;
        do {
            scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
        } while (scroller != null && !scroller.canScrollVertically(1) && !scroller.canScrollVertically(-1));
        // With no scrolling ancestor, the view is returned unchanged and no swipe is made.
        return scroller == null ? view : Finger.swipeTo(scroller, () -> view);
    }

    @Test
    public void aCashOnDeliveryOrderIsCancelledFromItsDetailAndMyOrdersTellIt() throws Exception {
        Member.classicSignIn();
        // the member's order 100002, paid on delivery, as the checkout makes it (ClassicCheckoutTest walks that path)
        com.google.gson.JsonObject data = ShopServer.start().data(), order = data.getAsJsonArray("classicOrders").get(0).getAsJsonObject().deepCopy();
        order.addProperty("SONumber", 100002);
        order.addProperty("OrderSysNo", 100002);
        order.addProperty("Status", "待发货");
        order.addProperty("PayTypeID", 1);
        order.add("PayTypeInfo", data.getAsJsonArray("classicPayTypes").get(0));
        data.getAsJsonArray("classicOrders").add(order);

        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> shows(orders, "100002"));
        View cell = findView(orders.getWindow().getDecorView(), "100002");
        // Climbs from the matching text to the order's cell, which the test taps to open the
        // detail.
        while (cell.getId() != R.id.myaccount_myorder_listview_cell_linearlayout) {
            cell = (View) cell.getParent();
        }
        // cash on delivery waits for delivery, with no Pay now
        assertEquals("待发货", ((TextView) cell.findViewById(R.id.myaccount_myorder_listview_cell_status_textview)).getText().toString());
        // The pay button is looked up from the cell's parent, one level above the cell.
        assertFalse(((View) cell.getParent()).findViewById(R.id.myaccount_myorder_listview_cell_pay_button).isShown());
        Finger.tap(cell);
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        waitFor(() -> shows(detail, "待发货") && detail.findViewById(R.id.myaccount_orderdetail_button_cancelorder).isShown());
        Finger.tap(detail.findViewById(R.id.myaccount_orderdetail_button_cancelorder));
        // The cancel screen is started for a result, so its intent is read from the
        // started-for-result record.
        Intent toCancel = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity cancel = Robolectric.buildActivity(OrderCancelActivity.class, toCancel).setup().get();
        LinearLayout reasons = cancel.findViewById(R.id.order_cancel_list_linearlayout);
        // Two reasons are offered; the second is chosen before confirming.
        waitFor(() -> reasons.getChildCount() == 2);
        Finger.tap(reasons.getChildAt(1));
        Finger.tap(cancel.findViewById(R.id.order_cancel_sure_button));
        waitFor(cancel::isFinishing);
        // The cancel screen's result is delivered to the detail by hand, which then shows the new
        // status.
        shadowOf(detail).receiveResult(toCancel, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        waitFor(() -> shows(detail, "客户作废"));

        // back, the detail hands on to My orders, which list the order cancelled
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Activity after = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(after, "100002"));
        View row = findView(after.getWindow().getDecorView(), "100002");
        // Climbs from the matching text until the row holding the status label is reached.
        while (row.findViewById(R.id.myaccount_myorder_listview_cell_status_textview) == null) {
            row = (View) row.getParent();
        }
        assertEquals("客户作废", ((TextView) row.findViewById(R.id.myaccount_myorder_listview_cell_status_textview)).getText().toString());
    }

    /** Types the text into the shown field whose hint (what the user reads in it) is the given string. */
    static EditText type(Activity activity, int hint, String text) {
        // Idles the main looper first, so a field laid out by posted work is found.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = field(activity.getWindow().getDecorView(), activity.getString(hint));
        // Fails with the hint text when no shown field carries it, rather than with a null pointer
        // later.
        assertNotNull("no field tells \"" + activity.getString(hint) + "\"", field);
        field.setText(text);
        return field;
    }

    private static EditText field(View view, String hint) {
        // The hint must equal the text exactly; String.valueOf turns a missing hint into "null"
        // rather than throwing.
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view simply ends the search
        // with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits (Await.until) for the condition and fails when it never holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Await.until(condition);
        // If Await.until returns with the condition still false, this assert fails the test with
        // its message.
        assertTrue("the screen never showed the server's answer", condition.getAsBoolean());
    }
}
