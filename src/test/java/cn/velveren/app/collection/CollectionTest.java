package cn.velveren.app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.collection.manager.CollectionManager;
import cn.velveren.app.collection.model.CollectionEntityPair;
import cn.velveren.app.collection.viewmodel.CollectionViewModel;
import cn.velveren.app.login.model.UserInfoModel;
import cn.velveren.app.login.session.LoginStorage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** Favourites: a product added through CollectionManager (as the product page adds it) shows in the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void signedInAndOnline() {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        UserInfoModel user = new UserInfoModel();
        user.setUid("10001");
        LoginStorage.INSTANCE.saveUserInfo(user);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> favourites() throws InterruptedException {
        CollectionViewModel viewModel = new CollectionViewModel();
        AtomicBoolean empty = new AtomicBoolean();
        viewModel.refresh(true, () -> {
            empty.set(true);
            return Unit.INSTANCE;
        });
        await(() -> empty.get() || !viewModel.getCollectionList().isEmpty());
        List<String> ids = new ArrayList<>();
        for (CollectionEntityPair pair : viewModel.getCollectionList()) {
            ids.add(pair.getEntity().getGoodsId());
        }
        return ids;
    }

    @Test
    public void addedFavouriteIsListed() throws InterruptedException {
        AtomicBoolean added = new AtomicBoolean();
        CollectionManager.INSTANCE.add(null, 502L, callbacks -> {
            callbacks.setOnSuccess(result -> {
                added.set(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        await(added::get);
        List<String> listed = favourites();
        assertEquals(2, listed.size());
        assertTrue(listed.contains("502"));
    }
}
