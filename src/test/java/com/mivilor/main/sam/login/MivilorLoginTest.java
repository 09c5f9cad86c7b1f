/*
 * Tests the login and registration screens under Robolectric against the ShopServer, whose JSON
 * data the tests read: its users array and the SMS codes it records for each phone. Login tests
 * type credentials, tap, and wait on a toast or on UserInfo.isLogin. Registration goes through
 * registerOnTheCheckScreen, which takes the extras an earlier screen would send, requests a code,
 * copies the code the server recorded and returns the activity started on success. The tests then
 * look the new user up in the server data with user(). The remaining tests cover the card
 * registration screen's date picking and RegisterActivity's input rules.
 */
package com.mivilor.main.sam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Generation M's login and the register screen's rules, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorLoginTest {
    @Before
    public void setUp() {
        ShopServer.start().reset();
        MivilorState.reset(); // signed out
    }

    @After
    public void tearDown() {
        // Resetting again after each test keeps a sign-in from carrying into later tests.
        MivilorState.reset();
    }

    @Test
    public void aPasswordTheServerRefusesIsToldAndShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                AppContext.getUrlIntent("sam://login", "home", null)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("samuser");
        EditText password = (EditText) login.findViewById(R.id.et_user_password);
        password.setText("12345");
        // Five characters keep the button disabled, while the seven-character password below
        // enables it as soon as the text is set.
        assertFalse("login waits for a password of six characters", login.findViewById(R.id.btn_login).isEnabled());
        password.setText("wrong-1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        Finger.tap(login.findViewById(R.id.btn_login));
        // The server's refusal shows as a toast, so the test waits for that exact text.
        Await.ticking(() -> "用户名不存在或密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名不存在或密码不匹配", ShadowToast.getTextOfLatestToast());
        // After a refused login, the password field switches to a visible-password input type.
        assertEquals("the password is shown to be checked", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertFalse(UserInfo.isLogin());
    }

    @Test
    public void aSeededUserSignsInWithTheEncryptedNameAndPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                AppContext.getUrlIntent("sam://login", "home", null)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("samuser");
        ((EditText) login.findViewById(R.id.et_user_password)).setText("secret1");
        Finger.tap(login.findViewById(R.id.btn_login));
        // The login succeeds only if the server accepts the name and password the app encrypted,
        // so this wait covers both sides of the encryption.
        Await.ticking(UserInfo::isLogin);
        assertTrue("the server decrypted and accepted samuser / secret1", UserInfo.isLogin());
    }

    /** Fills the register check screen opened with these extras (phone, the code the server sent it, e-mail) and registers; the screen it opens next. */
    private static Intent registerOnTheCheckScreen(Intent extras, String phone, String email) throws Exception {
        // The extras carry no component, so setClass points them at the check screen before the
        // activity is built from them.
        CheckRegisterActivity check = Robolectric.buildActivity(CheckRegisterActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), CheckRegisterActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.et_phone)).setText(phone);
        Finger.tap(check.findViewById(R.id.btn_sms_code));
        JsonObject codes = ShopServer.start().data().getAsJsonObject("mivilorCore").getAsJsonObject("smsCaptchas");
        // The code is read from the server's smsCaptchas, keyed by the trimmed phone, so a phone
        // typed with a trailing space still finds its code. The wait also needs the code button
        // disabled, as it becomes after a code is requested.
        Await.ticking(() -> codes.has(phone.trim()) && !check.findViewById(R.id.btn_sms_code).isEnabled());
        ((EditText) check.findViewById(R.id.et_sms_code)).setText(codes.get(phone.trim()).getAsString());
        ((EditText) check.findViewById(R.id.uet_email)).setText(email);
        Finger.tap(check.findViewById(R.id.btn_register));
        // The check screen finishes once registration succeeds, and only then is its started
        // activity read. That activity may be null if none was started.
        Await.ticking(check::isFinishing);
        return shadowOf(check).getNextStartedActivity();
    }

    /**
     * Linear search of the server's users by userName. It returns null when no user matches, so a
     * failed registration shows up as a NullPointerException in the caller.
     */
    private static JsonObject user(String name) {
        for (JsonElement e : ShopServer.start().data().getAsJsonObject("mivilorCore").getAsJsonArray("users")) {
            if (name.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewUserRegistersWithTheCodeSentToThePhone() throws Exception {
        // differ "2" with username and password extras is the name-based registration. The card
        // test below uses "1" with card extras.
        Intent next = registerOnTheCheckScreen(new Intent().putExtra("username", "newuser")
                .putExtra("password", "abc123").putExtra("differ", "2"), "13900001111", "new@shop.example");
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserInfo.isLogin());
        // The stored pwd matches the typed password, so it is compared as plain text.
        assertEquals("abc123", user("newuser").get("pwd").getAsString());
        assertEquals("13900001111", user("newuser").get("cellphone").getAsString());
    }

    @Test
    public void aPhoneTypedWithATrailingSpaceRegistersWithItsCode() throws Exception {
        Intent next = registerOnTheCheckScreen(new Intent().putExtra("username", "spaceuser")
                .putExtra("password", "abc123").putExtra("differ", "2"), "13900004444 ", "space@shop.example");
        // next is checked for null so that a failed registration reports a mismatch rather than a
        // NullPointerException.
        assertEquals(RegisterSuccessActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals("13900004444", user("spaceuser").get("cellphone").getAsString());
    }

    @Test
    public void aCardRegisteredUserIsMailedAndChangesTheEmail() throws Exception {
        // The card number is stored with its spaces removed: "1000 2000 3000" becomes the user
        // name "100020003000" that is looked up below.
        Intent next = registerOnTheCheckScreen(new Intent().putExtra("samcardno", "1000 2000 3000")
                .putExtra("password", "abc123").putExtra("cardata", "2026-01-01").putExtra("differ", "1"),
                "13900002222", "card@shop.example");
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        // The success screen sends the mail by itself. The toast and a mailsSent count of 1 show
        // that it went out exactly once.
        Await.ticking(() -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user("100020003000").get("mailsSent").getAsInt());

        Finger.tap(success.findViewById(R.id.tv_change_email_adr));
        ModifyEmailActivity modify = Robolectric.buildActivity(ModifyEmailActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.et_email)).setText("samuser@shop.example");
        Finger.tap(modify.findViewById(R.id.btn_modify_email));
        Await.ticking(() -> "邮箱已存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) modify.findViewById(R.id.et_email)).setText("card2@shop.example");
        Finger.tap(modify.findViewById(R.id.btn_modify_email));
        Await.ticking(modify::isFinishing);
        assertEquals("card2@shop.example", user("100020003000").get("email").getAsString());
    }

    @Test
    public void registeringByCardChecksTheCardAndItsJoiningDateFirst() throws Exception {
        SamAccountRegistrationActivity register = Robolectric.buildActivity(SamAccountRegistrationActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_member_cardnum)).setText("10002000300040005");
        Finger.tap(register.findViewById(R.id.login_card_bind_data_layout));
        // Tapping the date row starts DateWheelActivity for a result. The test waits for that
        // request and then hands back a date as the wheel would.
        Await.ticking(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(DateWheelActivity.class.getName(), picker.getComponent().getClassName());
        // Year, month and day come back as longs. 2016, 3 and 7 become the cardata "2016-3-7",
        // with no zero padding.
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("specify_year", 2016L).putExtra("specify_month", 3L).putExtra("specify_day", 7L));
        ((EditText) register.findViewById(R.id.et_password)).setText("abc12345");
        assertTrue(register.findViewById(R.id.btn_next_step).isEnabled());
        Finger.tap(register.findViewById(R.id.btn_next_step));
        Await.ticking(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(CheckRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2016-3-7", next.getStringExtra("cardata"));
    }

    @Test
    public void registeringByCardWaitsForTheJoiningDate() throws Exception {
        SamAccountRegistrationActivity register = Robolectric.buildActivity(SamAccountRegistrationActivity.class).setup().get();
        EditText card = (EditText) register.findViewById(R.id.et_member_cardnum);
        card.setText("10002000300040005");
        Finger.tap(card);
        // Moving focus from the card field to the password field triggers the card check, which
        // shows a dialog while it runs. The wait ends once that dialog is no longer showing.
        Finger.tap(register.findViewById(R.id.et_password)); // leaving the card field checks the card
        Await.ticking(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) register.findViewById(R.id.et_password)).setText("abc12345");
        // A card and a password are not enough: the button enables only after a date is returned
        // below.
        assertFalse("no joining date picked yet", register.findViewById(R.id.btn_next_step).isEnabled());
        Finger.tap(register.findViewById(R.id.login_card_bind_data_layout));
        Await.ticking(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("specify_year", 2016L).putExtra("specify_month", 3L).putExtra("specify_day", 7L));
        assertTrue(register.findViewById(R.id.btn_next_step).isEnabled());
    }

    @Test
    public void aChineseCharacterPastedIntoThePasswordIsTheOnlyOneTakenOut() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText password = (EditText) register.findViewById(R.id.et_password);
        // Only the Chinese character is dropped, and the letters and digits around it keep their
        // order, so "abc中123" gives "abc123".
        password.setText("abc中123");
        assertEquals("abc123", password.getText().toString());
    }

    @Test
    public void registerNamesAndPasswordsFollowTheRules() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView tips = (TextView) register.findViewById(R.id.tv_tips_user);
        // Each row is a user name, a password and the tip text expected. Each row breaks one rule,
        // and the last row uses the seeded samuser name to hit the taken-name check.
        String[][] cases = {
                {"abc", "abc123", "用户名必须为4-20位字符"},
                {"12345", "abc123", "用户名不能全为数字"},
                {"new user", "abc123", "用户名格式不正确"},
                {"newuser", "abc 123", "密码不能包含空格"},
                {"newuser", "123456", "密码不能为纯数字"},
                {"newuser", "abcdef", "密码不能为纯英文字母"},
                {"newuser", "!!!!!!", "密码不能仅为特殊字符"},
                {"newuser", "abc-def", "密码必须包含数字"},
                {"samuser", "abc123", "用户名已存在"},
        };
        for (String[] c : cases) {
            ((EditText) register.findViewById(R.id.et_username)).setText(c[0]);
            ((EditText) register.findViewById(R.id.et_password)).setText(c[1]);
            Finger.tap(register.findViewById(R.id.btn_next_step));
            // A tip may appear only after a request, so each case waits for its own text. The
            // assert message names the failing pair.
            Await.ticking(() -> c[2].contentEquals(tips.getText()));
            assertEquals(c[0] + " / " + c[1], c[2], tips.getText().toString());
        }
    }
}
