package cn.velveren.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.cart.CartCouponsActivity;
import cn.velveren.app.activity.cart.CartGiftListActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.product.ProductFilterActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.ui.weidget.CustomTabView;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;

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
        ShopServer.start().reset();
        Cart.getInstance().empty();
        CustomerAccountManager.getInstance().setCustomer(null);
    }

    @Test
    public void loginWithTheRightPasswordSignsInAndTheWrongOneIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.myaccount_login_editext_username);
        EditText password = login.findViewById(R.id.myaccount_login_editext_userpassword);
        name.setText("vip001");
        password.setText("wrong");
        login.findViewById(R.id.myaccount_login_button_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CustomerAccountManager.getInstance().isCustomerLogined());

        password.setText("123456");
        login.findViewById(R.id.myaccount_login_button_login).performClick();
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        assertEquals("vip001", CustomerAccountManager.getInstance().getCustomer().getId());
    }

    @Test
    public void searchListsTheMatchingProductsAndTheChosenPriceRangeNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY, "饮料");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        waitFor(() -> shows(list, "饮料(2)"));
        assertFalse("only the matching products are listed", shows(list, "洗衣液"));
        list.findViewById(R.id.btn_right_normal_btn).performClick();
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(ProductFilterActivity.class, toFilter).setup().get();
        assertTrue(shows(filter, "价格:"));
        filter.findViewById(R.id.product_filter_group_itemLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findView(filter.getWindow().getDecorView(), "10元以下(1)").performClick();
        filter.findViewById(R.id.btn_right_normal_btn).performClick();
        shadowOf(list).receiveResult(toFilter, 1, shadowOf(filter).getResultIntent());
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("A1003", shadowOf(list).getNextStartedActivity().getStringExtra("product_code"));
    }

    @Test
    public void cartShowsWhatWasAddedAndEmptiesWhenRemoved() throws Exception {
        Cart.getInstance().add(1002, 2);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料")
                && ((TextView) cart.findViewById(R.id.cart_vendor_product_num_textview)).getText().toString().endsWith("2"));
        assertTrue(shows(cart, "Total: ¥25.00"));
        View edit = cart.findViewById(R.id.btn_right_normal_btn);
        edit.performClick();
        cart.findViewById(R.id.cart_vendor_product_item_del_linearlayout).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        edit.performClick();
        waitFor(() -> cart.findViewById(R.id.cart_empty).isShown());
        assertFalse(shows(cart, "橙汁饮料"));
    }

    @Test
    public void cartCouponsAskForACodeTellARefusedOneAndTakeOffAnAcceptedOne() throws Exception {
        CustomerAccountManager.getInstance().setCustomer(new MyAccountService().getCustomerInfo("vip001"));
        Cart.getInstance().add(1001, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒"));
        Activity coupons = openCoupons(cart, "");
        EditText code = coupons.findViewById(R.id.cart_coupons_code_edittext);
        assertEquals("Coupon code", String.valueOf(code.getError()));
        assertFalse(coupons.isFinishing());

        coupons = openCoupons(cart, "BAD1");
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("BAD1优惠券无效")));

        openCoupons(cart, "SAVE10");
        TextView total = cart.findViewById(R.id.cart_product_total_amount_textview);
        waitFor(() -> total.getText().toString().equals("¥49.00"));
        assertEquals("¥-10.00", ((TextView) cart.findViewById(R.id.cart_product_coupons_textview)).getText().toString());
        coupons = openCoupons(cart, null);
        ((CustomTabView) coupons.findViewById(R.id.cart_coupons_custom_view)).getItemView(1).performClick();
        assertTrue(shows(coupons, "满50减10"));
    }

    @Test
    public void aGiftPromotionsGiftIsOfferedInTheCartAndAtCheckout() throws Exception {
        CustomerAccountManager.getInstance().setCustomer(new MyAccountService().getCustomerInfo("vip001"));
        Cart.getInstance().add(1001, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒"));
        View row = cart.findViewById(R.id.cart_product_gift_items);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity gifts = Robolectric.buildActivity(CartGiftListActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        assertTrue(shows(gifts, "苏打饮料"));

        Activity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        View checkoutGifts = checkout.findViewById(R.id.checkout_product_giftlist_detail_layout);
        waitFor(() -> checkoutGifts.isShown() && ((ViewGroup) checkoutGifts).getChildCount() == 1);
    }

    /** Opens the cart's coupons and, unless code is null, sends that code back to the cart. */
    private static Activity openCoupons(CartActivity cart, String code) {
        View row = cart.findViewById(R.id.cart_product_coupons_textview);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent toCoupons = shadowOf(cart).getNextStartedActivity();
        Activity coupons = Robolectric.buildActivity(CartCouponsActivity.class, toCoupons).setup().get();
        if (code != null) {
            ((EditText) coupons.findViewById(R.id.cart_coupons_code_edittext)).setText(code);
            coupons.findViewById(R.id.cart_coupons_code_button).performClick();
            shadowOf(cart).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        }
        return coupons;
    }

    @Test
    public void categoryListOpensTheProductsOfTheCategory() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> shows(categories, "食品饮料"));
        View cell = findView(categories.getWindow().getDecorView(), "食品饮料");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        ListView products = list.findViewById(R.id.product_list_listview);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 3);
        waitFor(() -> shows(list, "坚果礼盒"));
    }

    static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        return findView(view, text) != null;
    }

    static View findView(View view, String text) {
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

    /** Idles the main looper until the condition holds or five seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen never showed the server's answer", condition.getAsBoolean());
    }
}
