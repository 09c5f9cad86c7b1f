package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.cart.ui.CartFragment;
import cn.velveren.app.testing.Await;
import cn.velveren.app.ui.MainActivity;
import com.google.gson.JsonObject;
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

/** The cart tab of the program's main screen, on the stand-in server's cart (a visitor's). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    private ShopServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Await.online();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    private CartFragment open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_LAST_POS, 3);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        CartFragment[] cart = new CartFragment[1];
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CartFragment) cart[0] = (CartFragment) f;
            }
            return cart[0] != null && cart[0].getCartAdapter() != null && cart[0].getCartAdapter().getItemCount() > 0
                    && cart[0].getCartAdapter().getDataList().get(0).getGoodsItem() != null || rows(cart[0]) > 1;
        });
        assertNotNull("the cart tab opens", cart[0]);
        return cart[0];
    }

    private static int rows(CartFragment cart) {
        return cart == null || cart.getCartAdapter() == null ? 0 : cart.getCartAdapter().getItemCount();
    }

    private JsonObject line(long spuId) {
        for (var e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) return e.getAsJsonObject();
        }
        return null;
    }

    private View goodsRow(CartFragment cart) {
        RecyclerView list = (RecyclerView) cart.getMCartBinding().cartRefreshLayout.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.cart_goods_add_sub_view) != null) return row;
        }
        return null;
    }

    @Test
    public void theCartShowsItsGoodsAndTotal() throws InterruptedException {
        CartFragment cart = open();
        View row = goodsRow(cart);
        assertNotNull("the goods row is shown", row);
        assertEquals("Milk 1L", ((TextView) row.findViewById(R.id.cart_tv_goods_name)).getText().toString().trim());
        assertEquals("31.80", cart.getMCartBinding().totalPriceText.getText().toString());
    }

    @Test
    public void plusRaisesTheQuantityOnTheServer() throws InterruptedException {
        CartFragment cart = open();
        goodsRow(cart).findViewById(R.id.cart_ic_plus).performClick();
        Await.until(() -> line(1001).get("quantity").getAsInt() == 3);
        assertEquals(3, line(1001).get("quantity").getAsInt());
    }
}
