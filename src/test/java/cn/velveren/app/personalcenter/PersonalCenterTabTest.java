package cn.velveren.app.personalcenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import cn.velveren.app.manager.LocationManager2;
import cn.velveren.app.ui.MainActivity;
import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.personalcenter.view.PCenterMemberHeadView;
import cn.velveren.app.personalcenter.view.PCenterUnLoginMineServiceView;
import cn.velveren.app.testing.Await;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The personal centre tab: the visitor's modules when logged out, the member's header once the server has the card bound. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTabTest {
    private ActivityController<MainActivity> main;

    @Before
    public void online() {
        ShopServer.start().reset();
        Await.online();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** MainActivity opened on its last tab, the personal centre, as the program opens it. */
    private View openTab() {
        // Under Robolectric the application's start stops at Fresco's pool set-up before it initialises the
        // location manager, which MainActivity.onResume starts; that step is run here.
        LocationManager2.INSTANCE.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra(MainActivity.KEY_LAST_POS, 4);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get().getWindow().getDecorView();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @Test
    public void loggedOutShowsVisitorModules() throws InterruptedException {
        View tab = openTab();
        Await.until(() -> find(tab, PCenterUnLoginMineServiceView.class) != null);
        assertNotNull(find(tab, PCenterUnLoginMineServiceView.class));
        assertNull(find(tab, PCenterMemberHeadView.class));
    }

    @Test
    public void boundMemberSeesTheMemberHeader() throws InterruptedException {
        JsonObject card = ShopServer.start().data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        card.addProperty("uid", "10001");
        ShopServer.start().data().add("memberCard", card);
        LoginModel login = new LoginModel();
        login.setAuthToken("token-10001-1");
        LoginStorage.INSTANCE.saveLoginModel(login);
        LoginStorage.INSTANCE.setPhone("13800000000");
        View tab = openTab();
        Await.until(() -> find(tab, PCenterMemberHeadView.class) != null);
        assertNotNull(find(tab, PCenterMemberHeadView.class));
    }
}
