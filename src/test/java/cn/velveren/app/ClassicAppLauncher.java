package cn.velveren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.ShopServer;

/**
 * Starts the older generation A: the stand-in server first, then its launcher HomeStart under its
 * application BaseApp; idles the main looper, its clock moving, and follows the screens it starts: the first
 * start to the guide (its view tree printed), a second start to the home (through the start promotion, with
 * a tap), which it writes to target/launch-classic.png and whose view tree it prints.
 * Run with: mvn -q test -Dtest=ClassicAppLauncher [-Dlaunch.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = cn.velveren.app.activity.base.BaseApp.class)
public class ClassicAppLauncher {
    @Test
    public void launch() throws Exception {
        ShopServer server = ShopServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + server.baseUrl());
        Intent main = new Intent(app, cn.velveren.app.activity.home.HomeStart.class);
        Class<? extends Activity> cls = cn.velveren.app.activity.home.HomeStart.class;
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + cls.getName());
        Activity shown = follow(Robolectric.buildActivity(cls, main).setup().get());
        AppLauncher.printTree(shown.getWindow().getDecorView(), "");
        System.out.println("second start:");
        shown = follow(Robolectric.buildActivity(cls, main).setup().get());
        if (shown instanceof cn.velveren.app.activity.home.StartPromoteActivity) {
            // The start promotion goes on to the home on a tap.
            ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
            shown = follow(shown);
        }
        AppLauncher.save(shown, new File("target/launch-classic.png"));
        AppLauncher.printTree(shown.getWindow().getDecorView(), "");
    }

    /** Idles the main looper, its clock moving, for launch.seconds a screen, and follows the screens each one starts. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity shown) throws Exception {
        Intent next;
        while (true) {
            long until = System.currentTimeMillis() + Long.getLong("launch.seconds", 2L) * 1000;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            } while (System.currentTimeMillis() < until);
            next = shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return shown;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
    }
}
