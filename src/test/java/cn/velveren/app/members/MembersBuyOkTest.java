/*
 * Tests cover the screen opened after a card is bound or renewed. Setup copies the stub server's
 * first member code into memberCard with a name and an empty photo URL, so the server reports a
 * bound card with no photo yet. Each test builds the activity with the jump-page and auto-renew
 * extras its opening screen passes. It then follows the screen on to photo upload, either from the
 * card row or from a confirmation dialog.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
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
import stubserver.ShopServer;

/** The screen a bound card leads to: the member's card from the server, and on to the photo the card still lacks. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersBuyOkTest {
    /**
     * Assigned inside each test rather than in setup, since each test needs its own intent extras;
     * tearDown relies on it being set.
     */
    private ActivityController<MembersBuyOkActivity> controller;

    @Before
    public void signedInWithABoundCard() {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // deepCopy keeps the edits below from changing the entry still held in memberCodes.
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        card.addProperty("memName", "Ann Lee");
        card.addProperty("headUrl", "");
        // Putting memberCard in the server data is what makes the screen's request find a bound
        // card.
        server.data().add("memberCard", card);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static View header(MembersBuyOkActivity screen) {
        PullToRefreshRecyclerView list = screen.findViewById(R.id.pullToRefreshRecyclerView);
        // The card row sits right after the list's header views, so its adapter position equals
        // the header count; with one header view it is position 1. The holder is null until that
        // row is laid out, which is why header can return null.
        RecyclerView.ViewHolder row = list.getRefreshableView().findViewHolderForAdapterPosition(list.getHeaderViewsCount());
        return row == null ? null : row.itemView;
    }

    @Test
    public void theBoundCardShowsAndLeadsToItsPhoto() throws InterruptedException {
        // As the card-binding screen opens it: MembersBuyOkActivity.start(this, 2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersBuyOkActivity.class)
                .putExtra("member_buy_ok_jump_page", 2).putExtra("members_is_auto_renew", false);
        controller = Robolectric.buildActivity(MembersBuyOkActivity.class, intent).setup();
        MembersBuyOkActivity screen = controller.get();
        // The wait covers both the row existing and the server's name being bound into it, since
        // the row can appear before the answer.
        Await.until(() -> header(screen) != null
                && "Ann Lee".equals(((TextView) header(screen).findViewById(R.id.tv_mem_name)).getText().toString()));
        assertEquals("Card bound", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Ann Lee", ((TextView) header(screen).findViewById(R.id.tv_mem_name)).getText().toString());

        // The row's tv_mine_members view is what leads on to photo upload.
        Finger.tap(header(screen).findViewById(R.id.tv_mine_members));
        assertEquals(MembersPhotoUploadActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAnAutomaticRenewalADialogLeadsOnToThePhoto() throws InterruptedException {
        // As the renewal screen opens it: MembersBuyOkActivity.start(this, renewalTypeEnum, autoRenewal).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersBuyOkActivity.class)
                .putExtra("member_buy_ok_jump_page", 7).putExtra("members_is_auto_renew", true);
        controller = Robolectric.buildActivity(MembersBuyOkActivity.class, intent).setup();
        MembersBuyOkActivity screen = controller.get();
        // With jump page 7 and auto-renew true, the screen shows a dialog instead of going on by
        // itself.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.mem_upgrade_ok_dialog_content),
                ((TextView) dialog.findViewById(R.id.renewal_ok_content)).getText().toString());

        Finger.tap(dialog.findViewById(R.id.renewal_ok_confirm));
        // The wait for the dialog to close comes before checking the started activity, so the
        // check follows the confirm tap's effect.
        Await.until(() -> !dialog.isShowing());
        assertEquals(MembersPhotoUploadActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
