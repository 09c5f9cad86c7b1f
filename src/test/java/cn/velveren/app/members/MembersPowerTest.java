/*
 * A test covers the benefits screen, which pages between an Excellence tier and an Ordinary tier.
 * Helpers find each tier's fragment and count the items in its benefits grid. The test waits for
 * the server's 13 and 8 benefits. It then switches tabs and waits for the pager to scroll each
 * page into place. Finally it taps the Excellence buy button and checks that the sign-up intent
 * carries members_type 2.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.members.fragment.ExcellenceMembersBuyFragment;
import cn.velveren.app.members.fragment.OrdinaryMembersBuyFragment;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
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

/** The membership benefits screen: each tier's benefits, and buying one opens the sign-up form for that tier. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersPowerTest {
    /**
     * Assigned in the test rather than in signedIn, so the screen opens only with the intent the
     * test builds.
     */
    private ActivityController<MembersPowerActivity> controller;

    @Before
    public void signedIn() {
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first fragment of the given class, or null while that page is not yet added.
     */
    private Fragment page(Class<?> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private int benefits(Class<?> type) {
        Fragment f = page(type);
        // -1 while the fragment or its view is not there yet, so a wait on a real count cannot
        // match early.
        return f == null || f.getView() == null ? -1
                : ((GridView) f.getView().findViewById(ResourceIds.ViewIds.members_buy_power_grid)).getAdapter().getCount();
    }

    @Test
    public void bothTiersShowTheirBenefitsAndTheExcellenceOneOpensItsSignUp() throws InterruptedException {
        // As the unbound personal centre opens it: MembersPowerActivity.launch(context).
        controller = Robolectric.buildActivity(MembersPowerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersPowerActivity.class)).setup();
        MembersPowerActivity screen = controller.get();
        Await.until(() -> benefits(ExcellenceMembersBuyFragment.class) == 13 && benefits(OrdinaryMembersBuyFragment.class) == 8);
        assertTrue(screen.findViewById(R.id.powerTxtAlphaImage).isSelected());

        ViewPager pager = screen.findViewById(R.id.viewPager);
        Finger.tap(screen.findViewById(R.id.powerTabOrdinary));
        // Each poll calls computeScroll so the pager's scroll moves on. The Ordinary page is fully
        // shown when scrollX reaches one page width; with a 480-pixel pager that is scrollX 480.
        Await.ticking(() -> { pager.computeScroll(); return screen.findViewById(R.id.powerTxtOrdinary).isSelected() && pager.getScrollX() == pager.getWidth(); }); // frames scroll the page in
        assertEquals(1, pager.getCurrentItem());
        assertEquals("the Ordinary page is the one shown", pager.getWidth(), pager.getScrollX());

        Finger.tap(screen.findViewById(R.id.powerTabAlphaImage));
        // Back to the first page, which is in place at scrollX 0.
        Await.ticking(() -> { pager.computeScroll(); return screen.findViewById(R.id.powerTxtAlphaImage).isSelected() && pager.getScrollX() == 0; });
        assertEquals(0, pager.getCurrentItem());
        assertEquals("the Excellence page is the one shown again", 0, pager.getScrollX());
        assertFalse(screen.findViewById(R.id.powerTxtOrdinary).isSelected());
        // The fragment is looked up again at tap time, since its view must be the one currently
        // attached.
        Finger.tap(page(ExcellenceMembersBuyFragment.class).getView().findViewById(ResourceIds.ViewIds.members_excellence_buy_button));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisteredMembersInfoActivity.class.getName(), next.getComponent().getClassName());
        // The Excellence tier opens the sign-up with members_type 2.
        assertEquals(2, next.getIntExtra("members_type", 0));
    }
}
