/*
 * Drives the mine tab in two states the card test doesn't reach: a visitor with no sign-in, and a
 * member signed in without a card. setUp only resets the server and brings it online, so signing
 * in is each test's own step and has to come before openTab. openTab waits for a chosen view to be
 * visible, tap returns the class of the activity a tap started, and text reads a view from the
 * whole activity.
 */
package cn.velveren.app.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.help.HelpCenterActivity;
import cn.velveren.app.login.LoginSelectorActivity;
import cn.velveren.app.members.MembersCardBindActivity;
import cn.velveren.app.message.MessageRemindActivity;
import cn.velveren.app.setting.SettingActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.MainActivity;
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

/** The main screen's fifth tab for a visitor (its service menu, its header to sign in) and for a member with no bound card (the bind entry, the messages). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterUnboundTest {
    /**
     * Held for tearDown; null when a test stops before openTab.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Opens the tab as the main screen does and waits until its list holds the view with the given id. */
    private View openTab(int id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_LAST_POS, 0);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(main.get().findViewById(R.id.nav_tab_mine_root_view)); // the fifth tab, mine
        View[] found = new View[1];
        // The view is looked up again on every poll because the fragment's view may not exist yet;
        // only a visible one ends the wait.
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalCenterFragment && f.getView() != null) found[0] = f.getView().findViewById(id);
            }
            return found[0] != null && found[0].getVisibility() == View.VISIBLE;
        });
        return found[0];
    }

    private String tap(View view) {
        Finger.tap(view);
        // Reads from the application's shadow, which records starts from any context; each call
        // consumes one started intent, so every tap has to start exactly one activity for the next
        // check to line up.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private String text(int id) {
        // Looks the id up in the whole activity, not only in the tab; the cast fails if the id
        // names no TextView.
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitorsServiceMenuOpensHelpAndSettingsAndTheHeadOpensLogin() throws InterruptedException {
        View help = openTab(R.id.p_center_service_help_item);
        assertEquals(main.get().getString(R.string.pcenter_menu_help), ((TextView) help.findViewById(R.id.serviceTitleTv)).getText().toString());
        assertEquals(HelpCenterActivity.class.getName(), tap(help));
        assertEquals(SettingActivity.class.getName(), tap(main.get().findViewById(R.id.p_center_service_setting_item)));
        // With nobody signed in, the header's name line offers login or registration, and both its
        // action text and its whole info layout lead to the login selector.
        assertEquals(main.get().getString(R.string.mine_login_or_registered), text(R.id.p_center_member_name_tv));
        assertEquals(LoginSelectorActivity.class.getName(), tap(main.get().findViewById(R.id.p_center_member_action_tv)));
        assertEquals(LoginSelectorActivity.class.getName(), tap(main.get().findViewById(R.id.p_center_member_info_layout)));
    }

    @Test
    public void aMemberWithoutACardIsOfferedTheCardBinding() throws InterruptedException {
        // Signed in before openTab and with no memberCard added to the server data, so the header
        // offers binding; the wait is on the bind image.
        Member.signIn();
        View bind = openTab(R.id.p_center_member_image_active_imv);
        assertEquals(main.get().getString(R.string.personal_center_exchange_member), text(R.id.p_center_member_action_tv));
        assertEquals(MembersCardBindActivity.class.getName(), tap(bind));
        assertEquals(MessageRemindActivity.class.getName(), tap(main.get().findViewById(R.id.p_center_message_layout)));
    }
}
