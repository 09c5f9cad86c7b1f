/*
 * Builds the WeChat entry activity and calls its response handler directly with a share response
 * whose error code is a user cancel. The test expects the cancel toast and the activity finishing,
 * with no real WeChat message involved.
 */
package com.mivilor.main.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer to a share: the screen WeChat opens tells the user how it went and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorShareAnswerTest {
    @Test
    public void aCancelledShareIsToldAndTheScreenCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // onResp is called directly, skipping the SDK's intent handling.
        entry.onResp(resp);
        assertEquals("Sharing was cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
