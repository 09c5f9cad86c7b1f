package com.mivilor.main.sam.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.cart.MivilorCartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's category screen on the stand-in server: the top categories, the chosen one's products. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCategoryTest {

    @Before
    public void setUp() {
        // Server data and app state are reset before each test, so the first category and its
        // products are always the seeded ones.
        ShopServer.start().reset();
        MivilorState.reset();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /**
     * Searches the whole window, so text in either the tab list or the product list is found.
     */
    private static View text(CategoryActivity activity, String text) {
        return MivilorCartTest.findText(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void theFirstCategoryShowsItsProductsAndATapOnAnotherShowsThose() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                AppContext.getUrlIntent("sam://category", "test", null)).setup().get();
        // Milk powder is awaited because it is one of the first category's products, so the list
        // has loaded.
        Await.ticking(() -> text(activity, "Skimmed milk powder") != null);
        assertNotNull("the top categories show", text(activity, "Bakery"));
        assertNotNull("products of the first category's sub-categories show", text(activity, "Fresh milk 1L"));
        assertNotNull(text(activity, "Skimmed milk powder"));
        // Bread belongs to the second tab, so it must stay absent until that tab is tapped.
        assertNull("other categories' products don't", text(activity, "Whole wheat bread"));

        ListView tabs = (ListView) activity.findViewById(R.id.tab_list);
        // The second tab must be laid out as a child before it can be tapped.
        Await.ticking(() -> tabs.getChildCount() > 1);
        Finger.tap(tabs.getChildAt(1));
        Await.ticking(() -> text(activity, "Whole wheat bread") != null);
        assertNotNull("the tapped category's products show", text(activity, "Whole wheat bread"));
        // Milk gone shows the second tab's products replaced the first tab's rather than being
        // added to them.
        assertNull(text(activity, "Fresh milk 1L"));
    }

    /** The filter panel's list (the products' header holds plain views of the same id). */
    private static ListView filterList(View view) {
        // Matching both the ListView type and the id skips the header's plain views that share the
        // id.
        if (view instanceof ListView && view.getId() == R.id.search_result_filter_list) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = filterList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPriceRangeConfirmedOnTheFilterPanelNarrowsTheProducts() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                AppContext.getUrlIntent("sam://category", "test", null)).setup().get();
        Await.ticking(() -> text(activity, "Skimmed milk powder") != null);
        // promotion_filter_item opens the filter panel.
        Finger.tap(activity.findViewById(R.id.promotion_filter_item));
        // Both the list and at least one row are awaited, since the panel's rows appear after it
        // opens.
        Await.ticking(() -> filterList(activity.getWindow().getDecorView()) != null
                && filterList(activity.getWindow().getDecorView()).getChildCount() > 0);
        ListView filters = filterList(activity.getWindow().getDecorView());
        Finger.swipe(filters, 0, -400); // the price row lies below the list's other filters
        // The end is reached when the last visible row is the adapter's last item and that row's
        // start price field is shown.
        Await.ticking(() -> filters.getLastVisiblePosition() == filters.getAdapter().getCount() - 1
                && filters.getChildAt(filters.getChildCount() - 1).findViewById(R.id.start_price).isShown());
        // After that wait the last child on screen is the price row.
        View priceRow = filters.getChildAt(filters.getChildCount() - 1);
        ((EditText) priceRow.findViewById(R.id.start_price)).setText("10");
        ((EditText) priceRow.findViewById(R.id.end_price)).setText("50");
        // Climbs from the list to its first ancestor that holds the confirm button.
        View panel = filters;
        while (panel.findViewById(R.id.confirm_filter_btn) == null) {
            panel = (View) panel.getParent();
        }
        Finger.tap(panel.findViewById(R.id.confirm_filter_btn));
        // With the range 10 to 50, the 9.90 milk falls below it and the 49.00 milk powder is
        // inside it.
        Await.ticking(() -> text(activity, "Fresh milk 1L") == null && text(activity, "Skimmed milk powder") != null);
        assertNull("the 9.90 milk is left out", text(activity, "Fresh milk 1L"));
        assertNotNull("the 49.00 milk powder stays", text(activity, "Skimmed milk powder"));
    }
}
