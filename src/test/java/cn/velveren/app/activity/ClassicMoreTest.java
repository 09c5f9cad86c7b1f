package cn.velveren.app.activity;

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
import cn.velveren.app.activity.myaccount.MyAccountActivity;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;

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
        CustomerAccountManager.getInstance().setCustomer(new MyAccountService().getCustomerInfo("vip001"));
    }

    @After
    public void close() {
        more.pause().stop().destroy();
        account.pause().stop().destroy();
    }

    @Test
    public void moreListsItsEntriesAndAboutOpensTheAboutScreen() {
        account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        account.get().findViewById(R.id.myaccount_more_textview).performClick();
        Intent toMore = shadowOf(account.get()).getNextStartedActivity();
        more = Robolectric.buildActivity(MoreActivity.class, toMore).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = more.get().findViewById(R.id.morelist_list);
        assertEquals(3, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("关于", ((TextView) list.getChildAt(2).findViewById(R.id.more_list_title)).getText().toString());
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(more.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
