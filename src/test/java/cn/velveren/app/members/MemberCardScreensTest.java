/*
 * Robolectric tests of a bound member's card screens. Before each test the server is reset, a
 * member is signed in, and a copy of the first memberCodes entry, given a name and head image URL,
 * becomes the server's memberCard. A bare host Activity starts each screen through its
 * Companion.start, and opened() builds the intent the host recorded into a running activity kept
 * for tearDown. The tests poll the page's text through text() until the server's data has arrived.
 * The payment test gets its order by posting a buy request straight to the server.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.members.model.MembersBuyModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** A bound member's screens: the member code page, the card details and paying again for a failed order. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MemberCardScreensTest {
    private ShopServer server;
    /**
     * A plain Activity used only as the context that starts screens, so the intents they are
     * started with can be read back.
     */
    private ActivityController<Activity> host;
    /**
     * Null until a test calls opened(), which tearDown checks for.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void signedInWithABoundCard() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        // The name set here is what the card pages are expected to show, as Ann Lee.
        card.addProperty("memName", "Ann Lee");
        // The head image URL points at the test server's own base URL.
        card.addProperty("headUrl", server.baseUrl() + "head.png");
        server.data().add("memberCard", card);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** The screen the program started from an activity, built from the intent it started it with. */
    private <T extends Activity> T opened(Class<T> type) {
        // Consumes the next intent the host started. Its class is asserted first, so a start of
        // the wrong screen fails here before anything is built.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        // Stored so tearDown destroys this screen; a second call in the same test would replace
        // the first.
        controller = built;
        return built.get();
    }

    /**
     * Returns null when the root or the view is absent, so polls can call it before the page is
     * ready. Any view found must be a TextView.
     */
    private static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void theMemberCodePageShowsTheCardAndItsQrCode() throws InterruptedException {
        MembersMineActivity.Companion.start(host.get(), 2);
        MembersMineActivity screen = opened(MembersMineActivity.class);
        View page = screen.getWindow().getDecorView();
        // The QR view shows a placeholder while it asks for the code, then the code and its countdown.
        Await.until(() -> "Ann Lee".equals(text(page, R.id.members_name_tv))
                && ((ImageView) screen.findViewById(R.id.members_image_qr_code)).getDrawable() != null
                && text(page, R.id.members_tv_qr_refresh_time).startsWith("Refreshes in"));
        // Each value is checked again after the wait, so a failure names the field that differs.
        assertEquals("Ann Lee", text(page, R.id.members_name_tv));
        assertEquals("(Ordinary)", text(page, R.id.members_card_hint_tv));
        assertEquals("100 000000 00000001", text(page, R.id.members_card_number_tv));
        assertEquals("Refreshes in 60 s", text(page, R.id.members_tv_qr_refresh_time));
    }

    @Test
    public void theQrCodeIsAskedForAgainWhenItsCountdownEnds() throws InterruptedException {
        MembersMineActivity.Companion.start(host.get(), 2);
        MembersMineActivity screen = opened(MembersMineActivity.class);
        View page = screen.getWindow().getDecorView();
        Await.until(() -> "Refreshes in 60 s".equals(text(page, R.id.members_tv_qr_refresh_time)));
        // Two seconds past the 60 s countdown, so its last tick and whatever follows it are surely
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62)); // the countdown runs from 60 s down to 0
        // Back at 60 s only once a new code has been fetched and the countdown has restarted.
        Await.until(() -> "Refreshes in 60 s".equals(text(page, R.id.members_tv_qr_refresh_time)));
        assertEquals("Refreshes in 60 s", text(page, R.id.members_tv_qr_refresh_time));
    }

    /** An auto-renewed card's details end in the auto-renewal agreement's link, which opens the agreement. */
    @Test
    public void theCardDetailsListTheBoundCard() throws InterruptedException {
        // Set on the server's card before the screen opens, so the details load with autoRenew on.
        server.data().getAsJsonObject("memberCard").addProperty("autoRenew", true);
        MemberCardDetailsActivity.Companion.start(host.get());
        MemberCardDetailsActivity screen = opened(MemberCardDetailsActivity.class);
        View page = screen.getWindow().getDecorView();
        Await.until(() -> "Ann Lee(Ordinary)".equals(text(page, R.id.memberNameText))); // the view is there, empty, before the card comes
        assertEquals("Ann Lee(Ordinary)", text(page, R.id.memberNameText));
        Finger.tap(screen.findViewById(R.id.card_details_bottom_agreement));
        // The link's intent is expected to open WebViewActivity with the agreement URL in
        // init_url. The URL is also the assertion message, so a mismatch prints it.
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("init_url"), agreement.getStringExtra("init_url").endsWith("/shop/autorenew-agreement"));
    }

    /** A membership order as the buying screen gets it from the server. */
    private MembersBuyModel boughtOrder() throws Exception {
        // Posts a buy request straight to the server and unwraps the reply's data field into the
        // screen's model.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/sams/sams-user/membership/trans/buy").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"memType\":\"1\",\"lastName\":\"Lee\",\"firstName\":\"Ann\"}".getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, which fails the test.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), MembersBuyModel.class);
        }
    }

    @Test
    public void payingAgainForAFailedOrderAsksHowToPayAndTellsThePaymentFailed() throws Exception {
        BayMembersCodeFailureActivity.Companion.start(host.get(), boughtOrder());
        BayMembersCodeFailureActivity screen = opened(BayMembersCodeFailureActivity.class);
        assertEquals("Amount due: ¥260.00", text(screen.getWindow().getDecorView(), R.id.members_buy_pay_amount));

        Finger.tap(screen.findViewById(R.id.members_again_pay));
        // Waits until the dialog both exists and is showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog payType = ShadowDialog.getLatestDialog();
        assertEquals("the order's amount", "Amount: ¥260.00", text(payType.getWindow().getDecorView(), R.id.payAmountText));
        Finger.tap(payType.findViewById(cn.velveren.app.ResourceIds.ViewIds.payTypeConfirmLayout));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        // Confirming dismisses the chooser as well as starting the payment that fails.
        assertFalse("the way to pay is chosen and its dialog closed", payType.isShowing());
    }
}
