package cn.velveren.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.category.model.CategoryFirstData;
import cn.velveren.app.category.viewmodel.CategoryApi;
import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.network.ApiServiceProvider;
import cn.velveren.app.testing.Await;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ShopServer;

/** The category tab's data (CategoryApi, its view model): the top categories, then a category's goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodsTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start().reset();
    }

    @Test
    public void topCategoriesThenTheGoodsOfOne() throws InterruptedException {
        Await.online();
        CategoryApi categories = new CategoryApi(ApiServiceProvider.INSTANCE);
        List<List<CategoryFirstData>> top = Await.values(categories.queryFirstLevel(new ArrayList<>()));
        assertEquals("Dairy and bakery", top.get(0).get(0).getTitle());

        List<Collection<Object>> page = Await.values(categories.getSeriesProductList(1, 20, 11L, new ArrayList<>(), "",
                new ArrayList<>(), null, -1L, -1L, Collections.emptyMap(), false, false));
        List<String> titles = new ArrayList<>();
        for (Object item : page.get(0)) {
            if (item instanceof GoodsItem) {
                titles.add(((GoodsItem) item).getTitle());
            }
        }
        assertEquals(java.util.Arrays.asList("Whole Milk 2L", "Skimmed Milk 1L"), titles);
        assertTrue(categories.getNoMoreData().getValue()); // one page: the last
    }
}
