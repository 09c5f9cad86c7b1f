/*
 * Tests the two coupon goods screens under Robolectric on a 1000dp-high screen, so enough rows are
 * attached for the checks that read child views, against a local shop server that is reset before
 * each test. The online screen is started through its companion start method and built from the
 * intent the application recorded; the test waits for six goods, taps the first row's add-to-cart
 * icon, and polls the server's cart through line() until that goods line grows from two to three.
 * The offline screen is built directly with a promotionId extra, and titles() collects the list's
 * TextView children to check the promotion's goods.
 */
package cn.velveren.app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import stubserver.ShopServer;

/** A coupon's goods screen, opened as the cart's coupon dialog opens it: the server's goods for the coupon, one added to the cart. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscountApplyGoodsTest {
    private ShopServer server;
    private ActivityController<DiscountApplyGoodsActivity> controller;
    private ActivityController<DiscountApplyGoodsOfflineActivity> offline;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (offline != null) offline.pause().stop().destroy();
    }

    /**
     * Linear scan of the server's cart; a line matches only when both spuId and storeId are equal,
     * and null means no such line.
     */
    private JsonObject line(long spuId, long storeId) {
        for (JsonElement e : server.data().getAsJsonArray("cart")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("spuId").getAsLong() == spuId && o.get("storeId").getAsLong() == storeId) return o;
        }
        return null;
    }

    @Test
    public void theCouponsGoodsAreListedAndOneGoesToTheCart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // start records the intent on the application, from which the next line builds the
        // activity.
        DiscountApplyGoodsActivity.Companion.start(app, 2, 9101L, "All goods", "20 off 200");
        controller = Robolectric.buildActivity(DiscountApplyGoodsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView list = ((PullToRefreshRecyclerView) controller.get().findViewById(R.id.viewPullToRefresh)).getRefreshableView();
        // An adapter count alone does not mean rows are laid out, so the wait also requires an
        // attached child before child 0 is read.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6 && list.getChildCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.apply_goods_title);
        assertEquals("Whole Milk 2L", title.getText().toString().trim());

        // Taps the add-to-cart icon on the first row, the Whole Milk 2L row.
        Finger.tap(list.getChildAt(0).findViewById(R.id.count_goods_add_cart_grid_iv));
        // idleFor advances the paused main looper's clock by two seconds, running anything the tap
        // posted with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The seeded cart already holds two of these goods at that store, so one add makes three;
        // line() returning null here would fail the wait.
        Await.until(() -> line(1001, 6758).get("quantity").getAsInt() == 3);
        assertNotNull("the goods are in the server's cart", line(1001, 6758));
        assertEquals("one more than the cart's two", 3, line(1001, 6758).get("quantity").getAsInt());
    }

    /**
     * Only direct children that are TextViews count, and only rows currently attached, so the
     * result depends on the screen's height.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) titles.add(((TextView) list.getChildAt(i)).getText().toString().trim());
        }
        return titles;
    }

    @Test
    public void theOfflineScreenListsThePromotionsGoods() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The promotion id is the only extra this screen is given.
        offline = Robolectric.buildActivity(DiscountApplyGoodsOfflineActivity.class,
                new Intent(app, DiscountApplyGoodsOfflineActivity.class).putExtra("promotionId", 9101L)).setup();
        RecyclerView list = ((PullToRefreshRecyclerView) offline.get().findViewById(R.id.applyGoodsRefreshList)).getRefreshableView();
        // Polls until six titles are attached, then checks the first and the count.
        Await.until(() -> titles(list).size() >= 6);
        assertEquals("Whole Milk 2L", titles(list).get(0));
        assertEquals(6, titles(list).size());
    }
}
