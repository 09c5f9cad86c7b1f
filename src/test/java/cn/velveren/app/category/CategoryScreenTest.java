package cn.velveren.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView;
import com.google.gson.JsonElement;
import java.time.Duration;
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

/** The category screen opened by a link (CategoryActivity.launch): the server's goods of the sub-category; one goes into the cart. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    private ShopServer server;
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
        CategoryPullRecycleView list = screen.get().findViewById(R.id.category_refresh_recyclerview);
        RecyclerView rows = (RecyclerView) list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.category_products_name_tv);
            if (name != null && name.getText().toString().contains(title)) return rows.getChildAt(i);
        }
        return null;
    }

    private int cartQuantity(long spuId) {
        for (JsonElement e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) return e.getAsJsonObject().get("quantity").getAsInt();
        }
        return 0;
    }

    @Test
    public void theSubCategorysGoodsAreShownAndOneGoesIntoTheCart() throws InterruptedException {
        CategoryActivity.Companion.launch(RuntimeEnvironment.getApplication(), "1", "11");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        Await.until(() -> row("Whole Milk 2L") != null && row("Skimmed Milk 1L") != null);
        assertNotNull(row("Whole Milk 2L"));
        assertNotNull(row("Skimmed Milk 1L"));
        assertTrue(row("Sourdough Bread") == null);

        row("Skimmed Milk 1L").findViewById(R.id.category_product_add_cart_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the fly-to-cart animation
        Await.until(() -> cartQuantity(1002) > 0);
        assertEquals(1, cartQuantity(1002));
    }
}
