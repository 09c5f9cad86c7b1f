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
 * application BaseApp; idles the main looper, follows the screens it starts, writes the last one to
 * target/launch-classic.png and prints the view tree. Run with: mvn -q test -Dtest=ClassicAppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = cn.velveren.app.activity.base.BaseApp.class)
public class ClassicAppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        ShopServer server = ShopServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + server.baseUrl());
        Intent main = new Intent(app, cn.velveren.app.activity.home.HomeStart.class);
        Class<? extends Activity> cls = cn.velveren.app.activity.home.HomeStart.class;
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        long until = System.currentTimeMillis() + Long.getLong("launch.seconds", 2L) * 1000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < until);
        Activity shown = activity;
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(shown).getNextStartedActivity();
        }
        AppLauncher.save(shown, new File("target/launch-classic.png"));
        AppLauncher.printTree(shown.getWindow().getDecorView(), "");
    }

}
