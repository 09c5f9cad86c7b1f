package cn.velveren.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.LiveData;
import cn.velveren.app.login.session.LoginStorage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Test helper: the host's network marked as online, and waiting for the app's background requests. */
public final class Await {
    private Await() {
    }

    /** The network online and the user a visitor, whom a test signs in after this: the host can hand on the app's store, with its session, from the test before. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        LoginStorage.INSTANCE.clearAll();
    }

    /** The user allows the precise location, and the device knows where it is. */
    public static void located(double latitude, double longitude) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Idles the main looper until the condition holds or fifteen seconds pass (a loaded machine answers slowly). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles until the view that find looks up (null while there is none) is drawn: shown, with a visible part (a list that
     * asks again shows its loading page over rows whose texts stay readable); returns it as found after the last idle, where
     * a late answer may have set the rows anew (else, after fifteen seconds, the last one found).
     */
    public static <V extends View> V drawn(Supplier<V> find) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        Rect part = new Rect();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            V view = find.get();
            if (view != null && view.isShown() && view.getGlobalVisibleRect(part) && !part.isEmpty() || System.currentTimeMillis() > end) {
                return view;
            }
            Thread.sleep(50);
        }
    }

    /** As until, but each round moves the main looper's clock 50 ms on (for screens that post with a delay). */
    public static void ticking(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The values a LiveData emits while it is observed for up to fifteen seconds (stops at the first one). */
    public static <T> List<T> values(LiveData<T> data) throws InterruptedException {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        until(() -> !values.isEmpty());
        return values;
    }
}
