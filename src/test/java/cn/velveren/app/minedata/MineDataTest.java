package cn.velveren.app.minedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.minedata.repository.AddressRepository;
import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.selectaddress.model.AddressItem;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** My data and addresses: a new nickname is stored by the server; a receiver address is listed, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class MineDataTest {

    @Before
    public void online() {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AddressItem addresses(MineDataViewModel viewModel) throws InterruptedException {
        AtomicReference<AddressItem> listed = new AtomicReference<>();
        viewModel.getUserAddressList(true).observeForever(listed::set);
        await(() -> listed.get() != null);
        return listed.get();
    }

    @Test
    public void nicknameIsStored() throws InterruptedException {
        AtomicBoolean saved = new AtomicBoolean();
        new MineDataViewModel(new AddressRepository()).updateUserInfo("Annie").observeForever(model -> saved.set(true));
        await(saved::get);
        assertEquals("Annie", ShopServer.start().data().getAsJsonObject("memberUser").get("nickname").getAsString());
    }

    @Test
    public void addressIsListedThenDeleted() throws InterruptedException {
        MineDataViewModel viewModel = new MineDataViewModel(new AddressRepository());
        assertEquals(1, addresses(viewModel).getAddressList().size());
        AtomicBoolean deleted = new AtomicBoolean();
        viewModel.deleteAddress(1L).observeForever(result -> deleted.set(true));
        await(deleted::get);
        assertEquals(0, addresses(viewModel).getAddressList().size());
    }
}
