package cn.velveren.app.selectaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.selectaddress.data.AddressRepository;
import cn.velveren.app.selectaddress.model.AddressItem;
import cn.velveren.app.selectaddress.viewmodel.AddressViewModel;
import cn.velveren.app.testing.Await;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ShopServer;

/** Choosing a delivery address (AddressViewModel): a signed-in user's addresses are listed, one of them is chosen; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void theSignedInUsersAddressesListAndOneIsChosen() throws InterruptedException {
        Await.online();
        LoginModel login = new LoginModel();
        login.setAuthToken("token");
        LoginStorage.INSTANCE.saveLoginModel(login);
        AddressViewModel addresses = new AddressViewModel(new AddressRepository());
        List<AddressItem> listed = new ArrayList<>();
        addresses.getAddressData(item -> {
            listed.add(item);
            return kotlin.Unit.INSTANCE;
        });
        Await.until(() -> !listed.isEmpty());
        assertEquals("Ann", listed.get(0).getAddressList().get(0).getName());

        assertEquals(1, Await.values(addresses.saveDeliveryAddress(1L)).size());
        assertEquals(1L, ShopServer.start().data().get("deliveryAddressId").getAsLong());
        assertTrue(Await.values(addresses.saveDeliveryAddress(99L)).isEmpty());
    }
}
