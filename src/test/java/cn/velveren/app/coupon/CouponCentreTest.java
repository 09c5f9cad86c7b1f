/*
 * Tests the coupon centre as reached from my coupons; each test starts and resets the local shop
 * server itself and signs in. open() builds the my-coupons screen, waits until its bottom entry is
 * shown, taps it, and builds the coupon centre from the intent that tap recorded, then waits until
 * a row's action button exists. One test receives a template and waits for the server's myCoupons
 * to grow to two. The other removes the name of the second template before opening and checks that
 * the first row still shows.
 */
package cn.velveren.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.discount.MyDiscountCouponActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The coupon centre, opened from my coupons: it lists the templates and receives one. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest {
    /**
     * Kept so tearDown can destroy my coupons too, after the centre it opened.
     */
    private ActivityController<MyDiscountCouponActivity> mine;
    private ActivityController<CouponCenterActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (mine != null) mine.pause().stop().destroy();
    }

    /** The centre as my coupons opens it, once it lists the server's templates. */
    private RecyclerView open() throws InterruptedException {
        mine = Robolectric.buildActivity(MyDiscountCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDiscountCouponActivity.class)).setup();
        android.view.View centre = mine.get().findViewById(R.id.coupon_bottom_discount_rl);
        // The entry is polled until shown, since my coupons lays it out only after loading.
        Await.until(centre::isShown);
        Finger.tap(centre);
        // The tap's intent is recorded on the my-coupons activity's shadow, and the centre is
        // built from it.
        controller = Robolectric.buildActivity(CouponCenterActivity.class, shadowOf(mine.get()).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.coupon_center_list_rv);
        // Waits until some row carries an action button before the list is returned.
        Await.until(() -> list.findViewById(R.id.coupon_action_tv) != null);
        return list;
    }

    @Test
    public void theCentreListsTheTemplatesAndReceivesOne() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        RecyclerView list = open();
        // findViewById returns the first match in the tree, so this is the first row's text.
        assertEquals("20 off 200", ((TextView) list.findViewById(R.id.coupon_content_tv)).getText().toString());

        Finger.tap(list.findViewById(R.id.coupon_action_tv));
        // The server's myCoupons starts with one entry, so receiving one makes two.
        Await.until(() -> server.data().getAsJsonArray("myCoupons").size() == 2);
        // The received coupon is appended at index 1.
        assertEquals("T9101", server.data().getAsJsonArray("myCoupons").get(1).getAsJsonObject().get("templateId").getAsString());
    }

    @Test
    public void aTemplateWithoutANameIsListedBesideTheOthers() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // Removes the name field of the second template before the centre loads, so the list is
        // built from data with one template lacking it.
        server.data().getAsJsonArray("couponTemplates").get(1).getAsJsonObject().remove("name");
        RecyclerView list = open();
        assertEquals("20 off 200", ((TextView) list.findViewById(R.id.coupon_content_tv)).getText().toString());
    }
}
