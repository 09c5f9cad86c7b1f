/*
 * Drives the coupon detail screen under Robolectric against ShopServer. Each test resets the
 * server's data, waits to be online and signs a member in. It then starts the screen through its
 * companion start helper, reads the started intent back from the application shadow and builds a
 * live activity from it. The screen fills its views asynchronously, so every check first waits
 * with Await.until for a text or a toast to appear. Every controller opened during a test is kept
 * so teardown can end each lifecycle.
 */
package cn.velveren.app.discount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** A coupon's detail (the user's expired milk coupon, for one store and one product), its stores and its goods; an unknown coupon. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscountCouponDetailTest {
    /**
     * Holds the controllers in the order open() built them, and tearDown walks this list. A screen
     * built any other way than through open() would never be torn down.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        ShopServer server = ShopServer.start();
        // reset() restores the server's data before each test, so the template the second test
        // adds to couponTemplates is gone again for the next one.
        server.reset();
        // The device is put online before the member signs in, and both happen before any screen
        // is built, so the screens' first requests go out signed in.
        Await.online();
        Member.signIn();
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order, separately for each screen the test
        // opened, including ones left under another.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * setup() takes the activity through create, start, resume and visible before its controller
     * is recorded and the live activity is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The cast to TextView throws for a view of another kind, and a missing id throws too, so a
     * wrong id fails the test at once instead of comparing a null.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsTheCouponAndOpensItsStoresAndGoods() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // start only fires an intent from the application context and Robolectric records it
        // without running it. Reading that intent back and handing it to open() is what actually
        // brings the screen up.
        DiscountCouponDetailActivity.Companion.start(app, "T9102", "C10001", 1, 1577836800000L, 1593475200000L);
        DiscountCouponDetailActivity detail = open(DiscountCouponDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The describe text is empty until the server's answer is bound, so a non-empty value
        // marks the end of loading.
        Await.until(() -> text(detail, R.id.discount_coupon_describe).length() > 0);
        assertEquals("5 off milk", text(detail, R.id.discount_coupon_describe));
        assertEquals("Pudong store", text(detail, R.id.discount_coupon_stores_conent));

        Finger.tap(detail.findViewById(R.id.discount_coupon_rl_stores_addresss));
        // The stores row starts its screen from the detail activity, not from the application, so
        // the intent is read from the detail activity's shadow.
        Intent toStores = shadowOf(detail).getNextStartedActivity();
        // -1 is the default returned when the extra is absent, so a missing promotionId fails this
        // equality as well.
        assertEquals(9102L, toStores.getLongExtra("promotionId", -1));
        DiscountCouponStoresAddressActivity stores = open(DiscountCouponStoresAddressActivity.class, toStores);
        Await.until(() -> text(stores, R.id.discount_coupon_rv_apply_store).length() > 0);
        assertEquals("Pudong store", text(stores, R.id.discount_coupon_rv_apply_store));

        // getNextStartedActivity consumed the stores intent above, so the next intent read from
        // the detail shadow is the one this tap fires.
        Finger.tap(detail.findViewById(R.id.discount_coupon_btn_check_goods));
        Intent toGoods = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscountApplyGoodsActivity.class.getName(), toGoods.getComponent().getClassName());
        assertEquals(9102L, toGoods.getLongExtra("promotionId", -1));
    }

    @Test
    public void aCouponWithNoDiscountValueStillShowsItsDetail() throws InterruptedException {
        // A delivery coupon the shop sends with no discount value in its promotion.
        ShopServer server = ShopServer.start();
        // Deep-copies the template at index 1 so the edits leave the original entry unchanged. The
        // copy gets its own id, T9103, and its own name, and its promotion loses the discount
        // field before it is appended to couponTemplates.
        JsonObject delivery = server.data().getAsJsonArray("couponTemplates").get(1).getAsJsonObject().deepCopy();
        delivery.addProperty("templateId", "T9103");
        delivery.addProperty("name", "Free delivery");
        delivery.getAsJsonObject("promotion").remove("discount");
        server.data().getAsJsonArray("couponTemplates").add(delivery);
        Application app = RuntimeEnvironment.getApplication();
        // Opens the new template by id, with null for each argument the signature lets be null.
        DiscountCouponDetailActivity.Companion.start(app, "T9103", null, 1, null, null);
        DiscountCouponDetailActivity detail = open(DiscountCouponDetailActivity.class, shadowOf(app).getNextStartedActivity());
        Await.until(() -> text(detail, R.id.discount_coupon_describe).length() > 0);
        assertEquals("Free delivery", text(detail, R.id.discount_coupon_describe));
        // With no discount in the promotion, the money text stays empty instead of being filled
        // with some default, and the describe text still shows the name.
        assertEquals("", text(detail, R.id.discount_coupon_tv_money));
    }

    @Test
    public void anUnknownCouponShowsTheServersMessageAndNoDetail() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DiscountCouponDetailActivity.Companion.start(app, "T0000", null, 1, null, null);
        DiscountCouponDetailActivity detail = open(DiscountCouponDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // For an unknown id no view is filled. The toast's text turning non-null is therefore the
        // only sign that the server's answer has arrived.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such coupon", ShadowToast.getTextOfLatestToast());
        // The describe text stays as it started, empty, after the refusal.
        assertEquals("", text(detail, R.id.discount_coupon_describe));
    }
}
