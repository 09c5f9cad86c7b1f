/*
 * Checks product pages opened by link for a signed-in user: the promotion fold, the default
 * delivery county, the Keep and share buttons, the specification tab and the arrival notice for a
 * product out of stock. setUp resets ShopServer, writes the local address data into the database,
 * resets MivilorState and signs in through MivilorClubOrdersTest.signIn, in that order. open and
 * shows wrap MivilorCartTest.findText for the page's window. The tests read or change the server's
 * "mivilorClub" data to check what a tap sent.
 */
package com.mivilor.main.sam.detail;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.cart.MivilorCartTest;
import com.mivilor.main.sam.myclub.MivilorClubOrdersTest;
import com.mivilor.main.sam.utils.AddressDataUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's product page on the stand-in server: its promotion, delivery area, Keep, share and arrival notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorProductPageTest {
    /**
     * Server handle used by the tests to read and change the club's favorites and arrivals.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start();
        server.reset();
        // The address data is written before any page opens, so the page's delivery area can be
        // filled from it.
        AddressDataUtils.writeLocalAddressDataIntoDatabase();
        MivilorState.reset(); // a fresh install's place, Beijing (2, 1000)
        // Signing in last gives the Keep and arrival-notice taps a member to act for.
        MivilorClubOrdersTest.signIn();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /** The page of a product, opened by its link, once it shows the product's name. */
    private static Activity open(long pmId, String name) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // pmId is passed as text in the link params.
        params.put("pmId", String.valueOf(pmId));
        Activity page = Robolectric.buildActivity(ProductDetailActivity.class,
                AppContext.getUrlIntent("sam://productdetail", "test", params)).setup().get();
        // Returns only once the product's name is drawn, so callers start from a loaded page.
        Await.ticking(() -> MivilorCartTest.findText(page.getWindow().getDecorView(), name) != null);
        return page;
    }

    /**
     * True when any view in the window shows exactly this text.
     */
    private static boolean shows(Activity page, String text) {
        return MivilorCartTest.findText(page.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void thePageShowsItsPromotionAndTheDefaultCitysCounty() throws Exception {
        Activity page = open(101, "Fresh milk 1L");
        TextView county = page.findViewById(R.id.product_detail_address_text);
        // The promotion text and the county are awaited together, since each may arrive after the
        // other.
        Await.ticking(() -> shows(page, "Two for 18") && county.length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_detail_promotion_layout).getVisibility());
        // The county shown is the one for the place that setUp's reset puts in place.
        assertEquals("Beijing Chaoyang", county.getText().toString());
        // the second promotion lies under the first: the fold hides it and opening shows it again
        TextView second = MivilorCartTest.findText(page.getWindow().getDecorView(), "10% off over 50");
        // One Rect is reused for both visibility checks.
        android.graphics.Rect drawn = new android.graphics.Rect();
        Finger.tap(page.findViewById(R.id.promotion_up_and_down));
        // getGlobalVisibleRect returns false when no part of the view is drawn in the window.
        assertFalse("folded, the second promotion is hidden", second.getGlobalVisibleRect(drawn));
        Finger.tap(page.findViewById(R.id.promotion_up_and_down));
        // drawn.right <= 480 keeps the opened promotion within 480 px of the window's left edge.
        assertTrue("opened, the second promotion is drawn", second.getGlobalVisibleRect(drawn) && drawn.width() > 0 && drawn.right <= 480);
        // A height above zero shows the dots row was laid out.
        assertTrue("the page dots are drawn", page.findViewById(R.id.product_detail_point_image_linear).getHeight() > 0);
        Finger.tap(page.findViewById(R.id.product_detail_back));
        assertTrue("the back closes the page", page.isFinishing());
    }

    @Test
    public void aKeptProductIsTakenOffTheShoppingListAndSharedToWeChat() throws Exception {
        Activity page = open(103, "Skimmed milk powder");
        View keep = page.findViewById(R.id.product_detail_favorite);
        // Product 103 starts kept, so the test waits for the Keep button to show as selected.
        Await.ticking(keep::isSelected);
        Finger.tap(keep);
        JsonArray favorites = server.data().getAsJsonObject("mivilorClub").getAsJsonArray("favorites");
        // Waits for the server list to be empty and the button to lose its selection.
        Await.ticking(() -> favorites.size() == 0 && !keep.isSelected());
        assertEquals(0, favorites.size());
        Finger.tap(page.findViewById(R.id.product_detail_share));
        android.support.v4.app.FragmentManager fragments = ((ProductDetailActivity) page).getSupportFragmentManager();
        // The dialog fragment can be found before its dialog exists, so both are awaited.
        Await.ticking(() -> fragments.findFragmentByTag("fragment_bottom_dialog") != null
                && ((android.support.v4.app.DialogFragment) fragments.findFragmentByTag("fragment_bottom_dialog")).getDialog() != null);
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment) fragments.findFragmentByTag("fragment_bottom_dialog");
        Finger.tap(share.getDialog().findViewById(R.id.share_wechat_friend_bt));
        // Idling runs the fragment removal that closing the sheet posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the share sheet closes as WeChat is chosen", null,
                ((ProductDetailActivity) page).getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog"));
    }

    @Test
    public void theSpecificationTabShowsTheProductsSpecs() throws Exception {
        Activity page = open(101, "Fresh milk 1L");
        View pager = page.findViewById(R.id.product_detail_vertical_vp);
        // A swipe of −1200 px moves the finger upward.
        Finger.swipe(pager, 0, -1200); // a flick up turns to the details page
        // A horizontal scroll equal to one width means the pager settled on the second page.
        Await.ticking(() -> pager.getScrollX() == pager.getWidth()); // settled on the second page
        Finger.tap(page.findViewById(R.id.product_spec_tv));
        // The spec text uses a full-width colon and must match it exactly.
        Await.ticking(() -> shows(page, "Volume：1 L") && MivilorCartTest.findText(page.getWindow().getDecorView(), "Volume：1 L").isShown());
        android.graphics.Rect drawn = new android.graphics.Rect();
        assertTrue("the spec is drawn on the screen",
                MivilorCartTest.findText(page.getWindow().getDecorView(), "Volume：1 L").getGlobalVisibleRect(drawn) && drawn.height() > 0);
    }

    @Test
    public void aProductOutOfStockTakesAnArrivalNotice() throws Exception {
        JsonArray arrivals = server.data().getAsJsonObject("mivilorClub").getAsJsonArray("arrivals");
        // The first seeded arrival entry is removed before the page opens, so the page loads
        // without it.
        arrivals.remove(0);
        Activity page = open(104, "Green tea 500ml");
        TextView notice = page.findViewById(R.id.product_detail_cart_add_cart_btn);
        // The add-to-cart button carries the arrival-notice label for this product.
        Await.ticking(() -> "到货通知".contentEquals(notice.getText()));
        Finger.tap(notice);
        // After the tap the label changes once the notice is recorded.
        Await.ticking(() -> "取消到货通知".contentEquals(notice.getText()));
        // The new entry, at index 0, holds product 104.
        assertEquals(104, arrivals.get(0).getAsJsonObject().get("pmId").getAsInt());
    }
}
