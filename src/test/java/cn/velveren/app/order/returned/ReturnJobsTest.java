package cn.velveren.app.order.returned;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import cn.velveren.app.order.api.OrderRepository;
import cn.velveren.app.order.model.OrderCreateApplyBean;
import cn.velveren.app.order.model.OrderCreateApplyResult;
import cn.velveren.app.order.model.OrderCreateRights;
import cn.velveren.app.order.model.OrderCreateRightsItem;
import cn.velveren.app.testing.Await;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** Return and exchange on the stand-in server's order S5100002 (one bread bought): apply, its detail, the parcel sent back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReturnJobsTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serve() {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void close() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private static <T> T await(LiveData<T> data, AtomicBoolean failed) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        for (int i = 0; i < 100 && value.get() == null && !failed.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value.get();
    }

    private static OrderCreateApplyBean bread(int quantity) {
        return bread("S5100002", quantity, 10);
    }

    private static OrderCreateApplyBean bread(String orderNo, int quantity, int rightsType) {
        OrderCreateRights rights = new OrderCreateRights(1, orderNo, "Broken", 2590L * quantity, new ArrayList<>(), 1, 2, rightsType);
        return new OrderCreateApplyBean(rights, List.of(new OrderCreateRightsItem(2590L * quantity, quantity, 2002L, 1002L)),
                "Lin", "13800000000", 1L, 1, null, "", "", "", 0L);
    }

    private OrderCreateApplyResult apply(OrderCreateApplyBean bean, AtomicBoolean failed) throws InterruptedException {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(host);
        OrderReturnedDetailViewModel model = new OrderReturnedDetailViewModel(new OrderRepository());
        return await(model.submitReturnApply(host.get(), bean, () -> { failed.set(true); return kotlin.Unit.INSTANCE; }), failed);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void anAppliedReturnShowsItsProgressAndGoodsOnItsDetailScreen() throws InterruptedException {
        AtomicBoolean failed = new AtomicBoolean();
        OrderCreateApplyResult made = apply(bread(1), failed);
        assertFalse(failed.get());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReturnedAuditDetailActivity.class)
                .putExtra(OrderReturnedAuditDetailActivity.PARAMS_RIGHTS_NO, made.getRightsNo())
                .putExtra(OrderReturnedAuditDetailActivity.PARAMS_STORE_ID, "1");
        ActivityController<OrderReturnedAuditDetailActivity> screen = Robolectric.buildActivity(OrderReturnedAuditDetailActivity.class, intent).setup();
        opened.add(screen);
        List<String> shown = new ArrayList<>();
        Await.until(() -> {
            shown.clear();
            texts(screen.get().getWindow().getDecorView(), shown);
            return shown.contains(made.getRightsNo());
        });
        assertTrue(shown.toString(), shown.contains("Under review"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Bread")));
    }
}
