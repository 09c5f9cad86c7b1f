package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductPromotionActivity;
import cn.velveren.app.entity.cart.Cart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The older generation A's product detail, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicProductTest {

    @Before
    public void startServer() {
        ShopServer.start().reset();
        Cart.getInstance().empty();
    }

    @Test
    public void productDetailShowsTheProductAndPutsItInTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra(ProductActivity.PRODUCT_CODE, "A1002");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView name = product.findViewById(R.id.product_detail_product_name_textview);
        waitFor(() -> "橙汁饮料".equals(name.getText().toString()));
        assertEquals(View.GONE, product.findViewById(R.id.loading).getVisibility());
        TextView price = product.findViewById(R.id.product_detail_currentprice);
        assertEquals("12.50", price.getText().toString().replace("¥", "").trim());

        product.findViewById(R.id.product_detail_addtocart).performClick();
        assertEquals(1, Cart.getInstance().getTotalQuantity());
    }

    @Test
    public void theProductsPromotionRowOpensItsPromotionWithItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra(ProductActivity.PRODUCT_CODE, "A1002");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        waitFor(() -> shows(product, "Promotions"));
        View row = findView(product.getWindow().getDecorView(), "Promotions");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent toPromotions = shadowOf(product).getNextStartedActivity();
        Activity promotions = Robolectric.buildActivity(ProductPromotionActivity.class, toPromotions).setup().get();
        assertTrue(shows(promotions, "夏日饮品节"));
        assertTrue(shows(promotions, "苏打饮料"));
    }
}
