/*
 * Signs a member in against ShopServer, gives them a card copied from the server's first member
 * code, opens the main screen and taps through to the mine tab, then checks what
 * PersonalCenterFragment draws and where its entries lead. The card has to be in the server data
 * before openTab, whose wait ends only once the card's name, Ann Lee, shows, so every test starts
 * from a tab that has loaded it. Each test's activity is kept in main so that tearDown can take it
 * down through pause, stop and destroy.
 */
package cn.velveren.app.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.MainActivity;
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
import stubserver.ShopServer;

/** The main screen's fifth tab: the signed-in member's card and counts as the server holds them, and its entries. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTabTest {
    /**
     * Set by openTab; it stays null when a test fails before that, which is why tearDown checks
     * it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void signedInWithACard() {
        ShopServer server = ShopServer.start();
        // reset puts the server's data back to its seed, so one test's changes to the data don't
        // reach the next.
        server.reset();
        Await.online();
        Member.signIn();
        // The member already holds the issued card (binding it is MembersCardBindTest's path).
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        // deepCopy above keeps the seeded memberCodes entry unchanged while the copy gets a name
        // and an empty head image URL; openTab waits for this name.
        card.addProperty("memName", "Ann Lee");
        card.addProperty("headUrl", "");
        server.data().add("memberCard", card);
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Null when the fragment has no view yet or lacks the id, so a polling condition keeps waiting
     * instead of throwing.
     */
    private static String text(Fragment tab, int id) {
        TextView view = tab.getView() == null ? null : tab.getView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private PersonalCenterFragment openTab() throws InterruptedException {
        // Position 0 starts the main screen away from the mine tab, so the tab is reached by
        // tapping its navigation item as a user would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_LAST_POS, 0);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the main looper's pending work so that setup's posted tasks finish before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(main.get().findViewById(R.id.nav_tab_mine_root_view)); // the fifth tab, mine
        // One-slot array: the lambda can't assign a local, so the fragment it finds is handed out
        // through this.
        PersonalCenterFragment[] tab = new PersonalCenterFragment[1];
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalCenterFragment) tab[0] = (PersonalCenterFragment) f;
            }
            // The fragment can be attached before the server's answer lands; waiting for the name
            // makes sure the card has been drawn.
            return tab[0] != null && "Ann Lee".equals(text(tab[0], R.id.memberNameTv));
        });
        return tab[0];
    }

    /** The coupons counted are those my coupons lists as unused: the seed's expired one and another user's are not. */
    @Test
    public void theTabShowsTheMembersCardAndCoupons() throws InterruptedException {
        JsonArray coupons = ShopServer.start().data().getAsJsonArray("myCoupons");
        // Adds two copies of the first seeded coupon, one per uid, each with its own code and the
        // same expireEnd; the assertion below expects only one of these to count.
        for (String uid : new String[] {"10001", "10002"}) {
            JsonObject valid = coupons.get(0).getAsJsonObject().deepCopy();
            valid.addProperty("uid", uid);
            valid.addProperty("code", "C" + uid + "V");
            valid.addProperty("expireEnd", 4102358400000L);
            coupons.add(valid);
        }
        PersonalCenterFragment[] tab = {openTab()};
        assertEquals("Ann Lee", text(tab[0], R.id.memberNameTv));
        // matches needs the whole text, so "Coupons: 1" or "Coupons 1" pass while "Coupons 10"
        // fails; the text itself is the failure message.
        assertTrue(text(tab[0], R.id.couponTv), text(tab[0], R.id.couponTv).matches("Coupons\\W*1"));
        Finger.tap(tab[0].getView().findViewById(R.id.couponTv));
        // getNextStartedActivity hands out each started intent once, so each check takes only the
        // intent its own tap started.
        assertEquals(cn.velveren.app.discount.MyDiscountCouponActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(tab[0].getView().findViewById(R.id.messageLayout));
        assertEquals(cn.velveren.app.message.MessageRemindActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMemberIsRecommendedTheGoodsOftenBought() throws InterruptedException {
        PersonalCenterFragment tab = openTab();
        androidx.recyclerview.widget.RecyclerView list = ((cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView)
                tab.getView().findViewById(R.id.pull_refresh_recycler_view)).getRefreshableView();
        cn.velveren.app.widget.recyclerview.HeaderFooterAdapter goods = (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) list.getAdapter();
        // The goods list and the savings line come from separate answers, so both are awaited
        // before the count is checked.
        Await.until(() -> goods.getContentCount() > 0 && "Your card saved 128.00 this year".equals(text(tab, R.id.pc_member_msp_textview)));
        assertEquals(3, goods.getContentCount());
        assertEquals("Your card saved 128.00 this year", text(tab, R.id.pc_member_msp_textview));
    }

    @Test
    public void theOrderMenusAreDrawnAndOpenTheirOrderTab() throws InterruptedException {
        PersonalCenterFragment tab = openTab();
        // The same list as in the previous test, reached through the pull-to-refresh wrapper's
        // inner RecyclerView.
        cn.velveren.app.widget.recyclerview.HeaderFooterAdapter goods = (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter)
                ((cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) tab.getView().findViewById(R.id.pull_refresh_recycler_view)).getRefreshableView().getAdapter();
        // the tab lays out again as each of its answers lands, and a late one sets its modules anew: the menu is looked up
        // at the tap, once the last of them shows
        android.view.View menu = Await.drawn(() -> goods.getContentCount() > 0
                && "Your card saved 128.00 this year".equals(text(tab, R.id.pc_member_msp_textview)) ? tab.getView().findViewById(R.id.waitSendView) : null);
        assertEquals("To ship", ((TextView) menu.findViewById(R.id.orderTitleTv)).getText().toString());
        Finger.tap(menu);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cn.velveren.app.order.front.OrderMainActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only the default for a missing extra, so a menu that leaves ORDER_GO_INDEX out
        // fails here; the To ship menu must pass 2.
        assertEquals(2, next.getIntExtra("ORDER_GO_INDEX", -1));
    }
}
