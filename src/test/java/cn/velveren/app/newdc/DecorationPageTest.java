package cn.velveren.app.newdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.home.model.HomeData;
import cn.velveren.app.network.ErrorListener;
import cn.velveren.app.newdc.model.DecorationModelDelegate;
import cn.velveren.app.newdc.model.DecorationModelImpl;
import cn.velveren.app.newdc.model.HomeDataRepository;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;
import cn.velveren.app.testing.PrefsStorage;

/** The home page, and a decoration page opened from a link: loaded by its pageContentId from the server; an unknown page is refused. */
@Config(application = PrefsStorage.App.class)
@RunWith(RobolectricTestRunner.class)
public class DecorationPageTest {
    private String error;

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Before
    public void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private HomeData load(String pageContentId) throws InterruptedException {
        HomeDataRepository pages = new DecorationModelDelegate(new DecorationModelImpl());
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onError(String code, String msg) {
                error = code;
            }

            @Override
            public void onNetworkError() {
                error = "network";
            }

            @Override
            public void onAuthFail() {
                error = "auth";
            }
        };
        Deferred<Object> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> pageContentId == null ? pages.loadHomeData(true, listener, cont)
                        : pages.loadHomeDataWithFilters(false, pageContentId, null, listener, cont));
        long end = System.currentTimeMillis() + 5000;
        while (!result.isCompleted() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeData) result.getCompleted();
    }

    @Test
    public void theHomePageLoadsItsBannersFloorAndGoods() throws InterruptedException {
        HomeData home = load(null);
        assertEquals("home", home.getPageContentVO().getPageContentId());
        java.util.List<String> modules = new java.util.ArrayList<>();
        for (cn.velveren.app.home.model.PageModuleItem module : home.getPageModuleVOList()) {
            modules.add(module.getModuleSign());
        }
        assertEquals(java.util.Arrays.asList("CycleImage", "title", "goodsModule"), modules);
    }

    @Test
    public void aLinkedPageLoadsItsModulesAndAnUnknownOneIsRefused() throws InterruptedException {
        HomeData page = load("summer");
        assertEquals("summer", page.getPageContentVO().getPageContentId());
        assertNull(error);

        assertNull(load("no-such-page"));
        assertEquals("PAGE_NOT_EXIST", error);
    }
}
