/*
 * Checks the categories tab of MainActivity against the local ShopServer. It covers the
 * top-category list, the groups and sub-category cells of the chosen category, and the screen a
 * sub-category opens. open starts MainActivity on position 0, taps the tab bar's label, and polls
 * until a CategoriesFragment has drawn its first top-category row. Helpers read rows by adapter
 * position through findViewHolderForAdapterPosition and return null while a row is not drawn, so
 * Await can poll them until the expected text shows.
 */
package cn.velveren.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.cart.ui.CategoriesFragment;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.ui.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The categories tab of the program's main screen: the server's top categories and the chosen one's sub-categories. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CategoriesTabTest {
    /**
     * Shared with tearDown, which destroys whichever main screen a test opened.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        ShopServer server = ShopServer.start();
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Await.online();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    private CategoriesFragment open() throws InterruptedException {
        // As a user does: the main screen opens on its first tab, then the tab bar's word "Categories" is tapped (the
        // page enters when the pager selects it among the pages it has made).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_LAST_POS, 0);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Draining posted work lays out the tab bar before its label is read and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TextView word = main.get().findViewById(R.id.nav_tab_special_label);
        assertEquals("Categories", word.getText().toString());
        Finger.tap(word);
        // A one-slot array lets the polling lambda hand the found fragment out.
        CategoriesFragment[] tab = new CategoriesFragment[1];
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoriesFragment) tab[0] = (CategoriesFragment) f;
            }
            // getView is checked before list is called, because list dereferences the view. The
            // wait then needs text in the top list's row 0, since the categories arrive from the
            // server after the fragment is made.
            return tab[0] != null && tab[0].getView() != null && text(list(tab[0], R.id.recyview_category_first), 0, R.id.tv_first_data) != null;
        });
        assertNotNull("the categories tab opens", tab[0]);
        return tab[0];
    }

    private static RecyclerView list(CategoriesFragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** The text of a view in the row at position, or null while that row is not shown. */
    private static String text(RecyclerView list, int position, int id) {
        android.view.View row = row(list, position);
        TextView view = row == null ? null : row.findViewById(id);
        // Empty text counts as not shown, so polling waits for bound data instead of accepting a
        // blank row.
        return view == null || view.getText().length() == 0 ? null : view.getText().toString();
    }

    private static String group(CategoriesFragment tab, int position) {
        return text(list(tab, R.id.recyview_category_right_second), position, R.id.tv_right_parent_title);
    }

    private static String firstChild(CategoriesFragment tab, int position) {
        android.view.View row = row(list(tab, R.id.recyview_category_right_second), position);
        // Each group row holds its own grid of cells. This reads the first cell's label, or
        // returns null if either the group or the cell is not drawn.
        return row == null ? null : text(row.findViewById(R.id.category_right_grid_view), 0, R.id.category_tv_right_sub_item);
    }

    /** The row at position, or null while it is not shown. */
    private static android.view.View row(RecyclerView list, int position) {
        // Looks up by adapter position, so the row is found after scrolling, but only while it is
        // currently bound. A null list also yields null.
        RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** The first sub-category cell of the group at position, or null while it is not shown. */
    private static android.view.View firstCell(CategoriesFragment tab, int position) {
        android.view.View group = row(list(tab, R.id.recyview_category_right_second), position);
        return group == null ? null : row(group.findViewById(R.id.category_right_grid_view), 0);
    }

    @Test
    public void theTabShowsTheTopCategoriesAndTheFirstOnesGroups() throws InterruptedException {
        CategoriesFragment tab = open();
        RecyclerView top = list(tab, R.id.recyview_category_first);
        assertEquals("Dairy and bakery", text(top, 0, R.id.tv_first_data));
        assertEquals("Drinks", text(top, 1, R.id.tv_first_data));
        // The groups come from a separate request after the top list, so they are awaited on their
        // own.
        Await.until(() -> "Milk".equals(group(tab, 0)) && "Fresh milk".equals(firstChild(tab, 0)));
        assertEquals("Milk", group(tab, 0));
        assertEquals("Bread", group(tab, 1));
        assertEquals("Fresh milk", firstChild(tab, 0));
        // isShown is false when the panel or any of its ancestors is hidden.
        assertFalse("the sub-category panel stays closed over them", tab.getView().findViewById(R.id.filter_view).isShown());
        // The title bar must be at least title_bar_height pixels tall, so the status-bar spacer
        // must not eat into it.
        assertTrue("the title bar keeps its own height below the status bar's spacer",
                tab.getView().findViewById(R.id.fragment_category_title_bar).getHeight() >= tab.getResources().getDimensionPixelSize(R.dimen.title_bar_height));
    }

    @Test
    public void choosingAnotherCategoryShowsItsGroups() throws InterruptedException {
        CategoriesFragment tab = open();
        Await.until(() -> "Milk".equals(group(tab, 0)));
        // Await.drawn supplies the second top-category row once it is drawn, and the tap selects
        // that category.
        Finger.tap(Await.drawn(() -> row(list(tab, R.id.recyview_category_first), 1)));
        Await.until(() -> "Juice".equals(group(tab, 0)) && "Fruit juice".equals(firstChild(tab, 0)));
        assertEquals("Juice", group(tab, 0));
        assertEquals("Fruit juice", firstChild(tab, 0));
        // Exactly one group remains, so none of the previous category's groups are left in the
        // right list.
        assertEquals(1, list(tab, R.id.recyview_category_right_second).getAdapter().getItemCount());
    }

    @Test
    public void choosingASubCategoryOpensItsCategoryScreen() throws InterruptedException {
        CategoriesFragment tab = open();
        // each groups request shows the right pane's loading page over the rows until its answer: the cell is tapped once drawn
        Finger.tap(Await.drawn(() -> "Bread".equals(group(tab, 1)) ? firstCell(tab, 1) : null));
        // The cell tap starts CategoryActivity. Its bundle carries grouping id 12 for the tapped
        // group and selected index 0 for its first cell.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        android.os.Bundle bundle = started.getBundleExtra("category_second_bundle");
        assertEquals(12L, bundle.getLong("category_second_grouping_id"));
        assertEquals(0, bundle.getInt("category_second_selected_index"));
    }
}
