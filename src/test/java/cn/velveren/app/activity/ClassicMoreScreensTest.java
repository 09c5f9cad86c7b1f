/*
 * Drives the settings, about and Weibo comment-writing screens with a ShopServer reset before each
 * test and no member signed in. Settings must give three rows a measured height, and its Weibo row
 * must start AccountBindingActivity. About must start a dial intent for its phone row, and its
 * version check must show a dialog saying the version is the newest. The comment screen is opened
 * with an account built by hand and must show the toast for Weibo's refusal.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.AboutActivity;
import cn.velveren.app.activity.more.AccountBindingActivity;
import cn.velveren.app.activity.more.SettingsActivity;
import cn.velveren.app.activity.more.WriteCommentActivity;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.testing.Finger;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's settings, about and Weibo comment screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicMoreScreensTest {

    @Before
    public void startServer() {
        ShopServer.start().reset();
    }

    @Test
    public void settingsRowsShowTheirWordsAndWeiboOpensTheAccountBinding() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Until the looper is idled, layout has not run and the rows' heights may still be zero.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.clean_browse_history_layout, R.id.clean_search_history_layout, R.id.sina_weibo_banding_layout}) {
            assertTrue(settings.findViewById(id).getHeight() > 0);
        }
        Finger.tap(settings.findViewById(R.id.sina_weibo_banding_layout));
        assertEquals(AccountBindingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutDialsItsPhoneNumberAndItsVersionCheckTellsTheVersionIsTheNewest() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Finger.tap(about.findViewById(R.id.about_phone_textview));
        // The dial intent's data is the tel: URI of the shown number; it is read without waiting,
        // so the tap must start the activity at once.
        assertEquals("tel:400-000-0000", shadowOf(about).getNextStartedActivity().getData().toString());
        TextView version = about.findViewById(R.id.about_refresh_textview);
        Finger.tap(version);
        // The wait needs the alert to exist and to be showing, since the version answer arrives
        // after the tap.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TextView told = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("当前版本1.0已经是最新版本了！", told.getText().toString());
    }

    @Test
    public void aWeiboCommentIsSentAndWeibosRefusalTold() throws Exception {
        SNSAccountInfo account = new SNSAccountInfo();
        account.setAccessToken("token");
        account.setUserId("1");
        account.setUserName("会员");
        account.setExpiresDate(new Date());
        // The screen reads the comment ID and the account from the bundle stored under
        // COMMENT_DATA, under these two keys.
        Bundle data = new Bundle();
        data.putString("WEIBO_COMMENT_ID", "1");
        data.putSerializable("ACCOUNTINFO", account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCommentActivity.class).putExtra("COMMENT_DATA", data);
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        ((TextView) write.findViewById(R.id.more_comment_content)).setText("期待会员日");
        // The send action is the title bar's right icon button, not a view in the content.
        Finger.tap(write.getRightIconButton());
        // showedToast matches any toast shown so far, not only the latest one.
        waitFor(() -> ShadowToast.showedToast("提交相同的信息"));
    }
}
