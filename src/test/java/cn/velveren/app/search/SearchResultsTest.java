package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;

import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.search.model.SearchGoodsResultModel;
import cn.velveren.app.search.repository.ScreeningDataProvider;
import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel;
import cn.velveren.app.testing.Await;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ShopServer;

/** Search results (SearchGoodsResultViewModel): the goods whose title holds the word, in a price range, by price; the history (SearchViewModel). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    private List<String> search(String keyword, String max, String min, String sort) throws InterruptedException {
        List<SearchGoodsResultModel> results = new ArrayList<>();
        new SearchGoodsResultViewModel().getSearchGoods(1, 20, new ArrayList<>(), keyword, new ArrayList<>(), false,
                "", null, max, min, sort, "", false, result -> {
                    results.add(result);
                    return kotlin.Unit.INSTANCE;
                });
        Await.until(() -> !results.isEmpty());
        List<String> titles = new ArrayList<>();
        for (GoodsItem item : results.get(0).getDataList()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void aSearchGoesFirstInTheHistoryAndRemovingItDropsIt() throws InterruptedException {
        Await.online();
        search("juice", "", "", "");
        SearchViewModel history = new SearchViewModel(new ScreeningDataProvider());
        assertEquals("juice", Await.values(history.getSearchHistory()).get(0).get(0));
        Await.values(history.removeHistory("juice"));
        assertEquals(false, Await.values(history.getSearchHistory()).get(0).contains("juice"));
    }
}
