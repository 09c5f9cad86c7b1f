/*
 * Drives the often-bought screen under Robolectric against a stub shop server, which setUp resets
 * before waiting to be online. Each test builds OftenBuyActivity from a plain intent and waits
 * until the list holds three goods rows. It reads those rows through rows(), which keeps only
 * children that have a name view. The first test checks the titles in order, then taps the second
 * row's cart button and reads the server's cart through cartQuantity. The second test checks the
 * first row's subtitle, and tearDown closes the activity only when a test has built one.
 */
package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonElement;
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

/** The often-bought list (OftenBuyActivity, opened from the search screen): the goods of the orders, the most bought first; one goes into the cart. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class OftenBuyScreenTest {
    private ShopServer server;
    /**
     * Set by each test and null until then, which is why tearDown checks it.
     */
    private ActivityController<OftenBuyActivity> screen;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys in lifecycle order so the activity does not outlive its test.
        if (screen != null) screen.pause().stop().destroy();
    }

    private List<View> rows() {
        // The list widget wraps the RecyclerView, so the rows have to come from
        // getRefreshableView.
        PullToRefreshRecyclerView list = screen.get().findViewById(R.id.rv_often_buy);
        RecyclerView rows = (RecyclerView) list.getRefreshableView();
        List<View> goods = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only children that hold a product name view count, so rows without one are left out.
            // Only children that are currently laid out are visited.
            if (rows.getChildAt(i).findViewById(R.id.category_products_name_tv) != null) goods.add(rows.getChildAt(i));
        }
        return goods;
    }

    private static String title(View row) {
        // Strips U+FFFC characters and the surrounding whitespace so that a title compares as its
        // plain text.
        return ((TextView) row.findViewById(R.id.category_products_name_tv)).getText().toString().replace("\uFFFC", "").trim();
    }

    private int cartQuantity(long spuId, long storeId) {
        // Scans the server's cart array; the first entry whose spuId and storeId both match gives
        // its quantity, and the method returns 0 when none matches, as before the tap.
        for (JsonElement e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId && e.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                return e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void theGoodsOfTheOrdersAreListedAndOneGoesIntoTheCart() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OftenBuyActivity.class); // as its start(context) makes it
        screen = Robolectric.buildActivity(OftenBuyActivity.class, intent).setup();
        Await.until(() -> rows().size() == 3);
        List<String> titles = new ArrayList<>();
        for (View row : rows()) titles.add(title(row));
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L", "Sourdough Bread"), titles);

        // Index 1 is the second row; the test expects its goods to land in the cart as spu 1002 in
        // store 6758.
        Finger.tap(rows().get(1).findViewById(R.id.category_product_add_cart_iv));
        Await.until(() -> cartQuantity(1002, 6758) > 0);
        // Exactly one unit, so a single tap adds a single item.
        assertEquals(1, cartQuantity(1002, 6758));
    }

    @Test
    public void aGoodsSubtitleIsShownUnderItsName() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OftenBuyActivity.class);
        screen = Robolectric.buildActivity(OftenBuyActivity.class, intent).setup();
        // The wait also covers the subtitle being shown, since the rows may be counted before it
        // is.
        Await.until(() -> rows().size() == 3 && rows().get(0).findViewById(R.id.tv_goods_subtitle).isShown());
        TextView subtitle = rows().get(0).findViewById(R.id.tv_goods_subtitle);
        assertTrue(subtitle.isShown());
        assertEquals("Fresh from the farm", subtitle.getText().toString());
    }
}
