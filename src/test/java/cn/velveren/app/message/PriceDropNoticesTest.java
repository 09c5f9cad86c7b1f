package cn.velveren.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.message.goods.MessageGoodsViewModel;
import cn.velveren.app.message.model.MessageRemindEntity;
import cn.velveren.app.testing.PrefsStorage;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** Price-drop notices: the subscriptions come from the server as message rows, and a deleted one is gone. */
@Config(application = PrefsStorage.App.class)
@RunWith(RobolectricTestRunner.class)
public class PriceDropNoticesTest {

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

    private static List<MessageRemindEntity> load(MessageGoodsViewModel viewModel) throws InterruptedException {
        AtomicReference<List<MessageRemindEntity>> loaded = new AtomicReference<>();
        viewModel.loadPage(MessageRemindEntity.TYPE_DEPRECIATE, true, list -> {
            loaded.set(list);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(loaded.get());
        return loaded.get();
    }

    @Test
    public void priceDropNoticesListAndDelete() throws InterruptedException {
        MessageGoodsViewModel viewModel = new MessageGoodsViewModel();
        List<MessageRemindEntity> notices = load(viewModel);
        assertEquals(1, notices.size());
        MessageRemindEntity notice = notices.get(0);
        assertEquals("Rice 5 kg", notice.getTitle());
        assertEquals(MessageRemindEntity.TYPE_PRICE_CHANGED, notice.getType());
        assertEquals("49.90", notice.getExceptedPrice());
        assertEquals("6758", notice.getStoreId());

        AtomicBoolean deleted = new AtomicBoolean();
        viewModel.deleteMessage(Collections.singletonList(notice.getMessageId()), () -> {
            deleted.set(true);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && !deleted.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(true, deleted.get());
        assertEquals(0, load(viewModel).size());
    }
}
