package com.mivilor.main.sam.myclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.im.CustomerServiceActivity;
import com.mivilor.main.sam.im.adapter.ChatListViewAdater;
import com.mivilor.main.sam.myclub.activity.LanguageSettingsActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardActivity;
import com.mivilor.main.sam.myclub.activity.NewDeliveryAddressActivity;
import com.mivilor.main.sam.myclub.activity.SettingActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingPriceNoticeActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderDetailActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/** Generation M's my club jobs on the stand-in server, as a signed-in member (and one signed out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubJobsTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        UserInfo.setToken("member-token");
    }

    @After
    public void tearDown() {
        UserInfo.clearAll();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The first view of the given type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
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
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    static Intent link(String url, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return AppContext.getUrlIntent(url, "test", params);
    }

    private JsonObject club() {
        return server.data().getAsJsonObject("mivilorClub");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCenterSendsALoggedOutUserToLogin() throws Exception {
        UserInfo.clearAll();
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).create().get();
        assertEquals("sam://login", shadowOf(center).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChosenLanguageIsKeptAndTheAppStartsAgainFromHome() throws Exception {
        Activity settings = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.languages_list);
        shadowOf(Looper.getMainLooper()).idle();
        View chinese = list.getChildAt(1);
        list.performItemClick(chinese, 1, list.getItemIdAtPosition(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", Storage.getString(ClientInfo.LANGUAGE_KEY, ""));
        assertEquals("sam://home", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void orderListShowsTheMembersOrders() throws Exception {
        Activity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> {
            ListView list = find(orders.findViewById(R.id.fragment_container), ListView.class);
            return list != null && list.getAdapter() != null && items(list).getCount() == 2;
        });
        assertEquals(2, items(find(orders.findViewById(R.id.fragment_container), ListView.class)).getCount());
    }

    @Test
    public void aNewAddressIsSaved() throws Exception {
        Activity form = Robolectric.buildActivity(NewDeliveryAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.setting_consignee)).setText("王芳");
        ((EditText) form.findViewById(R.id.setting_phone_number)).setText("13900002222");
        ((EditText) form.findViewById(R.id.myclub_detailed_address)).setText("二号路 2 号");
        form.findViewById(R.id.myclub_address).performClick();
        Intent region = new Intent().putExtra("province_id", 2L).putExtra("province_name", "北京")
                .putExtra("city_id", 2L).putExtra("city_name", "北京市").putExtra("county_id", 2L)
                .putExtra("county_name", "朝阳区");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, region);
        assertEquals("北京 北京市 朝阳区", text(form, R.id.myclub_address));
        form.findViewById(R.id.myclub_save_btn).performClick();
        JsonArray addresses = club().getAsJsonArray("addresses");
        waitFor(form::isFinishing);
        assertEquals(2, addresses.size());
        JsonObject added = addresses.get(1).getAsJsonObject();
        assertEquals("王芳", added.get("receiveName").getAsString());
        assertEquals("二号路2号", added.get("address1").getAsString());
        assertEquals("朝阳区", added.get("countyName").getAsString());
    }

    @Test
    public void theMembershipCardShowsItsPlasticCardState() throws Exception {
        Activity card = Robolectric.buildActivity(MyClubCardActivity.class).setup().get();
        waitFor(() -> text(card, R.id.myclub_entity_card_txt).startsWith("更换实体会员卡"));
        assertTrue(text(card, R.id.myclub_entity_card_txt).startsWith("更换实体会员卡"));
    }

    @Test
    public void priceNoticesListTheRemindedProducts() throws Exception {
        Activity notices = Robolectric.buildActivity(ShoppingPriceNoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.shopping_list);
        waitFor(() -> list.getAdapter() != null && items(list).getCount() == 2);
        assertEquals(2, items(list).getCount());
    }

    @Test
    public void signingOutInSettingsEndsTheSession() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View quit = settings.findViewById(R.id.layout_quit_sam);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.isLogin());
    }

    @Test
    public void theChatShowsTheAgentsMessageAndSendsOne() throws Exception {
        Activity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                link("sam://callcenter", "merchantId", "1")).setup().get();
        waitFor(() -> {
            ListView list = chat.findViewById(R.id.im_chat_listview) == null ? null
                    : find(chat.findViewById(R.id.im_chat_listview), ListView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 1;
        });
        ListView list = find(chat.findViewById(R.id.im_chat_listview), ListView.class);
        ChatListViewAdater messages = (ChatListViewAdater) items(list);
        assertEquals("您的订单880002已完成配送。", messages.getItem(0).getMessage());
        ((EditText) chat.findViewById(R.id.im_input_et)).setText("什么时候到货？");
        chat.findViewById(R.id.im_input_send_selector).performClick();
        JsonArray sent = club().getAsJsonObject("chat").getAsJsonArray("messages");
        waitFor(() -> sent.size() == 2);
        assertEquals("什么时候到货？", sent.get(1).getAsJsonObject().get("messageBody").getAsString());
        assertEquals("什么时候到货？", messages.getLastItem().getMessage());
    }
}
