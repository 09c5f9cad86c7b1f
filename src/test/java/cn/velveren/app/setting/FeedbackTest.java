/*
 * Drives the feedback screen against a reset ShopServer. A signed-in member's phone is filled in
 * and locked, and the submitted text reaches the server's "feedbacks" list. A user who is not
 * signed in types the phone, and submit stays disabled until it has eleven digits. A photo picked
 * through the album flow adds a row to the screen's photo list, with PickedPhoto registered under
 * the media store's authority so the pick reads a fixed image. Every test builds its own
 * FeedbackActivity in the shared controller, which close() always tears down, while only the album
 * test builds the selector.
 */
package cn.velveren.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.setting.feedback.FeedbackActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.srmsdk.imagepicker.PortraitSelectorActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The feedback screen: a signed-in user's feedback reaches the server; the phone must have 11 digits. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ShopServer server;
    private ActivityController<FeedbackActivity> controller;
    /**
     * Only the album test builds this, so close() checks it for null.
     */
    private ActivityController<PortraitSelectorActivity> selector;

    @Before
    public void online() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        if (selector != null) selector.pause().stop().destroy();
    }

    @Test
    public void signedInFeedbackReachesTheServerWithTheStoredPhone() throws InterruptedException {
        Member.signIn();
        controller = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.feedback_et_phone);
        // The signed-in member's stored phone is shown and can't be edited.
        assertFalse(phone.isEnabled());
        assertEquals("13800000000", phone.getText().toString());
        // The add-photo slot shows its placeholder where a finger adds a photo.
        com.facebook.drawee.view.SimpleDraweeView add = activity.findViewById(R.id.vReportAddImage);
        assertTrue(add.getHierarchy().hasPlaceholderImage() && add.isShown() && add.getWidth() > 0);

        ((EditText) activity.findViewById(R.id.feedback_input_et)).setText("late delivery");
        // "late delivery" is 13 characters (4 letters, a space, 8 letters), counted against a
        // limit of 200.
        assertEquals("13/200", ((TextView) activity.findViewById(R.id.feedback_word_count)).getText().toString());
        Finger.tap(activity.findViewById(R.id.feedback_submit));
        // The wait rereads this one array object, so it passes only if the server adds the
        // feedback to it in place and the screen is also closing.
        JsonArray feedbacks = server.data().getAsJsonArray("feedbacks");
        Await.until(() -> feedbacks.size() == 1 && activity.isFinishing());
        JsonObject sent = feedbacks.get(0).getAsJsonObject();
        assertEquals("late delivery", sent.get("feedbackContent").getAsString());
        assertEquals("13800000000", sent.get("mobile").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWaitsForAnElevenDigitPhone() {
        // No sign-in here, so the phone field is typed by hand.
        controller = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.feedback_input_et)).setText("late delivery");
        EditText phone = activity.findViewById(R.id.feedback_et_phone);
        // Ten digits leave submit disabled; the eleven-digit number below enables it.
        phone.setText("1380000000");
        assertFalse(activity.findViewById(R.id.feedback_submit).isEnabled());
        phone.setText("13800000000");
        assertTrue(activity.findViewById(R.id.feedback_submit).isEnabled());
    }

    /** The phone's media store as the album's pick reads it: every image row asked for is the one photo picked. */
    public static class PickedPhoto extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets exactly one row, whatever the URI or selection: the "_id" column holds
         * 7 and every other requested column holds the same file path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) row[i] = "_id".equals(projection[i]) ? (Object) 7 : "/sdcard/DCIM/late.jpg";
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsAdded() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered under the media store's authority, so the picker's queries reach PickedPhoto.
        Robolectric.setupContentProvider(PickedPhoto.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = controller.get();
        Finger.tap(activity.findViewById(R.id.vReportAddImage));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mine_photo_album));
        // The album choice starts the selector for a result; this intent is used both to build the
        // selector and to hand its result back later.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        selector = Robolectric.buildActivity(PortraitSelectorActivity.class, select).setup();
        Await.until(() -> shadowOf(selector.get()).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(selector.get()).getNextStartedActivityForResult().intent;
        // The selector's own pick is answered with a content URI ending in 7, the same id
        // PickedPhoto returns in "_id".
        shadowOf(selector.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Activity.RESULT_OK, shadowOf(selector.get()).getResultCode());

        // The selector's result intent goes back to the feedback screen as the answer to the
        // request it started.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(selector.get()).getResultIntent());
        RecyclerView list = activity.findViewById(R.id.feedback_list);
        // The list holds two rows once the picked photo has been added.
        Await.until(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
    }
}
