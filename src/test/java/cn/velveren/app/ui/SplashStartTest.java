/*
 * Tests SplashActivity's start path. setUp starts the server and clears the privacy agreement, so
 * every start that does not set the agreement again shows PrivacyDialog. The dialog's agree and
 * reject buttons decide whether the splash starts MainActivity or only finishes, and the flag in
 * LoginStorage carries over to the next start. A push tap is fed straight to the receiver, and its
 * intent is handed to a new splash, which must pass the link on as MainActivity's data. The last
 * test edits the server's stop-service window and resets the data in finally.
 */
package cn.velveren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.manager.ActivityStack;
import cn.velveren.app.message.receive.SamsMessageTpnsReceiver;
import cn.velveren.app.system.VelverenApplication;
import cn.velveren.app.widget.dialog.PrivacyDialog;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushClickedResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;
import cn.velveren.app.testing.Finger;

/** The program's start under VelverenApplication: the launcher's privacy dialog, agreed or refused; a start from a push. */
// The application is made once the stand-in server runs, so its start finds the setting shop.baseUrl.
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Before
    public void setUp() {
        ShopServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each test begins as a first start; tests that need the agreement set it again
        // themselves.
        LoginStorage.INSTANCE.setPrivacyPolicyRead(false);
        LoginStorage.INSTANCE.setAdvertisingImageUrl("");
    }

    /**
     * Builds a splash and runs its posted work so the dialog gets added. It hands the activity out
     * through the one-element array and returns the dialog found by tag, or null if none was
     * added.
     */
    private PrivacyDialog open(SplashActivity[] out) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        out[0] = splash;
        return (PrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
    }

    @Test
    public void agreedPrivacyGoesOnToMain() {
        SplashActivity[] splash = new SplashActivity[1];
        PrivacyDialog dialog = open(splash);
        assertNotNull("the privacy dialog shows on a first start", dialog);
        Finger.tap(dialog.requireView().findViewById(R.id.agree_btn));
        // Lets the work queued by the tap run before the flag and the started activity are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginStorage.INSTANCE.isPrivacyPolicyRead());
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes after starting the main screen, so Back does not return to it.
        assertTrue(splash[0].isFinishing());

        // A second start with the agreement kept goes straight on, without the dialog.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is still true from the agree tap, so this start adds no dialog.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPrivacyClosesTheLauncher() {
        SplashActivity[] splash = new SplashActivity[1];
        PrivacyDialog dialog = open(splash);
        Finger.tap(dialog.requireView().findViewById(R.id.reject_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal leaves the flag false, so the next start would ask again.
        assertFalse(LoginStorage.INSTANCE.isPrivacyPolicyRead());
        assertTrue(splash[0].isFinishing());
        // null means the refusal started no activity at all.
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }

    /** A tapped push notification starts the app on its link: the receiver opens the start screen, which hands it on. */
    @Test
    public void aTappedPushNotificationStartsTheAppOnItsLink() {
        // The app is not running (earlier tests' screens are forgotten).
        while (ActivityStack.INSTANCE.getTop() != null) ActivityStack.INSTANCE.remove(ActivityStack.INSTANCE.getTop());
        // Marks the main screen as not running, the case in which the receiver is expected to open
        // the splash.
        VelverenApplication.Companion.setMainActivityRunning(false);
        // Set so the splash goes straight on instead of showing the dialog.
        LoginStorage.INSTANCE.setPrivacyPolicyRead(true);
        String link = "sams://category_first?groupingId=2&navigationId=2";
        XGPushClickedResult clicked = new XGPushClickedResult();
        clicked.actionType = NotificationAction.clicked.getType();
        // customContent is JSON text with the link under jumpUrl. The link contains no quotes or
        // backslashes, so plain concatenation yields valid JSON.
        clicked.customContent = "{\"jumpUrl\":\"" + link + "\"}";
        new SamsMessageTpnsReceiver().onNotificationClickedResult(RuntimeEnvironment.getApplication(), clicked);
        // The receiver starts the splash through the application context, so the intent is read
        // from the application's queue rather than an activity's.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap starts the app", start);
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link must arrive unchanged as the main screen's intent data.
        assertEquals(link, main.getDataString());
    }

    @Test
    public void aStopWindowAroundNowStopsTheServiceOnStart() throws InterruptedException {
        ShopServer server = ShopServer.start();
        // The stop window lives in the server's data under core, portalConfig and stopServiceVO,
        // and is edited in place.
        com.google.gson.JsonObject stop = server.data().getAsJsonObject("core").getAsJsonObject("portalConfig").getAsJsonObject("stopServiceVO");
        // The window's start and end values are set so that, as the test's name says, the current
        // time lies between them.
        stop.addProperty("startRealTime", "1");
        stop.addProperty("endRealTime", "4102444800000");
        try {
            cn.velveren.app.testing.Await.online();
            LoginStorage.INSTANCE.setPrivacyPolicyRead(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent[] next = new Intent[1];
            // Each pass drains main's whole queue of started intents, because other screens may be
            // started too. Polling ends once an intent names StopServiceActivity.
            cn.velveren.app.testing.Await.until(() -> {
                for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                    if (i.getComponent() != null && StopServiceActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
                }
                return next[0] != null;
            });
            assertNotNull("the start goes to the stop-service page", next[0]);
            // The main screen finishes after handing over to the stop-service page.
            assertTrue(main.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the edited window does not reach later tests.
            server.reset();
        }
    }
}
