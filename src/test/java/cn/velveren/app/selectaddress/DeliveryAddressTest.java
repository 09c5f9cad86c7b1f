/*
 * Checks that on the address picker, tapping the signed-in member's address row makes the
 * ShopServer store that address as the cart's delivery address and closes the screen. setUp resets
 * the server's data, then sets up the network, a location and the coarse-location permission
 * before signing in, so the screen built in the test starts with all of them in place. tearDown
 * closes the screen only if the test got as far as building it.
 */
package cn.velveren.app.selectaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.selectaddress.data.AddressRepository;
import cn.velveren.app.selectaddress.viewmodel.AddressViewModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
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

/** Choosing a delivery address (SelectAddressActivity): the signed-in user's addresses are listed, the one tapped becomes the cart's. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {
    private ShopServer server;
    /**
     * Left null until the test builds the screen, which is what tearDown checks before closing it.
     */
    private ActivityController<SelectAddressActivity> screen;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Await.located(31.23, 121.50);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Member.signIn();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * Scans only the rows the list currently holds as child views and matches the contact text by
     * prefix, so a text that goes on past the name still matches; returns null when no row matches
     * yet, which the test's wait reads as "not loaded".
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView contact = list.getChildAt(i).findViewById(R.id.contactText);
            if (contact != null && contact.getText().toString().startsWith(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theTappedAddressBecomesTheCartsDeliveryAddress() throws InterruptedException {
        screen = Robolectric.buildActivity(SelectAddressActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.addressRecyclerView);
        // The rows arrive from the server after the screen is set up, so the tap waits until Ann's
        // row exists.
        Await.until(() -> row(list, "Ann") != null);
        Finger.tap(row(list, "Ann"));
        Await.until(() -> server.data().has("deliveryAddressId"));
        // The server records the chosen address's id, and Ann's address is expected to be id 1.
        assertEquals(1L, server.data().get("deliveryAddressId").getAsLong());
        assertTrue(screen.get().isFinishing());
    }
}
