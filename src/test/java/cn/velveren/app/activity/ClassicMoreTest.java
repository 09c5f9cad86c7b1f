/*
 * Opens the more screen as a user would, from the more entry on the my-account screen, and checks
 * its list and where its entries lead. openMore builds MyAccountActivity, taps the entry, builds
 * MoreActivity from the started intent and idles the looper so the list has its row views. Both
 * controllers are kept in fields so that close can tear them down after each test, so every test
 * must call openMore.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.AboutActivity;
import cn.velveren.app.activity.more.MoreActivity;
import cn.velveren.app.activity.more.MoreHelpListActivity;
import cn.velveren.app.activity.more.MoreHelpSubCategoryActivity;
import cn.velveren.app.activity.myaccount.MyAccountActivity;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The older generation A's "more" screen, opened from my account: its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicMoreTest {
    private ActivityController<MyAccountActivity> account;
    private ActivityController<MoreActivity> more;

    @Before
    public void signIn() throws Exception {
        ShopServer.start().reset();
        Member.classicSignIn();
    }

    @After
    public void close() {
        // The more screen is torn down before the account screen, the reverse of the order they
        // were opened.
        more.pause().stop().destroy();
        account.pause().stop().destroy();
    }

    @Test
    public void moreListsItsEntriesAndAboutOpensTheAboutScreen() {
        ListView list = openMore();
        // There are three entries, and the third one, at index 2, is the about row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("关于", ((TextView) list.getChildAt(2).findViewById(R.id.more_list_title)).getText().toString());
        // Tapping the whole row view, not just its title, is what starts AboutActivity.
        Finger.tap(list.getChildAt(2));
        assertEquals(AboutActivity.class.getName(), shadowOf(more.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachHelpTopicListsItsQuestions() throws Exception {
        ListView list = openMore();
        // The second row opens the help list, and the test follows only the intent that this tap
        // started.
        Finger.tap(list.getChildAt(1));
        Intent toHelp = shadowOf(more.get()).getNextStartedActivity();
        Activity help = Robolectric.buildActivity(MoreHelpListActivity.class, toHelp).setup().get();
        // The Delivery topic starts the sub-category screen, which is built from that intent and
        // must list the topic's questions.
        Finger.tap(findView(help.getWindow().getDecorView(), "Delivery"));
        Activity delivery = Robolectric.buildActivity(MoreHelpSubCategoryActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(delivery, "配送范围与运费"));
    }

    private ListView openMore() {
        account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        Finger.tap(account.get().findViewById(R.id.myaccount_more_textview));
        Intent toMore = shadowOf(account.get()).getNextStartedActivity();
        more = Robolectric.buildActivity(MoreActivity.class, toMore).setup();
        // getChildAt returns null until the ListView lays out its rows, so the looper is idled
        // before the list is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = more.get().findViewById(R.id.morelist_list);
        return list;
    }
}
