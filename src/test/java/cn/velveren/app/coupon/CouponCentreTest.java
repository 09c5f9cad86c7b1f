package cn.velveren.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import cn.velveren.app.coupon.model.TemplateResultsModel;
import cn.velveren.app.coupon.repository.CouponRepository;
import cn.velveren.app.coupon.viewmodel.CouponViewModel;
import cn.velveren.app.discount.model.CouponItemModel;
import cn.velveren.app.discount.model.CouponNumModel;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** The coupon centre's job through its view model: a coupon is received once, and a second time refused. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest {

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        for (int i = 0; i < 100 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value.get();
    }

    @Test
    public void aCouponIsReceivedOnceAndRefusedTheSecondTime() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        CouponViewModel model = new CouponViewModel(new CouponRepository());

        List<CouponItemModel> templates = await(model.getCouponListData(1, null));
        assertEquals("T9101", templates.get(0).getTemplateId());
        assertEquals(Integer.valueOf(1), templates.get(0).getReceiveStatus());

        List<CouponNumModel> asked = List.of(new CouponNumModel(1, "T9101"));
        TemplateResultsModel first = await(model.getRightAwayCoupon("", asked)).getTemplateResults().get(0);
        assertEquals(1, first.getOpStatus());
        assertEquals(4, first.getReceiveStatus());

        TemplateResultsModel second = await(model.getRightAwayCoupon("", asked)).getTemplateResults().get(0);
        assertEquals(0, second.getOpStatus());
        assertEquals("coupon already received", second.getMsg());
        assertEquals(99, server.data().getAsJsonArray("couponTemplates").get(0).getAsJsonObject()
                .getAsJsonObject("inventory").get("stock").getAsInt());
        assertEquals(Integer.valueOf(4), await(model.getCouponListData(1, null)).get(0).getReceiveStatus());
    }
}
