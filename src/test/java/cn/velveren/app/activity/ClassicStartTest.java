package cn.velveren.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.HomeStart;
import cn.velveren.app.activity.home.StartGuideActivity;
import cn.velveren.app.entity.product.CategoryLevelInfo;
import cn.velveren.app.webservice.ProductService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The older generation A's start and its shop service, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicStartTest {

    @Before
    public void startServer() {
        ShopServer.start().reset();
    }

    @Test
    public void firstStartOpensTheGuide() throws Exception {
        ActivityController<HomeStart> controller = Robolectric.buildActivity(HomeStart.class).setup();
        HomeStart start = controller.get();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull("HomeStart opened nothing", next);
        assertEquals(StartGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        controller.pause().stop().destroy();
    }
}
