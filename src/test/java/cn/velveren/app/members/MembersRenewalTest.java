/*
 * Tests cover the renewal screens for a bound card against the stub server. bindCard copies the
 * server's first member code into memberCard with a given tier and card name. Each test then opens
 * the Excellence or Ordinary renewal screen with the extras the personal centre passes. It waits
 * for the server's card and prices, then makes the screen's choices. Payments end in unpaidResult,
 * which checks for a single unpaid RENEW order. It then opens the result page from the intent the
 * screen started and checks that the page shows the failure.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** Renewing a bound card: the renewal screens show the server's card and ways to renew; payment leaves the order unpaid. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersRenewalTest {
    private ShopServer server;
    /**
     * A wildcard, because tests open one of two renewal classes; close destroys it
     * unconditionally, so each test must set it.
     */
    private ActivityController<?> renewal;
    /**
     * Set only by unpaidResult, so close skips it when a test never reached the result page.
     */
    private ActivityController<MembersRenewalSuccessfulActivity> result;

    @Before
    public void signedIn() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
    }

    @After
    public void close() {
        renewal.pause().stop().destroy();
        if (result != null) {
            result.pause().stop().destroy();
        }
    }

    private void bindCard(int memType, String cardName) {
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        card.addProperty("memName", "Ann Lee");
        card.addProperty("headUrl", "");
        // The tests pass 2 with Excellence and 1 with Ordinary, and the screens show cardName
        // after the member's name.
        card.addProperty("memType", memType);
        card.addProperty("cardName", cardName);
        server.data().add("memberCard", card);
    }

    private JsonArray orders() {
        return server.data().getAsJsonArray("memberOrders");
    }

    /**
     * The text of a TextView found by id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The renewal screen's unpaid order opens the result page, which shows the payment failed. */
    private void unpaidResult(android.app.Activity screen, String amount) throws InterruptedException {
        // peek waits without taking the intent off the queue; the next line consumes it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MembersRenewalSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        // A pay_status of 2 is what the page below shows as "Payment failed".
        assertEquals(2, next.getIntExtra("pay_status", 0));
        assertEquals(amount, next.getStringExtra("amount"));
        JsonObject order = orders().get(0).getAsJsonObject();
        // Exactly one order, so the screen placed no order twice.
        assertEquals(1, orders().size());
        assertEquals("RENEW", order.get("kind").getAsString());
        assertEquals(amount, order.get("amount").getAsString());
        assertEquals("UNPAID", order.get("state").getAsString());
        // Robolectric does not start the intent itself, so the result page is built here from the
        // very intent the renewal screen sent.
        result = Robolectric.buildActivity(MembersRenewalSuccessfulActivity.class, next).setup();
        View page = result.get().getWindow().getDecorView();
        assertEquals("Payment failed", text(page, R.id.tv_payResult_state));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_mme_failure).getVisibility());
        // The amount's last two digits are dropped and ".00" is appended: "66000" becomes "660.00"
        // and "26000" becomes "260.00".
        assertEquals(amount.substring(0, amount.length() - 2) + ".00", text(page, R.id.tv_toast_amount));
        // The title has no id of its own, so it is taken as the first child of centerLayout.
        TextView title = (TextView) ((ViewGroup) page.findViewById(R.id.centerLayout)).getChildAt(0);
        assertEquals(result.get().getString(R.string.MembersRenewalSuccessfulActivity), title.getText().toString());
        // A width above zero shows the title was laid out, not merely given text.
        assertTrue("the title is drawn", title.isShown() && title.getWidth() > 0);
        Finger.tap(page.findViewById(R.id.back));
        // Back finishes the result page.
        assertTrue(result.get().isFinishing());
    }

    @Test
    public void anExcellenceCardRenewsAutomaticallyOnlyWithTheAgreementAndStaysUnpaid() throws InterruptedException {
        bindCard(2, "Excellence");
        // As the personal centre opens it: MembersExcellenceRenewalActivity.start(context).
        renewal = Robolectric.buildActivity(MembersExcellenceRenewalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersExcellenceRenewalActivity.class)).setup();
        MembersExcellenceRenewalActivity screen = (MembersExcellenceRenewalActivity) renewal.get();
        View root = screen.getWindow().getDecorView();
        // Both the price and the card name must arrive from the server before the checks below.
        Await.until(() -> text(root, ResourceIds.ViewIds.renew_pay_button).contains("660")
                && text(root, ResourceIds.ViewIds.memberNameText).equals("Ann Lee(Excellence)"));
        assertEquals("Pay ¥660", text(root, ResourceIds.ViewIds.renew_pay_button));
        assertEquals("Valid until 2030-01-01", text(root, ResourceIds.ViewIds.members_expired_des));
        assertEquals(13, ((GridView) root.findViewById(ResourceIds.ViewIds.excellence_power_view)).getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.ViewIds.members_excellence_agreement_group).getVisibility());

        // the agreement's name in its line is a link to the agreement, to be read before accepting it
        TextView agreement = root.findViewById(ResourceIds.ViewIds.renewal_agreement_view);
        // The offset where the link's words start in the line.
        int at = agreement.getText().toString().indexOf("Auto-renewal agreement");
        Layout layout = agreement.getLayout();
        // The tap aims at the link's second character, so it lands inside the link rather than on
        // its first edge.
        int line = layout.getLineForOffset(at + 1);
        // x is the left padding plus the midpoint of that character's two edges; with padding 8
        // and edges at 40 and 50 it is 53. y is the top padding plus the middle of its line.
        Finger.tapAt(agreement, agreement.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at + 1) + layout.getPrimaryHorizontal(at + 2)) / 2,
                agreement.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the message, so a failure shows what was opened.
        assertTrue(page.getStringExtra("init_url"), page.getStringExtra("init_url").endsWith("/shop/autorenew-agreement"));

        Finger.tap(root.findViewById(ResourceIds.ViewIds.renew_pay_button));
        // Before the agreement is ticked, the pay button only shows this toast.
        assertEquals("Please read and accept the auto-renewal agreement first", ShadowToast.getTextOfLatestToast());
        // Ticking select_iv is what lets the pay button go ahead.
        Finger.tap(root.findViewById(ResourceIds.ViewIds.select_iv));
        Finger.tap(root.findViewById(ResourceIds.ViewIds.renew_pay_button));
        // 66000 is the order amount for the ¥660 on the button.
        unpaidResult(screen, "66000");
        // The order records renewType 3 on this path.
        assertEquals("3", orders().get(0).getAsJsonObject().get("renewType").getAsString());
    }

    @Test
    public void anOrdinaryCardRenewsForAYearThroughThePayTypeAndStaysUnpaid() throws InterruptedException {
        bindCard(1, "Ordinary");
        // As the personal centre's renew button opens it: MembersOrdinaryRenewalActivity.start(context, 1).
        renewal = Robolectric.buildActivity(MembersOrdinaryRenewalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersOrdinaryRenewalActivity.class)
                        .putExtra("members_renew_type", 1)).setup();
        MembersOrdinaryRenewalActivity screen = (MembersOrdinaryRenewalActivity) renewal.get();
        View root = screen.getWindow().getDecorView();
        // The renewal ways, one row per way.
        RecyclerView types = root.findViewById(R.id.members_ordinary_renewal_type);
        // Row 1 must be laid out too, because the tap below needs its view.
        Await.until(() -> text(root, R.id.members_ordinary_pay_btn).contains("240")
                && text(root.findViewById(R.id.members_ordinary_card), ResourceIds.ViewIds.memberNameText).equals("Ann Lee(Ordinary)")
                && types.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Pay ¥240", text(root, R.id.members_ordinary_pay_btn));
        assertEquals(4, types.getAdapter().getItemCount());
        assertEquals(8, ((GridView) root.findViewById(ResourceIds.ViewIds.members_renewal_power_grid)).getAdapter().getCount());

        Finger.tap(types.findViewHolderForAdapterPosition(1).itemView);
        // Choosing row 1 raises the button from ¥240 to ¥260.
        assertEquals("Pay ¥260", text(root, R.id.members_ordinary_pay_btn));
        Finger.tap(root.findViewById(R.id.members_ordinary_pay_btn));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Neither of the other two options is shown in the pay-type dialog.
        assertFalse("the pay type offers only WeChat, the way the code pays",
                ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.payTypeOption1).isShown()
                        || ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.payTypeOption2).isShown());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.payTypeConfirmLayout));
        // 26000 is the order amount for the ¥260 chosen above.
        unpaidResult(screen, "26000");
        // The yearly renewal records renewType 2.
        assertEquals("2", orders().get(0).getAsJsonObject().get("renewType").getAsString());
    }

    @Test
    public void theUpgradeChoiceOpensTheUpgradeRules() throws InterruptedException {
        bindCard(1, "Ordinary");
        // As the personal centre opens it for an ordinary card in force: MembersOrdinaryRenewalActivity.start(context, 2).
        renewal = Robolectric.buildActivity(MembersOrdinaryRenewalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersOrdinaryRenewalActivity.class)
                        .putExtra("members_renew_type", 2)).setup();
        MembersOrdinaryRenewalActivity screen = (MembersOrdinaryRenewalActivity) renewal.get();
        RecyclerView types = screen.findViewById(R.id.members_ordinary_renewal_type);
        // the card's and the powers' answers move the rows below them: each view is looked up at its tap once both have come
        Await.until(() -> "Ann Lee(Ordinary)".equals(text(screen.findViewById(R.id.members_ordinary_card), ResourceIds.ViewIds.memberNameText))
                && ((GridView) screen.findViewById(ResourceIds.ViewIds.members_upgrade_power_grid)).getAdapter().getCount() > 0);
        // Row 3 is the upgrade choice; tapping it brings out the rules link the next tap uses.
        Finger.tap(Await.drawn(() -> types.findViewHolderForAdapterPosition(3) == null ? null : types.findViewHolderForAdapterPosition(3).itemView));
        Finger.tap(Await.drawn(() -> screen.findViewById(ResourceIds.ViewIds.members_ordinary_upgrade_rules)));
        // The rules open in the web view.
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
    }
}
