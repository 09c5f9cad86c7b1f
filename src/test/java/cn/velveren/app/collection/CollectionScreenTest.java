/*
 * Drives the favourites screen under Robolectric against a local shop server that is reset before
 * each test, with a member signed in. open() starts the screen through its navigator, builds the
 * activity from the intent the application recorded, and polls until the server's favourite is
 * listed. One test checks the row's price and that tapping it starts the product page with the
 * favourite's SPU id, then builds that page itself. The other enters manage mode, ticks the row,
 * confirms the delete dialog and waits until both the server's favourites and the adapter are
 * empty.
 */
package cn.velveren.app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.collection.adapter.CollectionAdapter;
import cn.velveren.app.product.ProductDetailsActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The favourites screen, opened as the personal centre opens it: the server's favourites listed, one opened, one deleted in manage mode. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CollectionScreenTest {
    /**
     * Started per test in setUp; the delete test reads its data to see the favourite removed on
     * the server.
     */
    private ShopServer server;
    private ActivityController<CollectionActivity> controller;
    /**
     * Set only by the product-page test, so tearDown skips it when null.
     */
    private ActivityController<ProductDetailsActivity> page;

    @Before
    public void setUp() {
        server = ShopServer.start();
        // Reset comes before the wait and the sign-in, so each test starts from the server's
        // seeded data rather than what an earlier test left.
        server.reset();
        Await.online();
        Member.signIn();
    }

    @After
    public void tearDown() {
        // The product page is destroyed before the favourites screen, the reverse of the order
        // they were opened in.
        if (page != null) page.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Depth-first search that returns the first TextView, parents before children, whose text
     * matches by characters (contentEquals, so spanned text matches too); null when no view in the
     * tree matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen as the personal centre opens it, once it lists the server's favourite. */
    private RecyclerView open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started activities instead of launching them, so the next line takes
        // the navigator's intent from the application's shadow and builds the activity from it.
        CollectionActivity.Navigator.start(app);
        controller = Robolectric.buildActivity(CollectionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The pull-to-refresh widget wraps the list; getRefreshableView returns the inner
        // RecyclerView that holds the rows.
        RecyclerView list = ((PullToRefreshRecyclerView) controller.get().findViewById(R.id.collection_recycler_view)).getRefreshableView();
        // The favourites load asynchronously, so poll for the row's name before returning.
        Await.until(() -> withText(list, "Green tea 500 ml") != null);
        assertNotNull(withText(list, "Green tea 500 ml"));
        return list;
    }

    @Test
    public void aFavouriteShowsItsPriceInYuanAndATapOnItsRowOpensItsProductPage() throws InterruptedException {
        RecyclerView list = open();
        // The amount and the currency sign are separate TextViews, so each is searched on its own.
        assertNotNull("the price in yuan", withText(list, "39.90"));
        assertNotNull("its unit", withText(list, "¥"));
        Finger.tap(withText(list, "Green tea 500 ml"));
        // The tap's intent is recorded on the favourites activity's shadow, not on the
        // application's.
        Intent product = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The SPU id travels inside the "PRODUCT_PARAMS" bundle, not as a top-level extra.
        assertEquals(501L, product.getBundleExtra("PRODUCT_PARAMS").getLong("SPU_ID"));
        // the host runs no shared-element transition, at whose end the page loads: it loads at once
        page = Robolectric.buildActivity(ProductDetailsActivity.class, product.putExtra("params_is_transition", false)).setup();
        TextView name = page.get().findViewById(R.id.product_name_tv);
        // The product page fetches its name asynchronously; the text is trimmed before comparing.
        Await.until(() -> "Green tea 500 ml".contentEquals(name.getText().toString().trim()));
        assertEquals("Green tea 500 ml", name.getText().toString().trim());
    }

    @Test
    public void theFavouritesAreListedAndOneIsDeletedInManageMode() throws InterruptedException {
        RecyclerView list = open();
        CollectionActivity activity = controller.get();
        CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();

        // The manage toggle is found by its string resource within the title bar and kept, so its
        // visibility can be checked after the delete.
        TextView manage = withText(activity.findViewById(R.id.titleBar), activity.getString(R.string.manager));
        Finger.tap(manage);
        // The select boxes appear only in manage mode; list.findViewById returns the first row's
        // box.
        Await.until(() -> list.findViewById(R.id.cbSelect).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flControlLayout).getVisibility());
        Finger.tap(list.findViewById(R.id.cbSelect));
        Finger.tap(activity.findViewById(R.id.tvDelete));
        // The latest dialog is the confirmation opened by the delete button; its confirm button is
        // found by text in the dialog's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.tap(withText(dialog.getWindow().getDecorView(), activity.getString(R.string.delete)));
        // The server's removal and the list's refresh are separate steps, so the wait covers both.
        Await.until(() -> server.data().getAsJsonArray("favorites").size() == 0 && adapter.isListEmpty());
        assertEquals(0, server.data().getAsJsonArray("favorites").size());
        assertTrue(adapter.isListEmpty());
        // With no favourites left, the control bar and the manage toggle are both hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.flControlLayout).getVisibility());
        assertEquals(View.GONE, manage.getVisibility());
    }
}
