package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.product.ProductActivity;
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
        TextView price = product.findViewById(R.id.product_detail_currentprice);
        assertEquals("12.50", price.getText().toString().replace("¥", "").trim());

        product.findViewById(R.id.product_detail_addtocart).performClick();
        assertEquals(1, Cart.getInstance().getTotalQuantity());
    }
}
