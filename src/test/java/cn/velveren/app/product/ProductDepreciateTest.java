package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.Finger;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** A price-drop notice (ProductDepreciateActivity) on goods 1002 at 18.90, opened as the product page opens it for a signed-in user. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductDepreciateTest {
    private ShopServer server;
    private ActivityController<ProductDetailsActivity> product;
    private ActivityController<ProductDepreciateActivity> controller;

    @Before
    public void setUp() throws InterruptedException {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        Bundle params = new Bundle();
        params.putLong("SPU_ID", 1002L);
        params.putLong("STORE_ID", 6758L);
        product = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("PRODUCT_PARAMS", params).putExtra("params_is_transition", false)).setup();
        // the page shows its loading page again while the evaluation notes load, after the details: the link is hidden then
        Await.until(() -> product.get().getMProductDetailsData() != null && product.get().findViewById(R.id.product_depreciate_tv).isShown());
        Finger.tap(product.get().findViewById(R.id.product_depreciate_tv));
        controller = Robolectric.buildActivity(ProductDepreciateActivity.class, shadowOf(product.get()).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (product != null) product.pause().stop().destroy();
    }

    private void commit(String price) {
        ((EditText) controller.get().findViewById(R.id.product_price_depreciate_et)).setText(price);
        Finger.tap(controller.get().findViewById(R.id.product_price_depreciate_confirm_btn));
    }

    @Test
    public void aLowerExpectedPriceIsSubscribed() throws InterruptedException {
        assertEquals("¥18.90", ((TextView) controller.get().findViewById(R.id.product_price_depreciate_old_tv)).getText().toString());
        commit("15.5");
        Await.until(() -> controller.get().isFinishing());

        JsonArray kept = server.data().getAsJsonArray("goodsSubscriptions");
        assertEquals(1, kept.size());
        JsonObject subscription = kept.get(0).getAsJsonObject();
        assertEquals(1002, subscription.get("spuId").getAsLong());
        assertEquals(6758, subscription.get("storeId").getAsLong());
        assertEquals("PRICE_CHANGED", subscription.get("type").getAsString());
        assertEquals(1550, subscription.get("exceptedPrice").getAsBigDecimal().intValueExact());
    }

    @Test
    public void aPriceNotBelowTheCurrentOneIsNotSent() throws InterruptedException {
        commit("18.90");
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.product_details_no_less_than_currentprice);
        Await.until(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));

        assertNull(server.data().get("goodsSubscriptions"));
        assertFalse(controller.get().isFinishing());
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
