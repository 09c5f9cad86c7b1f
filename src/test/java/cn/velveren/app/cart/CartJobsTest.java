package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.LiveData;
import cn.velveren.app.cart.api.CartRequestApi;
import cn.velveren.app.cart.model.CartAddGoodsItem;
import cn.velveren.app.cart.model.CartAddSuccessModel;
import cn.velveren.app.cart.model.CartGoodsInvalidListItem;
import cn.velveren.app.cart.model.CartGoodsListItem;
import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.cart.views.CartManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** The cart's jobs through CartManager and the cart's view model, on the stand-in server's cart (a visitor's). */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    private ShopServer server;
    private CartDiscountItem cart;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        cart = new CartDiscountItem(new CartRequestApi());
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        for (int i = 0; i < 100 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value.get();
    }

    private CartGoodsListItem load() throws InterruptedException {
        return await(cart.getCartData(1, 0, null));
    }

    private JsonObject line(long spuId) {
        for (var e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void addToCartThenChangeTheQuantity() throws InterruptedException {
        AtomicReference<CartAddSuccessModel> added = new AtomicReference<>();
        CartManager.INSTANCE.addCart(null, List.of(new CartAddGoodsItem(2002, 1002, 6758, 1, true, null, "", "", "")),
                callbacks -> { callbacks.setOnSuccess(m -> { added.set(m); return kotlin.Unit.INSTANCE; }); return kotlin.Unit.INSTANCE; });
        for (int i = 0; i < 100 && added.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(added.get());
        assertEquals(1, line(1002).get("quantity").getAsInt());

        assertNotNull(await(cart.modifyCartGoodsInfo(2002, 1002, 6758, 3, true)));
        assertEquals(3, line(1002).get("quantity").getAsInt());
        CartGoodsListItem shown = load();
        assertEquals(2 + 3, shown.getSelectedNumber());
        assertEquals(2 * 3290 + 3 * 1890, shown.getSelectedAmount());
    }

    @Test
    public void removingTheLastGoodsLeavesAnEmptyCartHidden() throws InterruptedException {
        assertEquals(View.VISIBLE, load() != null ? (int) cart.getVisibility().getValue() : -1);
        assertNotNull(await(cart.deleteGoods(List.of(new CartGoodsInvalidListItem(2, 2001, 1001, 6758)))));
        JsonArray lines = server.data().getAsJsonArray("cart");
        assertEquals(0, lines.size());

        CartGoodsListItem empty = load();
        assertTrue(empty.getFloorInfoList().isEmpty());
        assertEquals(View.GONE, (int) cart.getVisibility().getValue());
    }
}
