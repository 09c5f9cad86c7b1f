/*
 * Starts the main activity as a signed-in member with a known device location. It waits for the
 * home fragment to show the cart's receiver address, then checks that AddressManager holds the
 * matching address id and store id.
 */
package cn.velveren.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.cart.ui.HomeFragment;
import cn.velveren.app.selectaddress.AddressManager;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** A signed-in user's home takes the cart's receiver address (the server's default one) and its store. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class HomeAddressTest {
    /**
     * Joins every TextView's text depth-first, each followed by a bar, so a contains check can
     * find text anywhere in the tree. A TextView's own children are never walked.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void aSignedInHomeShowsTheCartsAddress() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
        // The location is set before the activity is built, so the home's first location step
        // already finds it.
        Await.located(31.23, 121.47);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // The address text comes from a later answer, so the test waits for it before reading the
        // ids, which by then belong to the same load.
        Await.until(() -> texts(home.requireView()).contains("1 Century Avenue"));
        assertTrue(texts(home.requireView()).contains("1 Century Avenue"));
        assertEquals(1L, AddressManager.INSTANCE.getCurrentAddressId());
        assertEquals(6758L, AddressManager.INSTANCE.currentStoreId());
        main.pause().stop().destroy();
    }
}
