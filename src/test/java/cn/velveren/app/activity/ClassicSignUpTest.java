/*
 * Drives the older sign-in, sign-up and account-activation screens through Robolectric while no
 * customer is signed in, with requests answered by a ShopServer that is reset before each test.
 * Each test builds one activity, taps a control, takes the Intent it started from its shadow and
 * builds the next activity from that Intent, because Robolectric does not launch it by itself.
 * Results are checked on screen, in the CustomerAccountManager singleton and in the server's JSON
 * data, using the helpers imported from ClassicShopJobsTest.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.type;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.myaccount.LoginUnionWebViewActivity;
import cn.velveren.app.activity.myaccount.MyAccountActivity;
import cn.velveren.app.activity.myaccount.RegisterActivity;
import cn.velveren.app.activity.myaccount.RegisterAgreementActivity;
import cn.velveren.app.activity.myaccount.RegisterForActiveAccountActivity;
import cn.velveren.app.activity.myaccount.RegsiterSelectorActivity;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.util.CustomerAccountManager;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's sign-in and sign-up screens, signed out, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicSignUpTest {
    /**
     * Kept so the tests can read the server's JSON data after a screen has written to it.
     */
    private ShopServer server;

    @Before
    public void signOut() {
        server = ShopServer.start();
        server.reset();
        // The customer and key sit in a singleton that outlives a single test, so both are cleared
        // to start each test signed out.
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    @Test
    public void signInOffersThePartnerAccountsAndTheMembershipSignUp() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the main looper's queued work so the views have been laid out before their heights
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.login_union_weibo, R.id.login_union_qq, R.id.login_union_alipay, R.id.myaccount_bizeaccount_textview}) {
            // A height above zero stands for the control being shown, since a view that is gone or
            // not laid out has a height of 0.
            assertTrue(login.findViewById(id).getHeight() > 0);
        }
        Finger.tap(login.findViewById(R.id.login_union_qq));
        // Takes, and removes from the shadow's queue, the Intent that the tap started.
        Intent toUnion = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginUnionWebViewActivity.class.getName(), toUnion.getComponent().getClassName());
        assertEquals("Sign in with QQ", toUnion.getStringExtra("title"));
        // Only part of the URL is checked, so any URL that contains this marker passes.
        assertTrue(toUnion.getStringExtra("url").contains("TencentQQ"));
    }

    @Test
    public void registerOffersItsThreeWaysAndFreeSignUpOpensTheFormWithItsAgreement() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Finger.tap(login.findViewById(R.id.myaccount_login_button_register));
        // Builds the selector from the Intent the login screen started, so it receives exactly
        // what the login screen sent.
        Activity selector = Robolectric.buildActivity(RegsiterSelectorActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.findViewById(R.id.myaccount_register_selector_bizaccount).getHeight() > 0);
        Finger.tap(selector.findViewById(R.id.myaccount_register_selector_freeaccount));
        Intent toForm = shadowOf(selector).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toForm.getComponent().getClassName());

        // The form's agreement opens the free account's terms, a page the app ships.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, toForm).setup().get();
        Finger.tap(register.findViewById(R.id.myaccount_register_textview_agreement));
        Activity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) agreement.findViewById(R.id.register_agreement_webview)).getLastLoadedUrl();
        // Removing the asset URL prefix turns the URL into a path that AssetManager.open accepts;
        // the stream is closed by the try block.
        try (InputStream in = agreement.getAssets().open(page.replace("file:///android_asset/", ""))) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Requires both the agreement's title and a numbered clause, so a page that is empty
            // or a different page fails.
            assertTrue(text.contains("Free account agreement") && text.contains("1. "));
        }
    }

    @Test
    public void aRegisteredAccountSignsInAgainWithItsNameAndPasswordAndHasAYearsFreeTrial() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // hints and values are parallel arrays: the value at index i is typed into the field that
        // the hint at index i picks, so their order must match and values needs at least as many
        // entries as hints.
        int[] hints = {R.string.myaccount_register_username_error_empty_tip, R.string.more_feedback_emailaddress_error,
                R.string.myaccount_register_userpassword_error_empty_tip, R.string.myaccount_register_userconfirmpassword_error_empty_tip,
                R.string.myaccount_register_realname_error_empty_tip, R.string.myaccount_register_identiyid_error_empty_tip,
                R.string.myaccount_register_useremailphone_error_empty_tip, R.string.myaccount_register_verifiycode_error_empty_tip};
        String[] values = {"newuser2", "new2@shop.example", "abcdef", "abcdef", "赵六", "440300199001011234", "13800000008", "1234"};
        for (int i = 0; i < hints.length; i++) {
            type(register, hints[i], values[i]);
        }
        Finger.tap(register.findViewById(R.id.myaccount_register_freeaccount_btnadd));
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        assertEquals("newuser2", CustomerAccountManager.getInstance().getCustomer().getUserName());
        // A count of 2 means the new account was added to the server's classicCustomers list.
        assertEquals(2, server.data().getAsJsonArray("classicCustomers").size());
        // Signs out again, so the waitFor below can only pass once the login screen has signed in
        // on its own.
        CustomerAccountManager.getInstance().setCustomer(null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.string.myaccount_login_username_error_empty_tip, "newuser2");
        type(login, R.string.myaccount_login_userpassword_error_empty_tip, "abcdef");
        Finger.tap(login.findViewById(R.id.myaccount_login_button_login));
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        // The expected id ends with the phone number typed during sign-up, 13800000008.
        assertEquals("f13800000008", CustomerAccountManager.getInstance().getCustomer().getId());
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The expected text is today's date one year ahead followed by 到期, so the trial counts
        // from the day the test runs.
        String expiry = java.time.LocalDate.now().plusYears(1) + "到期";
        waitFor(() -> shows(account, "免费体验会籍") && shows(account, expiry));
    }

    @Test
    public void activatingSignedOutWantsTheCardAndItsJoinDateAndAddsTheAccountWithTheCardsMembership() throws Exception {
        Activity activate = Robolectric.buildActivity(RegisterForActiveAccountActivity.class).setup().get();
        // Tapping with every field empty should leave an error on the card number field.
        Finger.tap(activate.findViewById(R.id.myaccount_register_active_account));
        EditText card = activate.findViewById(R.id.myaccount_register_activeaccount_cardno);
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // message instead of a NullPointerException.
        assertEquals("请输入17位会员卡号", String.valueOf(card.getError()));

        type(activate, R.string.mem_card_bind_no_tip, "8800000002");
        type(activate, R.string.myaccount_register_username_error_empty_tip, "biz003");
        type(activate, R.string.more_feedback_emailaddress_error, "biz003@shop.example");
        type(activate, R.string.myaccount_register_userpassword_error_empty_tip, "secret3");
        type(activate, R.string.myaccount_register_userconfirmpassword_error_empty_tip, "secret3");
        // Month 4, counted from 0, is May, so the join date is May 1, 2013, which the server
        // refuses with the toast checked below.
        pickJoinDate(activate, 4);
        Finger.tap(activate.findViewById(R.id.myaccount_register_active_account));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡号或入会日期不正确", ShadowToast.getTextOfLatestToast());

        // Month 5 is June, so the join date becomes June 1, 2013, and the membership shown below
        // ends one year later, 2014-06-01.
        pickJoinDate(activate, 5);
        Finger.tap(activate.findViewById(R.id.myaccount_register_active_account));
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        // The expected id is the card number with a b in front.
        assertEquals("b8800000002", CustomerAccountManager.getInstance().getCustomer().getId());
        // Index 1 is read, so the activated card is expected as the second entry in
        // classicIssuedCards.
        JsonObject issued = server.data().getAsJsonArray("classicIssuedCards").get(1).getAsJsonObject();
        assertEquals("b8800000002", issued.get("Owner").getAsString());
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> shows(account, "商业会员会籍") && shows(account, "2014-06-01到期"));
    }

    /** Picks the join date 1 (month, from 0) 2013 in the screen's date picker. */
    private static void pickJoinDate(Activity activate, int month) {
        Finger.tap(activate.findViewById(R.id.myaccount_register_activeaccount_brithday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2013, month, 1);
        Finger.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
