package com.mivilor.main.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import cn.velveren.app.testing.Finger;
import com.mivilor.main.component.activity.ShareActivity;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.framework.R;
import com.yhdplugin.app.MyPlugin;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The share panel of a sam://share link: it shows the targets of its style; Weibo can't be reached, a copy copies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorShareTest {
    /**
     * Assigned by open or by a test body before tearDown runs; if it were left null, tearDown
     * would throw a NullPointerException.
     */
    private ActivityController<ShareActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds the link intent for the given style, runs create, start and resume through setup,
     * then drains the main looper so work the activity posted at start-up has run before the
     * caller reads its views.
     */
    private Activity open(String style) {
        HashMap<String, String> params = new HashMap<>();
        params.put("style", style);
        params.put("title", "Nuts");
        params.put("text", "A box of nuts");
        // Percent-encoded as a link query value would be; the copy test expects the decoded form,
        // with %3A turned into a colon and %2F into a slash.
        params.put("targetUrl", "http%3A%2F%2Fshop.example%2Fp%3Fid%3D102");
        controller = Robolectric.buildActivity(ShareActivity.class,
                AppContext.getUrlIntent("sam://share", "productdetail", params)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void thePanelShowsAndAWeiboShareAnswersFailed() {
        assertEquals(ShareActivity.class.getName(), MyPlugin.instance().getModualeActivity("share"));
        // With style "0" the Sina row is visible and the copy row is gone, as the next two
        // assertions require.
        Activity share = open("0");
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_sina_linear).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.share_copy_linear).getVisibility());
        Finger.tap(share.findViewById(R.id.share_sina_linear));
        // The tap's work is posted, so the looper is idled again before the toasts are checked;
        // one tap is expected to show both the not-installed toast and the failure toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("没有安装此应用"));
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void aQQShareOfASecurePictureAnswersFailed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("style", "0");
        // An https picture with no title, text or target URL; the QQ tap is still expected to end
        // in the failure toast.
        params.put("picture", "https://img.invalid/nuts.png");
        controller = Robolectric.buildActivity(ShareActivity.class,
                AppContext.getUrlIntent("sam://share", "productdetail", params)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(controller.get().findViewById(R.id.share_qq_linear));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void copyingPutsTheDecodedLinkOnTheClipboardAndCloses() {
        Activity share = open("1");
        Finger.tap(share.findViewById(R.id.share_copy_linear));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the percent-decoded targetUrl, not the encoded parameter.
        assertEquals("http://shop.example/p?id=102", clipboard.getText().toString());
        // Copying also finishes the activity.
        assertTrue(share.isFinishing());
    }
}
