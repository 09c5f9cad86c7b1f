package cn.velveren.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.LoadingActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.ShopServer;

/**
 * Starts the older generation M: the stand-in server first, then LoadingActivity under MyApplication
 * (the permissions it asks for granted); idles the main looper on each screen it starts and follows them, writes
 * the last screen to target/launch-mivilor.png and prints the view tree.
 * Run with: mvn -q test -Dtest=MivilorAppLauncher [-Dlaunch.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = cn.velveren.app.testing.ShenzhenGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MivilorAppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        ShopServer server = ShopServer.start();
        System.out.println("stand-in server: " + server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device knows where it is (a place in Shenzhen, where a store of the seed serves), so the home finds its store.
        cn.velveren.app.testing.Await.located(22.53, 113.93);
        Activity shown = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next;
        while (true) {
            // each screen, the last one too, has launch.seconds to load its content
            long until = System.currentTimeMillis() + Long.getLong("launch.seconds", 3L) * 1000;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            } while (System.currentTimeMillis() < until);
            next = shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        if (next != null) {
            System.out.println("asked to open: " + next.getData());
        }
        AppLauncher.save(shown, new File("target/launch-mivilor.png"));
        AppLauncher.printTree(shown.getWindow().getDecorView(), "");
    }
}
