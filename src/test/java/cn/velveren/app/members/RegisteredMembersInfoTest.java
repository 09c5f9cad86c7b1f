package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Joining the membership signed out: the number and its SMS code sign the visitor in, then the purchase opens. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class RegisteredMembersInfoTest {
    @Test
    public void visitorJoinsWithTheSmsCode() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredMembersInfoActivity.class)
                .putExtra("members_type", 1).putExtra("members_exchange_ticket", "");
        RegisteredMembersInfoActivity screen = Robolectric.buildActivity(RegisteredMembersInfoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.members_et_phone_code)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.members_et_sms_code)).setText("246810");
        ((EditText) screen.findViewById(R.id.members_et_surname)).setText("Lee");
        ((EditText) screen.findViewById(R.id.members_et_name)).setText("Ann");
        screen.findViewById(R.id.members_tv_submit).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(LoginStorage.INSTANCE.isLoggedIn());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MembersBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("members_phone"));
    }
}
