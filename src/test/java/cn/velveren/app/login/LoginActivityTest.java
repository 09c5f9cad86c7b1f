/*
 * Robolectric tests drive phone sign-in end to end against the ShopServer started here. setUp
 * resets the server, opens the selector screen, taps its phone choice and builds LoginActivity
 * from the intent that tap started, so each test begins on the phone screen. signIn fills in the
 * number, asks for a code, waits for the code button to disable, ticks the agreement and submits a
 * code. The tests then judge the outcome by the screens' finishing state, their result codes and
 * what LoginStorage.INSTANCE holds. One test instead hands a WeChat code to the running screen
 * through a new intent.
 */
package cn.velveren.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.velveren.app.testing.Finger.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Await;
import cn.velveren.app.view.TitleBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Signing in by phone: the sign-in choice opens the phone screen, which asks the server for a code and signs in with it. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept as a field so the right-code test can pass LoginActivity's result back to the selector,
     * and so tearDown can destroy it.
     */
    private ActivityController<LoginSelectorActivity> selector;
    private ActivityController<LoginActivity> login;
    /**
     * The intent the selector started. LoginActivity is built from it, and it is reused as the
     * request when the result is handed back.
     */
    private Intent next;

    @Before
    public void setUp() {
        // Reset before anything else, so data left by an earlier test cannot change what the
        // screens load.
        ShopServer.start().reset();
        Await.online();
        selector = Robolectric.buildActivity(LoginSelectorActivity.class).setup();
        tap(selector.get().findViewById(R.id.login_selector_phone));
        // Takes the intent the tap queued, so LoginActivity starts with whatever extras the
        // selector put on it.
        next = shadowOf(selector.get()).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @After
    public void tearDown() {
        // Destroyed in reverse order of creation: the phone screen first, then the selector that
        // started it.
        login.pause().stop().destroy();
        selector.pause().stop().destroy();
    }

    /** Enters the number, asks for its code, ticks the agreement and signs in with the given code. */
    private LoginActivity signIn(String code) throws InterruptedException {
        LoginActivity screen = login.get();
        EditText phone = screen.findViewById(R.id.login_et_phone);
        TextView title = ((TitleBar) screen.findViewById(R.id.members_title)).getCenterTxt();
        assertEquals(screen.getString(R.string.LoginActivity), title.getText().toString());
        assertTrue("the title is drawn", title.isShown() && title.getWidth() > 0);
        // Widths are non-zero only after layout, which the setup() call in setUp has already run.
        assertEquals("the phone field is as wide as the code field", screen.findViewById(R.id.login_et_code).getWidth(), phone.getWidth());
        assertEquals(screen.getString(R.string.login_phone_input_hint), phone.getHint().toString());
        tap(phone);
        phone.setText("13800000000");
        TextView getCode = screen.findViewById(R.id.login_tv_get_sms_code);
        tap(getCode);
        // The code button disables once the code request has gone out, so the sign-in is attempted
        // only after a code was asked for.
        Await.until(() -> !getCode.isEnabled());
        tap(screen.findViewById(R.id.login_im_agreement_click));
        ((EditText) screen.findViewById(R.id.login_et_code)).setText(code);
        tap(screen.findViewById(R.id.login_tv_login));
        // Runs the main looper's queued work so the tap's posted callbacks finish. Server replies
        // can still arrive later, which is why the tests poll with Await.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theRightCodeClosesTheScreensSignedIn() throws InterruptedException {
        // 246810 is the code this test expects to be accepted; the next test's 111111 is expected
        // to be refused.
        LoginActivity screen = signIn("246810");
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(LoginStorage.INSTANCE.isLoggedIn());
        assertEquals("13800000000", LoginStorage.INSTANCE.getUserInfo().getMobile());
        // Hands LoginActivity's OK result back to the selector under the intent it started with,
        // and the selector is expected to finish on it.
        shadowOf(selector.get()).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(selector.get().isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheErrorText() throws InterruptedException {
        LoginActivity screen = signIn("111111");
        TextView error = screen.findViewById(R.id.login_code_error);
        // The error text appears only after the server's reply, so it is awaited before being
        // asserted.
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.login_code_error), error.getText().toString());
        // After a refusal the screen stays open and no session is stored.
        assertFalse(screen.isFinishing());
        assertFalse(LoginStorage.INSTANCE.isLoggedIn());
    }

    @Test
    public void aShortNumberShowsItsErrorLine() {
        LoginActivity screen = login.get();
        EditText phone = screen.findViewById(R.id.login_et_phone);
        tap(phone);
        // Seven digits, shorter than the eleven-digit number the other tests use. The error line
        // is checked after focus moves away by tapping the code field.
        phone.setText("1380000");
        tap(screen.findViewById(R.id.login_et_code));
        TextView error = screen.findViewById(R.id.login_tv_phone_error);
        assertTrue("the error line is shown", error.isShown() && error.getWidth() > 0);
        assertEquals(screen.getString(R.string.login_phone_error), error.getText().toString());
    }

    @Test
    public void aWeChatUserWithoutANumberSignsInAndIsAskedToBindOne() throws InterruptedException {
        LoginActivity screen = login.get();
        // Delivers the WeChat code to the already running screen through a new intent instead of
        // building another screen.
        login.newIntent(new Intent(screen, LoginActivity.class).putExtra("wx_code", "wx-shopper"));
        // A one-slot array lets the lambda keep the last started class. Each
        // getNextStartedActivity call consumes an intent, so a class seen on one poll must be
        // remembered for the next.
        String[] next = new String[1];
        Await.until(() -> {
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) next[0] = started.getComponent().getClassName();
            return WXBindPhoneActivity.class.getName().equals(next[0]);
        });
        assertEquals(WXBindPhoneActivity.class.getName(), next[0]);
        assertTrue(LoginStorage.INSTANCE.isLoggedIn());
        assertEquals("WeChat shopper", LoginStorage.INSTANCE.getUserInfo().getNickname());
    }
}
