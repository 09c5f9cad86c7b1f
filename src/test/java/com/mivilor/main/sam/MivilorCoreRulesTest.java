/*
 * Checks four rules: a request the server refuses still calls back, link parameters win over
 * intent extras, signed parameters carry an MD5 of the sorted parameters plus the key, and a
 * floating window follows slow drags. The send helper runs a NetRequest asynchronously, waits for
 * its Handler callback and hands back whatever message object arrived. The signing test sets the
 * key before calling secureParams. It then rebuilds the expected base string from the timestamp
 * and trader fields that secureParams added.
 */
package com.mivilor.main.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.secure.DigestUtil;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.util.FloatWindowUtil;
import com.mivilor.main.sam.web.WebActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The rules that generation M's requests and links rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCoreRulesTest {

    /**
     * Builds a request for the path that expects a ResultVO body, records msg.obj in the callback
     * and sets a done flag, then polls with Await.ticking until the flag is set. The assertion
     * afterwards fails the test if the wait ended without a callback; the returned value itself
     * may be null.
     */
    private static Object send(String path) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        // A one-element array lets the anonymous callback write the flag, because locals captured
        // by an inner class must be effectively final.
        final boolean[] done = {false};
        NetRequest request = AppContext.newRequest();
        request.applyParam(path, null, new TypeToken<ResultVO<Object>>() {
        }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                answer.set(msg.obj);
                done[0] = true;
                return true;
            }
        });
        request.execute();
        Await.ticking(() -> done[0]);
        assertTrue("the callback ran", done[0]);
        return answer.get();
    }

    @Test
    public void aRequestTheServerRefusesReachesItsCallbackWithoutAnAnswer() throws Exception {
        ShopServer.start();
        // The server does not serve this path; the callback must still run, with a null message
        // object.
        assertNull(send("/samservice/no/such/request"));
    }

    @Test
    public void linkParametersWinOverExtrasAndMissingNumbersAreNull() {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "T");
        params.put("count", "7");
        android.content.Intent intent = AppContext.getUrlIntent("sam://web", "test", params);
        // Both sources give count: the link's 7 must win over the extra's 3, while other, present
        // only as an extra, still yields 5.
        intent.putExtra("count", 3L);
        intent.putExtra("other", 5L);
        // get() without setup only creates the activity object, which is enough to read the
        // parameters of its intent.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).get();
        assertEquals("T", activity.getStringParam("title"));
        assertEquals(Long.valueOf(7), activity.getLongParam("count"));
        assertEquals(Long.valueOf(5), activity.getLongParam("other"));
        // A name found in neither the link nor the extras yields null, not 0.
        assertNull(activity.getLongParam("missing"));
    }

    @Test
    public void signedParametersCarryTheMd5OfTheSortedParametersAndTheKey() {
        Settings.setSignatureKey("k");
        HashMap<String, Object> params = new HashMap<>();
        params.put("B", "2");
        params.put("a", "1");
        HashMap<String, Object> signed = ParamHelper.secureParams(params);
        // The keys appear lowercased (B becomes b) and in alphabetical order, each written as
        // key=value with no separator, and the key k is appended last. Here that gives a=1, b=2,
        // signature_method=md5 and the timestamp and trader that secureParams added, followed by
        // k.
        String base = "a=1b=2signature_method=md5timestamp=" + signed.get("timestamp") + "trader=" + signed.get("trader") + "k";
        assertEquals(DigestUtil.md5Hex(base), signed.get("signature"));
    }

    @Test
    public void aFloatingWindowIsDraggedByItsButtonHoweverSlowlyTheFingerMoves() {
        Button help = new Button(RuntimeEnvironment.getApplication());
        help.setText("Help");
        help.setOnClickListener(v -> { });
        // The button's parent view carries WindowManager.LayoutParams, so that parent is the
        // floating window and its params hold the window's position.
        FloatWindowUtil.showFloatWindow(1, help, 0, 400, 1f);
        try {
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) ((View) help.getParent()).getLayoutParams();
            Finger.swipe(help, 60, 0); // ten moves of 6 px, each within the touch slop
            assertTrue("the window follows the finger to the right", window.x > 0);
        } finally {
            // clear runs in finally so that a failed assertion does not leave the window open for
            // later tests.
            FloatWindowUtil.clear();
        }
    }
}
