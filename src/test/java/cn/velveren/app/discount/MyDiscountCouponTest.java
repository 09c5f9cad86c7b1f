/*
 * Checks the member's coupon screen and its tabs under Robolectric against a reset ShopServer.
 * Before the screen is built, the test receives a coupon through CouponViewModel. It then reads
 * coupon names out of each tab fragment's list by walking that list's view tree. Tabs are found by
 * fragment class in the activity's fragment manager and switched by tapping the tab segment's
 * child views. Each switch is followed by a wait for that tab's list, or its empty page, to show.
 */
package cn.velveren.app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.coupon.repository.CouponRepository;
import cn.velveren.app.coupon.viewmodel.CouponViewModel;
import cn.velveren.app.discount.model.CouponNumModel;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import java.util.ArrayList;
import java.util.List;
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

/** My coupons (signed in as 10001): the unused and expired lists come from the server, and a coupon received in the coupon centre is among the unused ones. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MyDiscountCouponTest {
    /**
     * Only the test sets this, since setUp builds no screen; tearDown checks for null so it does
     * nothing when no screen was opened.
     */
    private ActivityController<MyDiscountCouponActivity> controller;

    @Before
    public void setUp() {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The coupon names that one tab's list shows. */
    static List<String> names(Fragment tab) {
        List<String> names = new ArrayList<>();
        // A tab that is not created yet, or has no view, gives an empty list. The waits then keep
        // polling instead of failing on a null.
        if (tab != null && tab.getView() != null) collect(tab.getView().findViewById(R.id.discount_coupon_rv), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        // Depth-first: every TextView with the discountName id under the list is added in view
        // order. Only rows the list has laid out as children are counted, not every adapter item.
        if (view instanceof TextView && view.getId() == R.id.discountName) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    /**
     * Returns the first fragment that is an instance of the class, so a subclass would match too.
     * The result is null until the fragment has been added.
     */
    private Fragment tab(Class<?> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void aReceivedCouponIsUnusedAndAPastOneIsExpired() throws InterruptedException {
        // The coupon for template T9101 is received and the test waits on the result before the
        // screen exists, so the server already counts it among the member's coupons when the first
        // tab loads.
        Await.values(new CouponViewModel(new CouponRepository()).getRightAwayCoupon("", List.of(new CouponNumModel(1, "T9101"))));

        controller = Robolectric.buildActivity(MyDiscountCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDiscountCouponActivity.class)).setup();
        Await.until(() -> !names(tab(DiscountCouponFragment.class)).isEmpty());
        assertEquals(List.of("20 off 200"), names(tab(DiscountCouponFragment.class)));
        QMUITabSegment segment = controller.get().findViewById(R.id.couponTabSegment);
        // The alpha checks rule out a transparent colour, and the inequality requires the chosen
        // tab's colour to differ from the normal one.
        assertTrue("the tabs draw their words in a colour, the chosen one in another", Color.alpha(segment.getTab(0).getNormalColor(segment)) > 0
                && Color.alpha(segment.getTab(0).getSelectColor(segment)) > 0 && segment.getTab(0).getNormalColor(segment) != segment.getTab(0).getSelectColor(segment));

        // The segment's first child holds the tab views in tab order, so index 1 and index 2 below
        // are the second and third tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.couponTabSegment)).getChildAt(0);
        Finger.tap(tabs.getChildAt(2)); // the third tab, the expired coupons
        Await.until(() -> !names(tab(OverDueCouponFragment.class)).isEmpty());
        assertEquals(List.of("5 off milk"), names(tab(OverDueCouponFragment.class)));
        Finger.tap(tabs.getChildAt(1)); // the second tab, the used coupons: its list loaded, the empty page shows in its place
        // The view is taken once. The empty page's root may not exist until the load ends, so the
        // wait checks for null before calling isShown.
        View used = tab(UnusedCouponFragment.class).getView();
        Await.until(() -> used.findViewById(R.id.common_loadingv_empty_layout_root) != null && used.findViewById(R.id.common_loadingv_empty_layout_root).isShown());
        assertTrue("the used tab's empty page", used.findViewById(R.id.common_loadingv_empty_layout_root).isShown());
        // An empty list here confirms the tab shows no coupon rows, not only the empty page over
        // them.
        assertEquals(List.of(), names(tab(UnusedCouponFragment.class)));
    }
}
