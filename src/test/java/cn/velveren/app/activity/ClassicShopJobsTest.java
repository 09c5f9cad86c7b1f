package cn.velveren.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.util.CustomerAccountManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
    public void searchListsOnlyTheMatchingProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY, "苏打");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        waitFor(() -> shows(list, "苏打饮料"));
        assertFalse(shows(list, "橙汁饮料"));
    }

    @Test
    public void cartShowsWhatWasAddedAndEmptiesWhenRemoved() throws Exception {
        Cart.getInstance().add(1002, 2);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "橙汁饮料")
                && ((TextView) cart.findViewById(R.id.cart_vendor_product_num_textview)).getText().toString().endsWith("2"));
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

    private static View findView(View view, String text) {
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
