package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.myaccount.LoginUnionWebViewActivity;
import cn.velveren.app.activity.myaccount.RegisterActivity;
import cn.velveren.app.activity.myaccount.RegisterForActiveAccountActivity;
import cn.velveren.app.activity.myaccount.RegsiterSelectorActivity;
import cn.velveren.app.util.CustomerAccountManager;

import com.google.gson.JsonObject;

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
    private ShopServer server;

    @Before
    public void signOut() {
        server = ShopServer.start();
        server.reset();
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    @Test
    public void signInOffersThePartnerAccountsAndTheMembershipSignUp() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.login_union_weibo, R.id.login_union_qq, R.id.login_union_alipay, R.id.myaccount_bizeaccount_textview}) {
            assertTrue(login.findViewById(id).getHeight() > 0);
        }
        assertEquals("Forgot your password?", ((TextView) login.findViewById(R.id.forget_pwd_textview)).getText().toString());
        assertEquals("Remember me", ((TextView) login.findViewById(R.id.myaccount_login_action_remember)).getText().toString());
        login.findViewById(R.id.login_union_qq).performClick();
        Intent toUnion = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginUnionWebViewActivity.class.getName(), toUnion.getComponent().getClassName());
        assertEquals("Sign in with QQ", toUnion.getStringExtra("title"));
        assertTrue(toUnion.getStringExtra("url").contains("TencentQQ"));
    }

    @Test
    public void registerOffersItsThreeWaysAndFreeSignUpOpensTheForm() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.myaccount_login_button_register).performClick();
        Activity selector = Robolectric.buildActivity(RegsiterSelectorActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView free = selector.findViewById(R.id.myaccount_register_selector_freeaccount);
        assertEquals("Sign up", free.getText().toString());
        assertTrue(free.getHeight() > 0 && selector.findViewById(R.id.myaccount_register_selector_bizaccount).getHeight() > 0);
        free.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredAccountSignsInAgainWithItsNameAndPassword() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[] fields = {R.id.myaccount_register_editext_username, R.id.myaccount_register_editext_useremail,
                R.id.myaccount_register_userpassword, R.id.myaccount_register_userconfirmpassword, R.id.myaccount_register_realName,
                R.id.myaccount_register_identity, R.id.myaccount_register_phone, R.id.myaccount_register_code};
        String[] values = {"newuser2", "new2@shop.example", "abcdef", "abcdef", "赵六", "440300199001011234", "13800000008", "1234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
        }
        register.findViewById(R.id.myaccount_register_freeaccount_btnadd).performClick();
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        CustomerAccountManager.getInstance().setCustomer(null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.myaccount_login_editext_username)).setText("newuser2");
        ((EditText) login.findViewById(R.id.myaccount_login_editext_userpassword)).setText("abcdef");
        login.findViewById(R.id.myaccount_login_button_login).performClick();
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        assertEquals("f13800000008", CustomerAccountManager.getInstance().getCustomer().getId());
    }

    @Test
    public void activatingSignedOutWantsTheCardsJoinDateAndAddsTheAccount() throws Exception {
        Activity activate = Robolectric.buildActivity(RegisterForActiveAccountActivity.class).setup().get();
        ((EditText) activate.findViewById(R.id.myaccount_register_activeaccount_cardno)).setText("8800000002");
        ((EditText) activate.findViewById(R.id.myaccount_register_activeaccount_username)).setText("biz003");
        ((EditText) activate.findViewById(R.id.myaccount_register_activeaccount_email)).setText("biz003@shop.example");
        ((EditText) activate.findViewById(R.id.myaccount_register_activeaccount_userpassword)).setText("secret3");
        ((EditText) activate.findViewById(R.id.myaccount_register_activeaccount_userconfirmpassword)).setText("secret3");
        pickJoinDate(activate, 4);
        activate.findViewById(R.id.myaccount_register_active_account).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡号或入会日期不正确", ShadowToast.getTextOfLatestToast());

        pickJoinDate(activate, 5);
        activate.findViewById(R.id.myaccount_register_active_account).performClick();
        waitFor(() -> CustomerAccountManager.getInstance().isCustomerLogined());
        assertEquals("b8800000002", CustomerAccountManager.getInstance().getCustomer().getId());
        JsonObject issued = server.data().getAsJsonArray("classicIssuedCards").get(1).getAsJsonObject();
        assertEquals("b8800000002", issued.get("Owner").getAsString());
    }

    /** Picks the join date 1 (month, from 0) 2013 in the screen's date picker. */
    private static void pickJoinDate(Activity activate, int month) {
        View date = activate.findViewById(R.id.myaccount_register_activeaccount_brithday);
        long now = SystemClock.uptimeMillis();
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2013, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
