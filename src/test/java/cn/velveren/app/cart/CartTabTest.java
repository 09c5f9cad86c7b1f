/*
 * Exercises the cart tab inside MainActivity against the local ShopServer, comparing what the
 * screen shows with the server's JSON cart. Each test resets the server, grants READ_PHONE_STATE,
 * opens MainActivity on position 3, and polls until the CartFragment's adapter has a goods line or
 * more than one row. Tests then tap views with Finger and use Await to wait until the server's
 * data or the shown text reaches the expected state. Helpers find lines by spuId in the server's
 * cart array and rows among the laid-out list children. tearDown destroys the activity and resets
 * the delivery type held by the CartSelectionManager singleton.
 */
package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.cart.adapter.CartSelectionManager;
import cn.velveren.app.cart.ui.CartFragment;
import cn.velveren.app.product.ProductDetailsActivity;
import cn.velveren.app.settle.SettlementActivity;
import cn.velveren.app.settle.model.CreateOrderEntity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** The cart tab of the program's main screen, on the stand-in server's cart (a visitor's). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    /**
     * Kept so that helpers such as line can read the server's live cart data on every poll.
     */
    private ShopServer server;
    /**
     * Assigned in open; tearDown destroys it when it is set.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Await.online();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        CartSelectionManager.INSTANCE.setDeliveryType(0); // the tabs' choice lasts the process, as in the app
    }

    private CartFragment open() throws InterruptedException {
        // Position 3 is where the test expects MainActivity's CartFragment to be showing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_LAST_POS, 3);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A one-slot array lets the polling lambda hand the found fragment out, since a local
        // captured by a lambda must be effectively final.
        CartFragment[] cart = new CartFragment[1];
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CartFragment) cart[0] = (CartFragment) f;
            }
            // && binds tighter than ||, so the wait ends either when the fragment's first row
            // carries a goods item, or when any row count above one is reached. rows tolerates a
            // null fragment, so the second branch is safe before the tab exists.
            return cart[0] != null && cart[0].getCartAdapter() != null && cart[0].getCartAdapter().getItemCount() > 0
                    && cart[0].getCartAdapter().getDataList().get(0).getGoodsItem() != null || rows(cart[0]) > 1;
        });
        assertNotNull("the cart tab opens", cart[0]);
        return cart[0];
    }

    private static int rows(CartFragment cart) {
        // Returns 0 for a missing fragment or adapter, so it can be called from the wait before
        // the tab is created.
        return cart == null || cart.getCartAdapter() == null ? 0 : cart.getCartAdapter().getItemCount();
    }

    /**
     * Reads the server's current data on every call, so polling it sees the effect of a tap. It
     * returns null once the line has been deleted.
     */
    private JsonObject line(long spuId) {
        for (var e : server.data().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Returns the first laid-out row that holds the plus/minus view, which skips header rows such
     * as the address. Returns null if no goods row is drawn.
     */
    private View goodsRow(CartFragment cart) {
        RecyclerView list = (RecyclerView) cart.getMCartBinding().cartRefreshLayout.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.cart_goods_add_sub_view) != null) return row;
        }
        return null;
    }

    /** The settle bar's total and count, once they show the given total. */
    private String settleBar(CartFragment cart, String total) throws InterruptedException {
        // The wait keeps the bar from being read before the recalculation lands; contentEquals
        // compares the CharSequence without converting it. The result joins the total and the
        // button text, for example "98.70 Settle (3)".
        Await.until(() -> total.contentEquals(cart.getMCartBinding().totalPriceText.getText()));
        return cart.getMCartBinding().totalPriceText.getText() + " " + cart.getMCartBinding().settleAccountsButton.getText();
    }

    @Test
    public void theCartShowsItsGoodsAndTotalAndALinesTickTakesItOut() throws InterruptedException {
        CartFragment cart = open();
        View row = goodsRow(cart);
        assertNotNull("the goods row is shown", row);
        assertEquals("Whole Milk 2L", ((TextView) row.findViewById(R.id.cart_tv_goods_name)).getText().toString().trim());
        assertEquals("65.80", cart.getMCartBinding().totalPriceText.getText().toString());
        Finger.tap(row.findViewById(R.id.cart_goods_check_box));
        // The untick is confirmed on the server first. Only then must the bar fall to 0.00 with a
        // count of 0.
        Await.until(() -> !line(1001).get("isSelected").getAsBoolean());
        assertEquals("0.00 Settle (0)", settleBar(cart, "0.00"));
    }

    @Test
    public void plusRaisesTheQuantityOnTheServerAndTheTotal() throws InterruptedException {
        CartFragment cart = open();
        Finger.tap(goodsRow(cart).findViewById(R.id.cart_ic_plus));
        // The wait ends once the server records quantity 3. The bar then shows 3 × 32.90 = 98.70,
        // and its count follows the quantity, not the number of lines.
        Await.until(() -> line(1001).get("quantity").getAsInt() == 3);
        assertEquals(3, line(1001).get("quantity").getAsInt());
        assertEquals("98.70 Settle (3)", settleBar(cart, "98.70"));
    }

    @Test
    public void aTypedQuantityOfZeroIsRefusedAndOneOfFiveGoesToTheServer() throws InterruptedException {
        CartFragment cart = open();
        Finger.tap(goodsRow(cart).findViewById(R.id.cart_et_input));
        // Tapping the quantity field opens a dialog in the fragment's child manager, found here by
        // its editGoodsNum tag.
        DialogFragment dialog = (DialogFragment) cart.getChildFragmentManager().findFragmentByTag("editGoodsNum");
        EditText input = dialog.requireView().findViewById(R.id.cart_goods_edit_edit);
        // A width above zero shows that Cancel was laid out with room, not merely present in the
        // layout.
        assertTrue("Cancel can be seen", dialog.requireView().findViewById(R.id.cart_goods_edit_cancel).getWidth() > 0);
        input.setText("0");
        Finger.tap(dialog.requireView().findViewById(R.id.cart_goods_edit_confirm));
        // Zero is refused with a toast and the dialog stays open. The later 5 reaches the server,
        // and the bar shows 5 × 32.90 = 164.50.
        assertEquals(cart.getString(R.string.cart_goods_edit_num_no_zero), ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays", dialog.isAdded());
        input.setText("5");
        Finger.tap(dialog.requireView().findViewById(R.id.cart_goods_edit_confirm));
        Await.until(() -> line(1001).get("quantity").getAsInt() == 5);
        assertEquals(5, line(1001).get("quantity").getAsInt());
        assertEquals("164.50 Settle (5)", settleBar(cart, "164.50"));
    }

    /** The names of the goods lines the list shows. */
    private List<String> lineNames(CartFragment cart) {
        RecyclerView list = (RecyclerView) cart.getMCartBinding().cartRefreshLayout.getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.cart_tv_goods_name);
            if (name != null) names.add(name.getText().toString().trim());
        }
        return names;
    }

    @Test
    public void deletingTheTickedGoodsAsksFirstThenTakesItOffTheServerAndTheList() throws InterruptedException {
        // A second line stays, so the cart is not empty (an empty cart stays in edit mode).
        server.data().getAsJsonArray("cart").add(JsonParser.parseString(
                "{\"spuId\": 1002, \"skuId\": 2002, \"storeId\": 6758, \"quantity\": 1, \"isSelected\": true}"));
        CartFragment cart = open();
        TextView edit = cart.requireView().findViewById(R.id.cart_tv_edit);
        assertEquals("Edit", edit.getText().toString());
        Finger.tap(edit);
        // Tapping Edit shows the delete button and changes the label to Done. The wait also needs
        // both lines drawn before their order is compared.
        Await.until(() -> cart.getMCartBinding().deleteButton.isShown() && lineNames(cart).size() == 2);
        assertEquals("Done", edit.getText().toString());
        assertEquals(List.of("Whole Milk 2L", "Skimmed Milk 1L"), lineNames(cart));
        Finger.tap(goodsRow(cart).findViewById(R.id.cart_goods_check_box));
        Finger.tap(cart.getMCartBinding().deleteButton);
        DialogFragment dialog = (DialogFragment) cart.getChildFragmentManager().findFragmentByTag("deleteGoods");
        assertEquals(cart.getString(R.string.cart_dialog_be_sure_to_remove_the_selected_item_from_the_cart),
                ((TextView) dialog.requireView().findViewById(R.id.cart_tv_dialog_content)).getText().toString());
        // Both lines are still in the server's cart while the confirmation dialog is open.
        assertEquals("nothing goes before the confirmation", 2, server.data().getAsJsonArray("cart").size());
        Finger.tap(dialog.requireView().findViewById(R.id.cartDialogConfirm));
        // One wait covers three effects: the server removal, the list refresh and the end of edit
        // mode, which may land at different times.
        Await.until(() -> line(1001) == null && List.of("Skimmed Milk 1L").equals(lineNames(cart)) && "Edit".contentEquals(edit.getText()));
        assertNull(line(1001));
        assertEquals("the deleted line leaves the list", List.of("Skimmed Milk 1L"), lineNames(cart));
        assertEquals("edit mode ends", "Edit", edit.getText().toString());
        assertFalse("the delete button goes", cart.getMCartBinding().deleteButton.isShown());
    }

    @Test
    public void thePickUpTabShowsTheCartAtTheStoreItsAddressInTheHeader() throws InterruptedException {
        CartFragment cart = open();
        // The header's address view is read through the binding. It holds the delivery address on
        // the delivery tab and the store's address on the pick-up tab.
        TextView address = cart.getMCartBinding().shippingTitle.addressText;
        assertEquals("1 Century Avenue", address.getText().toString());
        Finger.tap(cart.requireView().findViewById(R.id.cart_nav_tab_self_pick_tv));
        Await.until(() -> "88 Zhangyang Road".contentEquals(address.getText()));
        assertEquals("the store's address", "88 Zhangyang Road", address.getText().toString());
        // The tab choice is stored in the CartSelectionManager singleton as delivery type 2, which
        // tearDown resets to 0.
        assertEquals(2, CartSelectionManager.INSTANCE.getDeliveryType());
        // Switching back must restore the default address, so the header follows the tab in both
        // directions.
        Finger.tap(cart.requireView().findViewById(R.id.cart_nav_tab_delivery_tv));
        Await.until(() -> "1 Century Avenue".contentEquals(address.getText()));
        assertEquals("1 Century Avenue", address.getText().toString());
    }

    @Test
    public void aLinesNameOpensItsProductPage() throws InterruptedException {
        CartFragment cart = open();
        Finger.tap(goodsRow(cart).findViewById(R.id.cart_tv_goods_name));
        // getNextStartedActivity consumes the intent recorded by the name tap. The spu id travels
        // inside the PRODUCT_PARAMS bundle under SPU_ID.
        Intent product = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1001L, product.getBundleExtra("PRODUCT_PARAMS").getLong("SPU_ID"));
    }

    @Test
    public void settlingOpensTheSettlementOfTheSelectedGoods() throws InterruptedException {
        CartFragment cart = open();
        Finger.tap(cart.getMCartBinding().settleAccountsButton);
        // Settling may wait for a server answer before starting, so peek polls without consuming
        // the intent; the next line then consumes it.
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent settle = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        // The parcelled order carries the selected lines, here a single line with spu 1001 and
        // quantity 2.
        CreateOrderEntity order = settle.getParcelableExtra(SettlementActivity.PARAMS_ORDER);
        assertEquals(1001L, order.getDetail().get(0).getSpuId());
        assertEquals(2, order.getDetail().get(0).getQuantity());
        // The settlement delivers to the cart's address: the server's default one.
        ActivityController<SettlementActivity> settlement = Robolectric.buildActivity(SettlementActivity.class, settle).setup();
        // The decor view covers the whole window, so shows can find the address wherever the
        // layout puts it.
        View root = settlement.get().getWindow().getDecorView();
        Await.until(() -> shows(root, "1 Century Avenue"));
        assertTrue("the address's street", shows(root, "1 Century Avenue"));
        assertTrue("the receiver's name and phone", shows(root, "Ann 13800000000"));
        // Destroyed here because tearDown only handles the main activity.
        settlement.pause().stop().destroy();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text ends with end; endsWith allows
     * a label in front of the value. The loop condition also guards the cast, so a non-group view
     * ends the loop at once.
     */
    private static boolean shows(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), end)) return true;
        }
        return false;
    }
}
