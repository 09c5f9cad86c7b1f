/*
 * Drives the cart screens through Robolectric against a local ShopServer whose JSON data the tests
 * both change and read back. Each test opens CartAddActivity, CartActivity, CheckoutActivity or
 * CartCouDanActivity through an AppContext.getUrlIntent link. It waits with Await.ticking for the
 * expected text, then asserts on views and on the server's "mivilorShop" cart array. findText
 * finds views by their exact text, and control climbs from a view to the row that owns a given
 * control; findText is public and reused by the category and detail tests. setUp resets the server
 * and MivilorState before each test, and tearDown resets the state again.
 */
package com.mivilor.main.sam.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.google.gson.JsonObject;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's cart on the stand-in server: an add fills it and it shows its items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCartTest {
    /**
     * Server handle shared by setUp and the tests; its data() object is read after UI actions to
     * check what the app sent, and some tests edit it before a screen opens.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        // The reset follows start, so the cart and delivery data are back to their seeded values
        // even after an earlier test changed them.
        server = ShopServer.start();
        server.reset();
        MivilorState.reset();
    }

    @After
    public void tearDown() {
        // MivilorState is reset after the test as well as before it, so app state a test leaves
        // behind does not reach the next test.
        MivilorState.reset();
    }

    /**
     * Searches depth first, checking each view before its children, for the first TextView whose
     * whole text equals text exactly; subclasses such as EditText or Button match too.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Children are searched in index order and the first hit is returned at once, so with
        // duplicate texts the earliest one in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing under view shows the text; callers compare the result with null or
        // pass it to control, which accepts null.
        return null;
    }

    /**
     * The decor view holds the whole window, so searches from it reach every view the activity has
     * drawn.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view of the given id in the nearest row around from that holds one (a line's or a bag's control), or null. */
    private static View control(View from, int id) {
        // findViewById also checks the view itself, so the loop stops at from or at its nearest
        // ancestor whose subtree holds id; a null from, such as a missed findText, skips the loop.
        while (from != null && from.findViewById(id) == null) {
            // The decor view's parent is not a View, so the climb ends with null there instead of
            // failing on the cast.
            from = from.getParent() instanceof View ? (View) from.getParent() : null;
        }
        // Within the subtree the loop stopped at, this returns the first view with the id, which
        // for a line's row is that row's own control.
        return from == null ? null : from.findViewById(id);
    }

    @Test
    public void addingAProductFillsTheCartAndTheCartShowsItsItems() throws Exception {
        HashMap<String, String> add = new HashMap<>();
        add.put("addType", "1");
        add.put("pmId", "102");
        add.put("num", "3");
        Activity adder = Robolectric.buildActivity(CartAddActivity.class,
                AppContext.getUrlIntent("sam://addcart", "test", add)).setup().get();
        // The add screen is expected to finish after the request, so the test waits for that
        // before opening the cart.
        Await.ticking(adder::isFinishing);
        assertTrue("the add went through and the screen closed", adder.isFinishing());

        Intent intent = AppContext.getUrlIntent("sam://cart", "test", null);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        // Waiting for the added line means the cart's list has loaded, so the seeded line is
        // checked right after without a wait of its own.
        Await.ticking(() -> findText(root(cart), "Whole wheat bread") != null);
        assertNotNull("the seeded item shows", findText(root(cart), "Fresh milk 1L"));
        assertNotNull("the added item shows", findText(root(cart), "Whole wheat bread"));

        JsonObject counts = server.data().getAsJsonObject("mivilorShop");
        // The two seeded lines plus the new one make three, and the new line is last, at index 2,
        // with count 3 from the link's num.
        assertEquals(3, counts.getAsJsonArray("cart").size());
        assertEquals(3, counts.getAsJsonArray("cart").get(2).getAsJsonObject().get("count").getAsInt());

        // The plus button is found by climbing from the bread's name, so the tap hits that line's
        // control and not the first line's.
        View plus = control(findText(root(cart), "Whole wheat bread"), R.id.cart_btn_plus);
        Finger.tap(plus);
        // Fetched after the tap; the poll below re-reads this same object, so it only sees the new
        // count if the server updates the element in place.
        JsonObject bread = counts.getAsJsonArray("cart").get(2).getAsJsonObject();
        TextView shown = (TextView) control(plus, R.id.cart_btn_num);
        // Both the server count and the row's number must reach 3 + 1 = 4, so the wait covers the
        // request and the redraw.
        Await.ticking(() -> bread.get("count").getAsInt() == 4 && "4".contentEquals(shown.getText()));
        assertEquals("the second line's plus adds one", 4, bread.get("count").getAsInt());
    }

    @Test
    public void aSoldOutProductIsRefusedWithAWord() throws Exception {
        HashMap<String, String> add = new HashMap<>();
        add.put("addType", "1");
        // Product 104 is the Green tea 500ml that the product page test treats as out of stock; no
        // num is passed.
        add.put("pmId", "104");
        Activity adder = Robolectric.buildActivity(CartAddActivity.class, AppContext.getUrlIntent("sam://addcart", "test", add)).setup().get();
        Await.ticking(adder::isFinishing);
        // ShadowToast keeps the latest toast, so the refusal must be the last toast shown.
        assertEquals("the user is told why", "out of stock", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Still the two seeded lines, so the refused add left the server's cart unchanged.
        assertEquals("the cart keeps its two lines", 2, server.data().getAsJsonObject("mivilorShop").getAsJsonArray("cart").size());
    }

    @Test
    public void aSeriesReplacementPutsTheChosenProductInTheLinesPlace() throws Exception {
        HashMap<String, String> replace = new HashMap<>();
        // addType "-1" with customParams naming cart item "item-101" asks to replace that line
        // rather than add one; num "2" is the count for the new product.
        replace.put("addType", "-1");
        replace.put("pmId", "102");
        replace.put("num", "2");
        replace.put("customParams", "{\"cartItemVoId\":\"item-101\"}");
        Activity adder = Robolectric.buildActivity(CartAddActivity.class, AppContext.getUrlIntent("sam://addcart", "test", replace)).setup().get();
        // Captured before the request and polled in place; if the server put a new object at index
        // 0, this reference would not see it.
        JsonObject milkLine = server.data().getAsJsonObject("mivilorShop").getAsJsonArray("cart").get(0).getAsJsonObject();
        // Both the screen closing and the line holding 102 are awaited, as the screen may finish
        // before the poll sees the change.
        Await.ticking(() -> adder.isFinishing() && milkLine.get("pmId").getAsInt() == 102);
        assertEquals("the milk's line now holds the bread", 102, milkLine.get("pmId").getAsInt());
        assertEquals(2, milkLine.get("count").getAsInt());
    }

    @Test
    public void aLineWithTwoWarrantiesShowsBothUnderIt() throws Exception {
        // The two warranty entries are put on the first seeded line before the cart opens, so its
        // first load already carries them.
        server.data().getAsJsonObject("mivilorShop").getAsJsonArray("cart").get(0).getAsJsonObject().add("extendedWarrantyItems", com.google.gson.JsonParser.parseString(
                "[{\"selectedItem\": {\"productName\": \"One-year cover\", \"amount\": {\"yuan\": 9}}}, {\"selectedItem\": {\"productName\": \"Two-year cover\", \"amount\": {\"yuan\": 15}}}]"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> findText(root(cart), "Two-year cover") != null);
        // isShown also needs every ancestor to be visible, so a hidden warranty area fails here
        // even though findText found the text.
        assertTrue("the first warranty shows", findText(root(cart), "One-year cover").isShown());
        assertTrue("the second warranty shows", findText(root(cart), "Two-year cover").isShown());
    }

    @Test
    public void theCartInEditModeShowsEachLinesNameAndDeletesTheTickedOne() throws Exception {
        HashMap<String, String> add = new HashMap<>();
        add.put("addType", "1");
        add.put("pmId", "102");
        // One bread is added so the cart holds three lines and the delete has a line besides the
        // milk to remove.
        add.put("num", "1");
        Activity adder = Robolectric.buildActivity(CartAddActivity.class, AppContext.getUrlIntent("sam://addcart", "test", add)).setup().get();
        Await.ticking(adder::isFinishing);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> findText(root(cart), "Whole wheat bread") != null);
        // right_operation_tv switches the cart into edit mode, where each line's name is checked
        // to stay shown.
        Finger.tap(cart.findViewById(R.id.right_operation_tv));
        TextView name = findText(root(cart), "Whole wheat bread");
        assertTrue("the line's name shows in edit mode", name.isShown());
        // The tick goes to the check box in the bread's own row, found by climbing from its name.
        Finger.tap(control(name, R.id.cb_delete_checked));
        Finger.tap(cart.findViewById(R.id.cart_delete_btn));
        // ShadowAlertDialog gives the dialog the delete button opened; its positive button
        // confirms the delete.
        Finger.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        JsonObject shop = server.data().getAsJsonObject("mivilorShop");
        // Waits until the server is back to two lines and the bread's name is gone from the
        // screen.
        Await.ticking(() -> shop.getAsJsonArray("cart").size() == 2 && findText(root(cart), "Whole wheat bread") == null);
        com.google.gson.JsonArray lines = shop.getAsJsonArray("cart");
        // The milk, pmId 101, is still the first line, so the tick removed the bread only.
        assertEquals("the milk stays", 101, lines.get(0).getAsJsonObject().get("pmId").getAsInt());
    }

    @Test
    public void checkedLinesOfTwoBagTypesCheckOutTheBagChosenInThePopUp() throws Exception {
        // A token is set before the cart opens, so checkout starts for a signed-in user.
        UserInfo.setToken("test-user");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> findText(root(cart), "Oolong tea 500ml") != null);
        // Ticks the oolong's line, in the Maker direct bag; the milk's line starts ticked, as the
        // delivery test shows.
        Finger.tap(control(findText(root(cart), "Oolong tea 500ml"), R.id.cb_checked));
        TextView total = (TextView) cart.findViewById(R.id.cart_total_price);
        // 24.3 is the milk's 19.8 (two at 9.9) plus the oolong's 4.5, so both ticked lines count
        // toward the total.
        Await.ticking(() -> "24.3".equals(total.getText().toString()));
        Finger.tap(cart.findViewById(R.id.cart_submit_btn));
        // The bag chooser is a PopupWindow, which the application shadow records as the latest
        // one.
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("the pop-up names both bags", findText(pop, "Store goods").isShown() && findText(pop, "Maker direct").isShown());
        // mall_direct_product_linear picks the Maker direct bag; go_to_checkout_btn then starts
        // the checkout.
        Finger.tap(pop.findViewById(R.id.mall_direct_product_linear));
        Finger.tap(pop.findViewById(R.id.go_to_checkout_btn));
        Intent toCheckout = shadowOf(cart).getNextStartedActivity();
        // The link's body query parameter is JSON, and its bagType "3" names the Maker direct bag.
        assertEquals("the chosen bag's type", "3", new org.json.JSONObject(toCheckout.getData().getQueryParameter("body")).getString("bagType"));
        Activity checkout = Robolectric.buildActivity(com.mivilor.main.sam.pay.CheckoutActivity.class, toCheckout).setup().get();
        Await.ticking(() -> findText(root(checkout), "Oolong tea 500ml") != null && findText(root(checkout), "Oolong tea 500ml").isShown());
        // The milk's name is absent, so the checkout carries only the chosen bag's line.
        assertEquals("only the chosen bag's line is checked out", null, findText(root(checkout), "Fresh milk 1L"));
        TextView fee = (TextView) checkout.findViewById(R.id.pay_checkout_delivery_fee);
        // The oolong's 4.5 is under 99, so its bag pays the fee of 10.
        assertTrue("its bag, under 99, pays the fee", fee.isShown() && "+ ￥10".contentEquals(fee.getText()));
        // 4.5 for the goods plus the 10 fee gives 14.5.
        assertEquals("the fee is paid with the goods", "14.5", ((TextView) checkout.findViewById(R.id.pay_checkout_bottom_amount)).getText().toString());
    }

    @Test
    public void onlyABagWithATickedLineIsChargedDelivery() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        TextView fee = (TextView) cart.findViewById(R.id.cart_total_freight_tv);
        // Waiting for a non-empty fee text means the freight has been worked out, not just the
        // list drawn.
        Await.ticking(() -> findText(root(cart), "Oolong tea 500ml") != null && fee.length() > 0);
        // Only the milk is ticked at the start, and its 19.8 is under the free-delivery amount of
        // 99, so the total shows its 10.0 fee.
        assertEquals("the ticked milk's bag, under the free-delivery amount, pays its fee", "10.0", fee.getText().toString());
        // Climbing from the bag's header text to the nearest holder of cart_bag_freight gives the
        // Maker direct bag's own fee view.
        TextView makerFee = (TextView) control(findText(root(cart), "Maker direct"), R.id.cart_bag_freight);
        // isShown plus the exact text checks that the fee view is drawn with the no-fee label for
        // this bag.
        assertTrue("the oolong's bag, with nothing ticked, has no fee", makerFee.isShown() && "免运费".contentEquals(makerFee.getText()));
    }

    @Test
    public void aTypedQuantityWithinTheStockIsKept() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> findText(root(cart), "Fresh milk 1L") != null);
        // The first cart_view_cartnumview in the layout belongs to the milk's line, the first
        // line, and its number field is taken from inside it.
        android.widget.EditText num = (android.widget.EditText) cart.findViewById(R.id.cart_view_cartnumview).findViewById(R.id.cart_btn_num);
        num.setText("5");
        // IME_ACTION_DONE commits the typed value the way the keyboard's done key would.
        num.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        JsonObject line = server.data().getAsJsonObject("mivilorShop").getAsJsonArray("cart").get(0).getAsJsonObject();
        TextView total = (TextView) cart.findViewById(R.id.cart_total_price);
        // 5 × 9.9 = 49.5, so the total matching means the new count reached the server and the
        // page updated.
        Await.ticking(() -> line.get("count").getAsInt() == 5 && "49.5".equals(total.getText().toString()));
        assertEquals(5, line.get("count").getAsInt());
    }

    @Test
    public void aBagsTopUpLinkShowsThatBagsGapToFreeDeliveryAndThatBagsGoodsInStockToFillIt() throws Exception {
        // A member token is set before the cart opens.
        UserInfo.setToken("member-token");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, AppContext.getUrlIntent("sam://cart", "test", null)).setup().get();
        Await.ticking(() -> findText(root(cart), "Oolong tea 500ml") != null);
        Finger.tap(control(findText(root(cart), "Oolong tea 500ml"), R.id.cb_checked));
        // A one-element array lets the lambda keep the view it found, since a local used in a
        // lambda must be effectively final.
        View[] topUp = new View[1];
        // The top-up link is looked up again on every poll, because the bag's row may be redrawn
        // after the tick.
        Await.ticking(() -> (topUp[0] = control(findText(root(cart), "Maker direct"), R.id.cart_bag_coudan)) != null && topUp[0].isShown());
        Finger.tap(topUp[0]);
        // The tap starts the top-up screen, and its recorded intent is used to build
        // CartCouDanActivity.
        Intent next = shadowOf(cart).getNextStartedActivity();
        CartCouDanActivity coudan = Robolectric.buildActivity(CartCouDanActivity.class, next).setup().get();
        ListView products = (ListView) coudan.findViewById(R.id.cart_coudan_listview);
        // The list is filled after loading, so the checks below wait for its first row.
        Await.ticking(() -> products.getChildCount() > 0);
        assertEquals("the ticked oolong's subtotal", "小计：￥4.5", ((TextView) coudan.findViewById(R.id.cart_coudan_price)).getText().toString());
        // The gap is 99 − 4.5 = 94.5, from the bag's ticked oolong alone.
        assertEquals("还差\n￥94.5", ((TextView) coudan.findViewById(R.id.cart_coudan_remain_price)).getText().toString());
        assertEquals("满￥99即可免运费", ((TextView) coudan.findViewById(R.id.cart_coudan_desc)).getText().toString());
        // getChildCount counts the rows on screen, which here is the single product row.
        assertEquals("one row: the bag's goods in stock, not the sold-out green tea nor the store goods", 1, products.getChildCount());
        assertTrue(findText(products, "Skimmed milk powder").isShown());
    }

    @Test
    public void theTopUpPageShowsTheGapWhenTheDeliveryFeeHasCents() throws Exception {
        // The delivery fee is set to 6.50 before the screen opens, so its first load uses an
        // amount with cents.
        server.data().getAsJsonObject("mivilorShop").getAsJsonObject("delivery").addProperty("fee", new java.math.BigDecimal("6.50"));
        HashMap<String, String> bag = new HashMap<>();
        // bagType "1" and productIdsStr "1001" are passed straight as the top-up link's params,
        // without going through the cart.
        bag.put("bagType", "1");
        bag.put("productIdsStr", "1001");
        CartCouDanActivity coudan = Robolectric.buildActivity(CartCouDanActivity.class, AppContext.getUrlIntent("sam://coudan/", "cart", bag)).setup().get();
        TextView remain = (TextView) coudan.findViewById(R.id.cart_coudan_remain_price);
        ListView products = (ListView) coudan.findViewById(R.id.cart_coudan_listview);
        Await.ticking(() -> remain.length() > 0 && products.getChildCount() > 0);
        // 99 − 19.8 = 79.2, where 19.8 is the milk's two at 9.9; the fee's cents do not enter the
        // gap.
        assertEquals("the ticked milk's gap to 99", "还差\n￥79.2", remain.getText().toString());
        assertEquals("小计：￥19.8", ((TextView) coudan.findViewById(R.id.cart_coudan_price)).getText().toString());
    }
}
