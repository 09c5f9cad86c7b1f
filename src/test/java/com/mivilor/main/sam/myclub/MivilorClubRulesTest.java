/*
 * Checks, under Robolectric with MyApplication, the rules two my club screens apply. The new
 * delivery address form answers a missing phone and an over-long detailed address with toasts and
 * does not save. The order screen sends a signed-out member to the login link. Each test starts
 * from a reset ShopServer and MivilorState with a member token set, and tearDown resets
 * MivilorState again afterwards.
 */
package com.mivilor.main.sam.myclub;

import static com.mivilor.main.sam.myclub.MivilorClubJobsTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.request.UrlHelper;
import com.mivilor.main.sam.myclub.activity.NewDeliveryAddressActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The rules my club's jobs rest on: what the address form refuses, and that the orders want a signed-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubRulesTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        MivilorState.reset();
        // The token is set after MivilorState.reset so each test begins signed in. The signed-out
        // test clears it again itself.
        UserInfo.setToken("member-token");
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    @Test
    public void theAddressFormRefusesAMissingPhoneAndAnOverlongAddress() throws Exception {
        Activity form = Robolectric.buildActivity(NewDeliveryAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.setting_consignee)).setText("王芳");
        ((TextView) form.findViewById(R.id.myclub_address)).setText("北京 北京市 朝阳区");
        ((EditText) form.findViewById(R.id.myclub_detailed_address)).setText("二号路2号");
        // This first tap has consignee, region and detailed address filled in but no contact
        // number, so the toast asserted next is the empty-phone one.
        Finger.tap(form.findViewById(R.id.myclub_save_btn));
        assertEquals("手机号或者联系电话不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.myclub_contact_number)).setText("010-88886666");
        ((EditText) form.findViewById(R.id.myclub_detailed_address)).setText(new String(new char[81]).replace('\0', '路'));
        // The second tap has a phone but a detailed address of 81 characters (81 NUL chars, each
        // replaced), one over the 80 the toast names, so saving is refused again.
        Finger.tap(form.findViewById(R.id.myclub_save_btn));
        assertEquals("请输入不大于80个字符!", ShadowToast.getTextOfLatestToast());
        // The sleep leaves time for any request a save might send. The server's address list still
        // holding the single address from the reset shows that neither refused tap added one.
        Thread.sleep(300);
        assertEquals(1, server.data().getAsJsonObject("mivilorClub").getAsJsonArray("addresses").size());
    }

    @Test
    public void aSignedOutMemberIsSentToLoginFromTheOrders() {
        UserInfo.clearAll();
        // Only create() is run, so the redirect has to come from the order screen's start alone.
        // It is read back as the data of the next started intent.
        Activity orders = Robolectric.buildActivity(OrderActivity.class).create().get();
        assertEquals("sam://login", org.robolectric.Shadows.shadowOf(orders).getNextStartedActivity().getDataString());
    }
}
