/*
 * Drives the search screen under Robolectric against ShopServer's canned products, with the
 * Robolectric runner and the app's own application class. Before each test it resets the server,
 * the locally kept search history and MivilorState. A test then opens SearchActivity, usually by
 * tapping home's search box and replaying the recorded intent, and types a keyword and presses
 * Enter through search. It then waits with Await.ticking until the window shows some text or until
 * the result fragment's productList changes. Some tests replace one server route with on(...) to
 * force failures or paging, and each test ends by destroying its controller.
 */
package com.mivilor.main.sam.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.cart.MivilorCartTest;
import com.mivilor.main.sam.home.HomeActivity;
import com.mivilor.main.sam.search.search.SearchActivity;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.util.LocalSearchHistoryUtil;
import com.mivilor.main.sam.search.vo.FacetValue;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's search screen from its home's search box, on the stand-in server's products. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorSearchTest {
    /**
     * The screen under test. It is set by openFromHome or built directly from an intent, and text,
     * search and title read it, so one of those must run before those helpers are called.
     */
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() {
        // The server is reset before each test because several tests install their own route
        // handlers with on(...).
        ShopServer.start().reset();
        // History is kept locally and would otherwise carry from one test to the next;
        // historyListsEachKeywordOnceTheNewestFirst first asserts the empty state.
        LocalSearchHistoryUtil.clearHistoryKeywords();
        MivilorState.reset();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /**
     * Searches the whole decor view, so it finds text in the title, in any fragment or in a row.
     * It gives null when nothing shows that text, which the Await.ticking conditions and
     * assertNull depend on.
     */
    private TextView text(String text) {
        return MivilorCartTest.findText(controller.get().getWindow().getDecorView(), text);
    }

    /** Opens the search screen the way home's search box does. */
    private SearchActivity openFromHome() {
        // setup() takes the activity through create, start and resume, so the search box exists
        // and takes clicks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.search_textview));
        // Under Robolectric the tap does not start another activity; it only records the intent,
        // which is taken here and replayed into a new controller.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks that the intent really reaches
        // SearchActivity, as it would on a device, instead of trusting whatever component it
        // names.
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        home.finish();
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return controller.get();
    }

    private void search(String keyword) {
        // The title takes the focus (and the keyboard) 100 ms after the screen opens; a user types after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditText box = (EditText) controller.get().findViewById(R.id.search_title_edittext);
        box.setText(keyword);
        // A key-down of Enter on the box starts the search, as the keyboard's action key would.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // idle() runs only the main-looper work that is due now; the server's answer is waited for
        // by the callers with Await.ticking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKeywordFromHomeShowsTheMatchingProductsAndTheirCount() throws Exception {
        SearchActivity activity = openFromHome();
        search("milk");
        Await.ticking(() -> text("milk (2)") != null && text("Fresh milk 1L") != null);
        assertNotNull(text("Fresh milk 1L"));
        assertNotNull(text("Skimmed milk powder"));
        assertNull("products without the keyword don't show", text("Green tea 500ml"));
        assertEquals("milk (2)", ((EditText) activity.findViewById(R.id.search_title_edittext)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theFoundProductsShowWhenTheirTagsCantBeHad() throws Exception {
        // The business-tag route now answers with rtn_code 1, so the search must still list its
        // products without tags.
        ShopServer.start().on("*", "/samservice/mobile/getBusinessTag", r -> "{\"rtn_code\":\"1\",\"rtn_msg\":\"no tags\"}");
        openFromHome();
        search("milk");
        Await.ticking(() -> text("Fresh milk 1L") != null);
        assertNotNull(text("Fresh milk 1L"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aSoldOutProductShowsItsWordAndADisabledAddToCart() throws Exception {
        openFromHome();
        search("tea");
        Await.ticking(() -> text("暂无库存") != null && text("Oolong tea 500ml") != null);
        // The name view's parent is taken as the product's row, so the sold-out word and the cart
        // button are looked up inside that same row.
        View soldOut = (View) text("Green tea 500ml").getParent();
        TextView word = text("暂无库存");
        assertTrue("the sold-out row shows 暂无库存", word != null && word.isShown() && word.getParent() == soldOut);
        assertFalse("its add to cart is disabled", soldOut.findViewById(R.id.search_product_cart).isEnabled());
        assertTrue("an in-stock row's add stays", ((View) text("Oolong tea 500ml").getParent())
                .findViewById(R.id.search_product_cart).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyView() throws Exception {
        SearchActivity activity = openFromHome();
        search("durian");
        View empty = activity.findViewById(R.id.type_product_search_null_linear);
        // The empty view is fetched once; the wait then polls its visibility until the server's
        // empty answer has been shown.
        Await.ticking(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_list).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void historyListsEachKeywordOnceTheNewestFirst() throws Exception {
        SearchActivity activity = openFromHome();
        // Checked before any search, which depends on the history being cleared in setUp.
        assertEquals("no history yet", View.VISIBLE, activity.findViewById(R.id.search_his_empty_text).getVisibility());
        search("tea");
        search("milk");
        // Searching "tea" again moves it to the front instead of adding a second entry, so the
        // history holds two entries, "tea" first and then "milk".
        search("tea");
        // Going back from the results shows the history inside the same screen, which is read
        // below.
        activity.back();
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("tea", history.getAdapter().getItem(0));
        assertEquals("milk", history.getAdapter().getItem(1));

        controller.pause().stop().destroy();
    }

    @Test
    public void typingSuggestsProductNamesAndThePriceSortTogglesItsOrder() throws Exception {
        SearchActivity activity = openFromHome();
        ((EditText) activity.findViewById(R.id.search_title_edittext)).setText("mi");
        // a suggestion shows the first seven characters of its name (SmartBoxAdapter.subStringForKey)
        Await.ticking(() -> text("Skimmed") != null);
        ListView suggestions = (ListView) activity.findViewById(R.id.search_smartbox_list);
        assertEquals(2, suggestions.getAdapter().getCount());

        search("milk");
        Await.ticking(() -> text("milk (2)") != null);
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        // The first tap sorts by price, cheapest first, and opens a loading dialog; waiting for
        // that dialog to close means the sorted page has arrived.
        Finger.tap(activity.findViewById(R.id.search_price_filter));
        // Read right after the tap, so the latest dialog is the one this sort opened.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Await.ticking(() -> !loading.isShowing());
        assertEquals("the cheaper first", "Fresh milk 1L", results.productList.get(0).getCnName());
        Finger.tap(activity.findViewById(R.id.search_price_filter));
        // The second tap reverses the order, and the wait checks the list itself instead of a
        // dialog.
        Await.ticking(() -> "Skimmed milk powder".equals(results.productList.get(0).getCnName()));
        assertEquals("a second tap puts the dearer first", "Skimmed milk powder", results.productList.get(0).getCnName());
        controller.pause().stop().destroy();
    }

    @Test
    public void salesAndNewnessSortTheResults() throws Exception {
        SearchActivity activity = openFromHome();
        search("milk");
        Await.ticking(() -> text("milk (2)") != null);
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        // Sales and newness sorts are each awaited by the first product they put on top, since
        // each tap reloads the list.
        Finger.tap(activity.findViewById(R.id.search_sale_filter));
        Await.ticking(() -> "Skimmed milk powder".equals(results.productList.get(0).getCnName()));
        assertEquals("the best selling first", "Skimmed milk powder", results.productList.get(0).getCnName());
        Finger.tap(activity.findViewById(R.id.search_new_filter));
        Await.ticking(() -> "Fresh milk 1L".equals(results.productList.get(0).getCnName()));
        assertEquals("the newest first", "Fresh milk 1L", results.productList.get(0).getCnName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theFilterPanelOffersTheFoundBrandsAndFiltersByOne() throws Exception {
        SearchActivity activity = openFromHome();
        search("milk");
        Await.ticking(() -> text("milk (2)") != null);
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        Finger.tap(activity.findViewById(R.id.search_filter_btn));
        ListView panel = (ListView) activity.findViewById(R.id.search_result_filter_list);
        // The panel fills asynchronously, with three rows: brand, storage and price.
        Await.ticking(() -> panel.getAdapter().getCount() == 3);
        assertEquals("brand, storage and the price row", 3, panel.getAdapter().getCount());
        GridView brands = (GridView) panel.getChildAt(0).findViewById(R.id.filter_child);
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals("Alpine", ((FacetValue) brands.getAdapter().getItem(1)).getName());
        // Selects the second brand, "Alpine"; confirming applies it and reloads only that brand's
        // products, which leaves one.
        Finger.tap(brands.getChildAt(1));
        Finger.tap(activity.findViewById(R.id.confirm_filter_btn));
        Await.ticking(() -> results.productList.size() == 1);
        assertEquals(1, results.productList.size());
        assertEquals("Skimmed milk powder", results.productList.get(0).getCnName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        // Page "1" answers pmIds 1 to 12 and page "2" answers 13 to 14, with totalSize 14, so the
        // list knows more follows after 12. Any other page starts at 13 and ends at 0, giving no
        // rows. compareAndSet lets only the first page-2 request fail with rtn_code 1.
        ShopServer.start().on("*", "/samservice/search/searchForCloud", r -> {
            String page = r.params.get("currentpage");
            if ("2".equals(page) && failed.compareAndSet(false, true)) {
                return "{\"rtn_code\":\"1\",\"rtn_msg\":\"busy\"}";
            }
            StringBuilder rows = new StringBuilder();
            for (int i = "1".equals(page) ? 1 : 13; i <= ("1".equals(page) ? 12 : "2".equals(page) ? 14 : 0); i++) {
                rows.append(rows.length() > 0 ? "," : "").append("{\"pmId\":").append(i)
                        .append(",\"cnName\":\"Pasta ").append(i).append("\",\"price\":5,\"stockNum\":9}");
            }
            return "{\"rtn_code\":\"0\",\"rtn_msg\":\"\",\"data\":{\"page\":{\"objList\":[" + rows + "],\"totalSize\":14}}}";
        });
        SearchActivity activity = openFromHome();
        search("pasta");
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        // the twelve rows and the footer that asks for the next page
        Await.ticking(() -> list.getCount() == 13 && text("Pasta 1") != null);
        // Scrolling to the last row reaches the footer, which asks for page 2; that first request
        // fails and shows the failure toast.
        Finger.swipeTo(list, () -> text("Pasta 12"));
        Await.ticking(() -> "加载商品失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Scrolling up 300 and then down again gives the list a new scroll to its end, which asks
        // for page 2 again, and this time it succeeds.
        Finger.swipe(list, 0, 300);
        Finger.swipeTo(list, () -> text("Pasta 12"));
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        // The 12 rows of page 1 plus the 2 rows of page 2 give 14.
        Await.ticking(() -> results.productList.size() == 14);
        Finger.swipeTo(list, () -> text("Pasta 14"));
        assertNotNull("the failed page's products show", text("Pasta 14"));
        controller.pause().stop().destroy();
    }

    private String title() {
        return ((EditText) controller.get().findViewById(R.id.search_title_edittext)).getText().toString();
    }

    @Test
    public void comingBackToTheScreenKeepsTheLaterSearch() throws Exception {
        Intent intent = com.mivilor.main.core.app.AppContext.getUrlIntent("sam://searchhistory", "home",
                new java.util.HashMap<>(java.util.Collections.singletonMap("keyword", "milk")));
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        Await.ticking(() -> text("milk (2)") != null);
        search("tea");
        Await.ticking(() -> title().startsWith("tea ("));
        // Restarting keeps the same activity instance; the check shows that onRestart and onResume
        // do not apply the intent's keyword again.
        controller.pause().stop().restart().resume();
        assertTrue("the title still shows the later search, not the opening keyword", title().startsWith("tea ("));
        controller.pause().stop().destroy();
    }

    @Test
    public void afterARotationBackFromTheResultsShowsTheHistory() throws Exception {
        openFromHome();
        search("milk");
        Await.ticking(() -> text("milk (2)") != null);
        // recreate() builds a new activity instance from the saved state, as a rotation does, so
        // the activity must be read again from controller.get().
        controller.recreate();
        SearchActivity activity = controller.get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back from the results doesn't leave the screen", activity.isFinishing());
        // Back at the history, the title holds the bare keyword, not the counted "milk (2)".
        assertEquals("the title keeps the keyword", "milk", title());
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertTrue(history != null && history.isShown() && "milk".equals(history.getAdapter().getItem(0)));
        controller.pause().stop().destroy();
    }

    @Test
    public void afterARotationAHistoryKeywordAndTheTitleStillWork() throws Exception {
        openFromHome();
        search("milk");
        Await.ticking(() -> text("milk (2)") != null);
        controller.get().back();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        // Await.drawn waits until the rotated list has laid out its first row, so there is a view
        // to tap.
        View row = Await.drawn(() -> ((ListView) controller.get().findViewById(R.id.search_history_list)).getChildAt(0));
        Finger.tap(row);
        Await.ticking(() -> text("Fresh milk 1L") != null);
        assertNotNull("a history keyword searches on the rotated screen", text("Fresh milk 1L"));
        // The title's cancel button is expected to lead back to the history, as back does.
        Finger.tap(controller.get().findViewById(R.id.search_cancel));
        shadowOf(Looper.getMainLooper()).idle();
        View history = controller.get().findViewById(R.id.search_history_list);
        assertTrue("the title's cancel goes back to the history", history != null && history.isShown());
        controller.pause().stop().destroy();
    }
}
