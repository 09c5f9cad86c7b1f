package cn.velveren.app.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.mine.model.PersonalCenterData;
import cn.velveren.app.mine.repository.PersonalCenterStorage;
import cn.velveren.app.testing.PrefsStorage;
import cn.velveren.app.mine.repository.MineRepository;
import cn.velveren.app.mine.viewmodel.MineViewModel;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** The personal centre's counts come from the server through MineViewModel (favourites, coupons, points, card) and are kept for the other screens. */
@Config(application = PrefsStorage.App.class)
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterDataTest {

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    /** The device is online (Robolectric's default network has no internet capability). */
    @Before
    public void goOnline() {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void personalCentreShowsTheServersCounts() throws InterruptedException {
        AtomicReference<PersonalCenterData> shown = new AtomicReference<>();
        new MineViewModel(new MineRepository()).getMine().observeForever(shown::set);
        for (int i = 0; i < 100 && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        PersonalCenterData data = shown.get();
        assertNotNull(data);
        assertEquals(1, data.getCollectNum());
        assertEquals(2, data.getCouponNum());
        assertEquals(120, data.getPointNum());
        assertFalse(data.getBindMemCard());
        assertEquals(120, PersonalCenterStorage.INSTANCE.getPersonalCenterData().getPointNum());
    }
}
