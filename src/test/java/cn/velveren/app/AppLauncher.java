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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.GraphicsMode;
import stubserver.ShopServer;

/**
 * Starts the program: the stand-in server first, then the manifest's MAIN/LAUNCHER activity under the
 * manifest's application; idles the main looper on each screen it starts, writes the last to target/launch.png and prints the
 * view tree; on MainActivity, each of its five tabs in turn to target/launch-tabN-NAME.png. Run with: mvn -q test -Dtest=AppLauncher [-Dlaunch.seconds=N]
 */
// The application is made once the stand-in server runs, so its start finds the setting shop.baseUrl.
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        ShopServer server = ShopServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = info.activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the launcher " + name + " is not in the build: see left-out.txt and the README");
        }
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + cls.getName());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The device is online and knows where it is, so the home tab finds its store.
        cn.velveren.app.testing.Await.online();
        cn.velveren.app.testing.Await.located(31.23, 121.47);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A first start shows the privacy dialog: agree to it, as a user would.
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                View agree = f.getView() == null ? null : f.getView().findViewById(R.id.agree_btn);
                if (agree != null) {
                    System.out.println("privacy dialog: agreed");
                    agree.performClick();
                }
            }
        }
        Activity shown = activity;
        while (true) {
            // each screen, the last one too, has launch.seconds to load its content
            long until = System.currentTimeMillis() + Long.getLong("launch.seconds", 2L) * 1000;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            } while (System.currentTimeMillis() < until);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        save(shown, new File("target/launch.png"));
        printTree(shown.getWindow().getDecorView(), "");
        if (shown instanceof cn.velveren.app.ui.MainActivity) {
            String[] tabs = {"home", "categories", "discover", "cart", "mine"};
            for (int i = 0; i < tabs.length; i++) {
                ((cn.velveren.app.ui.MainActivity) shown).setCurrentItem(i);
                for (int n = 0; n < 20; n++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                System.out.println("tab " + i + " (" + tabs[i] + "):");
                save(shown, new File("target/launch-tab" + i + "-" + tabs[i] + ".png"));
                printTree(shown.getWindow().getDecorView(), "");
            }
        }
    }

    static void save(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // A first frame starts Fresco's fade-ins, which the looper's clock runs: the PNG is the frame after them.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen of " + activity.getClass().getName() + " saved to " + out.getAbsolutePath());
    }

    static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
        }
    }
}
