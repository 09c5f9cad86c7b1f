/*
 * Calls ProductDetailsViewModel directly, with no screen, for goods 9999, and checks that no
 * details value arrives and that the page state turns to an error. The server is only started for
 * the class, not reset, since the test changes no data.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertTrue;

import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.utils.binding.PageState;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ShopServer;

/** Product details (ProductDetailsViewModel): an unknown product shows the error page (ProductDetailsActivityTest loads one on sale). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void anUnknownProductIsRefused() throws InterruptedException {
        Await.online();
        ProductDetailsViewModel unknown = new ProductDetailsViewModel();
        // observeForever needs no lifecycle owner, so every value the LiveData sends lands in this
        // list.
        java.util.List<Object> values = new java.util.ArrayList<>();
        unknown.queryProductDetailData(1, 9999L, 6758L, -1L).observeForever(values::add);
        Await.until(() -> unknown.getPageState().getValue() instanceof PageState.Error);
        // No value had been sent by the time the error state showed: the failure reached only the
        // page state.
        assertTrue(values.isEmpty());
        assertTrue(unknown.getPageState().getValue() instanceof PageState.Error);
    }
}
