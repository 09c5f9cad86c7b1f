/*
 * Tests SearchGoodsShowActivity against a stub server that is reset before each test. search()
 * calls Companion.start and takes the intent it records on the application, builds the screen from
 * it, types the word and fires the keyboard's search action. titles() reads the name views of the
 * laid-out rows in a pull-to-refresh list, and the h1600dp qualifier keeps every row within the
 * screen. The tests cover the server's order and both orders of the price tab, and the side
 * drawer's price range and its reset. They also cover the offered list when nothing matches, and
 * the hint shown when no language has been saved.
 */
package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.base.BasePullToRefreshView;
import com.tencent.srmsdk.storage.MmkvStorage;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The search results screen (SearchGoodsShowActivity): a keyword's goods from the server, by price; goods offered when nothing is found. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp") // a screen tall enough to lay out every row
@RunWith(RobolectricTestRunner.class)
public class SearchResultsScreenTest {
    /**
     * Built by search() or directly by a test; tearDown closes it only when it is set.
     */
    private ActivityController<SearchGoodsShowActivity> screen;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Opened as the search box of a page opens it, with its word as the hint; the user then searches a word. */
    private void search(String word) {
        SearchGoodsShowActivity.Companion.start(RuntimeEnvironment.getApplication(), word);
        // start() gets the application context, so the intent it would launch is read back from
        // the application's shadow and built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(SearchGoodsShowActivity.class, intent).setup();
        EditText box = screen.get().findViewById(R.id.search_et);
        // The word passed to start() does not trigger a search by itself; it has to be typed and
        // the search action sent.
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The titles the goods rows of a list show, top to bottom. */
    private List<String> titles(int listId) {
        // Both result lists are BasePullToRefreshView wrappers, so each RecyclerView comes from
        // getRefreshableView.
        RecyclerView rows = (RecyclerView) ((BasePullToRefreshView<?>) screen.get().findViewById(listId)).getRefreshableView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.category_products_name_tv);
            // Removes U+FFFC characters and the literal "[icon]" text, then trims, so only the
            // plain name is compared.
            if (name != null) titles.add(name.getText().toString().replace("\uFFFC", "").replace("[icon]", "").trim());
        }
        return titles;
    }

    @Test
    public void aWordShowsItsGoodsAndThePriceTabSortsThem() throws InterruptedException {
        search("milk");
        // The server's own order comes first: Whole Milk 2L before Skimmed Milk 1L.
        Await.until(() -> titles(R.id.search_list).size() == 2);
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L"), titles(R.id.search_list));

        // The first tap on the price tab puts Skimmed Milk 1L first.
        Finger.tap(screen.get().findViewById(R.id.category_filter_price));
        Await.until(() -> titles(R.id.search_list).equals(List.of("Skimmed Milk 1L", "Whole Milk 2L")));
        assertEquals(List.of("Skimmed Milk 1L", "Whole Milk 2L"), titles(R.id.search_list));
        // A second tap on the same tab flips the order back to Whole Milk 2L first.
        Finger.tap(screen.get().findViewById(R.id.category_filter_price));
        Await.until(() -> titles(R.id.search_list).equals(List.of("Whole Milk 2L", "Skimmed Milk 1L")));
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L"), titles(R.id.search_list));
    }

    @Test
    public void theSideFiltersPriceRangeNarrowsTheGoodsAndItsResetWidensThem() throws InterruptedException {
        search("milk");
        Await.until(() -> titles(R.id.search_list).size() == 2);
        Finger.tap(screen.get().findViewById(R.id.category_filter_filtration));
        View filter = screen.get().findViewById(R.id.lateralScreening);
        DrawerLayout drawer = screen.get().findViewById(R.id.lateralScreeningDraw);
        // The drawer slides in over several frames; computeScroll moves it one step on each check
        // until isDrawerOpen reports it open.
        Await.ticking(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(filter); }); // frames slide the drawer in
        ((EditText) filter.findViewById(R.id.minPriceInput)).setText("10");
        ((EditText) filter.findViewById(R.id.maxPriceInput)).setText("20");
        // Confirming the range 10 to 20 leaves only Skimmed Milk 1L of the two.
        Finger.tap(filter.findViewById(R.id.confirmButton));
        Await.until(() -> titles(R.id.search_list).equals(List.of("Skimmed Milk 1L")));
        assertEquals(List.of("Skimmed Milk 1L"), titles(R.id.search_list));

        // Reset clears the range, but a search is only run again after confirm is tapped.
        Finger.tap(filter.findViewById(R.id.resetButton));
        Finger.tap(filter.findViewById(R.id.confirmButton));
        Await.until(() -> titles(R.id.search_list).size() == 2);
        // With no range, both goods come back in the server's order.
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L"), titles(R.id.search_list));
    }

    @Test
    public void whenNothingIsFoundTheGoodsInStockAreOffered() throws InterruptedException {
        search("caviar");
        // The wait is on the offered list, which fills while the result list stays empty.
        Await.until(() -> titles(R.id.search_empty_list).size() == 3);
        assertEquals(List.of(), titles(R.id.search_list));
        // Apple Juice 1L is among the offered goods, so they are not chosen by the keyword.
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L", "Apple Juice 1L"), titles(R.id.search_empty_list));
    }

    @Test
    public void withNoLanguageChosenAnEnglishDeviceShowsTheEnglishSearchHint() throws InterruptedException {
        // Must run before the activity is built so that it finds no saved language.
        MmkvStorage.INSTANCE.getMmkv().remove("setting_language_type"); // nothing chosen yet: the device's English decides
        // The server's first searchText is changed to another word, yet the expected hint is
        // "milk", so on an English device the hint does not come from this field.
        ShopServer.start().data().getAsJsonArray("searchTexts").get(0).getAsJsonObject().addProperty("searchText", "牛奶");
        // Opened with an empty word and nothing typed, so the box shows only its hint.
        SearchGoodsShowActivity.Companion.start(RuntimeEnvironment.getApplication(), "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(SearchGoodsShowActivity.class, intent).setup();
        EditText box = screen.get().findViewById(R.id.search_et);
        Await.until(() -> "milk".contentEquals(box.getHint()));
        assertEquals("milk", box.getHint().toString());
    }

    @Test
    public void whenNothingIsFoundTheOfferedGoodsKeepTheListLayout() throws InterruptedException {
        search("caviar");
        Await.until(() -> titles(R.id.search_empty_list).size() == 3);
        RecyclerView offered = (RecyclerView) ((BasePullToRefreshView<?>) screen.get().findViewById(R.id.search_empty_list)).getRefreshableView();
        // Checked once all three offered rows are in, so the adapter has bound them under this
        // layout manager.
        assertTrue(offered.getLayoutManager() instanceof LinearLayoutManager);
    }
}
