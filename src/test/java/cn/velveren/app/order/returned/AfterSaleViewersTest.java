/*
 * Drives the after-sale screens under Robolectric against a local stub shop server. Each test
 * files a return through the order view model, then opens the return's detail or its
 * parcel-sending screen by intent, and follows taps to the screens they start. Two kinds of state
 * are shared: the list of opened controllers, which the teardown destroys, and the server's data,
 * which is reset before each test. Some tests edit that data in place before opening a screen, so
 * that screen's first load reads the changed record. The tests read the first entry of the
 * server's "rights" array as the return they just applied for, so apply must come before any such
 * edit.
 */
package cn.velveren.app.order.returned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.aftersale.AfterSaleCmtActivity;
import cn.velveren.app.aftersale.AfterSaleDocumentaryActivity;
import cn.velveren.app.order.api.OrderRepository;
import cn.velveren.app.order.model.OrderCreateApplyBean;
import cn.velveren.app.order.model.OrderCreateRights;
import cn.velveren.app.order.model.OrderCreateRightsItem;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.view.PhotoPickView;
import com.google.gson.JsonArray;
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
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import stubserver.ShopServer;

/** The screens an after-sale's detail opens: its progress steps, its goods list, its photos and, once finished, its rating, on a return of order S5100002's skimmed milk. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AfterSaleViewersTest {
    /**
     * Every controller started through open, in the order opened. close tears them all down so no
     * activity lives on into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serve() {
        // Resetting the data leaves one return in "rights" per test, the one apply files. The test
        // then waits on Await.online before any request is made.
        ShopServer.start().reset();
        Await.online();
    }

    @After
    public void close() {
        // Each controller, including bare host activities, goes through pause, stop and destroy.
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out before the caller queries them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static View text(Activity screen, String text) {
        // Matches the whole text exactly, not a substring. Callers treat a null result as no such
        // view on screen.
        return AfterSaleScreensTest.find(screen.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Applies for a return of the milk with the given photos; its after-sale number. */
    private String apply(String... photos) throws InterruptedException {
        // List.of gives an immutable list, so the photos are copied into an ArrayList before they
        // go into the rights. The same amount, 2590, is set on the rights and on its single item.
        OrderCreateRights rights = new OrderCreateRights(1, "S5100002", "Broken", 2590L, new ArrayList<>(List.of(photos)), 1, 2, 10);
        OrderCreateApplyBean bean = new OrderCreateApplyBean(rights, List.of(new OrderCreateRightsItem(2590L, 1, 2002L, 1002L)),
                "Lin", "13800000000", 1L, 0, null, "", "", "", 0L);
        // submitReturnApply needs an activity, so a bare AppCompatActivity hosts the call; it goes
        // into opened so close destroys it too.
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        // Await.values waits for the submit's emitted values, and the first one carries the
        // after-sale number. The callback returns kotlin.Unit because the view model takes a
        // Kotlin function.
        return Await.values(new OrderReturnedDetailViewModel(new OrderRepository()).submitReturnApply(host, bean, () -> kotlin.Unit.INSTANCE))
                .get(0).getRightsNo();
    }

    private OrderReturnedAuditDetailActivity detail(String rightsNo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReturnedAuditDetailActivity.class)
                .putExtra(OrderReturnedAuditDetailActivity.PARAMS_RIGHTS_NO, rightsNo)
                .putExtra(OrderReturnedAuditDetailActivity.PARAMS_STORE_ID, "1");
        OrderReturnedAuditDetailActivity screen = open(OrderReturnedAuditDetailActivity.class, intent);
        // The detail counts as loaded once its after-sale number shows as text. row and the tests
        // rely on this before they look for anything else.
        Await.until(() -> text(screen, rightsNo) != null);
        return screen;
    }

    /** Taps the view by finger and opens the screen it started. */
    private <T extends Activity> T follow(Activity from, View view, Class<T> type) throws InterruptedException {
        Finger.tap(view);
        // The tap may start the next activity later, so the helper waits on peek, which does not
        // consume it. getNext then consumes it, so a later follow on the same screen sees the next
        // start rather than this one.
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap opened some other screen than the one expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static View row(Activity screen, int id) throws InterruptedException {
        RecyclerView list = screen.findViewById(ResourceIds.ViewIds.audit_detail_recycler);
        // a row below the first screen: the list is swiped on to it
        Await.until(() -> Finger.swipeTo(list, () -> AfterSaleScreensTest.find(list, v -> v.getId() == id && v.isShown())) != null);
        // Looks the row up again after the swipe. The isShown check skips a view with that id that
        // is not visible at the moment.
        return AfterSaleScreensTest.find(list, v -> v.getId() == id && v.isShown());
    }

    @Test
    public void theProgressRowOpensTheAfterSalesSteps() throws InterruptedException {
        OrderReturnedAuditDetailActivity screen = detail(apply());
        // A return just filed shows as under review, with the milk named among the goods.
        assertNotNull(text(screen, "Under review"));
        assertNotNull(AfterSaleScreensTest.find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Skimmed Milk 1L")));
        OrderReturnedAuditProgressActivity steps = follow(screen, row(screen, ResourceIds.Id.rly_check_progress), OrderReturnedAuditProgressActivity.class);
        // The steps screen loads its own data, so the test waits for one step label before it
        // checks the others.
        Await.until(() -> text(steps, "Refunded") != null);
        assertNotNull(text(steps, "Applied"));
        assertNotNull(text(steps, "After-sale applied"));
    }

    @Test
    public void anAfterSaleWithOneProgressStepShowsItsDetail() throws InterruptedException {
        String rightsNo = apply();
        // the shop has written only the first step so far
        JsonObject rights = ShopServer.start().data().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("rights");
        // Builds a one-element array from the first step and writes it back over the record's
        // progress list. Because the server's live data is edited, the detail request below
        // receives just that one step.
        JsonArray steps = new JsonArray();
        steps.add(rights.getAsJsonArray("rightsProgressVO").get(0));
        rights.add("rightsProgressVO", steps);
        OrderReturnedAuditDetailActivity screen = detail(rightsNo);
        RecyclerView list = screen.findViewById(ResourceIds.ViewIds.audit_detail_recycler);
        // The progress step may sit below the first screen, so the list is swiped until "Applied"
        // comes into view.
        Await.until(() -> Finger.swipeTo(list, () -> text(screen, "Applied")) != null);
        assertNotNull(text(screen, "Applied"));
    }

    @Test
    public void aDetailLoadedAgainKeepsOneCancelButtonAndItsBackKeyTellsTheOpener() throws InterruptedException {
        OrderReturnedAuditDetailActivity screen = detail(apply());
        String cancel = screen.getString(R.string.order_detail_return_cancel_application);
        LinearLayout bottom = screen.findViewById(ResourceIds.ViewIds.audit_detail_bottom);
        RecyclerView list = screen.findViewById(ResourceIds.ViewIds.audit_detail_recycler);
        // A reload gives the list a new adapter, so the first one is kept to tell when the reload
        // has finished.
        Object first = list.getAdapter();
        // the sign-in opened from the error view (request 200) answers OK: the detail loads again
        shadowOf(screen).callOnActivityResult(200, Activity.RESULT_OK, null);
        Await.until(() -> list.getAdapter() != first);
        // Counts bottom-bar children showing the cancel text. A reload that added a second cancel
        // button without clearing the first would give 2, and the assertion below would fail.
        int buttons = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof TextView && cancel.contentEquals(((TextView) bottom.getChildAt(i)).getText())) {
                buttons++;
            }
        }
        assertEquals(1, buttons);
        // A back key on the decor view goes through the activity's own key handling. The test
        // expects the activity to finish and hand RESULT_OK back to its opener.
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aFinishedAfterSaleIsRatedFromItsDetail() throws InterruptedException {
        String rightsNo = apply();
        // the shop finishes the after-sale (status 50), as its staff would
        ShopServer.start().data().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("rights").addProperty("rightsStatus", 50);
        OrderReturnedAuditDetailActivity screen = detail(rightsNo);
        String evaluate = screen.getString(R.string.order_detail_return_evaluate);
        // The rate button shows only after the finished record has loaded.
        Await.until(() -> text(screen, evaluate) != null);
        AfterSaleCmtActivity rating = follow(screen, text(screen, evaluate), AfterSaleCmtActivity.class);
        // A width above zero shows the title was measured and laid out, not merely created.
        assertTrue("the rating page's title is drawn", text(rating, rating.getString(R.string.AfterSaleCmtActivity)).getWidth() > 0);
        Finger.tap(rating.findViewById(R.id.back));
        assertTrue(rating.isFinishing());
    }

    @Test
    public void aPhotoOfTheAfterSaleOpensInTheViewerAtItsPlace() throws InterruptedException {
        // Two photo URLs on the return, so the viewer's counter can be checked at a position other
        // than the first.
        OrderReturnedAuditDetailActivity screen = detail(apply("https://cdn.example/v1.png", "https://cdn.example/v2.png"));
        RecyclerView photos = (RecyclerView) row(screen, R.id.order_return_voncher_photo_pick);
        Await.until(() -> photos.getChildCount() == 2);
        // Taps the second cell, index 1, and expects "2 of 2" in the viewer, so the counter there
        // counts from one.
        OrderReturnedVoucherActivity viewer = follow(screen, photos.getChildAt(1).findViewById(ResourceIds.Id.vReportAddImage), OrderReturnedVoucherActivity.class);
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_voucher_image_current)).getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_voucher_image_total)).getText().toString());
        Finger.tap(viewer.findViewById(R.id.iv_close));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPhotoTakenOffAnAfterSaleUnderReviewIsKeptOffByTheServer() throws InterruptedException {
        String rightsNo = apply("https://cdn.example/v1.png", "https://cdn.example/v2.png");
        OrderReturnedAuditDetailActivity screen = detail(rightsNo);
        RecyclerView photos = (RecyclerView) row(screen, R.id.order_return_voncher_photo_pick);
        // Tapping this row puts the photos into edit mode, which shows a delete icon on each photo
        // cell.
        View change = row(screen, R.id.returned_goods_order_voncher_change);
        Finger.tap(change);
        Await.until(() -> photos.getChildAt(0) != null && photos.getChildAt(0).findViewById(R.id.vReportImageDelete).isShown());
        // Deletes the first photo, v1, leaving v2.
        Finger.tap(photos.getChildAt(0).findViewById(R.id.vReportImageDelete));
        // the button takes a tap 1.5 s after the last one it took (setSingleClickListener): the finger taps until it commits
        String update = screen.getString(R.string.update);
        // The loop ends once the button reads the update text, which the test takes as the edit
        // being committed.
        Await.until(() -> {
            Finger.tap(change);
            return update.contentEquals(((TextView) change).getText());
        });
        // kept is a live reference into the server's data, so each poll below reads the current
        // image list.
        JsonObject kept = ShopServer.start().data().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("rights");
        Await.until(() -> kept.getAsJsonArray("rightsImageUrls").size() == 1);
        // The one URL left is the second one, which shows the deleted photo was removed on the
        // server too.
        assertEquals("https://cdn.example/v2.png", kept.getAsJsonArray("rightsImageUrls").get(0).getAsString());
    }

    @Test
    public void theGoodsOfAnAfterSaleSentBackOpenAsAList() throws InterruptedException {
        String rightsNo = apply();
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        // launch only starts the activity. Robolectric does not create it, so the test takes the
        // started intent from the host and opens the activity itself.
        AfterSaleDocumentaryActivity.Companion.launch(host, rightsNo);
        AfterSaleDocumentaryActivity sending = open(AfterSaleDocumentaryActivity.class, shadowOf(host).getNextStartedActivity());
        // "x1" is the goods quantity text, and it appears once the record has loaded.
        Await.until(() -> text(sending, "x1") != null);
        OrderReturnedChangingListActicity goods = follow(sending, sending.findViewById(R.id.after_sale_logistics_product_group),
                OrderReturnedChangingListActicity.class);
        RecyclerView list = goods.findViewById(R.id.changeingList);
        // The return holds one item, so the list shows exactly one row.
        Await.until(() -> list.getChildCount() == 1);
        assertEquals("x1", ((TextView) list.getChildAt(0).findViewById(R.id.goods_quantity)).getText().toString());
        assertTrue(((TextView) goods.findViewById(R.id.settleGoodsNumberTv)).getText().toString().contains("1"));
    }

    @Test
    public void theReturnParcelsCompanyIsChosenFromTheServersListAndTheParcelIsKept() throws InterruptedException {
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        AfterSaleDocumentaryActivity.Companion.launch(host, apply());
        AfterSaleDocumentaryActivity sending = open(AfterSaleDocumentaryActivity.class, shadowOf(host).getNextStartedActivity());
        Await.until(() -> text(sending, "x1") != null);
        TextView company = sending.findViewById(R.id.et_logistics_value);
        cn.velveren.app.aftersale.AfterSaleLogisticsActivity companies = follow(sending, company, cn.velveren.app.aftersale.AfterSaleLogisticsActivity.class);
        // YTO Express showing means the companies have arrived from the server before SF Express
        // is tapped.
        Await.until(() -> text(companies, "YTO Express") != null);
        Finger.tap(text(companies, "SF Express"));
        Intent chosen = shadowOf(companies).getResultIntent();
        // Robolectric does not carry a result between activities the test opens separately. The
        // companies screen's result intent is therefore handed back to the sending screen by hand,
        // against the request it started.
        shadowOf(sending).receiveResult(shadowOf(sending).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        assertEquals("SF Express", company.getText().toString());
        ((EditText) sending.findViewById(R.id.et_logistics_number)).setText("SF1001");
        ((EditText) sending.findViewById(R.id.et_logistics_fee)).setText("0");
        Finger.tap(sending.findViewById(R.id.qr_submit));
        // The screen finishes after a successful submit. Only then is the server's parcel record
        // read.
        Await.until(sending::isFinishing);
        JsonObject parcel = ShopServer.start().data().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("logisticsVO");
        assertEquals("SF1001", parcel.get("logisticsNo").getAsString());
        assertEquals("SF Express", parcel.get("logisticsCompanyName").getAsString());
    }

    @Test
    public void theParcelsPhotosOfAShopWithoutComShowFromTheGoodsPicturesHost() throws InterruptedException {
        String rightsNo = apply();
        ShopServer server = ShopServer.start();
        String host = server.baseUrl(); // http://127.0.0.1:port/, no ".com" in it
        JsonObject record = server.data().getAsJsonArray("rights").get(0).getAsJsonObject();
        // The goods picture is put on the server's own host, the host the parcel photo is expected
        // to be resolved against.
        record.getAsJsonArray("rightsItem").get(0).getAsJsonObject().addProperty("goodsPictureUrl", host + "img/milk.png");
        // The voucher photo is stored as a path only, with a leading slash and no host.
        record.add("logisticsVO", JsonParser.parseString("{\"logisticsCompanyCode\": \"SF\", \"logisticsCompanyName\": \"SF Express\","
                + " \"logisticsNo\": \"SF1001\", \"logisticsVoucherUrls\": [\"/parcel/p1.png\"]}"));
        AppCompatActivity home = open(AppCompatActivity.class, new Intent());
        AfterSaleDocumentaryActivity.Companion.launch(home, rightsNo);
        AfterSaleDocumentaryActivity sending = open(AfterSaleDocumentaryActivity.class, shadowOf(home).getNextStartedActivity());
        PhotoPickView photos = sending.findViewById(R.id.photo);
        Await.until(() -> !photos.getImageList().isEmpty());
        assertEquals(List.of(host + "parcel/p1.png"), photos.getImageList());
    }
}
