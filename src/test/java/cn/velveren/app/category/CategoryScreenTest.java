/*
 * Tests CategoryActivity, opened through its launch helper against the local ShopServer, by
 * reading goods titles from the laid-out rows of its pull-to-refresh list. Each test resets the
 * server, launches with category ids, builds the activity from the recorded intent, and polls
 * until the expected rows show. The server's cart and products arrays are read or edited directly
 * to set up data and check results. Some tests drive the filter drawer by calling computeScroll
 * inside Await.ticking, remove the network's capabilities, or stop and resume one screen around a
 * second to check that the screens keep their own goods.
 */
package cn.velveren.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView;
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
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The category screen opened by a link (CategoryActivity.launch): the server's goods of the sub-category; one goes into the cart; the side filter and the price sort. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    private ShopServer server;
    /**
     * Reassigned whenever a test opens another screen. tearDown destroys only the one it holds
     * last.
     */
    private ActivityController<CategoryActivity> screen;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** The goods row showing the title, or null. */
    private View row(String title) {
        // Matches with contains, so a name with extra text around the title still matches. Only
        // laid-out rows are searched.
        CategoryPullRecycleView list = screen.get().findViewById(R.id.category_refresh_recyclerview);
        RecyclerView rows = (RecyclerView) list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.category_products_name_tv);
            if (name != null && name.getText().toString().contains(title)) return rows.getChildAt(i);
        }
        return null;
    }

    /** The titles of the goods rows, top to bottom. */
    private List<String> titles() {
        RecyclerView rows = (RecyclerView) ((CategoryPullRecycleView) screen.get().findViewById(R.id.category_refresh_recyclerview)).getRefreshableView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.category_products_name_tv);
            // Trimmed so that later contains and endsWith checks are not thrown off by padding
            // spaces.
            if (name != null) titles.add(name.getText().toString().trim());
        }
        return titles;
    }

    /**
     * Returns 0 when the line is absent, so polling for a positive quantity waits until the add
     * reaches the server.
     */
    private int cartQuantity(long spuId) {
        for (JsonElement e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) return e.getAsJsonObject().get("quantity").getAsInt();
        }
        return 0;
    }

    @Test
    public void theSubCategorysGoodsAreShownAndOneGoesIntoTheCart() throws InterruptedException {
        // launch records an intent on the application with ids 1 and 11, and the next line builds
        // the screen from it.
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        Await.until(() -> row("Whole Milk 2L") != null && row("Skimmed Milk 1L") != null);
        assertNotNull(row("Whole Milk 2L"));
        assertNotNull(row("Skimmed Milk 1L"));
        // The bread belongs to sub-category 12, as the later two-screen test shows, so it must not
        // appear under 11.
        assertTrue(row("Sourdough Bread") == null);

        Finger.tap(row("Skimmed Milk 1L").findViewById(R.id.category_product_add_cart_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the fly-to-cart animation
        Await.until(() -> cartQuantity(1002) > 0);
        assertEquals(1, cartQuantity(1002));
    }

    @Test
    public void thePriceRangeAndThePriceSortAreTheServersGoodsInThatRangeAndOrder() throws InterruptedException {
        // Deep-copies products[1] so the edits leave the original entry alone. The copy then gets
        // its own spu id, title and a price of 4590, which makes three goods before filtering.
        JsonObject goat = server.data().getAsJsonArray("products").get(1).getAsJsonObject().deepCopy();
        goat.addProperty("spuId", 1005);
        goat.addProperty("title", "Goat Milk 1L");
        goat.addProperty("price", 4590);
        server.data().getAsJsonArray("products").add(goat);
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> titles().size() == 3);

        // The drawer and its content view are looked up once and reused for both waits;
        // isDrawerOpen takes the content view.
        DrawerLayout drawer = screen.get().findViewById(R.id.category_drawer_layout);
        View filter = screen.get().findViewById(R.id.filter_drawer_content);
        Finger.tap(screen.get().findViewById(R.id.category_filter_filtration));
        Await.ticking(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(filter); }); // frames slide the drawer in
        ((EditText) screen.get().findViewById(R.id.filter_min_price_edit)).setText("15");
        ((EditText) screen.get().findViewById(R.id.filter_max_price_edit)).setText("40");
        // Confirming applies the 15 to 40 range. Three goods drop to two, with the added 4590 item
        // being the one left out.
        Finger.tap(screen.get().findViewById(R.id.category_filter_confirm));
        Await.until(() -> titles().size() == 2);
        Await.ticking(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(filter); }); // and out again
        // The price sort keeps two goods but reorders them, so the wait keys on the first title
        // rather than the count.
        Finger.tap(screen.get().findViewById(R.id.category_filter_price));
        Await.until(() -> !titles().isEmpty() && titles().get(0).contains("Skimmed"));
        List<String> shown = titles();
        assertEquals(2, shown.size());
        // endsWith allows text in front of the title in the name view.
        assertTrue(shown.get(0).endsWith("Skimmed Milk 1L"));
        assertTrue(shown.get(1).endsWith("Whole Milk 2L"));
    }

    @Test
    public void offlineTheScreenOffersARetryThatShowsTheGoodsOnceOnline() throws InterruptedException {
        openOffline();
        View retry = screen.get().findViewById(R.id.loading_common_error_refresh_btn);
        assertTrue(retry.isShown());

        Await.online();
        Finger.tap(retry);
        Await.until(() -> row("Whole Milk 2L") != null);
        assertNotNull(row("Whole Milk 2L"));
        assertFalse(retry.isShown());
    }

    /** Opens the screen with no network, and waits for its retry to show. */
    private void openOffline() throws InterruptedException {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Replacing the active network's capabilities with an empty set leaves the screen with no
        // usable connection. The retry test calls Await.online before tapping retry.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The retry view is null-checked first, since the error layout may not exist until the
        // load fails.
        Await.until(() -> screen.get().findViewById(R.id.loading_common_error_refresh_btn) != null
                && screen.get().findViewById(R.id.loading_common_error_refresh_btn).isShown());
    }

    @Test
    public void reopenedOfflineTheScreenShowsNoGoodsOfTheLastVisit() throws InterruptedException {
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> row("Whole Milk 2L") != null);
        // The first screen is fully destroyed before reopening offline. Any goods shown afterwards
        // would therefore have to come from state kept between screens, and the test expects none.
        screen.pause().stop().destroy();
        openOffline();
        assertTrue(titles().isEmpty());
    }

    @Test
    public void aSecondCategoryScreenLeavesTheFirstItsGoods() throws InterruptedException {
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> titles().size() == 2);
        // The first screen is only paused and stopped, as under a second activity, so that it can
        // be restarted later.
        screen.pause().stop();
        ActivityController<CategoryActivity> first = screen;
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "12");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> row("Sourdough Bread") != null);
        screen.pause().stop().destroy();

        screen = first.restart().resume(); // back on the first screen, its goods in the grid
        // Switching the show mode rebinds the list. The first screen must still hold sub-category
        // 11's two goods, not the bread loaded by the second screen.
        Finger.tap(screen.get().findViewById(R.id.layout_switch_show_model));
        Await.until(() -> titles().size() == 2);
        assertNotNull(row("Whole Milk 2L"));
        assertTrue(row("Sourdough Bread") == null);
    }

    @Test
    public void aPriceTypedOverTheSelectedOneTakesItsPlaceAndAPastedBadOneIsRefused() throws InterruptedException {
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        screen = Robolectric.buildActivity(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> titles().size() == 2);
        DrawerLayout drawer = screen.get().findViewById(R.id.category_drawer_layout);
        View filter = screen.get().findViewById(R.id.filter_drawer_content);
        Finger.tap(screen.get().findViewById(R.id.category_filter_filtration));
        Await.ticking(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(filter); });
        EditText min = screen.get().findViewById(R.id.filter_min_price_edit);
        Finger.tap(min);
        min.setText("50");
        // Selecting all and then committing 8 replaces the selection, as typing over selected text
        // does.
        min.selectAll();
        min.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("8", 1); // as the keyboard types
        assertEquals("8", min.getText().toString());
        // "1..2" is not a valid price, so the field keeps 8 and none of the pasted text is added.
        min.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("1..2", 1); // as a paste
        assertEquals("8", min.getText().toString());
    }
}
