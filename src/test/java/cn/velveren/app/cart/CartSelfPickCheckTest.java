/*
 * Drives the cart's self-pick check screen against the local ShopServer. Each test resets the
 * server's data, opens the screen from a plain caller activity for one pick-up site, and waits
 * until the goods list draws a row with a goods name. Some tests change the server's answers or
 * cart data before opening. They then read the site name, the goods, the place-order button and
 * the out-of-stock dialog tagged outOfStockGoodsList. The controller field is shared so that
 * tearDown can pause, stop and destroy whichever screen a test opened.
 */
package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.cart.model.PickUpSiteInfoVO;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The self-pick check of the cart (a visitor's): the chosen site and the cart's selected goods from the server. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartSelfPickCheckTest {
    /**
     * Set by open and replaced by recreate. It is still null when a test fails before opening,
     * which is why tearDown checks it.
     */
    private ActivityController<CartSelfPickCheckActivity> controller;

    @Before
    public void setUp() {
        ShopServer server = ShopServer.start();
        // Resetting before each test keeps one test's edits, such as a cart quantity raised to 60,
        // from reaching the next.
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Scans only the rows the RecyclerView has laid out and returns the first one holding a
     * goods_name view. Null means no goods row is drawn yet, which open polls for.
     */
    private static TextView goodsName(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.goods_name);
            if (name != null) return (TextView) name;
        }
        return null;
    }

    /** Opens the check as the cart does for the chosen site and waits for the goods. */
    private CartSelfPickCheckActivity open() throws InterruptedException {
        // The site is built from JSON in the same form the cart passes it. Only siteName is
        // checked later, against txt_site_name.
        PickUpSiteInfoVO site = new Gson().fromJson(
                "{\"storeId\":\"6505\",\"storeNum\":\"1\",\"storeType\":\"2\",\"siteName\":\"Pudong site\",\"address\":\"1 River Road\",\"siteTel\":\"021-5550100\"}",
                PickUpSiteInfoVO.class);
        // The screen is opened from another screen (the route starts it in the caller's task).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes 1, the site, an empty string and an empty id array. start records an intent on
        // the caller, and the next line builds the screen from that intent.
        CartSelfPickCheckActivity.Companion.start(caller, 1, site, "", new long[0]);
        controller = Robolectric.buildActivity(CartSelfPickCheckActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        CartSelfPickCheckActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_goods_list);
        // Waits for a drawn goods name, not just a created activity, because the goods arrive from
        // the server after setup returns.
        Await.until(() -> goodsName(list) != null);
        return screen;
    }

    @Test
    public void theSiteAndTheCartsSelectedGoodsAreShown() throws InterruptedException {
        CartSelfPickCheckActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_goods_list);
        assertEquals("Pudong site", ((TextView) screen.findViewById(R.id.txt_site_name)).getText().toString());
        assertEquals("Whole Milk 2L", goodsName(list).getText().toString());
        assertTrue("goods to pick up allow the order", screen.findViewById(R.id.button_place_order).isEnabled());
    }

    @Test
    public void anEmptyFloorAfterOneWithGoodsStillAllowsTheOrder() throws InterruptedException {
        // The handler replaces the check answer with two floors of delivery type 2. The first
        // holds one selected line with quantity 2; the second has an empty normalGoodsList.
        // Because the button must stay enabled, an empty floor after a filled one must not switch
        // the order off.
        ShopServer.start().on("POST", "/api/v1/sams/trade/cart/checkPickUpInfo", r -> "{\"success\":true,\"code\":\"Success\",\"data\":{\"floorInfoList\":["
                + "{\"floorId\":1,\"deliveryType\":2,\"normalGoodsList\":[{\"spuId\":1001,\"storeId\":6758,\"goodsName\":\"Whole Milk 2L\",\"goodsImage\":\"promotion.png\",\"quantity\":2,\"price\":3290,\"isSelected\":true}]},"
                + "{\"floorId\":2,\"deliveryType\":2,\"normalGoodsList\":[]}]}}");
        assertTrue(open().findViewById(R.id.button_place_order).isEnabled());
    }

    @Test
    public void goodsShortOfStockAreListedAndTheCheckCloses() throws InterruptedException {
        // Raises line spuId 1001 to quantity 60 in the server's cart before opening. The test
        // expects this to exceed stock, so placing the order brings up the shortage dialog with
        // exactly one line.
        for (JsonElement line : ShopServer.start().data().getAsJsonArray("cart")) {
            if (line.getAsJsonObject().get("spuId").getAsLong() == 1001) line.getAsJsonObject().addProperty("quantity", 60);
        }
        CartSelfPickCheckActivity screen = open();
        Finger.tap(screen.findViewById(R.id.button_place_order));
        // The dialog appears only after the place-order request answers, so its fragment tag is
        // polled before its view is read.
        Await.until(() -> screen.getSupportFragmentManager().findFragmentByTag("outOfStockGoodsList") != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("outOfStockGoodsList")).requireView();
        assertEquals(screen.getString(R.string.cart_goods_under_stock), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.cru_recycler_view)).getAdapter().getItemCount());
        Finger.tap(dialog.findViewById(R.id.tv_confirm));
        // Idling runs the dismissal and the finish that confirm posts, so isFinishing is only
        // checked after they happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("confirming the shortage closes the check", screen.isFinishing());
    }

    @Test
    public void aRotationWhileTheShortageIsShownClosesIt() throws InterruptedException {
        // Edits the line at index 0 rather than one found by spuId, so this relies on the reset
        // data's first cart line being the one shown.
        ShopServer.start().data().getAsJsonArray("cart").get(0).getAsJsonObject().addProperty("quantity", 60);
        Finger.tap(open().findViewById(R.id.button_place_order));
        Await.until(() -> controller.get().getSupportFragmentManager().findFragmentByTag("outOfStockGoodsList") != null);
        // recreate destroys and rebuilds the activity as a rotation does. controller.get() then
        // returns the new instance, which is why the following checks re-read it instead of
        // keeping the old screen.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(() -> goodsName(controller.get().findViewById(R.id.rv_goods_list)) != null);
        // The rebuilt screen must not bring the shortage dialog back with it.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("outOfStockGoodsList"));
    }
}
