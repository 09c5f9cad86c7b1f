/*
 * Checks the product detail screen and the screens it leads to under Robolectric, against the JSON
 * data that ShopServer answers from. Before each test the data is reset, the singleton cart is
 * emptied and the member is signed in. A test may then edit server.data() before it builds an
 * activity, so the screen loads the edited answer. Each next screen is built from the intent its
 * caller started, because Robolectric records started activities but does not run them. Helpers
 * shared with ClassicShopJobsTest find views by their shown text, scroll them into reach and poll
 * until the server's answer is on screen.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.myaccount.FrequentlyBuyActivity;
import cn.velveren.app.activity.myaccount.MyArrivalNotifyActivity;
import cn.velveren.app.activity.product.DistributionAreaActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductDescriptionActivity;
import cn.velveren.app.activity.product.ProductDetailPackageActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.activity.product.ProductPromotionActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.webservice.MyAccountService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import stubserver.ShopServer;

/** The older generation A's product detail, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicProductTest {

    /**
     * Set anew before each test; tests edit its data() before opening a screen and read it
     * afterwards to see what the app sent.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        // Tests change the server's JSON in place, so the data is reset here to keep one test's
        // edits out of the next.
        server.reset();
        // Cart is a process-wide singleton, so quantities left by an earlier test would break the
        // count checks below.
        Cart.getInstance().empty();
        Member.classicSignIn();
    }

    @Test
    public void productDetailShowsTheProductAndPutsItInTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra(ProductActivity.PRODUCT_CODE, "A1002");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView name = product.findViewById(R.id.product_detail_product_name_textview);
        // The title changes only once the product answer has arrived, so this is the point from
        // which the loading view and price can be checked.
        waitFor(() -> "橙汁饮料".equals(name.getText().toString()));
        assertEquals(View.GONE, product.findViewById(R.id.loading).getVisibility());
        TextView price = product.findViewById(R.id.product_detail_currentprice);
        // The currency sign and spaces are stripped, so only the number 12.50 is compared, however
        // the price is laid out.
        assertEquals("12.50", price.getText().toString().replace("¥", "").trim());

        assertEquals("有货", ((TextView) product.findViewById(R.id.product_detail_qty_textview)).getText().toString());

        Finger.tap(product.findViewById(R.id.product_detail_addtocart));
        // The cart was emptied in setup, so one tap on add-to-cart gives a total quantity of
        // exactly 1.
        assertEquals(1, Cart.getInstance().getTotalQuantity());
        Finger.tap(findView(product.getWindow().getDecorView(), product.getString(R.string.product_detail_distribution_area)));
        // The activity is only recorded, not run, so the test checks just the class of the next
        // started intent.
        assertEquals(DistributionAreaActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeliveryAreaOffersTheChosenProvincesCities() throws Exception {
        ProductActivity product = open("A1002", "橙汁饮料");
        Spinner city = product.findViewById(R.id.product_city_spinner);
        // The city spinner first shows 深圳市; waiting for that means the area lists have loaded
        // before the province is changed.
        waitFor(() -> shown(city).equals("深圳市"));
        // The picture and the store lists come later, and their relayout closes an open drop-down: a user opens it again.
        View province = product.findViewById(R.id.product_province_spinner);
        // Each poll reopens the province drop-down if no popup exists or it has closed, then looks
        // for 北京市 among its rows.
        waitFor(() -> {
            if (ShadowListPopupWindow.getLatestListPopupWindow() == null || !ShadowListPopupWindow.getLatestListPopupWindow().isShowing()) {
                Finger.tap(ClassicShopJobsTest.reach(province));
            }
            return findView(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), "北京市") != null;
        });
        // Picking 北京市 should reload the city list and, in turn, the town list, which the two waits
        // below follow.
        Finger.tap(findView(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), "北京市"));
        waitFor(() -> shown(city).equals("北京市"));
        waitFor(() -> shown(product.findViewById(R.id.product_town_spinner)).equals("朝阳区"));
    }

    @Test
    public void aProvinceWithoutCitiesOpensWithAnEmptyCityChoice() throws Exception {
        // The first area's Cities becomes an empty array, so the city spinner is expected to get
        // an adapter that holds no rows.
        server.data().getAsJsonArray("classicAreas").get(0).getAsJsonObject().add("Cities", new JsonArray());
        ProductActivity product = open("A1002", "橙汁饮料");
        Spinner city = product.findViewById(R.id.product_city_spinner);
        // The adapter is checked only after it is set; a null adapter would throw on getCount.
        waitFor(() -> city.getAdapter() != null);
        assertEquals(0, city.getAdapter().getCount());
    }

    /**
     * Returns the selected row's text, or "" while nothing is selected, so polling callers can
     * keep waiting instead of failing on a null view.
     */
    private static String shown(Spinner spinner) {
        return spinner.getSelectedView() instanceof TextView ? ((TextView) spinner.getSelectedView()).getText().toString() : "";
    }

    @Test
    public void aCountdownProductIsBoughtWithItsCountdownButton() throws Exception {
        // The second product entry, which this test opens as A1002, is marked as a countdown sale
        // with 3600 seconds left before the page loads.
        JsonObject sale = server.data().getAsJsonArray("classicProducts").get(1).getAsJsonObject();
        sale.addProperty("IsCountDown", true);
        sale.addProperty("CountDownLeftSecond", 3600);
        ProductActivity product = open("A1002", "橙汁饮料");
        View button = product.findViewById(R.id.product_detail_btn_countdown_button_linearlayout);
        assertTrue(shows(product, product.getString(R.string.product_detail_btn_countdown_name_lable)));
        Finger.tap(button);
        // The cart starts empty, so one tap on the countdown button must give a quantity of 1.
        assertEquals(1, Cart.getInstance().getTotalQuantity());
    }

    @Test
    public void theProductsPromotionRowOpensItsPromotionWithItsProducts() throws Exception {
        ProductActivity product = open("A1002", "橙汁饮料");
        View row = findView(product.getWindow().getDecorView(), "Promotions");
        // The "Promotions" text itself may have no click handler, so the walk climbs to the
        // nearest ancestor that does, which is the row a user taps.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        Intent toPromotions = shadowOf(product).getNextStartedActivity();
        // The promotions screen is built from the intent the product page started, so it gets the
        // same extras the app passes.
        Activity promotions = Robolectric.buildActivity(ProductPromotionActivity.class, toPromotions).setup().get();
        assertTrue(shows(promotions, "夏日饮品节"));
        assertTrue(shows(promotions, "苏打饮料"));
    }

    @Test
    public void aGoodOutOfStockTakesAnArrivalNoticeWhoseCartPictureAddsItOnceBackInStock() throws Exception {
        ProductActivity product = open("B2001", "洗衣液");
        Button button = product.findViewById(R.id.product_detail_addtocart);
        assertEquals("无货", ((TextView) product.findViewById(R.id.product_detail_qty_textview)).getText().toString());
        assertEquals(product.getString(R.string.product_detail_addtoarrivalnotice), button.getText().toString());
        Finger.tap(button);
        // Tapping the button on an out-of-stock good sends an arrival notice; the wait ends when
        // the server holds one, and it must name good 2001.
        waitFor(() -> server.data().getAsJsonArray("classicArrivalNotices").size() == 1);
        assertEquals(2001, server.data().getAsJsonArray("classicArrivalNotices").get(0).getAsJsonObject().get("ID").getAsInt());
        // An arrival notice must not add anything to the cart.
        assertEquals(0, Cart.getInstance().getTotalQuantity());
        Activity waiting = Robolectric.buildActivity(MyArrivalNotifyActivity.class).setup().get();
        waitFor(() -> shows(waiting, "洗衣液") && shows(waiting, "缺货中"));

        // The fourth product entry, the good opened as B2001, gets an online quantity of 20, so it
        // is in stock again when the next list loads.
        server.data().getAsJsonArray("classicProducts").get(3).getAsJsonObject().addProperty("OnLineQty", 20);
        // A fresh notices screen is built so it loads the changed stock; the first one still holds
        // the out-of-stock answer.
        Activity notices = Robolectric.buildActivity(MyArrivalNotifyActivity.class).setup().get();
        // The row, and its cart picture, is there once the list has its answer.
        waitFor(() -> shows(notices, "洗衣液") && notices.findViewById(R.id.myaccount_mywishlist_go_addtocart_imageView) != null
                && notices.findViewById(R.id.myaccount_mywishlist_go_addtocart_imageView).isShown());
        Finger.tap(notices.findViewById(R.id.myaccount_mywishlist_go_addtocart_imageView));
        // Tapping the cart picture adds the good once, so the cart then holds one line, whose ID
        // must be 2001.
        waitFor(() -> Cart.getInstance().getTotalQuantity() == 1);
        assertEquals(2001, Cart.getInstance().getCartItems().get(0).getID());
    }

    @Test
    public void aBundleOfTheProductShowsEachGoodAndPutsThemAllInTheCart() throws Exception {
        // A bundle is added to the first product entry, opened below as A1001: one of good 1001
        // and two of good 1002 for a total of 80.0.
        server.data().getAsJsonArray("classicProducts").get(0).getAsJsonObject().add("UIPackageContentInfoList", JsonParser.parseString(
                "[{\"SaleRuleName\":\"坚果饮料套餐\",\"TotalPrice\":80.0,\"UIPackageItemInfoList\":["
                + "{\"ID\":1001,\"Code\":\"A1001\",\"ProductTitle\":\"坚果礼盒\",\"Quantity\":1,\"Price\":59.0},"
                + "{\"ID\":1002,\"Code\":\"A1002\",\"ProductTitle\":\"橙汁饮料\",\"Quantity\":2,\"Price\":10.5}]}]"));
        ProductActivity product = open("A1001", "坚果礼盒");
        // The discount row can lie below the fold, so reach swipes it into the window before the
        // tap.
        Finger.tap(ClassicShopJobsTest.reach(product.findViewById(R.id.product_detail_discount_linearlayout)));
        Activity bundle = Robolectric.buildActivity(ProductDetailPackageActivity.class, shadowOf(product).getNextStartedActivity()).setup().get();
        // The bundle total of 80.0 is expected in the form ¥80.00.
        assertTrue(shows(bundle, "坚果饮料套餐") && shows(bundle, "橙汁饮料") && shows(bundle, "¥80.00"));
        Finger.tap(bundle.findViewById(R.id.package_addtocart_button));
        // Adding the bundle puts every good in at its own quantity, so 1 + 2 gives a cart total of
        // 3.
        assertEquals(3, Cart.getInstance().getTotalQuantity());
    }

    @Test
    public void reviewsTellTheStoreTheyComeFrom() throws Exception {
        ProductActivity product = open("A1001", "坚果礼盒");
        waitFor(() -> shows(product, "From 深圳站"));
    }

    @Test
    public void aGoodGoesIntoTheChosenFrequentlyBoughtList() throws Exception {
        ProductActivity product = open("A1002", "橙汁饮料");
        // The add-to-wishlist button starts the frequently bought screen, which is then built from
        // that intent.
        Finger.tap(product.findViewById(R.id.product_detail_addtowishlist));
        Intent next = shadowOf(product).getNextStartedActivity();
        Activity lists = Robolectric.buildActivity(FrequentlyBuyActivity.class, next).setup().get();
        waitFor(() -> shows(lists, "日常采购") && shows(lists, "坚果礼盒") && shows(lists, "¥59.00"));
        TextView count = lists.findViewById(R.id.myaccount_frequently_buy_category_cell_count);
        // The chosen list starts with one good in it.
        assertEquals("1", count.getText().toString());
        // The count label's parent is the list row; tapping it brings up the confirmation dialog
        // whose positive button is pressed next.
        Finger.tap((View) count.getParent());
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming adds the opened good to the list, so the server then holds two goods and the
        // row's count is expected to read 2.
        waitFor(() -> server.data().getAsJsonArray("classicAlwaysBuyProducts").size() == 2);
        waitFor(() -> "2".equals(((TextView) lists.findViewById(R.id.myaccount_frequently_buy_category_cell_count)).getText().toString()));
    }

    @Test
    public void anEmptyFrequentlyBoughtListBrowsedFirstLeavesTheNextListsGoodsShown() throws Exception {
        // A second list, number 2, is added with no goods, so browsing it is expected to hide the
        // goods list view.
        JsonObject empty = new JsonObject();
        empty.addProperty("Sysno", 2);
        empty.addProperty("ListName", "节日采购");
        server.data().getAsJsonArray("classicAlwaysBuyLists").add(empty);
        Activity lists = Robolectric.buildActivity(FrequentlyBuyActivity.class).setup().get();
        waitFor(() -> shows(lists, "坚果礼盒") && shows(lists, "节日采购"));
        ListView goods = lists.findViewById(R.id.myaccount_frequently_buy_listview);
        browse(lists, "节日采购");
        waitFor(() -> goods.getVisibility() == View.GONE);
        // Going back to the first list must show its good again; the empty list must not leave the
        // goods hidden.
        browse(lists, "日常采购");
        waitFor(() -> shows(lists, "坚果礼盒"));
    }

    /** Slides the lists out, taps the named one, and waits until the panel has slid back. */
    private static void browse(Activity lists, String name) throws Exception {
        // The panel's tag serves as its state: not null while the lists are slid out, null once
        // the panel is back.
        View showList = lists.findViewById(R.id.myaccount_frequently_buy_list_showlist);
        Finger.tap(showList);
        // Await.ticking moves the main looper's clock on, so the slide animation can finish while
        // polling.
        Await.ticking(() -> showList.getTag() != null);
        Finger.tap(findView(lists.getWindow().getDecorView(), name));
        Await.ticking(() -> showList.getTag() == null);
    }

    @Test
    public void removingOneGoodFromAListLeavesTheOthersShown() throws Exception {
        // Good 1002 is put in the list through the service call directly, so the list opens with
        // two goods.
        new MyAccountService().GenerateCustomerBuyProduct("add", "1002", "1");
        Activity lists = Robolectric.buildActivity(FrequentlyBuyActivity.class).setup().get();
        waitFor(() -> shows(lists, "坚果礼盒") && shows(lists, "橙汁饮料"));
        Finger.longPress(findView(lists.getWindow().getDecorView(), "坚果礼盒"));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After the long press and confirmation, the server must keep one good and the screen must
        // drop the removed one.
        waitFor(() -> server.data().getAsJsonArray("classicAlwaysBuyProducts").size() == 1 && !shows(lists, "坚果礼盒"));
        // This wait checks that the good left in the list is still shown after the removal.
        waitFor(() -> shows(lists, "橙汁饮料"));
    }

    @Test
    public void searchResultsSortByPriceUpThenDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY, "饮料");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // Before any sort, the keyword search lists 橙汁饮料 first.
        waitFor(() -> firstProduct(list).equals("橙汁饮料"));
        // The first tap on the price tab puts 苏打饮料 first; the second tap reverses the order, so
        // 橙汁饮料 leads again.
        Finger.tap(list.findViewById(R.id.product_list_tab_price_layout));
        waitFor(() -> firstProduct(list).equals("苏打饮料"));
        Finger.tap(list.findViewById(R.id.product_list_tab_price_layout));
        waitFor(() -> firstProduct(list).equals("橙汁饮料"));
    }

    private static String firstProduct(Activity list) {
        ListView products = list.findViewById(R.id.product_list_listview);
        // A missing or empty adapter gives null, which lets polling callers wait for the list to
        // fill.
        Object first = products.getAdapter() == null || products.getAdapter().isEmpty() ? null : products.getAdapter().getItem(0);
        // Any item that is not a ProductDetailsInfo gives "", so the comparisons in the waits fail
        // quietly and keep polling.
        return first instanceof ProductDetailsInfo ? ((ProductDetailsInfo) first).getTitle() : "";
    }

    @Test
    public void aProductShowsItsDescriptionAndItsLongDescriptionOpens() throws Exception {
        ProductActivity product = open("A1001", "坚果礼盒");
        WebView description = product.findViewById(R.id.product_tab_description_webview);
        // The WebView is not rendered here, so the HTML the page handed to loadDataWithBaseURL is
        // read back and searched for the short description.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("六种坚果"));
        Finger.tap(product.findViewById(R.id.product_tab_description_button));
        Intent next = shadowOf(product).getNextStartedActivity();
        // The long description is passed as a string extra of the next intent, so its text is
        // checked there.
        assertTrue(next.getStringExtra(ProductDescriptionActivity.PRODUCT_DESCRIPTION_KEY).contains("750克"));
    }

    @Test
    public void topCategoriesShowTheirIcons() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> shows(categories, "食品饮料"));
        ImageView icon = categories.findViewById(R.id.category_list_cell_image);
        // The image loader hands on its answers after a short delay: the main looper's clock moves on.
        Await.ticking(() -> icon.getDrawable() instanceof BitmapDrawable);
        // Ticking ends either when the bitmap arrives or when Await gives up, so this assert is
        // what fails if the icon never loads.
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Builds the product page for the code and returns only after the title equals name, so
     * callers start with a loaded page.
     */
    private ProductActivity open(String code, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra(ProductActivity.PRODUCT_CODE, code);
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView title = product.findViewById(R.id.product_detail_product_name_textview);
        waitFor(() -> name.equals(title.getText().toString()));
        return product;
    }
}
