package cn.velveren.app.order.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;
import cn.velveren.app.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** An unpaid order paid by bank transfer: the transfer page shows the payee and the amount the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTransferActivityTest {
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void transferPageShowsTheOrdersPayee() throws InterruptedException {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTransferActivity.class)
                .putExtra("params_order_no", "S5100001");
        OrderTransferActivity activity = Robolectric.buildActivity(OrderTransferActivity.class, intent).setup().get();
        TextView payee = activity.findViewById(R.id.tvPayeeName);
        for (int i = 0; i < 100 && payee.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Velveren Stores Ltd", payee.getText().toString());
        assertEquals("Harbour Bank", ((TextView) activity.findViewById(R.id.tvPayeeBank)).getText().toString());
        assertEquals("S5100001", ((TextView) activity.findViewById(R.id.tvOrderNo)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvPaymentAmount)).getText().toString().endsWith("31.80"));

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
