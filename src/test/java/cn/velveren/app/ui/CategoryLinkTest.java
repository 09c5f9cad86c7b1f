/*
 * Tests the shop's link scheme through UrlSchemeDispatchManager. Each test builds a MainActivity
 * as home, dispatches a link from it and reads the application's queue of started intents,
 * skipping each intent until it finds the one the link caused. The first test then builds a second
 * MainActivity from that intent and polls the categories fragment's lists through Await.until
 * until its rows show. setUp resets the server's data and records the privacy agreement before any
 * screen is built, and tearDown destroys both screens, the linked one first.
 */
package cn.velveren.app.ui;

import static org.junit.Assert.assertEquals;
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
import cn.velveren.app.manager.UrlSchemeDispatchManager;
import cn.velveren.app.testing.Await;
import java.time.Duration;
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

/** A category link opens the main screen straight on the categories tab, with the linked category chosen. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CategoryLinkTest {
    /**
     * The screen the link is dispatched from; it stays null until a test builds it, and tearDown
     * then skips it.
     */
    private ActivityController<MainActivity> home;
    /**
     * The screen opened from the link's intent; only the first test sets it, so it is null in the
     * others.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // reset returns the server's data to its seed, so changes made by an earlier test do not
        // leak into this one.
        ShopServer.start().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Await.online();
        // The user agreed to the privacy policy on the first start, as the launcher asks before the main screen.
        cn.velveren.app.login.session.LoginStorage.INSTANCE.setPrivacyPolicyRead(true);
    }

    @After
    public void tearDown() {
        // Destroyed in the reverse order of creation, the linked screen before the screen that
        // dispatched the link.
        if (main != null) main.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    /**
     * Returns the text of view id in the row at position of the RecyclerView list inside the tab.
     * It returns null when the fragment has no view yet, when the row is not laid out
     * (findViewHolderForAdapterPosition gives null then) or when the row lacks the view, so a
     * polling caller keeps waiting instead of throwing.
     */
    private static String text(CategoriesFragment tab, int list, int position, int id) {
        RecyclerView.ViewHolder row = tab.getView() == null ? null
                : ((RecyclerView) tab.getView().findViewById(list)).findViewHolderForAdapterPosition(position);
        TextView view = row == null ? null : row.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void aCategoryLinkOpensTheCategoriesTabOnThatCategory() throws InterruptedException {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UrlSchemeDispatchManager.INSTANCE.dispatchUrl(home.get(), "sams://category_first?groupingId=2&navigationId=2");
        // The dispatch may start other activities first; the loop drops each until one carries
        // navigationId. If none does, link is null and getIntExtra below fails.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (link != null && !link.hasExtra("navigationId")) link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The test expects position 1 of the main screen's tabs, sent as KEY_LAST_POS, to be the
        // categories tab.
        assertEquals(1, link.getIntExtra(MainActivity.KEY_LAST_POS, -1));
        // Opened on the categories tab before its pager has made the pages, the screen waits 300 ms before selecting it.
        main = Robolectric.buildActivity(MainActivity.class, link).setup();
        // idleFor moves the main looper's clock ahead by those 300 ms, so the delayed selection
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A one-element array lets the lambda hand the found fragment out, since a lambda may
        // capture only effectively final locals.
        CategoriesFragment[] tab = new CategoriesFragment[1];
        // Each poll scans the fragment list again, because the fragment may be added after the
        // first check. The poll ends once the right list's first row reads Juice.
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoriesFragment) tab[0] = (CategoriesFragment) f;
            }
            return tab[0] != null && "Juice".equals(text(tab[0], R.id.recyview_category_right_second, 0, R.id.tv_right_parent_title));
        });
        // Row 1 of the first-level list must show Drinks.
        assertEquals("Drinks", text(tab[0], R.id.recyview_category_first, 1, R.id.tv_first_data));
        assertEquals("the linked category's groups", "Juice", text(tab[0], R.id.recyview_category_right_second, 0, R.id.tv_right_parent_title));
    }

    @Test
    public void aLinkWithoutAQuestionMarkKeepsAllItsParameters() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // In this link an & stands where ? would begin the query; the dispatcher must still read
        // groupingId and navigationId from it.
        UrlSchemeDispatchManager.INSTANCE.dispatchUrl(home.get(), "sams://category_first&groupingId=2&navigationId=3");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (link != null && !link.hasExtra("navigationId")) link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opens the categories tab", link);
        // Receiving navigationId 3 shows that the parameter after the first & was kept.
        assertEquals(3, link.getIntExtra("navigationId", -1));
    }

    @Test
    public void aScanLinkOpensTheScanner() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UrlSchemeDispatchManager.INSTANCE.dispatchUrl(home.get(), "sams://scan");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without a component compares as null and is skipped, so getClassName is never
        // called on a null component.
        while (link != null && !ScanActivity.class.getName().equals(link.getComponent() == null ? null : link.getComponent().getClassName())) {
            link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the link opens the scanner", link);
    }
}
