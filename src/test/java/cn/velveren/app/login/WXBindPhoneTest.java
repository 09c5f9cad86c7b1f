/*
 * A Robolectric test of binding a phone number after a WeChat sign-in. setUp resets the server and
 * opens WXBindPhoneActivity directly with a bare intent. The one test asks for a code and submits
 * a wrong one, checking the refusal toast and that no session exists. It then waits out the submit
 * button's tap limit and submits the right code, expecting RESULT_OK, a finishing screen and a
 * stored session for the number.
 */
package cn.velveren.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** Binding a phone number after a WeChat sign-in: the number's code is checked by the server, which then hands over its account's session. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class WXBindPhoneTest {
    /**
     * Owns the screen for one test; tearDown drives it through to destroyed.
     */
    private ActivityController<WXBindPhoneActivity> controller;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        Await.online();
        controller = Robolectric.buildActivity(WXBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXBindPhoneActivity.class)).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Fills in the code field and taps submit. The server's answer arrives asynchronously, so
     * callers wait for its effect.
     */
    private void submit(WXBindPhoneActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(code);
        Finger.tap(screen.findViewById(R.id.tv_submit));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsTheNumber() throws InterruptedException {
        WXBindPhoneActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        TextView getCode = screen.findViewById(R.id.tv_get_sms_button);
        assertTrue(getCode.isEnabled());
        Finger.tap(getCode);
        Await.until(() -> !getCode.isEnabled());
        // The pattern accepts 0s to 69s, which covers a countdown of up to 60 seconds without
        // fixing how far it has run.
        assertTrue("the code was sent: the countdown runs", getCode.getText().toString().matches("[1-6]?[0-9]s"));

        submit(screen, "111111");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(LoginStorage.INSTANCE.isLoggedIn());

        // A second tap inside that window would be ignored, and the right code would never reach
        // the server.
        Thread.sleep(1600); // the submit button takes one tap in 1.5 s
        submit(screen, "246810");
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(LoginStorage.INSTANCE.isLoggedIn());
        // The bound number is read back from the stored session.
        assertEquals("13800000000", LoginStorage.INSTANCE.getPhone());
    }
}
