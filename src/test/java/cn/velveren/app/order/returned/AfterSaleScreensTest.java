/*
 * Drives the after-sale screens against a ShopServer that is reset before each test: the list
 * OrderReturnedActivity, the apply screen OrderReturnedApplyActivity and the audit detail. Helpers
 * find views by predicate, read the newest showing dialog, and step through the apply form's bars
 * and their option dialogs, while rights() reads the after-sales the server has stored. Some tests
 * apply through the screens; others submit through OrderReturnedDetailViewModel with a bare host
 * activity and then check the list. Every activity started through open is kept in opened and
 * destroyed after the test.
 */
package cn.velveren.app.order.returned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.order.api.OrderRepository;
import cn.velveren.app.order.model.OrderCreateApplyBean;
import cn.velveren.app.order.model.OrderCreateApplyResult;
import cn.velveren.app.order.model.OrderCreateRights;
import cn.velveren.app.order.model.OrderCreateRightsItem;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The after-sale list (OrderReturnedActivity) and the apply screen it opens, on the stand-in server's order S5100002 (one skimmed milk). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AfterSaleScreensTest {
    /**
     * Holds controllers in the order they were opened; close pauses, stops and destroys each one,
     * including ones a test left behind.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serve() {
        ShopServer.start().reset();
        Await.online();
    }

    @After
    public void close() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Tests the root itself first, then its children depth-first, and returns the first match or
     * null. It is package-private so other tests in the package can use it.
     */
    static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        // Requires isShown as well as an exact text, so views in hidden pages or in closed parts
        // of the layout do not match.
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    private static View dialog() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only one that is still showing counts;
        // null means no dialog is open.
        return shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : null;
    }

    /** Taps a bar of the apply screen, then the option of that text in the dialog it opens (the reasons come from a request the screen sends as it opens: a dialog opened before they came is closed and opened again). */
    private static void choose(AppCompatActivity screen, int bar, String option) throws InterruptedException {
        Await.until(() -> {
            if (dialog() != null && text(dialog(), option) == null) {
                // A back press is sent as a down event followed by an up event.
                dialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                dialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                // Idling runs the dismissal, so dialog() returns null in the check below and the
                // bar is tapped again in the same poll.
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            if (dialog() == null) {
                Finger.tap(screen.findViewById(bar));
            }
            return dialog() != null && text(dialog(), option) != null;
        });
        // Taps the option view that the wait last found in the open dialog.
        Finger.tap(text(dialog(), option));
    }

    private static JsonArray rights() {
        // This is null until the server has stored any after-sale, which is why callers check for
        // null before reading the size.
        return ShopServer.start().data().getAsJsonArray("rights");
    }

    /** The apply screen's intent, as the list's apply button starts it for order S5100002. */
    private Intent applyingFromTheList() throws InterruptedException {
        OrderReturnedActivity list = open(OrderReturnedActivity.class, new Intent());
        // Waits until the list shows the order before looking for its button.
        Await.until(() -> text(list.getWindow().getDecorView(), "S5100002") != null);
        // The apply button is the first shown view with the actionButton id, found depth-first.
        Finger.tap(find(list.getWindow().getDecorView(), v -> v.getId() == ResourceIds.ViewIds.actionButton && v.isShown()));
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below,
        // which removes it.
        Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent applying = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderReturnedApplyActivity.class.getName(), applying.getComponent().getClassName());
        return applying;
    }

    /** Opens the apply screen and picks the goods offered, as the user does first. */
    private OrderReturnedApplyActivity withTheGoodsPicked(Intent applying) throws InterruptedException {
        OrderReturnedApplyActivity screen = open(OrderReturnedApplyActivity.class, applying);
        // Taps the goods bar until its dialog opens, because the first taps can come before the
        // screen is ready.
        Await.until(() -> {
            if (dialog() == null) {
                Finger.tap(screen.findViewById(R.id.ll1));
            }
            return dialog() != null;
        });
        // Picks the one selectable goods row and confirms it.
        Finger.tap(dialog().findViewById(R.id.order_dialog_apply_return_goods_cl));
        Finger.tap(dialog().findViewById(R.id.selectConfirmText));
        return screen;
    }

    @Test
    public void aPhotoThatFailsToUploadSaysSoAndLeavesTheFormFree() throws InterruptedException {
        OrderReturnedApplyActivity screen = open(OrderReturnedApplyActivity.class, applyingFromTheList());
        android.view.ViewGroup photos = screen.findViewById(R.id.releatedropUp);
        // swipeTo scrolls the form until the photos row has a first child, and that child holds
        // the add button.
        View add = Finger.swipeTo(screen.findViewById(R.id.nested_scrollview_apply_return), () -> photos.getChildAt(0));
        Finger.tap(add.findViewById(ResourceIds.Id.vReportAddImage));
        Finger.tap(dialog().findViewById(com.tencent.srmsdk.imagepicker.R.id.mine_photo_album));
        // The album option starts the picker for a result. The test returns a picked picture to
        // the screen as if the picker had finished.
        Intent picking = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picking, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new com.tencent.srmsdk.imagepicker.PortraitBean("/sdcard/DCIM/box.jpg", null, false)));
        String failed = screen.getString(R.string.mine_data_upload_fail);
        // The upload of that picture fails, and the screen shows the mine_data_upload_fail toast.
        Await.until(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failure the submit button is visible again.
        assertTrue("the form shows again", screen.findViewById(R.id.tv_submit).isShown());
    }

    @Test
    public void aReturnAppliedFromTheListIsKeptByTheServerAndNoMoreThanIsLeft() throws InterruptedException {
        Intent applying = applyingFromTheList();

        OrderReturnedApplyActivity screen = withTheGoodsPicked(applying);
        // Chooses refund only, a full package and the reason, then picks the radioType40 option in
        // the logistics dialog.
        choose(screen, R.id.order_apply_return_ll_type, screen.getString(R.string.order_apply_return_type_money));
        choose(screen, R.id.order_apply_return_ll_package, screen.getString(R.string.order_apply_return_package_full));
        choose(screen, R.id.order_apply_return_ll_reason, "Quality problem");
        Finger.tap(screen.findViewById(R.id.return_apply_logistics_bar));
        Finger.tap(dialog().findViewById(R.id.radioType40));
        Finger.tap(screen.findViewById(R.id.tv_submit));
        // Waits for exactly one stored after-sale and for the screen to finish.
        Await.until(() -> rights() != null && rights().size() == 1 && screen.isFinishing());

        JsonObject made = rights().get(0).getAsJsonObject();
        // The stored after-sale has rightsType 20 and rightsReasonType 2 for the chosen options,
        // and a quantity of 1, which is all of the order's milk.
        assertEquals(20, made.getAsJsonObject("rights").get("rightsType").getAsInt());
        assertEquals(2, made.getAsJsonObject("rights").get("rightsReasonType").getAsInt());
        assertEquals(1, made.getAsJsonArray("rightsItem").get(0).getAsJsonObject().get("rightsQuantity").getAsInt());
        assertTrue(screen.isFinishing());

        // The milk is all in that after-sale: opened again, the screen offers nothing to choose and sends nothing.
        OrderReturnedApplyActivity again = open(OrderReturnedApplyActivity.class, applying);
        // Taps the goods bar until the dialog shows the row of goods that can no longer be chosen.
        Await.until(() -> {
            if (dialog() == null || dialog().findViewById(R.id.order_dialog_apply_return_goods_un_cl) == null) {
                Finger.tap(again.findViewById(R.id.ll1));
            }
            return dialog() != null && dialog().findViewById(R.id.order_dialog_apply_return_goods_un_cl) != null;
        });
        // No selectable goods row exists, because nothing is left to return.
        assertEquals(null, dialog().findViewById(R.id.order_dialog_apply_return_goods_cl));
        Finger.tap(dialog().findViewById(R.id.selectConfirmText));
        // Submitting with no goods picked gives the order_apply_return_hint_goods toast, and the
        // server still holds a single after-sale.
        Finger.tap(again.findViewById(R.id.tv_submit));
        String chooseFirst = again.getString(R.string.order_apply_return_hint_goods);
        Await.until(() -> chooseFirst.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(chooseFirst, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, rights().size());
    }

    @Test
    public void theListShowsTheServersAfterSalesInProgress() throws InterruptedException {
        // Builds an application for one unit of the order's goods and sends it through the view
        // model, skipping the apply screen.
        OrderCreateRights asked = new OrderCreateRights(1, "S5100002", "Broken", 2590L, new ArrayList<>(), 1, 2, 10);
        OrderCreateApplyBean bean = new OrderCreateApplyBean(asked, List.of(new OrderCreateRightsItem(2590L, 1, 2002L, 1002L)),
                "Lin", "13800000000", 1L, 0, null, "", "", "", 0L);
        // A bare AppCompatActivity is enough to host the submit call.
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        // Await.values collects what the submit emits; the first result carries the new
        // after-sale's number.
        List<OrderCreateApplyResult> made = Await.values(new OrderReturnedDetailViewModel(new OrderRepository())
                .submitReturnApply(host, bean, () -> kotlin.Unit.INSTANCE));
        String rightsNo = made.get(0).getRightsNo();

        OrderReturnedActivity list = open(OrderReturnedActivity.class, new Intent());
        ViewPager pager = list.findViewById(R.id.order_returned_goods_viewpager);
        Finger.tap(((TabLayout) list.findViewById(R.id.order_returned_goods_tabs)).getTabAt(1).view); // the tab of those in progress
        Await.ticking(() -> { pager.computeScroll(); return pager.getScrollX() == pager.getWidth(); }); // frames scroll its page in
        assertEquals("the page of those in progress is shown", pager.getWidth(), pager.getScrollX());
        // an earlier answer may reach the list first, and the shown tab loads again: the server's own state is listed once loaded
        boolean[] listed = {false};
        // The assignment inside the condition keeps the last check. The wait lasts until both the
        // new number and the Under review state are shown.
        Await.until(() -> listed[0] = text(list.getWindow().getDecorView(), rightsNo) != null
                && text(list.getWindow().getDecorView(), "Under review") != null);
        assertTrue(listed[0]);
    }

    @Test
    public void anAfterSaleCancelledFromTheListShowsClosed() throws InterruptedException {
        // The same application as in the previous test, made through the view model so that the
        // list has one after-sale in progress to cancel.
        OrderCreateRights asked = new OrderCreateRights(1, "S5100002", "Broken", 2590L, new ArrayList<>(), 1, 2, 10);
        OrderCreateApplyBean bean = new OrderCreateApplyBean(asked, List.of(new OrderCreateRightsItem(2590L, 1, 2002L, 1002L)),
                "Lin", "13800000000", 1L, 0, null, "", "", "", 0L);
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        Await.values(new OrderReturnedDetailViewModel(new OrderRepository()).submitReturnApply(host, bean, () -> kotlin.Unit.INSTANCE));

        OrderReturnedActivity list = open(OrderReturnedActivity.class, new Intent());
        ViewPager pager = list.findViewById(R.id.order_returned_goods_viewpager);
        Finger.tap(((TabLayout) list.findViewById(R.id.order_returned_goods_tabs)).getTabAt(1).view); // the tab of those in progress
        Await.ticking(() -> { pager.computeScroll(); return pager.getScrollX() == pager.getWidth(); }); // frames scroll its page in
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the tab's list loads again
        View root = list.getWindow().getDecorView();
        String cancel = list.getString(R.string.order_detail_return_cancel_application);
        // Waits for the cancel action of that after-sale, taps it, and confirms in the dialog with
        // the login_confirm button.
        Await.until(() -> text(root, cancel) != null);
        Finger.tap(text(root, cancel));
        Finger.tap(text(dialog(), list.getString(R.string.login_confirm)));
        // After the cancel the row shows the after_sale_state_failure text, and the stored
        // rightsStatus becomes 60.
        Await.until(() -> text(root, list.getString(R.string.after_sale_state_failure)) != null);
        assertEquals(60, rights().get(0).getAsJsonObject().getAsJsonObject("rights").get("rightsStatus").getAsInt());
        assertTrue(text(root, list.getString(R.string.after_sale_state_failure)) != null);
        // Neither the review state nor the no-logistics text is left on screen.
        assertEquals(null, text(root, "Under review"));
        assertEquals(null, text(root, list.getString(R.string.order_detail_return_logistics_not_info)));
    }

    @Test
    public void theStoreToReturnToIsChosenFromTheServersStoresByCity() throws InterruptedException {
        OrderReturnedApplyActivity screen = withTheGoodsPicked(applyingFromTheList());
        // Choosing return with refund and the store logistics option shows the return-to-store
        // view.
        choose(screen, R.id.order_apply_return_ll_type, screen.getString(R.string.order_apply_return_type_goods_money));
        choose(screen, R.id.return_apply_logistics_bar, screen.getString(R.string.order_logistics_shop));
        cn.velveren.app.view.OrderReturnGoodsLogisticsView logistics = screen.findViewById(R.id.log_ll);
        Finger.tap(logistics.findViewById(ResourceIds.ViewIds.ll_back_store));
        // The store dialog lists the server's stores under their city, and the city's name is
        // shown as well.
        Await.until(() -> dialog() != null && text(dialog(), "Pudong store") != null);
        assertTrue(text(dialog(), "上海") != null);
        Finger.tap(text(dialog(), "Pudong store"));
        // Confirming puts store id 6758 and its name into the logistics view.
        Finger.tap(dialog().findViewById(ResourceIds.ViewIds.store_address_dialog_tv_confirm));
        assertEquals("6758", logistics.getMBackStoreId());
        assertEquals("Pudong store", ((TextView) logistics.findViewById(ResourceIds.ViewIds.tv_back_store_name)).getText().toString());

        // With a day picked, the after-sale sent keeps the store, and its detail shows it.
        choose(screen, R.id.order_apply_return_ll_package, screen.getString(R.string.order_apply_return_package_full));
        choose(screen, R.id.order_apply_return_ll_reason, "Quality problem");
        // The time picker is confirmed with the day it offers first.
        Finger.tap(logistics.findViewById(ResourceIds.ViewIds.ll_back_time));
        Finger.tap(dialog().findViewById(ResourceIds.ViewIds.time_picker_dialog_tv_confirm));
        ((TextView) screen.findViewById(R.id.et_receiver_name)).setText("Lin");
        ((TextView) screen.findViewById(R.id.et_receiver_mobile)).setText("13800000000");
        // Submits with the receiver name and mobile filled in. If no after-sale is stored, the
        // latest toast serves as the failure message.
        Finger.tap(screen.findViewById(R.id.tv_submit));
        Await.until(() -> rights() != null && rights().size() == 1);
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 1, rights().size());
        JsonObject kept = rights().get(0).getAsJsonObject().getAsJsonObject("rights");
        // The stored after-sale keeps the chosen store's id, and its rightsNo opens the audit
        // detail.
        assertEquals("6758", kept.get("backStoreId").getAsString());
        OrderReturnedAuditDetailActivity detail = open(OrderReturnedAuditDetailActivity.class,
                new Intent().putExtra(OrderReturnedAuditDetailActivity.PARAMS_RIGHTS_NO, kept.get("rightsNo").getAsString()));
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(ResourceIds.ViewIds.audit_detail_recycler);
        // The store row lies below the first screen: the list is swiped on to it.
        Await.until(() -> Finger.swipeTo(rows, () -> text(rows, "Pudong store")) != null);
        assertNotNull("the detail's store row", text(rows, "Pudong store"));
    }
}
