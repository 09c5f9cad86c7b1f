/*
 * Opens the Hippy container screen for the memberTask bundle and drives the AppInfoModule that the
 * page calls. setUp writes two small script files into the bundle's directory so the screen finds
 * a bundle to load. One test deletes the vendor file to reach the error page. The module comes
 * from a HippyApiProvider bound to the open activity. Its asynchronous answers are caught by one
 * shared Promise into a one-slot array that the tests poll.
 */
package cn.velveren.app.hippy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.view.TitleBar;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** The Hippy page's screen with the member-task bundle, and the app's native module answering the page. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class HippyContainerTest {
    private ActivityController<HippyContainerActivity> controller;
    /**
     * The shared promise writes a resolved value or a rejection into this single slot. JUnit
     * builds a new test instance for each test, so the slot starts empty every time.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        // The directory path comes from HippyConfig for the bundle name. mkdirs leaves an existing
        // directory as it is, and writeString replaces a file's content, so each test starts with
        // both files present, including after the test that deletes one.
        File dir = new File(HippyConfig.INSTANCE.jsDirPath("memberTask"));
        dir.mkdirs();
        Files.writeString(new File(dir, "vendor.android.js").toPath(), "var vendor;");
        Files.writeString(new File(dir, "memberTask.android.js").toPath(), "var page;");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private HippyContainerActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        HippyContainerActivity.Companion.launch(app, "memberTask");
        // launch only records the start on the application, so the intent is read back and built
        // into a real activity here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(HippyContainerActivity.class, intent).setup();
        return controller.get();
    }

    private AppInfoModule module(HippyContainerActivity host) {
        HippyApiProvider provider = new HippyApiProvider();
        // The host is set before the modules are built. The module map is keyed by class, and
        // get() on its entry yields the module, built here with an empty anonymous engine context.
        provider.setContainerHost(host);
        return (AppInfoModule) provider.getNativeModules(new HippyEngineContext() { }).get(AppInfoModule.class).get();
    }

    /**
     * resolve and reject both write into the same slot, so a test tells them apart only by the
     * value it reads.
     */
    private final Promise promise = new Promise() {
        @Override public void resolve(Object value) { answer[0] = value; }
        @Override public void reject(Object error) { answer[0] = error; }
    };

    @Test
    public void opensTheModuleAndAnswersThePage() throws Exception {
        HippyContainerActivity activity = open();
        FrameLayout container = activity.findViewById(R.id.hippy_container);
        assertEquals(1, container.getChildCount());
        // A single root view is added to the container, registered under the module name APP.
        assertEquals("APP", ((HippyRootView) container.getChildAt(0)).getModuleName());

        AppInfoModule module = module(activity);
        module.configTitle("Member task");
        // The title change does not show at once, so the test waits for the title bar's centre
        // text instead of checking right away.
        Await.until(() -> "Member task".contentEquals(((TitleBar) activity.findViewById(R.id.hippy_title_bar)).getCenterTxt().getText()));

        HippyMap params = new HippyMap();
        params.pushString("link", "/api/v1/sams/sams-user/user/complete_info/tags");
        params.pushString("type", "get");
        module.networkRequest(params, promise);
        Await.until(() -> answer[0] != null);
        // The answer is checked only for containing Household. Its text is also the assertion
        // message, so a failure shows what came back.
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("Household"));
    }

    @Test
    public void aRefusedRequestIsToldAndRejected() throws Exception {
        AppInfoModule module = module(open());
        HippyMap params = new HippyMap();
        // An empty tagIds argument makes the server refuse the commit.
        params.pushString("link", "api/v1/sams/sams-user/user/complete_info/commit");
        params.pushString("argument", "{\"tagIds\":[]}");
        module.networkRequest(params, promise);
        // Both signs must arrive before the checks: the toast shows the code in brackets before
        // the message, while the promise is rejected with the bare message.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null && answer[0] != null);
        assertEquals("[PARAM_ERROR]choose at least one answer", ShadowToast.getTextOfLatestToast());
        assertEquals("choose at least one answer", answer[0]);
    }

    @Test
    public void aMissingCoreBundleShowsTheErrorPage() throws Exception {
        // The core file is deleted before the screen opens, so no root view is added and the error
        // page's refresh button shows instead.
        new File(HippyConfig.INSTANCE.jsDirPath("memberTask"), "vendor.android.js").delete();
        HippyContainerActivity activity = open();
        FrameLayout container = activity.findViewById(R.id.hippy_container);
        assertEquals(0, container.getChildCount());
        assertTrue(activity.findViewById(R.id.loading_common_error_refresh_btn).isShown());
    }
}
