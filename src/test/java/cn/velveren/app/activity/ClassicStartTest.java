/*
 * Checks what the older HomeStart screen opens on a first start, on a later start and on a later
 * start whose start page request fails, with a reset ShopServer answering each request. The
 * first-start preference decides between the guide and the promotion path. The first test also
 * waits for the promotion's banner to arrive in BitmapCacheUtil, and the third replaces the
 * server's start page handler with one that throws.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.home.HomeStart;
import cn.velveren.app.activity.home.StartPromoteActivity;
import cn.velveren.app.activity.home.StartGuideActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.util.BitmapCacheUtil;
import cn.velveren.app.webservice.ProductService;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // The controller is kept so that the activity can be paused, stopped and destroyed at the
        // end of the test.
        ActivityController<HomeStart> controller = Robolectric.buildActivity(HomeStart.class).setup();
        HomeStart start = controller.get();
        // peekNextStartedActivity leaves the Intent queued, so the next line can still take it.
        Await.ticking(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("HomeStart opened nothing", next);
        assertEquals(StartGuideActivity.class.getName(), next.getComponent().getClassName());
        // HomeStart finishes itself once it has opened the guide.
        assertTrue(start.isFinishing());
        // It fetches the start promotion's picture for the next start.
        String banner = new ProductService().getStartPage().get(0).getBannerResourceUrl();
        ClassicShopJobsTest.waitFor(() -> {
            try {
                // Any RuntimeException from the cache counts as not cached yet, and the wait
                // carries on.
                return BitmapCacheUtil.getInstance().getBitmap(banner) != null;
            } catch (RuntimeException stillBeingWritten) {
                return false;
            }
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void secondStartGoesThroughTheStartPromotionToTheHomeWithItsProducts() throws Exception {
        // Sets HOME_FIRST_DATA to false in HOME_FIRST_FILE, with mode 0 (MODE_PRIVATE), so
        // HomeStart takes the later-start path; commit writes it before HomeStart is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("HOME_FIRST_FILE", 0).edit().putBoolean("HOME_FIRST_DATA", false).commit();
        HomeStart start = Robolectric.buildActivity(HomeStart.class).setup().get();
        Await.ticking(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(StartPromoteActivity.class.getName(), next.getComponent().getClassName());
        StartPromoteActivity promote = Robolectric.buildActivity(StartPromoteActivity.class, next).setup().get();
        // Taps the promotion screen's root view, the first child of its content view.
        Finger.tap(((ViewGroup) promote.findViewById(android.R.id.content)).getChildAt(0));
        next = shadowOf(promote).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Passes once both product names are on the home screen, so the products have been loaded
        // from the server.
        waitFor(() -> shows(home, "坚果礼盒") && shows(home, "苏打饮料"));
    }

    @Test
    public void secondStartWhoseStartPageRequestFailsStillOpensTheHome() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("HOME_FIRST_FILE", 0).edit().putBoolean("HOME_FIRST_DATA", false).commit();
        // Replaces the handler for GET /startpage.egg with one that throws, so the start page
        // request fails.
        ShopServer.start().on("GET", "/startpage.egg", r -> {
            throw new IllegalStateException("start page unavailable");
        });
        HomeStart start = Robolectric.buildActivity(HomeStart.class).setup().get();
        Await.ticking(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        // The message tells a reader that HomeStart opened nothing after the failure.
        assertNotNull("HomeStart stayed on its start picture", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
