/*
 * Opens ProductDetailsActivity as the home rows do, with a bundle of goods, store and scene ids,
 * against ShopServer's goods, cart, favourites and subscriptions, and checks what the page shows
 * and what its controls change on the server. setUp resets the data, fixes a location and runs the
 * home location step until the stores serving it are known; this has to happen before open. open
 * stores its controller in page, so a test that opens a second page first closes the earlier one
 * or moves it to behind. When a test needs different goods fields, it edits the server data before
 * open.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.home.advertising.HomeLocation;
import cn.velveren.app.selectaddress.AddressManager;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.ref.WeakReference;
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
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** The product page, opened as the home rows open it, on the stand-in server's goods and cart (a visitor's). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {
    /**
     * Started and reset in setUp; tests read and edit its JSON data directly.
     */
    private ShopServer server;
    /**
     * page holds the last page opened; behind holds an earlier page that is already paused and
     * stopped, so tearDown only destroys it.
     */
    private ActivityController<ProductDetailsActivity> page, behind;

    @Before
    public void setUp() throws InterruptedException {
        server = ShopServer.start();
        server.reset();
        Await.online();
        // Gives the test a fixed device location, which the store lookup below depends on.
        Await.located(31.23, 121.47);
        // The home tab's location step finds the stores that serve here before a product is opened.
        HomeLocation.getInstance().addLocationListener();
        // Waits until the location step has filled the store list that the opened goods are looked
        // up in.
        Await.until(() -> !AddressManager.INSTANCE.getDoorData().getStoreList().isEmpty());
    }

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        if (behind != null) behind.destroy();
    }

    private ProductDetailsActivity open(long spuId) throws InterruptedException {
        Bundle params = new Bundle();
        params.putLong("SPU_ID", spuId);
        params.putLong("STORE_ID", 6758L);
        // SCENE_ID is passed in the same way the home rows pass it.
        params.putInt("SCENE_ID", 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("PRODUCT_PARAMS", params).putExtra("params_is_transition", false);
        page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
        ProductDetailsActivity activity = page.get();
        // the page shows its loading page again while the evaluation notes load, after the details: its controls are hidden then
        Await.until(() -> activity.getMProductDetailsData() != null && activity.getMProductDetailsData().getSpuId() == spuId
                && activity.findViewById(R.id.product_details_add_to_cart_active).isShown());
        return activity;
    }

    private int quantityInCart(long spuId) {
        // Gives the quantity of the first cart line for this goods, or 0 when no line holds it; it
        // reads the server, not the page.
        for (JsonElement e : server.data().getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("spuId").getAsLong() == spuId) return line.get("quantity").getAsInt();
        }
        return 0;
    }

    private static View withText(View view, String text) {
        // contentEquals compares against the CharSequence the view holds, so styled text matches
        // too; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the goods' promotion list from its section, waits for its rows, closes it and hands back its list, held weakly. */
    private WeakReference<View> openAndClosePromotions(ProductDetailsActivity activity) throws InterruptedException {
        // The promotion section only shows once its data is bound, so it is awaited before the
        // tap.
        Await.until(() -> activity.findViewById(R.id.product_promotion_layout) != null && activity.findViewById(R.id.product_promotion_layout).isShown());
        Finger.tap(activity.findViewById(R.id.product_promotion_layout));
        // The dialog can show before its rows bind, so the wait also needs the 20 off 200 row.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "20 off 200") != null);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue("the promotion shows", withText(list.getWindow().getDecorView(), "20 off 200") != null);
        Finger.tap(list.findViewById(R.id.product_promotion_close_imv));
        Await.until(() -> !list.isShowing());
        assertFalse(list.isShowing());
        // Looked up while the dialog is still held; the strong local ends with the method, so the
        // caller has only the weak reference.
        return new WeakReference<>(list.findViewById(R.id.product_details_promotion_recyview));
    }

    @Test
    public void aClosedPromotionListIsLetGo() throws InterruptedException {
        // Gives goods 1001 one promotion and its detail group, so the page has a section to tap
        // and the dialog has a row to show.
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("spuId").getAsLong() != 1001L) continue;
            goods.add("promotionList", JsonParser.parseString("[{\"promotionId\": 9101, \"tag\": \"Milk week\", \"title\": \"20 off 200\"}]"));
            goods.add("promotionDetailList", JsonParser.parseString(
                    "[{\"tag\": \"Milk week\", \"promotions\": [{\"promotionId\": 9101, \"tag\": \"Milk week\", \"title\": \"20 off 200\", \"details\": [\"20 off 200\"]}]}]"));
        }
        WeakReference<View> closed = openAndClosePromotions(open(1001L));
        ShadowDialog.reset(); // Robolectric's own list of the dialogs shown would keep it
        // Up to 20 rounds of collection, each followed by a 50 ms sleep (about one second in all),
        // stopping as soon as the list is gone.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull("nothing keeps the closed list and its page in memory", closed.get());
    }

    @Test
    public void aChosenSpecGoesIntoTheCart() throws InterruptedException {
        ProductDetailsActivity activity = open(1001L);
        // Goods 1001 opens as Whole Milk 2L at 32.9; the name is trimmed so padding in the text
        // doesn't matter.
        assertEquals("Whole Milk 2L", ((TextView) activity.findViewById(R.id.product_name_tv)).getText().toString().trim());
        assertTrue(((TextView) activity.findViewById(R.id.product_price_tv)).getText().toString().contains("32.9"));
        // Comments arrive after the details, so the commenter's name is awaited.
        Await.until(() -> withText(activity.getWindow().getDecorView(), "Ann") != null);
        assertTrue("the goods' top comment shows", withText(activity.getWindow().getDecorView(), "Ann") != null);

        // A goods with specs opens the spec sheet; choosing the other spec loads that goods.
        Finger.tap(activity.findViewById(R.id.product_details_add_to_cart_active));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The specs load into the sheet after it shows.
        Await.until(() -> withText(sheet.getWindow().getDecorView(), "Skimmed 1L") != null);
        Finger.tap(withText(sheet.getWindow().getDecorView(), "Skimmed 1L"));
        // Picking a spec loads that goods into the page, so spuId changes from 1001 to 1002 while
        // the sheet stays open.
        Await.until(() -> activity.getMProductDetailsData().getSpuId() == 1002L);
        assertEquals("Skimmed Milk 1L", ((TextView) sheet.findViewById(R.id.tv_product_sku_name)).getText().toString());

        // One tap on the sheet's add control and then add to cart; the server's cart line for 1002
        // has to reach 2.
        Finger.tap(sheet.findViewById(R.id.btn_product_details_sku_add));
        Finger.tap(sheet.findViewById(R.id.btn_product_add_to_cart));
        Await.until(() -> quantityInCart(1002L) == 2);
        assertEquals("the chosen spec, two of it, in the server's cart", 2, quantityInCart(1002L));
    }

    /** The presell's countdown, as shown: days, hours, minutes and seconds read off its digits. */
    private static long countdownSeconds(ProductDetailsActivity activity) {
        View countDown = activity.findViewById(R.id.product_presell_count_down_view);
        int[] ids = {R.id.tvDayTens, R.id.tvDayOnes, R.id.tvHourTens, R.id.tvHourOnes, R.id.tvMinuteTens, R.id.tvMinuteOnes, R.id.tvSecondTens, R.id.tvSecondOnes};
        long[] digits = new long[ids.length];
        // Each view holds one digit; blank or non-digit text would throw here.
        for (int i = 0; i < ids.length; i++) digits[i] = Long.parseLong(((TextView) countDown.findViewById(ids[i])).getText().toString());
        // Worked example: digits 0,1,0,2,0,3,0,4 read as 1 day 2 h 3 min 4 s, so 86400 + 7200 +
        // 180 + 4 = 93784 seconds.
        return (digits[0] * 10 + digits[1]) * 86400 + (digits[2] * 10 + digits[3]) * 3600 + (digits[4] * 10 + digits[5]) * 60 + digits[6] * 10 + digits[7];
    }

    @Test
    public void aPresellOpenedFromAnotherCountsDownInRealTime() throws InterruptedException {
        // The first presell page stays behind the second, its countdown running.
        open(1004L);
        // The first page is paused, stopped and kept in behind before open replaces page with the
        // second.
        behind = page.pause().stop();
        ProductDetailsActivity front = open(1004L);
        assertTrue(front.findViewById(R.id.product_presell_count_down_view).isShown());
        long before = countdownSeconds(front);
        // Advances the main looper's clock one second at a time, ten times; the difference in
        // total seconds stays 10 even if a minute or hour digit rolls over.
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("ten seconds off the front page's countdown", 10, before - countdownSeconds(front));
    }

    @Test
    public void goodsWithoutImagesOpenAndOfferTheirSpecs() throws InterruptedException {
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            // Empties goods 1001's images before open, so the page loads with none.
            if (e.getAsJsonObject().get("spuId").getAsLong() == 1001L) e.getAsJsonObject().add("images", new com.google.gson.JsonArray());
        }
        ProductDetailsActivity activity = open(1001L);
        Finger.tap(activity.findViewById(R.id.product_details_add_to_cart_active));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the spec sheet opens", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsNotOnSaleYetAreNotAdded() throws InterruptedException {
        // A presell before its start refuses the add with a tip.
        ProductDetailsActivity presell = open(1004L);
        // Goods 1004 is still before its sale start; tapping add shows the tip and opens no spec
        // sheet.
        Finger.tap(presell.findViewById(R.id.product_details_add_to_cart_active));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(presell.getString(R.string.product_presell_isnt_sale_time), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // With no line for 1004 in the server's cart, quantityInCart gives 0.
        assertEquals(0, quantityInCart(1004L));
    }

    @Test
    public void sharingToAWechatFriendNeedsWechat() throws InterruptedException {
        ProductDetailsActivity activity = open(1001L);
        Finger.tap(activity.findViewById(R.id.imv_product_back_share_normal));
        androidx.fragment.app.DialogFragment[] sheet = new androidx.fragment.app.DialogFragment[1];
        // The share sheet is a DialogFragment found by its tag; the assignment inside the
        // condition keeps it for the taps below, and its dialog has to exist before it can be
        // tapped.
        Await.until(() -> (sheet[0] = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ProductDetailsActivity")) != null && sheet[0].getDialog() != null);
        Finger.tap(sheet[0].getDialog().findViewById(R.id.search_wx_people));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_wechat_isnt_installed), ShadowToast.getTextOfLatestToast());
        // After the tip, the sheet is no longer attached to the page.
        assertFalse(sheet[0].isAdded());
    }

    @Test
    public void theBackArrowClosesTheProductPage() throws InterruptedException {
        // ProductDepreciateTest opens the price drop notice from this page
        ProductDetailsActivity activity = open(1002L);
        Finger.tap(activity.findViewById(R.id.imv_product_back_normal));
        // No wait is needed: the tap's handling marks the activity finishing at once.
        assertTrue("back closes the product page", activity.isFinishing());
    }

    @Test
    public void aShopperFavouritesCatalogueGoods() throws InterruptedException {
        Member.signIn();
        ProductDetailsActivity activity = open(1001L);
        android.widget.CheckBox favourite = activity.findViewById(R.id.product_subscribe_dhtz);
        Finger.tap(favourite);
        // favorites holds ids as JSON strings; contains compares with equals, so the string "1001"
        // would not match a number 1001.
        Await.until(() -> server.data().getAsJsonArray("favorites").contains(new com.google.gson.JsonPrimitive("1001")));
        assertTrue(favourite.isChecked());
        assertTrue(server.data().getAsJsonArray("favorites").contains(new com.google.gson.JsonPrimitive("1001")));
    }

    /** Sold-out goods offer the arrival notice in place of the add, beside a price alert; the notice taken is kept for the next visit, and cancelled there. */
    @Test
    public void theArrivalNoticeOfSoldOutGoodsKeepsItsState() throws InterruptedException {
        Member.signIn();
        ProductDetailsActivity alerted = open(1003L);
        // Sets a price alert on goods 1003 first, so the final check can show that the arrival
        // notice leaves it alone.
        Finger.tap(alerted.findViewById(R.id.product_depreciate_tv));
        ActivityController<ProductDepreciateActivity> alert = Robolectric.buildActivity(ProductDepreciateActivity.class, shadowOf(alerted).getNextStartedActivity()).setup();
        ((android.widget.EditText) alert.get().findViewById(R.id.product_price_depreciate_et)).setText("20");
        Finger.tap(alert.get().findViewById(R.id.product_price_depreciate_confirm_btn));
        Await.until(() -> alert.get().isFinishing());
        // Both screens are closed here, since the alert controller is local and open below
        // overwrites page.
        alert.pause().stop().destroy();
        page.pause().stop().destroy();

        ProductDetailsActivity first = open(1003L);
        TextView button = first.findViewById(R.id.product_details_add_to_cart_active);
        String take = first.getString(R.string.product_details_arrival_notice), cancel = first.getString(R.string.product_details_arrival_notice_cancel);
        // The button's text follows the server's notices, which load after the page, so each state
        // is awaited.
        Await.until(() -> take.contentEquals(button.getText()));
        assertEquals(take, button.getText().toString());
        Finger.tap(button);
        Await.until(() -> cancel.contentEquals(button.getText()));
        assertEquals(cancel, button.getText().toString());
        // Taking the notice changes only the button, not the cart.
        assertEquals("nothing goes into the cart", 0, quantityInCart(1003L));
        page.pause().stop().destroy();

        ProductDetailsActivity again = open(1003L);
        TextView reopened = again.findViewById(R.id.product_details_add_to_cart_active);
        Await.until(() -> cancel.contentEquals(reopened.getText()));
        assertEquals("the server kept the notice", cancel, reopened.getText().toString());
        Finger.tap(reopened);
        Await.until(() -> take.contentEquals(reopened.getText()));
        assertEquals(take, reopened.getText().toString());
        // Each page is closed before the next open, because open overwrites page and tearDown only
        // closes the last one.
        page.pause().stop().destroy();

        ProductDetailsActivity third = open(1003L);
        TextView shown = third.findViewById(R.id.product_details_add_to_cart_active);
        Await.until(() -> take.contentEquals(shown.getText())); // set once the page has the server's notices
        assertEquals("the server dropped the notice", take, shown.getText().toString());
        boolean alertKept = false;
        for (JsonElement e : server.data().getAsJsonArray("subscriptions")) {
            // |= keeps the flag true once any PRICE_CHANGED subscription for 1003 is found.
            alertKept |= e.getAsJsonObject().get("spuId").getAsLong() == 1003L && "PRICE_CHANGED".equals(e.getAsJsonObject().get("type").getAsString());
        }
        assertTrue("the price alert stays", alertKept);
    }

    @Test
    public void theCartIconOpensTheMainScreensCart() throws InterruptedException {
        ProductDetailsActivity activity = open(1001L);
        Finger.tap(activity.findViewById(R.id.layout_product_toolbar_normal_cart));
        // Read from the page's own shadow: tapping the cart icon starts MainActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cn.velveren.app.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<cn.velveren.app.ui.MainActivity> main = Robolectric.buildActivity(cn.velveren.app.ui.MainActivity.class, next).setup();
        androidx.viewpager.widget.ViewPager pager = main.get().findViewById(R.id.main_view_pager);
        // Position 3 is the cart tab that the intent asks the main screen to show.
        Await.until(() -> pager.getCurrentItem() == 3);
        assertEquals("the cart tab", 3, pager.getCurrentItem());
        // main is local to this test, so it is closed here rather than in tearDown.
        main.pause().stop().destroy();
    }
}
