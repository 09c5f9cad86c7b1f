/*
 * Checks the plain rules behind checkout and search without opening any screen: pickup-mode and
 * pickup-address parsing, the search history and hot-word store reached through the
 * ContentResolver, the cart type kept for a line, and the points price of a product. Each test
 * drives the code with fixed values and asserts the result. The cart is a singleton, so it is
 * emptied after every test.
 */
package cn.velveren.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.checkout.factory.CheckoutTypeFactory;
import cn.velveren.app.activity.checkout.factory.PickupSelfAddressFactory;
import cn.velveren.app.activity.checkout.model.CheckoutTypeModel;
import cn.velveren.app.activity.checkout.model.PickupAddressModel;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.PriceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the older generation A's checkout and search rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicRulesTest {

    @After
    public void emptyTheCart() {
        // Cart is shared across tests, so a line added here would otherwise leak into later tests.
        Cart.getInstance().empty();
    }

    @Test
    public void pickupModeHoldsOnlyForAListedShipTypeAndTakesItsTime() {
        // The ship type "b" is expected to match the listed "B", so the check ignores letter case,
        // and the time text is what follows the dash.
        CheckoutTypeModel pickup = CheckoutTypeFactory.generateTypeModel("1,B-次日提货", "b");
        assertTrue(pickup.isContainShipType());
        assertEquals("次日提货", pickup.getTimeText());
        assertFalse(CheckoutTypeFactory.generateTypeModel("1,2-次日提货", "3").isContainShipType());
        // The value "0" lists no ship types, so pickup does not hold and there is no time text.
        CheckoutTypeModel none = CheckoutTypeFactory.generateTypeModel("0", "1");
        assertFalse(none.isContainShipType());
        assertNull(none.getTimeText());
    }

    @Test
    public void pickupAddressesAreSplitAtTheBarAndStartUnselected() {
        // The text is split at the bar, so "龙岗店|福田店" gives two addresses, the second being 福田店.
        List<PickupAddressModel> list = PickupSelfAddressFactory.generatePickupAddressModelList("龙岗店|福田店");
        assertEquals(2, list.size());
        assertEquals("福田店", list.get(1).getAddress());
        assertFalse(list.get(0).isSelect());
        // An empty string gives null, not an empty list.
        assertNull(PickupSelfAddressFactory.generatePickupAddressModelList(""));
    }

    @Test
    public void searchHistoryKeepsTheNewestTenAndHotWordsApart() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts twelve history words, word1 to word12, with word12 the newest.
        for (int i = 1; i <= 12; i++) {
            insert(resolver, "word" + i, "history");
        }
        insert(resolver, "hot", "hotword");
        // Trimming keeps the ten newest, word3 to word12; deleting word12 then leaves nine
        // entries.
        resolver.delete(Uri.parse(SearchActivity.URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING), null, null);
        resolver.delete(Uri.parse(SearchActivity.URI_DELETE_STRING), null, new String[] { "word12", "history" });
        try (Cursor history = resolver.query(Uri.parse(SearchActivity.URI_QUERY_HISTORYWORD_STRING), null, null, null, null)) {
            assertEquals(9, history.getCount());
            history.moveToFirst();
            // The history lists the newest first, so with word12 gone, word11 leads; column 1
            // holds the word.
            assertEquals("word11", history.getString(1));
        }
        // Clearing the history must leave the hot word, so one hot word row remains.
        resolver.delete(Uri.parse(SearchActivity.URI_CLEAR_HISTORY_STRING), null, null);
        try (Cursor hot = resolver.query(Uri.parse(SearchActivity.URI_QUERY_HOTWORD_STRING), null, null, null, null)) {
            assertEquals(1, hot.getCount());
        }
    }

    @Test
    public void aCartLinesTypeOutlivesTheReloadFromTheStore() {
        Cart.getInstance().empty();
        // The third argument is the cart type; reading the line back must still give type 1.
        Cart.getInstance().addCart(1001, 1, 1, null);
        assertEquals(1, Cart.getInstance().get(1001, null).getCartType());
    }

    @Test
    public void aPointOnlyPriceOf19_9At100PointsAYuanIs1990Points() {
        PriceInfo price = new PriceInfo();
        price.setCurrentPrice(19.9);
        price.setCashRebate(100);
        // A current price of 19.9 at a rebate of 100 points per yuan gives 19.9 × 100 = 1990
        // points.
        assertEquals(1990, price.getPointExchange());
    }

    /**
     * Stores one word through the search provider; column_type sets it apart as history or hot
     * word.
     */
    private static void insert(ContentResolver resolver, String word, String type) {
        ContentValues values = new ContentValues();
        values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, word);
        values.put("column_type", type);
        resolver.insert(Uri.parse(SearchActivity.URI_BASE_STRING), values);
    }
}
