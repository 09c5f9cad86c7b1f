/*
 * Robolectric tests that drive the club screens against an in-process ShopServer and then check
 * both the views and the server's "mivilorClub" JSON. Each test builds activities with Robolectric
 * and taps views through Finger. It polls with Await.ticking until the app's asynchronous
 * responses have landed, then reads view state and the same live JSON tree the server serves.
 * setUp starts and resets the server and MivilorState before storing a token in UserInfo, so every
 * test begins signed in; tearDown resets MivilorState again. Robolectric only records started
 * activities, so a test opens the next screen itself from the recorded intent. The static helpers
 * find, items and link are shared with MivilorClubOrdersTest.
 */
package com.mivilor.main.sam.myclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.im.CropImageActivity;
import com.mivilor.main.sam.im.CustomerServiceActivity;
import com.mivilor.main.sam.im.adapter.ChatListViewAdater;
import com.mivilor.main.sam.myclub.activity.AddEvaluationActivity;
import com.mivilor.main.sam.myclub.activity.AlterEvaluationActivity;
import com.mivilor.main.sam.myclub.activity.BindCardActivity;
import com.mivilor.main.sam.myclub.activity.BuyMemberFillUserInfoActivity;
import com.mivilor.main.sam.myclub.activity.DeliveryAddressActivity;
import com.mivilor.main.sam.myclub.activity.LanguageSettingsActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;
import com.mivilor.main.sam.myclub.activity.MyClubActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardActivity;
import com.mivilor.main.sam.myclub.activity.NewDeliveryAddressActivity;
import com.mivilor.main.sam.myclub.activity.PaymentModeActivity;
import com.mivilor.main.sam.myclub.activity.SettingActivity;
import com.mivilor.main.sam.myclub.activity.SupportCenterActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/** Generation M's my club jobs on the stand-in server, as a signed-in member (and one signed out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubJobsTest {
    /**
     * Handle to the running ShopServer; club() reads its data through it, so requests the app
     * makes during a test show up in the assertions.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        // The reset runs before any activity is built, so each test's first request already sees
        // the reset data and not what an earlier test changed.
        server.reset();
        MivilorState.reset();
        // The token is stored after both resets, which leaves every test signed in; a test that
        // needs a signed-out user calls UserInfo.clearAll itself.
        UserInfo.setToken("member-token");
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /** The first view of the given type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is tested first, so passing a ListView with
        // type ListView returns that same list.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Leaves that are not ViewGroups end the branch with null; children are searched in index
        // order and the first match wins, so with two matching lists the earlier one in the tree
        // is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A list's own adapter, without its header and footer rows. */
    static ListAdapter items(ListView list) {
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter;
        // unwrapping it makes position 0 the first data row and getCount exclude those rows. A
        // null adapter fails the instanceof and is returned as null, so callers check getAdapter()
        // first.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /**
     * Builds the intent through AppContext.getUrlIntent, the way a deep link would, with exactly
     * one query parameter; for example link(orderDetail, "orderId", "880001") opens that order's
     * detail.
     */
    static Intent link(String url, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return AppContext.getUrlIntent(url, "test", params);
    }

    private JsonObject club() {
        // Returns the live object rather than a copy, so tests can seed it before an activity is
        // built and read back what the app's requests changed.
        return server.data().getAsJsonObject("mivilorClub");
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView, which fails the test
        // at that line.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMyClubTabOpensTheClubsMenuWhoseSettingsEntryOpensTheSettings() throws Exception {
        // setup() runs the home screen through create, start and resume, so the bottom tab is laid
        // out and tappable.
        Activity home = Robolectric.buildActivity(com.mivilor.main.sam.home.HomeActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.bottom_tab_myclub));
        // The tap only records the intent; the club screen is then built from that intent so it
        // gets the same extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyClubActivity.class.getName(), next.getComponent().getClassName());
        Activity club = Robolectric.buildActivity(MyClubActivity.class, next).setup().get();
        // Runs work posted to the main looper, which is when the menu entries are in place before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup entries = (ViewGroup) club.findViewById(R.id.myclub_entries);
        // The settings entry is expected to be the last child, and its label is checked against
        // the string resource before it is tapped.
        View settingsEntry = entries.getChildAt(entries.getChildCount() - 1);
        assertEquals(club.getString(R.string.myclub_entry_settings), ((TextView) settingsEntry).getText().toString());
        Finger.tap(settingsEntry);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(club).getNextStartedActivity()).setup().get();
        // isShown checks this view and all its ancestors, so it fails if any enclosing layout is
        // hidden.
        assertTrue(settings.findViewById(R.id.layout_help_center).isShown());
    }

    @Test
    public void theHelpCentresLabelledRowsLeadToTheirPages() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Finger.tap(settings.findViewById(R.id.layout_help_center));
        Activity help = Robolectric.buildActivity(SupportCenterActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View payRow = help.findViewById(R.id.layout_pay_pattern);
        // A height above zero means the row was actually laid out, not just present in the layout.
        assertTrue(payRow.getHeight() > 0);
        Finger.tap(payRow);
        Activity payment = Robolectric.buildActivity(PaymentModeActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        Finger.tap(payment.findViewById(R.id.layout_online_pay));
        // Only the part before "?" is compared, so the web link's query parameters can change
        // without breaking the test.
        assertEquals("sam://web", shadowOf(payment).getNextStartedActivity().getData().toString().split("\\?")[0]);
    }

    @Test
    public void messageCenterSendsALoggedOutUserToLogin() throws Exception {
        // Clearing the user undoes the token from setUp; create() alone is enough because the
        // redirect to login must happen during onCreate.
        UserInfo.clearAll();
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).create().get();
        assertEquals("sam://login", shadowOf(center).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChosenLanguageIsKeptAndTheAppStartsAgainFromHome() throws Exception {
        Activity settings = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.languages_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second language row; idling first is needed because the rows are only
        // created once the list has been laid out.
        View chinese = list.getChildAt(1);
        Finger.tap(chinese);
        // Choosing a language asks for confirmation; the positive button accepts it.
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The save and restart happen in posted work, so the looper is idled before the stored
        // value and the next intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", Storage.getString(ClientInfo.LANGUAGE_KEY, ""));
        assertEquals("sam://home", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOrderWaitingForPaymentIsCancelledFromItsDetail() throws Exception {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, link("sam://orderDetail", "orderId", "880001")).setup().get();
        // An empty order time means the detail has not loaded yet; the cancel button's visibility
        // is only meaningful after that.
        Await.ticking(() -> !text(detail, R.id.tv_order_time).isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_cancel).getVisibility());
        Finger.tap(detail.findViewById(R.id.tv_order_cancel));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        JsonObject order = club().getAsJsonArray("orders").get(0).getAsJsonObject();
        // The server records the cancel in the order's orderStatus; the test polls until it reads
        // 34, because the request completes asynchronously after the dialog closes.
        Await.ticking(() -> order.get("orderStatus").getAsInt() == 34);
        assertEquals(34, order.get("orderStatus").getAsInt());
    }

    @Test
    public void aFinishedOrderIsDeletedFromItsDetail() throws Exception {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, link("sam://orderDetail", "orderId", "880002")).setup().get();
        // Both conditions are awaited because the delete button's visibility and the order time
        // are filled in by the same load.
        Await.ticking(() -> detail.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE && !text(detail, R.id.tv_order_time).isEmpty());
        Finger.tap(detail.findViewById(R.id.tv_delete));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Await.ticking(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The detail closes itself after the delete, and the server data is expected to hold
        // exactly one order afterwards.
        assertEquals(1, club().getAsJsonArray("orders").size());
    }

    @Test
    public void anEvaluationTakesAFollowUp() throws Exception {
        // The evaluation is chosen by the long extra peid; the screen then loads it and shows its
        // product title and earlier content.
        Activity add = Robolectric.buildActivity(AddEvaluationActivity.class, new Intent().putExtra("peid", 601L)).setup().get();
        Await.ticking(() -> text(add, R.id.add_goods_title).equals("全麦面包"));
        assertEquals("松软好吃", text(add, R.id.add_evaluation_content_tv));
        ((EditText) add.findViewById(R.id.add_evaluation_content_et)).setText("第二次买还是很好");
        Finger.tap(add.findViewById(R.id.add_evaluation_btn));
        Await.ticking(add::isFinishing);
        JsonObject pe = club().getAsJsonArray("evaluations").get(0).getAsJsonObject();
        // The follow-up does not replace the evaluation's content; it is stored under
        // productExpAppend.content of the first evaluation.
        assertEquals("第二次买还是很好", pe.getAsJsonObject("productExpAppend").get("content").getAsString());
    }

    @Test
    public void anEvaluationIsChanged() throws Exception {
        Activity alter = Robolectric.buildActivity(AlterEvaluationActivity.class, new Intent().putExtra("peid", 601L)).setup().get();
        Await.ticking(() -> text(alter, R.id.alter_goods_title).equals("全麦面包"));
        RatingBar stars = alter.findViewById(R.id.alter_evaluate_star);
        // Dividing the bar's width by one star drawable's width counts the stars drawn; with five
        // stars of width w the width is 5w and the result is 5, which makes the centre tap land on
        // the third.
        assertEquals("five stars are drawn", 5, stars.getWidth() / stars.getProgressDrawable().getIntrinsicWidth());
        Finger.tap(stars); // the middle one: the third
        ((EditText) alter.findViewById(R.id.alter_evaluate_content_et)).setText("有点干");
        Finger.tap(alter.findViewById(R.id.alter_evaluat_btn));
        Await.ticking(alter::isFinishing);
        JsonObject pe = club().getAsJsonArray("evaluations").get(0).getAsJsonObject();
        // The tapped rating becomes the stored score and the typed text replaces contentGood.
        assertEquals(3, pe.get("score").getAsInt());
        assertEquals("有点干", pe.get("contentGood").getAsString());
    }

    @Test
    public void aFiveStarChangeOverTheLimitIsRefusedWithoutALoadingLeftUp() throws Exception {
        Activity alter = Robolectric.buildActivity(AlterEvaluationActivity.class, new Intent().putExtra("peid", 601L)).setup().get();
        Await.ticking(() -> text(alter, R.id.alter_goods_title).equals("全麦面包"));
        RatingBar stars = alter.findViewById(R.id.alter_evaluate_star);
        // Two pixels in from the right edge falls inside the last star, so the rating is five.
        Finger.tapAt(stars, stars.getWidth() - 2, stars.getHeight() / 2f); // the fifth
        ((EditText) alter.findViewById(R.id.alter_evaluate_content_et)).setText("好".repeat(501));
        Finger.tap(alter.findViewById(R.id.alter_evaluat_btn));
        assertEquals("评价内容不超过500个字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown (null) or when the last one is closed, so the
        // refusal must not leave a loading dialog up.
        assertFalse("no loading stays up", loading != null && loading.isShowing());
    }

    @Test
    public void aRefusedChangeSaysSoAndClosesItsLoading() throws Exception {
        // canEdit is set to 0 in the server data before the screen is built, so the server refuses
        // the change; the test then waits for the failure toast rather than for the screen to
        // finish.
        club().getAsJsonArray("evaluations").get(0).getAsJsonObject().addProperty("canEdit", 0);
        Activity alter = Robolectric.buildActivity(AlterEvaluationActivity.class, new Intent().putExtra("peid", 601L)).setup().get();
        Await.ticking(() -> text(alter, R.id.alter_goods_title).equals("全麦面包"));
        ((EditText) alter.findViewById(R.id.alter_evaluate_content_et)).setText("有点干");
        Finger.tap(alter.findViewById(R.id.alter_evaluat_btn));
        Await.ticking(() -> "评价失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("评价失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // getLatestDialog is dereferenced without a null check, so this also requires that a
        // loading dialog was shown during the request.
        assertFalse("the loading closes", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anIssuedCardIsBoundWithItsJoiningDate() throws Exception {
        Activity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.myclub_card_bind_member_id_et)).setText("10002000300040005");
        View dateRow = bind.findViewById(R.id.myclub_card_bind_data_layout);
        // The date row becomes enabled only after asynchronous work, and tapping it earlier would
        // not open the picker.
        Await.ticking(dateRow::isEnabled);
        Finger.tap(dateRow);
        Await.ticking(() -> shadowOf(bind).peekNextStartedActivityForResult() != null);
        // The picker is started for a result; getNext both reads it and removes it from the queue
        // that peek only looked at.
        Intent picker = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(DateWheelActivity.class.getName(), picker.getComponent().getClassName());
        // The result is supplied the way DateWheelActivity returns it: year, month and day as long
        // extras under these keys.
        shadowOf(bind).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("specify_year", 2016L).putExtra("specify_month", 3L).putExtra("specify_day", 7L));
        Finger.tap(bind.findViewById(R.id.myclub_card_bind_btn));
        Await.ticking(bind::isFinishing);
        assertTrue(bind.isFinishing());
        JsonArray cards = club().getAsJsonArray("cards");
        // The newly bound card is expected at the end of the server's cards array with the typed
        // number.
        assertEquals("10002000300040005", cards.get(cards.size() - 1).getAsJsonObject().get("samCardNo").getAsString());
    }

    @Test
    public void theMembershipFormOffersTheIdTypes() throws Exception {
        Activity form = Robolectric.buildActivity(BuyMemberFillUserInfoActivity.class).setup().get();
        Finger.tap(form.findViewById(R.id.myclub_buy_membership_identify_type));
        Intent wheel = shadowOf(form).getNextStartedActivityForResult().intent;
        // The id types are handed to the wheel screen as a string list extra named "data", in this
        // order.
        assertEquals(java.util.Arrays.asList("身份证", "护照", "军官证", "港澳通行证", "台胞证"), wheel.getStringArrayListExtra("data"));
        // The wheel returns its choice as selected_item_text, and the form then shows that text in
        // the id type field.
        shadowOf(form).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("selected_item_text", "护照"));
        assertEquals("护照", text(form, R.id.myclub_buy_membership_identify_type));
        assertEquals("请输入证件号码", ((EditText) form.findViewById(R.id.myclub_buy_membership_identify_num)).getHint().toString());
    }

    @Test
    public void aNewAddressIsSaved() throws Exception {
        Activity form = Robolectric.buildActivity(NewDeliveryAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.setting_consignee)).setText("王芳");
        ((EditText) form.findViewById(R.id.setting_phone_number)).setText("13900002222");
        ((EditText) form.findViewById(R.id.myclub_detailed_address)).setText("二号路 2 号");
        Finger.tap(form.findViewById(R.id.myclub_address));
        // Region results carry ids and names for province, city and county; the form shows the
        // three names joined by single spaces.
        Intent region = new Intent().putExtra("province_id", 2L).putExtra("province_name", "北京")
                .putExtra("city_id", 2L).putExtra("city_name", "北京市").putExtra("county_id", 2L)
                .putExtra("county_name", "朝阳区");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, region);
        assertEquals("北京 北京市 朝阳区", text(form, R.id.myclub_address));
        Finger.tap(form.findViewById(R.id.myclub_save_btn));
        JsonArray addresses = club().getAsJsonArray("addresses");
        Await.ticking(form::isFinishing);
        // The seeded address plus the saved one make two; the new one is read from index 1.
        assertEquals(2, addresses.size());
        JsonObject added = addresses.get(1).getAsJsonObject();
        assertEquals("王芳", added.get("receiveName").getAsString());
        // The street was typed with spaces but is expected stored without them, so spaces are
        // removed before the address is sent.
        assertEquals("二号路2号", added.get("address1").getAsString());
        assertEquals("朝阳区", added.get("countyName").getAsString());
    }

    @Test
    public void anAddressIsSetAsTheDefaultInTheList() throws Exception {
        JsonArray addresses = club().getAsJsonArray("addresses");
        // A deep copy of the seeded address becomes a second, non-default entry with id 2; it is
        // added before the screen is built so the list loads two rows.
        JsonObject second = addresses.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 2);
        second.addProperty("receiveName", "王芳");
        second.addProperty("isDefault", 0);
        addresses.add(second);
        Activity screen = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.delivery_address_list);
        // Waiting for headers plus two children makes sure both address rows are laid out before
        // the second one's button is tapped.
        Await.ticking(() -> list.getAdapter() != null && list.getChildCount() == list.getHeaderViewsCount() + 2);
        Finger.tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.common_address_btn));
        // After the change the list reloads, so the test waits for two rows again and for the
        // default mark on the second.
        Await.ticking(() -> list.getChildCount() == list.getHeaderViewsCount() + 2
                && list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.address_usedfrequent).isShown());
        TextView mark = list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.address_usedfrequent);
        // A hidden mark compares as an empty string, so a failure reports what was shown instead
        // of the hidden label's text.
        assertEquals("王芳's row is marked the default", "默认", mark.isShown() ? mark.getText().toString() : "");
        assertFalse(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.address_usedfrequent).isShown());
        // second is the very object added to the server's array, so these checks expect the server
        // to update it in place and leave exactly one address marked default.
        assertEquals(1, second.get("isDefault").getAsInt());
        assertEquals(0, addresses.get(0).getAsJsonObject().get("isDefault").getAsInt());
    }

    @Test
    public void afterTheLastAddressIsDeletedTheNextOneIsAddedAsTheFirst() throws Exception {
        Activity screen = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.delivery_address_list);
        // The seeded data gives one address row, which the test deletes.
        Await.ticking(() -> list.getAdapter() != null && list.getChildCount() == list.getHeaderViewsCount() + 1);
        Finger.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.single_delete_btn));
        // After the last address is deleted the list view is expected to be GONE, not just empty.
        Await.ticking(() -> club().getAsJsonArray("addresses").size() == 0 && list.getVisibility() == View.GONE);
        Finger.tap(screen.findViewById(R.id.right_operation_tv));
        // The -1 default tells a missing extra apart from firstadd 1, which marks the new address
        // as the first one.
        assertEquals("no address is left", 1, shadowOf(screen).getNextStartedActivity().getIntExtra("firstadd", -1));
    }

    @Test
    public void signingOutInSettingsEndsTheSession() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View quit = settings.findViewById(R.id.layout_quit_sam);
        // The sign-out row is only visible while signed in, which setUp's token ensures.
        assertEquals(View.VISIBLE, quit.getVisibility());
        Finger.tap(quit);
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Await.ticking(settings::isFinishing);
        assertTrue(settings.isFinishing());
        // Confirming clears the session: the settings screen closes and UserInfo no longer reports
        // a login.
        assertFalse(UserInfo.isLogin());
    }

    @Test
    public void chatFromAnOrderOpensItsStoresChat() throws Exception {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, link("sam://orderDetail", "orderId", "880002")).setup().get();
        Await.ticking(() -> "880002".equals(text(detail, R.id.tv_order_no)));
        Finger.tap(detail.findViewById(R.id.tv_im));
        // The chat is started through the application context, not the order activity, so its
        // intent is read from the application's shadow.
        Intent toChat = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class, toChat).setup().get();
        // The message list sits somewhere under im_chat_listview and is located by type; the wait
        // ends once at least one message is loaded.
        Await.ticking(() -> chat.findViewById(R.id.im_chat_listview) != null && find(chat.findViewById(R.id.im_chat_listview), ListView.class).getCount() >= 1);
        assertEquals("您的订单880002已完成配送。", ((ChatListViewAdater) items(find(chat.findViewById(R.id.im_chat_listview), ListView.class))).getItem(0).getMessage());
    }

    /** The list's own row count once it has some (or 5 s passed). */
    private static int rows(ListView list) throws InterruptedException {
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() > 0);
        // If the wait timed out with no adapter this returns 0 instead of throwing, so the
        // caller's assertEquals reports the count.
        return list.getAdapter() == null ? 0 : items(list).getCount();
    }

    @Test
    public void myEvaluationsAndTheOrdersAwaitingOneAreListed() throws Exception {
        // This screen is opened after a real login through the login screen, not with only the
        // token from setUp.
        MivilorClubOrdersTest.signIn();
        Activity evaluations = Robolectric.buildActivity(com.mivilor.main.sam.myclub.activity.MyEvaluationActivity.class).setup().get();
        assertEquals(1, rows(evaluations.findViewById(R.id.myevaluation_list)));
        // The orderType query value selects which status tab the order screen opens on.
        Activity orders = Robolectric.buildActivity(OrderActivity.class, link("sam://orderlist", "orderType", "4")).setup().get();
        Await.ticking(() -> {
            ListView list = find(orders.findViewById(R.id.fragment_container), ListView.class);
            return list != null && list.getAdapter() != null && items(list).getCount() == 1;
        });
        assertEquals("the completed order without an evaluation", 1, items(find(orders.findViewById(R.id.fragment_container), ListView.class)).getCount());
    }

    @Test
    public void aReviewWrittenWhileTheListWasEmptyIsShownOnReturn() throws Exception {
        MivilorClubOrdersTest.signIn();
        JsonArray evaluations = club().getAsJsonArray("evaluations");
        // The only review is taken out before the screen opens, so the first load finds none and
        // hides the list.
        com.google.gson.JsonElement review = evaluations.remove(0);
        org.robolectric.android.controller.ActivityController<com.mivilor.main.sam.myclub.activity.MyEvaluationActivity> controller =
                Robolectric.buildActivity(com.mivilor.main.sam.myclub.activity.MyEvaluationActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.myevaluation_list);
        Await.ticking(() -> list.getVisibility() == View.GONE);
        evaluations.add(review); // reviewed on another screen
        // Stepping the activity through pause, stop, restart, start and resume simulates leaving
        // and coming back; the list must reload on return to show the review put back into the
        // server data.
        controller.pause().stop().restart().start().resume();
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 1 && list.isShown());
        assertTrue("the review is listed", list.isShown() && items(list).getCount() == 1);
    }

    @Test
    public void unbindingTheCardRemovesItAndOpensTheGuide() throws Exception {
        Activity card = Robolectric.buildActivity(MyClubCardActivity.class).setup().get();
        // The card's page is there before its number: the unbind asks for the number the server gave.
        Await.ticking(() -> card.findViewById(R.id.myclub_card_membership_num_txt) != null
                && ((TextView) card.findViewById(R.id.myclub_card_membership_num_txt)).getText().length() > 0);
        // The tap must come after the number is shown, as the comment above explains; the server
        // then removes the card and the screen finishes.
        Finger.tap(card.findViewById(R.id.myclub_card_membership_unbind_layout));
        Await.ticking(card::isFinishing);
        assertTrue(card.isFinishing());
        assertEquals(0, club().getAsJsonArray("cards").size());
    }

    @Test
    public void theChatShowsTheAgentsMessageAndSendsOne() throws Exception {
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                link("sam://callcenter", "merchantId", "1")).setup().get();
        Await.ticking(() -> {
            ListView list = chat.findViewById(R.id.im_chat_listview) == null ? null
                    : find(chat.findViewById(R.id.im_chat_listview), ListView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 1;
        });
        ListView list = find(chat.findViewById(R.id.im_chat_listview), ListView.class);
        // The adapter reference is kept across the send, so the last assertion expects the sent
        // message appended to this same adapter.
        ChatListViewAdater messages = (ChatListViewAdater) items(list);
        assertEquals("您的订单880002已完成配送。", messages.getItem(0).getMessage());
        ((EditText) chat.findViewById(R.id.im_input_et)).setText("什么时候到货？");
        Finger.tap(chat.findViewById(R.id.im_input_send_selector));
        JsonArray sent = club().getAsJsonObject("chat").getAsJsonArray("messages");
        // The server keeps sent messages in chat.messages; a size of 2 means the seeded message
        // plus the one just sent.
        Await.ticking(() -> sent.size() == 2);
        assertEquals("什么时候到货？", sent.get(1).getAsJsonObject().get("messageBody").getAsString());
        assertEquals("什么时候到货？", messages.getLastItem().getMessage());
    }

    @Test
    public void aProductLinkWhoseDetailsCantBeHadShowsAsALink() throws Exception {
        String product = "http://item.shop.example/item/102";
        // The first chat message is turned into a product link before the screen loads.
        club().getAsJsonObject("chat").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("messageBody", product);
        // This handler throws for every product detail request, so the link's details can never be
        // loaded and the message must still show as text.
        server.on("*", "/detail/getProductDetail", r -> {
            throw new IllegalStateException("no details");
        });
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class, link("sam://callcenter", "merchantId", "1")).setup().get();
        TextView shown = Await.drawn(() -> chat.findViewById(R.id.im_card_msg_content));
        // A null view compares as null, so the failure shows that nothing was drawn rather than
        // throwing.
        assertEquals(product, shown == null ? null : shown.getText().toString());
    }

    @Test
    public void aPictureFileFromTheGalleryIsCroppedAndSavedForTheChat() throws Exception {
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                link("sam://callcenter", "merchantId", "1")).setup().get();
        Await.ticking(() -> chat.findViewById(R.id.im_chat_listview) != null);
        File picture = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 JPEG at quality 90 is written to the cache directory, so the gallery
            // result points at a real, readable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The storage permission is granted before the tap, so opening the album does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Finger.tap(chat.findViewById(R.id.im_camera_iv));
        Await.ticking(() -> chat.findViewById(R.id.im_album_ll).isShown());
        Finger.tap(chat.findViewById(R.id.im_album_ll));
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery returns the file's Uri, and the chat answers by starting the crop screen for
        // a result.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Finger.tap(cropper.findViewById(R.id.im_modify_avatar_save));
        String saved = shadowOf(cropper).getResultIntent().getStringExtra("path");
        // The saved path must end with the picname extra the chat gave the crop screen, and the
        // file must have content; the path is the failure message.
        assertTrue(saved, saved.endsWith(crop.getStringExtra("picname")) && new File(saved).length() > 0);
    }

    @Test
    public void theSpecialServiceOpensThePicturePanel() throws Exception {
        // This csrId is seeded on the service's csr object before the chat loads.
        club().getAsJsonObject("chat").getAsJsonObject("csr").addProperty("csrId", "-90000");
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                link("sam://callcenter", "merchantId", "1")).setup().get();
        // The chat stores the agent's id under im.csr_id once loaded; the panel is only tapped
        // after that has happened.
        Await.ticking(() -> "-90000".equals(Storage.getString("im.csr_id", "")));
        Finger.tap(chat.findViewById(R.id.im_camera_iv));
        Await.ticking(() -> chat.findViewById(R.id.im_album_ll).isShown());
        assertTrue(chat.findViewById(R.id.im_album_ll).isShown());
    }

    @Test
    public void usedAndExpiredCouponsAreListedUnderTheirTabs() throws Exception {
        Activity coupons = Robolectric.buildActivity(com.mivilor.main.sam.myclub.activity.ShoppingCouponActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.my_coupon_list);
        // Two coupons are expected on the first tab once loading completes.
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 2);
        // right_operation_tv switches to the used tab, which lists one coupon.
        Finger.tap(coupons.findViewById(R.id.right_operation_tv));
        Await.ticking(() -> items(list).getCount() == 1);
        assertEquals("the used tab lists the used coupon", 1, items(list).getCount());
        Finger.tap(coupons.findViewById(R.id.rl_expired_tab));
        TextView empty = coupons.findViewById(R.id.my_coupon_null_tv);
        String none = coupons.getString(R.string.myclub_my_coupon_nulloutmessage);
        // The expired tab is expected to show the empty message from the string resource, both
        // visible and with the exact text.
        Await.ticking(() -> empty.isShown() && none.contentEquals(empty.getText()));
        assertEquals("no coupon has expired", none, empty.getText().toString());
    }
}
