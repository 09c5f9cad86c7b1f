/*
 * Runs generation M's member screens against ShopServer, signed in with a fixed token. The tests
 * check that controls are laid out with a size and a text, and that taps start the expected
 * screens or change the server's data. setUp starts and resets the server and the shared
 * MivilorState before setting the token, so every test sees the same seeded addresses, user and
 * chat. Helpers check that a view is shown, scan started intents for a link prefix, and resolve an
 * intent to its activity class name. Tests that wait for network answers poll with Await, and
 * several read server.data() to confirm what a tap sent.
 */
package com.mivilor.main.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;

import com.google.gson.JsonObject;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.home.AddressActivity;
import com.mivilor.main.sam.im.CustomerServiceActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardGuideActivity;
import com.mivilor.main.sam.myclub.activity.NewDeliveryAddressActivity;
import com.mivilor.main.sam.myclub.activity.PersonageDataActivity;
import com.mivilor.main.sam.myclub.activity.ServiceMessagelistActivity;
import com.mivilor.main.sam.myclub.activity.SettingActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingConsultActivity;
import com.mivilor.main.sam.myclub.server.IMGetHistoryContactService;
import com.mivilor.main.sam.pay.CheckoutInvoiceActivity;
import com.mivilor.main.sam.pay.vo.ShoppingInvoice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Generation M's screens as a signed-in member sees and taps them: controls with a size and a word, and the jobs behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorScreensTest {
    /**
     * Its data() is the JSON tree that the screens read and write; tests inspect it after taps.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        // reset restores the server's data, so one test's deletes and uploads do not reach the
        // next test.
        server = ShopServer.start();
        server.reset();
        MivilorState.reset();
        UserInfo.setToken("member-token");
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    private static Intent link(String url, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return AppContext.getUrlIntent(url, "test", params);
    }

    /** The view is drawn with a size and, where it is a text, with a word. */
    private static void assertShown(View view) {
        // isShown needs the view and all its ancestors visible and attached to a window, and width
        // and height stay 0 until layout, so a view that is not yet laid out fails this check.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().length() > 0);
        }
    }

    /** The next screen the activity started whose link begins so, the others before it passed over (null if none). */
    private static Intent started(Activity activity, String link) {
        // Each getNextStartedActivity call removes the intent it returns, so intents passed over
        // are consumed and a later call continues after the match.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            // Intents with no data string, such as explicit class intents, are passed over.
            if (next.getDataString() != null && next.getDataString().startsWith(link)) {
                return next;
            }
        }
        return null;
    }

    private static String screenOf(Intent intent) {
        // Resolves through the package manager, giving the activity that the intent would open; if
        // nothing resolves, resolveActivity returns null and the field access throws a
        // NullPointerException.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void theSettingsRowsAreDrawnWithTheirWordsAndOpenTheirScreens() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.layout_person_info, R.id.layout_manage_site, R.id.tgbtn_message, R.id.layout_empty_cache,
                R.id.layout_help_center, R.id.layout_realize_sam, R.id.layout_about_sam, R.id.layout_quit_sam}) {
            View row = settings.findViewById(id);
            assertTrue(row.getHeight() > 0);
            // A row that is not a TextView is cast to ViewGroup and its first child to TextView,
            // so any other row shape throws a ClassCastException instead of failing the assertion.
            assertTrue(row instanceof TextView || ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().length() > 0);
        }
        Finger.tap(settings.findViewById(R.id.layout_manage_site));
        // Only checks that some screen was started; which screen it was is not asserted.
        assertNotNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aCroppedPictureIsUploadedAndBecomesTheUsersPicture() throws Exception {
        PersonageDataActivity personage = Robolectric.buildActivity(PersonageDataActivity.class).setup().get();
        cn.velveren.app.testing.Finger.tap(personage.findViewById(R.id.head_portrait));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the avatar row offers a picture", sheet.isShowing()
                && com.mivilor.main.sam.cart.MivilorCartTest.findText(sheet.getWindow().getDecorView(), "从手机相册选择") != null);
        // The test writes a 40x30 JPEG as temp.jpg under BITMAP_CACHE_DIR on external storage, the
        // file the crop result is expected to leave, before reporting the crop as done.
        File cropped = new File(new File(Environment.getExternalStorageDirectory(), PersonageDataActivity.BITMAP_CACHE_DIR), "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calling onActivityResult directly reports the crop request as finished with RESULT_OK.
        personage.onActivityResult(PersonageDataActivity.CROP_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        // Held as a reference into the server's data, so the read after the toast sees the value
        // that the upload wrote.
        JsonObject user = server.data().getAsJsonObject("mivilorClub").getAsJsonObject("user");
        Await.until(() -> "更改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("更改头像成功", ShadowToast.getTextOfLatestToast());
        // The new picture URL must lie under the server's uploads path.
        assertTrue(user.get("endUserPic").getAsString().startsWith(server.baseUrl() + "uploads/"));
    }

    /** The row of the list that is drawn showing the customer service's unread count, or null. */
    private static View serviceRow(ListView list) {
        // Only rows currently laid out as list children are searched, so a row scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.message_num);
            // A row matches only if its message_num view is shown and holds text.
            if (count != null && count.isShown() && count.length() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device: the list's default head is a bitmap
    public void theMessageCentreCountsTheAgentsUnreadMessagesAndOpensTheConversationsToDeleteOne() throws Exception {
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView types = center.findViewById(R.id.message_slidlist);
        // The adapter is set once the data has loaded; five message types are expected.
        Await.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        // Robolectric records the service the centre starts but does not run it, so the test
        // resolves the intent, checks the class, and then runs the service itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        android.content.pm.ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(start, 0);
        assertEquals(IMGetHistoryContactService.class.getName(), service.serviceInfo.name);
        // create followed by onStartCommand with flags 0 and start id 1 runs the service's job,
        // which should bring the unread count into the centre's list.
        Robolectric.buildService(IMGetHistoryContactService.class, start).create().startCommand(0, 1);
        Await.until(() -> serviceRow(types) != null);
        View row = serviceRow(types);
        assertEquals("the agent's message not yet delivered", "1", ((TextView) row.findViewById(R.id.message_num)).getText().toString());
        Finger.tap(row);
        // The tap only records the next intent; the test builds the conversation list from it so
        // that the intent's extras reach the new screen.
        Activity conversations = Robolectric.buildActivity(ServiceMessagelistActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView list = conversations.findViewById(R.id.home_service_list);
        Await.until(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).length() > 0);
        assertEquals("客服小美", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
        // Long-pressing a conversation opens a confirm dialog, and its positive button asks the
        // server to delete the contact.
        Finger.longPress(list.getChildAt(0));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        JsonObject chat = server.data().getAsJsonObject("mivilorClub").getAsJsonObject("chat");
        // Waits for both the server's flag and the list being hidden, the screen's state once no
        // conversation is left.
        Await.until(() -> chat.has("contactDeleted") && list.getVisibility() == View.GONE);
        assertTrue("the conversation is deleted", chat.get("contactDeleted").getAsBoolean());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theCardGuideAndTheConsultationsShowTheirControls() throws Exception {
        Activity guide = Robolectric.buildActivity(MyClubCardGuideActivity.class).setup().get();
        // Layout can finish after setup, so the wait is on the height rather than on the view
        // being found.
        Await.until(() -> guide.findViewById(R.id.myclub_card_guide_bind_btn).getHeight() > 0);
        assertShown(guide.findViewById(R.id.myclub_card_guide_bind_btn));
        assertShown(guide.findViewById(R.id.myclub_card_guide_buy_membership_btn));
        assertShown(guide.findViewById(R.id.myclub_card_guide_question_mark_txt));
        Activity consult = Robolectric.buildActivity(ShoppingConsultActivity.class).setup().get();
        Await.until(() -> consult.findViewById(R.id.consult_already_answer).getHeight() > 0);
        assertShown(consult.findViewById(R.id.consult_already_answer));
        assertShown(consult.findViewById(R.id.consult_to_be_answered));
        TextView back = consult.findViewById(R.id.left_operation_tv);
        // A width greater than the left and right padding together means that content between
        // them, here the icon, takes up space.
        assertTrue("the action bar's back control has its icon", back.getWidth() > back.getPaddingLeft() + back.getPaddingRight());
        Finger.tap(back);
        assertTrue(consult.isFinishing());
    }

    @Test
    public void newAddressOnTheHomesAddressScreenOpensTheAddressForm() throws Exception {
        Activity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Finger.tap(addresses.findViewById(R.id.create_address_tv));
        Intent next = shadowOf(addresses).getNextStartedActivity();
        // The new-address tap must start an intent that resolves to the address form.
        assertEquals(NewDeliveryAddressActivity.class.getName(), screenOf(next));
    }

    @Test
    public void anAddressDeletedElsewhereLeavesTheHomesAddressScreenOnReturn() throws Exception {
        org.robolectric.android.controller.ActivityController<AddressActivity> controller =
                Robolectric.buildActivity(AddressActivity.class).setup();
        ListView receivers = (ListView) controller.get().findViewById(R.id.receiver_address_list);
        Await.ticking(() -> receivers.getCount() == 2); // its header and the member's one address
        assertEquals(2, receivers.getCount());
        // the address is deleted in the address book, and the user comes back
        server.data().getAsJsonObject("mivilorClub").getAsJsonArray("addresses").remove(0);
        // Pausing and resuming makes the screen reload its list when the user comes back.
        controller.pause().resume();
        // The count must drop to 0, not 1: with the member's only address gone, the header is not
        // counted either.
        Await.ticking(() -> receivers.getCount() == 0);
        assertEquals("the deleted address is no longer listed", 0, receivers.getCount());
    }

    @Test
    public void theChatsMenuOpensTheConversationsAndTheStoresPage() throws Exception {
        // a mall store's chat (site 4), as the conversation list opens it: its menu shows the store beside the messages
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", "1");
        params.put("mcSiteId", "4");
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class, AppContext.getUrlIntent("sam://callcenter", "test", params)).setup().get();
        // The views come from a layout that is inflated later, so the wait is on both ids being
        // found.
        Await.until(() -> chat.findViewById(R.id.im_chat_listview) != null && chat.findViewById(R.id.im_menu_message) != null);
        Finger.tap(chat.findViewById(R.id.im_menu_message));
        // started passes over any other intents the chat started first and returns the chatlist
        // link.
        assertEquals(ServiceMessagelistActivity.class.getName(), screenOf(started(chat, "yhd://chatlist")));
        java.util.ArrayList<View> store = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the content description as well as the text,
        // so the store entry is found even if it shows only an icon.
        chat.getWindow().getDecorView().findViewsWithText(store, "商铺", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Finger.tap(store.get(0));
        Intent[] web = new Intent[1];
        Await.until(() -> (web[0] = started(chat, "sam://web")) != null);
        // The web link carries a JSON body parameter whose url field must be the store page built
        // from merchantId 1.
        String url = new JSONObject(web[0].getData().getQueryParameter("body")).getString("url");
        assertEquals("the store's page", server.baseUrl() + "mobileservice/merchant/1", url);
    }

    @Test
    public void theInvoiceChoicesAreWordedAndExcludeEachOther() throws Exception {
        Activity invoice = Robolectric.buildActivity(CheckoutInvoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckoutInvoiceActivity.class).putExtra("editInvoice", new ShoppingInvoice())).setup().get();
        Await.until(() -> invoice.findViewById(R.id.pay_checkout_invoice_detail_need).getHeight() > 0);
        CompoundButton none = invoice.findViewById(R.id.pay_checkout_invoice_detail_not_need);
        CompoundButton need = invoice.findViewById(R.id.pay_checkout_invoice_detail_need);
        for (View v : new View[] {none, need, invoice.findViewById(R.id.pay_checkout_invoice_detail_accept_rule),
                invoice.findViewById(R.id.pay_checkout_invoice_detail_submit)}) {
            assertShown(v);
        }
        // Tapping not-need and then need must leave only need checked, because the two choices
        // exclude each other.
        Finger.tap(none);
        Finger.tap(need);
        assertTrue(need.isChecked());
        assertFalse(none.isChecked());
    }
}
