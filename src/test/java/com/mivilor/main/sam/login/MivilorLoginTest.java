package com.mivilor.main.sam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Generation M's login and the register screen's rules, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorLoginTest {
    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void aPasswordTheServerRefusesIsToldAndShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                AppContext.getUrlIntent("sam://login", "home", null)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("samuser");
        EditText password = (EditText) login.findViewById(R.id.et_user_password);
        password.setText("12345");
        assertFalse("login waits for a password of six characters", login.findViewById(R.id.btn_login).isEnabled());
        password.setText("wrong-1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名不存在或密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名不存在或密码不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals("the password is shown to be checked", InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertFalse(UserInfo.isLogin());
    }

    @Test
    public void registeringByCardChecksTheCardAndItsJoiningDateFirst() throws Exception {
        SamAccountRegistrationActivity register = Robolectric.buildActivity(SamAccountRegistrationActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_member_cardnum)).setText("10002000300040005");
        register.findViewById(R.id.login_card_bind_data_layout).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(DateWheelActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("specify_year", 2016L).putExtra("specify_month", 3L).putExtra("specify_day", 7L));
        ((EditText) register.findViewById(R.id.et_password)).setText("abc12345");
        assertTrue(register.findViewById(R.id.btn_next_step).isEnabled());
        register.findViewById(R.id.btn_next_step).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(CheckRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2016-3-7", next.getStringExtra("cardata"));
    }

    @Test
    public void registerNamesAndPasswordsFollowTheRules() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView tips = (TextView) register.findViewById(R.id.tv_tips_user);
        String[][] cases = {
                {"abc", "abc123", "用户名必须为4-20位字符"},
                {"12345", "abc123", "用户名不能全为数字"},
                {"new user", "abc123", "用户名格式不正确"},
                {"newuser", "abc 123", "密码不能包含空格"},
                {"newuser", "123456", "密码不能为纯数字"},
                {"newuser", "abcdef", "密码不能为纯英文字母"},
                {"newuser", "!!!!!!", "密码不能仅为特殊字符"},
                {"newuser", "abc-def", "密码必须包含数字"},
                {"samuser", "abc123", "用户名已存在"},
        };
        for (String[] c : cases) {
            ((EditText) register.findViewById(R.id.et_username)).setText(c[0]);
            ((EditText) register.findViewById(R.id.et_password)).setText(c[1]);
            register.findViewById(R.id.btn_next_step).performClick();
            waitFor(() -> c[2].contentEquals(tips.getText()));
            assertEquals(c[0] + " / " + c[1], c[2], tips.getText().toString());
        }
    }
}
