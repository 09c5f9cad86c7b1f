/*
 * Checks that the cart and home screens lay out the controls a user sees with a real size, and
 * that tapping those controls starts the next screen. Before each test, the ShopServer is reset,
 * the shared Cart singleton is emptied and a member is signed in through Member.classicSignIn. The
 * laidOut helper idles the main looper before it measures, so any layout work posted by setup has
 * run before the size is read.
 */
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
import android.os.Looper;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;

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
        // Cart is a process-wide singleton, so it is emptied here; otherwise lines added by
        // another test would appear on the cart screen.
        Cart.getInstance().empty();
        Member.classicSignIn();
    }

    /** The view has a size a user can see and tap. */
    private static <T extends View> T laidOut(T view) {
        // Robolectric's main looper runs posted work only when idled, so layout passes queued
        // since setup run here before the size checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is shown", view.isShown());
        // Width and height must both be positive, so a view that is shown but still zero-sized
        // fails here.
        assertTrue(view + " has a height", view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    @Test
    public void everyCartLineAndTheCheckoutButtonShowAndCheckoutOpensTheCheckout() throws Exception {
        // Two distinct product IDs give the cart two lines, and the second line holds a quantity
        // of 2.
        Cart.getInstance().add(1001, 1);
        Cart.getInstance().add(1002, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒") && shows(cart, "橙汁饮料"));
        laidOut(findView(cart.getWindow().getDecorView(), "坚果礼盒"));
        laidOut(findView(cart.getWindow().getDecorView(), "橙汁饮料"));
        // The sign-in button stays hidden because signIn has already signed the member in.
        assertFalse("a member is signed in already", cart.findViewById(R.id.cart_login_syn_button).isShown());
        Finger.tap(reach(cart.findViewById(R.id.cart_go_check_button)));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it once the checkout start has happened.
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
        // The intent is read without waiting, so tapping Search must start SearchActivity
        // directly.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
