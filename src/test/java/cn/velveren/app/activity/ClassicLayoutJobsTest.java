package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.reach;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.myaccount.AreaPicker;
import cn.velveren.app.activity.myaccount.MembershipManageActivity;
import cn.velveren.app.activity.myaccount.MembershipManageBindActivity;
import cn.velveren.app.activity.myaccount.RegisterForBizAccountActivity;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/**
 * Generation A's controls as a user meets them: laid out on the screen (a real height once the screen is shown and
 * the looper idled), and tapping them does the job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicLayoutJobsTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        Cart.getInstance().empty();
        Member.classicSignIn();
    }

    /** The view has a size a user can see and tap. */
    private static <T extends View> T laidOut(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is shown", view.isShown());
        assertTrue(view + " has a height", view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    @Test
    public void everyCartLineAndTheCheckoutButtonShowAndCheckoutOpensTheCheckout() throws Exception {
        Cart.getInstance().add(1001, 1);
        Cart.getInstance().add(1002, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒") && shows(cart, "橙汁饮料"));
        laidOut(findView(cart.getWindow().getDecorView(), "坚果礼盒"));
        laidOut(findView(cart.getWindow().getDecorView(), "橙汁饮料"));
        assertFalse("a member is signed in already", cart.findViewById(R.id.cart_login_syn_button).isShown());
        Finger.tap(reach(cart.findViewById(R.id.cart_go_check_button)));
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(CheckOutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsShowAndSearchOpensTheSearch() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shows(home, "坚果礼盒"));
        for (String word : new String[] { "Scan", "WeChat news", "Store map", "My orders" }) {
            laidOut(findView(home.getWindow().getDecorView(), word));
        }
        Finger.tap(findView(home.getWindow().getDecorView(), "Search"));
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustomerWithoutACardIsOfferedBindingAndAppliesForANewCardWhoseFeeGoesInTheCart() throws Exception {
        server.data().getAsJsonObject("classicMemberCards").remove("vip001");
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        waitFor(() -> shows(card, "Apply for a new card") && shows(card, "张三"));
        Finger.tap(findView(card.getWindow().getDecorView(), "Bind a card"));
        assertEquals(MembershipManageBindActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(findView(card.getWindow().getDecorView(), "Apply for a new card"));
        Intent toApply = shadowOf(card).getNextStartedActivity();
        assertEquals(RegisterForBizAccountActivity.class.getName(), toApply.getComponent().getClassName());

        // The form opens with the customer's details and the area of their default address.
        Activity apply = Robolectric.buildActivity(RegisterForBizAccountActivity.class, toApply).setup().get();
        AreaPicker area = apply.findViewById(R.id.myaccount_register_bizaccount_personal_areapicker);
        waitFor(() -> shows(apply, "龙岗区") && area.getareaid() == 440307);
        // The company's fields show under the Company tab only.
        View company = apply.findViewById(R.id.myaccount_register_bizaccount_company_name);
        assertFalse(company.isShown());
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_tabcompany)));
        assertTrue(company.isShown());
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_tabpersonal)));
        assertFalse(company.isShown());
        ClassicShopJobsTest.type(apply, R.string.basicinfo_address_hint, "深南大道3号");
        ClassicShopJobsTest.type(apply, R.string.myaccount_shipping_address_edit_phone_hint, "0755-12345678");
        ClassicShopJobsTest.type(apply, R.string.myaccount_shipping_address_edit_zipcode_hint, "518000");
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_agreement_btn)));
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_submit)));
        JsonArray applications = server.data().getAsJsonArray("classicCardApplications");
        waitFor(() -> applications.size() == 1 && Cart.getInstance().getTotalQuantity() == 1);
        JsonObject person = applications.get(0).getAsJsonObject().getAsJsonObject("PersonalMember");
        assertEquals("张三", person.get("Name").getAsString());
        assertEquals(440307, person.get("AddressAreaID").getAsInt());
        assertEquals(9001, Cart.getInstance().getCartItems().get(0).getID());
    }
}
