package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.base.network.DataResponse;
import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.utils.binding.PageState;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ShopServer;

/** Product details (ProductDetailsViewModel): a product on sale loads with its price; an unknown one shows the error page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void aProductLoadsAndAnUnknownOneIsRefused() throws InterruptedException {
        Await.online();
        ProductDetailsViewModel details = new ProductDetailsViewModel();
        List<DataResponse<GoodsItem>> loaded = Await.values(details.queryProductDetailData(1, 1001L, 6758L, -1L));
        GoodsItem product = loaded.get(0).getData();
        assertEquals("Whole Milk 2L", product.getTitle());
        assertEquals(3290L, product.getPrice());

        ProductDetailsViewModel unknown = new ProductDetailsViewModel();
        assertTrue(Await.values(unknown.queryProductDetailData(1, 9999L, 6758L, -1L)).isEmpty());
        assertTrue(unknown.getPageState().getValue() instanceof PageState.Error);
    }
}
